/*
 * Supplies eco-driving statistics from two sources. Three static readers open the local SQLite
 * database under the DCS root path, derive a date range from the period type and return lists from
 * HmDBHandler. Two request builders post encrypted vehicle and device identifiers to the server's
 * average endpoint and pass the parsed XML model to Volley listeners. Each reader closes its
 * handler in finally and returns an empty list when the query throws.
 */
package com.welvara.autolink.ui.stats.manager;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.stats.model.community.CommunityStatisticModel;
import com.welvara.autolink.ui.stats.model.rank.RankStatisticModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.SimpleXmlRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoDrivingStatisticManager extends StatisticManager {

    /**
     * This relative path is appended to the server base URL by getStatisticUrl. Both network
     * requests post here and differ only in their df value and response class.
     */
    private static final String ECO_STATISTICS_URL = "data/average.aspx";

    /**
     * Sent, AES-encoded, as the df parameter of the rank request.
     */
    private static final String RANK_DF = "frk";
    private static final String PARAM_VIN = "vin";
    private static final String PARAM_UUD = "uud";
    private static final String PARAM_DF = "df";
    private static final String PARAM_EDI = "edi";


    /**
     * Returns the eco chart series for the period; the today date is passed along with the range
     * and type so the query can handle periods that have no range.
     */
    public static List<String> getEcoStatisticData(Context c, String type) {
        String root = DcsConst.getDcsRootPath(c);
        HmDBHandler mDbHandler = HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");

        try {

            String todayDate = HmDateUtil.getToDay();

            // For weekly or month, index 0 gives the start and index 1 the end; any other type
            // leaves both null.
            String startDate = getDateType(type, 0);
            String endDate = getDateType(type, 1);

            return mDbHandler.driveEcoChart(todayDate, startDate, endDate, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Runs the same range setup as the chart reader but returns driveEcoValue results instead of
     * the chart series.
     */
    public static List<String> getTimeStatisticData(Context c, String type) {
        String root = DcsConst.getDcsRootPath(c);
        HmDBHandler mDbHandler = HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");

        try {

            String todayDate = HmDateUtil.getToDay();

            String startDate = getDateType(type, 0);
            String endDate = getDateType(type, 1);

            return mDbHandler.driveEcoValue(todayDate, startDate, endDate, type);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Same flow as the readers above, returning fuel-efficiency figures as floats from
     * getFuelEfficiencyInfo.
     */
    public static List<Float> getFuelStatisticData(Context c, String type) {
        String root = DcsConst.getDcsRootPath(c);
        HmDBHandler mDbHandler = HmDBHandler.open(c, root + "/dvci/DB/localdb/dcs.sqlite");
        try {

            String todayDate = HmDateUtil.getToDay();

            String startDate = getDateType(type, 0);
            String endDate = getDateType(type, 1);

            return mDbHandler.getFuelEfficiencyInfo(todayDate, startDate, endDate, type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mDbHandler != null) {
                mDbHandler.close();
            }
        }
        return new ArrayList<Float>();
    }

    public static void getRankStatisticInfo(Context context, Response.Listener<RankStatisticModel> listener, Response.ErrorListener errListener) {

        // A POST whose form body comes from getStatisticParams; the response XML is parsed into
        // RankStatisticModel and delivered to listener, or a failure to errListener.
        SimpleXmlRequest<RankStatisticModel> request = new SimpleXmlRequest<RankStatisticModel>(Request.Method.POST, getStatisticUrl(context, ECO_STATISTICS_URL), RankStatisticModel.class, listener, errListener, getStatisticParams(context, RANK_DF));

        // Adding the request to the shared queue starts it asynchronously, so this method returns
        // before either callback runs.
        MyVolley.getRequestQueue().add(request);
    }

    public static void getFuelCommunityStatisticInfo(Context context, Response.Listener<CommunityStatisticModel> listener, Response.ErrorListener errListener) {

        // Uses the same endpoint as the rank request, with the text of PARAM_EDI sent as the
        // encoded df value, and parses the reply into CommunityStatisticModel.
        SimpleXmlRequest<CommunityStatisticModel> request = new SimpleXmlRequest<CommunityStatisticModel>(Request.Method.POST, getStatisticUrl(context, ECO_STATISTICS_URL), CommunityStatisticModel.class, listener, errListener, getStatisticParams(context, PARAM_EDI));

        MyVolley.getRequestQueue().add(request);

    }


    /**
     * Builds the form body. vin, uud and df are each AES-encoded with the same key, and uid is
     * added only when AppLocationManager reports the target country, taken as is from
     * getEncryptUserId.
     */
    private static Map<String, String> getStatisticParams(Context context, String df) {
        String vin;
        String uuid = "";
        String uid = "";
        RbPreference preference = new RbPreference(context);
        Map<String, String> params = new HashMap<String, String>();
        try {
            vin = preference.getVinNumber();
            uuid = preference.getUUID();

            vin = AES256Cipher.AES_Encode(vin, "YOUR_AES_KEY_PLACEHOLDER");
            uuid = AES256Cipher.AES_Encode(uuid, "YOUR_AES_KEY_PLACEHOLDER");
            df = AES256Cipher.AES_Encode(df, "YOUR_AES_KEY_PLACEHOLDER");

            params.put(PARAM_VIN, vin);
            params.put(PARAM_UUD, uuid);
            params.put(PARAM_DF, df);

            if (AppLocationManager.getInstance().isTargetCountry()) {
                uid = LoginManager.getInstance().getEncryptUserId();
                params.put("uid", uid);
            }

        } catch (Exception e) {
            // An exception partway through leaves params with only the entries put before it,
            // possibly none, and callers still send the request with that map.
            e.printStackTrace();
        }
        return params;
    }


    /**
     * Plain concatenation, so the base URL from ServerPathInfo must end with a separator for the
     * relative path to join correctly.
     */
    public static String getStatisticUrl(Context context, String subFixUrl) {
        ServerPathInfo spi = new ServerPathInfo(context);
        return spi.getServerUrl() + subFixUrl;
    }
}
