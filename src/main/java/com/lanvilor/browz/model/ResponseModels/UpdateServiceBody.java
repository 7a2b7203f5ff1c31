/*
 * Gson wrapper whose "data" key holds an array of UpdateServiceData entries.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateServiceBody {
    @SerializedName("data")
    @Expose
    private List<UpdateServiceData> data = new ArrayList<>();

    public List<UpdateServiceData> getData() {
        return data;
    }

    public void setData(List<UpdateServiceData> data) {
        this.data = data;
    }
}
