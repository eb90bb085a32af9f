/*
 * Response for the driver-info lookup sent by UserInfoNetworkManager; Gson maps the "DATA" object
 * onto a UserDriverInfo, which stays null when the key is missing.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;
import com.welvara.autolink.ui.charging.model.UserDriverInfo;

public class UserDriverInfoResponse  extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private UserDriverInfo DATA;

    public UserDriverInfo getDATA() {
        return DATA;
    }

    public void setDATA(UserDriverInfo DATA) {
        this.DATA = DATA;
    }
}
