package com.welvara.autolink.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * App version and the country codes of this build (see LocaleUtil).
 */
public class CodeUtil {

    private CodeUtil() {
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /** ISO code of the build's country: "IN", "SG" or "PA". */
    public static String getCountryCode() {
        if (LocaleUtil.isSingapore()) {
            return "SG";
        } else if (LocaleUtil.isPanama()) {
            return "PA";
        }
        return "IN";
    }

    /** country_desc of the COUNTRY_CODE table. */
    public static String getCountryDesc() {
        if (LocaleUtil.isSingapore()) {
            return "Singapore";
        } else if (LocaleUtil.isPanama()) {
            return "Panama";
        }
        return "India";
    }

    /** Calling code with "+", as it leads a phone number. */
    public static String getCountryCodeNumber(Context context) {
        if (LocaleUtil.isSingapore()) {
            return "+65";
        } else if (LocaleUtil.isPanama()) {
            return "+507";
        }
        return "+91";
    }

    /**
     * Wi-Fi MAC address read from the network interface (Android 6 and later no longer give it
     * through WifiInfo). "02:00:00:00:00:00" when it can't be read.
     */
    public static String getMarshMallowMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
