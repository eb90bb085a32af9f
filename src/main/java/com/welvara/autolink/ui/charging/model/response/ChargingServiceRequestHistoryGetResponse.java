package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;
import com.welvara.autolink.ui.charging.model.RequestHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the request history call: DATA lists the owner's past charging requests.
 */
public class ChargingServiceRequestHistoryGetResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private List<RequestHistory> requestHistoryList = new ArrayList<>();

    public List<RequestHistory> getRequestHistoryList() {
        return requestHistoryList;
    }
}
