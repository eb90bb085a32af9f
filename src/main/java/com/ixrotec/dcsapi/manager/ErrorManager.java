package com.ixrotec.dcsapi.manager;

import android.content.Context;

import com.ixrotec.dcsapi.core.Controller;
import com.ixrotec.dcsapi.core.ErrorInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * Reports a failed request to the app: the request name comes back through Controller's result
 * event with the error as its data and "FAIL" as its result.
 */
public class ErrorManager {
    private static final String FAIL = "FAIL";
    private static ErrorManager errorManager = null;
    private Context context;

    private ErrorManager(Context context) {
        this.context = context;
    }

    public static ErrorManager getInstance(Context context) {
        if (errorManager == null) {
            errorManager = new ErrorManager(context);
        }
        return errorManager;
    }

    public void processError(String reqComm, ErrorInfo errorInfo) {
        LogHelper.getInstance().logError("dcsError", "[ErrorManager] " + reqComm + " : " + errorInfo.getErrorCode());
        Controller.getInstance(context).createEvent(null, reqComm, errorInfo, FAIL);
    }

    public void processError(String reqComm, String errorData) {
        LogHelper.getInstance().logError("dcsError", "[ErrorManager] " + reqComm + " : " + errorData);
        Controller.getInstance(context).createEvent(null, reqComm, errorData, FAIL);
    }
}
