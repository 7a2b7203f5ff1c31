/*
 * Holds three image strings for a news item, one for each Android screen-density bucket, which
 * Gson maps from keys ending in _xxhdpi, _xhdpi and _hdpi.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsImages {
    /**
     * Each field has no default and stays null when its key is absent from the JSON, so a caller
     * choosing a density must allow for null.
     */
    @SerializedName("news_xxhdpi")
    @Expose
    private String newsXxhdpi;
    @SerializedName("news_xhdpi")
    @Expose
    private String newsXhdpi;
    @SerializedName("news_hdpi")
    @Expose
    private String newsHdpi;

    public String getNewsXxhdpi() {
        return newsXxhdpi;
    }

    public void setNewsXxhdpi(String newsXxhdpi) {
        this.newsXxhdpi = newsXxhdpi;
    }

    public String getNewsXhdpi() {
        return newsXhdpi;
    }

    public void setNewsXhdpi(String newsXhdpi) {
        this.newsXhdpi = newsXhdpi;
    }

    public String getNewsHdpi() {
        return newsHdpi;
    }

    public void setNewsHdpi(String newsHdpi) {
        this.newsHdpi = newsHdpi;
    }
}
