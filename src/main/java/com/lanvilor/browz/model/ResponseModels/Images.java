/*
 * Bundles four nested image groups from a response: sidebar logos, general logos, and the map
 * images for selected and unselected states, each deserialized by Gson from its own snake_case
 * key.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Not Serializable itself, even though its Logos member is.
 */
public class Images {

    /**
     * The JSON key is plural, "sidebar_logos", but it maps to one SideBarLogo object, not a list.
     */
    @Expose
    @SerializedName("sidebar_logos")
    private SideBarLogo sideBarLogos;
    @Expose
    @SerializedName("logos")
    private Logos logos;
    /**
     * The selected and unselected map image groups are separate types, read from separate keys,
     * and either may be null.
     */
    @Expose
    @SerializedName("selected_map_images")
    private SelectedMapImages selectedMapImages;
    @Expose
    @SerializedName("un_selected_map_images")
    private UnSelectedMapImages unSelectedMapImages;

    public SideBarLogo getSideBarLogos() {
        return sideBarLogos;
    }

    public void setSideBarLogos(SideBarLogo sideBarLogos) {
        this.sideBarLogos = sideBarLogos;
    }

    public Logos getLogos() {
        return logos;
    }

    public void setLogos(Logos logos) {
        this.logos = logos;
    }

    public SelectedMapImages getSelectedMapImages() {
        return selectedMapImages;
    }

    public void setSelectedMapImages(SelectedMapImages selectedMapImages) {
        this.selectedMapImages = selectedMapImages;
    }

    public UnSelectedMapImages getUnSelectedMapImages() {
        return unSelectedMapImages;
    }

    public void setUnSelectedMapImages(UnSelectedMapImages unSelectedMapImages) {
        this.unSelectedMapImages = unSelectedMapImages;
    }
}
