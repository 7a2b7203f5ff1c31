/*
 * Groups a merchant treatment's images: one set under "services" and a slider set under
 * "services_slider", each deserialized into its own nested type.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantTreatmentImages {

    /**
     * Either object stays null when its key is missing, so callers must check it before reading
     * its contents.
     */
    @Expose
    @SerializedName("services")
    private Services services;
    @Expose
    @SerializedName("services_slider")
    private ServicesSlider servicesSlider;

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    public ServicesSlider getServicesSlider() {
        return servicesSlider;
    }

    public void setServicesSlider(ServicesSlider servicesSlider) {
        this.servicesSlider = servicesSlider;
    }
}
