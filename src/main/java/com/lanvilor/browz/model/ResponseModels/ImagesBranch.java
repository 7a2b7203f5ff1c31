/*
 * Groups a branch's images: the per-density branch pictures under "branch_images" and a single
 * floor image under "floor_image".
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, and both of its field types are Serializable too, so the whole object can be
 * written through Java serialization.
 */
public class ImagesBranch implements Serializable {

    /**
     * Stays null when the response omits the key, so callers must check before reaching the nested
     * strings.
     */
    @Expose
    @SerializedName("branch_images")
    private BranchImages branchImages;
    @Expose
    @SerializedName("floor_image")
    private FloorImage floorImage;

    public BranchImages getBranchImages() {
        return branchImages;
    }

    public void setBranchImages(BranchImages branchImages) {
        this.branchImages = branchImages;
    }

    public FloorImage getFloorImage() {
        return floorImage;
    }

    public void setFloorImage(FloorImage floorImage) {
        this.floorImage = floorImage;
    }

}
