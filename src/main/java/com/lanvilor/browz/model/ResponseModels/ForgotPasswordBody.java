/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one
 * ForgotPasswordData object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordBody {

    @Expose
    @SerializedName("data")
    private ForgotPasswordData data;

    public ForgotPasswordData getData() {
        return data;
    }

    public void setData(ForgotPasswordData data) {
        this.data = data;
    }

}
