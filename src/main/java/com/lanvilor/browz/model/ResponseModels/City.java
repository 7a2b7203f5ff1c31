/*
 * Gson model of a city with an id, a name and its nested districts, which also serves as an ICity.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvilor.browz.ICity;

import java.util.ArrayList;
import java.util.List;

public class City implements ICity {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Starts empty, so a city without "districts" still yields a list.
     */
    @Expose
    @SerializedName("districts")
    private List<District> districts = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<District> getDistricts() {
        return districts;
    }

    /**
     * The ICity methods return the same name and id as getName and getId, so either path gives
     * equal values.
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
