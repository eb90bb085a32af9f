package com.welvara.autolink.common.model.distancematrix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One origin of a distance matrix: one element per destination.
 */
public class Row {

    @SerializedName("elements")
    private List<Element> elements;

    public List<Element> getElements() {
        return elements;
    }
}
