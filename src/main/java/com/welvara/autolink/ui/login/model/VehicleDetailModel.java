/*
 * Simple holder for one vehicle's VIN, registration and dealer code as strings; LoginModel keeps a
 * list of these and matches VINs against getVin.
 */
package com.welvara.autolink.ui.login.model;

public class VehicleDetailModel {

    private String Vin;
    private String Registration;
    private String DealerCode;

    public String getVin() {
        return Vin;
    }

    public void setVin(String vin) {
        Vin = vin;
    }

    public String getRegistration() {
        return Registration;
    }

    public void setRegistration(String registration) {
        Registration = registration;
    }

    public String getDealerCode() {
        return DealerCode;
    }

    public void setDealerCode(String dealerCode) {
        DealerCode = dealerCode;
    }
}
