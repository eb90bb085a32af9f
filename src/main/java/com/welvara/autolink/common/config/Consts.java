/*
 * Holds shared string constants: a module-type key plus the Bundle extra keys and values passed
 * between components.
 */
package com.welvara.autolink.common.config;

public class Consts {

    public static final String CONNECTION_MODULE_TYPE = "SET_MODULE_TYPE";

    /**
     * The private constructor stops anyone from creating instances of this constants holder.
     */
    private Consts() {
    }

    /**
     * String keys for extras placed in Android Bundles and Intents.
     */
    public static class Bundle {

        public static final String CONTENT_TITLE = "contentTitle";
        public static final String MESSAGE = "message";
        public static final String POPUP_IMG = "img";
        public static final String PUSH_NO = "idx";
        public static final String PHONE_NUMBER = "phoneNumber";
        public static final String PUSH_TYPE = "type";
        public static final String ADDRESS = "address";
        public static final String LOCATION = "location";
        public static final String REQUEST_STATUS = "requestStatus";

        public static final String REPORT = "report";

        /**
         * Constant values nested under the Bundle keys, named for push types.
         */
        public static class Value {

            public static final String PUSH_TYPE_SERVICE_REQUEST = "pushTypeServiceRequest";
            public static final String PUSH_TYPE_BATTERY_STATUS = "pushTypeBatteryStatus";
        }
    }
}
