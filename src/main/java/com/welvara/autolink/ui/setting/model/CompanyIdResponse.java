/*
 * Network response type whose payload is read by Gson from the JSON key "DATA" into a
 * CompanyIdModel. It inherits the other response fields from ResponseData.
 */
package com.welvara.autolink.ui.setting.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class CompanyIdResponse extends ResponseData{

    @SerializedName("DATA")
    @Expose
    private CompanyIdModel data;

    public CompanyIdModel getData() {
        return data;
    }

    public void setData(CompanyIdModel data) {
        this.data = data;
    }
}
