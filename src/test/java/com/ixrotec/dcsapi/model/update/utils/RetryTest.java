/*
 * Drives Retry with an operation from failing(), which throws a retryable failure on its first
 * calls, then either a plain failure with an error code or success, and counts each call in the
 * calls field. The asserts check the result, its error code and the number of calls; the last test
 * also checks PremiumUpdateService's result after an unchecked exception.
 */
package com.ixrotec.dcsapi.model.update.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.model.update.process.UpdateProcess;
import com.ixrotec.dcsapi.model.update.service.PremiumUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The retry rule of updates: a retryable failure runs the update again up to the attempt count,
 * a plain failure ends it at once with its error code.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {

    /**
     * Counts perform() calls; JUnit makes a new test instance for each test, so it starts at 0
     * each time.
     */
    private int calls;

    /**
     * Calls 1 to retryableFailures throw UpdateFailAndRetryException; later calls throw
     * UpdateFailException carrying errorCode, or return SUCCESS when errorCode is 0. Example:
     * failing(2, 0) fails twice, then succeeds on call 3.
     */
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
        // The second argument is the attempt count: three attempts cover two retryable failures
        // and the success.
        assertEquals(UpdateResult.SUCCESS, new Retry<UpdateResult>(failing(2, 0), 3, 1).perform());
        assertEquals(3, calls);
    }

    @Test
    public void retriesStopAtTheAttemptCount() throws Exception {
        // Ten retryable failures use up all three attempts, and FAIL is returned rather than an
        // exception.
        assertEquals(UpdateResult.FAIL, new Retry<UpdateResult>(failing(10, 0), 3, 1).perform());
        assertEquals(3, calls);
    }

    @Test
    public void plainFailureIsNotRetried() throws Exception {
        UpdateResult result = new Retry<UpdateResult>(failing(0, 4), 3, 1).perform();
        assertEquals(UpdateResult.FAIL, result);
        assertEquals(4, result.getErrorCode());
        // The plain failure ends the run at its first call.
        assertEquals(1, calls);
    }

    @Test
    public void aLaterFailureDoesNotCarryAnEarlierErrorCode() throws Exception {
        new Retry<UpdateResult>(failing(0, 4), 3, 1).perform();
        // Resets the counter so the next operation counts its retryable failures from its first
        // call.
        calls = 0;
        // FAIL is the same static member in both runs, so this checks that the earlier code 4 is
        // not still on it.
        assertEquals(0, new Retry<UpdateResult>(failing(10, 0), 3, 1).perform().getErrorCode());

        // calls is 3 here, above the 0 retryable failures, so this run fails plainly at once and
        // leaves code 4 behind again.
        new Retry<UpdateResult>(failing(0, 4), 3, 1).perform();
        PremiumUpdateService service = new PremiumUpdateService() {
            @Override
            protected UpdateProcess createProcess(Context context, UpdateType type) {
                return new UpdateProcess() {
                    @Override
                    public UpdateResult perform() {
                        // An unchecked exception from the process; update() still returns a
                        // result, with error code 0.
                        throw new IllegalStateException("no update file");
                    }
                };
            }
        };
        assertEquals(0, service.update(RuntimeEnvironment.getApplication(), UpdateType.DB).getErrorCode());
    }
}
