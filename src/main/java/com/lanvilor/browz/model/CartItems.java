/*
 * Pairs a MerchantProduct with a quantity for one cart line.
 */
package com.lanvilor.browz.model;

import com.lanvilor.browz.model.ResponseModels.MerchantProduct;

public class CartItems implements Comparable<MerchantProduct> {
    int quantity;
    MerchantProduct merchantProduct;

    public CartItems(int quantity, MerchantProduct merchantProduct) {
        this.quantity = quantity;
        this.merchantProduct = merchantProduct;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public MerchantProduct getMerchantProduct() {
        return merchantProduct;
    }

    public void setMerchantProduct(MerchantProduct merchantProduct) {
        this.merchantProduct = merchantProduct;
    }

    /**
     * Compares against a MerchantProduct, not another CartItems: it returns 0 when the product ids
     * are equal by equals and -1 otherwise, so it shows a match or no match but gives no ordering.
     */
    @Override
    public int compareTo(MerchantProduct another) {
        if (merchantProduct.getId().equals(another.getId()))
            return 0;

        return -1;
    }
}
