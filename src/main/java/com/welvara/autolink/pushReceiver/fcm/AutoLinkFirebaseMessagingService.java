/*
 * Handles incoming Firebase Cloud Messaging pushes by storing each message in a local SQLite
 * database and then either broadcasting it to the charging detail screen or posting a system
 * notification whose tap target depends on the message type. The Singapore branch takes the title
 * and body from the notification part and the other fields from data keys such as idx and type,
 * while other regions read everything from the data map. Each push cancels the earlier
 * notification with the same id, so one notification of each kind shows at a time.
 */
package com.welvara.autolink.pushReceiver.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvara.autolink.SplashActivity;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewPushActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgSafetyAlertViewActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgViewActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.RbPreference;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@SuppressWarnings("unused")
public class AutoLinkFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "AutoLinkFirebaseMessagingService";

	/**
	 * Action strings for broadcasts sent by this service. A receiver must register the exact
	 * string, and EV_PUSH_MESSAGE_ACTION carries contentTitle and message extras.
	 */
	public static final String PUSH_MESSAGE_ACTION = "com.welvara.autolink.PUSH_MESSAGE_ACTION";
	public static final String EV_PUSH_MESSAGE_ACTION = "com.welvara.autolink.sg.PUSH_MESSAGE_ACTION";
	public static final String SAFETY_ALERT_ACTION = "com.welvara.autolink.SAFETY_ALERT_ACTION";

	/**
	 * Nothing is stored or shown when the data map is empty or the push-message flag in
	 * RbPreference is off. Both checks run before any message field is extracted.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);

		RbPreference rbPreference = new RbPreference(getApplicationContext());
		String pushNo;
		String msgType;
		String contentTitle;
		String message;
		String popupImg;
		String report;
		String url;

		if (LocaleUtil.isSingapore()) {
			LogHelper.getInstance().logDebug("AutoLink", "noti, message : " + remoteMessage + ", notifi : "+ remoteMessage.getNotification());
			LogHelper.getInstance().logDebug("AutoLink", "noti, not title : " + remoteMessage.getNotification().getTitle() + ", body : "+ remoteMessage.getNotification().getBody());
			LogHelper.getInstance().logDebug("AutoLink", "noti, not data : " + remoteMessage.getData());

			if (remoteMessage.getData().size() > 0 && rbPreference.getPushMsgFlag()) {
				// A missing or empty idx becomes "0", so the database row and the intent extra get
				// a non-null number string. For example, {"idx": ""} yields pushNo "0".
				pushNo = (remoteMessage.getData().get("idx") != null && remoteMessage.getData().get("idx").length() > 0) ? remoteMessage.getData().get("idx") : "0";
				msgType = remoteMessage.getData().get("type");
				contentTitle = remoteMessage.getNotification().getTitle();
				message = remoteMessage.getNotification().getBody();
				popupImg = remoteMessage.getData().get("img");
				report = remoteMessage.getData().get("report");
				url = remoteMessage.getData().get("url");

				LogHelper.getInstance().logError("Test", "charging pushNo : " + pushNo + ", title : " + contentTitle + ", message : " + message + ", popupImg : " + popupImg + ", report : " + report + ", msgType : " + msgType);
				try {
					PowerManager pw = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
					// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on for the push.
					// The 5000 ms timeout frees the lock even when an exception skips the release
					// call at the end of the try block.
					@SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pw.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
					wl.acquire(5000);

					int notiId;
					NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					// EV charging message types use their own notification id
					if ("-1".equals(msgType) || "10".equals(msgType) || "20".equals(msgType) || "30".equals(msgType) || "40".equals(msgType) || "50".equals(msgType)) {
						// The types -1, 10, 20, 30, 40 and 50 share id 4115. For example, type
						// "20" cancels any shown 4115 notification so the new one replaces it,
						// while any other type, null included, goes to 4112.
						notiId = 4115;
						mgr.cancel(notiId);
					} else {
						notiId = 4112;
						mgr.cancel(notiId);
					}

					// The message is saved before the display decision, so it is recorded whether
					// it ends up as a notification or a broadcast. If saving throws, nothing is
					// shown.
					saveNotification(pushNo, contentTitle, message, popupImg, url, report, msgType);

					LogHelper.getInstance().logError("TEST", "isAlive : " + DeliveryChargingServiceDetailActivity.IS_LIVE + ", isResume : " + DeliveryChargingServiceDetailActivity.Is_Resume);

					// Both static flags of the charging detail activity must be true. The message
					// is then marked read at once and handed to that screen by broadcast instead
					// of a notification.
					if (DeliveryChargingServiceDetailActivity.IS_LIVE && DeliveryChargingServiceDetailActivity.Is_Resume) {
						notificationMsgReaded(pushNo);
						sendDeliveryPushBroadcast(contentTitle, message);

					} else {
						// The image is downloaded only for a non-blank popupImg. A failed download
						// returns null, and the notification falls back to the text style.
						if (popupImg != null && popupImg.trim().length() > 0) {
							sendNotification(notiId, pushNo, msgType, contentTitle, message, url, getBitmap(popupImg));
						} else {
							sendNotification(notiId, pushNo, msgType, contentTitle, message, url);
						}
					}
					wl.release();

				} catch(Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// Other regions read every field, title and message included, from the data map under
			// their own key names, and they always use notification id 4112.
			if (remoteMessage.getData().size() > 0 && rbPreference.getPushMsgFlag()) {
				pushNo = (remoteMessage.getData().get("pushNo") != null && remoteMessage.getData().get("pushNo").length() > 0) ? remoteMessage.getData().get("pushNo") : "0";
				msgType = remoteMessage.getData().get("msgType");
				contentTitle = remoteMessage.getData().get("contentTitle");
				message = remoteMessage.getData().get("message");
				popupImg = remoteMessage.getData().get("popupImg");
				report = remoteMessage.getData().get("report");
				url = remoteMessage.getData().get("url");

				LogHelper.getInstance().logError("Test", "charging pushNo : " + pushNo + ", title : " + contentTitle + ", message : " + message + ", popupImg : " + popupImg + ", report : " + report + ", msgType : " + msgType);

				try {
					PowerManager pw = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
					@SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pw.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
					wl.acquire(5000);

					NotificationManager mgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					mgr.cancel(4112);

					saveNotification(pushNo, contentTitle, message, popupImg, url, report, msgType);

					LogHelper.getInstance().logError("TEST", "isAlive : " + DeliveryChargingServiceDetailActivity.IS_LIVE + ", isResume : " + DeliveryChargingServiceDetailActivity.Is_Resume);

					if (DeliveryChargingServiceDetailActivity.IS_LIVE && DeliveryChargingServiceDetailActivity.Is_Resume) {
						notificationMsgReaded(pushNo);
						sendDeliveryPushBroadcast(contentTitle, message);

					} else {
						if (popupImg != null && popupImg.trim().length() > 0) {
							sendNotification(4112, pushNo, msgType, contentTitle, message, url, getBitmap(popupImg));
						} else {
							sendNotification(4112, pushNo, msgType, contentTitle, message, url);
						}
					}
					wl.release();
					
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void sendPushBroadcast() {
		Intent intent = new Intent(PUSH_MESSAGE_ACTION);
		sendBroadcast(intent);
	}

	private void sendDeliveryPushBroadcast(String title, String message) {
		Intent intent = new Intent(EV_PUSH_MESSAGE_ACTION);
		intent.putExtra("contentTitle", title);
		intent.putExtra("message", message);
		sendBroadcast(intent);
	}

	/**
	 * Downloads and decodes the image synchronously on the calling thread. Any exception, such as
	 * a malformed URL or an I/O error, yields null, and the connection is disconnected in every
	 * case. decodeStream also returns null when the bytes are not a decodable image.
	 */
	private Bitmap getBitmap(String imgUrl) {
		HttpURLConnection conn = null;
		Bitmap bitmap;

		try {
			URL imgUrl1 = new URL(imgUrl);
			conn = (HttpURLConnection) imgUrl1.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) { conn.disconnect(); }
		}
		
		return bitmap;
	}

	/**
	 * Id 4115 opens SplashActivity with a delivery_charging_notification flag plus type, title and
	 * message extras. Other ids pick the target by msgType: SafetyAlert and WebViewPush have their
	 * own activities, anything else (null included) opens PushMsgViewActivity, and each of these
	 * gets pushNo as idx.
	 */
	private void sendNotification(int notiId, String pushNo, String msgType, String contentTitle, String message, String url, Bitmap bitmap) {

		Intent receiverintent;
		LogHelper.getInstance().logDebug("AutoLink", "noti, send noti, title : " + contentTitle + ", message : " + message);
		if (notiId == 4115) {
			receiverintent = new Intent(this, SplashActivity.class);
			receiverintent.putExtra("delivery_charging_notification", true);
			receiverintent.putExtra("msgType", msgType);
			receiverintent.putExtra("title", contentTitle);
			receiverintent.putExtra("message", message);

		} else {
			if (msgType != null && msgType.equals("SafetyAlert")) {
				receiverintent = new Intent(this, PushMsgSafetyAlertViewActivity.class);
			} else if(msgType != null && msgType.equals("WebViewPush")) {

				// Append encrypted vin, user id and app version to the web page url
				try {
					RbPreference rbPreference = new RbPreference(getApplicationContext());
					// The assignment happens only after the whole expression is built. If
					// encryption or encoding throws, url keeps its original value and the page
					// opens without the query parameters.
					url = url + "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "REPLACE_WITH_32_CHAR_AES256_KEY_"), "UTF-8") +
							"&userid=" + URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(), "REPLACE_WITH_32_CHAR_AES256_KEY_"), "UTF-8") +
							"&ver=" + URLEncoder.encode("A." + AppSettings.getAppVersionName(getApplicationContext()), "UTF-8");
				} catch (Exception ignored) {}

				receiverintent = new Intent(this, AutoLinkWebViewPushActivity.class);

				receiverintent.putExtra("title", contentTitle);
				receiverintent.putExtra("url", url);
				receiverintent.putExtra("history_back", true);
				receiverintent.putExtra("type", WebViewType.WEB_VIEW_NONE);
			} else {
				receiverintent = new Intent(this, PushMsgViewActivity.class);
			}
			receiverintent.putExtra("idx", pushNo);
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
			// finishes the activities above it instead of stacking a new copy.
			receiverintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		// notiId doubles as the request code, so the 4115 and 4112 notifications keep separate
		// pending intents and one does not overwrite the other's extras.
		PendingIntent receiverPendingIntent = PendingIntent.getActivity(this, notiId, receiverintent, CommonUtil.getPendingIntentFlag());

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(CommonUtil.getSmallIcon())
				.setContentTitle(contentTitle)
				.setContentText(message)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setChannelId("autolink_channel")
				.setContentIntent(receiverPendingIntent);

		// A downloaded image is shown as a big picture. Otherwise both remaining branches apply
		// the same BigTextStyle so a long message can expand.
		if (bitmap != null) {
			notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
		} else if (notiId == 4115) {
			notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		} else {
			notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Channels exist only from API 26. Creating a channel whose id already exists on the
		// device leaves its importance, lights and vibration as first set, so edits here do not
		// reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("autolink_channel", "Auto Link Channel",
					NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.setDescription("Auto Link Notification Channel");
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

			notificationManager.createNotificationChannel(notificationChannel);
		}

		notificationManager.notify(notiId, notificationBuilder.build());
	}

	private void sendNotification(int notiId, String pushNo, String msgType, String contentTitle, String message, String url) {
		LogHelper.getInstance().logError(TAG, "sendNotification bitmap is null");
		sendNotification(notiId, pushNo, msgType, contentTitle, message, url, null);
	}

	/**
	 * For WebViewPush, the stored url gets the same encrypted vin, user id and version parameters
	 * that sendNotification appends, because both start from the raw url passed in. The database
	 * is opened per call and closed in finally even when the insert throws, and exceptions still
	 * reach the caller.
	 */
	public void saveNotification(String seq, String pushTitle, String pushComment, String popupImg, String url, String report, String msgType) {
		HmDBHandler pushDb = null;
		try {
			if (msgType != null && msgType.equals("WebViewPush")) {
				try {
					RbPreference rbPreference = new RbPreference(getApplicationContext());
					url = url + "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "REPLACE_WITH_32_CHAR_AES256_KEY_"), "UTF-8") +
							"&userid=" + URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(), "REPLACE_WITH_32_CHAR_AES256_KEY_"), "UTF-8") +
							"&ver=" + URLEncoder.encode("A." + AppSettings.getAppVersionName(getApplicationContext()), "UTF-8");
				} catch (Exception ignored) {}
			}


			String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
			pushDb = HmDBHandler.open(getApplicationContext(), dbPath);
			pushDb.pushMsgInsert(seq, pushTitle, pushComment, popupImg, HmDateUtil.getCurrentDate(), url, report, msgType);
		} finally {
			if (pushDb != null) {
				pushDb.close();
			}
		}
	}

	/**
	 * Marks the stored message with this seq as read, opening and closing the same database file
	 * for each call.
	 */
	public void notificationMsgReaded(String seq) {
		HmDBHandler pushDb = null;

		try {
			String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
			pushDb = HmDBHandler.open(getApplicationContext(), dbPath);
			pushDb.pushMsgRead(seq);
		} finally {
			if (pushDb != null) {
				pushDb.close();
			}
		}
	}

	/**
	 * Computes great-circle distance by the spherical law of cosines. The central angle in degrees
	 * times 60 gives nautical miles, and times 1.1515 gives statute miles, which are returned for
	 * any unit other than kilometer or meter. Example: two points one degree of latitude apart on
	 * one meridian give an angle of 1, so 60 * 1.1515 = 69.09 miles, or about 111.19 km.
	 */
	private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		
		if ("kilometer".equals(unit)) {
			dist = dist * 1.609344;
		} else if("meter".equals(unit)){
			dist = dist * 1609.344;
		}
		
		return (dist);
	}
	
	private static double deg2rad(double deg){
		return (deg * Math.PI / 180.0);
	}
	
	private static double rad2deg(double rad){
		return (rad * 180 / Math.PI);
	}

	/**
	 * Takes the single entry of getRunningTasks(1) and returns the class name of that task's top
	 * activity.
	 */
	private String getTopRunActivity() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo taskinfo = activityManager.getRunningTasks(1).get(0);
		return taskinfo.topActivity.getClassName();
	}

	/**
	 * Sends the message seq and distance as extras under SAFETY_ALERT_ACTION to whichever receiver
	 * registers that action.
	 */
	private void showSafetyAlertDialog(String seq, double distance) {
		Intent intent = new Intent(SAFETY_ALERT_ACTION);
		intent.putExtra("safetyPushNo", seq);
		intent.putExtra("safetyDistance", distance);
		sendBroadcast(intent);
	}
}
