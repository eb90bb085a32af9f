/*
 * Holds one charging service request as Gson reads it from upper-case JSON keys such as IDX or
 * REQSTATUS. It has plain getters and setters with no checks or conversion on any value.
 * Coordinates, addresses and timestamps stay as the raw strings received, so any parsing is left
 * to callers. Two nested enums turn numeric codes into English labels: Value for progress codes
 * and ReasonCode for reason codes. Each resolves a code through its own static int-to-label map,
 * which is filled on its first lookup.
 */
package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 충전서비스 요청하기 상태 모델
 */

public class RequestStatus {
    /**
     * Gson leaves a field at its Java default when its key is absent, so idx reads 0 for a
     * response without IDX.
     */
    @Expose
    @SerializedName("IDX")
    private int idx; //충전요청 인덱스

    @Expose
    @SerializedName("VINNUM")
    private String vinnum; //뷰인번호

    /**
     * Latitude and longitude are text, so any distance or map work must parse them first and
     * handle null when the key was missing.
     */
    @Expose
    @SerializedName("LATITUDE")
    private String latitude; //위도

    @Expose
    @SerializedName("LONGITUDE")
    private String longitude; //경도

    @Expose
    @SerializedName("ADDRESS")
    private String address; //주소

    @Expose
    @SerializedName("MOBILE")
    private String mobile; //모바일

    /**
     * A missing REQSTATUS leaves 0, which is the same number Value.USERREQUEST uses, so an absent
     * status cannot be told apart from that code by value alone.
     */
    @Expose
    @SerializedName("REQSTATUS")
    private int reqStatus; // 충전 요청 처리상태

    /**
     * As with reqStatus, an absent key gives 0, which equals ReasonCode.NOREASON.
     */
    @Expose
    @SerializedName("REASONCODE")
    private int reasonCode;    //0 정상 그 외 취소관련 코드

    /**
     * Unlike idx, this index is a String, so it is null rather than 0 when the key is absent.
     */
    @Expose
    @SerializedName("DRIVERIDX")
    private String driverIdx; //기사인덱스

    @Expose
    @SerializedName("FIRSTNAME")
    private String firstName; //고객 이름

    @Expose
    @SerializedName("LASTNAME")
    private String lastName;  //고객 성

    @Expose
    @SerializedName("VEHICLENAME")
    private String vehicleName; //차량이름

    /**
     * Each *Dt field keeps the server's timestamp text unparsed, and is null until the response
     * carries that key.
     */
    @Expose
    @SerializedName("REQUESTDT")
    private String requestDt; //요청시간

    @Expose
    @SerializedName("ACCEPTDT")
    private String acceptDt; //수락시간

    @Expose
    @SerializedName("DEPARTUREDT")
    private String departureDt; //출발시간

    @Expose
    @SerializedName("DEPARTURE_LATITUDE")
    private String departure_latitude; //출발위도

    @Expose
    @SerializedName("DEPARTURE_LONGITUDE")
    private String departure_longitude; //출발경도

    @Expose
    @SerializedName("DEPARTURE_ADDRESS")
    private String departure_address; //출발주소

    @Expose
    @SerializedName("ARRIVALDT")
    private String arrivalDt; //도착시간

    @Expose
    @SerializedName("DARRIVAL_LATITUDE")
    private String arrival_latitude; //도착위도

    @Expose
    @SerializedName("ARRIVAL_LONGITUDE")
    private String arrival_longitude; //도착경도

    @Expose
    @SerializedName("ARRIVAL_ADDRESS")
    private String arrival_address; //도착주소

    @Expose
    @SerializedName("CHARGINGDT")
    private String chargingDt; //충전시간

    @Expose
    @SerializedName("COMPLEATEDT")
    private String compleateDt; //완료시간

    @Expose
    @SerializedName("CANCLEDT")
    private String cancleDt; //취소시간

    /**
     * An int like idx, so it defaults to 0 when DRIVERTASKCNT is not in the JSON.
     */
    @Expose
    @SerializedName("DRIVERTASKCNT")
    private int driverTaskCnt; //현재 기사 작업수

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getVinnum() {
        return vinnum;
    }

    public void setVinnum(String vinnum) {
        this.vinnum = vinnum;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getReqStatus() {
        return reqStatus;
    }

    public void setReqStatus(int reqStatus) {
        this.reqStatus = reqStatus;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getRequestDt() {
        return requestDt;
    }

    public void setRequestDt(String requestDt) {
        this.requestDt = requestDt;
    }

    public String getAcceptDt() {
        return acceptDt;
    }

    public void setAcceptDt(String acceptDt) {
        this.acceptDt = acceptDt;
    }

    public String getDepartureDt() {
        return departureDt;
    }

    public void setDepartureDt(String departureDt) {
        this.departureDt = departureDt;
    }

    public String getDeparture_latitude() {
        return departure_latitude;
    }

    public void setDeparture_latitude(String departure_latitude) {
        this.departure_latitude = departure_latitude;
    }

    public String getDeparture_longitude() {
        return departure_longitude;
    }

    public void setDeparture_longitude(String departure_longitude) {
        this.departure_longitude = departure_longitude;
    }

    public String getDeparture_address() {
        return departure_address;
    }

    public void setDeparture_address(String departure_address) {
        this.departure_address = departure_address;
    }

    public String getArrivalDt() {
        return arrivalDt;
    }

    public void setArrivalDt(String arrivalDt) {
        this.arrivalDt = arrivalDt;
    }

    public String getArrival_latitude() {
        return arrival_latitude;
    }

    public void setArrival_latitude(String arrival_latitude) {
        this.arrival_latitude = arrival_latitude;
    }

    public String getArrival_longitude() {
        return arrival_longitude;
    }

    public void setArrival_longitude(String arrival_longitude) {
        this.arrival_longitude = arrival_longitude;
    }

    public String getArrival_address() {
        return arrival_address;
    }

    public void setArrival_address(String arrival_address) {
        this.arrival_address = arrival_address;
    }

    public String getChargingDt() {
        return chargingDt;
    }

    public void setChargingDt(String chargingDt) {
        this.chargingDt = chargingDt;
    }

    public String getCompleateDt() {
        return compleateDt;
    }

    public void setCompleateDt(String compleateDt) {
        this.compleateDt = compleateDt;
    }

    public String getCancleDt() {
        return cancleDt;
    }

    public void setCancleDt(String cancleDt) {
        this.cancleDt = cancleDt;
    }

    public String getDriverIdx() {
        return driverIdx;
    }

    public void setDriverIdx(String driverIdx) {
        this.driverIdx = driverIdx;
    }

    public int getDriverTaskCnt() {
        return driverTaskCnt;
    }

    public void setDriverTaskCnt(int driverTaskCnt) {
        this.driverTaskCnt = driverTaskCnt;
    }

    /**
     * Progress codes paired with English labels; the numbers rise in declaration order from -100
     * to 50, leaving gaps between steps, and NORMAL carries an empty label.
     */
    public enum Value {
        NORMAL(-100, ""),
        CANCEL(-1, "Canceled"),             //취소
        USERREQUEST(0, "Requested"),       //사용자의 충전요청
        WEBREQUEST(5, "Web Request"),       //사용자 - 웹의  충전 요청
        DRIVERACCEPT(10, "Driver Accepted"), //드라이버의 수락
        DRIVERDEPARTURE(20, "Driver Departure"),    //드라이버의 출발
        DRIVERARRIVAL(30, "Driver Arrival"),     //드라이버의 도착
        STARTCHARGING(40, "Start Charging"),       //충전시작
        CHARGINGCOMPLETED(50, "Complete");     //충전완료



        private int number;
        private String message;
        /**
         * Shared by every getMessage(int) call and null until the first one, which fills it once.
         */
        private static Map<Integer, String> mapping = null;

        Value(int number, String message) {
            this.number = number;
            this.message = message;
        }

        public int getNumber() {
            return number;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Builds the map on first use, then looks the code up and returns "" instead of null for
         * an unknown code. For example, 30 gives "Driver Arrival" and 15 gives "". -100 also gives
         * "" because NORMAL's label is empty, so a blank result does not distinguish an unknown
         * code from NORMAL.
         */
        public static String getMessage(int number) {
            if(mapping == null) {
                initMapping();
            }
            return mapping.get(number) == null ? "" : mapping.get(number);
        }

        /**
         * Puts every constant's number and label into a fresh map. The numbers here are all
         * distinct, so no entry replaces another; if two constants ever shared a number,
         * HashMap.put would keep the later one's label.
         */
        private static void initMapping() {
            mapping = new HashMap<>();
            for(Object object : Value.values()) {
                Value value = (Value)object;
                mapping.put(value.getNumber(), value.getMessage());
            }
        }
    }





    /**
     * Reason codes with English labels, kept apart from Value's codes. Its map is separate, so -1
     * resolves to "DuplicateCancel" here but to "Canceled" in Value.
     */
    public enum ReasonCode {
        DUPLICATECANCEL(-1, "DuplicateCancel"),                   //중복취소
        NOREASON(0, "Noreason"),                                  //그외 정상
        CANCEL(1, "Cancel"),                                      //사용자 취소
        DRIVERCANCEL_DISCONNECTION(2, "DriverCancel_Disconnection"),      //드라이버 취소 - 철수
        DRIVERCANCEL_SERVICE_PROBLEMS(3, "DriverCancel_Service_Problems"), //드라이버 취소 -서비스불가
        DRIVERCANCEL_OTHER(4, "DriverCancel_Other"),                      //드라이버 취소 - 기타
        DRIVERCANCEL_CHANGE_MIND(5, "DriverCancel_Change_Mind"),          //드라이버 취소 -마음이바뀜
        DRIVERCANCEL_PERSONAL_ISSUES(6, "DriverCancel_Personal_Issues"),  //드라이버 취소 -개인사유
        CALLCENTER_CANCEL(7 , "Callcenter_Canel"),                          //콜센터 취소
        /**
         * No constant uses 8, so ReasonCode.getMessage(8) returns "".
         */
        DRIVERCANCEL_WORKOFF(9, "DriverCancel_Workoff"),                  //드라이버 취소 - 퇴근
        CONFIRM_CANCEL(10, "Confirm_Cancel"),                               //콜센터 완료후 취소

        /**
         * Codes from 20 to 25 form a second block after the 10 above, with nothing between 11 and
         * 19.
         */
        USER_CANCEL_CHANGE_MIND(20, "Change_Mind"),                       //사용자의 마음이바뀜
        USER_CANCEL_REQUEST_NOT_ACCEPTED(21, "Request_Not_Accepted"),     //사용자 취소 - 오랜시간 매칭 안됨
        USER_CANCEL_UNABLE_CONTACT_ENGINEER(22, "Unable_Contact_Engineer"), //사용자 취소 - 연락불가
        USER_CANCEL_DISTANCE_FAR(23, "Distance_Far"),                       //사용자 취소 - 거리멈
        USER_CANCEL_OTHER(24, "Other"),                                     //사용자 취소 - 기타
        USER_CANCEL_NO_ENGINEER(25, "No_Engineer");

        private int number;
        private String message;

        /**
         * Same lazy cache as in Value, null until the first getMessage(int) call here.
         */
        private static Map<Integer, String> mapping = null;


        ReasonCode(int number, String message) {
            this.number = number;
            this.message = message;

        }

        public int getNumber() {
            return number;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Works like Value.getMessage(int): 23 gives "Distance_Far", while any number not declared
         * above, such as 8 or 15, gives "".
         */
        public static String getMessage(int number) {
            if(mapping == null) {
                initMapping();
            }
            return mapping.get(number) == null ? "" : mapping.get(number);
        }

        /**
         * Fills the map from every constant in declaration order; all numbers are distinct, so
         * each code keeps its own label.
         */
        private static void initMapping() {
            mapping = new HashMap<>();
            for(Object object : ReasonCode.values()) {
                ReasonCode reasonCode = (ReasonCode) object;
                mapping.put(reasonCode.getNumber(), reasonCode.getMessage());

            }
        }
    }





}
