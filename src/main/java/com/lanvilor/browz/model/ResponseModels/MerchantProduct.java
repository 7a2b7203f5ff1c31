/*
 * One product read by Gson: id, name, price, description, images, and lists of features and
 * ingredients. It sits in the product lists of both MerchantCategoriesData and
 * MerchantSubCategories.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchantProduct {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("product_name")
    private String productName;
    /**
     * Price is kept as the string sent, so sorting or adding prices needs parsing first, e.g.
     * "9.50" to 9.5.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("product_desc")
    private String productDesc;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private MerchantProductImages images;
    /**
     * Both lists start empty, so a product without features or ingredients keys yields empty lists
     * rather than null.
     */
    @Expose
    @SerializedName("features")
    private List<ProductFeatures> features = new ArrayList<>();
    @Expose
    @SerializedName("ingredients")
    private List<ProductIngredients> ingredients = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMedia() {
        return media;
    }

    public MerchantProductImages getImages() {
        return images;
    }

    public List<ProductFeatures> getFeatures() {
        return features;
    }

    public List<ProductIngredients> getIngredients() {
        return ingredients;
    }
}
