/*
 * Describes a reward program as Gson reads it: a name, an id, a colour, a media string, a nested
 * ImagesProgram, a list of Reward entries and three point totals. The class only stores these
 * values and does no checks between them.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Program {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rewards")
    @Expose
    private List<Reward> rewards = new ArrayList<>();
    /**
     * The program id arrives as a string, not a number, so compare it with equals.
     */
    @SerializedName("program_id")
    @Expose
    private String programId;
    /**
     * The three point counts are boxed Integer values, so a missing or null key leaves them null.
     * Unboxing one into an int without a check throws NullPointerException.
     */
    @SerializedName("total_reward_points")
    @Expose
    private Integer totalRewardPoints;
    @SerializedName("min_reward_points")
    @Expose
    private Integer minRewardPoints;
    @SerializedName("customer_points")
    @Expose
    private Integer customerPoints;
    /**
     * Kept as the raw string from the JSON, with no colour parsing done here.
     */
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("media")
    @Expose
    private String media;
    /**
     * Nested object mapped from "images", and null when that key is absent.
     */
    @SerializedName("images")
    @Expose
    private ImagesProgram images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getTotalRewardPoints() {
        return totalRewardPoints;
    }

    public void setTotalRewardPoints(Integer totalRewardPoints) {
        this.totalRewardPoints = totalRewardPoints;
    }

    public Integer getMinRewardPoints() {
        return minRewardPoints;
    }

    public void setMinRewardPoints(Integer minRewardPoints) {
        this.minRewardPoints = minRewardPoints;
    }

    public Integer getCustomerPoints() {
        return customerPoints;
    }

    public void setCustomerPoints(Integer customerPoints) {
        this.customerPoints = customerPoints;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public ImagesProgram getImages() {
        return images;
    }

    public void setImages(ImagesProgram images) {
        this.images = images;
    }

}
