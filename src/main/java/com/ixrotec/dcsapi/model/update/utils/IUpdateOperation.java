package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;

/**
 * One update run, which Retry can repeat.
 *
 * @param <T> 반환값(UpdateResult)
 */
public interface IUpdateOperation<T> {
    T perform() throws UpdateFailException, UpdateFailAndRetryException;
}
