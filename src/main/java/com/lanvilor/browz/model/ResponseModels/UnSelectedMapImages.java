/*
 * Counterpart of SelectedMapImages for the unselected state, holding three density variants read
 * from the unselectedmapimage_* keys.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnSelectedMapImages {
    @SerializedName("unselectedmapimage_xxhdpi")
    @Expose
    private String unselectedmapimageXxhdpi;
    @SerializedName("unselectedmapimage_xhdpi")
    @Expose
    private String unselectedmapimageXhdpi;
    @SerializedName("unselectedmapimage_hdpi")
    @Expose
    private String unselectedmapimageHdpi;

    public String getUnselectedmapimageXxhdpi() {
        return unselectedmapimageXxhdpi;
    }

    public void setUnselectedmapimageXxhdpi(String unselectedmapimageXxhdpi) {
        this.unselectedmapimageXxhdpi = unselectedmapimageXxhdpi;
    }

    public String getUnselectedmapimageXhdpi() {
        return unselectedmapimageXhdpi;
    }

    public void setUnselectedmapimageXhdpi(String unselectedmapimageXhdpi) {
        this.unselectedmapimageXhdpi = unselectedmapimageXhdpi;
    }

    public String getUnselectedmapimageHdpi() {
        return unselectedmapimageHdpi;
    }

    public void setUnselectedmapimageHdpi(String unselectedmapimageHdpi) {
        this.unselectedmapimageHdpi = unselectedmapimageHdpi;
    }
}
