/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one CustomerOrderData
 * object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerOrderBody {

    @Expose
    @SerializedName("data")
    private CustomerOrderData data;

    public CustomerOrderData getData() {
        return data;
    }

    public void setData(CustomerOrderData data) {
        this.data = data;
    }

}
