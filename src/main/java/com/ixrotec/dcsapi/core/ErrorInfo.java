package com.ixrotec.dcsapi.core;

/**
 * An error reported to the app in place of a result: a code, a message and optional data.
 */
public class ErrorInfo {
    private String errorCode;
    private String errorMsg;
    private Object errorObj;

    public ErrorInfo(String errorCode, String errorMsg, Object errorObj) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.errorObj = errorObj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getErrorObj() {
        return errorObj;
    }
}
