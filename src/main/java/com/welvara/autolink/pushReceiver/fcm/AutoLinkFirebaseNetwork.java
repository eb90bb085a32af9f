/*
 * Reports a refreshed Firebase token to the server by posting the old and new values to the
 * change-uuid endpoint through the shared Volley queue, with results going to the caller's
 * listeners. The request is sent only when the encrypted user id is non-empty and the stored UUID
 * exists and differs from the new token. Otherwise the method returns without calling either
 * listener.
 */
package com.welvara.autolink.pushReceiver.fcm;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.HashMap;
import java.util.Map;

public class AutoLinkFirebaseNetwork {

    private static final String TAG = AutoLinkFirebaseNetwork.class.toString();

    public static final String CHANGE_UUID_API = "/data/changeuuid.aspx";

    // 파라미터 변수
    private static final String PARAM_VIN = "vin";
    /**
     * Form field names the server reads: prevuud and uud carry the previous and new tokens.
     */
    private static final String PARAM_UID = "uid";
    private static final String PARAM_PREVUUD = "prevuud";
    private static final String PARAM_UUD = "uud";

    public static void changeUuidToServer(final Context context, final String refreshToken, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {

        if (LoginManager.getInstance().getEncryptUserId().isEmpty()) {
            return;
        }

        RbPreference pref = new RbPreference(context);
        String preUuid = pref.getUUID();

        if (preUuid == null || preUuid.isEmpty()) {
            return;
        }

        if (preUuid.equals(refreshToken)) {
            return;
        }

        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String serverUrl = serverPathInfo.getServerUrl() + CHANGE_UUID_API;

        // Volley calls getParams when it builds the POST body, after these checks. The previous
        // UUID is therefore read from preferences at send time rather than here.
        StringRequest request = new StringRequest(Request.Method.POST, serverUrl, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return AutoLinkFirebaseNetwork.getChangeUuidParam(context, refreshToken);
            }
        };

        MyVolley.getRequestQueue().add(request);
    }

    /**
     * The vin, previous token and new token are AES-encrypted here, while uid is taken from
     * getEncryptUserId without further encryption. Any encryption failure is rethrown unchecked,
     * so no body is built.
     */
    private static Map<String, String> getChangeUuidParam(final Context context, final String refreshToken) {
        RbPreference pref = new RbPreference(context);
        Map<String, String> params = new HashMap<>();

        try {
            params.put(PARAM_VIN, AES256Cipher.AES_Encode(pref.getDriveModeVin(), "REPLACE_WITH_32_CHAR_AES256_KEY_"));
            params.put(PARAM_UID, LoginManager.getInstance().getEncryptUserId());
            params.put(PARAM_PREVUUD, AES256Cipher.AES_Encode(pref.getUUID(), "REPLACE_WITH_32_CHAR_AES256_KEY_"));
            params.put(PARAM_UUD, AES256Cipher.AES_Encode(refreshToken, "REPLACE_WITH_32_CHAR_AES256_KEY_"));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return params;
    }
}
