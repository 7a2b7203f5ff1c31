/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds an array of
 * AboutRewardsData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AboutRewardsBody {

    /**
     * Starts as an empty list, so getData returns an empty list until deserialization or setData
     * replaces it.
     */
    @Expose
    @SerializedName("data")
    private List<AboutRewardsData> data = new ArrayList<>();

    public List<AboutRewardsData> getData() {
        return data;
    }

    public void setData(List<AboutRewardsData> data) {
        this.data = data;
    }
}
