/*
 * Response for the request-status call: Gson reads the "DATA" object into a RequestStatus and
 * leaves it null when the server omits that key.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;
import com.welvara.autolink.ui.charging.model.RequestStatus;

public class RequestStatusResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private RequestStatus data;

    public RequestStatus getData() {
        return data;
    }

    public void setData(RequestStatus data) {
        this.data = data;
    }

}
