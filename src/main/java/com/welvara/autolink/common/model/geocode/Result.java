/*
 * One geocoding result, of which Gson fills only the human-readable formatted address.
 */
package com.welvara.autolink.common.model.geocode;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("formatted_address")
    private String formattedAddress;

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
