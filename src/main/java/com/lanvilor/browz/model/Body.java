/*
 * Gson model for a merchant's branding data: logos, theme colors, one image and the merchant id
 * and name. @SerializedName maps each JSON key to a field, for example "Image_1" to Image1, and
 * @Expose includes each field when Gson is built to honour that annotation. Because the class has
 * a no-argument constructor, ThemeColors stays an empty list when the JSON has no such key.
 */
package com.lanvilor.browz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("Logos")
    @Expose
    private Logos Logos;
    @SerializedName("ThemeColors")
    @Expose
    private List<ThemeColor> ThemeColors = new ArrayList<ThemeColor>();
    @SerializedName("Image_1")
    @Expose
    private String Image1;
    @SerializedName("MerchantId")
    @Expose
    private String MerchantId;
    @SerializedName("MerchantName")
    @Expose
    private String MerchantName;

    /**
     * @return The Image1
     */
    public String getImage1() {
        return Image1;
    }

    /**
     * @param Image1 The Image_1
     */
    public void setImage1(String Image1) {
        this.Image1 = Image1;
    }

    /**
     * @return The MerchantId
     */
    public String getMerchantId() {
        return MerchantId;
    }

    /**
     * @param MerchantId The MerchantId
     */
    public void setMerchantId(String MerchantId) {
        this.MerchantId = MerchantId;
    }

    /**
     * @return The MerchantName
     */
    public String getMerchantName() {
        return MerchantName;
    }

    /**
     * @param MerchantName The MerchantName
     */
    public void setMerchantName(String MerchantName) {
        this.MerchantName = MerchantName;
    }

    public Logos getLogos() {
        return Logos;
    }

    public void setLogos(Logos logos) {
        // Assigns the field named Logos, not the type of the same name.
        Logos = logos;
    }

    public List<ThemeColor> getThemeColors() {
        return ThemeColors;
    }

    public void setThemeColors(List<ThemeColor> themeColors) {
        ThemeColors = themeColors;
    }

    /**
     * Prints all five fields; Logos appears through its own toString.
     */
    @Override
    public String toString() {
        return "Body{" +
                "Image1='" + Image1 + '\'' +
                ", MerchantId='" + MerchantId + '\'' +
                ", MerchantName='" + MerchantName + '\'' +
                ", Logos=" + Logos +
                ", ThemeColors=" + ThemeColors +
                '}';
    }
}
