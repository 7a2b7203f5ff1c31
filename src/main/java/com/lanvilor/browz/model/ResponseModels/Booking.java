/*
 * Gson response whose body.data object carries an sdk_token and a booking_id, both as strings. The
 * nested static classes mirror that JSON nesting, and each getter returns its field unchanged.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Booking {

    @Expose
    @SerializedName("header")
    private Header header;
    @Expose
    @SerializedName("body")
    private BodyBean body;

    public Header getHeader() {
        return header;
    }

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        @Expose
        @SerializedName("data")
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /**
         * The getter names keep the JSON's snake case, as getSdk_token and getBooking_id.
         */
        public static class DataBean {
            @Expose
            @SerializedName("sdk_token")
            private String sdk_token;
            @Expose
            @SerializedName("booking_id")
            private String booking_id;

            public String getSdk_token() {
                return sdk_token;
            }

            public String getBooking_id() {
                return booking_id;
            }
        }
    }
}
