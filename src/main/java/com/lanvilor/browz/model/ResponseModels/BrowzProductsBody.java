/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds an array of
 * BrowzProductsData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BrowzProductsBody {

    /**
     * Starts as an empty list, so getData returns an empty list until it is replaced.
     */
    @Expose
    @SerializedName("data")
    private List<BrowzProductsData> data = new ArrayList<>();

    public List<BrowzProductsData> getData() {
        return data;
    }

    public void setData(List<BrowzProductsData> data) {
        this.data = data;
    }

}
