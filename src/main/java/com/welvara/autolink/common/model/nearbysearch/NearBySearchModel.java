/*
 * Gson fills the status text and the list of places; the results are this package's Result type,
 * not the geocode one of the same name.
 */
package com.welvara.autolink.common.model.nearbysearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Places nearby search web service.
 */
public class NearBySearchModel {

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
