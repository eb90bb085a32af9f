/*
 * Response for the driver GPS lookup, whose "DATA" is a JSON array of strings; the list stays null
 * when the key is absent, and each entry is kept as plain text.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

import java.util.List;

public class DeliveryChargingDriverGpsGetResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private List<String> DATA = null;

    public List<String> getDATA() {
        return DATA;
    }

    public void setDATA(List<String> DATA) {
        this.DATA = DATA;
    }
}
