/*
 * Holds one branch image string for each of three Android density buckets (xxhdpi, xhdpi, hdpi),
 * each filled by Gson from its matching JSON key.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so an ImagesBranch, which contains it, can pass through Java
 * serialization; every field here is a String.
 */
public class BranchImages implements Serializable {

    /**
     * Each field holds only the string that the response gives, and stays null when its key is
     * absent.
     */
    @Expose
    @SerializedName("image_xxhdpi")
    private String imageXxhdpi;
    @Expose
    @SerializedName("image_xhdpi")
    private String imageXhdpi;
    @Expose
    @SerializedName("image_hdpi")
    private String imageHdpi;

    public String getImageXxhdpi() {
        return imageXxhdpi;
    }

    public void setImageXxhdpi(String imageXxhdpi) {
        this.imageXxhdpi = imageXxhdpi;
    }

    public String getImageXhdpi() {
        return imageXhdpi;
    }

    public void setImageXhdpi(String imageXhdpi) {
        this.imageXhdpi = imageXhdpi;
    }

    public String getImageHdpi() {
        return imageHdpi;
    }

    public void setImageHdpi(String imageHdpi) {
        this.imageHdpi = imageHdpi;
    }
}
