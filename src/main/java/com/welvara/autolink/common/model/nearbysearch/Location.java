/*
 * Coordinates of a place as Gson reads them; the boxed Doubles stay null when the JSON omits them.
 */
package com.welvara.autolink.common.model.nearbysearch;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
