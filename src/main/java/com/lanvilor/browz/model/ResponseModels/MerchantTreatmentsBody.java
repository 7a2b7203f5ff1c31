/*
 * Gson wrapper for a response whose "data" key carries an array of MerchantTreatmentsData entries.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchantTreatmentsBody {
    @SerializedName("data")
    @Expose
    private List<MerchantTreatmentsData> data = new ArrayList<>();

    public List<MerchantTreatmentsData> getData() {
        return data;
    }

    public void setData(List<MerchantTreatmentsData> data) {
        this.data = data;
    }
}
