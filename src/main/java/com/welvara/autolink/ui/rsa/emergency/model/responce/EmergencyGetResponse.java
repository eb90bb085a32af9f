/*
 * Gson model for an emergency-assist reply whose DATA key holds an object, parsed into DATA;
 * RESULT is an Integer, so a reply without that key leaves it null rather than 0.
 */
package com.welvara.autolink.ui.rsa.emergency.model.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyGetResponse {

    @SerializedName("RESULT")
    @Expose
    private Integer result;
    @SerializedName("DATA")
    @Expose
    private DATA data;

    public Integer getRESULT() {
        return result;
    }

    public void setRESULT(Integer result) {
        this.result = result;
    }

    public DATA getDATA() {
        return data;
    }

    public void setDATA(DATA data) {
        this.data = data;
    }

}
