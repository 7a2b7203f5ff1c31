/*
 * A login reply: the header carries the outcome and the body wraps the signed-in user as a
 * UserModel under data.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogIn {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private LogInBody body;

    public Header getHeader() {
        return header;
    }

    public LogInBody getBody() {
        return body;
    }
}
