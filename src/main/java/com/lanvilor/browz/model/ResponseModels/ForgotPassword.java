/*
 * A forgot-password reply's header and body; only the header has a getter, so callers see just its
 * status and message.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPassword {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private ForgotPasswordBody body;

    public Header getHeader() {
        return header;
    }
}
