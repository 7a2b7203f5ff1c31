/*
 * The merchant's branch list plus a merchant-wide media string and images object.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchantBranchesData {

    /**
     * Empty, not null, when the reply omits the key; an explicit null in the JSON sets it to null.
     */
    @Expose
    @SerializedName("branches")
    private List<MerchantBranch> branches = new ArrayList<>();
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private Images images;

    public List<MerchantBranch> getBranches() {
        return branches;
    }

    public String getMedia() {
        return media;
    }

    public Images getImages() {
        return images;
    }
}
