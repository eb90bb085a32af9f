/*
 * Gson-mapped response for the survey submission, where "DATA" is read into a nested
 * ChargingSurvey record. That record holds the same seven lowercase-keyed strings as the cancel
 * record, plus a comment. It is a separate type from the model-package ChargingSurvey that the
 * survey call sends.
 */
package com.welvara.autolink.ui.charging.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.model.network.ResponseData;

public class ChargingSurveyResponse extends ResponseData {
    @SerializedName("DATA")
    @Expose
    private ChargingSurvey data;

    public ChargingSurvey getData() {
        return data;
    }

    public void setData(ChargingSurvey data) {
        this.data = data;
    }

    /**
     * Package-private and non-static, so code outside this package can call getData() but cannot
     * declare a variable of the type it returns.
     */
    class ChargingSurvey {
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
        /**
         * Unlike the other keys this one is uppercase, and Gson matches names exactly, so a
         * lowercase "comment" in the JSON leaves this field null.
         */
        @SerializedName("COMMENT")
        @Expose
        private String COMMENT;
        public String getCOMMENT() {
            return COMMENT;
        }

        public void setCOMMENT(String COMMENT) {
            this.COMMENT = COMMENT;
        }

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
