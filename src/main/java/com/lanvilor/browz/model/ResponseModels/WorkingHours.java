/*
 * Opening hours per weekday, one string per day from sunday to saturday, as Gson reads them. It is
 * Serializable so a MerchantBranch holding it can be written by Java serialization.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkingHours implements Serializable {

    /**
     * Each day is a free-form string; a day the reply omits reads as null, and nothing here parses
     * times out of the text.
     */
    @Expose
    @SerializedName("sunday")
    private String sunday;
    @Expose
    @SerializedName("monday")
    private String monday;
    @Expose
    @SerializedName("tuesday")
    private String tuesday;
    @Expose
    @SerializedName("wednesday")
    private String wednesday;
    @Expose
    @SerializedName("thursday")
    private String thursday;
    @Expose
    @SerializedName("friday")
    private String friday;
    @Expose
    @SerializedName("saturday")
    private String saturday;

    public String getSunday() {
        return sunday;
    }

    public String getMonday() {
        return monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public String getFriday() {
        return friday;
    }

    public String getSaturday() {
        return saturday;
    }
}
