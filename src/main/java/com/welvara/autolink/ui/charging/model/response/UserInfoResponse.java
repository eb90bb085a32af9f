package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;
import com.welvara.autolink.ui.charging.model.UserInfo;

/**
 * Reply to the user info request: DATA holds the owner's remaining charging requests.
 */
public class UserInfoResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
