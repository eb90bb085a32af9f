/*
 * Holds one-line static wrappers that build notification builders, notification channels and Exif
 * readers, and that pass receiver registration and foreground-service start calls on to the given
 * component. Each method passes its arguments through unchanged and returns whatever the wrapped
 * constructor or call returns. Callers such as BaseActivity can then keep the newer call forms in
 * one place behind their own Build.VERSION checks.
 */
package com.welvara.autolink.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;

import androidx.fragment.app.FragmentActivity;

import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.service.GpsService;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingMapActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.modulecheck.activity.ModuleCheckActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 상위 API 레벨에서 추가된 호출을 감싸는 정적 메서드 모음
 */
public final class ApiModelHelper {

    /**
     * Uses the two-argument builder, which ties the notification to a channel id; on devices that
     * use channels, that id has to match a channel registered with the notification manager.
     */
    public static Notification.Builder newNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
    /**
     * The channel returned here is not registered yet; it still has to be handed to the
     * notification manager before its id can be used.
     */
    public static NotificationChannel newNotificationChannel(
            String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    /**
     * This overload and the registerReceiver overloads below differ only in the declared component
     * type. Each passes the fourth argument on as the registration flags, for example
     * Context.RECEIVER_EXPORTED from BaseActivity.onCreate, and returns the sticky Intent the
     * framework reports, or null if there is none.
     */
    public static Intent registerReceiver(FragmentActivity activity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return activity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(DcsService dcsService, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return dcsService.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(BaseActivity baseActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return baseActivity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(DriveInfoPagerActivity driveInfoPagerActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return driveInfoPagerActivity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(DeliveryChargingMapActivity deliveryChargingMapActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return deliveryChargingMapActivity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(DeliveryChargingServiceDetailActivity deliveryChargingServiceDetailActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return deliveryChargingServiceDetailActivity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(MainMenuActivity mainMenuActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return mainMenuActivity.registerReceiver(receiver,appExit,NotExported);
    }

    public static Intent registerReceiver(ModuleCheckActivity moduleCheckActivity, BroadcastReceiver receiver, IntentFilter appExit, int NotExported) {
        return moduleCheckActivity.registerReceiver(receiver,appExit,NotExported);
    }

    /**
     * Reads Exif tags from the open stream; an IOException raised while parsing goes straight to
     * the caller.
     */
    public static ExifInterface openExifInterface(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    /**
     * Calls the three-argument startForeground, which shows the notification under the given id
     * and declares the foreground service type mask.
     */
    public static void startForegroundService(GpsService gpsService, int NOTIFICATION_ID, Notification notification, int foregroundServiceType) {
        gpsService.startForeground(NOTIFICATION_ID, notification, foregroundServiceType);
    }
}
