/*
 * Status code, message and modification date of a reply; wrappers such as LogIn, SignUp and Token
 * each hold one under their header key.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The "header" of every response; the app branches on getStatus().
public class Header {

    /**
     * An int, so a reply missing the key reads as 0.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("modification_date")
    private String modificationDate;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getModificationDate() {
        return modificationDate;
    }
}
