/*
 * Holds the user's row of an event result, mapped with Simple XML. The framework fills the private
 * fields from child elements named like the fields, and the setters let code fill the object by
 * hand.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

/**
 * The user's entry in the event result: name, vehicle, odometer and rank, all optional text.
 */
public class EventResult {
    /**
     * required = false lets parsing go on when this element is missing and leaves the field null;
     * the same holds for every field below.
     */
    @Element(required = false)
    private String firstName;
    @Element(required = false)
    private String lastName;
    @Element(required = false)
    private String vehiclename;
    @Element(required = false)
    private String vin;
    /**
     * Odometer and rank stay text as read, so a caller must parse them before any numeric use.
     */
    @Element(required = false)
    private String odo;
    @Element(required = false)
    private String rnk;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getVehiclename() {
        return vehiclename;
    }

    public void setVehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getOdo() {
        return odo;
    }

    public void setOdo(String odo) {
        this.odo = odo;
    }

    public String getRnk() {
        return rnk;
    }

    public void setRnk(String rnk) {
        this.rnk = rnk;
    }
}
