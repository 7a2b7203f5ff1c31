/*
 * A sign-up reply: the header carries the outcome and the body wraps the new user as a UserModel,
 * as in LogIn.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUp {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private SignUpBody body;

    public Header getHeader() {
        return header;
    }

    public SignUpBody getBody() {
        return body;
    }
}
