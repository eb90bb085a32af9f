package com.welvara.autolink.common.model.distancematrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Distance Matrix web service: one row per origin.
 */
public class DistanceMatrixModel {

    @SerializedName("status")
    private String status;

    @SerializedName("rows")
    private List<Row> rows;

    public String getStatus() {
        return status;
    }

    public List<Row> getRows() {
        return rows;
    }
}
