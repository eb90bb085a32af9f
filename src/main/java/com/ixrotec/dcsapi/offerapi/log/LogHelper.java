/*
 * Routes tagged log messages either to Android logcat or to an SLF4J logger, from one lazily
 * created shared instance. The choice depends on a LogMode plus two boolean flags set by callers
 * such as the DcsDeviceCtrl constructor. Logcat wins when both outputs apply, and nothing is
 * written when neither does. clearLogFile separately empties a log folder by deleting and
 * recreating it.
 */
package com.ixrotec.dcsapi.offerapi.log;

import android.util.Log;

import com.ixrotec.dcsapi.util.FileFolderHelper;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogHelper {
  private static LogHelper instance = null;
  private Logger logger;
  private LogMode logMode;
  private boolean isFileSaveMode;
  private boolean isShowLogMode;

  private LogHelper() {
    this.logger = LoggerFactory.getLogger(LogHelper.class);
    // Starts with all output off until a caller sets a mode or flag.
    this.logMode = LogMode.NONE;
    this.isFileSaveMode = false;
    this.isShowLogMode = false;
  }

  public static LogHelper getInstance() {
    if (instance == null) {
      instance = new LogHelper();
    }
    return instance;
  }

  public void setFileSaveMode(boolean isFileSaveMode) {
    this.isFileSaveMode = isFileSaveMode;
  }

  public void setShowLogMode(boolean isShowLogMode) {
    this.isShowLogMode = isShowLogMode;
  }

  public void setLogMode(LogMode logMode) {
    this.logMode = logMode;
  }

  public void clearLogFile(String logFileFolderPath) {
    if (FileFolderHelper.isFolderExist(logFileFolderPath)) {
      FileFolderHelper.deleteFolder(new File(logFileFolderPath));
    }
    // Recreated in either case, so the path ends up as an existing empty folder.
    FileFolderHelper.makeFolder(new File(logFileFolderPath));
  }

  public void logDebug(String tag, String logMessage) {
    try {
      // Logcat is checked first, so with show and save both enabled only logcat is written.
      // Example: mode NONE, show false, save true sends "[devtrace] msg" to the SLF4J logger.
      if (this.logMode == LogMode.SHOW_MODE || this.isShowLogMode) {
        Log.d(tag, logMessage);
      } else if (this.logMode == LogMode.SAVE_MODE || this.isFileSaveMode) {
        logger.debug(String.format("[%s] %s", tag, logMessage));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Same routing as logDebug, at error level.
   */
  public void logError(String tag, String logMessage) {
    try {
      if (this.logMode == LogMode.SHOW_MODE || this.isShowLogMode) {
        Log.e(tag,logMessage);
      } else if (this.logMode == LogMode.SAVE_MODE || this.isFileSaveMode) {
        logger.error(String.format("[%s] %s", tag, logMessage));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void logInfo(String tag, String logMessage) {
    try {
      if (this.logMode == LogMode.SHOW_MODE || this.isShowLogMode) {
        Log.i(tag,logMessage);
      } else if (this.logMode == LogMode.SAVE_MODE || this.isFileSaveMode) {
        logger.info(String.format("[%s] %s", tag, logMessage));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void logWarn(String tag, String logMessage) {
    try {
      if (this.logMode == LogMode.SHOW_MODE || this.isShowLogMode) {
        Log.w(tag,logMessage);
      } else if (this.logMode == LogMode.SAVE_MODE || this.isFileSaveMode) {
        logger.warn(String.format("[%s] %s", tag, logMessage));
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
