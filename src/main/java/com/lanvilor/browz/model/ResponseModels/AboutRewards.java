/*
 * Gson wrapper with private header and AboutRewardsBody fields and no getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutRewards {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private AboutRewardsBody body;
}
