/*
 * One treatment as Gson reads it: id and section, a short and a full description, a price, a
 * social media link, and images with their media string, all strings apart from the images object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantTreatmentsData {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Section comes as a plain string; nothing here groups treatments by it.
     */
    @Expose
    @SerializedName("section")
    private String section;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("short_description")
    private String shortDescription;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Kept as text, so any arithmetic on it needs a parse first, e.g. "25" to 25.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("social_media_url")
    private String socialMediaUrl;
    @Expose
    @SerializedName("images")
    private MerchantTreatmentImages images;

    public String getId() {
        return id;
    }

    public String getSection() {
        return section;
    }

    public String getName() {
        return name;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getMedia() {
        return media;
    }

    public String getSocialMediaUrl() {
        return socialMediaUrl;
    }

    public MerchantTreatmentImages getImages() {
        return images;
    }
}
