/*
 * Holds the privacy policy as one string from the privacy_policy key, null when that key is
 * absent.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyData {

    @Expose
    @SerializedName("privacy_policy")
    private String privacyPolicy;

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
