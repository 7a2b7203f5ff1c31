/*
 * Gson model that reads a single "name" string from each amenity object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Amenities {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
