/*
 * Gson response wrapper exposing its "header" as a Header and its "body" as an AfterCareBody
 * through plain getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfterCare {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private AfterCareBody body;

    public Header getHeader() {
        return header;
    }

    public AfterCareBody getBody() {
        return body;
    }
}
