/*
 * An email-verification reply whose header reports the outcome and whose body carries the payload,
 * both read through getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyEmail {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private VerifyEmailBody body;

    public Header getHeader() {
        return header;
    }

    public VerifyEmailBody getBody() {
        return body;
    }
}
