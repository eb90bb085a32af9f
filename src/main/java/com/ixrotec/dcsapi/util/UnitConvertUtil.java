package com.ixrotec.dcsapi.util;

import com.ixrotec.dcsapi.global.GlobalConstant;

/**
 * The user's display units. Fuel efficiency ids: "111" km/l (as the dongle reports it), "222"
 * l/100km. Pressure ids: "11" kPa, "35" psi, any other (e.g. "16") bar, kept in GlobalConstant.pressureUnit.
 */
public class UnitConvertUtil {
    public static final String FUEL_EFFICIENCY_KML = "111";
    public static final String FUEL_EFFICIENCY_L100KM = "222";

    private static String fuelEfficiencyUnit = FUEL_EFFICIENCY_KML;

    public static void setFuelEfficiencyUnit(String unitId) {
        fuelEfficiencyUnit = FUEL_EFFICIENCY_L100KM.equals(unitId) ? FUEL_EFFICIENCY_L100KM : FUEL_EFFICIENCY_KML;
    }

    public static String getFuelEfficiencyUnit() {
        return FUEL_EFFICIENCY_L100KM.equals(fuelEfficiencyUnit) ? "L/100km" : "km/\u2113";
    }

    /**
     * A km/l value in the chosen unit; 0 km/l stays 0 in l/100km.
     */
    public static float convertFuelEfficiency(float kmPerLiter) {
        if (FUEL_EFFICIENCY_L100KM.equals(fuelEfficiencyUnit)) {
            return kmPerLiter > 0 ? 100f / kmPerLiter : 0f;
        }
        return kmPerLiter;
    }

    public static void setPressure(String pressureId) {
        if ("11".equals(pressureId)) {
            GlobalConstant.pressureUnit = "kPa";
        } else if ("35".equals(pressureId)) {
            GlobalConstant.pressureUnit = "psi";
        } else {
            GlobalConstant.pressureUnit = "bar";
        }
    }
}
