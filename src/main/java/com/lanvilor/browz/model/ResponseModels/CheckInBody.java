/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one CheckInData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInBody {
    @Expose
    @SerializedName("data")
    private CheckInData data;

    public CheckInData getData() {
        return data;
    }

    public void setData(CheckInData data) {
        this.data = data;
    }
}
