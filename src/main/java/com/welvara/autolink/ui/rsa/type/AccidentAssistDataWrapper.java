/*
 * Models one accident assist record as JSON: a result code, a log index, and a nested DATA object
 * with main details plus lists of drivers, other people and photos. With no SerializedName, each
 * public field name must match its JSON key exactly. fromJson and toString convert between the
 * object and JSON with a default Gson.
 */
package com.welvara.autolink.ui.rsa.type;

import com.google.gson.Gson;

import java.util.List;

public class AccidentAssistDataWrapper {
    /**
     * RESULT and LogIdx are primitives, so a missing key leaves them 0, unlike the nullable Double
     * and Boolean fields in AccidentAssistMainData.
     */
    public int RESULT;
    public AccidentAssistData DATA;
    public int LogIdx;

    /**
     * Unlike AccidentListHandlerResponse.fromJson, nothing is caught here, so malformed JSON
     * throws to the caller; null or empty input returns null.
     */
    public static AccidentAssistDataWrapper fromJson(String json) {

        Gson gson = new Gson();
        AccidentAssistDataWrapper data = gson.fromJson(json, AccidentAssistDataWrapper.class);

        return data;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        // Produces the JSON form, including the nested lists; default Gson leaves out fields that
        // are null.
        return gson.toJson(this);
    }

    public class AccidentAssistData {
        public String uid;
        public String uud;
        public String vin;
        public AccidentAssistMainData AccidentAssistMain;
        public List<AccidentAssistDriverData> AccidentAssistDriver;
        public List<AccidentAssistPeopleData> AccidentAssistPeople;
        public List<AccidentAssistPhotoData> AccidentAssistPhoto;
    }

    public class AccidentAssistPhotoData {
        public int IDX;
        public String FNAME;
        public String FSIZE;
        public String SNAME;
        public int TSIZE;
        public String TNAME;
    }

    public class AccidentAssistPeopleData {
        public int IDX;
        public String FIRSTNAME;
        public String LASTNAME;
        public String PEOPLETYPE;
        public String MOBILE;
        public String REGIONSTATE;
        public String POSTCODE;
        public String MEMO;
    }

    public class AccidentAssistDriverData {
        public int IDX;
        public String FIRSTNAME;
        public String LASTNAME;
        /**
         * The field name is the JSON key as spelled, so renaming it would stop that value from
         * mapping.
         */
        public String LICENCENUMER;
        public String MOBILE;
        public String REGIONSTATE;
        public String POSTCODE;
        public String VEHICLETYPE;
        public String VEHICLESALE;
        public String VEHICLEMODEL;
        public String PLATENUMBER;
    }

    public class AccidentAssistMainData {
        public String CORPCODE;
        public int IDX;
        public String PLATENUMBER;
        public String VIN;
        public String ACCDATE;
        public Double LATITUDE;
        public Double LONGITUDE;
        public String ACCADDRESS;
        public String WHATHAPPEND;
        public String MEMO;
        public int ODOMETER;
        public String LICENCENUMER;
        public String USERID;
        public Boolean SENDYN;
        public String CREDTM;
    }
}
