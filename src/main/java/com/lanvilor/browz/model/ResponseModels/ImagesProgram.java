/*
 * Holds program image strings for three Android density buckets, read by Gson from keys beginning
 * with "programimage_".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Not Serializable, unlike the branch and logo image models.
 */
public class ImagesProgram {

    /**
     * The hdpi field comes first here, but the order of fields does not affect how Gson matches
     * keys.
     */
    @Expose
    @SerializedName("programimage_hdpi")
    private String programimageHdpi;
    @Expose
    @SerializedName("programimage_xhdpi")
    private String programimageXhdpi;
    /**
     * Each field stays null when its key is absent, and nothing here falls back to another
     * density.
     */
    @Expose
    @SerializedName("programimage_xxhdpi")
    private String programimageXxhdpi;

    public String getProgramimageHdpi() {
        return programimageHdpi;
    }

    public void setProgramimageHdpi(String programimageHdpi) {
        this.programimageHdpi = programimageHdpi;
    }

    public String getProgramimageXhdpi() {
        return programimageXhdpi;
    }

    public void setProgramimageXhdpi(String programimageXhdpi) {
        this.programimageXhdpi = programimageXhdpi;
    }

    public String getProgramimageXxhdpi() {
        return programimageXxhdpi;
    }

    public void setProgramimageXxhdpi(String programimageXxhdpi) {
        this.programimageXxhdpi = programimageXxhdpi;
    }

}
