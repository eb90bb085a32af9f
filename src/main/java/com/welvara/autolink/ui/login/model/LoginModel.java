/*
 * Holds one user's profile as plain strings (name, contact numbers, address, gender, status and
 * several string flags) plus a list of VehicleDetailModel entries. The getters and setters only
 * read or assign fields. The vehicle list starts null and is created by the first addVehicleDetail
 * call unless setVehicleDetails has supplied one. hasVinNumber scans that list to test whether any
 * stored vehicle carries a given VIN.
 */
package com.welvara.autolink.ui.login.model;

import java.util.ArrayList;
import java.util.List;

public class LoginModel {

    private String Title;
    private String FirstName;
    private String LastName;
    private String Email;
    private String Id;
    private String Mobile;
    private String HomePhoneNumber;
    private String WorkPhoneNumber;
    private String Gender;
    private String Status;
    /**
     * These flags are held as strings rather than booleans, so each stays null until its setter
     * runs.
     */
    private String IsAuthnticated;
    private String IsUsernameValid;
    private String IsPasswordValid;
    private String IsVinExist;

    private String PostalAddress;
    private String Suburb;
    private String State;
    private String Postcode;

    /**
     * Stays null until setVehicleDetails or addVehicleDetail assigns it; the getter returns this
     * same list object, so changes a caller makes to it show up here too.
     */
    private List<VehicleDetailModel> VehicleDetails;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getHomePhoneNumber() {
        return HomePhoneNumber;
    }

    public void setHomePhoneNumber(String homePhoneNumber) {
        HomePhoneNumber = homePhoneNumber;
    }

    public String getWorkPhoneNumber() {
        return WorkPhoneNumber;
    }

    public void setWorkPhoneNumber(String workPhoneNumber) {
        WorkPhoneNumber = workPhoneNumber;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }


    public String getPostalAddress() {
        return PostalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        PostalAddress = postalAddress;
    }

    public String getSuburb() {
        return Suburb;
    }

    public void setSuburb(String suburb) {
        Suburb = suburb;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public List<VehicleDetailModel> getVehicleDetails() {
        return VehicleDetails;
    }

    /**
     * Assigns the caller's list by reference; passing null returns to the empty state that
     * addVehicleDetail rebuilds from.
     */
    public void setVehicleDetails(List<VehicleDetailModel> vehicleDetails) {
        VehicleDetails = vehicleDetails;
    }

    public String getIsAuthnticated() {
        return IsAuthnticated;
    }

    public void setIsAuthnticated(String isAuthnticated) {
        IsAuthnticated = isAuthnticated;
    }

    public String getIsUsernameValid() {
        return IsUsernameValid;
    }

    public void setIsUsernameValid(String isUsernameValid) {
        IsUsernameValid = isUsernameValid;
    }

    public String getIsPasswordValid() {
        return IsPasswordValid;
    }

    public void setIsPasswordValid(String isPasswordValid) {
        IsPasswordValid = isPasswordValid;
    }

    public String getIsVinExist() {
        return IsVinExist;
    }

    public void setIsVinExist(String isVinExist) {
        IsVinExist = isVinExist;
    }

    /**
     * Creates the list on first use so callers need not initialise it; duplicates are kept, so
     * adding the same VIN twice stores two entries.
     */
    public void addVehicleDetail(VehicleDetailModel e) {
        if(VehicleDetails == null) {
            VehicleDetails = new ArrayList<VehicleDetailModel>();
        }
        VehicleDetails.add(e);
    }

    /**
     * Linear scan with case-sensitive equals; returns false when the list or the number is null,
     * and a vehicle whose VIN is null never matches. Example: with VINs "A1" and "B2" stored, "B2"
     * returns true but "b2" returns false.
     */
    public boolean hasVinNumber(String number) {
        if(VehicleDetails != null && number != null) {
            for(VehicleDetailModel model : VehicleDetails) {
                if(number.equals(model.getVin())) {
                    return true;
                }
            }
        }
        return false;
    }
}
