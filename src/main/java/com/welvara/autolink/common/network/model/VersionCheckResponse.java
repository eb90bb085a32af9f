package com.welvara.autolink.common.network.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

/**
 * Answer of the app version check: DATA.isAppUpdateTypeCode is 0 (none), 1 (optional) or 2
 * (mandatory).
 */
public class VersionCheckResponse extends ResponseData {

    @SerializedName("DATA")
    @Expose
    private Data DATA;

    public Data getDATA() {
        return DATA;
    }

    /** Null when the text is not such an answer. */
    public static VersionCheckResponse fromJson(String json) {
        try {
            return new Gson().fromJson(json, VersionCheckResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class Data {
        @SerializedName("isAppUpdateTypeCode")
        @Expose
        private int isAppUpdateTypeCode;

        public int getIsAppUpdateTypeCode() {
            return isAppUpdateTypeCode;
        }
    }
}
