/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one
 * MerchantBranchesData object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantBranchesBody {

    @Expose
    @SerializedName("data")
    private MerchantBranchesData data;

    public MerchantBranchesData getData() {
        return data;
    }

    public void setData(MerchantBranchesData data) {
        this.data = data;
    }

}
