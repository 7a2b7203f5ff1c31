/*
 * Bundles the two image sets of a reward, coupon images and icon images, each a nested object with
 * its own density variants.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardImages {
    @SerializedName("reward_coupon_images")
    @Expose
    private RewardCouponImages rewardCouponImages;
    @SerializedName("reward_icon_images")
    @Expose
    private RewardIconImages rewardIconImages;

    public RewardCouponImages getRewardCouponImages() {
        return rewardCouponImages;
    }

    public void setRewardCouponImages(RewardCouponImages rewardCouponImages) {
        this.rewardCouponImages = rewardCouponImages;
    }

    public RewardIconImages getRewardIconImages() {
        return rewardIconImages;
    }

    public void setRewardIconImages(RewardIconImages rewardIconImages) {
        this.rewardIconImages = rewardIconImages;
    }
}
