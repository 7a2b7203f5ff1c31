/*
 * Gson response wrapper pairing a Header with an AboutMerchantBody; getAboutMerchantBody returns
 * the "body" object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutMerchant {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private AboutMerchantBody body;

    public Header getHeader() {
        return header;
    }

    public AboutMerchantBody getAboutMerchantBody() {
        return body;
    }
}
