/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds one
 * CustomerFeedbackData object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerFeedbackBody {

    @Expose
    @SerializedName("data")
    private CustomerFeedbackData data;

    public CustomerFeedbackData getData() {
        return data;
    }

    public void setData(CustomerFeedbackData data) {
        this.data = data;
    }

}
