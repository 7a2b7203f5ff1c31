/*
 * Four slider images as separate string fields from slider_img1 to slider_img4, so the count is
 * fixed at four and any key the reply leaves out reads as null.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicesSlider {

    @Expose
    @SerializedName("slider_img1")
    private String sliderImg1;
    @Expose
    @SerializedName("slider_img2")
    private String sliderImg2;
    @Expose
    @SerializedName("slider_img3")
    private String sliderImg3;
    @Expose
    @SerializedName("slider_img4")
    private String sliderImg4;

    public String getSliderImg1() {
        return sliderImg1;
    }

    public String getSliderImg2() {
        return sliderImg2;
    }

    public String getSliderImg3() {
        return sliderImg3;
    }

    public String getSliderImg4() {
        return sliderImg4;
    }
}
