/*
 * Request body combining the keys vin, uid, uud and idx with the four accident-assist sections:
 * AccidentAssistMain and lists of drivers, people and photos. Unlike the other request models it
 * has no factory, so the caller must set every field; unset ones stay null and a default Gson
 * instance omits them.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccidentHandlerSaveUpdateRequest {

    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("uud")
    @Expose
    private String uud;
    /**
     * idx is held as a String, the same type AccidentGetHandlerRequest uses for it.
     */
    @SerializedName("idx")
    @Expose
    private String idx;
    /**
     * Same keys and element types as AccidentGetHandlerResponse.Data, so a fetched record's parts
     * can be passed straight to these setters before sending.
     */
    @SerializedName("AccidentAssistMain")
    @Expose
    private AccidentAssistMain accidentAssistMain;
    @SerializedName("AccidentAssistDriver")
    @Expose
    public ArrayList<AccidentAssistDriver> accidentAssistDriver;
    @SerializedName("AccidentAssistPeople")
    @Expose
    public ArrayList<AccidentAssistPeople> accidentAssistPeople;
    @SerializedName("AccidentAssistPhoto")
    @Expose
    private ArrayList<AccidentAssistPhoto> accidentAssistPhoto;


    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUud() {
        return uud;
    }

    public void setUud(String uud) {
        this.uud = uud;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public AccidentAssistMain getAccidentAssistMain() {
        return accidentAssistMain;
    }

    public void setAccidentAssistMain(AccidentAssistMain accidentAssistMain) {
        this.accidentAssistMain = accidentAssistMain;
    }

    public ArrayList<AccidentAssistDriver> getAccidentAssistDriver() {
        return accidentAssistDriver;
    }

    public void setAccidentAssistDriver(ArrayList<AccidentAssistDriver> accidentAssistDriver) {
        this.accidentAssistDriver = accidentAssistDriver;
    }

    public ArrayList<AccidentAssistPeople> getAccidentAssistPeople() {
        return accidentAssistPeople;
    }

    public void setAccidentAssistPeople(ArrayList<AccidentAssistPeople> accidentAssistPeople) {
        this.accidentAssistPeople = accidentAssistPeople;
    }

    public ArrayList<AccidentAssistPhoto> getAccidentAssistPhoto() {
        return accidentAssistPhoto;
    }

    /**
     * The setters store the given list itself, so later changes to that list appear in the body
     * when it is serialized.
     */
    public void setAccidentAssistPhoto(ArrayList<AccidentAssistPhoto> accidentAssistPhoto) {
        this.accidentAssistPhoto = accidentAssistPhoto;
    }

}
