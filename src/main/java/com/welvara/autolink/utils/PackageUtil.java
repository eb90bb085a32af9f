package com.welvara.autolink.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welvara.autolink.ui.poi.model.GeoPointModel;

import java.net.URLEncoder;
import java.util.Locale;

public class PackageUtil {
    // ==============================================
    // google map application
    // ==============================================
    private static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";
    public static final String GOOGLE_WEBVIEW_PACKAGE = "com.google.android.webview";

    /**
     * Navigation mode values. NAVIGATION_GEO_URI and NAVIGATION_ADDRESS_URI fix the mode to "d".
     */
    public static final String NAVIGATION_MODE_DRIVE = "d";
    public static final String NAVIGATION_MODE_WALK = "w";

    /**
     * %f formats with six decimals, so latitude 37.5 and longitude 127.0 give
     * "google.navigation:q=37.500000,127.000000&mode=d". The decimal separator is always a period.
     */
    private static final String NAVIGATION_GEO_URI = "google.navigation:q=%f,%f&mode=d";
    /**
     * The mode is inserted from the caller's string without checking, so passing
     * NAVIGATION_MODE_WALK ends the URI with "&mode=w".
     */
    private static final String NAVIGATION_GEO_MODE_URI = "google.navigation:q=%f,%f&mode=%s";
    /**
     * The address must already be URL-encoded before it fills %s; getNavigationUri(String) does
     * that.
     */
    private static final String NAVIGATION_ADDRESS_URI = "google.navigation:q=%s&mode=d";

    // ==============================================
    // book a service application
    // ==============================================
    public static final String BOOK_A_SERVICE_APP_PACKAGE = "com.bsl.hyundai";
    private static final String BOOK_A_SERVICE_ACTIVITY = "com.bsl.hyundai.LoginScreen";


    public static final String SALES_APP_PACKAGE="com.smartsales.hyundai";

    public static final String IBLUES_APP_PACKAGE = "hyundai.iblue";

    private static final String PLAY_STORE = "market://details?id=";

    /**
     * sendNavigation + android.content.Context + com.welvara.autolink.ui.poi.model.GeoPointModel
     *
     * @param context
     * @param model
     */
    public static void sendNavigation(Context context, GeoPointModel model) {
        // If Maps is absent, its Play Store page opens instead of navigation, and failures such as
        // ActivityNotFoundException are only logged.
        try {
            if (isInstallPackage(context, GOOGLE_MAP_PACKAGE)) {
                sendGoogleNavigation(context, model);
            } else {
                sendPlayStore(context, GOOGLE_MAP_PACKAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sendNavigation + android.content.Context + com.welvara.autolink.ui.poi.model.GeoPointModel + java.lang.String
     *
     * @param context
     * @param model
     * @param navigation
     */
    public static void sendNavigation(Context context, GeoPointModel model, String navigation) {
        try {
            if (isInstallPackage(context, GOOGLE_MAP_PACKAGE)) {
                sendGoogleNavigation(context, model, navigation);
            } else {
                sendPlayStore(context, GOOGLE_MAP_PACKAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getNavigationUri + com.welvara.autolink.ui.poi.model.GeoPointModel + java.lang.String
     *
     * @param model
     * @param navigation
     * @return
     */
    private static Uri getNavigationUri(GeoPointModel model, String navigation) {
        // Locale.US keeps a period as the decimal separator; in a locale that uses commas,
        // "37,500000" would break the comma-separated latitude,longitude pair.
        return Uri.parse(String.format(Locale.US, NAVIGATION_GEO_MODE_URI, model.getLatitude(), model.getLongitude(), navigation));
    }

    /**
     * sendGoogleNavigation + android.content.Context + com.welvara.autolink.ui.poi.model.GeoPointModel + java.lang.String
     *
     * @param context
     * @param model
     * @param navigation
     */
    private static void sendGoogleNavigation(Context context, GeoPointModel model, String navigation) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getNavigationUri(model, navigation));
        // setFlags replaces any existing flags; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
        // start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage limits resolution to Google Maps, so no chooser or other navigation app is
        // offered.
        intent.setPackage(GOOGLE_MAP_PACKAGE);
        context.startActivity(intent);
    }

    public static void sendNavigation(Context context, String address) {
        try {
            if (isInstallPackage(context, GOOGLE_MAP_PACKAGE)) {
                sendGoogleNavigation(context, address);
            } else {
                sendPlayStore(context, GOOGLE_MAP_PACKAGE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getNavigationUri + com.welvara.autolink.ui.poi.model.GeoPointModel
     *
     * @param model
     * @return
     */
    private static Uri getNavigationUri(GeoPointModel model) {
        return Uri.parse(String.format(Locale.US, NAVIGATION_GEO_URI, model.getLatitude(), model.getLongitude()));
    }

    /**
     * getNavigationUri + java.lang.String
     *
     * @param address
     * @return
     */
    private static Uri getNavigationUri(String address) {
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into '+', so "Seoul Station" becomes "google.navigation:q=Seoul+Station&mode=d".
        return Uri.parse(String.format(NAVIGATION_ADDRESS_URI, URLEncoder.encode(address)));
    }

    /**
     * isInstallPackage + android.content.Context + java.lang.String
     *
     * @param context
     * @param packageName
     * @return
     */
    private static boolean isInstallPackage(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is absent; any
            // exception here counts as not installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * sendPlayStore + android.content.Context + java.lang.String
     *
     * @param context
     * @param packageName
     */
    public static void sendPlayStore(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(PLAY_STORE + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPlayStoreIntent + java.lang.String
     *
     * @param packageName
     * @return
     */
    public static Intent getPlayStoreIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(PLAY_STORE + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * sendGoogleNavigation + android.content.Context + java.lang.String
     *
     * @param context
     * @param address
     */
    private static void sendGoogleNavigation(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getNavigationUri(address));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(GOOGLE_MAP_PACKAGE);
        context.startActivity(intent);
    }

    /**
     * sendGoogleNavigation + android.content.Context + com.welvara.autolink.ui.poi.model.GeoPointModel
     *
     * @param context
     * @param model
     */
    private static void sendGoogleNavigation(Context context, GeoPointModel model) {
        Intent intent = new Intent(Intent.ACTION_VIEW, getNavigationUri(model));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(GOOGLE_MAP_PACKAGE);
        context.startActivity(intent);
    }

    public static void sendBookAService(Context context) {
        try {
            if (isInstallPackage(context, BOOK_A_SERVICE_APP_PACKAGE)) {
                Intent intent = new Intent();
                // The booking activity is named explicitly and receives an "OTHERAPP" extra.
                // NO_HISTORY keeps it off the back stack once the user leaves it. This intent
                // lacks FLAG_ACTIVITY_NEW_TASK, so starting it from a non-Activity context throws,
                // and the catch below absorbs that.
                intent.setComponent(new ComponentName(BOOK_A_SERVICE_APP_PACKAGE, BOOK_A_SERVICE_ACTIVITY));
                intent.putExtra("OTHERAPP", "OTHERAPP");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            } else {
                sendPlayStore(context, BOOK_A_SERVICE_APP_PACKAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendExternalApplication(Context context ,String packageName){
        try {
            if (isInstallPackage(context, packageName)) {
                // getLaunchIntentForPackage gives null for a package with no launcher entry, and
                // startActivity then throws into the catch below.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            } else {
                sendPlayStore(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getBookAService 예약앱 실행 Intent 얻기 + android.content.Context
     *
     * @param context
     * @return
     */
    public static Intent getBookAService(Context context) {
        // Callers get the booking app's launch intent when it is installed, and otherwise a Play
        // Store intent, which is also the result of any exception. The launch intent itself can be
        // null when the app has no launcher entry.
        try {
            if (isInstallPackage(context, BOOK_A_SERVICE_APP_PACKAGE)) {
                return context.getPackageManager().getLaunchIntentForPackage(BOOK_A_SERVICE_APP_PACKAGE);
            } else {
                return getPlayStoreIntent(BOOK_A_SERVICE_APP_PACKAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getPlayStoreIntent(BOOK_A_SERVICE_APP_PACKAGE);
        }
    }
}
