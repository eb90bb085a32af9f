/*
 * Gson model of one dealer entry, with six fields filled from the JSON keys of the same names. It
 * has getters only, so values come from deserialization and stay null for keys the reply omits.
 * NearestDealerModel extends it.
 */
package com.welvara.autolink.ui.dealer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dealer of the vendor's dealer directory (listDealers of a category search).
 */
public class IndDealerNetworkModel {

    @SerializedName("dealerCode")
    @Expose
    private String dealerCode;

    @SerializedName("dealerName")
    @Expose
    private String dealerName;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("postCode")
    @Expose
    private String postCode;

    @SerializedName("callNumber")
    @Expose
    private String callNumber;

    public String getDealerCode() {
        return dealerCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getCallNumber() {
        return callNumber;
    }
}
