/*
 * A plain holder with a getter and setter per field and no checks, so any field may be null or
 * hold text that is not a number. Code that calculates with odo, price_liter, amount or cost has
 * to parse them and handle both cases.
 */
package com.welvara.autolink.ui.drivelog.model;

/**
 * One fill-up as stored in gas_hist; date is the row key. All values are kept as entered text.
 */
public class GasLogModel {

    private String date;
    private String vin;
    private String location;
    /**
     * lat and lng are separate strings, as in LocationModel, so a position needs both of them set.
     */
    private String lat;
    private String lng;
    private String odo;
    private String price_liter;
    private String amount;
    private String cost;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    /**
     * The underscore in the field name carries into the getter and setter names.
     */
    public String getPrice_liter() {
        return price_liter;
    }

    public void setPrice_liter(String price_liter) {
        this.price_liter = price_liter;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }
}
