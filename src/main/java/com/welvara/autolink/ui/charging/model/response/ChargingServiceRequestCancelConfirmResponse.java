/*
 * Response envelope for the cancel-confirmation call: Gson fills the inherited ResponseData fields
 * and reads the "DATA" object into the same nested record type that the cancel response uses.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class ChargingServiceRequestCancelConfirmResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private ChargingServiceRequestCancelResponse.ChargingServiceRequetCancel DATA;

    public ChargingServiceRequestCancelResponse.ChargingServiceRequetCancel getDATA() {
        return DATA;
    }

    public void setDATA(ChargingServiceRequestCancelResponse.ChargingServiceRequetCancel DATA) {
        this.DATA = DATA;
    }
}
