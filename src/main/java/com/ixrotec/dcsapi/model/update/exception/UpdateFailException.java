/*
 * Carries an integer error code with an update failure; it stays 0 unless set.
 */
package com.ixrotec.dcsapi.model.update.exception;

public class UpdateFailException extends UpdateExcpetion {
    int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
