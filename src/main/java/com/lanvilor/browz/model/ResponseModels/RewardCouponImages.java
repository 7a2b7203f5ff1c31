/*
 * Stores a reward coupon image as three strings, one for each screen-density bucket. Gson reads
 * them from the rewardcouponimage_* keys, and the object sits inside RewardImages.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardCouponImages {
    /**
     * The fields have no defaults, so any variant absent from the JSON is null. A caller picking
     * the xxhdpi string cannot assume the other two exist, or the reverse.
     */
    @SerializedName("rewardcouponimage_xxhdpi")
    @Expose
    private String rewardcouponimageXxhdpi;
    @SerializedName("rewardcouponimage_xhdpi")
    @Expose
    private String rewardcouponimageXhdpi;
    @SerializedName("rewardcouponimage_hdpi")
    @Expose
    private String rewardcouponimageHdpi;

    public String getRewardcouponimageXxhdpi() {
        return rewardcouponimageXxhdpi;
    }

    public void setRewardcouponimageXxhdpi(String rewardcouponimageXxhdpi) {
        this.rewardcouponimageXxhdpi = rewardcouponimageXxhdpi;
    }

    public String getRewardcouponimageXhdpi() {
        return rewardcouponimageXhdpi;
    }

    public void setRewardcouponimageXhdpi(String rewardcouponimageXhdpi) {
        this.rewardcouponimageXhdpi = rewardcouponimageXhdpi;
    }

    public String getRewardcouponimageHdpi() {
        return rewardcouponimageHdpi;
    }

    public void setRewardcouponimageHdpi(String rewardcouponimageHdpi) {
        this.rewardcouponimageHdpi = rewardcouponimageHdpi;
    }
}
