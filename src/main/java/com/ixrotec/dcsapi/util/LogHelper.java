/*
 * Sends log messages to two independent outputs: an SLF4J logger when file-save mode is on, and
 * Android's Log when show-log mode is on. One shared instance is created on first use. Both modes
 * start off, so nothing is written until a setter turns one on.
 */
package com.ixrotec.dcsapi.util;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHelper {
    private Logger _logback = LoggerFactory.getLogger(LogHelper.class);
    private static LogHelper instance;

    private boolean isFileSaveMode = false;
    private boolean isShowLogMode = true;

    /**
     * Both flags end up false, which overrides the true given to isShowLogMode where it is
     * declared.
     */
    private LogHelper() {
        isFileSaveMode = false;
        isShowLogMode = false;
    }

    /**
     * LogHelper 싱글톤 객체.
     */
    public static LogHelper getInstance() {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    /**
     * Log 저장 여부
     */
    public void setFileSaveMode(boolean isFileSave) {
        this.isFileSaveMode = isFileSave;
    }

    /**
     * Log를 Console에 표시할지 여부.
     */
    public void setShowLogMode(boolean isShowLog) {
        this.isShowLogMode = isShowLog;
    }

    /**
     * The SLF4J line joins tag and message with a comma and a space, while the error, info and
     * warn methods join them with nothing in between.
     */
    public void logDebug(String _class, String _message) {
        if (isFileSaveMode) {
            this._logback.debug(_class + ", " + _message);
        }
        if (isShowLogMode) {
            Log.d(_class, _message);
        }
    }

    public void logError(String _class, String _message) {
        if (isFileSaveMode) {
            this._logback.error(_class + _message);
        }
        if (isShowLogMode) {
            Log.e(_class, _message);
        }
    }

    public void logInfo(String _class, String _message) {
        if (isFileSaveMode) {
            this._logback.info(_class + _message);
        }
        if (isShowLogMode) {
            Log.i(_class, _message);
        }
    }

    public void logWarn(String _class, String _message) {
        if (isFileSaveMode) {
            this._logback.warn(_class + _message);
        }
        if (isShowLogMode) {
            Log.w(_class, _message);
        }
    }
}
