/*
 * Holds only the modification date, the same key Header also carries, as a raw string.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateServiceData {

    @Expose
    @SerializedName("modification_date")
    private String modificationDate;

    public String getModificationDate() {
        return modificationDate;
    }
}
