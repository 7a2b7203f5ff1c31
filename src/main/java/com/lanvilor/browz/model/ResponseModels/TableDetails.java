/*
 * A table-details reply whose header reports the outcome and whose body carries the payload, both
 * read through getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableDetails {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private TableDetailsBody body;

    public Header getHeader() {
        return header;
    }

    public TableDetailsBody getBody() {
        return body;
    }
}
