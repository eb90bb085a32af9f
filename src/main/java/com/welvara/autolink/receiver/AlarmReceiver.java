/*
 * Handles a broadcast that carries extras by posting the fuel-voucher notification. Tapping it
 * starts the splash screen with COUPON set to true. The receiver then bumps the coupon
 * notification counter stored in preferences.
 */
package com.welvara.autolink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvara.autolink.SplashActivity;
import com.welvara.autolink.pushReceiver.fcm.manager.AutoLinkNotificationManager;
import com.welvara.autolink.utils.RbPreference;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive (Context context, Intent intent) {
		
		Bundle extras = intent.getExtras();
		// A broadcast with no extras is ignored: nothing is posted or counted.
		if(extras != null) {
			//Notification 등록
			Intent notificationIntent = new Intent(context, SplashActivity.class);
			// The notification starts this intent from outside an activity, so NEW_TASK is needed;
			// CLEAR_TASK drops whatever the task already held.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			notificationIntent.putExtra("COUPON", true);
			
			AutoLinkNotificationManager.sendNotification(context, "AUTOLINK", "Caltex and Auto Link provide special voucher(D/C of Fuel) for you!", notificationIntent);

			RbPreference pref = new RbPreference(context);
			// Reads the stored counter and writes back that value plus one.
			pref.setCouponNotiCount(pref.getCouponNotiCount()+1);
		}
	}
}
