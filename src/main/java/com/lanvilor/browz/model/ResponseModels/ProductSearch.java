/*
 * A product-search reply whose header reports the outcome and whose body carries the payload, both
 * read through getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSearch {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private ProductSearchBody body;

    public Header getHeader() {
        return header;
    }

    public ProductSearchBody getBody() {
        return body;
    }
}
