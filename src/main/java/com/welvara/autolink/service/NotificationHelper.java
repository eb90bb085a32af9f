/*
 * Builds the ongoing notification shown while a service runs in the foreground, using the wrapped
 * context for builders and the system NotificationManager. On API 26 and later the constructor
 * registers a low-importance "general" channel before any notification is built, and
 * getNotification targets that channel; earlier versions use the builder without a channel.
 */
package com.welvara.autolink.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.welvara.autolink.utils.CommonUtil;

public class NotificationHelper extends ContextWrapper {
	private static final String CHANNEL_GENERAL_ID = "general";
	private NotificationManager manager;

	public NotificationHelper(Context context) {
		super(context);

		if (isOreoOrLater()) {
			NotificationChannel generalChannel = new NotificationChannel(
					CHANNEL_GENERAL_ID,
					"General Notifications",
					NotificationManager.IMPORTANCE_LOW);
			getManager().createNotificationChannel(generalChannel);
		}
	}

	public Notification.Builder getNotification() {
		Notification.Builder builder = isOreoOrLater()
				? new Notification.Builder(this, CHANNEL_GENERAL_ID)
				: new Notification.Builder(this);
		builder.setSmallIcon(CommonUtil.getSmallIcon())
				.setContentTitle("Auto Link")
				.setContentText("Enjoy your driving with Auto Link!");

		return builder;
	}

	public void notify(int id, Notification.Builder builder) {
		getManager().notify(id, builder.build());
	}

	/**
	 * Looks the manager up once and caches it for later calls.
	 */
	private NotificationManager getManager() {
		if (manager == null) {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return manager;
	}

	private boolean isOreoOrLater() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
	}

}
