package com.welvara.autolink.ui.dealer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dealer of the nearest-dealer search: the directory's fields plus its position and its
 * distance (metres in the reply; the screen turns it into km).
 */
public class NearestDealerModel extends IndDealerNetworkModel {

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("distance")
    @Expose
    private float distance;

    private boolean isSelected;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public NearestDealerModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
