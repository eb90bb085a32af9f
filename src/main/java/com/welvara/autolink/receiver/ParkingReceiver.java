/*
 * On any broadcast it receives, alerts the user that parking time is over. It wakes the screen,
 * vibrates for three seconds and posts a notification that opens parking management. It then
 * cancels the alarm and the PendingIntent that target this receiver, so the same alarm does not
 * deliver again.
 */
package com.welvara.autolink.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.parking.activity.ParkingManagementActivity;
import com.welvara.autolink.utils.CommonUtil;

public class ParkingReceiver extends BroadcastReceiver {
	private final String TAG = getClass().getSimpleName();

	/**
	 * A manifest-declared receiver is created by the system through a public no-argument
	 * constructor.
	 */
	public ParkingReceiver() {}
	
 	@Override
	public void onReceive(Context context, Intent intent) {
		setNotification(context);
		
	}

	private void setNotification(Context context) {
		screenOn(context);
		
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the last setContentText call takes effect, so the body reads "Parking time is
		// over."
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(CommonUtil.getSmallIcon())
				.setTicker("Parking time is over.")
				.setContentText("Parking time")
				.setContentText("Parking time is over.");
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher));
		// The sound is the user's current default notification sound, looked up when the alert
		// fires.
		builder.setSound(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));

        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // This direct three-second vibration runs whatever the channel's own vibration setting is.
        vibrator.vibrate(3000);
		
		Intent intent1 = new Intent(context,ParkingManagementActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent1, CommonUtil.getPendingIntentFlag());
		
		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		
		// Same id and settings as AutoLinkNotificationManager, so both classes share one channel,
		// and whichever creates it first fixes its settings.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("autolink_channel", "Auto Link Channel", NotificationManager.IMPORTANCE_HIGH);
			channel.setDescription("Auto Link Notification Channel");
			channel.setShowBadge(false);
			channel.enableLights(true);
			channel.setLightColor(Color.RED);
			channel.enableVibration(true);
			channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(channel);
			builder.setChannelId("autolink_channel");
		}
		
		// A fixed id of 0 makes a later parking alert replace this one instead of stacking.
		notificationManager.notify(0,builder.build());

		// The value passed here becomes the flags of PendingIntent.getBroadcast; the request code
		// inside is always 0.
		PendingIntent sender =  getPendingIntent(context, CommonUtil.getPendingIntentFlag());
		// 알람 취소
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager.cancel removes any alarm whose PendingIntent matches one aimed at
		// ParkingReceiver with request code 0. sender.cancel() then voids that PendingIntent for
		// every holder.
		am.cancel(sender);
		// PendingIntent도 같이 취소
		sender.cancel();
	}
	
	private static void screenOn(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
		wakeLock.acquire(3000);
	}
	
	private PendingIntent getPendingIntent(Context context, int requestCode) {
		Intent callIntent = new Intent(context, ParkingReceiver.class);
		return PendingIntent.getBroadcast(context, 0, callIntent, requestCode);
	}
}
