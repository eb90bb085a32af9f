/*
 * Holds the parsed reply to an accident list request: a numeric RESULT code and a list of accident
 * entries. Each field is mapped from an upper-case JSON key through Gson's SerializedName.
 * fromJson is the entry point: it turns a JSON string into an instance, or yields null if Gson
 * throws.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccidentListHandlerResponse {
    /**
     * Expose only has an effect with a Gson built using excludeFieldsWithoutExposeAnnotation.
     * fromJson uses a plain Gson, so every field is read whether or not it is annotated.
     */
    @Expose
    @SerializedName("RESULT")
    private Integer RESULT;
    @Expose
    @SerializedName("DATA")
    private ArrayList<Data> DATA;

    public Integer getRESULT() {
        return RESULT;
    }

    public void setRESULT(Integer RESULT) {
        this.RESULT = RESULT;
    }

    public ArrayList<Data> getDATA() {
        return DATA;
    }

    public void setDATA(ArrayList<Data> DATA) {
        this.DATA = DATA;
    }
    /**
     * Returns null after printing the stack trace when parsing throws, for example on malformed
     * JSON. A null or empty string also yields null, because Gson returns null for both, so every
     * caller must null-check before reading RESULT or DATA.
     */
    public static AccidentListHandlerResponse fromJson(String json) {
        AccidentListHandlerResponse accidentListHandlerResponse = null;

        try {
            Gson gson = new Gson();
            accidentListHandlerResponse = gson.fromJson(json, AccidentListHandlerResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return accidentListHandlerResponse;
    }

    /**
     * One accident entry in the list. The coordinates are nullable Double values, so a missing key
     * stays null instead of becoming 0.0.
     */
    public class Data {
        @Expose
        @SerializedName("IDX")
        private Integer IDX;
        @Expose
        @SerializedName("ACCDATE")
        private String ACCDATE;
        @Expose
        @SerializedName("LATITUDE")
        private Double LATITUDE;
        @Expose
        @SerializedName("LONGITUDE")
        private Double LONGITUDE;
        @Expose
        @SerializedName("ACCADDRESS")
        private String ACCADDRESS;
        @Expose
        @SerializedName("VIN")
        private String VIN;
        @Expose
        @SerializedName("CREDTM")
        private String CREDTM;

        public Integer getIDX() {
            return IDX;
        }

        public void setIDX(Integer IDX) {
            this.IDX = IDX;
        }

        public String getACCDATE() {
            return ACCDATE;
        }

        public void setACCDATE(String ACCDATE) {
            this.ACCDATE = ACCDATE;
        }

        public Double getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(Double LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public Double getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(Double LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public String getACCADDRESS() {
            return ACCADDRESS;
        }

        public void setACCADDRESS(String ACCADDRESS) {
            this.ACCADDRESS = ACCADDRESS;
        }

        public String getVIN() {
            return VIN;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        public String getCREDTM() {
            return CREDTM;
        }

        public void setCREDTM(String CREDTM) {
            this.CREDTM = CREDTM;
        }
    }
}
