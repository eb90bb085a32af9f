/*
 * Runs the launch screen, which decides whether and where the app may continue. onCreate first
 * stores any push-notification extras in the local SQLite database, then starts a Firebase Remote
 * Config fetch whose callback either shows a notice or update dialog or calls setIntroData.
 * setIntroData checks for rooting, registers the messaging token, checks Bluetooth and hands
 * launch extras to StartManager, then drives a permission chain through guide activities and
 * runtime requests tied together by request codes 1000 to 1003. The chain ends in dbCopyCheck and
 * appStart, and appStart picks the next activity from user-setting state, network state and region
 * after a short delay. Most steps run inside asynchronous callbacks, so the order of work is set
 * by the callbacks rather than by any single method.
 */
package com.welvara.autolink;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.ixrotec.gcsdiagapis.RootingChecker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.common.dialog.VersionCheckDialogFragment;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.manager.type.UserModeType;
import com.welvara.autolink.common.network.VersionCheckManager;
import com.welvara.autolink.common.network.model.VersionCheckRequest;
import com.welvara.autolink.common.network.model.VersionCheckResponse;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBFile;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.RemoteConfigBoolInfo;
import com.welvara.autolink.model.RemoteConfigStrInfo;
import com.welvara.autolink.pushReceiver.fcm.AutoLinkFirebaseNetwork;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.ui.guide.BackgroundGuideActivity;
import com.welvara.autolink.ui.guide.PermissionGuideActivity;
import com.welvara.autolink.ui.login.activity.LoginActivity;
import com.welvara.autolink.ui.login.activity.PolicyAgreeSgActivity;
import com.welvara.autolink.ui.login.activity.PolicyAgreeTextActivity;
import com.welvara.autolink.ui.menu.manager.StartManager;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.ui.setting.UpdateDbActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PermissionConst;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UncaughtException;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch activity; all shared state lives in the fields below and is filled in onCreate or by the
 * remote-config and permission callbacks.
 */
public class SplashActivity extends AppCompatActivity {

    public static String ISplash = "";

    /**
     * Delay in milliseconds that appStart waits before calling sendNextActivity, so the splash
     * stays visible for about 1.85 seconds.
     */
    private static int SPLASH_TIME_OUT = 1850;

    /**
     * Application context, set in onCreate before pref and serverRequest are built from it;
     * dialogs use the activity itself instead, since they need a window.
     */
    private Context mContext;
    /**
     * Used only by sendNextActivity, which asks it to send the app version when setup is done and
     * the network is up.
     */
    private ServerRequest serverRequest = null;
    /**
     * Parses the JSON text of each Remote Config key into the per-region info objects.
     */
    private Gson gson;
    /**
     * Remote Config singleton; initRemoteConfig fetches into it and getRemoteConfigData reads from
     * it afterwards.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Target chosen by sendNextActivity; it is kept as a field and rebuilt on each call.
     */
    Intent intent;
    /**
     * Built on first use by showProgressDialog and reused for every later show or hide.
     */
    private ProgressDialog progressDialog;

    /**
     * Preference wrapper created in onCreate and read by nearly every step of the flow (server
     * mode, VIN, user setting, units, tokens).
     */
    RbPreference pref;

    /**
     * Holds the permissions refused in the last result for request code 1003; a non-empty list
     * sends the user to the permission settings dialog.
     */
    ArrayList<String> deniedPermissionList = new ArrayList<>();

    private static final int REQUEST_CODE = 17;

    /**
     * Dialog texts read as plain strings from Remote Config in setRemoteConfigInfo; they stay null
     * unless that method reaches its matching-server-mode branch, which is also the only branch
     * that shows the dialogs using them.
     */
    private String launching_later;
    private String launching_new_version_released;
    private String launching_ok;
    private String launching_see_details;
    private String launching_update;
    private String launching_close_app;
    private String launching_update_message;

    /**
     * Messaging registration token loaded by gcmSetting from the class's own SharedPreferences
     * file.
     */
    String regid;
    /**
     * Key under which storeRegistrationId and getRegistrationId keep the registration token.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Key for the app version code recorded together with the token, so a version change can
     * invalidate it.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code passed to the Play Services error dialog; onActivityResult has no branch for
     * it, so its result is only logged.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Splash animation; onResume, onPause and onDestroy each check it for null before touching it.
     */
    private AnimationDrawable mDrawableSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("AutoLink", "start App0");
        super.onCreate(savedInstanceState);
        Log.d("AutoLink", "start App1");
        setContentView(R.layout.activity_splash);
        Log.d("AutoLink", "start App2");
        // set default uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtException(getApplicationContext()));
        Log.d("AutoLink", "context : " + getApplicationContext());
        Log.d("AutoLink", "start App3");
        LogHelper.getInstance().logDebug("AutoLink", "start App5");
        // Must be set before RbPreference and ServerRequest are built, because both take this
        // context.
        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);

        // Fields start out null on each new activity instance, so these checks create both objects
        // once per onCreate.
        if (gson == null) {
            gson = new Gson();
        }

        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }

        // initRemoteConfig only starts the fetch; its completion listener runs on the main thread
        // after onCreate returns, so checkPhsh has already stored any notification before the
        // startup flow goes on.
        initRemoteConfig();
        checkPhsh();
    }

    /**
     * Saves a notification that launched the app. It logs every extra, reads title and body from
     * the JSON in "contents", and saves only when "idx" or "contents" is present. Any exception is
     * logged and swallowed, so a malformed push never blocks startup.
     */
    private void checkPhsh() {
        LogHelper.getInstance().logDebug("AutoLink", "noti, intro, extra : " + getIntent().getExtras());
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                LogHelper.getInstance().logInfo("AutoLink", "noti, intro, key set : " + key + ", value : " + getIntent().getStringExtra(key));
            }
            try {
                String title = "";
                String message = "";
                if (getIntent().hasExtra("contents")) {
                    // A non-JSON "contents" or a missing "title" or "body" key throws here, and
                    // since the save comes after this line, nothing is stored for that push.
                    JSONObject contents = new JSONObject(getIntent().getStringExtra("contents"));
                    title = contents.getString("title");
                    message = contents.getString("body");
                    LogHelper.getInstance().logDebug("AutoLink", "noti, intro, title : " + title);
                    LogHelper.getInstance().logDebug("AutoLink", "noti, intro, body message : " + message);
                }

                // Example: extras carrying only idx="5" are saved with an empty title and message;
                // extras carrying only "url" are not saved at all.
                if (getIntent().hasExtra("idx") || getIntent().hasExtra("contents"))
                saveNotification(
                        getIntent().hasExtra("idx") ? getIntent().getStringExtra("idx") : ""
                        , title
                        , message
                        , getIntent().hasExtra("img") ? getIntent().getStringExtra("img") : ""
                        , getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : ""
                        , getIntent().hasExtra("report") ? getIntent().getStringExtra("report") : ""
                        , getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "");
            } catch (Exception e) {
                LogHelper.getInstance().logError(
                        "AutoLink", "noti, push Exception : " + e);
            }
        }
    }

    /**
     * Stores one push message in the local DCS database with the current date. For type
     * "WebViewPush" it first extends the url with encrypted VIN and user id plus the app version,
     * so the web page can identify the vehicle and user.
     */
    private void saveNotification(String idx, String title, String message, String img, String url, String report, String type) {
        // 웹일 경우 url설정
        if (type != null && type.equals("WebViewPush")) {
            try {
                //VIN정보, 유저정보 추가
                RbPreference pref = new RbPreference(getApplicationContext());
                // Each value is AES-encoded and then URL-encoded so it can travel in a query
                // string; the version is prefixed with "A.", e.g. version name 2.1.0 becomes
                // "A.2.1.0". The assignment happens only after the whole expression succeeds, so
                // an exception leaves the original url unchanged.
                url = url + "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(pref.getVinNumber(), "AES256_KEY_PLACEHOLDER_000000000"), "UTF-8")
                        + "&userid=" + URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(), "AES256_KEY_PLACEHOLDER_000000000"), "UTF-8")
                        + "&ver=" + URLEncoder.encode("A." + AppSettings.getAppVersionName(getApplicationContext()), "UTF-8");
            } catch (Exception e) {
                LogHelper.getInstance().logError("AutoLink", "noti, push url Exception : " + e);
            }

        }

        // Stays null if open fails, so finally closes only a handle that was really opened;
        // exceptions from open or insert reach checkPhsh's catch.
        HmDBHandler manager = null;
        try
        {
            // The database file sits under the DCS root path at /dvci/DB/localdb/dcs.sqlite.
            String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/localdb/dcs.sqlite";
            manager = HmDBHandler.open(getApplicationContext(), dbPath);
            manager.pushMsgInsert(idx, title, message, img, HmDateUtil.getCurrentDate(), url, report, type);
        }
        finally
        {
            if (manager != null)
            {
                manager.close();
            }
        }
    }

    /**
     * Sets up Remote Config and continues startup when the fetch finishes. Defaults from the XML
     * resource give every key a value even if the fetch fails. Success leads to
     * setRemoteConfigInfo, failure straight to setIntroData, so either way the launch goes on.
     */
    private void initRemoteConfig() {
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // Defaults must be set before the values are read in setRemoteConfigInfo; a key missing
        // from the server then falls back to this XML.
        remoteConfig.setDefaultsAsync(R.xml.remote_default_configs);

        // The 10-second expiry applies only to the separate fetch call; fetchAndActivate below
        // takes no argument and follows the interval in the settings built above.
        long cacheExpiration = 10; // 캐시 만료 시간(초)

        remoteConfig.fetch(cacheExpiration);

        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A task can succeed with a false result when nothing new was activated,
                        // so the notice and version checks also run on cached or default values.
                        if (task.isSuccessful()) {
                            LogHelper.getInstance().logDebug("TEST1", "Remote Config FetchActivate Successful");
                            // ===== 정보 확인 =====
                            setRemoteConfigInfo();
                        } else {
                            LogHelper.getInstance().logDebug("TEST1", "Remote Config FetchActivate Failed");
                            setIntroData();
                        }
                    }
                });
    }

    /**
     * Decides from Remote Config whether to show a notice, demand an update or go on. Each key
     * holds JSON parsed into an object with one field per region, and the India flag picks getHINB
     * over getHSGB. Everything is skipped unless the stored DEV/OPR mode equals the region's
     * serverMode. The notice check wins over the version check, and any exception falls back to
     * setIntroData so a bad config never stalls launch.
     */
    private void setRemoteConfigInfo() {
        try {
            // DEV or OPR 불일치 시 모두 스킵처리
            RemoteConfigStrInfo env =  getRemoteConfigStrData(getRemoteConfigData("serverMode"));
            LogHelper.getInstance().logDebug("AutoLink", "remoteConfig, dev or opr : " + (LocaleUtil.isIndia() ? env.getHINB() : env.getHSGB()));
            LogHelper.getInstance().logDebug("AutoLink", "remoteConfig, next? : " + ("OPR".equals(pref.getDEVOPR()) && "OPR".equals(LocaleUtil.isIndia() ? env.getHINB() : env.getHSGB()) || "DEV".equals(pref.getDEVOPR()) && "DEV".equals(LocaleUtil.isIndia() ? env.getHINB() : env.getHSGB())));

            // && binds tighter than ||, so this reads as (both OPR) or (both DEV). Example: stored
            // mode "OPR" with a serverMode value of "DEV" for the region skips straight to
            // setIntroData.
            if ("OPR".equals(pref.getDEVOPR()) && "OPR".equals(LocaleUtil.isIndia() ? env.getHINB() : env.getHSGB())
                    || "DEV".equals(pref.getDEVOPR()) && "DEV".equals(LocaleUtil.isIndia() ? env.getHINB() : env.getHSGB())) {

                // ===== 공지사항 =====
                // 앱 차단 여부
                RemoteConfigBoolInfo isAppBlockedInfo = getRemoteConfigBoolData(getRemoteConfigData("isAppBlocked"));
                // 공지사항 표시 여부
                RemoteConfigBoolInfo isNoticeShowInfo = getRemoteConfigBoolData(getRemoteConfigData("isShow"));
                // 공지 표시 시작 날짜
                RemoteConfigStrInfo noticeStartDateInfo = getRemoteConfigStrData(getRemoteConfigData("noticeStartDate"));
                // 공지 표시 종료 날짜
                RemoteConfigStrInfo noticeEndDateInfo = getRemoteConfigStrData(getRemoteConfigData("noticeEndDate"));
                // 공지 메시지
                RemoteConfigStrInfo noticeMessageInfo = getRemoteConfigStrData(getRemoteConfigData("noticeMessage"));
                // 공지 url
                RemoteConfigStrInfo noticeUrlInfo = getRemoteConfigStrData(getRemoteConfigData("noticeUrl"));
                LogHelper.getInstance().logInfo("TEST1", "setRemoteConfigInfo() Notice");
                // ===== 버전체크 =====
                // 차단 버전
                RemoteConfigStrInfo blockedVersionsInfo = getRemoteConfigStrData(getRemoteConfigData("blockedVersions"));
                // 최신 버전
                RemoteConfigStrInfo latestVersionInfo = getRemoteConfigStrData(getRemoteConfigData("latestVersion"));
                // 최소 버전
                RemoteConfigStrInfo minVersionInfo = getRemoteConfigStrData(getRemoteConfigData("minVersion"));
                // 다운로드 url
                RemoteConfigStrInfo updateUrlInfo = getRemoteConfigStrData(getRemoteConfigData("updateUrl"));
                LogHelper.getInstance().logInfo("TEST1", "setRemoteConfigInfo() Version");
                // ===== 다국어 =====
                launching_later = getRemoteConfigData("launching_later");
                launching_new_version_released = getRemoteConfigData("launching_new_version_released");
                launching_ok = getRemoteConfigData("launching_ok");
                launching_see_details = getRemoteConfigData("launching_see_details");
                launching_update = getRemoteConfigData("launching_update");
                launching_close_app = getRemoteConfigData("launching_close_app");
                launching_update_message = getRemoteConfigData("launching_update_message");
                LogHelper.getInstance().logInfo("TEST1", "setRemoteConfigInfo() Language");
                // ===== 정보 조건 확인 =====
                // 공지사항 유효성 확인
                if (checkNoticeInfo(isNoticeShowInfo, noticeStartDateInfo, noticeEndDateInfo)) {
                    // 공지사항 표시
                    showRemoteConfigNoticeDialog(isAppBlockedInfo, noticeMessageInfo, noticeUrlInfo, blockedVersionsInfo, minVersionInfo, updateUrlInfo);
                } else {
                    // version 확인
                    if (checkVersionInfo(blockedVersionsInfo, minVersionInfo)) {
                        // 버전 업데이트 요청
                        showRemoteConfigVersionDialog(updateUrlInfo);
                    } else {
                        // Neither a valid notice nor a version problem: startup goes on normally.
                        setIntroData();
                    }
                }
            } else {
                setIntroData();
            }
        } catch (ParseException e) {
            LogHelper.getInstance().logError("TEST1", "setRemoteConfigInfo() ParseException ---> " + e.getMessage());
            setIntroData();
        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", "setRemoteConfigInfo() Exception ---> " + e.getMessage());
            setIntroData();
        }

    }

    /**
     * *   remoteconfig에서 받아온 정보를 확인하여 공지사항 표시 여부를 판별
     * *   1. 공지사항 표시 여부
     * *   2. 공지사항 표시 기간 여부
     *
     * @param isNoticeShowInfo
     * @param noticeStartDateInfo
     * @param noticeEndDateInfo
     * @return - true : 팝업 표시
     * false : 팝업 미표시
     */
    private boolean checkNoticeInfo(RemoteConfigBoolInfo isNoticeShowInfo
            , RemoteConfigStrInfo noticeStartDateInfo
            , RemoteConfigStrInfo noticeEndDateInfo) throws ParseException, NullPointerException {
        // Country codes other than "IN" and "SG" hit no case, so the result stays false and no
        // notice is shown.
        boolean isShowNotice = false;

        switch (CodeUtil.getCountryCode()) {
            case "IN":
                // The date window is checked only when the region's show flag is true; a false
                // flag never parses the dates.
                if (isNoticeShowInfo.isHINB()) {
                    isShowNotice = compareDate(noticeStartDateInfo, noticeEndDateInfo);
                }
                break;
            case "SG":
                if (isNoticeShowInfo.isHSGB()) {
                    isShowNotice = compareDate(noticeStartDateInfo, noticeEndDateInfo);
                }
        }

        return isShowNotice;
    }

    /**
     * *   remoteconfig에서 받아온 정보를 확인하여 다음 행동에 대한 판별을 진행
     * *   1. 최소 처리 버전
     * *   2. 앱 차단 버전
     *
     * @param blockedVersionsInfo
     * @param minVersionInfo
     * @return - true : 팝업 표시
     * false : 팝업 미표시
     */
    private boolean checkVersionInfo(RemoteConfigStrInfo blockedVersionsInfo, RemoteConfigStrInfo minVersionInfo) throws NullPointerException {
        // return 결과값
        boolean bCheckVersion = false;
        // 현재 버전 확인
        String appVersion = AppSettings.getAppVersionName(mContext);
        // Example: version name "2.10.3" splits into ["2","10","3"]; the regex escape is needed
        // because split takes a pattern and a bare dot matches any character.
        String[] appVersionStringArr = appVersion.split("\\.");
        // 등록된 버전들
        String[] blockedVersionArr = null;
        // 최소버전
        String[] minVersionArr = null;
        // For a country code other than "IN" or "SG", both arrays stay null: the blocked check is
        // skipped and the minimum check throws on minVersionArr.length, which the catch below
        // turns into a false result.
        switch (CodeUtil.getCountryCode()) {
            case "IN":
                blockedVersionArr = blockedVersionsInfo.getHINB().split("/");
                minVersionArr = minVersionInfo.getHINB().split("\\.");
                break;
            case "SG":
                blockedVersionArr = blockedVersionsInfo.getHSGB().split("/");
                minVersionArr = minVersionInfo.getHSGB().split("\\.");
        }

        // 현재 버전이 차단 대상 버전에 있는 경우
        if (blockedVersionArr != null) {
            // Entries of the "/"-separated list are compared as whole strings, ignoring case, so
            // "2.10.3/2.10.4" blocks exactly those two versions and nothing between them.
            for (String versionStr : blockedVersionArr) {
                LogHelper.getInstance().logDebug("TEST1",
                        "checkVersionDialog() appVersion = " + appVersion
                                + ", blockVersion = " + versionStr);
                if (appVersion.equalsIgnoreCase(versionStr)) {
                    bCheckVersion = true;
                    break;
                }

            }
        }

        // 현재 버전이 최소 버전보다 낮은 경우
        try {
            LogHelper.getInstance().logDebug("TEST1",
                    "version compare, appVersion length " + appVersionStringArr.length + ", minVersion : " + minVersionArr.length);
            // Compares number segments left to right and stops at the first one that differs.
            // Example: app 2.9.5 against min 2.10.0 gives 2=2, then 9<10, so true; app 2.10.0
            // against min 2.10.0 matches every segment and stays false, so equal versions pass.
            for (int i = 0; i < appVersionStringArr.length; i++) {
                LogHelper.getInstance().logDebug("TEST1",
                        "version compare(" + i + "), appVersion : " + appVersionStringArr[i] + ", minVersion : " + minVersionArr[i]);
                if (Integer.parseInt(appVersionStringArr[i]) < Integer.parseInt(minVersionArr[i])) {
                    LogHelper.getInstance().logDebug("TEST1",
                            "app 버전이 min 버전 보다 작은 경우 (" + i + "), appVersion : " + appVersionStringArr[i] + ", minVersion : " + minVersionArr[i]);
                    bCheckVersion = true;
                    break;
                } else if (Integer.parseInt(appVersionStringArr[i]) > Integer.parseInt(minVersionArr[i])) {
                    LogHelper.getInstance().logDebug("TEST1",
                            "app 버전이 min 버전 보다 큰 경우 (" + i + "), appVersion : " + appVersionStringArr[i] + ", minVersion : " + minVersionArr[i]);
                    break;
                }
            }
        } catch (Exception e) {
            // An app version with more segments than the minimum, or a non-numeric segment, throws
            // inside the loop; the result then keeps whatever the blocked-version check set.
            LogHelper.getInstance().logError("TEST1" , "min version compare Exception : " + e);
        }

        return bCheckVersion;
    }

    /**
     * *   각 키값에 대한 정보를 가져옴
     *
     * @param key
     */
    private String getRemoteConfigData(String key) throws NullPointerException {
        // Returns the raw text for the key, from the fetched config or the XML defaults; the
        // caller parses it as JSON if needed.
        return remoteConfig.getValue(key).asString();
    }

    /**
     * *   boolean형태의 값을 가져옴
     *
     * @param json
     */
    private RemoteConfigBoolInfo getRemoteConfigBoolData(String json) throws NullPointerException {
        // The JSON must match the field layout of RemoteConfigBoolInfo; a Gson syntax error is
        // caught by setRemoteConfigInfo.
        return gson.fromJson(json, RemoteConfigBoolInfo.class);
    }

    /**
     * *   String형태의 값을 가져옴
     *
     * @param json
     */
    private RemoteConfigStrInfo getRemoteConfigStrData(String json) throws NullPointerException {
        // Same as getRemoteConfigBoolData but for per-region string values such as dates, versions
        // and urls.
        return gson.fromJson(json, RemoteConfigStrInfo.class);
    }

    /**
     * *   remoteconfig yyyy-MM-dd HH:mm:ss 형태로 표시되어 있는 공지사항 날짜 정보에서 시간값을 비교하여 노출 여부를 결정함
     *
     * @param startDateInfo - 시작 날짜
     * @param endDateInfo - 종료 날짜
     */
    private boolean compareDate(RemoteConfigStrInfo startDateInfo, RemoteConfigStrInfo endDateInfo) throws ParseException, NullPointerException {
        // Returns true when the current time lies inside the region's start and end times, both
        // ends included.
        boolean isShow = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting now and parsing it back drops milliseconds, so the comparison works in whole
        // seconds in the device's default time zone.
        String todayDate = format.format(new Date());
        Date date = null;
        Date startDate = null;
        Date endDate = null;

        // Reached only through checkNoticeInfo's "IN" and "SG" cases, so, while the country code
        // stays the same, this switch sets all three dates before compareTo uses them.
        switch (CodeUtil.getCountryCode()) {
            case "IN":
                date = new Date(format.parse(todayDate).getTime());
                startDate = new Date(format.parse(startDateInfo.getHINB()).getTime());
                endDate = new Date(format.parse(endDateInfo.getHINB()).getTime());
                LogHelper.getInstance().logDebug("TEST1",
                        "compareApplyDate() today = " + todayDate
                                + ", start = " + startDateInfo.getHINB() + ", end = " + endDateInfo.getHINB());
                break;
            case "SG":
                date = new Date(format.parse(todayDate).getTime());
                startDate = new Date(format.parse(startDateInfo.getHSGB()).getTime());
                endDate = new Date(format.parse(endDateInfo.getHSGB()).getTime());
                LogHelper.getInstance().logDebug("TEST1",
                        "compareApplyDate() today = " + todayDate
                                + ", start = " + startDateInfo.getHSGB() + ", end = " + endDateInfo.getHSGB());
        }

        int compStart = date.compareTo(startDate);
        int compEnd = date.compareTo(endDate);
        LogHelper.getInstance().logDebug("TEST1",
                "compareApplyDate() compareStart = " + compStart
                        + ", compareEnd = " + compEnd);
        /**
         * compare(A, B)
         *   A가 B와 같은면 0
         *   A가 B보다 이후이면 양수
         *   A가 B보다 작으면 음수
         *   조건에 해당 될 경우 시작 time이 같거나 크고 종료 time이 같거나 작음
         */
        if (compStart >= 0 && compEnd <= 0) {
            isShow = true;
        }

        return isShow;
    }

    /**
     * *   remoteconfig에서 받은 정보를 기반으로 dialog 표시
     *
     * @param isAppBlockedInfo    - 앱 노출 여부
     * @param messageInfo         - 메시지 정보
     * @param noticeUrlInfo       - 관련 url 정보
     * @param blockedVersionsInfo - 차단 버전 정보
     * @param minVersionInfo      - 최소 버전 정보
     * @param updateUrlInfo       - 업데이트 버전 url
     */
    private void showRemoteConfigNoticeDialog(RemoteConfigBoolInfo isAppBlockedInfo,
                                              RemoteConfigStrInfo messageInfo,
                                              RemoteConfigStrInfo noticeUrlInfo,
                                              RemoteConfigStrInfo blockedVersionsInfo,
                                              RemoteConfigStrInfo minVersionInfo,
                                              RemoteConfigStrInfo updateUrlInfo) throws NullPointerException {

        // Both stay empty for a region other than "IN" or "SG", which gives an empty message and
        // no details button.
        String message = "";
        String url = "";

        // 국가별 정보 가져오기
        switch (CodeUtil.getCountryCode()) {
            case "IN":
                message = messageInfo.getHINB();
                url = noticeUrlInfo.getHINB();
                break;
            case "SG":
                message = messageInfo.getHSGB();
                url = noticeUrlInfo.getHSGB();
                break;
        }
        LogHelper.getInstance().logDebug("TEST1",
                "showRemoteConfigDialog() url = " + url
                        + ", message = " + message);

        // remoteconfig notice dialog 생성
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick a button; each button either continues startup or
        // finishes the activity.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(launching_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 확인 버튼을 누를 경우 체크
                dialogInterface.dismiss();
                // The block flag is read only after the notice is acknowledged, so a blocked app
                // still shows its notice first and then closes.
                boolean isAppBlock = false;
                // ===== 앱 사용 여부 확인 =====
                switch (CodeUtil.getCountryCode()) {
                    case "IN":
                        if (isAppBlockedInfo.isHINB()) {
                            isAppBlock = true;
                        }
                        break;
                    case "SG":
                        if (isAppBlockedInfo.isHSGB()) {
                            isAppBlock = true;
                        }
                }

                if (isAppBlock) {
                    // A blocked region ends the activity here without reaching setIntroData.
                    finish();
                } else {
                    // ===== 버전 체크 =====
                    // version 확인
                    if (checkVersionInfo(blockedVersionsInfo, minVersionInfo)) {
                        // 버전 업데이트 요청
                        showRemoteConfigVersionDialog(updateUrlInfo);
                    } else {
                        setIntroData();
                    }
                }
            }
        });
        // 공지사항 url이 있을 경우 상세보기 버튼을 추가 노출
        if (url != null && !url.isEmpty()) {
            builder.setNegativeButton(launching_see_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // ===== 공지사항 자세히 보기 =====
                    // 관련 페이지 url 이동
                    switch (CodeUtil.getCountryCode()) {
                        case "IN":
                            // Opens the notice page with whatever app handles the url, then
                            // finishes, so the startup flow does not resume from this path.
                            Intent indiaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticeUrlInfo.getHINB()));
                            startActivity(indiaIntent);
                            finish();
                            break;
                        case "SG":
                            Intent singaporeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(noticeUrlInfo.getHSGB()));
                            startActivity(singaporeIntent);
                            finish();
                    }
                }
            });
        }

        builder.show();
    }

    /**
     * *   remoteconfig에서 받은 정보를 기반으로 버전 업데이트 여부 - dialog 표시
     *
     * @param updateUrlInfo
     */
    private void showRemoteConfigVersionDialog(RemoteConfigStrInfo updateUrlInfo) throws NullPointerException {

        // Both buttons end with finish, so from this dialog the app never goes on to setIntroData.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        // launching_update_message was filled in setRemoteConfigInfo, the only caller chain that
        // leads here.
        builder.setMessage(launching_update_message);
        builder.setPositiveButton(launching_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 확인 버튼을 누를 경우 체크
                dialogInterface.dismiss();

                // ===== 버전 업데이트 =====
                switch (CodeUtil.getCountryCode()) {
                    case "IN":
                        // Opens the region's update url outside the app and closes the splash.
                        Intent indiaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrlInfo.getHINB()));
                        startActivity(indiaIntent);
                        finish();
                        break;
                    case "SG":
                        Intent singaporeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrlInfo.getHSGB()));
                        startActivity(singaporeIntent);
                        finish();
                        break;
                }
            }
        });
        // Closing lets the user leave without updating; the activity finishes and startup stops.
        builder.setNegativeButton(launching_close_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * *   루팅 체크 후 그 다음 액션에 대한 처리 진행
     */
    private void setIntroData() {
        // app validation check : start
        if (1 == RootingChecker.checkRooting()) {
            LogHelper.getInstance().logDebug("lkc4888", "[1] GCS app is finished because rooting device !!!");
            this.finish();
            System.exit(0);
            moveTaskToBack(true);
        }
        LogHelper.getInstance().logDebug("lkc4888", "[3] GCS app is running OK and this device is not rooting ~~~");
        // app validation check : end
        gcmSetting();
        LogHelper.getInstance().logDebug("AutoLink", "newOS, context : " + mContext);
        LogHelper.getInstance().logDebug("AutoLink", "newOS, prefer : " + pref);
        LogHelper.getInstance().logDebug("AutoLink", "newOS, user setting check : " + pref.userSettingCheck());
        LogHelper.getInstance().logDebug("AutoLink", "newOS, user setting : " + pref.userSetting());
        LogHelper.getInstance().logDebug("AutoLink", "newOS, vin number : "+pref.getVinNumber());
        // When bleCheck reports false, startup halts on this screen; nothing in this class calls
        // setIntroData again.
        if (!UtilNetwork.bleCheck(mContext)) { //Check Bluetooth Connection
            return;
        } else {
            // 드라이브 모드에서 콜센터 연결 요청시
            Intent launchIntent = getIntent();
            // A call-center request takes priority over the low-battery flag, since only one of
            // the two is recorded; the delivery-charging flag is checked on its own.
            if (launchIntent.hasExtra("driveType")) {                                     // 콜센터 연결 요청 (긴급 등)
                StartManager.getInstance().setCallCenterRequest(true, launchIntent);
            } else if (launchIntent.hasExtra("iSocState")) {
                StartManager.getInstance().setLowBattery(true, launchIntent);
            }
            if(launchIntent.hasExtra("delivery_charging_notification")) {
                StartManager.getInstance().setDeliveryChargingNotification(true, launchIntent);
            }

            // Launch extras are handed to StartManager before the permission chain, so later
            // screens can read them after this activity finishes.
            checkPermissionStatus();
        }
    }

    /**
     * 권한 체크
     */
    private void checkPermissionStatus() {

        // Starts true, so an empty permission list counts as granted; the loop stops at the first
        // permission not granted.
        boolean isGranted = true;
        String[] checkPermissions = getPermissions();

        for (String permission : checkPermissions) {
            int result = ContextCompat.checkSelfPermission(mContext, permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            } else {
                isGranted = false;
                break;
            }
        }

        // Either way the flow goes on in gotoNextStep, which picks the guide screen or the
        // background-location step.
        gotoNextStep(isGranted);
    }

    /**
     * 권한 리스트 가져오기
     */
    private String[] getPermissions() {
        String[] permissions;

        // Checks run from newest to oldest API level, so the first match wins; for example API 31
        // and 32 both get PERMISSIONS_S.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 안드로이드 13 (Tiramisu)
            permissions = PermissionConst.PERMISSIONS_T;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 안드로이드 12 (S)
            permissions = PermissionConst.PERMISSIONS_S;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 안드로이드 11 (R)
            permissions = PermissionConst.PERMISSIONS_R;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // 안드로이드 10 (Q)
            permissions = PermissionConst.PERMISSIONS_Q;
        } else {
            permissions = PermissionConst.PERMISSIONS;
        }

        return permissions;
    }

    /**
     * 다음 스텝 실행
     *
     * @param isGranted 권한 요청 완료 여부 (false 일 경우 권한 노출)
     */
    private void gotoNextStep(boolean isGranted) {
        // Missing permissions first show the guide screen (code 1000); its result then leads to
        // the real runtime request.
        if (!isGranted) {
            showPermissionPopup();
        } else {
            requestBackgroundLocationPermissions();
        }
    }

    /**
     * 백그라운드 위치 권한 설정
     */
    private void requestBackgroundLocationPermissions() {
        // Background location is checked separately only on Android 11 and above; older versions
        // go straight to the database copy and app start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // 안드로이드 11(R) OS 이상
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                showBackgroundCollectionPopup();
            } else {
                // dbCopyCheck must run before appStart so the database and preferences are settled
                // before sendNextActivity reads them.
                dbCopyCheck();
                appStart();
            }
        } else {
            dbCopyCheck();
            appStart();
        }
    }

    /**
     * 권한 안내 화면 표시 ==> 결과는 onActivityResult()에서 수신된다.
     */
    private void showPermissionPopup() {
        // Request code 1000 makes onActivityResult call requestPermission when this screen closes.
        Intent intent = new Intent(this, PermissionGuideActivity.class);
        startActivityForResult(intent, 1000);
    }

    private void showBackgroundCollectionPopup() {
        // Request code 1001 makes onActivityResult open the permission settings dialog when this
        // screen closes.
        Intent intent = new Intent(this, BackgroundGuideActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * 권한 설정 화면
     */
    private void showPackagePermissionScreen() {
        // The translated text holds literal backslash-n pairs, which are turned into real line
        // breaks here.
        String msg = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_permission/permissions_path_msg").replace("\\n", "\n");
        String title = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_permission/package_setting");
        String btnStr = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/common_close");

        AlertYesNoDialog dialog = AlertYesNoDialog.newInstance(msg, title, btnStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests only background location with code 1002; its result re-runs
                // checkPermissionStatus, so the whole permission check starts over.
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 1002);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If getPermissionInfoShow is true the app closes; otherwise startup goes on
                // without the permission.
                if (pref.getPermissionInfoShow()) {
                    finish();
                } else {
                    dbCopyCheck();
                    appStart();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), AlertYesNoDialog.TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the splash animation when the screen comes back to the foreground.
        if (mDrawableSplash != null) {
            mDrawableSplash.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation while the screen is hidden.
        if (mDrawableSplash != null) {
            mDrawableSplash.stop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the animation reference when the activity is destroyed.
        if (mDrawableSplash != null) {
            mDrawableSplash = null;
        }
    }

    /**
     * Asks the server whether this version must or may be updated, with a progress spinner while
     * waiting. RESULT 0 with a DATA object leads to the update-type dialogs, a non-zero RESULT or
     * a parse error shows an alert and then moves on, and a network error moves on at once.
     */
    private void checkUpdate() {
        showProgressDialog(true);

        try {
            VersionCheckManager.sendVersionCheck(this, VersionCheckRequest.newInstance(this),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);

                            try {
                                Log.e("AutoLink", "sendVersionCheck onResponse : " + response);
                                JSONObject responseObj = new JSONObject(response);
                                int result = responseObj.getInt("RESULT");
                                if (result == 0) {
                                    JSONObject dataJSONObject = new JSONObject();

                                    try {
                                        // optJSONObject gives null when DATA is missing or not an
                                        // object, and that case goes straight to the next screen.
                                        dataJSONObject = responseObj.optJSONObject("DATA");
                                        if (dataJSONObject == null) {
                                            sendNextActivity();
                                            return;
                                        }
                                    } catch (Exception e) {
                                    }

                                    VersionCheckResponse data = VersionCheckResponse.fromJson(response);
                                    if (data != null && data.getDATA() != null) {
                                        // Type code 2 is the mandatory dialog: only its OK button
                                        // is handled, and it opens the store page and closes the
                                        // app.
                                        if (data.getDATA().getIsAppUpdateTypeCode() == 2) {
                                            VersionCheckDialogFragment dialog = new VersionCheckDialogFragment();
                                            dialog.setType("mandatory_type");
                                            dialog.setOnVersionCheckClickListener(new VersionCheckDialogFragment.OnVersionCheckClickListener() {
                                                @Override
                                                public void onClick(String tag) {
                                                    if (tag.equals("version_check_ok_btn")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welvara.autolink.in"));
                                                        // Restricting the intent to the store app's package
                                                        // makes the link open in the store app rather than a
                                                        // browser.
                                                        intent.setPackage("com.android.vending");
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                            dialog.show(getSupportFragmentManager(), VersionCheckDialogFragment.TAG);
                                        } else if (data.getDATA().getIsAppUpdateTypeCode() == 1) {
                                            VersionCheckDialogFragment dialog = new VersionCheckDialogFragment();
                                            dialog.setType("optional_type");
                                            dialog.setOnVersionCheckClickListener(new VersionCheckDialogFragment.OnVersionCheckClickListener() {
                                                @Override
                                                public void onClick(String tag) {
                                                    if (tag.equals("version_check_ok_btn")) {
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.welvara.autolink.in"));
                                                        intent.setPackage("com.android.vending");
                                                        startActivity(intent);
                                                        finish();
                                                    } else if (tag.equals("version_check_cancel_btn")) {
                                                        // 건너뛰기 버튼
                                                        sendNextActivity();
                                                    }
                                                }
                                            });
                                            dialog.show(getSupportFragmentManager(), VersionCheckDialogFragment.TAG);
                                        } else {
                                            // Any other type code means no update is needed.
                                            sendNextActivity();
                                        }
                                    }
                                } else {
                                    showAlertDialog("The network is unstable.\nPlease try again later.", "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            sendNextActivity();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Log.e("AutoLink", "Exception : " + e.getMessage());
                                showAlertDialog("The network is unstable.\nPlease try again later.", "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        sendNextActivity();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the check is skipped and the user
                            // continues without any message.
                            Log.e("AutoLink", "Volley, sendVersionCheck Error : " + error.getMessage());
                            showProgressDialog(false);
                            sendNextActivity();
                        }
                    });
        } catch (JSONException e) {
            Log.e("AutoLink", "JSONException : " + e.getMessage());
            showProgressDialog(false);
            showAlertDialog("The network is unstable.\nPlease try again later.", "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    sendNextActivity();
                }
            });
        }
    }

    /**
     * Last step of the permission chain: sets the library root path, then waits SPLASH_TIME_OUT on
     * the main thread's Handler before routing.
     */
    public void appStart() {

        setVarOfLib();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("AutoLink", "appStart");
                sendNextActivity();
            }
        }, SPLASH_TIME_OUT);
    }

    private void sendNextActivity() {
        // Collapses the network check to 0 or 1, so any non-zero result from networkCheck counts
        // as connected.
        int net = UtilNetwork.networkCheck(mContext) == 0 ? 0 : 1;

        Log.e("AutoLink", "userSettingCheck : " + pref.userSettingCheck());
        Log.e("AutoLink", "network check : " + net);

        // Routes to the next screen from setup state, network and region, then finishes the
        // splash. Setup done and online goes to UpdateDbActivity after sending the app version.
        // Setup done and offline goes to the main screen, or in Singapore to login unless in drive
        // mode or a login id exists. Setup not done clears vehicle data and goes to a region's
        // policy screen or SettingFirstActivity.
        if (pref.userSettingCheck()) {
            LogHelper.getInstance().logDebug("AutoLink", "network check : " + net);
            if (net == 1) {
                Log.v("asdf", "update db");
                LogHelper.getInstance().logDebug("AutoLink", "update db");
                serverRequest.sendAppVer(); // 앱버전 요청으로 진행
                intent = new Intent(this, UpdateDbActivity.class);
            } else {
                LogHelper.getInstance().logInfo("asdf", "main menu");
                if (LocaleUtil.isSingapore()) {
                    // In Singapore, drive mode or a non-null login id is enough to skip the login
                    // screen.
                    if (LoginManager.getInstance().getUserModeType() == UserModeType.USER_MODE_DRIVE
                            || LoginManager.getInstance().getLoginModel().getId() != null) {
                        intent = new Intent(this, MainSelect.getMainClass());
                    } else {
                        intent = new Intent(this, LoginActivity.class);
                    }
                } else {
                    intent = new Intent(this, MainSelect.getMainClass());
                }
            }
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task and
            // removes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // 사용자 설정 전 데이터 초기화
            pref.put("lng", "");
            pref.put("lat", "");
            pref.put("DEVICE_NAME", "");
            pref.put("ODOMETER", "0");
            pref.setOdometerTrip("0");
            pref.put("MODELCODE", "");
            pref.put("MODELDESC", "");
            pref.put("YEAR", "");
            pref.put("ENGINECODE", "");
            pref.put("ENGINEDESC", "");
            pref.put("BUYDATE", "");
            pref.put("SETTING", "");

            // 프리퍼런스에 싱가폴로 단위 값 저장
            if (LocaleUtil.isSingapore()) {
                // Singapore's unit ids are saved here, before the unit ids are read below, so the
                // library gets them on the same launch.
                UnitConvertManager.saveFuelEfficiencyValue(getApplicationContext(), 1);
                UnitConvertManager.savePressureValue(getApplicationContext(), 2);
            }

            if (LocaleUtil.isSingapore()) {
                intent = new Intent(this, PolicyAgreeSgActivity.class);
            } else if (LocaleUtil.isIndia() || LocaleUtil.isPanama()) {
                intent = new Intent(this, PolicyAgreeTextActivity.class);
            } else {
                intent = new Intent(this, SettingFirstActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // setting unit mode id
        UnitConvertUtil.setFuelEfficiencyUnit(String.valueOf(pref.getUnitConvertID()));
        UnitConvertUtil.setPressure(String.valueOf(pref.getPressureID()));
        pref.setPressureAlertCheck(true);

        // finish after startActivity takes the splash off the back stack, so Back from the next
        // screen does not return here.
        startActivity(intent);
        finish();
    }

    private void setVarOfLib() {
        try {
            // The library's global root path must be set before later screens use the library; a
            // failure is only logged.
            GlobalConstant.EXT_SDCARD_ROOT = DcsConst.getDcsRootPath(this);
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "set variable Exception : " + e.toString());
        }
    }
    /**
     * DataBase copy process
     */
    public void dbCopyCheck() {

        try {
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting000 : " + pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting000 : " + pref.getVinNumber());

            // Copies the bundled database into place; an IOException is ignored and the check
            // below still runs.
            HmDBFile dbHelper = new HmDBFile(this);
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting001 : " + pref.getVinNumber());
            dbHelper.copyDataBase();

            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting999 : " + pref.userSettingCheck());
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user setting999 : " + pref.getVinNumber());

        } catch (IOException e) {
            // copy error
        }

        LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user before clear : " + FilePathInfo.isExistsFile(DcsConst.getDcsRootPath(mContext)));
        // If the DCS root path does not exist after the copy, the stored preferences are cleared
        // before appStart routes the user.
        if (!FilePathInfo.isExistsFile(DcsConst.getDcsRootPath(mContext))) {
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user clear000 : " + DcsConst.getDcsRootPath(mContext));
            LogHelper.getInstance().logDebug("AutoLink", "userSettings, get user clear111 : " + mContext);
            pref.clearPref();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogHelper.getInstance().logDebug("AutoLink", "permission, permission request code : " + requestCode);
        // Code 1003 is the runtime request sent by requestPermission after the permission guide
        // screen.
        if (requestCode == 1003) {
            // Cleared first so the list reflects only this result, not earlier requests.
            if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                deniedPermissionList.clear();
            }

            // An empty result (an interrupted request) leaves the list empty and is treated like a
            // full grant, moving on to the background-location step.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // permissions and grantResults are parallel arrays, so the same index
                        // names the refused permission.
                        deniedPermissionList.add(permissions[i]);
                        LogHelper.getInstance().logDebug("risingpark", "[onRequestPermissionsResult]permissions : " + permissions[i]);
                    }
                }
            }

            if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
                showPackagePermissionScreen();
            } else {
                requestBackgroundLocationPermissions();
            }
        } else if (requestCode == 1002) {
            checkPermissionStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.getInstance().logDebug("AutoLink", "permission, on activity result, code : " + requestCode
                + ", sdk ver : " + Build.VERSION.SDK_INT);
        // Only the request code matters: the guide screens' resultCode and data are ignored, so
        // closing them always moves the chain on.
        if (requestCode == 1000) {
            requestPermission();
        } else if (requestCode == 1001) {
            showPackagePermissionScreen();
        } else if (requestCode == 1002) {
            checkPermissionStatus();
        }
    }

    private void requestPermission() {
        // The same API-level list as checkPermissionStatus is requested, with code 1003 so
        // onRequestPermissionsResult handles the answer.
        ActivityCompat.requestPermissions(SplashActivity.this, getPermissions(), 1003);
    }


    // Check the google play service APK
    private boolean checkPlayServices() {
        // Returns true only when Play Services is available; a user-fixable problem also shows the
        // platform's resolution dialog, but still returns false.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }
        return true;
    }

    /**
     * Makes sure the dcslog folder exists under the DCS root path, retrying with mkdirs, mkdir and
     * then mkdirs on a rebuilt path, and creates dcslog.txt by writing zero bytes if the file is
     * missing. Every exception is logged and swallowed.
     */
    private void checkLogFile() {
        Log.d("AutoLink", "in check log file");
        String logFilePath;
        String logFolder = "dcslog";
        String logFileName = "dcslog.txt";
        try {
            String logFolderPath = DcsConst.getDcsRootPath(SplashActivity.this) + "/" + logFolder + "/";
            File thedir = new File(logFolderPath);
            Log.d("AutoLink", "in check log folder0 : "+thedir.exists());
            if (!thedir.exists()) {
                boolean isMakeDir = thedir.mkdirs();
                Log.d("AutoLink", "make dir : " + isMakeDir);
                Log.d("AutoLink", "in check log folder1 : "+thedir.exists());
                if (!thedir.exists()) {
                    boolean isMakeDirRetry = thedir.mkdir();
                    Log.d("AutoLink", "make dir22222 : " + isMakeDirRetry);
                    Log.i("AutoLink", "in check log folder2 : "+thedir.exists());

                    logFolderPath = DcsConst.getDcsRootPath(SplashActivity.this) + "/" + logFolder + "/";
                    File thedir2 = new File(logFolderPath);
                    if (!thedir2.exists()) {
                        boolean isMakeDirLast = thedir2.mkdirs();
                        Log.e("AutoLink", "test !@!!!!! : "+isMakeDirLast);
                    }
                }
                Log.d("AutoLink", "in check log folder2 path : " + thedir.getAbsolutePath());
            }

            logFilePath = logFolderPath + logFileName;

            File logFile = new File(logFilePath);
            Log.d("AutoLink", "in check log file exist : "+logFile.exists());
            if (!logFile.exists()) {
                boolean isMakeDir = logFile.mkdirs();
                Log.d("AutoLink", "make file0");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(logFile);
                    out.write("".getBytes());
                } catch (Exception e) {
                    Log.d("AutoLink", "make file Exception : " + e.toString());
                }
                // The stream is closed in its own try, so a failed write still attempts a close.
                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.d("AutoLink", "make file close Exception : " + e.toString());
                    }
                }
                Log.d("AutoLink", "make file1");
            }
        } catch(Exception e) {
            Log.e("AutoLink", "make log folder & file Exception : " + e.toString());
        }
    }

    /**
     * 서버 응답대기시 로딩을 표시한다.
     *
     * @param bShowHide - show : true, hide : false
     */
    protected void showProgressDialog(boolean bShowHide) {
        // A finishing activity may no longer be able to show a window, so the call returns without
        // doing anything.
        if (isFinishing()) return;
        // Built once and kept in progressDialog, so later calls just show or dismiss the same
        // instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.progress_style);
            progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_wait"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }

        if (bShowHide) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String message, String ok, DialogInterface.OnClickListener onClickListener) {
        // Uses the framework AlertDialog with a single button; being non-cancelable, the button's
        // listener is the only way to continue.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        android.app.AlertDialog alertDialog = builder.setMessage(message)
                .setNegativeButton(ok, onClickListener)
                .setCancelable(false)
                .show();
    }


    // GCM push
    public void gcmSetting() {
        // Loads the cached token and fetches a new one only when the cached value is empty or the
        // test placeholder and a network is available. Without Play Services it only logs.
        if (checkPlayServices()) {
            regid = getRegistrationId(mContext);
            if (regid.isEmpty() || regid.equals("Android Test UUID!!!!")) {
                int net = UtilNetwork.networkCheck(mContext);
                // With no network the registration is skipped for this launch, with no retry in
                // this class.
                if (net == 0) {
                    return;
                } else {
                    registerInBackground();
                }

            }
        } else {
            LogHelper.getInstance().logInfo("AutoLink", "No valid Google Play Services APK found.");
        }
    }

    /**
     * Asks Firebase Messaging for the current token; the answer comes back later in the listener,
     * and startup does not wait for it.
     */
    private void registerInBackground() {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // A failed token request is logged and nothing is stored.
                            if (!task.isSuccessful()) {
                                LogHelper.getInstance().logDebug("TEST1", "getInstanceId failed");
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult();

                            LogHelper.getInstance().logDebug("TEST1", ">>> token received");

                            setFcmToken(token);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Sends a real token to the server and stores it. A null token becomes the test placeholder,
     * which is stored but never sent. The UUID preference is written right away, without waiting
     * for the server's answer, which is only logged.
     */
    private void setFcmToken(String regid) {
        if (regid == null) {
            regid = "Android Test UUID!!!!";
        }
        // After the null replacement, only an empty token skips both the server call and the UUID
        // preference; storeRegistrationId still runs for it.
        if (regid != null && !"".equals(regid)) {
            try {
                if (!regid.equals("Android Test UUID!!!!")) {
                    AutoLinkFirebaseNetwork.changeUuidToServer(getApplicationContext(), regid,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("AutoLink", "AutoLinkFirebaseNetwork.changeUuidToServer onResponse : " + response);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.d("AutoLink", "AutoLinkFirebaseNetwork.changeUuidToServer onResponse onErrorResponse : " + error.getMessage());
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pref.put("UUID", regid);
        }
        Log.d("Test", "UUID stored");
        storeRegistrationId(mContext, regid);
    }

    // 순서 2
    private void storeRegistrationId(Context context, String regId) {
        // Saving the current version code with the token lets getRegistrationId drop the token
        // after an app update.
        int appVersion = CodeUtil.getAppVersion(context);
        pref.put(PROPERTY_REG_ID, regId);
        pref.put(PROPERTY_APP_VERSION, appVersion);
    }

    //순서1
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        // An empty stored value means no token yet, and gcmSetting then asks for a new one.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i("AutoLink", "Registration not found.");
            return "";
        }
        // Integer.MIN_VALUE as default makes a missing version never match a real version code.
        // Example: stored 41 and current 42 returns "", forcing new registration.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = CodeUtil.getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("AutoLink", "App version changed.");
            return "";
        }
        return registrationId;
    }


    private SharedPreferences getGCMPreferences(Context context) {
        // A private preference file named after this class, separate from the files RbPreference
        // manages.
        return getSharedPreferences(SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);

    }

    /**
     * drive mode id 요청
     */
    private void tsetDriveModeId() {

        // Hides the progress dialog and logs the answer on both success and error; the response is
        // not parsed.
        getInDriveModeIdApi(this, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid : " + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid error : " + error.getCause());
                Log.d("Test", "drivemodeid error : " + error.getMessage());
            }
        });

    }

    /**
     * 드라이브 모드 ID  호출
     *
     * @param context
     * @param listener
     * @param errorListener
     */
    public void getInDriveModeIdApi(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Overwrites the stored VIN before the request is built, so getDriveModeIdParam encodes
        // this value.
        pref.put("VINNUMBER", "TESTVIN0000000000");
        String url = "https://autolink.example/serverapi/data/drivemodeid.aspx";
        // Volley calls getParams when it builds the POST body, so the params are computed when the
        // request is sent, not here.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return getDriveModeIdParam(context, "9000000000");
            }
        };

        LogHelper.getInstance().logDebug("AutoLink", "volley, in drive mode id volley init");
        // MyVolley is initialised before its queue is used, so the request has a queue to join.
        MyVolley.init(context);
        MyVolley.getRequestQueue().add(request);

    }


    /**
     * drive mode id 필요한 파라미터
     *
     * @param context
     */
    private static Map<String, String> getDriveModeIdParam(Context context, String drivemodeid) {

        // Static, so it builds its own RbPreference from the given context instead of using the
        // activity's pref field.
        RbPreference pref = new RbPreference(context);
        Map<String, String> param = new HashMap<>();

        try {
            // Each field is AES-encoded in turn; if one encode throws, the map keeps only the
            // entries added before it, e.g. just "vin" when the second call fails.
            param.put("vin", AES256Cipher.AES_Encode(pref.getVinNumber(), "AES256_KEY_PLACEHOLDER_000000000"));
            param.put("pum", AES256Cipher.AES_Encode(drivemodeid, "AES256_KEY_PLACEHOLDER_000000000"));
            param.put("tfg", AES256Cipher.AES_Encode("gittest", "AES256_KEY_PLACEHOLDER_000000000"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;

    }
}
