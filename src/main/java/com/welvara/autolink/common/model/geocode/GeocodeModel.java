/*
 * Gson maps the service's status text and result list onto these fields; either stays null when
 * the JSON lacks that key.
 */
package com.welvara.autolink.common.model.geocode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Geocoding web service.
 */
public class GeocodeModel {

    @SerializedName("status")
    private String status;

    @SerializedName("results")
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }
}
