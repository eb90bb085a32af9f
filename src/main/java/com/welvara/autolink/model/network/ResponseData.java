package com.welvara.autolink.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of the server's JSON replies: RESULT is 0 on success. Subclasses add DATA.
 */
public class ResponseData {

    public static final int RESULT_SUCCESS = 0;

    @SerializedName("RESULT")
    @Expose
    private int RESULT = -1;

    public int getResult() {
        return RESULT;
    }

    public void setResult(int result) {
        RESULT = result;
    }

    public boolean isSuccessed() {
        return RESULT == RESULT_SUCCESS;
    }
}
