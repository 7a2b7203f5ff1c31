/*
 * Response wrapper that Gson fills from a JSON object whose "data" key holds an array of
 * BookingTableHistoryData records.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingTableHistoryBody {

    /**
     * Starts as an empty list, so callers can iterate over getData before any response has filled
     * it.
     */
    @Expose
    @SerializedName("data")
    private List<BookingTableHistoryData> data = new ArrayList<>();

    public List<BookingTableHistoryData> getData() {
        return data;
    }

    public void setData(List<BookingTableHistoryData> data) {
        this.data = data;
    }

}
