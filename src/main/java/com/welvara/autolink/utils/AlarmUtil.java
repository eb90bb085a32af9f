package com.welvara.autolink.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvara.autolink.receiver.AlarmReceiver;

/**
 * Registers the coupon alarm: AlarmReceiver posts the coupon notification a day later.
 */
public class AlarmUtil {

    public static void registerAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        // AlarmReceiver only posts for a broadcast that carries extras.
        intent.putExtra("COUPON", true);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, CommonUtil.getPendingIntentFlag());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, sender);
        new RbPreference(context).put(RbPreference.KEY_COUPON_ALARM_SET, true);
    }
}
