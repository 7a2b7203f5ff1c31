/*
 * A reply with only a header, read for its status and message; any body the JSON holds is ignored
 * by Gson.
 */
package com.lanvilor.browz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvilor.browz.model.ResponseModels.Header;

public class Token {

    @Expose
    @SerializedName("header")
    private Header header;

    public Header getHeader() {
        return header;
    }
}
