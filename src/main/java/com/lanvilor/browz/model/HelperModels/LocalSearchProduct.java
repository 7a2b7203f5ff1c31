/*
 * Pairs one SearchProduct with a mainDependent string so the two travel together as a single
 * mutable value; the constructor sets both and no argument is checked, so either may be null.
 */
package com.lanvilor.browz.model.HelperModels;

import com.lanvilor.browz.model.ResponseModels.SearchProduct;

public class LocalSearchProduct {
    /**
     * Held and returned as given; no method here reads or changes its content.
     */
    String mainDependent;
    SearchProduct searchProduct;

    public LocalSearchProduct(String mainDependent, SearchProduct searchProduct) {
        this.mainDependent = mainDependent;
        this.searchProduct = searchProduct;
    }

    public String getMainDependent() {
        return mainDependent;
    }

    public void setMainDependent(String mainDependent) {
        this.mainDependent = mainDependent;
    }

    public SearchProduct getSearchProduct() {
        return searchProduct;
    }

    public void setSearchProduct(SearchProduct searchProduct) {
        this.searchProduct = searchProduct;
    }
}
