/*
 * Carries no logic. Gson writes each field under its SerializedName key, so fillDate goes out as
 * FILLDATE, and under Gson's default settings a field left null is omitted rather than sent as
 * null.
 */
package com.welvara.autolink.ui.drivelog.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fill-up details of a FillUpHandler request; SerializedName keeps the upper-case field names
 * on the wire, as in DrivingTypeMain.
 */
public class FillUpMain {

    /**
     * Renaming a Java field leaves the wire format unchanged, but changing a SerializedName string
     * changes the key the server receives.
     */
    @SerializedName("FILLDATE")
    @Expose
    private String fillDate;
    /**
     * Expose takes effect only when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; with such an instance, a field without Expose would
     * not be sent.
     */
    @SerializedName("LATITUDE")
    @Expose
    private String latitude;
    @SerializedName("LONGITUDE")
    @Expose
    private String longitude;
    @SerializedName("ODO")
    @Expose
    private String odo;
    @SerializedName("PRICE")
    @Expose
    private String price;
    @SerializedName("COST")
    @Expose
    private String cost;
    @SerializedName("AMOUNT")
    @Expose
    private String amount;

    public String getFillDate() {
        return fillDate;
    }

    public void setFillDate(String fillDate) {
        this.fillDate = fillDate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
