/*
 * One news item read by Gson: title, content, creation date kept as the string sent, and a media
 * string beside the images object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantNewsData {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * Left as the raw string; no date parsing happens here, so any format the server sends passes
     * through.
     */
    @Expose
    @SerializedName("created_date")
    private String createdDate;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private NewsImages images;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getMedia() {
        return media;
    }

    public NewsImages getImages() {
        return images;
    }
}
