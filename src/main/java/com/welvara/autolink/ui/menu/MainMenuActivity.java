/*
 * Runs the screen behind activity_main_menu. On creation it starts DcsService and puts a
 * DrivingInformationFragment in main_frame. It registers with the event bus and two broadcast
 * receivers, then schedules the donation popup and, for a logged-in user, the coupon alarm. The
 * back key and the tool01 button post a GetCurrentMenuPositionEvent, and the
 * SendCurrentMenuPositionEvent reply leads to the exit confirmation at position 0. onResume checks
 * network and GPS and, where EV service is supported, consumes one-shot StartManager flags to open
 * charging and battery screens. onDestroy undoes the bus and receiver registrations made in
 * onCreate.
 */
package com.welvara.autolink.ui.menu;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.FleetDataManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewPromotionActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.driveinfo.fragment.DrivingInformationFragment;
import com.welvara.autolink.ui.menu.event.GetCurrentMenuPositionEvent;
import com.welvara.autolink.ui.menu.event.SendCurrentMenuPositionEvent;
import com.welvara.autolink.ui.menu.manager.StartManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.popup.DonationEventPopupDialog;
import com.welvara.autolink.ui.popup.LowBatteryNoticePopupActivity;
import com.welvara.autolink.ui.popup.SafetyAlertPopupDialog;
import com.welvara.autolink.ui.popup.ServiceRequestAlertPopupActivity;
import com.welvara.autolink.ui.popup.activity.ChargingServiceAllowPopupActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgSafetyAlertViewActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AlarmUtil;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.Logs;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UtilNetwork;
import com.squareup.otto.Subscribe;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainMenuActivity extends BaseActivity {

    private static String TAG = MainMenuActivity.class.getSimpleName();

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply carrying it ends the login
     * session and closes this activity.
     */
    private final static int REQUEST_CODE_EXTERNAL_ACTIVITY = 50012;

    /**
     * Key handed to AES256Cipher.AES_Encode when the VIN and user id are added to the promotion
     * URL.
     */
    private static final String CIPHER_PASSWORD = "CIPHER_KEY_PLACEHOLDER";

    /**
     * Application context, not the activity, set in onCreate; dialogs and AlertDialog builders
     * below pass the activity itself instead, because they need an activity window.
     */
    private Context mContext;

    HmDBHandler dbHandler;
    /**
     * User setting read once in onCreate; finishBtnClick exits at once when it equals "AROUND" and
     * asks first for any other value.
     */
    String setting;
    RbPreference pref;
    String errorMsg;

    /** DonationEvent **/
    DonationEventPopupDialog mDonationEventPopupDialog;
    /** Safety Alert **/
    SafetyAlertPopupDialog mSafetyAlertPopupDialog;

    /**
     * Set when a bind to DcsService connects and set back to null on disconnect; starting the
     * service in onCreate does not fill it.
     */
    private DcsService mDcsService;

    /**
     * Push number from the latest safety-alert broadcast, passed on as the "idx" extra when the
     * user opens the alert details.
     */
    private String safetyAlertNo;

    /**
     * Limits the charging-service permission screen to one launch per activity instance, although
     * onResume runs on every return to the screen.
     */
    private boolean isChargingServicePopupShow = false;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder must be a DcsService.LocalBinder; any other binder makes this cast throw.
            mDcsService = ((DcsService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mDcsService = null;
        }
    };

    public MainMenuActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 1;
        setContentView(R.layout.activity_main_menu);
        mContext = getApplicationContext();
        MultiLanguageUtil.reload(mContext);
        pref = new RbPreference(mContext);
        setting = pref.userSetting();
        pref.put("SETTING", "OK");
        pref.put("CARSTATUS", "0");

        /*
         * Service Start(DCS)
         */
        Intent service = new Intent(mContext, DcsService.class);
        // Started, not bound, so this call alone leaves mDcsService null.
        startService(service);

        // The button takes the same path as the back key: it asks through the bus for the current
        // menu position, and sendCurrentMenuPostitionEvent acts on the answer.
        tool01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BusProvider.getInstance().post(new GetCurrentMenuPositionEvent());
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces whatever main_frame holds with a fresh DrivingInformationFragment, also when
        // the activity is re-created.
        fragmentManager.beginTransaction()
                .replace(R.id.main_frame, DrivingInformationFragment.newInstance())
                .commit();

        /** EventBus **/
        BusProvider.getInstance().register(this);

        /** Safety Alert **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The three-argument form with a flag needs API 26, so older releases use the
            // two-argument form; both receivers are unregistered in onDestroy.
            registerReceiver(mSafetyAlertBroadcastReceiver, makeSafetyAlertIntentFilter(), RECEIVER_NOT_EXPORTED);
            registerReceiver(mAppRestartReceiver, restartAppFilter(), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSafetyAlertBroadcastReceiver, makeSafetyAlertIntentFilter());
            registerReceiver(mAppRestartReceiver, restartAppFilter());
        }

        final Handler handler = new Handler();
        // The donation popup is posted 50 ms later on the main thread, and any exception it throws
        // is caught and printed rather than propagated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showDonationEventDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 50);

        if (LoginManager.getInstance().isLogin()) {
            // The coupon alarm is registered only for a logged-in user when no alarm is recorded
            // as set and the notice count is still 0.
            if (!pref.isCouponAlarmSet() && pref.getCouponNotiCount() == 0) {
                AlarmUtil.registerAlarm(mContext);
            }
        }
    }

    /** Donation Event **/
    private View.OnClickListener closeDonationEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A plain close stores nothing, unlike the "today" listener, so the popup can return
            // on the next creation inside the event window.
            mDonationEventPopupDialog.dismiss();
        }
    };

    /** Donation Event **/
    private View.OnClickListener actionDonationEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mDonationEventPopupDialog.dismiss();
            String promotionUrl = "https://promotions.example/Promotion/PromotionList.aspx";
            RbPreference pref = new RbPreference(getApplication());
            String vin = pref.getVinNumber();

            try {
                // For a logged-in user the VIN and user id are each AES-encrypted and then
                // URL-encoded, and ver becomes "A." plus the app version name, e.g. version name
                // 2.1 gives ver=A.2.1.
                if (LoginManager.getInstance().isLogin()) {
                    promotionUrl += "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(vin,
                            CIPHER_PASSWORD), "UTF-8") + "&userid=" +
                            URLEncoder.encode(AES256Cipher.AES_Encode(LoginManager.getInstance().getLoginModel().getId(),
                                    CIPHER_PASSWORD), "UTF-8") + "&ver=" +
                            URLEncoder.encode("A." + AppSettings.getAppVersionName(mContext), "UTF-8");

                }
                // Opens even when not logged in, then with no query string; an exception while
                // encrypting or encoding skips opening the page altogether.
                AutoLinkWebViewPromotionActivity.sendWebViewActivity(mContext, MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/menu_promotion")
                        , promotionUrl, WebViewType.WEB_VIEW_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /** Donation Event **/
    private View.OnClickListener todayCloseDonationEventListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Handler handler = new Handler();
            // Dismissing and saving the day both happen 50 ms after the tap, on the main thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDonationEventPopupDialog.dismiss();
                    // Remember today so the popup is not shown again today
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    Date nowDate = new Date();
                    try {
                        // Saved as yyyyMMdd, the same pattern showDonationEventDialog formats
                        // today with, so string equality hides the popup for the rest of that
                        // calendar day; e.g. a value saved at 23:59 no longer matches after
                        // midnight.
                        String createDate = dateFormat.format(nowDate);
                        pref.setDonationEventCancelDay(createDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 50);
        }
    };

    /** Safety Alert **/
    private View.OnClickListener actionSafetyAlertListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSafetyAlertPopupDialog != null) {
                mSafetyAlertPopupDialog.dismiss();
            }
            Intent intent = new Intent(MainMenuActivity.this,
                    PushMsgSafetyAlertViewActivity.class);
            intent.putExtra("idx", safetyAlertNo);
            // CLEAR_TOP with SINGLE_TOP reuses a PushMsgSafetyAlertViewActivity already on the
            // stack, which then receives this intent through onNewIntent instead of a second copy
            // being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };


    /** Safety Alert **/
    private BroadcastReceiver mSafetyAlertBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras must be present or the broadcast is ignored; getDoubleExtra falls back
            // to 0 only when the distance extra has a different type.
            if (intent.hasExtra("safetyPushNo") && intent.hasExtra("safetyDistance")) {
                safetyAlertNo = intent.getStringExtra("safetyPushNo");
                double distance = intent.getDoubleExtra("safetyDistance", 0);
                showSafetyAlertDialog(distance);
            }
        }
    };

    private BroadcastReceiver mAppRestartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().logError("AutoLink", "receive app start");
            // Any broadcast with the restart action takes the whole process down and relaunches it
            // through restartApp.
            restartApp(context);
        }
    };

    /** Safety Alert **/
    private void hideSafetyAlertDialog() {
        if (mSafetyAlertPopupDialog != null) {
            mSafetyAlertPopupDialog.dismiss();
        }
    }


    /** Donation Event **/
    private void showDonationEventDialog() {

        // Only logged-in users see the popup.
        if (!LoginManager.getInstance().isLogin()) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String beginDate = "20180528000000";
        String endDate = "20180831235959";
        String nowDate;
        Date now = new Date();
        try {
            Date begin = dateFormat.parse(beginDate);
            Date end = dateFormat.parse(endDate);
            // The popup passes only while now lies between the fixed begin and end timestamps,
            // both ends inclusive: a compareTo result above 0 against end, or below 0 against
            // begin, returns early.
            int beginCheck = now.compareTo(begin);
            int endCheck = now.compareTo(end);
            if (endCheck <= 0) {
                if (beginCheck < 0) {
                    return;
                }
                // pass
            } else {
                return;
            }
        } catch (Exception e) {
            // A parse failure is only printed; the window check is then skipped and the per-day
            // check below still runs.
            e.printStackTrace();
        }

        dateFormat = new SimpleDateFormat("yyyyMMdd");
        nowDate = dateFormat.format(now);

        String cancelDay = pref.getDonationEventCancelDay();
        // An empty cancel day means "not today" was never chosen; otherwise the popup is skipped
        // only when it equals today's yyyyMMdd string.
        if (!cancelDay.isEmpty()) {
            if (nowDate.equals(cancelDay)) {
                return;
            }
        }

        // Action opens the promotion page, today-close stores today's date, and close only
        // dismisses.
        mDonationEventPopupDialog = new DonationEventPopupDialog(this, actionDonationEventListener
                , todayCloseDonationEventListener, closeDonationEventListener);
        mDonationEventPopupDialog.setCancelable(true);
        mDonationEventPopupDialog.show();

    }

    /** Safety Alert **/
    private void showSafetyAlertDialog(double distance) {
        // Each broadcast builds a new dialog, and the field then points only at the newest one.
        mSafetyAlertPopupDialog = new SafetyAlertPopupDialog(this, distance, actionSafetyAlertListener);
        mSafetyAlertPopupDialog.setCancelable(true);
        mSafetyAlertPopupDialog.show();
    }

    private void sendFleetDataOneSecond() {
        ServerRequest serverRequest = new ServerRequest(mContext);
        try {
            // Sends the fleet data zip for the stored VIN; any exception is logged as an error and
            // not rethrown.
            FleetDataManager.sendZipFileToServer(mContext, serverRequest, pref.getVinNumber());
            LogHelper.getInstance().logDebug("AutoLink", "fleetData, send to server success on run app");
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "fleetData, send server Exception on run app : " + e.toString());
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // A networkCheck result of 0 counts as no connection; the network and GPS checks each show
        // their own toast, so both can appear on one resume.
        if (UtilNetwork.networkCheck(mContext) == 0) {
            errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/network_msg_err");
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }

        if(!UtilNetwork.gpsCheck(mContext)){
            errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/check_gps");
            Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
        }

        // Everything below runs only where AppLocationManager reports EV support.
        if(AppLocationManager.getInstance().isEvSupportCountry()){
            if(StartManager.getInstance().isDeliveryChargingNotification()) {
                // The flag is cleared before the detail screen opens, so each notification is
                // handled once; the screen always opens with the NORMAL status number.
                StartManager.getInstance().setDeliveryChargingNotification(false, null);
                Intent intent = StartManager.getInstance().getIntent();

                DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(mContext, RequestStatus.Value.NORMAL.getNumber());
            }

            if(StartManager.getInstance().isCallCenterRequest()){
                StartManager.getInstance().setCallCenterRequest(false, null);
                Intent intent = StartManager.getInstance().getIntent();

                // A call-center request takes priority: while it is set, the low-battery flag is
                // left untouched for a later resume. The status extra is a string, and a missing
                // or non-numeric value makes Integer.valueOf throw.
                int requestStatus = Integer.valueOf(intent.getStringExtra("extra.delivery.service.status.request"));
                ServiceRequestAlertPopupActivity.sendServiceRequestAlertPopupActivity(this, requestStatus);
            }
            else if(StartManager.getInstance().isLowBattery()){
                Log.e(TAG, "isLowBattery : " + StartManager.getInstance().isLowBattery());
                Intent intent = StartManager.getInstance().getIntent();

                // socState is read as an int defaulting to 0; the flag is cleared only after the
                // popup starts, so an exception above leaves it set.
                int socState = intent.getIntExtra("iSocState", 0);
                int requestStatus = Integer.valueOf(intent.getStringExtra("extra.delivery.service.status.request"));
                LowBatteryNoticePopupActivity.sendLowBatteryNoticePopupActivity(this, socState, requestStatus);
                StartManager.getInstance().setLowBattery(false, null);
            }

            // Needs the stored allow-popup flag and a vc_code of exactly "0005"; a missing vc_code
            // reads as "" and fails the check.
            if(!isChargingServicePopupShow && pref.getDeliveryChargingAllowPopupShow() &&
                    pref.getValue("vc_code", "").equals("0005")){

                isChargingServicePopupShow = true;
                Intent intent = new Intent(this, ChargingServiceAllowPopupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }


    }


    @Override
    public void setTitle(CharSequence title) {
        // Shows the title in the navigation bar provided by BaseActivity; a null title throws on
        // toString.
        setNavTitleVisible(true);
        setNaviTitle(title.toString());
    }

    @Override
    public void onPause() {
        if (dbHandler != null) {
            dbHandler.close();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logs.d(TAG, "# DcsService.main - onDestroy()");

        if (dbHandler != null) {
            dbHandler.close();
        }

        // Pairs with the registrations in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mSafetyAlertBroadcastReceiver);
        unregisterReceiver(mAppRestartReceiver);

        /** EventBus **/
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first; otherwise it never finishes directly but asks for the
        // current menu position, and the exit decision is made in sendCurrentMenuPostitionEvent.
        if (isOpenDrawerLayout()) {
            closeDrawerLayout();
        } else {
            BusProvider.getInstance().post(new GetCurrentMenuPositionEvent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code is ignored here.
        if (requestCode == REQUEST_CODE_EXTERNAL_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                final LoginManager loginManager = LoginManager.getInstance();
                loginManager.finish();
                finish();
            }
        }
    }

    public void finishBtnClick() {
        // Does nothing once the activity is already finishing.
        if (!isFinishing()) {
            // With "AROUND" the activity finishes without asking; for any other value, yes ends
            // the login session and then finishes.
            if (setting.equals("AROUND")) {
                finish();
            } else {
                String btnYes = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_yes");
                String btnNo = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_no");
                View dialogForm = View.inflate(MainMenuActivity.this, R.layout.finish_dialog, null);
                AlertDialog.Builder aDialog = new AlertDialog.Builder(MainMenuActivity.this);
                aDialog.setView(dialogForm);
                aDialog.setPositiveButton(btnYes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        final LoginManager loginManager = LoginManager.getInstance();
                        loginManager.finish();
                        finish();
                    }
                });
                // A null listener makes "no" just dismiss the dialog and keep the app open.
                aDialog.setNegativeButton(btnNo, null);
                aDialog.show();
            }
        }
    }

    /**
     * Shows the exit confirmation when the current menu position is the first one.
     * @param event sendCurrentMenuPostitionEvent
     */
    @Subscribe
    public void sendCurrentMenuPostitionEvent(SendCurrentMenuPositionEvent event){
        int currentPositionInMenu = event.getCurrentPosition();

        // Any position other than 0 is ignored here.
        if(currentPositionInMenu == 0){
            finishBtnClick();
        }
    }

    /** Safety Alert **/
    private static IntentFilter makeSafetyAlertIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // The action must match what the safety-alert sender broadcasts; a mismatch means no alert
        // ever reaches the receiver.
        intentFilter.addAction("com.welvara.autolink.SAFETY_ALERT_ACTION");
        return intentFilter;
    }

    private static IntentFilter restartAppFilter(){
        final IntentFilter restartApp = new IntentFilter();
        // Broadcasts with this action trigger restartApp through mAppRestartReceiver.
        restartApp.addAction("com.ixrotec.dcs.app.restart");
        return restartApp;
    }

    public static void restartApp(Context context) {
        LogHelper.getInstance().logError("AutoLink", "call app start method");
        // Schedules MainMenuActivity about 100 ms ahead with an RTC alarm, then ends the process;
        // the alarm must be set first, since nothing after System.exit runs.
        Intent intent = new Intent(context, MainMenuActivity.class);

        // A fixed request code with the same intent means repeated calls address the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                123456, intent,  CommonUtil.getPendingIntentFlag());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+100,
                pendingIntent);

        System.exit(0);
    }

}
