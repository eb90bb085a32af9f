/*
 * Reads the device's locale language and telephony country codes, and maps fixed region flags to
 * language and user-guide codes. It also has a background task that downloads a URL and pulls an
 * address string out of the reply. The region predicates return constants: isIndia is true and the
 * other two are false. So getLangCode yields "EN_IN", getUserGuideCode yields "IND" and isNewFota
 * yields true, and the Singapore and Panama branches are reached only if those constants change.
 * The language and country getters read one value per call straight from the configuration or
 * TelephonyManager and cache nothing.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 语言设置 Util
 *
 */
public class LocaleUtil {
    private static final String India = "in";
    private static final String Singapore = "sg";
    private static final String Panama = "pa";

    /**
     * 从设置菜单获取当前语言
     * 
     * @param context
     * @return
     */
    public static String getLocaleLanguege(Context context) {
        // Locale.getLanguage gives the lowercase ISO 639 code of the configuration's primary
        // locale, such as "en", rather than a full tag like "en_US".
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        
        return lang;
    }

    /**
     * 获取运行商国家代码
     * 
     * @param context
     * @return
     */
    public static String getSimCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This is the country of the SIM provider, as a lowercase two-letter ISO code such as
        // "in", and it can differ from the network country below while roaming.
        String simCountry = telephonyManager.getSimCountryIso();
        
        return simCountry;
    }

    /**
     * 获取网络国家代码
     * 
     * @param context
     * @return
     */
    public static String getNetworkCountryCode(Context context) {
        // The lookup is repeated here instead of shared with getSimCountryCode because each getter
        // stands alone with no cached service.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        /**
         * Returns the ISO country code equivalent of the current registered operator's MCC (Mobile Country Code). Availability: Only when user registered to a network. Result may be
         * unreliable on CDMA networks (use #getPhoneType() to determine if on a CDMA network).
         */

        String simCountryIso = telephonyManager.getNetworkCountryIso();

        return simCountryIso;
    }

    /**
     * 获取语言 code
     * @param context
     * @return
     */
    public static String getLangCode(Context context) {
        // Branches are tested in a fixed order, so the first true predicate wins; Singapore maps
        // to the same "EN_US" as the default case.
        if(isIndia()) {
            return "EN_IN";
        } else if(isSingapore()) {
            return "EN_US";
        }else if(isPanama()) {
            return "ES_PA";
        }else {
            return "EN_US";
        }
    }

    /**
     * The order matches getLangCode, so the same region wins in both methods; only the Panama
     * branch writes a debug log.
     */
    public static String getUserGuideCode() {
        if (isIndia()) {
            return "IND";
        } else if (isSingapore()) {
            return "SG";
        } else if (isPanama()) {
            LogHelper.getInstance().logDebug("AutoLink", "get user guide code : PAN");
            return "PAN";
        } else {
            return "ENG";
        }
    }

    /**
     * This is true when any one of the three region predicates holds.
     */
    public static boolean isNewFota() {
        return isIndia() || isSingapore() || isPanama();
    }

    /**
     * The region is a built-in constant, not read from the SIM or network country getters above.
     */
    public static boolean isIndia() {
        return true;
    }

    public static boolean isSingapore() {
        return false;
    }

    public static boolean isPanama() {
        return false;
    }

    public static boolean isSafetyScore() {
        return false;
    }
    /**
     * AsyncTask runs doInBackground on a worker thread with the URL string as params[0], then
     * hands its return value, an address or null, to onPostExecute on the UI thread.
     */
    public static class GeoAddrLoaderTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected String doInBackground(String... params) {
            new GsonBuilder().serializeNulls().create();

            URL url = null;
            try {
                // params[0] must hold a well-formed absolute URL; an empty params array throws
                // ArrayIndexOutOfBoundsException here.
                url = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            try {
                URLConnection conn = url.openConnection();

                // The reply is decoded as UTF-8 and scanned one text line at a time, so the key
                // and its value must sit on the same line.
                InputStreamReader isReader = new InputStreamReader(conn.getInputStream(), "utf-8");
                BufferedReader reader = new BufferedReader(isReader);
                try {
                String str;
                String[] line;
                while ((str = reader.readLine()) != null) {
                    // The first line naming formatted_address is split at every colon, and the
                    // text between the first pair of double quotes in the second piece is taken.
                    // For the line "formatted_address" : "Main St, Town", piece one is space,
                    // quote, Main St, Town, quote, comma; the quote sits at 1, start is 2, the
                    // closing quote is at 15, and "Main St, Town" is returned. Any text after a
                    // colon inside the value lands in a later piece and is dropped.
                    if (str.contains("formatted_address") == true) {
                        line = str.split(":");
                        int quote = line[1].indexOf("\"");
                        int start = quote + 1;
                        int end = line[1].indexOf("\"", start);

                        if (quote != -1) {
                            if (end != -1) {
                                // This requires at least one character between the quotes; an
                                // empty value is skipped and scanning goes on to later lines.
                                if (end - quote > 1)
                                    return line[1].substring(start, end);
                            }
                        }
                    }
                }
                } finally {
                    // The reader is closed even when the loop returns early with a match.
                    reader.close();
                }

            } catch (IOException ep) {
                ep.printStackTrace();
            }

            // The result is null when no line matches or when opening or reading the connection
            // throws IOException.
            return null;
        }
    }
}
