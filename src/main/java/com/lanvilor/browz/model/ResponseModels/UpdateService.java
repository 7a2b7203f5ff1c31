/*
 * An update-service reply; only the body has a getter, so its header fields are not read through
 * this class.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateService {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private UpdateServiceBody body;

    public UpdateServiceBody getBody() {
        return body;
    }
}
