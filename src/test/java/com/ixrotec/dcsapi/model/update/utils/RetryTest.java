package com.ixrotec.dcsapi.model.update.utils;

import static org.junit.Assert.assertEquals;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The retry rule of updates: a retryable failure runs the update again up to the attempt count,
 * a plain failure ends it at once with its error code.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {

    private int calls;

    private IUpdateOperation<UpdateResult> failing(final int retryableFailures, final int errorCode) {
        return new IUpdateOperation<UpdateResult>() {
            @Override
            public UpdateResult perform() throws UpdateFailException, UpdateFailAndRetryException {
                calls++;
                if (calls <= retryableFailures) {
                    throw new UpdateFailAndRetryException();
                }
                if (errorCode != 0) {
                    UpdateFailException e = new UpdateFailException();
                    e.setErrorCode(errorCode);
                    throw e;
                }
                return UpdateResult.SUCCESS;
            }
        };
    }

    @Test
    public void retryableFailureIsRetriedUntilItSucceeds() throws Exception {
        assertEquals(UpdateResult.SUCCESS, new Retry<UpdateResult>(failing(2, 0), 3, 1).perform());
        assertEquals(3, calls);
    }

    @Test
    public void retriesStopAtTheAttemptCount() throws Exception {
        assertEquals(UpdateResult.FAIL, new Retry<UpdateResult>(failing(10, 0), 3, 1).perform());
        assertEquals(3, calls);
    }

    @Test
    public void plainFailureIsNotRetried() throws Exception {
        UpdateResult result = new Retry<UpdateResult>(failing(0, 4), 3, 1).perform();
        assertEquals(UpdateResult.FAIL, result);
        assertEquals(4, result.getErrorCode());
        assertEquals(1, calls);
    }
}
