/*
 * Holds one customer coupon read by Gson from a reply: each field is filled from the JSON key in
 * its annotation, stays null when that key is absent, and is read back through a plain getter.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerCouponsData {

    @Expose
    @SerializedName("valid_till")
    private String validTill;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("coupon_code")
    private String couponCode;
    /**
     * Kept apart from the images object; no getter here joins the two into one path.
     */
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private CustomerCouponsImages images;

    public String getValidTill() {
        return validTill;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getMedia() {
        return media;
    }

    public CustomerCouponsImages getImages() {
        return images;
    }
}
