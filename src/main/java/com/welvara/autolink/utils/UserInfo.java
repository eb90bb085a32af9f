/*
 * Holds a user's name, birth, email, telephone number and telephone country code as plain strings.
 * Each field has its own getter and setter, which store the value as given without any check. A
 * field that has not been set reads back as null.
 */
package com.welvara.autolink.utils;

/**
 * The user's details as the user info screen saves them (PrefUserInfoUtil).
 */
public class UserInfo {

    private String name;
    private String birth;
    private String email;
    private String tel;
    private String telContryCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTelContryCode() {
        return telContryCode;
    }

    public void setTelContryCode(String telContryCode) {
        this.telContryCode = telContryCode;
    }
}
