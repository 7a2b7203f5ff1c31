/*
 * One entry of a customer statement, with status, credits, expiry, program and created date read
 * by Gson from keys of the same snake_case names.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, including credits and the two dates, so any numeric or date parsing is
 * left to the code that reads them.
 */
public class CustomerStatementData {

    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Held as text exactly as the response sends it; a value that is not a number is still
     * accepted here.
     */
    @Expose
    @SerializedName("credits")
    private String credits;
    @Expose
    @SerializedName("expiry")
    private String expiry;

    @Expose
    @SerializedName("program")
    private String program;

    /**
     * Maps the JSON key "created_date"; its accessors sit above the others but work the same way.
     */
    @Expose
    @SerializedName("created_date")
    private String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }
}
