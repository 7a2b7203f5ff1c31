/*
 * Gson wrapper whose "data" key holds a single TermsAndConditionData object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditionBody {
    @SerializedName("data")
    @Expose
    private TermsAndConditionData data;

    public TermsAndConditionData getData() {
        return data;
    }

    public void setData(TermsAndConditionData data) {
        this.data = data;
    }
}
