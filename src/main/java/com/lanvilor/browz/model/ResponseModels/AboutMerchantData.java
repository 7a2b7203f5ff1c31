/*
 * Gson model for merchant details: contact strings, social links, media, images, and lists of
 * regions, categories and branches. Each getter returns its field as read.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AboutMerchantData {

    @Expose
    @SerializedName("private_key")
    private String privateKey;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("facebook_link")
    private String facebookLink;
    @Expose
    @SerializedName("twitter_link")
    private String twitterLink;
    @Expose
    @SerializedName("instagram_link")
    private String instagramLink;
    @Expose
    @SerializedName("google_link")
    private String googleLink;
    /**
     * Read as a String whatever its content, so callers must parse it before any arithmetic.
     */
    @Expose
    @SerializedName("referral_code_points")
    private String referralCodePoints;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private Images images;
    /**
     * With a no-argument constructor, Gson runs these initializers, so an absent key leaves an
     * empty list rather than null. The getters return the live lists, so a caller's changes show
     * in this object.
     */
    @Expose
    @SerializedName("regions")
    private List<Regions> regions = new ArrayList<>();
    @Expose
    @SerializedName("categories")
    private List<MerchantCategory> categories = new ArrayList<>();
    @Expose
    @SerializedName("branches")
    private List<MerchantBranch> branches = new ArrayList<>();

    public String getPrivateKey() {
        return privateKey;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getTwitterLink() {
        return twitterLink;
    }

    public String getInstagramLink() {
        return instagramLink;
    }

    public String getGoogleLink() {
        return googleLink;
    }

    public String getReferralCodePoints() {
        return referralCodePoints;
    }

    public String getMedia() {
        return media;
    }

    public Images getImages() {
        return images;
    }

    public List<Regions> getRegions() {
        return regions;
    }

    public List<MerchantCategory> getCategories() {
        return categories;
    }

    public List<MerchantBranch> getBranches() {
        return branches;
    }
}
