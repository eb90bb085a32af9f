package com.ixrotec.dcsapi.model.update.exception;

/**
 * Base of the update failures that the update processes throw and Retry sorts out.
 */
public class UpdateExcpetion extends Exception {
}
