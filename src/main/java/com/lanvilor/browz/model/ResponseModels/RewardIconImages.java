/*
 * Same three-density layout as the coupon images, but for a reward's icon. Gson fills it from the
 * rewardiconimage_* keys, and RewardImages holds it under "reward_icon_images".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardIconImages {
    /**
     * Gson matches these fields by key, not by field order. A variant missing from the JSON stays
     * null, and nothing here falls back to another density.
     */
    @SerializedName("rewardiconimage_xxhdpi")
    @Expose
    private String rewardiconimageXxhdpi;
    @SerializedName("rewardiconimage_xhdpi")
    @Expose
    private String rewardiconimageXhdpi;
    @SerializedName("rewardiconimage_hdpi")
    @Expose
    private String rewardiconimageHdpi;

    public String getRewardiconimageXxhdpi() {
        return rewardiconimageXxhdpi;
    }

    public void setRewardiconimageXxhdpi(String rewardiconimageXxhdpi) {
        this.rewardiconimageXxhdpi = rewardiconimageXxhdpi;
    }

    public String getRewardiconimageXhdpi() {
        return rewardiconimageXhdpi;
    }

    public void setRewardiconimageXhdpi(String rewardiconimageXhdpi) {
        this.rewardiconimageXhdpi = rewardiconimageXhdpi;
    }

    public String getRewardiconimageHdpi() {
        return rewardiconimageHdpi;
    }

    public void setRewardiconimageHdpi(String rewardiconimageHdpi) {
        this.rewardiconimageHdpi = rewardiconimageHdpi;
    }
}
