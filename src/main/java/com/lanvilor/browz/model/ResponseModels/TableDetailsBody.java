/*
 * Gson wrapper whose "data" object is parsed into TableDetailsData.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableDetailsBody {
    @SerializedName("data")
    @Expose
    private TableDetailsData data;

    public TableDetailsData getData() {
        return data;
    }

    public void setData(TableDetailsData data) {
        this.data = data;
    }
}
