/*
 * Holds three density-specific strings, which Gson reads from the services_xxhdpi, services_xhdpi
 * and services_hdpi keys.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Services {
    /**
     * No defaults: each field is null until Gson finds its key or a setter runs. The setters store
     * whatever they are given, including null.
     */
    @SerializedName("services_xxhdpi")
    @Expose
    private String servicesXxhdpi;
    @SerializedName("services_xhdpi")
    @Expose
    private String servicesXhdpi;
    @SerializedName("services_hdpi")
    @Expose
    private String servicesHdpi;

    public String getServicesXxhdpi() {
        return servicesXxhdpi;
    }

    public void setServicesXxhdpi(String servicesXxhdpi) {
        this.servicesXxhdpi = servicesXxhdpi;
    }

    public String getServicesXhdpi() {
        return servicesXhdpi;
    }

    public void setServicesXhdpi(String servicesXhdpi) {
        this.servicesXhdpi = servicesXhdpi;
    }

    public String getServicesHdpi() {
        return servicesHdpi;
    }

    public void setServicesHdpi(String servicesHdpi) {
        this.servicesHdpi = servicesHdpi;
    }
}
