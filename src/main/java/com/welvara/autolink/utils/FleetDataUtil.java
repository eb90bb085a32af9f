/*
 * Builds one JSON snapshot of the current trip and vehicle state and appends it to a text file
 * kept per VIN. getFleetDataForSendServer reads accumulated trip figures from RbPreference and
 * merges them with the live DriveInfo, EvStateInfo, ETCInfo and VehicleStateInfo arguments. It
 * then hands the serialised object to saveFileOfFleetData, which finds or creates a .txt file
 * whose name starts with the VIN and appends the record. The JSON is filled in two separate try
 * blocks. A failure in the first keeps the keys already put, and the vehicle-state keys and the
 * file write still run.
 */
package com.welvara.autolink.utils;

import android.content.Context;

import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;

import java.io.File;

import org.json.JSONObject;

public class FleetDataUtil {

    private static final String LOG_TAG = "AutoLink";

    private Context mContext;
    /**
     * Preference store created in the constructor from the same context. It is the source of every
     * accumulated trip value and of the VIN used in the folder path and the file names.
     */
    RbPreference pref;


    public FleetDataUtil(Context context) {
        this.mContext = context;
        pref = new RbPreference(mContext);
    }

    /**
     * Has no return value; its only result is the record written to disk. speed, rpm and fuelScore
     * are copied straight into cur_speed, cur_rpm and fuelscore, and ecoscore is left out when
     * ecoScore is null. Any of the four info objects may be null, in which case their keys get
     * zero or empty defaults.
     */
    public void getFleetDataForSendServer(String userkey, int fuelScore, int speed, int rpm, String ecoScore, DriveInfo driveInfo, ETCInfo etcInfo, EvStateInfo evStateInfo, VehicleStateInfo vehicleStateInfo) {

        JSONObject object = new JSONObject();
        JSONObject drivePatternJSONObj = new JSONObject();
        JSONObject speedJSONObj = new JSONObject();
        try {

            HmDateUtil.getCurrentDateTimeAddMilsec();
            // These parses throw NumberFormatException on a non-numeric stored string. That jumps
            // to the outer catch, so every key after the failing point in this block is missing
            // from the record, while the vehicle-state block and the save still run.
            float odoMeterValue = Float.parseFloat(pref.getOdometerTrip());//주행거리
            int drivingTime = Integer.parseInt(pref.getCurrentDriving());//주행시간
            float calculatedFuelEfficiency = Float.parseFloat(pref.getFuelEfficiency());//예상연비
            float fuelConsumption = pref.getFuelTot();//연료소비량
            float startOdometerTrip = Float.parseFloat(pref.getStartOdometer());//시작할때 자동차의 구동거리
            String createTime = HmDateUtil.getCurrentDate(); //fleet data 생성시간
            // Rounds to at most two decimals by formatting and parsing back, e.g. 12.3456 becomes
            // "12.35" and then 12.35. This rounded value is sent as vm and is also used for CO2.
            float specialFuelEfficiency = Float.parseFloat(DecimalUtil.getDecimalFormat("0.##").format(calculatedFuelEfficiency));//fleet data 만들때의 계산된 연비
            Float.parseFloat(pref.getOdometer());//세션생성후부터 멈출 때까지 주행거리
            // Unlike the other preference parses, a bad protocol version is caught locally. It
            // stays 0, so the record is still built, using the five-bucket speed layout.
            int protocolVersion = 0;//Fleet data protocol version. 초기값 0 설정
            try {
                protocolVersion = Integer.parseInt(pref.getProtocolVersion());
            } catch (Exception e) {
                LogHelper.getInstance().logError("AutoLink", "fleetData, get protocol version Exception : " + e.toString());
            }

            LogHelper.getInstance().logError("AutoLink", "fleetData, get protocol version0 : " + protocolVersion);
            LogHelper.getInstance().logError("AutoLink", "fleetData, get protocol version1 : " + pref.getProtocolVersion());


            // Speed buckets 0 to 4 are always read. Buckets 5 to 15 are read and sent only when
            // protocolVersion is above 0, which gives 16 keys "0" to "15" instead of 5.
            int totSpeed0 = pref.getIntValue("current_totSpeed0", 0);
            int totSpeed1 = pref.getIntValue("current_totSpeed1", 0);
            int totSpeed2 = pref.getIntValue("current_totSpeed2", 0);
            int totSpeed3 = pref.getIntValue("current_totSpeed3", 0);
            int totSpeed4 = pref.getIntValue("current_totSpeed4", 0);
            int totSpeed5 = 0;
            int totSpeed6 = 0;
            int totSpeed7 = 0;
            int totSpeed8 = 0;
            int totSpeed9 = 0;
            int totSpeed10 = 0;
            int totSpeed11 = 0;
            int totSpeed12 = 0;
            int totSpeed13 = 0;
            int totSpeed14 = 0;
            int totSpeed15 = 0;
            if (protocolVersion > 0) {
                totSpeed5 = pref.getIntValue("current_totSpeed5", 0);
                totSpeed6 = pref.getIntValue("current_totSpeed6", 0);
                totSpeed7 = pref.getIntValue("current_totSpeed7", 0);
                totSpeed8 = pref.getIntValue("current_totSpeed8", 0);
                totSpeed9 = pref.getIntValue("current_totSpeed9", 0);
                totSpeed10 = pref.getIntValue("current_totSpeed10", 0);
                totSpeed11 = pref.getIntValue("current_totSpeed11", 0);
                totSpeed12 = pref.getIntValue("current_totSpeed12", 0);
                totSpeed13 = pref.getIntValue("current_totSpeed13", 0);
                totSpeed14 = pref.getIntValue("current_totSpeed14", 0);
                totSpeed15 = pref.getIntValue("current_totSpeed15", 0);
            }

            // These totSpeed0x variables are read from the current_totPattern keys and are sent in
            // drivepattern, not in speed.
            int totSpeed00 = pref.getIntValue("current_totPattern0", 0);
            int totSpeed01 = pref.getIntValue("current_totPattern1", 0);
            int totSpeed02 = pref.getIntValue("current_totPattern2", 0);
            int totSpeed03 = pref.getIntValue("current_totPattern3", 0);
            int totSpeed04 = pref.getIntValue("current_totPattern4", 0);
            int maxSpeed = Integer.parseInt(pref.getCurrentMaxSpeed());
            int avgSpeed = Integer.parseInt(pref.getCurrentAvgSpeed());
            int maxRpm = Integer.parseInt(pref.getCurrentMaxRpm());
            int avgRpm = Integer.parseInt(pref.getCurrentAvgRpm());
            int rapidSpeedUp = Integer.parseInt(pref.getCurrentRapidAccel());
            int rapidStop = Integer.parseInt(pref.getCurrentHardBraking());
            int corneringSafety = Integer.parseInt(pref.getCurrentCornering());
            // CO2 is derived from the stored trip odometer, the rounded efficiency, the fuel
            // consumed and the stored fuel value and type. When vc_code is "0005" it is forced to
            // 0.
            float tmpCo2 = GasUtil.getCO2(mContext, Float.parseFloat(pref.getOdometer()), specialFuelEfficiency, fuelConsumption, GasUtil.getFuelValue(mContext), GasUtil.getFuelType(mContext));
            if (pref.getValue("vc_code", "").equals("0005")) tmpCo2 = 0;
            float co2 = tmpCo2;
            double momentFuelConsum = 0.0;
            String gearPosition = "";
            int brakePosition = 0;
            int accelPosition = 0;
            String engineOn = "Y";
            if (driveInfo != null) {
                momentFuelConsum = driveInfo.get_dMomentUseFule();
                brakePosition = driveInfo.get_iBrakePedal();
                gearPosition = driveInfo.get_strGearMode();
                accelPosition = driveInfo.get_iAccelPos();

                // engineOn becomes "N" only when both RPM and engine-ready are zero or below, e.g.
                // RPM 0 with ready 1 still gives "Y". Without driveInfo it stays "Y".
                if (driveInfo.get_iRPM() <= 0 && driveInfo.get_iEngineReady() <= 0)
                    engineOn = "N";
                else engineOn = "Y";
            }

            drivePatternJSONObj.put("0", totSpeed00);
            drivePatternJSONObj.put("1", totSpeed01);
            drivePatternJSONObj.put("2", totSpeed02);
            drivePatternJSONObj.put("3", totSpeed03);
            drivePatternJSONObj.put("4", totSpeed04);

            speedJSONObj.put("0", totSpeed0);
            speedJSONObj.put("1", totSpeed1);
            speedJSONObj.put("2", totSpeed2);
            speedJSONObj.put("3", totSpeed3);
            speedJSONObj.put("4", totSpeed4);
            if (protocolVersion > 0) {
                speedJSONObj.put("5", totSpeed5);
                speedJSONObj.put("6", totSpeed6);
                speedJSONObj.put("7", totSpeed7);
                speedJSONObj.put("8", totSpeed8);
                speedJSONObj.put("9", totSpeed9);
                speedJSONObj.put("10", totSpeed10);
                speedJSONObj.put("11", totSpeed11);
                speedJSONObj.put("12", totSpeed12);
                speedJSONObj.put("13", totSpeed13);
                speedJSONObj.put("14", totSpeed14);
                speedJSONObj.put("15", totSpeed15);
            }


            object.put("vm", specialFuelEfficiency);
            // The cast truncates toward zero, e.g. 1234.9 is sent as 1234.
            object.put("odo", (int) odoMeterValue);
            object.put("drivetime", drivingTime);
            object.put("drivepattern", drivePatternJSONObj);
            object.put("speed", speedJSONObj);
            object.put("key", userkey);
            // starttime and endtime both carry this single creation time, while the stored trip
            // bounds go out separately as stime and etime.
            object.put("starttime", createTime);
            object.put("endtime", createTime);
            object.put("fuelconsume", fuelConsumption);
            object.put("maxspeed", maxSpeed);
            object.put("avgspeed", avgSpeed);
            object.put("maxrpm", maxRpm);
            object.put("avgrpm", avgRpm);
            object.put("rpdaccele", rapidSpeedUp);
            object.put("hadbraking", rapidStop);

            // The version name gets an "A" prefix, e.g. "2.1.0" is sent as "A2.1.0".
            object.put("appver", "A" + AppSettings.getAppVersionName(mContext));
            object.put("resver", AutoLinkModuleUtils.getVersionFromFile(FilePathInfo.getResCurInfoPath(mContext)));
            object.put("frmver", MultiLanguageUtil.changeBidiFommatString(AutoLinkModuleUtils.getFirmVersionFromFile(FilePathInfo.getFirmCurInfoPath(mContext))));
            object.put("mdbver", MultiLanguageUtil.changeBidiFommatString(AutoLinkModuleUtils.getVersionFromFile(FilePathInfo.getDBCurInfoUrl(mContext))));


            object.put("drivdist", pref.getOdometer());
            // The stored drive type defaults to the personal constant, so an unset type is sent as
            // "P". Any other stored value is sent as "B".
            object.put("curtype", RbPreference.PERSONAL_DRIVE_TYPE.equals(pref.getDriveType(RbPreference.PERSONAL_DRIVE_TYPE)) ? "P" : "B");
            object.put("stime", pref.getStartTime());
            object.put("etime", pref.getEndTime());

            // co2 and cornering are sent as strings, unlike the numeric trip fields above.
            object.put("co2", String.valueOf(co2));
            object.put("cornering", String.valueOf(corneringSafety));


            LogHelper.getInstance().logDebug(LOG_TAG, "vc code : " + pref.getValue("vc_code", "") + ", battery : " + pref.getBatteryValueEv() + ", fuel : " + pref.getFuelLevel());
            // The same vc_code check as the CO2 override decides the source of remaingas. "0005"
            // takes the stored battery value, and any other code takes the stored fuel level.
            if (pref.getValue("vc_code", "").equals("0005")) {
                object.put("remaingas", String.valueOf(pref.getBatteryValueEv()));
                LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, put remain batt : " + pref.getBatteryValueEv());
            } else {
                object.put("remaingas", String.valueOf(pref.getFuelLevel()));
                LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, put remain fuel : " + pref.getFuelLevel());
            }


            object.put("start_odo", String.valueOf(startOdometerTrip));
            object.put("cur_speed", speed);
            object.put("cur_rpm", rpm);
            object.put("engineon", engineOn);
            if (ecoScore != null) object.put("ecoscore", ecoScore);
            object.put("fuelscore", fuelScore);

            float engine_driving_time = 0;
            int moter_rpm = 0;
            double regene_energy = 0.0;
            // EV fields are copied only when evStateInfo exists and its accumulated charge is
            // non-zero; otherwise they stay 0. The second block applies the same guard.
            if (evStateInfo != null && evStateInfo.getAccumulBattCharged() != 0) {
                engine_driving_time = evStateInfo.getEngineTime();
                moter_rpm = evStateInfo.getMoterRevolution();
                regene_energy = evStateInfo.getRegeneBrakingEnergy();
            }
            object.put("instcomsumtion", momentFuelConsum);//순간연비
            object.put("brakeposition", brakePosition);//브레이크 Pedal
            object.put("gearposition", gearPosition);//기어 Mode
            object.put("accelposition", accelPosition);// 엑셀 Position
            object.put("enginedrivingtime", engine_driving_time);//ev에서 사용하는 엔진구동시간
            object.put("moterrpm", moter_rpm);//ev에서 사용하는 모터회전수
            object.put("regeneenergy", regene_energy);//ev에서 사용하는 회생에너지량

            // Safety-score keys appear only when LocaleUtil.isSafetyScore() is true. Without
            // etcInfo they are the string "0", while with etcInfo they are whatever its getters
            // return.
            if (LocaleUtil.isSafetyScore()) {
                try {
                    //안전점수경진대회 관련 정보.
                    if (etcInfo != null) {
                        object.put("brst_acc_cnt", etcInfo.getAccelerationHC()); //급가속 횟수
                        object.put("brst_dec_cnt", etcInfo.getRetardationHC());   //급감속 횟수
                        object.put("strt_brst_acc_cnt", etcInfo.getSuddenStartAccelHC());//급출발 횟수

                    } else {
                        object.put("brst_acc_cnt", "0");   // 급가속 횟수
                        object.put("brst_dec_cnt", "0");   // 급감속 횟수
                        object.put("strt_brst_acc_cnt", "0");   // 급출발 횟수
                    }
                } catch (Exception e) {
                    LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, get safety score Exception : " + e.toString());
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError(LOG_TAG, "fleet data make json object Exception : " + e.toString());
        }

        LogHelper.getInstance().logDebug("NJH", "fleetData, object : " + object.toString());

        // Runs even when the first block failed, so the vehicle-state keys are added to whatever
        // the object already holds.
        try {
            float tpms_FL = 0;
            float tpms_FR = 0;
            float tpms_RL = 0;
            float tpms_RR = 0;
            int headLamp = 0;
            int brakeLamp_L = 0;
            int brakeLamp_R = 0;
            int door_FL = 0;
            int door_FR = 0;
            int door_RL = 0;
            int door_RR = 0;
            int door_bonnet = 0;
            int door_trunk = 0;
            float batteryV = 0;
            if (vehicleStateInfo != null) {
                tpms_FL = vehicleStateInfo.get_iPressure_FL();
                tpms_FR = vehicleStateInfo.get_iPressure_FR();
                tpms_RL = vehicleStateInfo.get_iPressure_RL();
                tpms_RR = vehicleStateInfo.get_iPressure_RR();
                // Pressure scaling depends on the unit setting. Setting 1 divides by 0.01, so 2.5
                // becomes 250. Setting 2 divides by 0.145038, so 32 becomes about 220.6. Any other
                // setting sends the raw value.
                if (UnitConvertManager.getPressureValue() == 1) {
                    tpms_FL = tpms_FL / 0.01F;
                    tpms_FR = tpms_FR / 0.01F;
                    tpms_RL = tpms_RL / 0.01F;
                    tpms_RR = tpms_RR / 0.01F;
                } else if (UnitConvertManager.getPressureValue() == 2) {
                    tpms_FL = tpms_FL / 0.145038F;
                    tpms_FR = tpms_FR / 0.145038F;
                    tpms_RL = tpms_RL / 0.145038F;
                    tpms_RR = tpms_RR / 0.145038F;
                }

                headLamp = vehicleStateInfo.get_iHeadLamp();
                brakeLamp_L = vehicleStateInfo.get_iBreakLamp_L();
                brakeLamp_R = vehicleStateInfo.get_iBreakLamp_R();
                door_FL = vehicleStateInfo.get_iDoor_FL();
                door_FR = vehicleStateInfo.get_iDoor_FR();
                door_RL = vehicleStateInfo.get_iDoor_RL();
                door_RR = vehicleStateInfo.get_iDoor_RR();
                door_bonnet = vehicleStateInfo.get_iUcBonnect();
                door_trunk = vehicleStateInfo.get_iTailgate();
                batteryV = vehicleStateInfo.get_iBatteryV();
            }

            float intComsumtion = 0;
            float highBetteryI = 0;
            float highBetteryV = 0;
            int highBetterySoh = 0;
            float accumualCharged = 0;
            int elecChargeCount = 0;
            int elecChargeTime = 0;
            int elecChargeCondition = 0;
            if (evStateInfo != null && evStateInfo.getAccumulBattCharged() != 0) {
                highBetteryI = evStateInfo.getBattPack_Current();
                highBetteryV = evStateInfo.getBattPack_Voltage();
                highBetterySoh = evStateInfo.getEvMainBatt_Health();
                accumualCharged = evStateInfo.getAccumulBattCharged();
                elecChargeCount = evStateInfo.getEvMainBatt_Charge_Count();
                elecChargeTime = evStateInfo.getEvMainBatt_Charge_T_time();
                elecChargeCondition = evStateInfo.getEvMainBatt_Charge_state();
            }
            if (driveInfo != null) {
                // accumdischarged takes the DriveInfo power value. It does not depend on the EV
                // guard above, so it is filled whenever driveInfo is present.
                intComsumtion = driveInfo.get_iPower();
                LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, accum1 : " + intComsumtion);
            }

            object.put("tpms_FL", tpms_FL);
            object.put("tpms_FR", tpms_FR);
            object.put("tpms_RL", tpms_RL);
            object.put("tpms_RR", tpms_RR);
            object.put("headlamp", headLamp);
            object.put("brakelamp_L", brakeLamp_L);
            object.put("brakelamp_R", brakeLamp_R);
            object.put("door_FL", door_FL);
            object.put("door_FR", door_FR);
            object.put("door_RL", door_RL);
            object.put("door_RR", door_RR);
            object.put("door_bonnet", door_bonnet);
            object.put("door_trunk", door_trunk);

            object.put("highbettery_I", highBetteryI);
            object.put("highbettery_V", highBetteryV);
            object.put("highbettery_soh", highBetterySoh);
            object.put("lowbattery_V", batteryV);
            object.put("accumcharged", accumualCharged);
            object.put("elecchargecount", elecChargeCount);
            object.put("elecchargetime", elecChargeTime);
            object.put("elecchargecondition", elecChargeCondition);
            object.put("accumdischarged", intComsumtion);
        } catch (Exception e) {
            LogHelper.getInstance().logError(LOG_TAG, "fleetData, get vehicle status Exception : " + e.toString());
        }

        LogHelper.getInstance().logDebug("NJH", "fleetData, object2 : " + object.toString());
        // The VIN is substituted into the path format. The whole object is saved even if either
        // block stopped part-way.
        saveFileOfFleetData(String.format(DcsConst.getFleetDataFilePath(mContext), pref.getVinNumber()), object.toString());
    }

    /**
     * Creates the folder when it is missing. If the path exists but is not a directory, nothing is
     * written and no error is logged.
     */
    private void saveFileOfFleetData(String path, String message) {


        File folder = new File(path);
        if (!folder.exists()) {
            LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, create folder path2!!");
            folder.mkdirs();
        }
        if (folder.isDirectory()) {
            File[] fileList = folder.listFiles();
            try {
                final String searchFileName = existsTxtFile(fileList);
                // An empty name means no matching file exists. A new VIN_datetime.txt is then
                // created and gets "[" before the record. Later calls append "," plus the record,
                // so the file grows as "[{...},{...}".
                if (searchFileName.isEmpty()) {
                    final String fileName = pref.getVinNumber() + "_" + HmDateUtil.getCurrentDateTime() + ".txt";
                    File txtFile = new File(path + fileName);
                    LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, create file name : " + txtFile.getAbsolutePath());
                    boolean result = txtFile.createNewFile();
                    LogHelper.getInstance().logDebug(LOG_TAG, "fleetData, create file is OK? : " + result);
                    FileControl.addToFile(path, fileName, "[", true);
                    FileControl.addToFile(path, fileName, message, true);

                } else {
                    FileControl.addToFile(path, searchFileName, "," + message, true);
                }


            } catch (Exception e) {
                LogHelper.getInstance().logError(LOG_TAG, "fleetData, save file Exception : " + e.toString());
            }

        }

    }

    /**
     * Returns the name of a file that starts with the VIN and ends in .txt, or an empty string
     * when none matches. With several matches the last one in the listing wins, and listFiles
     * gives no guaranteed order.
     */
    private String existsTxtFile(File[] fileList) {
        String fileName = "";
        for (File tempFile : fileList) {
            final String tempName = tempFile.getName();
            if (tempName.startsWith(pref.getVinNumber()) && tempName.endsWith(".txt")) {
                fileName = tempName;
            }
        }
        return fileName;
    }


}
