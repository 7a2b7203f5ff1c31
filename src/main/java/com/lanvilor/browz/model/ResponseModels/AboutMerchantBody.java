/*
 * Response wrapper that Gson fills from a JSON object whose payload is one AboutMerchantData under
 * the "data" key.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutMerchantBody {

    @Expose
    @SerializedName("data")
    private AboutMerchantData data;

    public AboutMerchantData getData() {
        return data;
    }

    public void setData(AboutMerchantData data) {
        this.data = data;
    }
}
