/*
 * Gson wrapper whose "data" key holds an array of MerchantProduct entries.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchedProductBody {
    @SerializedName("data")
    @Expose
    private List<MerchantProduct> data = new ArrayList<>();

    public List<MerchantProduct> getData() {
        return data;
    }

    public void setData(List<MerchantProduct> data) {
        this.data = data;
    }
}
