/*
 * Holds the terms and conditions as one string from the terms_and_conditions key, null when
 * absent.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsAndConditionData {

    @Expose
    @SerializedName("terms_and_conditions")
    private String termsAndConditions;

    public String getTermsAndConditions() {
        return termsAndConditions;
    }
}
