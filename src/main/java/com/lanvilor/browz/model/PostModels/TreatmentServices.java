/*
 * Request model that Gson writes as an object carrying a single "service_id".
 */
package com.lanvilor.browz.model.PostModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TreatmentServices {

    @Expose
    @SerializedName("service_id")
    private Integer serviceId;

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }
}
