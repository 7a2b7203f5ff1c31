/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds an array of
 * CustomerOrderHistoryData records.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderHistoryBody {

    /**
     * Starts as an empty list, so getData returns an empty list until it is replaced.
     */
    @Expose
    @SerializedName("data")
    private List<CustomerOrderHistoryData> data = new ArrayList<>();

    public List<CustomerOrderHistoryData> getData() {
        return data;
    }

    public void setData(List<CustomerOrderHistoryData> data) {
        this.data = data;
    }
}
