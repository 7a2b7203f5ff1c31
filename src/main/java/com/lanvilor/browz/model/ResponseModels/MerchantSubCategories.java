/*
 * A sub-category nested in MerchantCategoriesData's sub_cat list, holding its id, name and own
 * products.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MerchantSubCategories {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("category_name")
    private String categoryName;
    /**
     * Starts empty, so a sub-category missing the products key still yields a list.
     */
    @Expose
    @SerializedName("products")
    private List<MerchantProduct> products = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<MerchantProduct> getProducts() {
        return products;
    }
}
