/*
 * Gson model for an emergency-assist reply whose DATA is read as a plain JSON string; an object
 * under DATA cannot be read into this String field, which is the shape EmergencyGetResponse takes.
 */
package com.welvara.autolink.ui.rsa.emergency.model.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyResponse {

    @SerializedName("RESULT")
    @Expose
    private Integer result;
    @SerializedName("DATA")
    @Expose
    private String data;

    public Integer getRESULT() {
        return result;
    }

    public void setRESULT(Integer result) {
        this.result = result;
    }

    public String getDATA() {
        return data;
    }

    public void setDATA(String data) {
        this.data = data;
    }

}
