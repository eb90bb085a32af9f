/*
 * Posts, refreshes and removes system notifications for the app. Both sendNotification overloads
 * share one path: the short form posts under NOTIFICATION_ID, and the long form wakes the screen,
 * builds a high-importance notification on "autolink_channel" whose tap fires the caller's intent,
 * and registers that channel first on API 26 and later. sendUpdateNotification wakes the screen
 * and posts a text-only notification on the "general" channel, keyed by the percentage it is
 * given. cancelNotification removes whichever id it is handed.
 */
package com.welvara.autolink.pushReceiver.fcm.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.welvara.autolink.service.NotificationHelper;
import com.welvara.autolink.utils.CommonUtil;

public class AutoLinkNotificationManager {
	
	/**
	 * The ids run from 4112 to 4115. notify replaces a notification that has the same id, so each
	 * constant gives one kind of alert its own slot.
	 */
	public static final int NOTIFICATION_ID = 4112;
	public static final int CRASH_NOTIFICATION_ID = NOTIFICATION_ID+1;
	public static final int LOW_BATTERY_NOTIFICATION_ID = NOTIFICATION_ID+2;
	public static final int DELIVERY_CHARGING_SERVICE_NOTIFICATION_ID = NOTIFICATION_ID+3;
	
	/**
	 * 
	* @MethodName : sendNotification
	* @param context
	* @param notificationTitle
	* @param notificationBody
	* @param intent
	* @Description: 푸쉬 알림 등록
	 */
	public static void sendNotification(Context context, String notificationTitle, String notificationBody, Intent intent) {
		sendNotification(context, notificationTitle, notificationBody, intent, NOTIFICATION_ID);
	}
	
	/**
	 * 
	* @MethodName : sendNotification
	* @param context
	* @param notificationTitle
	* @param notificationBody
	* @param intent
	* @Description: 푸쉬 알림 등록
	 */
	public static void sendNotification(Context context, String notificationTitle, String notificationBody, Intent intent, int notificationId) {
		screenOn(context);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID , intent, CommonUtil.getPendingIntentFlag());
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(CommonUtil.getSmallIcon())
				.setContentTitle(notificationTitle)
				.setContentText(notificationBody)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent)
				.setChannelId("autolink_channel")
				.setStyle(new NotificationCompat.BigTextStyle()
						.bigText(notificationBody)
						.setBigContentTitle(notificationTitle));
		
	    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel is rebuilt on every call. Re-creating an existing channel id keeps the
		// importance, lights and vibration it was first created with, so later edits to these
		// values reach only fresh installs.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("autolink_channel", "Auto Link Channel", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("Auto Link Notification Channel");
			channel.setShowBadge(false);
			channel.enableLights(true);
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			// In the pattern the first value is a delay, and the rest alternate between vibrating
			// and pausing, in milliseconds.
			channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(channel);
		}
	    // Posting again under the same notificationId replaces the notification that is showing
	    // rather than adding a second one.
	    notificationManager.notify(notificationId, notificationBuilder.build());
	}
	
	/**
	 * 
	* @MethodName : sendUpdateNotification
	* @param context
	* @param notificationTitle
	* @param notificationBody
	* @Description: 프로그레스 알림 등록
	 */
	public static void sendUpdateNotification(Context context, String notificationTitle, String notificationBody, int percentage) {
		screenOn(context);		
		// From API 26 a notification without a channel is dropped. The progress goes to the quiet
		// "general" channel that NotificationHelper creates, so its updates make no sound.
		new NotificationHelper(context);
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context, "general")			
				.setContentTitle(notificationTitle)
				.setContentText(notificationBody)
				.setSmallIcon(CommonUtil.getSmallIcon());
		
	    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // The percentage doubles as the notification id. A call with 40 posts or replaces id 40,
	    // and cancelNotification(context, 40) removes it.
	    notificationManager.notify(percentage, notifyBuilder.build());
	}
	
	/**
	 * 
	* @MethodName : cancelNotification
	* @param context
	* @Description: 알림 취소
	 */
	public static void cancelNotification(Context context, int notificationId) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling an id that is not showing does nothing.
		notificationManager.cancel(notificationId);
	}
	
	private static void screenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken instead of only keeping
		// it on.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
		// The 3000 ms timeout releases the lock by itself, which is why no release call follows.
		wakeLock.acquire(3000);
	}
	
}
