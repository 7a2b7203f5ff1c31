/*
 * Holds the sidebar logo as three density variants from the sidebarlogo_* keys. It implements
 * Serializable, so it can travel through Java serialization as well as through Gson.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SideBarLogo implements Serializable {

    @SerializedName("sidebarlogo_xxhdpi")
    @Expose
    private String sideBarLogoXxhdpi;
    @SerializedName("sidebarlogo_xhdpi")
    @Expose
    private String sidebarLogoXhdpi;
    @SerializedName("sidebarlogo_hdpi")
    @Expose
    private String sidebarLogoHdpi;

    public String getSideBarLogoXxhdpi() {
        return sideBarLogoXxhdpi;
    }

    public void setSideBarLogoXxhdpi(String sideBarLogoXxhdpi) {
        this.sideBarLogoXxhdpi = sideBarLogoXxhdpi;
    }

    public String getSidebarLogoXhdpi() {
        return sidebarLogoXhdpi;
    }

    public void setSidebarLogoXhdpi(String sidebarLogoXhdpi) {
        this.sidebarLogoXhdpi = sidebarLogoXhdpi;
    }

    public String getSidebarLogoHdpi() {
        return sidebarLogoHdpi;
    }

    public void setSidebarLogoHdpi(String sidebarLogoHdpi) {
        this.sidebarLogoHdpi = sidebarLogoHdpi;
    }
}
