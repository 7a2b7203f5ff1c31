/*
 * Holder tying a Google Maps Marker to the MerchantBranch it stands for, plus two bitmaps kept for
 * the unselected and selected states. It has only getters and setters, and each field stays null
 * until it is set.
 */
package com.lanvilor.browz.model;

import android.graphics.Bitmap;

import com.lanvilor.browz.model.ResponseModels.MerchantBranch;
import com.google.android.gms.maps.model.Marker;

public class LocalMarkerObject {

    private Bitmap bmpUnSelected;
    private Bitmap bmpSelected;
    private Marker marker;
    private MerchantBranch merchantBranch;

    public Bitmap getBmpUnSelected() {
        return bmpUnSelected;
    }

    public void setBmpUnSelected(Bitmap bmpUnSelected) {
        this.bmpUnSelected = bmpUnSelected;
    }

    public Bitmap getBmpSelected() {
        return bmpSelected;
    }

    public void setBmpSelected(Bitmap bmpSelected) {
        this.bmpSelected = bmpSelected;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public MerchantBranch getMerchantBranch() {
        return merchantBranch;
    }

    public void setMerchantBranch(MerchantBranch merchantBranch) {
        this.merchantBranch = merchantBranch;
    }
}
