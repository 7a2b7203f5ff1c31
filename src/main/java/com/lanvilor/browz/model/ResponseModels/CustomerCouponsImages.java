/*
 * Groups the two image sets for a customer coupon: the coupon artwork under "reward_coupon_images"
 * and the icon under "reward_icon_images", each deserialized by Gson into its own nested object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerCouponsImages {

    /**
     * If a key is absent, its object stays null, so callers must check before reading its nested
     * strings.
     */
    @Expose
    @SerializedName("reward_coupon_images")
    private RewardCouponImages rewardCouponImages;
    @Expose
    @SerializedName("reward_icon_images")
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
