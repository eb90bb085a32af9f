/*
 * Builds the settings-screen HTTP calls and adds them to the Volley queue held by MyVolley. The
 * registration, email-check and email-confirm calls post form fields, and nearly every value is
 * encoded with AES256Cipher.AES_Encode under the class key before it is sent. Registration values
 * come from RbPreference, PrefUserInfoUtil, LoginManager, Build fields and a country lookup in a
 * local SQLite database. The company-id check goes through gsonRequest, which posts the map as a
 * JSON body and parses the reply into a typed model; the state and city lists are GET requests
 * parsed into model arrays. Only sendRegisterApi calls MyVolley.init before getRequestQueue, and
 * results reach callers only through the listeners they pass.
 */
package com.welvara.autolink.ui.setting.network;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.setting.model.CompanyIdResponse;
import com.welvara.autolink.ui.setting.model.city.CityModel;
import com.welvara.autolink.ui.setting.model.state.StateModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SettingNetwork {

    /**
     * Key passed to every AES_Encode call in this class, so all encoded fields sent from here use
     * the same key.
     */
    private static final String DATABASE_SECRET_KEY = "AES_SECRET_KEY_PLACEHOLDER";

    /**
     * The path is used as the full URL, unlike the email and company calls, which prefix it with
     * the ServerPathInfo base. Form fields are built in getParams, which Volley calls when it
     * writes the body, so preference values are read at send time, not at queue time.
     */
    public static void sendRegisterApi(final Context context, String path, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, path, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    // getRegisterParams runs twice here, once for the log and once for the return
                    // value, so the whole map, including the database lookup, is built twice per
                    // request.
                    LogHelper.getInstance().logDebug("AutoLink", "settings.aspx body : " + getRegisterParams(context));
                    return getRegisterParams(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any failure while building the map (for example a cipher exception) falls back
                // to Volley's base getParams, which returns null, so the request goes out with no
                // form body.
                return super.getParams();
            }
        };
        request.setShouldCache(false);
        // 20000 ms timeout with one retry; with Volley's default multiplier of 1, the retry's
        // timeout grows to 20000 + 20000 * 1 = 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // init comes before getRequestQueue so the queue exists for this call.
        MyVolley.init(context);
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Works in two passes: a debug-log pass whose exceptions are caught and only warned, then the
     * map build, whose cipher exceptions propagate to getParams in sendRegisterApi. It can also
     * write the serialNum preference as a side effect.
     */
    private static Map<String, String> getRegisterParams(Context context) throws NoSuchPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        RbPreference preference = new RbPreference(context);
        try {
            // An empty serialNum is seeded from DEVICE_NAME and stored, so the vsn field below
            // falls back to the device name on this and later calls.
            if ("".equals(preference.getValue("serialNum", ""))) {
                LogHelper.getInstance().logDebug("TEST1", "serialNum.f------" + preference.getValue("DEVICE_NAME", ""));
                preference.put("serialNum", preference.getValue("DEVICE_NAME", ""));
            }
            LogHelper.getInstance().logDebug("Test", "vin : " + preference.getVinNumber());
            LogHelper.getInstance().logDebug("Test", "uud : " + preference.getUUID());
            LogHelper.getInstance().logDebug("Test", "arc : " + countryInfo(context));
            LogHelper.getInstance().logDebug("Test", "ctc : " + CodeUtil.getCountryCode());
            LogHelper.getInstance().logDebug("Test", "vc : " + preference.getValue("MODELCODE", ""));
            LogHelper.getInstance().logDebug("Test", "vn : " + preference.getValue("MODELDESC", ""));
            LogHelper.getInstance().logDebug("Test", "vy : " + preference.getValue("YEAR", ""));
            LogHelper.getInstance().logDebug("Test", "ved : " + preference.getValue("ENGINECODE", ""));
            LogHelper.getInstance().logDebug("Test", "ven : " + preference.getValue("ENGINEDESC", ""));
            LogHelper.getInstance().logDebug("Test", "odo : " + PrefUserInfoUtil.getString(context, "user_odometer"));
            LogHelper.getInstance().logDebug("Test", "pmac : " + CodeUtil.getMarshMallowMacAddress(context));
            LogHelper.getInstance().logDebug("Test", "pum : " + PrefUserInfoUtil.getString(context, "user_phone_number"));
            LogHelper.getInstance().logDebug("Test", "spum : " + "home:" + PrefUserInfoUtil.getString(context, "user_home_number"));
            LogHelper.getInstance().logDebug("Test", "ptype : " + Build.MODEL);
            LogHelper.getInstance().logDebug("Test", "pos : " + "Android" + Build.VERSION.RELEASE);
            LogHelper.getInstance().logDebug("Test", "ctm : " + HmDateUtil.getUserCurrentDate());
            LogHelper.getInstance().logDebug("Test", "vmac : " + "none");
            LogHelper.getInstance().logDebug("Test", "vsn : " + preference.getValue("serialNum", ""));
            LogHelper.getInstance().logDebug("Test", "uid : " + LoginManager.getInstance().getUserId());
            // Always logs the dealer id, even for Singapore and Panama, where the cc field
            // actually sent is a fixed code.
            LogHelper.getInstance().logDebug("Test", "cc : " + PrefDealerInfoUtil.getPrefDealerID(context));

            LogHelper.getInstance().logDebug("Test", "fun : " + PrefUserInfoUtil.getString(context, "user_first_name"));
            LogHelper.getInstance().logDebug("Test", "lun : " + PrefUserInfoUtil.getString(context, "user_last_name"));
            LogHelper.getInstance().logDebug("Test", "em : " + PrefUserInfoUtil.getString(context, "user_email_address"));
            LogHelper.getInstance().logDebug("Test", "tit : " + PrefUserInfoUtil.getString(context, "user_gender"));
            LogHelper.getInstance().logDebug("Test", "crn : " + PrefUserInfoUtil.getString(context, "user_license_number"));
            LogHelper.getInstance().logDebug("Test", "prc : " + PrefUserInfoUtil.getString(context, "user_date_of_purchase"));
            if (LocaleUtil.isIndia()) {
                LogHelper.getInstance().logDebug("Test", "rst : " + PrefUserInfoUtil.getString(context, "user_state"));
                LogHelper.getInstance().logDebug("Test", "ptc : " + PrefUserInfoUtil.getString(context, "user_post_code"));
                LogHelper.getInstance().logDebug("Test", "lct : " + PrefUserInfoUtil.getString(context, "user_location"));
            } else if (LocaleUtil.isSingapore() || LocaleUtil.isPanama()) {
                LogHelper.getInstance().logDebug("Test", "addr : " + PrefUserInfoUtil.getString(context, "user_address"));
            }
        } catch (Exception e) {
            // A failure while logging is only warned about; the map is still built below.
            LogHelper.getInstance().logWarn("Test", "log Exception : " + e.toString());
        }

        Map<String, String> params = new HashMap<>();
        params.put("vin", AES256Cipher.AES_Encode(preference.getVinNumber(), DATABASE_SECRET_KEY));
        // An empty or null UUID is replaced by a fixed text, so uud is never an encoding of an
        // empty value.
        params.put("uud", AES256Cipher.AES_Encode((TextUtils.isEmpty(preference.getUUID()) ? "Android UUID Fail" : preference.getUUID()), DATABASE_SECRET_KEY));
        params.put("arc", AES256Cipher.AES_Encode(countryInfo(context), DATABASE_SECRET_KEY));
        params.put("ctc", AES256Cipher.AES_Encode(CodeUtil.getCountryCode(), DATABASE_SECRET_KEY));
        params.put("vc", AES256Cipher.AES_Encode(preference.getValue("MODELCODE", ""), DATABASE_SECRET_KEY));
        params.put("vn", AES256Cipher.AES_Encode(preference.getValue("MODELDESC", ""), DATABASE_SECRET_KEY));
        params.put("vy", AES256Cipher.AES_Encode(preference.getValue("YEAR", ""), DATABASE_SECRET_KEY));
        params.put("ved", AES256Cipher.AES_Encode(preference.getValue("ENGINECODE", ""), DATABASE_SECRET_KEY));
        params.put("ven", AES256Cipher.AES_Encode(preference.getValue("ENGINEDESC", ""), DATABASE_SECRET_KEY));
        // Commas are stripped before encoding, e.g. an odometer of "12,345" is sent as the
        // encoding of "12345".
        params.put("odo", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_odometer").replace(",", ""), DATABASE_SECRET_KEY));
        params.put("pmac", AES256Cipher.AES_Encode(CodeUtil.getMarshMallowMacAddress(context), DATABASE_SECRET_KEY));
        params.put("pum", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_phone_number"), DATABASE_SECRET_KEY));
        // The home number gets a "home:" prefix before encoding, e.g. "123" becomes "home:123".
        params.put("spum", AES256Cipher.AES_Encode("home:" + PrefUserInfoUtil.getString(context, "user_home_number"), DATABASE_SECRET_KEY));
        params.put("ptype", AES256Cipher.AES_Encode(Build.MODEL, DATABASE_SECRET_KEY));
        params.put("pos", AES256Cipher.AES_Encode("Android" + Build.VERSION.RELEASE, DATABASE_SECRET_KEY));
        params.put("ctm", AES256Cipher.AES_Encode(HmDateUtil.getUserCurrentDate(), DATABASE_SECRET_KEY));
        // vmac is always the literal "none".
        params.put("vmac", AES256Cipher.AES_Encode("none", DATABASE_SECRET_KEY));
        params.put("vsn", AES256Cipher.AES_Encode(preference.getValue("serialNum", ""), DATABASE_SECRET_KEY));
        // uid is the only registration field not passed through AES_Encode here; it is sent
        // exactly as LoginManager.getEncryptUserId returns it.
        params.put("uid", LoginManager.getInstance().getEncryptUserId());
        // Singapore is checked first and Panama second, each getting a fixed company code; every
        // other locale sends the stored dealer id.
        if (LocaleUtil.isSingapore()) {
            params.put("cc", AES256Cipher.AES_Encode("A22AC", DATABASE_SECRET_KEY));
        } else if (LocaleUtil.isPanama()) {
            params.put("cc", AES256Cipher.AES_Encode("B22AE", DATABASE_SECRET_KEY));
        } else {
            params.put("cc", AES256Cipher.AES_Encode(PrefDealerInfoUtil.getPrefDealerID(context), DATABASE_SECRET_KEY));
        }
        params.put("fun", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_first_name"), DATABASE_SECRET_KEY));
        params.put("lun", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_last_name"), DATABASE_SECRET_KEY));
        params.put("em", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_email_address"), DATABASE_SECRET_KEY));
        params.put("tit", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_gender"), DATABASE_SECRET_KEY));
        params.put("crn", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_license_number"), DATABASE_SECRET_KEY));
        params.put("prc", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_date_of_purchase"), DATABASE_SECRET_KEY));
        // Region fields: India adds rst, cid, ptc and lct; Singapore and Panama add addr; any
        // other locale adds none of these.
        if (LocaleUtil.isIndia()) {
            params.put("rst", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_state"), DATABASE_SECRET_KEY));
            params.put("cid", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_city_id"), DATABASE_SECRET_KEY));
            params.put("ptc", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_post_code"), DATABASE_SECRET_KEY));
            params.put("lct", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_location"), DATABASE_SECRET_KEY));
        } else if (LocaleUtil.isSingapore() || LocaleUtil.isPanama()) {
            params.put("addr", AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(context, "user_address"), DATABASE_SECRET_KEY));
        }
        // The JSON is built only for the debug log; the returned map stays form parameters.
        Gson gson = new Gson();
        String gsonString = gson.toJson(params);
        Log.d("Test", "params : " + gsonString);
        return params;
    }

    /**
     * Opens the system configuration SQLite file under the DCS root path, queries it by the
     * current country code and returns column 0. It returns null when the query yields no rows or
     * when any exception is caught. The handler is closed in finally, so it is released on both
     * paths.
     */
    private static String countryInfo(Context context) {
        HmDBHandler h = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/systemdb/AutolinkSystemConf.sqlite");
        Cursor c = null;
        String countryInfo = null;
        try {
            c = h.getCountry(CodeUtil.getCountryCode());
            c.moveToFirst();
            // Each row overwrites countryInfo, so with several matching rows the last one wins.
            while (!c.isAfterLast()) {
                countryInfo = c.getString(0);
                c.moveToNext();
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (h != null) {
                h.close();
            }
        }
        return countryInfo;
    }

    /**
     * dealerCategory is fixed at 2 and stateId is appended to the query as given. GsonRequest
     * parses the reply into CityModel[], and caching is on, so Volley may reuse a stored response
     * for the same URL.
     */
    public static void getCityList(String stateId, Response.Listener<CityModel[]> successListener, Response.ErrorListener errorListener) {
        String url = "https://api.vendor.example/service/common/getActiveCities?dealerCategory=" + 2 + "&stateId=" + stateId;
        Request request = new GsonRequest<>(Request.Method.GET, url, CityModel[].class, successListener, errorListener, new Gson());
        request.setShouldCache(true);
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Same pattern as getCityList with no query parameters; the reply is parsed into StateModel[].
     */
    public static void getStateList(Response.Listener<StateModel[]> successListener, Response.ErrorListener errorListener) {
        String url = "https://api.vendor.example/service/common/getStates";
        Request request = new GsonRequest<>(Request.Method.GET, url, StateModel[].class, successListener, errorListener, new Gson());
        request.setShouldCache(true);
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * The company id goes into the map as is, not AES-encoded as in the email calls, and
     * gsonRequest posts it as JSON to a path relative to the server base.
     */
    public static void sendCompanyIdCheckApi(Context context, String companyId, Response.Listener<CompanyIdResponse> successListener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("companyid", companyId);
        SettingNetwork.gsonRequest(context, Request.Method.POST, "Data/CompanyInfoHandler.ashx", params, CompanyIdResponse.class, successListener, errorListener);
    }

    /**
     * Joins the server base and the path with no separator, so getServerUrl must end in a slash
     * for a path like Data/CompanyInfoHandler.ashx. The params map is captured by the anonymous
     * request and serialised when Volley asks for the body.
     */
    private static <T> void gsonRequest(Context context, int method, String path, final Map<String, String> params, Class<T> clazz, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        String serverUrl = new ServerPathInfo(context).getServerUrl();
        String url = serverUrl + path;
        LogHelper.getInstance().logError("SettingNetwork", "gsonRequest url : " + url);
        Request request = new GsonRequest<T>(method, url, clazz, successListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // Serialises the map as a JSON object, e.g. {"companyid":"ABC"}; getBytes uses the
                // platform default charset, which is UTF-8 on Android.
                return gson.toJson(params).getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Sets a content type that matches the JSON body; without this override Volley
                // would label the body as form-url-encoded.
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Posts vin, uud, em and companyid, each AES-encoded, to the email-check page under the server
     * base.
     */
    public static void sendEmailCheckApi(Context context, String email, String companyId, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String serverUrl = new ServerPathInfo(context).getServerUrl();
        String url = serverUrl + "Data/UserCheckEmail.aspx";
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
				try {

                    RbPreference mPreference = new RbPreference(context);
					// Encoding failures are caught by this inner catch and only warned; control
					// then reaches the return null below.
					try {
						Map<String, String> params = new HashMap<>();
						params.put("vin", AES256Cipher.AES_Encode(mPreference.getVinNumber(), DATABASE_SECRET_KEY));
						params.put("uud", AES256Cipher.AES_Encode((TextUtils.isEmpty(mPreference.getUUID()) ? "Android UUID Fail" : mPreference.getUUID()), DATABASE_SECRET_KEY));
                        params.put("em", AES256Cipher.AES_Encode(email, DATABASE_SECRET_KEY));
                        params.put("companyid", AES256Cipher.AES_Encode(companyId, DATABASE_SECRET_KEY));
						return params;
					} catch (Exception e) {
						LogHelper.getInstance().logWarn("Test", "log Exception : " + e.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Reached only if something outside the inner try throws, such as the
					// RbPreference constructor; it returns Volley's base params, which are null.
					return super.getParams();
				}
                // Returning null makes Volley send the POST with no form body.
                return null;
            }

        };

        // Caching is off so each check goes to the server instead of being answered from a stored
        // response.
        request.setShouldCache(false);
        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(request);
    }

    /**
     * Same shape as sendEmailCheckApi, but it posts to the confirm page and sends userChoice as
     * useyn in place of companyid.
     */
    public static void sendEmailCheckConfirmApi(Context context, String email, String userChoice, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String serverUrl = new ServerPathInfo(context).getServerUrl();
        String url = serverUrl + "Data/UserCheckEmailConfirm.aspx";
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                try {
                    RbPreference mPreference = new RbPreference(context);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("vin", AES256Cipher.AES_Encode(mPreference.getVinNumber(), DATABASE_SECRET_KEY));
                        params.put("uud", AES256Cipher.AES_Encode((TextUtils.isEmpty(mPreference.getUUID()) ? "Android UUID Fail" : mPreference.getUUID()), DATABASE_SECRET_KEY));
                        params.put("em", AES256Cipher.AES_Encode(email, DATABASE_SECRET_KEY));
                        params.put("useyn", AES256Cipher.AES_Encode(userChoice, DATABASE_SECRET_KEY));
                        return params;
                    } catch (Exception e) {
                        LogHelper.getInstance().logWarn("Test", "log Exception : " + e.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.getParams();
                }
                // Reached when encoding fails; null means the POST carries no form body.
                return null;
            }
        };

        // As in the email check, caching is off so each confirm goes to the server.
        request.setShouldCache(false);
        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(request);
    }


}
