/*
 * Holds a single floor image string, read by Gson from the key "floorimage_xxhdpi"; unlike the
 * other image models, it has no hdpi or xhdpi variant.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so that an ImagesBranch holding it can itself be serialized.
 */
public class FloorImage implements Serializable {

    @Expose
    @SerializedName("floorimage_xxhdpi")
    private String floorimageXxhdpi;

    public String getFloorimageXxhdpi() {
        return floorimageXxhdpi;
    }

    public void setFloorimageXxhdpi(String floorimageXxhdpi) {
        this.floorimageXxhdpi = floorimageXxhdpi;
    }

}
