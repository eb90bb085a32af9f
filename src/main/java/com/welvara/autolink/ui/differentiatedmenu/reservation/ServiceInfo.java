package com.welvara.autolink.ui.differentiatedmenu.reservation;

import java.io.Serializable;

/**
 * One service that a reservation can ask for, as the service list gives it, and whether the user
 * has checked it. Serializable, because ReservationStoreManager saves the chosen list to a file.
 */
public class ServiceInfo implements Serializable {

    private String serviceId;
    private String name;
    private String nameLocal;
    private boolean isChecked;

    public ServiceInfo(String serviceId, String name, String nameLocal, boolean isChecked) {
        this.serviceId = serviceId;
        this.name = name;
        this.nameLocal = nameLocal;
        this.isChecked = isChecked;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
