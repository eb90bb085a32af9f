/*
 * Generic response whose "DATA" is a single JSON string; Gson keeps a JSON number there as its
 * text, but an object or array makes the parse fail.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class StringResponseData extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private String DATA;

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }
}
