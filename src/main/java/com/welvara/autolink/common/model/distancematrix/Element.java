package com.welvara.autolink.common.model.distancematrix;

import com.google.gson.annotations.SerializedName;

/**
 * Way from one origin to one destination: distance in meters, duration in seconds.
 */
public class Element {

    @SerializedName("distance")
    private Value distance;

    @SerializedName("duration")
    private Value duration;

    public Value getDistance() {
        return distance;
    }

    public Value getDuration() {
        return duration;
    }

    public static class Value {
        @SerializedName("value")
        private int value;

        @SerializedName("text")
        private String text;

        public int getValue() {
            return value;
        }
    }
}
