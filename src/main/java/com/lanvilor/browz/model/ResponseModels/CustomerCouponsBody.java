/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds an array of
 * CustomerCouponsData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerCouponsBody {

    /**
     * Starts as an empty list, so callers can iterate over getData before a response fills it.
     */
    @Expose
    @SerializedName("data")
    private List<CustomerCouponsData> data = new ArrayList<>();

    public List<CustomerCouponsData> getData() {
        return data;
    }

    public void setData(List<CustomerCouponsData> data) {
        this.data = data;
    }

}
