/*
 * Gson-mapped response for the cancel call, where the top-level "DATA" JSON object becomes a
 * ChargingServiceRequetCancel whose seven string fields mirror lowercase JSON keys. The
 * cancel-confirm and history-remove responses reuse this nested record, so any change to it
 * changes how all three replies are read.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class ChargingServiceRequestCancelResponse extends ResponseData{

    @SerializedName("DATA")
    @Expose
    private ChargingServiceRequetCancel DATA;

    public ChargingServiceRequetCancel getDATA() {
        return DATA;
    }

    public void setDATA(ChargingServiceRequetCancel DATA) {
        this.DATA = DATA;
    }
    /**
     * A non-static inner class, so other code reaches it through the outer class name, as the
     * sibling response classes do. Every field is a String, so numeric-looking values arrive as
     * text and any conversion is up to the caller.
     */
    public class ChargingServiceRequetCancel {

        /**
         * Gson matches keys case-sensitively, so the JSON must carry "vin" and not "VIN", or this
         * field stays null.
         */
        @SerializedName("vin")
        @Expose
        private String VIN;
        @SerializedName("uid")
        @Expose
        private String UID;
        @SerializedName("uud")
        @Expose
        private String UUD;
        @SerializedName("idx")
        @Expose
        private String IDX;
        @SerializedName("type")
        @Expose
        private String TYPE;
        @SerializedName("token")
        @Expose
        private String TOKEN;
        @SerializedName("data")
        @Expose
        private String DATA;

        ChargingServiceRequetCancel() {}

        public String getVIN() {
            return VIN;
        }

        public void setVIN(String VIN) {
            this.VIN = VIN;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getUUD() {
            return UUD;
        }

        public void setUUD(String UUD) {
            this.UUD = UUD;
        }

        public String getIDX() {
            return IDX;
        }

        public void setIDX(String IDX) {
            this.IDX = IDX;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getTOKEN() {
            return TOKEN;
        }

        public void setTOKEN(String TOKEN) {
            this.TOKEN = TOKEN;
        }

        public String getDATA() {
            return DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

    }
}
