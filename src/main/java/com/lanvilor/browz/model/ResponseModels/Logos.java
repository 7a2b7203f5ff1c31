/*
 * Holds logo image strings for three Android density buckets, read by Gson from "logo_xxhdpi",
 * "logo_xhdpi" and "logo_hdpi".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so a Logos object can be written through Java serialization.
 */
public class Logos implements Serializable {

    /**
     * Each value is kept exactly as the response gives it, and is null if its key is missing.
     */
    @Expose
    @SerializedName("logo_xxhdpi")
    private String logoXxhdpi;
    @Expose
    @SerializedName("logo_xhdpi")
    private String logoXhdpi;
    @Expose
    @SerializedName("logo_hdpi")
    private String logoHdpi;

    public String getLogoXxhdpi() {
        return logoXxhdpi;
    }

    public void setLogoXxhdpi(String logoXxhdpi) {
        this.logoXxhdpi = logoXxhdpi;
    }

    public String getLogoXhdpi() {
        return logoXhdpi;
    }

    public void setLogoXhdpi(String logoXhdpi) {
        this.logoXhdpi = logoXhdpi;
    }

    public String getLogoHdpi() {
        return logoHdpi;
    }

    public void setLogoHdpi(String logoHdpi) {
        this.logoHdpi = logoHdpi;
    }
}
