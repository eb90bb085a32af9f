/*
 * Holds one count, REMAINCNT, which Gson reads from JSON; it stays 0 when the key is missing.
 */
package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @Expose
    @SerializedName("REMAINCNT")
    private int REMAINCNT;

    public int getREMAINCNT() {
        return REMAINCNT;
    }

    public void setREMAINCNT(int REMAINCNT) {
        this.REMAINCNT = REMAINCNT;
    }
}
