/*
 * Runs a settings screen whose switches cover all push messages, health-report push and email, V2X
 * push, the low-gas popup, delivery charging, driving history and emergency assist. onCreate fills
 * each switch from RbPreference. Every toggle then reaches onCheckedChanged, which writes the
 * preference and, for four server-backed settings, posts a JSON body to
 * FunctionEnableHandler.ashx. Each request's success and error listeners flip the stored flag and
 * the switch back when the server rejects or the call fails. While they do, a per-setting error
 * boolean stops the re-entrant onCheckedChanged from storing or sending again.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.config.event.DrivingHistoryConfigEvent;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "NotiSettingActivity";

    /**
     * Starts this screen with FLAG_ACTIVITY_NEW_TASK, so callers can pass an application or
     * service Context as well as an Activity.
     */
    public static void NotiSettingActivity(Context context) {
        Intent intent = new Intent(context, NotiSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fields for the switches in the layout. deliveryChargingSwitch is looked up in every case,
     * but it only gets a listener when the vc_code check in initNoticiationView passes.
     */
    private Switch notificationSwitch, drivingHistorySwitch, drivingHistorySaveSwitch, emAssist, healthReportNotificationSwitch, emailHealthReportSwitch, caltexNotificationSwitch, V2XNotificationSwitch, deliveryChargingSwitch;
    private RbPreference rbPreference;
    /**
     * Each flag is true only while a success or error listener is reverting its switch. Because
     * setChecked on that switch calls onCheckedChanged again, the flag makes that nested call skip
     * both the store and the resend.
     */
    private boolean isHealthPushError = false, isMailingError = false, isV2XPushError = false, isChargingServiceError = false;
    ServerRequest serverRequest;

    /**
     * url is set once at the end of onCreate. The four send methods overwrite the Y/N strings,
     * vinNumberStr and uuidStr before each request, so their contents always belong to the last
     * request built.
     */
    private String url = "", isPushSendStr = "", isMailSendStr = "", isV2XsendStr = "", isChargingServiceSendStr = "", vinNumberStr ="", uuidStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_setting);;
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_menu/menu_application_settings"));
        rbPreference = new RbPreference(getApplicationContext());
        // The views are initialised before url is assigned. That works because only the
        // driving-history switches fire onCheckedChanged during setup, and their branches write
        // preferences without touching url.
        initDrivingHistoryView();
        initNoticiationView();
        initMailingHealthReportNotiView();
        serverRequest = new ServerRequest(getApplicationContext());

        // Every server-backed setting posts to this one endpoint, and the FunctionName in the body
        // tells the settings apart.
        url = new ServerPathInfo(getApplicationContext()).getServerUrl() + "Data/FunctionEnableHandler.ashx";
    }

    private void initNoticiationView() {
        //모든 push flag 환경설정
        notificationSwitch = (Switch) findViewById(R.id.sw_notification);
        // setChecked runs before the listener is attached, so restoring the saved state here sends
        // nothing to the server.
        notificationSwitch.setChecked(rbPreference.getPushMsgFlag());
        notificationSwitch.setOnCheckedChangeListener(this);

        healthReportNotificationSwitch = (Switch) findViewById(R.id.sw_health_report_notification);
        healthReportNotificationSwitch.setChecked(rbPreference.getHealthReportFlag());
        healthReportNotificationSwitch.setOnCheckedChangeListener(this);
        // Health, V2X and charging push depend on the master push flag. They start disabled when
        // it is off and are re-enabled only by the master switch branch in onCheckedChanged.
        if (!rbPreference.getPushMsgFlag()) {
            healthReportNotificationSwitch.setEnabled(false);
        }

        caltexNotificationSwitch = (Switch) findViewById(R.id.sw_caltex_notification);
        caltexNotificationSwitch.setChecked(rbPreference.isLowGasPopupShow());
        caltexNotificationSwitch.setOnCheckedChangeListener(this);

        V2XNotificationSwitch = (Switch) findViewById(R.id.sw_v2x_notification);
        V2XNotificationSwitch.setChecked(rbPreference.getV2XPushFlag());
        V2XNotificationSwitch.setOnCheckedChangeListener(this);
        if (!rbPreference.getPushMsgFlag()) {
            V2XNotificationSwitch.setEnabled(false);
        }


        //택배 충전 서비스 환경설정 (vc_code "0005" 에서만 표시)
        deliveryChargingSwitch = (Switch) findViewById(R.id.sw_delivery_charging_service);

        // The charging row is shown and wired only when the stored vc_code is "0005". Otherwise it
        // stays hidden with no listener, so the master switch's setChecked calls on it store and
        // send nothing.
        if (rbPreference.getValue("vc_code","").equals("0005")){
            findViewById(R.id.tv_delivery_charging_service_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_delivery_charging_service).setVisibility(View.VISIBLE);
            deliveryChargingSwitch.setChecked(rbPreference.getDeliveryChargingPushFlag());
            deliveryChargingSwitch.setOnCheckedChangeListener(this);
            if (!rbPreference.getPushMsgFlag()) {
                deliveryChargingSwitch.setEnabled(false);
            }
        }else{
            findViewById(R.id.tv_delivery_charging_service_title).setVisibility(View.GONE);
            findViewById(R.id.rl_delivery_charging_service).setVisibility(View.GONE);
        }

    }

    private void initMailingHealthReportNotiView() {
        //Email을 통한 HealthReport 수신환경 설정
        emailHealthReportSwitch = (Switch) findViewById(R.id.email_health_report);
        emailHealthReportSwitch.setChecked(rbPreference.getMailingHealthReportFlag());
        emailHealthReportSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Here the listener is attached before setChecked. A saved true value therefore runs
     * onCheckedChanged during onCreate, which only writes the same local preference back.
     */
    private void initDrivingHistoryView() {
        drivingHistorySwitch = (Switch) findViewById(R.id.sw_driving_history);
        drivingHistorySwitch.setOnCheckedChangeListener(this);
        drivingHistorySwitch.setChecked(rbPreference.isDrivingHistoryEnable());

        drivingHistorySaveSwitch = (Switch) findViewById(R.id.sw_driving_history_save);
        drivingHistorySaveSwitch.setOnCheckedChangeListener(this);
        drivingHistorySaveSwitch.setChecked(rbPreference.isDrivingHistorySave());

        emAssist = (Switch) findViewById(R.id.sw_assist);
        emAssist.setOnCheckedChangeListener(this);
        emAssist.setChecked(rbPreference.isEmergencyAssistEnable());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no network a server-backed switch is put back at once and nothing is stored for it;
        // local-only settings are still stored. The revert runs
        // inside this listener for the same button, and CompoundButton does not notify again from
        // within its own listener, so the revert does not loop.
        if (UtilNetwork.networkCheck(getApplicationContext()) == 0) {
            Toast.makeText(getApplicationContext(), "The network is unstable.", Toast.LENGTH_SHORT).show();

            // In the offline path, the five server-backed switches are flipped back to their
            // previous state. Each revert runs inside this listener for the same button, so
            // nothing is stored or sent.
            if (buttonView.getId() == R.id.sw_notification) {
                notificationSwitch.setChecked(!isChecked);
            } else if (buttonView.getId() == R.id.sw_health_report_notification) {
                healthReportNotificationSwitch.setChecked(!isChecked);
            } else if (buttonView.getId() == R.id.email_health_report) {
                emailHealthReportSwitch.setChecked(!isChecked);
            } else if (buttonView.getId() == R.id.sw_v2x_notification) {
                V2XNotificationSwitch.setChecked(!isChecked);
            } else if (buttonView.getId() == R.id.sw_delivery_charging_service) {
                deliveryChargingSwitch.setChecked(!isChecked);
            } else if (buttonView.getId() == R.id.sw_driving_history) {
                // Driving history, history save, emergency assist and the low-gas popup have no
                // server call, so the offline path stores them just as the online path does.
                rbPreference.setDrivingHistoryEnable(isChecked);
            } else if (buttonView.getId() == R.id.sw_driving_history_save) {
                rbPreference.setDrivingHistorySave(isChecked);
            } else if (buttonView.getId() == R.id.sw_assist) {
                rbPreference.setEmergencyAssistEnable(isChecked);
            } else if (buttonView.getId() == R.id.sw_caltex_notification) {
                rbPreference.setLowGasPopupShow(isChecked);
            }

        } else {
            //모든 push 수신환경 설정
            if (buttonView.getId() == R.id.sw_notification) {
                // Turning the master switch off forces the health, V2X and charging switches off and
                // disables them. Those setChecked calls on other switches run onCheckedChanged for
                // them as well. Turning the master switch on enables them and turns health and V2X
                // back on, which stores and sends both through onCheckedChanged.
                rbPreference.setPushMsgFlag(isChecked);

                // Example: with health and V2X on, turning the master off stores pushMsg=false.
                // The cascaded setChecked(false) calls then store V2X false and send SafetyAlert
                // "N" through their own listener runs. After that, the health flag is stored false
                // again and HealthReportPush "N" is sent.
                if (!isChecked) {
                    healthReportNotificationSwitch.setChecked(false);
                    healthReportNotificationSwitch.setEnabled(false);
                    V2XNotificationSwitch.setChecked(false);
                    V2XNotificationSwitch.setEnabled(false);
                    deliveryChargingSwitch.setChecked(false);
                    deliveryChargingSwitch.setEnabled(false);

                    rbPreference.setHealthReportPushFlag(isChecked);
                    sendHealthNotiStatus();
                } else {
                    // Each switch is enabled and its flag stored before setChecked(true). If a
                    // switch was unchecked, its own listener run then stores the flag and sends
                    // "Y". The charging switch is only enabled and keeps its unchecked state.
                    healthReportNotificationSwitch.setEnabled(true);
                    rbPreference.setHealthReportPushFlag(isChecked);
                    healthReportNotificationSwitch.setChecked(isChecked);

                    V2XNotificationSwitch.setEnabled(true);
                    rbPreference.setV2XPushFlag(isChecked);
                    V2XNotificationSwitch.setChecked(isChecked);
                    deliveryChargingSwitch.setEnabled(true);
                }
                //Health Report 수신환경 설정
            } else if (buttonView.getId() == R.id.sw_health_report_notification) {
                // isHealthPushError is true only while a response listener is restoring this
                // switch. In that case the preference was already reverted and no new request must
                // be sent.
                if (!isHealthPushError) {
                    rbPreference.setHealthReportPushFlag(isChecked);
                    sendHealthNotiStatus();
                }
                //주행내역 사용
            } else if (buttonView.getId() == R.id.sw_driving_history) {
                rbPreference.setDrivingHistoryEnable(isChecked);
                //주행내역 서버 저장
            } else if (buttonView.getId() == R.id.sw_driving_history_save) {
                rbPreference.setDrivingHistorySave(isChecked);
                //긴급출동 서비스 사용
            } else if (buttonView.getId() == R.id.sw_assist) {
                rbPreference.setEmergencyAssistEnable(isChecked);
                //Mailing Health Report 수신환경 설정
            } else if (buttonView.getId() == R.id.email_health_report) {
                // Same guard as for health push, here protecting the email health-report revert
                // done by the mailing listeners.
                if (!isMailingError) {
                    rbPreference.setMailingHealthReportFlag(isChecked);
                    sendHealthMailingStatus();
                }
                //V2X Push 수신환경 설정
            } else if (buttonView.getId() == R.id.sw_v2x_notification) {
                if (!isV2XPushError) {
                    rbPreference.setV2XPushFlag(isChecked);
                    sendV2XNotiStatus();
                }

                //CaltexPush 수신환경 설정
            } else if (buttonView.getId() == R.id.sw_caltex_notification) {

                // The low-gas popup setting is local only and never reaches the server.
                rbPreference.setLowGasPopupShow(isChecked);

                //Charging Service 환경 설정
            } else if (buttonView.getId() == R.id.sw_delivery_charging_service) {
                if (!isChargingServiceError) {
                    rbPreference.setDeliveryChargingPushFlag(isChecked);
                    sendChargingServiceStatus();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Posts DrivingHistoryConfigEvent before super.onDestroy, so bus subscribers are told
        // every time this screen closes, whether or not a driving-history setting changed.
        BusProvider.getInstance().post(new DrivingHistoryConfigEvent());
        super.onDestroy();


    }

    /**
     * Builds and queues the HealthReportPush request. Enable comes from the stored health flag,
     * which onCheckedChanged wrote just before calling this, so the body matches the preference
     * rather than the switch.
     */
    public void sendHealthNotiStatus() {

        if (rbPreference.getHealthReportFlag()) {
            isPushSendStr = "Y";
        } else {
            isPushSendStr = "N";
        }

        try {
            // If encoding throws, vinNumberStr and uuidStr keep their earlier values, which start
            // out empty, and the request is still sent.
            vinNumberStr = AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            uuidStr = AES256Cipher.AES_Encode(rbPreference.getUUID(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
        } catch (Exception ignored) {
        }


        // When no user is logged in but a user_login_id is stored, the encrypted stored id is sent
        // as uid instead of the LoginManager value. If that encoding throws, the LoginManager
        // value is kept.
        String uidStr = LoginManager.getInstance().getEncryptUserId();
        if(rbPreference.getValue("user_login_id", "none") != "none" && !LoginManager.getInstance().isLogin())
        {
            try {
                uidStr = AES256Cipher.AES_Encode(rbPreference.getValue("user_login_id", uidStr), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            } catch (Exception ignored) {
            }
        }

        // Example body:
        // {"vin":"<enc>","uid":"<enc>","uud":"<enc>","listFunction":[{"FunctionName":"HealthReportPush","Enable":"Y"}]}.
        // The values are inserted between the quotes exactly as they are.
        final String param = "{" + "\"vin\":\"" + vinNumberStr + "\"," + "\"uid\":\"" + uidStr + "\"," + "\"uud\":\"" + uuidStr + "\"," + "\"listFunction\":[" + "{" + "\"FunctionName\":\"HealthReportPush\"," + "\"Enable\":\"" + isPushSendStr + "\"" + "}" + "]}";

        // getBody is overridden so the POST carries the JSON string as bytes in the platform
        // default charset, instead of the form parameters StringRequest would otherwise send.
        StringRequest registerRequest = new StringRequest(Request.Method.POST, url, sendHealthReportSuccessListener(), sendHealthPushErrorListener()){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }
        };

        // Volley delivers both listeners on the main thread, which is why they can call setChecked
        // and show Toasts directly.
        MyVolley.getRequestQueue().add(registerRequest);
    }

    /**
     * Same flow as sendHealthNotiStatus, using the mailing flag and FunctionName
     * HealthReportEmail.
     */
    public void sendHealthMailingStatus() {

        if (rbPreference.getMailingHealthReportFlag()) {
            isMailSendStr = "Y";
        } else {
            isMailSendStr = "N";
        }

        try {
            vinNumberStr = AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            uuidStr = AES256Cipher.AES_Encode(rbPreference.getUUID(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
        } catch (Exception ignored) {
        }

        String uidStr = LoginManager.getInstance().getEncryptUserId();
        if(rbPreference.getValue("user_login_id", "none") != "none" && !LoginManager.getInstance().isLogin())
        {
            try {
                uidStr = AES256Cipher.AES_Encode(rbPreference.getValue("user_login_id", uidStr), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            } catch (Exception ignored) {
            }
        }

        final String param = "{" + "\"vin\":\"" + vinNumberStr + "\"," + "\"uid\":\"" + uidStr + "\"," + "\"uud\":\"" + uuidStr + "\"," + "\"listFunction\":[" + "{" + "\"FunctionName\":\"HealthReportEmail\"," + "\"Enable\":\"" + isMailSendStr + "\"" + "}" + "]}";

        StringRequest registerRequest = new StringRequest(Request.Method.POST, url, sendHealthMailingSuccessListener(), sendHealthMailingErrorListener()){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }
        };

        MyVolley.getRequestQueue().add(registerRequest);
    }

    /**
     * Same flow, using the V2X flag and FunctionName SafetyAlert.
     */
    public void sendV2XNotiStatus() {

        if (rbPreference.getV2XPushFlag()) {
            isV2XsendStr = "Y";
        } else {
            isV2XsendStr = "N";
        }

        try {
            vinNumberStr = AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            uuidStr = AES256Cipher.AES_Encode(rbPreference.getUUID(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
        } catch (Exception ignored) {
        }

        String uidStr = LoginManager.getInstance().getEncryptUserId();
        if(rbPreference.getValue("user_login_id", "none") != "none" && !LoginManager.getInstance().isLogin())
        {
            try {
                uidStr = AES256Cipher.AES_Encode(rbPreference.getValue("user_login_id", uidStr), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            } catch (Exception ignored) {
            }
        }

        final String param = "{" + "\"vin\":\"" + vinNumberStr + "\"," + "\"uid\":\"" + uidStr + "\"," + "\"uud\":\"" + uuidStr + "\"," + "\"listFunction\":[" + "{" + "\"FunctionName\":\"SafetyAlert\"," + "\"Enable\":\"" + isV2XsendStr + "\"" + "}" + "]}";

        StringRequest registerRequest = new StringRequest(Request.Method.POST, url, sendV2XPushSuccessListener(), sendV2XPushErrorListener()){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }
        };

        MyVolley.getRequestQueue().add(registerRequest);
    }

    /**
     * Same flow, using the delivery-charging flag and FunctionName ChargeService. It is reached
     * only when the charging switch has a listener, that is, when vc_code is "0005".
     */
    public void sendChargingServiceStatus() {

        if (rbPreference.getDeliveryChargingPushFlag()) {
            isChargingServiceSendStr = "Y";
        } else {
            isChargingServiceSendStr = "N";
        }

        try {
            vinNumberStr = AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            uuidStr = AES256Cipher.AES_Encode(rbPreference.getUUID(), "AES256_KEY_PLACEHOLDER_32_BYTES_");
        } catch (Exception ignored) {
        }

        String uidStr = LoginManager.getInstance().getEncryptUserId();
        if(rbPreference.getValue("user_login_id", "none") != "none" && !LoginManager.getInstance().isLogin())
        {
            try {
                uidStr = AES256Cipher.AES_Encode(rbPreference.getValue("user_login_id", uidStr), "AES256_KEY_PLACEHOLDER_32_BYTES_");
            } catch (Exception ignored) {
            }
        }

        final String param = "{" + "\"vin\":\"" + vinNumberStr + "\"," + "\"uid\":\"" + uidStr + "\"," + "\"uud\":\"" + uuidStr + "\"," + "\"listFunction\":[" + "{" + "\"FunctionName\":\"ChargeService\"," + "\"Enable\":\"" + isChargingServiceSendStr + "\"" + "}" + "]}";

        StringRequest registerRequest = new StringRequest(Request.Method.POST, url, sendChargingServiceSuccessListener(), sendChargingServiceErrorListener()){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }
        };

        MyVolley.getRequestQueue().add(registerRequest);
    }


    /**
     * Reads the integer RESULT from the reply. If the reply is not JSON or lacks RESULT, the
     * JSONException is only printed, and the preference and switch keep the user's new value.
     */
    private Response.Listener<String> sendHealthReportSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    int resultCode = responseObject.getInt("RESULT");

                    // RESULT 0 counts as accepted. Any other code undoes the change.
                    if (resultCode == 0) {
                        isHealthPushError = false;
                    } else {
                        isHealthPushError = true;

                        // Inverting the stored flag restores its value from before the toggle.
                        // Example: the user switched on, so true was stored and "Y" sent; a RESULT
                        // of 1 stores false again.
                        if (rbPreference.getHealthReportFlag()) {
                            rbPreference.setHealthReportPushFlag(false);
                        } else {
                            rbPreference.setHealthReportPushFlag(true);
                        }

                        // Here the switch differs from the reverted flag, so setChecked fires
                        // onCheckedChanged, which the error flag set above turns into a no-op.
                        healthReportNotificationSwitch.setChecked(rbPreference.getHealthReportFlag());
                        Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                        // The flag is cleared right after the synchronous revert, so the user's
                        // next toggle is stored and sent normally.
                        isHealthPushError = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Same RESULT handling as the health push listener, but it reverts the email health-report
     * flag and switch.
     */
    private Response.Listener<String> sendHealthMailingSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    int resultCode = responseObject.getInt("RESULT");

                    if (resultCode == 0) {

                        isMailingError = false;
                    } else {
                        isMailingError = true;

                        if (rbPreference.getMailingHealthReportFlag()) {
                            rbPreference.setMailingHealthReportFlag(false);
                        } else {
                            rbPreference.setMailingHealthReportFlag(true);
                        }

                        emailHealthReportSwitch.setChecked(rbPreference.getMailingHealthReportFlag());
                        Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                        isMailingError = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Same RESULT handling, but it reverts the V2X push flag and switch.
     */
    private Response.Listener<String> sendV2XPushSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    int resultCode = responseObject.getInt("RESULT");

                    if (resultCode == 0) {

                        isV2XPushError = false;
                    } else {
                        isV2XPushError = true;

                        if (rbPreference.getV2XPushFlag()) {
                            rbPreference.setV2XPushFlag(false);
                        } else {
                            rbPreference.setV2XPushFlag(true);
                        }

                        V2XNotificationSwitch.setChecked(rbPreference.getV2XPushFlag());
                        Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                        isV2XPushError = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * Same RESULT handling, but it reverts the delivery charging flag and switch. This switch
     * exists only when vc_code is "0005".
     */
    private Response.Listener<String> sendChargingServiceSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    int result = responseObject.getInt("RESULT");

                    if (result == 0) {

                        isChargingServiceError = false;
                    } else {
                        isChargingServiceError = true;

                        if (rbPreference.getDeliveryChargingPushFlag()) {
                            rbPreference.setDeliveryChargingPushFlag(false);
                        } else {
                            rbPreference.setDeliveryChargingPushFlag(true);
                        }

                        deliveryChargingSwitch.setChecked(rbPreference.getDeliveryChargingPushFlag());
                        Toast.makeText(getApplicationContext(), "failed to change charging service.", Toast.LENGTH_SHORT).show();
                        isChargingServiceError = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Volley calls this instead of the success listener when the request fails at the transport or
     * HTTP level. The change is undone just as it is for a nonzero RESULT.
     */
    private Response.ErrorListener sendHealthPushErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                LogHelper.getInstance().logDebug(TAG , "HealthPush onErrorResponse = " + e.getMessage());

                // Set before the revert so that the onCheckedChanged triggered by setChecked below
                // neither writes the preference nor sends again.
                isHealthPushError = true;

                if (rbPreference.getHealthReportFlag()) {
                    rbPreference.setHealthReportPushFlag(false);
                } else {
                    rbPreference.setHealthReportPushFlag(true);
                }

                healthReportNotificationSwitch.setChecked(rbPreference.getHealthReportFlag());
                Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                isHealthPushError = false;
            }
        };
    }

    /**
     * Transport-failure counterpart for the email health-report request, using the same guarded
     * revert.
     */
    private Response.ErrorListener sendHealthMailingErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                LogHelper.getInstance().logDebug(TAG , "HealthMailing onErrorResponse = " + e.getMessage());

                isMailingError = true;

                if (rbPreference.getMailingHealthReportFlag()) {
                    rbPreference.setMailingHealthReportFlag(false);
                } else {
                    rbPreference.setMailingHealthReportFlag(true);
                }

                emailHealthReportSwitch.setChecked(rbPreference.getMailingHealthReportFlag());
                Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                isMailingError = false;
            }
        };
    }

    /**
     * Transport-failure counterpart for the V2X request, using the same guarded revert.
     */
    private Response.ErrorListener sendV2XPushErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                LogHelper.getInstance().logDebug(TAG , "V2X onErrorResponse = " + e.getMessage());

                isV2XPushError = true;

                if (rbPreference.getV2XPushFlag()) {
                    rbPreference.setV2XPushFlag(false);
                } else {
                    rbPreference.setV2XPushFlag(true);
                }

                V2XNotificationSwitch.setChecked(rbPreference.getV2XPushFlag());
                Toast.makeText(getApplicationContext(), "failed to change notification.", Toast.LENGTH_SHORT).show();
                isV2XPushError = false;
            }
        };
    }

    /**
     * Transport-failure counterpart for the charging request. It logs at error level, then reverts
     * the same way.
     */
    private Response.ErrorListener sendChargingServiceErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                LogHelper.getInstance().logError(TAG , "ChargingService onErrorResponse = " + e.getMessage());

                isChargingServiceError = true;

                if (rbPreference.getDeliveryChargingPushFlag()) {
                    rbPreference.setDeliveryChargingPushFlag(false);
                } else {
                    rbPreference.setDeliveryChargingPushFlag(true);
                }

                deliveryChargingSwitch.setChecked(rbPreference.getDeliveryChargingPushFlag());
                Toast.makeText(getApplicationContext(), "failed to changecharging service.", Toast.LENGTH_SHORT).show();
                isChargingServiceError = false;
            }
        };
    }
}
