/*
 * Response payload holding one after-care text, which Gson reads from the JSON key spelled
 * "afer_care".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AfterCareData {

    /**
     * The JSON key must match this exact spelling, or the field stays null.
     */
    @Expose
    @SerializedName("afer_care")
    private String aferCare;

    public String getAferCare() {
        return aferCare;
    }

    public void setAferCare(String aferCare) {
        this.aferCare = aferCare;
    }
}
