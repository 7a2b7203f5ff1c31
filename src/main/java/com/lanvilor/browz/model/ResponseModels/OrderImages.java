/*
 * Carries the product image strings of an order as three density variants, which Gson fills from
 * the productimage_* keys.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderImages {
    @SerializedName("productimage_xxhdpi")
    @Expose
    private String productimageXxhdpi;
    @SerializedName("productimage_xhdpi")
    @Expose
    private String productimageXhdpi;
    @SerializedName("productimage_hdpi")
    @Expose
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
