/*
 * One branch of the merchant as Gson reads it: name, address, phone, coordinates, opening hours
 * per weekday, floor size and branch images. It is Serializable, so writing it by Java
 * serialization also writes its WorkingHours and FloorSize, both Serializable too; every nested
 * object it holds must be Serializable for that write to succeed.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantBranch implements Serializable {

    @Expose
    @SerializedName("branch_name")
    private String branchName;
    @Expose
    @SerializedName("branch_address")
    private String branchAddress;
    @Expose
    @SerializedName("phone")
    private String phone;
    /**
     * Latitude and longitude stay strings as sent; a caller needing numbers must parse them, e.g.
     * Double.parseDouble of "24.71" gives 24.71.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("working_hours")
    private WorkingHours workingHours;
    @Expose
    @SerializedName("images")
    private ImagesBranch images;
    @Expose
    @SerializedName("floor_size")
    private FloorSize floorSize;

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMedia() {
        return media;
    }

    public WorkingHours getWorkingHours() {
        return workingHours;
    }

    public ImagesBranch getImages() {
        return images;
    }

    public FloorSize getFloorSize() {
        return floorSize;
    }
}
