package com.ixrotec.dcsapi.offerapi;

/**
 * Command 리스트를 정의 하기 위한 상수 클래스
 */

public class DcsAPICmdList {
	/*Import Command Interface*/
	/**
	 * Drive information을 읽기 위한 command
	 */
	public static final String READ_DRIVE_INFO = "READ_DRIVE_INFO";

	/**
	 * Drive information을 읽기 시작 하기 위한 command
	 */
	public static final String START_DRIVE_INFO = "START_DRIVE_INFO";

	/**
	 * Drive information 읽기를 멈추기 위한 command
	 */
	public static final String STOP_DRIVE_INFO = "STOP_DRIVE_INFO";

	/**
	 * saved data를 읽어 오기 위한 command
	 */
	public static final String READ_SAVED_DATA = "READ_SAVED_DATA";

	/**
	 * 차량인증 하기 위한 command
	 */
	public static final String VCI_CERTIFICATION = "VCI_CERTIFICATION";

	/**
	 * 차량인증을 시작 하기 위한 command
	 */
	public static final String START_VCI_CERTIFICATION = "START_VCI_CERTIFICATION";

	/**
	 * 차량 상태 확인을 시작 하기 위한 command
	 */
	public static final String CHECK_VEHICLE_STATUS_START = "CHECK_VEHICLE_STATUS_START";

	/**
	 * 차량 상태 확인 결과 값을 받기 위한 command
	 */
	public static final String CHECK_VEHICLE_STATUS_RESULT = "CHECK_VEHICLE_STATUS_RESULT";

	/**
	 * 차량 상태를 확인 하기 위한 command
	 */
	public static final String CHECK_VEHICLE_STATUS = "CHECK_VEHICLE_STATUS";

	/**
	 * 차량의 VIN을 자동으로 읽어오기 위한 command
	 */
	public static final String READ_AUTOVIN = "READ_AUTOVIN";

	/**
	 * Vehicle 정보를 보내기 위한 command
	 */
	public static final String SEND_VEHICLEINFO = "SEND_VEHICLEINFO";

	/**
	 * 차량 정보를 읽어오기 위한 command
	 */
	public static final String READ_VEHICLE_INFO = "READ_VEHICLE_INFO";

	/**
	 * 지원되는 제어 기능을 확인하기 위한 command
	 */
	public static final String CHECK_SUPPORTED_CONTROL = "CHECK_SUPPORTED_CONTROL";

	/**
	 * VIN을 잠그기 위한 command
	 */
	public static final String LOCK_VIN = "LOCK_VIN";

	/**
	 * 차량의 문 잠금 상태를 체크 하기 위한 command
	 */
	public static final String CHECK_DOOR_LOCK_STATUS = "CHECK_DOOR_LOCK_STATUS";

	/**
	 * 차량의 문 잠금 해제 상태를 체크 하기 위한 command
	 */
	public static final String CHECK_DOOR_UNLOCK_STATUS = "CHECK_DOOR_UNLOCK_STATUS";

	/**
	 * 차량의 문을 잠그기 위한 command
	 */
	public static final String DOOR_LOCK = "DOOR_LOCK";

	/**
	 * 차량의 문을 잠금 해제 하기 위한 command
	 */
	public static final String DOOR_UNLOCK = "DOOR_UNLOCK";

	/**
	 * 모듈의 VIN을 지우기 위한 command
	 */
	public static final String CLEAR_MODULE_VIN = "CLEAR_MODULE_VIN";

	/**
	 * 차량의 시동을 거는 command
	 */
	public static final String ENGINE_ON = "ENGINE_ON";

	/**
	 * 차량의 시동을 끄는 command
	 */
	public static final String ENGINE_OFF = "ENGINE_OFF";

	/**
	 * 차량의 램프를 켜기 위한 command
	 */
	public static final String LAMP_ON = "LAMP_ON";

	/**
	 * 차량의 비상등과 경적을 위한 command
	 */
	public static final String DO_HAZARD_HORN = "DO_HAZARD_HORN";

	/**
	 * 차량의 비상등을 켜기 위한 command
	 */
	public static final String DO_HAZARD_ON = "DO_HAZARD_ON";

	/**
	 * 차량의 비상등을 끄기 위한 command
	 */
	public static final String DO_HAZARD_OFF = "DO_HAZARD_OFF";

	/**
	 * 비상등을 위한 command
	 */
	public static final String DO_HAZARD = "DO_HAZARD";

	/**
	 * Create FW LOG command
	 */
	public static final String FW_LOG = "FW_LOG";

	/**
	 * Send Set service type
	 */
	public static final String SET_SERVICE_TYPE = "SET_SERVICE_TYPE";

	/**
	 * Send Set Odometer data
	 */
	public static final String SET_ODOMETER = "SET_ODOMETER";

    /**
     * Read Odometer data
     */
    public static final String GET_ODOMETER = "GET_ODOMETER";

    /**
	 * SET GPS LOCATION Data
	 */
	public static final String SET_GPS_LOCATION = "SET_GPS_LOCATION";

	/**
	 * SET IS Fleet Premium
	 */
	public static final String SET_IS_FLEET_PREMIUM = "SET_IS_FLEET_PREMIUM";


	/**
	 * SET Vehicle info
	 */
	public static final String SET_VEHICLE_INFO = "SET_VEHICLE_INFO";

	/* Status */
	/**
	 * Module Active
	 */
	public static final String MODULE_ACTIVE = "MODULE_ACTIVE";

	/**
	 * Start HW UPDATE
	 */
	public static final String START_UPDATE_HW = "START_UPDATE_HW";

	/**
	 * Start FW UPDATE
	 */
	public static final String START_UPDATE_FW = "START_UPDATE_FW";

	/**
	 * Start DB UPDATE
	 */
	public static final String START_UPDATE_DB = "START_UPDATE_DB";

    /**
     * Start ALL UPDATE
     */
    public static final String START_UPDATE_ALL = "START_UPDATE_ALL";

	/**
	 * Create test saved data
	 */
	public static final String TEST_MAKE_SAVEDATA = "TEST_MAKE_SAVEDATA";

	/**
	 * Show DB Version (test)
	 */
	public static final String TEST_SHOW_DB_VERSION = "TEST_SHOW_DB_VERSION";

	/*	RESULT COMMAND	*/
	/**
	 * Reset vci 보내기
	 */
	public static final String RESET_VCI = "RESET_VCI";
	/**
	 * Complete setting command
	 */
	public static final String COMPLETE_SETTING = "COMPLETE_SETTING";

	/**
	 * Show UPDATING Status
	 */
	public static final String SHOW_UPDATING_STATUS = "SHOW_UPDATING_STATUS";
	/**
	 * FW update completed
	 */
	public static final String COMPLETED_FW = "COMPLETED_FW";

	/**
	 * Send command HW Check
	 */
	public static final String HARDWARE_CHECK = "HARDWARE_CHECK";

	/**
	 * Complete update command
	 */
	public static final String COMPLETE_UPDATE = "COMPLETE_UPDATE";

	/*Show Command Interface*/
	/**
	 * Get module type
	 */
	public static final String GET_MODULE_TYPE = "GET_MODULE_TYPE";

	/* App fw file download url */
    public static final String READ_MODULE_FW_URL = "READ_MODULE_FW_URL";

	/* App fw file download url */
	public static final String SET_MODULE_FW_URL = "SET_MODULE_FW_URL";

	/* Module FW Version Read */
	public static final String READ_MODULE_FW_VERSION = "READ_MODULE_FW_VERSION";

    /* Module BT FW Version Read */
    public static final String READ_MODULE_BT_FW_VERSION = "READ_MODULE_BT_FW_VERSION";

	/* Module FW Version Set */
	public static final String SET_MODULE_FW_VERSION = "SET_MODULE_FW_VERSION";

	/* Module FW Version Init */
	public static final String INIT_MODULE_FW_VERSION = "INIT_MODULE_FW_VERSION";

	/* Module FW Version Result */
	public static final String RESULT_FOR_FW_SET = "RESULT_FOR_FW_SET";

	/* Show Module DB Version */
	public static final String READ_MODULE_DB_VERSION = "READ_MODULE_DB_VERSION";

	/* Show FW Log */
	public static final String READ_FW_LOG = "READ_FW_LOG";

	/* Report Update Progress */
	public static final String REPORT_UPDATE_PROGRESS = "REPORT_UPDATE_PROGRESS";

    /**
     * From here on, constants have no doc comment and no section marker. The headings above
     * ("Status", "RESULT COMMAND") do not describe them.
     */
    public static final String COMPLETED_FCS = "COMPLETED_FCS";

    /**
     * Each value is the same text as its field name. Commands travel as these strings
     * (CmdArgs.setReqComm takes one), so two fields with the same value could not be told apart. A
     * value must stay unique across the class.
     */
    public static final String READ_HIDDEN_SERIAL = "READ_HIDDEN_SERIAL";
	/**
	 * Read DTC
	 */
	public static final String READ_DTC = "READ_DTC";

	public static final String READ_MODULE_FW_LOG = "READ_MODULE_FW_LOG";

	public static final String READ_MODULE_FW_ALL_VERSION = "READ_MODULE_FW_ALL_VERSION";

	public static final String SET_MODULE_TYPE = "SET_MODULE_TYPE";

	public static final String READ_LOCK_VIN = "READ_LOCK_VIN";

	public static final String READ_EV_INFO = "READ_EV_INFO";

	public static final String READ_ETC_INFO = "READ_ETC_INFO";

	public static final String READ_PREMIUM_MODULE_INFO = "READ_PREMIUM_MODULE_INFO";

	public static final String OTC_INSPECTION = "OTC_INSPECTION";

	public static final String START_UPDATE_CANFD_ALL = "START_UPDATE_CANFD_ALL";

	public static final String READ_CANFD_DATA = "READ_CANFD_DATA";

	public static final String SET_CONFIG_DEBUG_TYPE = "SET_CONFIG_DEBUG_TYPE";

	public static final String SET_HW_ENABLE = "SET_HW_ENABLE";

	public static final String SENSER_INIT = "SENSER_INIT";

	public static final String TEST_SHOW_FW_VERSION = "TEST_SHOW_FW_VERSION";

	public static final String READ_REMOTE_CONTROL_INFO = "READ_REMOTE_CONTROL_INFO";

	public static final String PRODUCTMODE_COMMANDRESPONSE_DISPLAY = "PRODUCTMODE_COMMANDRESPONSE_DISPLAY";

	public static final String PRODUCTMODE_COMMANDRESPONSE_RESULT = "PRODUCTMODE_COMMANDRESPONSE_RESULT";

	public static final String PRODUCT_TPMS_TEST = "PRODUCT_TPMS_TEST";

	public static final String NETWORK_CHECK_FAIL = "NETWORK_CHECK_FAIL";

	public static final String CHECK_ENGINE_STATUS = "CHECK_ENGINE_STATUS";

	public static final String READ_MODULE_SERIAL_NUMBER = "READ_MODULE_SERIAL_NUMBER";

	public static final String SET_MODULE_SERIAL_NUMBER = "SET_MODULE_SERIAL_NUMBER";

	/**
	 * START_FCS and STOP_FCS sit together here, while COMPLETED_FCS is declared further up. Keep
	 * the three strings distinct if any is renamed.
	 */
	public static final String START_FCS = "START_FCS";
	public static final String STOP_FCS = "STOP_FCS";

	public static final String NETWORK_CHECK_STATUS = "NETWORK_CHECK_STATUS";

	/**
	 * ModuleSleepTimer raises this when its 30-minute countdown runs out. It first disconnects
	 * without auto-connect, then sends this through Controller.createEvent with
	 * EngineStatusModel's class name as the model name and null param and result.
	 */
	public static final String PREVENT_DISCHARGE_EVENT = "PREVENT_DISCHARGE_EVENT";

	public static final String REMOTE_CONTROL = "REMOTE_CONTROL";

	public static final String START_FW_UPDATE = "START_FW_UPDATE";

    public static final String VEHICLE_AVAIL_INFO = "VEHICLE_AVAIL_INFO";

    public static final String UNLOCK_VIN = "UNLOCK_VIN";

    public static final String CHANGE_APN = "CHANGE_APN";

	public static final String RECOVERY_VERSION_CHECK = "RECOVERY_VERSION_CHECK";

	public static final String RECOVERY_ALL_UPDATE = "RECOVERY_ALL_UPDATE";
}
