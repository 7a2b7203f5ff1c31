/*
 * Wraps a single nested image object, taken from the "category_images" key, for a main merchant
 * category.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MerchantMainCategoryImages {

    /**
     * Its type is MerchantSubCategoriesImages, so main categories and subcategories share the
     * "catimage_" keys.
     */
    @Expose
    @SerializedName("category_images")
    private MerchantSubCategoriesImages categoryImages;

    public MerchantSubCategoriesImages getCategoryImages() {
        return categoryImages;
    }

    public void setCategoryImages(MerchantSubCategoriesImages categoryImages) {
        this.categoryImages = categoryImages;
    }

}
