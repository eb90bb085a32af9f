/*
 * Response envelope for removing one history entry; its "DATA" object is parsed into the cancel
 * response's nested record, so it exposes the same seven string fields.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class ChargingServiceRequestHistoryRemoveResponse extends ResponseData {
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
