package com.ixrotec.dcsapi.model.update.exception;

/**
 * An update step failed in a way that a new attempt may fix (no reply, a refused packet), so Retry
 * runs the operation again.
 */
public class UpdateFailAndRetryException extends UpdateExcpetion {
}
