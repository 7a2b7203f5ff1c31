/*
 * A start time split into hours, minutes and format strings, the same shape as ScheduleEndTime;
 * nothing here combines or validates the parts.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleStartTime {

    @Expose
    @SerializedName("hours")
    private String hours;
    @Expose
    @SerializedName("minutes")
    private String minutes;
    @Expose
    @SerializedName("format")
    private String format;

    public String getHours() {
        return hours;
    }

    public String getMinutes() {
        return minutes;
    }

    public String getFormat() {
        return format;
    }
}
