package com.welvara.autolink.ui.poi.event;

/**
 * Bus event for the accident place picked on the POI accident map: its coordinates and the
 * address shown for it.
 */
public class SendAccidentLocationUpdateEvent {

    private double lat;
    private double lng;
    private String addr = "";

    public SendAccidentLocationUpdateEvent(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
