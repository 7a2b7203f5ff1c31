/*
 * One past order as Gson reads it: its line items as OrderDetail entries, plus the order's code,
 * status, creation date and total, all kept as strings.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderHistoryData {

    /**
     * Starts empty, so a reply without the key still yields a list to iterate; an explicit JSON
     * null replaces it with null.
     */
    @Expose
    @SerializedName("order_details")
    private List<OrderDetail> orderDetails = new ArrayList<>();
    @Expose
    @SerializedName("created_date")
    private String createdDate;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("total_amount")
    private String totalAmount;

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
