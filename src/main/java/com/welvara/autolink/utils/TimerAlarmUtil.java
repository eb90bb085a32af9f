/*
 * Schedules, queries and cancels one wakeup alarm that broadcasts to ParkingReceiver. Every method
 * rebuilds the same PendingIntent, which lets isSetAlarm and stopAlarm find the one that
 * startAlarm registered.
 */
package com.welvara.autolink.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welvara.autolink.receiver.ParkingReceiver;

/** The parking timer's alarm: ParkingReceiver fires when it runs out, then cancels the same PendingIntent (request code 0). */
public class TimerAlarmUtil {
    private final Context mContext;

    public TimerAlarmUtil(Context context) {
        mContext = context;
    }

    private PendingIntent getPendingIntent(int flag) {
        return PendingIntent.getBroadcast(mContext, 0, new Intent(mContext, ParkingReceiver.class), flag);
    }

    public boolean isSetAlarm() {
        // With FLAG_NO_CREATE the lookup gives null instead of creating one, so non-null means it
        // still exists.
        return getPendingIntent(CommonUtil.getPendingIntentFlag(PendingIntent.FLAG_NO_CREATE)) != null;
    }

    public boolean startAlarm(long timerValue) {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // timerValue is milliseconds from now on the elapsed clock, which counts through sleep; a
        // new call replaces any pending alarm.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timerValue, getPendingIntent(CommonUtil.getPendingIntentFlag()));
        return true;
    }

    public void stopAlarm() {
        PendingIntent sender = getPendingIntent(CommonUtil.getPendingIntentFlag(PendingIntent.FLAG_NO_CREATE));
        if (sender != null) {
            ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).cancel(sender);
            // Cancelling the PendingIntent too makes a later isSetAlarm return false.
            sender.cancel();
        }
    }
}
