/*
 * Gson response for a list of past bookings under body.data. Each entry is a DataBean, and its
 * values, numbers and dates included, arrive as strings.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingHistory {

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
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Every field is a String, so the caller must parse price, duration, date and time before
         * any arithmetic or sorting. booking_services and stylist are single strings as well.
         */
        public static class DataBean {
            @Expose
            @SerializedName("id")
            private String id;
            @Expose
            @SerializedName("booking_date")
            private String booking_date;
            @Expose
            @SerializedName("booking_time")
            private String booking_time;
            @Expose
            @SerializedName("price")
            private String price;
            @Expose
            @SerializedName("duration")
            private String duration;
            @Expose
            @SerializedName("booking_status")
            private String booking_status;
            /**
             * Here the JSON key is snake case while the field and getter are camel case, unlike
             * the neighbouring fields.
             */
            @Expose
            @SerializedName("booking_services")
            private String bookingServices;
            @Expose
            @SerializedName("stylist")
            private String stylist;

            public String getId() {
                return id;
            }

            public String getBooking_date() {
                return booking_date;
            }

            public String getBooking_time() {
                return booking_time;
            }

            public String getPrice() {
                return price;
            }

            public String getDuration() {
                return duration;
            }

            public String getBooking_status() {
                return booking_status;
            }

            public String getBookingServices() {
                return bookingServices;
            }

            public String getStylist() {
                return stylist;
            }
        }
    }
}
