/*
 * Wraps the user record under data, the same shape as LogInBody.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpBody {

    @Expose
    @SerializedName("data")
    private UserModel data;

    public UserModel getData() {
        return data;
    }
}
