/*
 * Holds merchant product image strings for three Android density buckets, read by Gson from the
 * "productimage_xxhdpi", "productimage_xhdpi" and "productimage_hdpi" keys.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has the same fields and keys as BrowzProductImages, so one JSON object can fill either type.
 */
public class MerchantProductImages {

    /**
     * Each value stays null when its key is absent.
     */
    @Expose
    @SerializedName("productimage_xxhdpi")
    private String productimageXxhdpi;
    @Expose
    @SerializedName("productimage_xhdpi")
    private String productimageXhdpi;
    @Expose
    @SerializedName("productimage_hdpi")
    private String productimageHdpi;

    public String getProductimageXxhdpi() {
        return productimageXxhdpi;
    }

    public void setProductimageXxhdpi(String productimageXxhdpi) {
        this.productimageXxhdpi = productimageXxhdpi;
    }

    public String getProductimageXhdpi() {
        return productimageXhdpi;
    }

    public void setProductimageXhdpi(String productimageXhdpi) {
        this.productimageXhdpi = productimageXhdpi;
    }

    public String getProductimageHdpi() {
        return productimageHdpi;
    }

    public void setProductimageHdpi(String productimageHdpi) {
        this.productimageHdpi = productimageHdpi;
    }
}
