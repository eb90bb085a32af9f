package com.ixrotec.dcsapi.model.update.utils;

/**
 * Outcome of an update: SUCCESS when something was sent, NONE when the module was already up to
 * date, FAIL otherwise, with the error code of the last failure.
 */
public enum UpdateResult {
    SUCCESS,
    FAIL,
    NONE;

    private int errorCode = 0;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
