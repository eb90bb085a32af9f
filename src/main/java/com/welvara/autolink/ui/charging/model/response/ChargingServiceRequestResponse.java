package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

/**
 * Reply to a charging service request: on success DATA is the new request's index as text, on
 * failure the server's message.
 */
public class ChargingServiceRequestResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private String data;

    public String getData() {
        return data;
    }
}
