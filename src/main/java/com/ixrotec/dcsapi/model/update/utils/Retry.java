package com.ixrotec.dcsapi.model.update.utils;

import com.ixrotec.dcsapi.model.update.exception.UpdateFailAndRetryException;
import com.ixrotec.dcsapi.model.update.exception.UpdateFailException;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;

/**
 * 업데이트 재시도에 대한 Retry 로직
 *
 * @param <T> 반환값(UpdateResult)
 */
public final class Retry<T> implements IUpdateOperation<T> {

    private static final String TAG = "[Retry] ";

    private IUpdateOperation<T> operation;  // 업데이트시 수행할 로직(Instance)
    private int maxRetryCount;              // 업데이트 시도 횟수
    private long delay;                     // 재시도 시 Delay
    private int retryCount;                 // 처리 횟수(수행 횟수 변경시 변수 변경필요)

    /**
     * generator
     *
     * @param operation    업데이트 수행 로직
     * @param maxRetryCount 업데이트 수행 횟수
     * @param delay        업데이트 재시도 Delay
     */
    public Retry(IUpdateOperation<T> operation, int maxRetryCount, long delay) {
        this.operation = operation;
        this.maxRetryCount = maxRetryCount;
        this.delay = delay;
        // Starts at 1 so the first attempt logs as (1/max).
        this.retryCount = 1;
    }

    /**
     * 업데이트 수행 및 값 반환
     *
     * @return 수행 결과(실패 시 UpdateResult.FAIL)
     * @throws UpdateFailException
     * @throws UpdateFailAndRetryException
     */
    @Override
    public T perform() throws UpdateFailException, UpdateFailAndRetryException {
        UpdateResult updateResult = UpdateResult.FAIL;
        LogHelper.getInstance().logError("devtwo", TAG + "[perform] ----------");
        while (true) {
            LogHelper.getInstance().logError("devtwo", TAG + String.format("[perform] Check Count for performing(%s/%s)", retryCount, maxRetryCount));
            try {
                return operation.perform();   // Update 수행
            } catch (UpdateFailAndRetryException r) {
                LogHelper.getInstance().logError("devtwo", TAG + "[perform] UPDATE FAIL - START RETRY LOGIC");
                // retryCount starts at 1 and is post-incremented, so maxRetryCount 3 allows three
                // attempts in total. A value of 0 or 1 allows one attempt. The count is never
                // reset, so a second perform() on the same instance continues from where the first
                // stopped.
                if (retryCount++ >= maxRetryCount) {  // retry 시도횟수 확인(시도 횟수 종료시 FAIL 반환)
                    LogHelper.getInstance().logError("devtwo", TAG + "[perform] Retry Count is MAX.");
                    break;
                }
                try {
                    // An interrupt during the delay ends retrying and returns FAIL.
                    Thread.sleep(delay);   // 재시도 Delay
                } catch (InterruptedException ie) {
                    LogHelper.getInstance().logError("devtwo", TAG + "[perform] Exception Occurred : " + ie.getMessage());
                    break;
                }
            } catch (UpdateFailException f) {
                // This exception is never retried; its error code is copied onto the returned FAIL
                // result.
                updateResult.setErrorCode(f.getErrorCode());
                LogHelper.getInstance().logError("devtwo", TAG + "[perform] UPDATE FAIL - DO NOT START RETRY LOGIC");
                // The cast is unchecked, so T must be UpdateResult or the caller gets a
                // ClassCastException.
                return (T) updateResult;
            }

        }
        // FAIL is one shared constant: a failure that ran out of attempts (or was interrupted)
        // has no error code, so the code an earlier plain failure left on it is cleared.
        updateResult.setErrorCode(0);
        return (T) updateResult;
    }
}
