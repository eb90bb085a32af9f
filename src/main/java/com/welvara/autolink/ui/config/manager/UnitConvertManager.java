/*
 * Static helpers for the unit settings screen. They build the display lists of unit names and map
 * a list position (0, 1 or 2) to and from a stored unit ID. A choice is saved both to RbPreference
 * and to UnitConvertUtil. Fuel efficiency reads its current value back from preferences, while
 * pressure reads the global GlobalConstant.pressureUnit string. The positions named KPA and BAR
 * are also used as fuel efficiency positions, so the order of items in each list must match these
 * constants.
 */
package com.welvara.autolink.ui.config.manager;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.welvara.autolink.ui.config.model.UnitSettingModel;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

public class UnitConvertManager {

    /**
     * Position 0 is km/ℓ and position 1 is L/100km, which the fuel efficiency get and save methods
     * map to IDs 111 and 222. Each name passes through changeBidiFommatString before display.
     */
    public static List<UnitSettingModel> getFuelEfficiencyItems() {
        List<UnitSettingModel> unitList = new ArrayList<>();
        unitList.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString("km/\u2113")));
        unitList.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString("L/100km")));
        return unitList;
    }

    /**
     * Position 0 is kPa, 1 is bar and 2 is psi, matching KPA, BAR and PSI.
     */
    public static List<UnitSettingModel> getPressureItems() {
        List<UnitSettingModel> unitList = new ArrayList<>();
        unitList.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString("kPa")));
        unitList.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString("bar")));
        unitList.add(new UnitSettingModel(MultiLanguageUtil.changeBidiFommatString("psi")));
        return unitList;
    }

    private static final int KPA = 0;
    private static final int BAR = 1;
    private static final int PSI = 2;

    /**
     * Maps the stored ID to a list position: 111 gives 0 and 222 gives 1. Any other value,
     * including one never saved, falls back to 0.
     */
    public static int getFuelEfficiencyValue(Context context){
        int nunitConveytID = new RbPreference(context).getUnitConvertID();
        switch (nunitConveytID){
            case 111: return KPA;
            case 222: return BAR;
            default: return KPA;
        }
    }
    /**
     * Inverse of the mapping above: position 0 stores 111 and 1 stores 222. Any other position
     * keeps the starting value 111. The ID is written to preferences and also passed as a decimal
     * string such as "222" to UnitConvertUtil.
     */
    public static void saveFuelEfficiencyValue(Context context, int fuelEfficiencyUnit) {
        int unitConvertID = 111;
        switch (fuelEfficiencyUnit){
            case KPA: unitConvertID = 111; break;
            case BAR: unitConvertID = 222; break;
        }
        new RbPreference(context).setUnitConvertID(unitConvertID);
        UnitConvertUtil.setFuelEfficiencyUnit(String.valueOf(unitConvertID));
    }

    /**
     * Matches the global unit string without regard to case, so "BAR" gives 1. A null or unknown
     * string gives 0, because equalsIgnoreCase called on a literal returns false for null.
     */
    public static int getPressureValue(){
        String pressure = GlobalConstant.pressureUnit;
        if("kPa".equalsIgnoreCase(pressure)){
            return KPA;
        }else if("bar".equalsIgnoreCase(pressure)){
            return BAR;
        }else if("psi".equalsIgnoreCase(pressure)){
            return PSI;
        }else{
        return KPA;
        }
    }

    /** A kPa reading in the pressure unit set, scaled as the tyre page scales it. */
    public static float fromKpa(float kpa) {
        // getPressureValue may be evaluated twice, reading the global each time. Example: 250 kPa
        // becomes 2.5 with bar, 36.2595 with psi, and stays 250 otherwise.
        return kpa * (getPressureValue() == BAR ? 0.01f : getPressureValue() == PSI ? 0.145038f : 1f);
    }
    /**
     * Position 0 stores pressure ID 11, 1 stores 16 and 2 stores 35; any other position keeps 11.
     * The ID is saved to preferences and passed as a string to UnitConvertUtil.setPressure.
     */
    public static void savePressureValue(Context context, int pressureUnit) {
        int pressureId = 11;
        switch (pressureUnit){
            case KPA: pressureId = 11; break;
            case BAR: pressureId = 16; break;
            case PSI: pressureId = 35; break;
        }
        new RbPreference(context).setPressureId(pressureId);
        UnitConvertUtil.setPressure(String.valueOf(pressureId));
    }


}
