/*
 * Gson model for one product: category id, name, price, description, media, a social-media link
 * and a BrowzProductImages object. Each getter returns its field as read.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrowzProductsData {

    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("product_name")
    private String productName;
    /**
     * The price arrives as a String, so display needs no parsing but arithmetic does.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("product_desc")
    private String productDesc;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("social_media_url")
    private String socialMediaUrl;
    @Expose
    @SerializedName("images")
    private BrowzProductImages images;

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMedia() {
        return media;
    }

    public String getSocialMediaUrl() {
        return socialMediaUrl;
    }

    public BrowzProductImages getImages() {
        return images;
    }
}
