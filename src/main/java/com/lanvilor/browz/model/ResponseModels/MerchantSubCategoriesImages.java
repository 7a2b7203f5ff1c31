/*
 * Holds category image strings for three Android density buckets, read by Gson from the
 * "catimage_xxhdpi", "catimage_xhdpi" and "catimage_hdpi" keys.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantSubCategoriesImages {

    /**
     * Gson matches these fields by their SerializedName keys, so the accessor names do not affect
     * deserialization.
     */
    @Expose
    @SerializedName("catimage_xxhdpi")
    private String catimageXxhdpi;
    @Expose
    @SerializedName("catimage_xhdpi")
    private String catimageXhdpi;
    @Expose
    @SerializedName("catimage_hdpi")
    private String catimageHdpi;

    /**
     * Despite the Productimage name, this returns the catimage_xxhdpi value; the other accessors
     * map the same way, so xhdpi reads catimageXhdpi and hdpi reads catimageHdpi.
     */
    public String getProductimageXxhdpi() {
        return catimageXxhdpi;
    }

    public void setProductimageXxhdpi(String productimageXxhdpi) {
        this.catimageXxhdpi = productimageXxhdpi;
    }

    public String getProductimageXhdpi() {
        return catimageXhdpi;
    }

    public void setProductimageXhdpi(String productimageXhdpi) {
        this.catimageXhdpi = productimageXhdpi;
    }

    public String getProductimageHdpi() {
        return catimageHdpi;
    }

    public void setProductimageHdpi(String productimageHdpi) {
        this.catimageHdpi = productimageHdpi;
    }

}
