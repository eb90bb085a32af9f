/*
 * Computes fuel savings and CO2 reduction figures for a trip from vehicle spec data. The spec
 * lookups read MODELCODE, YEAR and ENGINECODE from RbPreference and query VehicleSpec.sqlite under
 * the DCS root path. The two history lookups query dcs.sqlite by VIN instead. Each lookup opens
 * and closes its own HmDBHandler, so no connection is shared between calls. getFuelSaving chains
 * getDefaultPriceLiter and getFuelValue, each opening the spec database again. Most lookup
 * failures are caught and replaced by fixed defaults, null or zero.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.util.Log;

import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;

/**
 * This class was created for the acquisition of gas information.
 */
public class GasUtil {
    Context mContext;

    HmDBHandler dbHandler = null;
    /**
     * The formula depends on the locale: one branch is based only on consumption figures, the
     * other on a default fuel price. The result stays 0 whenever a guard fails or an exception is
     * caught.
     */
    public static float getFuelSaving(Context context, String price, float distance, float consumption, float total_fuel_consumption) {
        float fuelsaving = 0.0f;

        // Expands to distance / total_fuel_consumption - consumption. For example, total 0.1,
        // distance 20 and consumption 1.5 give (10 - 0.075) * 20 = 198.5.
        if (LocaleUtil.isIndia() || LocaleUtil.isSingapore() || LocaleUtil.isPanama()) { //kmpl로 표시

            if (total_fuel_consumption != 0 && distance > 0 && total_fuel_consumption > 0)
                fuelsaving = (1 / total_fuel_consumption - (consumption / distance)) * distance;//연비만 사용하는 경우  fuel saving 구하는 공식

        } else { // L per 100km로 표시

            try {
                // A non-numeric default price throws NumberFormatException, which the empty catch
                // turns into a saving of 0.
                float default_price = Float.parseFloat(GasUtil.getDefaultPriceLiter(context));
                if (GasUtil.getFuelValue(context) != 0) {
                    // Equals fuelPrice * distance - consumption * default_price. For example,
                    // price 1.5, fuel value 15, distance 30 and consumption 2 give 0.1 * 30 - 3 =
                    // 0.
                    float fuelPrice = default_price / GasUtil.getFuelValue(context);
                    if (distance > 0)
                        fuelsaving = (fuelPrice - ((consumption * default_price) / distance)) * distance;
                }
            } catch (Exception e) {
            }
        }

        return fuelsaving;
    }

    /**
     * 탄소 배출 저감량 핸들링
     */
    public static float getCO2(Context context, float averageSpeed, float consumption, float distance, float total_fuel_consumption, String fuel_type) {
        // Combines a per-model CO2 value from the spec database with trip figures. Stays 0 when
        // the lookup yields null or an empty string.
        float carSavingc02 = 0f;
        String save = "";
        float tmpCarSavingC02 = 0f;

        // 탄소 배출 저감량 계산을 위해서는 ModelCode가 필요함
        HmDBHandler db = null;
        RbPreference mSp = new RbPreference(context);
        // The handler is opened before the try, so only failures of the query itself are caught
        // and logged here.
        db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/specdb/VehicleSpec.sqlite");
        try {

            Log.d("AutoLink", "modelcode : " + mSp.getValue("MODELCODE", "") +
                            ", year : " + mSp.getValue("YEAR", "") +
                            ", enginecode : " + mSp.getValue("ENGINECODE", "") +
                            ", country code : " + "IN" +
                            ", type is AT");

            // The country code "IN" and type "AT" are fixed, so the same row is requested whatever
            // the device locale.
            save = db.getCO2Value(
                    mSp.getValue("MODELCODE", ""),
                    mSp.getValue("YEAR", ""),
                    mSp.getValue("ENGINECODE", ""),
                    "IN",
                    "AT");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        if (save != null && !save.isEmpty()) {
            tmpCarSavingC02 = Float.parseFloat(save);

            // Simplifies to value * total_fuel_consumption / consumption * averageSpeed. Average
            // speeds below 0.3 or a zero consumption fall through to the per-fuel ratio instead.
            if (consumption != 0 && !(averageSpeed < (float) 0.3)) {
                carSavingc02 = tmpCarSavingC02 * (100 / consumption) / (100 / total_fuel_consumption) * averageSpeed;
            } else {
                // "D" and "L" pick their own ratios, and any other code keeps the default. For
                // example, "D" over a distance of 10 gives 27.9357 before rounding.
                float ratio = 2.25918f; // 가솔린
                switch (fuel_type) {
                    case "D":
                        ratio = 2.79357f;
                        break;
                    case "L":
                        ratio = 3.96268f; // LPG
                        break;
                    case "G":
                    default:
                        break;
                }
                carSavingc02 = ratio * distance;
            }
            // Rounds to one decimal, so 27.9357 becomes 27.9. Non-positive results become 0.
            carSavingc02 = setFirstDigitRound(carSavingc02);
        }

        return carSavingc02;
    }

    /**
     * Returns the spec value for the stored model, year and engine code. getFuelSaving divides by
     * it and guards against a zero result.
     */
    public static float getFuelValue(Context context) {
        HmDBHandler db = null;
        try {
            RbPreference mSp = new RbPreference(context);
            db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/specdb/VehicleSpec.sqlite");
            return db.getFuelValue(
                    mSp.getValue("MODELCODE", ""),
                    mSp.getValue("YEAR", ""),
                    mSp.getValue("ENGINECODE", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // Fixed fallback returned whenever opening or querying the spec database throws.
            return (float) (13.15);
        } finally {
            if (db != null)
                db.close();
        }
    }

    /**
     * 차량의 엔진타입을 반환하는 메소드
     */
    public static String getFuelType(Context context) {
        // Looks up the engine type with the same fixed "IN"/"AT" keys as getCO2. Only an exception
        // makes execution reach the "G" fallback below.
        HmDBHandler db = null;
        RbPreference mSp = new RbPreference(context);
        try {
            db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/specdb/VehicleSpec.sqlite");
            return db.getEngineType(
                    mSp.getValue("MODELCODE", ""),
                    mSp.getValue("YEAR", ""),
                    mSp.getValue("ENGINECODE", ""),
                    "IN",
                    "AT");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return "G"; // 가솔린임
    }

    /**
     * 직전 주행 이력을 조회
     */
    private static DataRecord getPrevDriveHist(Context context, String endTime) {
        // Returns the most recent drive-history record for the stored VIN relative to endTime, or
        // null if the query throws.
        DataRecord dr = null;
        HmDBHandler localdb = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/dcs.sqlite");
        RbPreference mSp = new RbPreference(context);
        try {
            dr = localdb.getPrevTop1DriveHist(mSp.getVinNumber(), endTime);
            return dr;
        } catch (Exception e) {
            return null;
        } finally {
            if (localdb != null)
                localdb.close();
        }
    }

    /**
     * Returns the default price per litre as a string for getFuelSaving to parse. Here the engine
     * type is looked up with the country code "AU", unlike the other lookups.
     */
    private static String getDefaultPriceLiter(Context c) {
        String fuelType = "";
        String defPrice = "1.524";
        HmDBHandler db = null;

        db = HmDBHandler.open(c, DcsConst.getDcsRootPath(c) + "/dvci/DB/specdb/VehicleSpec.sqlite");
        RbPreference mSp = new RbPreference(c);
        try {
            fuelType = db.getEngineType(
                    mSp.getValue("MODELCODE", ""),
                    mSp.getValue("YEAR", ""),
                    mSp.getValue("ENGINECODE", ""),
                    "AU",
                    "AT");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }

        // "G" and "D" pick their prices. Any other engine type, and a failed lookup that leaves
        // fuelType as "", keeps the initial "1.524".
        switch (fuelType) {
            case "G":
                defPrice = "1.524";
                break;
            case "D":
                defPrice = "1.512";
                break;
        }
        return defPrice;
    }

    /**
     * 직전 주유 이력을 조회
     */
    private static DataRecord getPrevGasHist(Context context, String endTime) {
        // Same pattern as getPrevDriveHist, but for the latest refuelling record before endTime.
        // Returns null if the query throws.
        DataRecord dr = null;
        HmDBHandler localdb = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/dcs.sqlite");
        RbPreference mSp = new RbPreference(context);
        try {
            dr = localdb.getPrevTop1GasHist(mSp.getVinNumber(), endTime);
            return dr;
        } catch (Exception e) {
            return null;
        } finally {
            if (localdb != null)
                localdb.close();
        }
    }

    /**
     * Scales by 10, rounds half up with Math.round, then scales back. For example, 3.46 gives
     * 34.6, then 35, then 3.5. Zero and negative inputs return 0.
     */
    private static float setFirstDigitRound(float value) {
        float result = 0;
        if (value > 0) {
            double dVal = 10.0;
            Double tmpDb = (double) Math.round((double) value * dVal) / dVal;
            result = tmpDb.floatValue();
        }
        return result;
    }

    /**
     * Rounds to two decimals and formats with the default locale, so 3.14159 gives "3.14". Zero
     * returns "0.00", while negative values are still formatted.
     */
    private static String setSecondDigitRound(float value) {
        String result = "0.00";
        if (value != 0) {
            double dVal = 100.0;
            Double tmpDb = (double) Math.round((double) value * dVal) / dVal;
            result = String.format("%.2f", tmpDb.floatValue());
        }
        return result;
    }


}
