/*
 * Asks the user whether to enable the charging service and reports the answer to the server.
 * onCreate builds the dialog and the endpoint URL. Each button stores "Y" or "N" and calls
 * sendChargingServiceStatus, which encodes the stored identifiers and posts a JSON body through
 * the shared Volley queue. A zero RESULT saves the choice in preferences and closes the dialog;
 * any other outcome only shows a toast, and the dialog stays open.
 */
package com.welvara.autolink.ui.popup.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargingServiceAllowPopupActivity extends BaseDialogActivity implements View.OnClickListener{

    private static String TAG = "ChargingServiceAllowPopupActivity";

    private static final String SEED_KEY = "<AES256_KEY_PLACEHOLDER>";

    ServerRequest serverRequest;

    private Context mContext;
    private RbPreference pref;

    private String url = "";

    //charging service
    private String vinNumberStr = "";
    private String uuidStr = "";
    /**
     * Holds "Y" or "N" from the last button press; the success listener reads it later to pick the
     * push flag, so it must be set before sending.
     */
    private String isChargingServiceSendStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_charging_service_allow);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = getApplicationContext();
        pref = new RbPreference(mContext);

        TextView msgTv = (TextView) findViewById(R.id.tv_charging_service_allow_message);
        msgTv.setText(getString(R.string.charging_service_allow_popup_msg));

        findViewById(R.id.bt_not_allow).setOnClickListener(this);
        findViewById(R.id.bt_allow).setOnClickListener(this);

        serverRequest = new ServerRequest(getApplicationContext());

        url = new ServerPathInfo(getApplicationContext()).getServerUrl() + "Data/FunctionEnableHandler.ashx";
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the dialog cannot be dismissed without
                // pressing one of the two buttons.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_not_allow) {
            isChargingServiceSendStr = "N";
            sendChargingServiceStatus();
        } else if (v.getId() == R.id.bt_allow) {
            isChargingServiceSendStr = "Y";
            sendChargingServiceStatus();
        }
    }

    public void sendChargingServiceStatus() {
        try {
            // Both values are AES-encoded with the class key before they go into the body; if
            // encoding throws, the fields keep their previous values, which are empty on the first
            // call.
            vinNumberStr = AES256Cipher.AES_Encode(pref.getVinNumber(), SEED_KEY);
            uuidStr = AES256Cipher.AES_Encode(pref.getUUID(), SEED_KEY);
        } catch (Exception e) {
        }

        //userinfo
        String decryUserId = LoginManager.getInstance().getEncryptUserId();
        if (pref.getValue("user_login_id", "none") != "none" && !LoginManager.getInstance().isLogin()) {
            try {
                // Under the condition above, the id read from preferences, with LoginManager's
                // value as the default, is AES-encoded and replaces that value; if encoding
                // throws, LoginManager's value is kept.
                decryUserId = AES256Cipher.AES_Encode(pref.getValue("user_login_id", decryUserId), SEED_KEY);
            } catch (Exception e) {
            }
        }
        // For an allow answer this yields
        // {"vin":"<enc>","uid":"<enc>","uud":"<enc>","listFunction":[{"FunctionName":"ChargeService","Enable":"Y"}]}.
        final String param = "{\"vin\":\""+ vinNumberStr + "\"," +
            "\"uid\":\""+ decryUserId +"\"," +
            "\"uud\":\""+ uuidStr +"\"," +
            "\"listFunction\":[{" +
                "\"FunctionName\":\"ChargeService\"," +
                "\"Enable\":\""+ isChargingServiceSendStr + "\""+
            "}]" +
            "}";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, sendChargingServiceSuccessListener(), sendChargingServiceErrorListener()) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Overriding getBody sends the JSON string as the raw POST body instead of
                // Volley's form-encoded parameters.
                return param.getBytes();
            }
        };

        MyVolley.getRequestQueue().add(strReq);
    }

    private Response.Listener<String> sendChargingServiceSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int resultCode = json.getInt("RESULT");
                    switch (resultCode) {
                        case 0:
                            // Only RESULT 0 counts as success; the stored push flag mirrors the
                            // answer that was sent.
                            if (isChargingServiceSendStr.equals("Y")) {
                                pref.setDeliveryChargingPushFlag(true);
                            } else {
                                pref.setDeliveryChargingPushFlag(false);
                            }
                            // The allow-popup flag is cleared only after a successful response, so
                            // a failed send leaves it unchanged.
                            pref.setDeliveryChargingAllowPopupShow(false);
                            finish();
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), "failed to change charging service.", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    // A response that is not JSON or has no integer RESULT is only logged; no
                    // toast appears and the dialog stays open.
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener sendChargingServiceErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG,"ChargingService onErrorResponse = "+    error.getMessage());
                Toast.makeText(getApplicationContext(), "failed to changecharging service.", Toast.LENGTH_SHORT).show();
            }
        };
    }
}
