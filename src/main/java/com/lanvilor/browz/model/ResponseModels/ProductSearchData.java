/*
 * Groups search hits into four lists: categories, products, features and ingredients. All four are
 * typed as SearchProduct, so every kind of hit shares one item shape, and Gson fills each list
 * from the key of the same name.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchData {
    @SerializedName("categories")
    @Expose
    private List<SearchProduct> categories = new ArrayList<>();
    @SerializedName("products")
    @Expose
    private List<SearchProduct> products = new ArrayList<>();
    @SerializedName("features")
    @Expose
    private List<SearchProduct> features = new ArrayList<>();
    @SerializedName("ingredients")
    @Expose
    private List<SearchProduct> ingredients = new ArrayList<>();

    public List<SearchProduct> getCategories() {
        return categories;
    }

    public void setCategories(List<SearchProduct> categories) {
        this.categories = categories;
    }

    public List<SearchProduct> getProducts() {
        return products;
    }

    public void setProducts(List<SearchProduct> products) {
        this.products = products;
    }

    public List<SearchProduct> getFeatures() {
        return features;
    }

    public void setFeatures(List<SearchProduct> features) {
        this.features = features;
    }

    public List<SearchProduct> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<SearchProduct> ingredients) {
        this.ingredients = ingredients;
    }
}
