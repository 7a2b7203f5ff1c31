/*
 * Gson wrapper whose "data" key holds a single PrivacyPolicyData object rather than a list.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyBody {
    @SerializedName("data")
    @Expose
    private PrivacyPolicyData data;

    public PrivacyPolicyData getData() {
        return data;
    }

    public void setData(PrivacyPolicyData data) {
        this.data = data;
    }
}
