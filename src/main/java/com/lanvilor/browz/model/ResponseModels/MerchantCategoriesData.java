/*
 * A main category read by Gson: id, name, description, images, and two lists, its own products and
 * its sub-categories, each of which carries products too.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchantCategoriesData {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    @Expose
    @SerializedName("category_desc")
    private String categoryDesc;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("images")
    private MerchantMainCategoryImages images;
    /**
     * Both lists start empty, so a missing key still gives a list to walk; gathering every product
     * means visiting this list and each sub-category's list.
     */
    @Expose
    @SerializedName("sub_cat")
    private List<MerchantSubCategories> subCat = new ArrayList<>();
    @Expose
    @SerializedName("products")
    private List<MerchantProduct> products = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public String getMedia() {
        return media;
    }

    public MerchantMainCategoryImages getImages() {
        return images;
    }

    public List<MerchantSubCategories> getSubCat() {
        return subCat;
    }

    public List<MerchantProduct> getProducts() {
        return products;
    }
}
