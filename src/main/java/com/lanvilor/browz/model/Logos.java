/*
 * Gson model for a merchant's two logo references, read from the JSON keys "HomeLogo" and
 * "SidebarLogo" through @SerializedName and included by @Expose. Both are plain strings and are
 * null when the key is absent.
 */
package com.lanvilor.browz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Logos {

    @SerializedName("HomeLogo")
    @Expose
    private String HomeLogo;
    @SerializedName("SidebarLogo")
    @Expose
    private String SidebarLogo;

    /**
     * @return The HomeLogo
     */
    public String getHomeLogo() {
        return HomeLogo;
    }

    /**
     * @param HomeLogo The HomeLogo
     */
    public void setHomeLogo(String HomeLogo) {
        this.HomeLogo = HomeLogo;
    }

    /**
     * @return The SidebarLogo
     */
    public String getSidebarLogo() {
        return SidebarLogo;
    }

    /**
     * @param SidebarLogo The SidebarLogo
     */
    public void setSidebarLogo(String SidebarLogo) {
        this.SidebarLogo = SidebarLogo;
    }

    /**
     * Prints both logo values, quoted, inside Body's toString.
     */
    @Override
    public String toString() {
        return "Logos{" +
                "HomeLogo='" + HomeLogo + '\'' +
                ", SidebarLogo='" + SidebarLogo + '\'' +
                '}';
    }
}
