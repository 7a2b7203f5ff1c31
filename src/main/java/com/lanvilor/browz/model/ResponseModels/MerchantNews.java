/*
 * A news reply: the header reports the outcome and the body carries the items, both exposed
 * through getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantNews {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private MerchantNewsBody body;

    public Header getHeader() {
        return header;
    }

    public MerchantNewsBody getBody() {
        return body;
    }
}
