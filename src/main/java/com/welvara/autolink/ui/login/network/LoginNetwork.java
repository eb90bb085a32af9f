package com.welvara.autolink.ui.login.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.ui.login.model.LoginModel;
import com.welvara.autolink.ui.login.model.VehicleDetailModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.App_Volley;
import com.welvara.autolink.volley.app.MyVolley;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in requests: the account login, the drive-mode ids of users who do not sign in, and the
 * account web pages.
 *
 * The login posts a SOAP body (user name, password, VIN) to data/login.aspx and gets back the
 * profile as XML: a LoginModel element whose children carry the LoginModel field names (Id,
 * FirstName, IsAuthnticated, ...) and a VehicleDetails list of VehicleDetailModel elements (Vin,
 * Registration, DealerCode). The drive-mode services answer "success_" followed by the id.
 */
public class LoginNetwork {

    private static final String TAG = "LoginNetwork";
    private static final String AES_KEY = "YOUR_AES256_KEY";
    private static final String ACCOUNT_URL = "https://account.example/";

    public static void getLoginApi(String userId, String userPw, String vinNumber, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = new ServerPathInfo(App_Volley.getApplication()).getServerUrl() + "data/login.aspx";
        final String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<Login><UserName>" + TextUtils.htmlEncode(userId) + "</UserName><Password>" + userPw + "</Password><Vin>" + vinNumber + "</Vin></Login>"
                + "</soap:Body></soap:Envelope>";
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "text/xml; charset=utf-8";
            }
        };
        request.setShouldCache(false);
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Never null: an answer that is not a profile gives an empty model, whose flags then refuse
     * the login.
     */
    public static LoginModel getLoginData(String xmlData) {
        LoginModel loginModel = new LoginModel();
        VehicleDetailModel vehicle = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlData));
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = null;
                    if ("VehicleDetailModel".equals(parser.getName())) {
                        vehicle = new VehicleDetailModel();
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("VehicleDetailModel".equals(parser.getName())) {
                        loginModel.addVehicleDetail(vehicle);
                        vehicle = null;
                    } else if (text != null) {
                        setField(vehicle != null ? vehicle : loginModel, parser.getName(), text.trim());
                    }
                    text = null;
                }
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "getLoginData Exception : " + e.toString());
        }
        return loginModel;
    }

    private static void setField(Object target, String name, String value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            if (field.getType() == String.class) {
                field.setAccessible(true);
                field.set(target, value);
            }
        } catch (Exception ignored) {
            // elements the models do not hold are skipped
        }
    }

    /**
     * Asks data/drivemodeid.aspx (the url) for the drive-mode id of this phone and vehicle.
     */
    public static void getDriveModeIdApi(final Context context, String url, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        addDriveModeRequest(context, url, null, successListener, errorListener);
    }

    /**
     * India: the drive-mode id is given only when the mobile number matches the one the dealer
     * system holds for this VIN ("fail_Certify" otherwise).
     */
    public static void getInDriveModeIdApi(final Context context, String phoneNumber, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = new ServerPathInfo(context).getServerUrl() + "data/indrivemodeid.aspx";
        addDriveModeRequest(context, url, phoneNumber, successListener, errorListener);
    }

    private static void addDriveModeRequest(final Context context, String url, final String phoneNumber, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RbPreference preference = new RbPreference(context);
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("vin", AES256Cipher.AES_Encode(preference.getVinNumber(), AES_KEY));
                    params.put("uud", AES256Cipher.AES_Encode(TextUtils.isEmpty(preference.getUUID()) ? "Android UUID Fail" : preference.getUUID(), AES_KEY));
                    if (phoneNumber != null) {
                        params.put("pum", AES256Cipher.AES_Encode(phoneNumber, AES_KEY));
                    }
                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "drive mode params Exception : " + e.toString());
                }
                return params;
            }
        };
        request.setShouldCache(false);
        MyVolley.init(context);
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * The account home page, opened from the menus' home entries.
     */
    public static String getWebLoginUrl() {
        return ACCOUNT_URL + "Login.aspx?mode=app";
    }

    /**
     * The account page that adds this vehicle to the signed-in account (guid: its account id).
     */
    public static String getAddVinUrl(String guid) {
        return ACCOUNT_URL + "AddVehicle.aspx?mode=app&guid=" + guid + "&VIN=" + new RbPreference(App_Volley.getApplication()).getVinNumber();
    }
}
