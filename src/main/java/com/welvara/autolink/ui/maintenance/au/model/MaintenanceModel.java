/*
 * Plain data holder for one service-history entry, filled through its setters; date and
 * description can also be read back, while vin has only a setter in this class.
 */
package com.welvara.autolink.ui.maintenance.au.model;

/**
 * One service of the vehicle's service history.
 */
public class MaintenanceModel {

    private String vin;
    private String date;
    private String description;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
