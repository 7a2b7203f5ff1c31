/*
 * Describes one schedule entry for a merchant branch: a day value and its name, start and end
 * times, flags for a special date or a day off, the merchant and branch ids, and a modification
 * date. Gson fills every field by key, and the class stores the values without parsing or checking
 * them.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkingHour {
    /**
     * No field has a default, so any key missing from the JSON leaves its field null.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Both day fields are strings, and nothing here keeps schedule_day and schedule_day_name
     * consistent with each other.
     */
    @SerializedName("schedule_day")
    @Expose
    private String scheduleDay;
    @SerializedName("schedule_day_name")
    @Expose
    private String scheduleDayName;
    /**
     * Start and end times are nested objects of two separate types, not strings. Either one is
     * null when its key is absent, so check before reading it.
     */
    @SerializedName("schedule_start_time")
    @Expose
    private ScheduleStartTime scheduleStartTime;
    @SerializedName("schedule_end_time")
    @Expose
    private ScheduleEndTime scheduleEndTime;
    /**
     * Stored as an unparsed string, with no date type applied.
     */
    @SerializedName("schedule_special_date")
    @Expose
    private String scheduleSpecialDate;
    /**
     * The special and off flags are kept as raw strings, not booleans, so any test of them
     * compares string values and must allow for null.
     */
    @SerializedName("schedule_is_special")
    @Expose
    private String scheduleIsSpecial;
    @SerializedName("schedule_is_off")
    @Expose
    private String scheduleIsOff;
    @SerializedName("modification_date")
    @Expose
    private String modificationDate;
    /**
     * The merchant and branch ids are strings, so compare them with equals rather than ==.
     */
    @SerializedName("merchant_id")
    @Expose
    private String merchantId;
    @SerializedName("branch_id")
    @Expose
    private String branchId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScheduleDay() {
        return scheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        this.scheduleDay = scheduleDay;
    }

    public String getScheduleDayName() {
        return scheduleDayName;
    }

    public void setScheduleDayName(String scheduleDayName) {
        this.scheduleDayName = scheduleDayName;
    }

    public ScheduleStartTime getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(ScheduleStartTime scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public ScheduleEndTime getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(ScheduleEndTime scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public String getScheduleSpecialDate() {
        return scheduleSpecialDate;
    }

    public void setScheduleSpecialDate(String scheduleSpecialDate) {
        this.scheduleSpecialDate = scheduleSpecialDate;
    }

    public String getScheduleIsSpecial() {
        return scheduleIsSpecial;
    }

    public void setScheduleIsSpecial(String scheduleIsSpecial) {
        this.scheduleIsSpecial = scheduleIsSpecial;
    }

    public String getScheduleIsOff() {
        return scheduleIsOff;
    }

    public void setScheduleIsOff(String scheduleIsOff) {
        this.scheduleIsOff = scheduleIsOff;
    }

    public String getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
