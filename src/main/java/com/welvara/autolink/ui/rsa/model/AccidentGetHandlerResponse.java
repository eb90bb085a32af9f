/*
 * Gson model for the reply to an accident-assist fetch: an Integer RESULT and a DATA object
 * holding the main record plus driver, people and photo lists. fromJson makes a fresh Gson and
 * parses a reply string into this class, filling the nested Data through its annotated fields.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccidentGetHandlerResponse {

    /**
     * Integer wrapper, so a reply without RESULT leaves it null; use equals or a null check before
     * unboxing.
     */
    @SerializedName("RESULT")
    @Expose
    private Integer RESULT;
    @SerializedName("DATA")
    @Expose
    private Data DATA;

    public Integer getRESULT() {
        return RESULT;
    }

    public void setRESULT(Integer RESULT) {
        this.RESULT = RESULT;
    }

    public Data getDATA() {
        return DATA;
    }

    public void setDATA(Data DATA) {
        this.DATA = DATA;
    }

    /**
     * Inner class with the same four payload keys that AccidentHandlerSaveUpdateRequest sends, so
     * objects read here can be handed to its setters.
     */
    public class Data {

        @SerializedName("AccidentAssistMain")
        @Expose
        private AccidentAssistMain accidentAssistMain;
        /**
         * Each list stays null, not empty, when its key is absent from the reply.
         */
        @SerializedName("AccidentAssistDriver")
        @Expose
        public ArrayList<AccidentAssistDriver> accidentAssistDriver;
        @SerializedName("AccidentAssistPeople")
        @Expose
        public ArrayList<AccidentAssistPeople> accidentAssistPeople;
        @SerializedName("AccidentAssistPhoto")
        @Expose
        private ArrayList<AccidentAssistPhoto> accidentAssistPhoto;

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

        public void setAccidentAssistPhoto(ArrayList<AccidentAssistPhoto> accidentAssistPhoto) {
            this.accidentAssistPhoto = accidentAssistPhoto;
        }

    }

    static public AccidentGetHandlerResponse fromJson(String json) {
        Gson gson = new Gson();
        // A null json string gives a null result and malformed text throws JsonSyntaxException, so
        // callers must handle both.
        AccidentGetHandlerResponse response = gson.fromJson(json, AccidentGetHandlerResponse.class);
        return response;
    }
}
