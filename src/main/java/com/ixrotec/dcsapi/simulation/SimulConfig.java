package com.ixrotec.dcsapi.simulation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings of the simulation mode (GlobalConstant.isSimulationMode): the values that
 * SimulationDrive and the FCS worker report instead of the vehicle's. They are read from
 * CONFIG_FILE_NAME in CONFIG_DIR_PATH (key=value lines); when that file is missing, load() writes
 * it with the defaults below, so that it can be edited.
 */
public class SimulConfig {
    public static final String CONFIG_FILE_NAME = "simul_config.txt";

    public static String EXT_SDCARD_ROOT = "";
    public static String CONFIG_DIR_PATH = "";

    private static final String[][] DEFAULTS = {
            {"driveinfo_speed", "60"}, {"driveinfo_fuel_efficiency", "12.5"},
            {"pattern_drive_idling", "10"}, {"pattern_drive_stop", "5"}, {"pattern_drive_braking", "5"},
            {"pattern_drive_coasting", "10"}, {"pattern_drive_driving", "70"},
            {"pattern_speed_0", "5"}, {"pattern_speed_1", "5"}, {"pattern_speed_2", "10"}, {"pattern_speed_3", "10"},
            {"pattern_speed_4", "15"}, {"pattern_speed_5", "15"}, {"pattern_speed_6", "10"}, {"pattern_speed_7", "10"},
            {"pattern_speed_8", "5"}, {"pattern_speed_9", "5"}, {"pattern_speed_10", "3"}, {"pattern_speed_11", "3"},
            {"pattern_speed_12", "2"}, {"pattern_speed_13", "1"}, {"pattern_speed_14", "1"}, {"pattern_speed_15", "0"},
            {"KEY_CORNERING", "0"}, {"KEY_PROTOCOL_VER", "3"}, {"KEY_RPM_MAX", "3200"}, {"KEY_RPM_AVER", "1800"},
            {"KEY_FUEL_TOTAL", "2000"}, {"KEY_SPEED_MAX", "110"}, {"KEY_SPEED_AVER", "55"},
            {"door_fl", "0"}, {"door_fr", "0"}, {"door_rl", "0"}, {"door_rr", "0"}, {"door_bonnet", "0"}, {"door_trunk", "0"},
            {"tpms_fl", "220"}, {"tpms_fr", "220"}, {"tpms_rl", "230"}, {"tpms_rr", "230"},
            {"tire_fl_temper", "25"}, {"tire_fr_temper", "25"}, {"tire_rl_temper", "26"}, {"tire_rr_temper", "26"},
            {"fcs_auto", "5"},
    };

    private static final Properties values = defaults();

    private static Properties defaults() {
        Properties properties = new Properties();
        for (String[] entry : DEFAULTS) {
            properties.setProperty(entry[0], entry[1]);
        }
        return properties;
    }

    /**
     * Reads the config file over the defaults; writes the defaults out first when it is missing.
     */
    public static synchronized boolean load() {
        File file = new File(CONFIG_DIR_PATH, CONFIG_FILE_NAME);
        if (!file.isFile()) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                defaults().store(out, "simulation mode values");
            } catch (IOException e) {
                return false;
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static synchronized String getValueFromKey(String key) {
        return values.getProperty(key);
    }
}
