/*
 * Top-level search response, where Gson puts the "data" object into a ProductSearchData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSearchBody {
    @SerializedName("data")
    @Expose
    private ProductSearchData data;

    public ProductSearchData getData() {
        return data;
    }

    public void setData(ProductSearchData data) {
        this.data = data;
    }
}
