/*
 * Holds the selected map image as three density variants read from the selectedmapimage_* keys.
 * UnSelectedMapImages has the same layout for the unselected state.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedMapImages {
    @SerializedName("selectedmapimage_xxhdpi")
    @Expose
    private String selectedmapimageXxhdpi;
    @SerializedName("selectedmapimage_xhdpi")
    @Expose
    private String selectedmapimageXhdpi;
    @SerializedName("selectedmapimage_hdpi")
    @Expose
    private String selectedmapimageHdpi;

    public String getSelectedmapimageXxhdpi() {
        return selectedmapimageXxhdpi;
    }

    public void setSelectedmapimageXxhdpi(String selectedmapimageXxhdpi) {
        this.selectedmapimageXxhdpi = selectedmapimageXxhdpi;
    }

    public String getSelectedmapimageXhdpi() {
        return selectedmapimageXhdpi;
    }

    public void setSelectedmapimageXhdpi(String selectedmapimageXhdpi) {
        this.selectedmapimageXhdpi = selectedmapimageXhdpi;
    }

    public String getSelectedmapimageHdpi() {
        return selectedmapimageHdpi;
    }

    public void setSelectedmapimageHdpi(String selectedmapimageHdpi) {
        this.selectedmapimageHdpi = selectedmapimageHdpi;
    }
}
