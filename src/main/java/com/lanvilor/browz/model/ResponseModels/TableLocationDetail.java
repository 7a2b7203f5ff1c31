/*
 * One table at a location: its id, table number and booking status, all read as strings.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableLocationDetail {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * A string, not a boolean; no value is checked here.
     */
    @Expose
    @SerializedName("booking_status")
    private String bookingStatus;
    @Expose
    @SerializedName("table_number")
    private String tableNumber;

    public String getId() {
        return id;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getTableNumber() {
        return tableNumber;
    }
}
