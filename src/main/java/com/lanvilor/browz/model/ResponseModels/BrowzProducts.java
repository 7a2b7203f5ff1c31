/*
 * Gson response wrapper returning its Header and its BrowzProductsBody through getters.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrowzProducts {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private BrowzProductsBody body;

    public Header getHeader() {
        return header;
    }

    public BrowzProductsBody getBody() {
        return body;
    }
}
