/*
 * Gson model for a saved customer address: id, first and last name, phone, address text, and city,
 * district and country ids, all as strings.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerAddress {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("city_id")
    private String cityId;
    @Expose
    @SerializedName("district_id")
    private String districtId;
    @Expose
    @SerializedName("country_id")
    private String countryId;
    /**
     * The JSON key "default" is a Java keyword, so the field takes another name and SerializedName
     * maps it. The flag stays a String, so callers compare its text rather than test a boolean.
     */
    @Expose
    @SerializedName("default")
    private String isDefault;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDefault() {
        return isDefault;
    }
}
