/*
 * Gson fills geometry, name and vicinity from one place of the answer; the setters let the app
 * build or adjust an entry itself.
 */
package com.welvara.autolink.common.model.nearbysearch;

import com.google.gson.annotations.SerializedName;

/**
 * One place found; the distance to the user is set by the app.
 */
public class Result {

    @SerializedName("geometry")
    private Geometry geometry;

    @SerializedName("name")
    private String name;

    @SerializedName("vicinity")
    private String vicinity;

    /**
     * transient keeps Gson from reading or writing it, so it stays 0 until setDistance is called,
     * whatever the JSON holds.
     */
    private transient float distance;

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVicinity() {
        return vicinity;
    }

    public void setVicinity(String vicinity) {
        this.vicinity = vicinity;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Mirrors the JSON nesting geometry.location, so the coordinates are reached through
     * getGeometry().getLocation().
     */
    public static class Geometry {
        @SerializedName("location")
        private Location location;

        public Location getLocation() {
            return location;
        }
    }
}
