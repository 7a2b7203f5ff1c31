/*
 * Gson wrapper whose "data" key holds one VerifyEmailData object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VerifyEmailBody {
    @SerializedName("data")
    @Expose
    private VerifyEmailData data;

    public VerifyEmailData getData() {
        return data;
    }

    public void setData(VerifyEmailData data) {
        this.data = data;
    }
}
