/*
 * A terms reply whose header reports the outcome and whose body, a TermsAndConditionBody, carries
 * the payload; both have getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditions {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private TermsAndConditionBody body;

    public Header getHeader() {
        return header;
    }

    public TermsAndConditionBody getBody() {
        return body;
    }
}
