/*
 * Checks RbPreference and the helpers around it. Values written through one instance must be read
 * back by a new instance on the same context. Missing keys must give fixed defaults. Unit choices
 * must be stored as IDs. The time-formatting rules of HmDateUtil are pinned with worked seconds.
 */
package com.welvara.autolink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvara.autolink.ui.config.manager.UnitConvertManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RbPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes through one instance and reads through a second one, so the values must live in
     * shared storage and not in the instance.
     */
    @Test
    public void settingsWrittenByOneInstanceAreReadByTheNext() {
        RbPreference pref = new RbPreference(context);
        pref.put("SETTING", "OK");
        pref.setVinNumber("TESTVIN0000000000");
        pref.setHistoryDriveType(RbPreference.BUSINESS_DRIVE_TYPE, "client visit");
        pref.setTodayPatternServerArrayList(new ArrayList<>(Arrays.asList(3, 1, 4)));
        PrefDriveInfoUtil.setEndDriveAddr(context, "Main Street 1");
        PrefDriveInfoUtil.setEndAccidentAddr(context, "Ring Road 5");

        RbPreference restarted = new RbPreference(context);
        assertTrue(restarted.userSettingCheck());
        assertEquals("TESTVIN0000000000", restarted.getVinNumber());
        // BUSINESS_DRIVE_TYPE is read back as the string "business", and the comment given with it
        // is stored as the history comment.
        assertEquals("business", restarted.getHistoryDriveType());
        assertEquals("client visit", restarted.getHistoryComment());
        assertEquals(Arrays.asList(3, 1, 4), restarted.getTodayPatternServerArrayList());
        assertEquals("Main Street 1", PrefDriveInfoUtil.getEndDriveAddr(context));
        assertEquals("Ring Road 5", PrefDriveInfoUtil.getEndAccidentAddr(context));
    }

    @Test
    public void missingSettingsGiveTheirDefaults() {
        RbPreference pref = new RbPreference(context);
        // A new install has no "SETTING" value, so the setup counts as not done.
        assertFalse(pref.userSettingCheck());
        assertEquals(13, pref.getBluetoothState());
        assertEquals(-1, pref.getChargingServiceRequestIdx());
        assertEquals(-1f, pref.getTirePressureFrontLeft(), 0f);
        // Hard braking is kept as a string whose default parses to 0.
        assertEquals(0, Integer.parseInt(pref.getHardBraking()));
        assertTrue(pref.getTodayServerArrayList().isEmpty());

        // Only some values of "SETTING" count as done: "OK" does, in the test above, while
        // "AROUND" does not.
        pref.put("SETTING", "AROUND");
        assertFalse(pref.userSettingCheck());
    }

    @Test
    public void unitChoicesAreStoredAsTheirIds() {
        // Before anything is saved, the fuel-efficiency choice reads 0.
        assertEquals(0, UnitConvertManager.getFuelEfficiencyValue(context));
        UnitConvertManager.saveFuelEfficiencyValue(context, 1);
        UnitConvertManager.savePressureValue(context, 2);

        RbPreference pref = new RbPreference(context);
        // Choice 1 for fuel efficiency is stored as ID 222, and choice 2 for pressure as ID 35.
        assertEquals(222, pref.getUnitConvertID());
        assertEquals(35, pref.getPressureID());
        assertEquals(1, UnitConvertManager.getFuelEfficiencyValue(context));
    }

    @Test
    public void dateRulesOfTheDriveScreens() {
        // 3661 s is 1 h, 1 min and 1 s. gethhmmss pads each part to two digits, while getDayTime
        // does not pad.
        assertEquals("01:01:01", HmDateUtil.gethhmmss(3661));
        assertEquals("1:1:1", HmDateUtil.getDayTime(3661));
        // For 3600 s, getDayTime gives only the hour part followed by a colon, with no minutes or
        // seconds.
        assertEquals("1:", HmDateUtil.getDayTime(3600));
        // The start 10:00:00 plus 1860 s (31 min) gives the end 10:31.
        assertEquals("10:31", HmDateUtil.getEndTime("20240115100000", 1860));
        // 119 s gives 1 minute, so the seconds are cut off and not rounded.
        assertEquals(1, HmDateUtil.convertSecondsToMinutes(119));
    }
}
