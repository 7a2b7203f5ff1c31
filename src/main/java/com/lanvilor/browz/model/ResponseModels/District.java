/*
 * A district read by Gson from id and name; it also serves as an ICity.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvilor.browz.ICity;

public class District implements ICity {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * City name and id are the district's own name and id, unchanged.
     */
    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public String getCityId() {
        return id;
    }
}
