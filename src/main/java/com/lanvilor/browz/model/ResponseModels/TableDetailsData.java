/*
 * Pairs a list of MerchantBranch entries with a list of TableLocationDetail entries, each read by
 * Gson from its own key.
 */
package com.lanvilor.browz.model.ResponseModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TableDetailsData {
    @SerializedName("branch")
    @Expose
    private List<MerchantBranch> branch = new ArrayList<>();
    @SerializedName("tableLocationDetail")
    @Expose
    private List<TableLocationDetail> tableLocationDetail = new ArrayList<>();

    public List<MerchantBranch> getBranch() {
        return branch;
    }

    public void setBranch(List<MerchantBranch> branch) {
        this.branch = branch;
    }

    public List<TableLocationDetail> getTableLocationDetail() {
        return tableLocationDetail;
    }

    public void setTableLocationDetail(List<TableLocationDetail> tableLocationDetail) {
        this.tableLocationDetail = tableLocationDetail;
    }
}
