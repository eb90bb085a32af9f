package com.ixrotec.dcsapi.offerapi.log;

/**
 * Where LogHelper sends its lines: nowhere, to logcat, or to the log file.
 */
public enum LogMode {
    NONE,
    SHOW_MODE,
    SAVE_MODE
}
