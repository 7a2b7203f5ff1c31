/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one AfterCareData
 * object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfterCareBody {

    @Expose
    @SerializedName("data")
    private AfterCareData data;

    public AfterCareData getData() {
        return data;
    }

    public void setData(AfterCareData data) {
        this.data = data;
    }

}
