/*
 * Drives the screen for one delivery charging request, from the request form through driver
 * acceptance, delivery and charging to a closing survey. setMode is the single switch: it stores
 * the request status, rebuilds the saved location and shows the matching layout, and lifecycle
 * methods, dialogs and server answers all end in it. A self-rescheduling status poll and a
 * one-second waiting counter run on two main-thread Handlers. Every network call reports back to
 * onResponse, which dispatches by response type. The request index, address, location and phone
 * number live in RbPreference, so they outlast this activity instance.
 */
package com.welvara.autolink.ui.charging.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.dialog.ServiceLimitAlertDialogFragment;
import com.welvara.autolink.ui.charging.dialog.ServiceRequestCancelDialogFragment;
import com.welvara.autolink.ui.charging.dialog.ServiceRequestMultiAcceptNoticeDialogFragment;
import com.welvara.autolink.ui.charging.dialog.SurveyDialogFragment;
import com.welvara.autolink.ui.charging.eventbus.RequestStatusEvent;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.ChargingSurvey;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.charging.model.UserDriverInfo;
import com.welvara.autolink.ui.charging.model.UserDriverInfoRequest;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestCancelConfirmResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestCancelResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingSurveyResponse;
import com.welvara.autolink.ui.charging.model.response.RequestStatusResponse;
import com.welvara.autolink.ui.charging.model.response.UserDriverInfoResponse;
import com.welvara.autolink.ui.charging.model.response.UserInfoResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.charging.network.UserInfoNetworkManager;
import com.welvara.autolink.ui.charging.view.DeliveryChargingRequestView;
import com.welvara.autolink.ui.charging.view.DeliveryChargingStatusView;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.popup.NotAcceptContactCallcenterPopupActivity;
import com.welvara.autolink.ui.popup.NotAcceptNoticePopupActivity;
import com.welvara.autolink.ui.popup.activity.ReasonForCancellationPopupActivity;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.TextUtil;

import java.net.URLEncoder;

/**
 * Network calls that pass this activity as listener land in onResponse or onErrorResponse.
 * onResponse tells the answers apart with instanceof checks, so a new response type needs its own
 * branch there or it has no effect.
 */
public class DeliveryChargingServiceDetailActivity extends BaseActivity implements
        DeliveryChargingStatusView.DeliveryChargingStatusViewListener,
        Response.Listener,
        Response.ErrorListener
{
    private static final String TAG = "ChargingServiceDetail";
    public static final int REQUEST_CHARGING_SERVICE = 201;
    /**
     * Number dialed by the call button of the service-limit dialog.
     */
    private static final String CallCenterNumber = "60000000";
    /**
     * Request codes 202 to 205 are matched in onActivityResult to route each popup's result to its
     * handling.
     */
    private static final int REQUEST_SELECT_MY_LOCATION = 202;
    private static final int REQUEST_REASON_FOR_CANCELLATION = 203;
    private static final int REQUEST_NOT_ACCEPT_CONTACT_CALLCENTER = 204;

    private static final int REQUEST_NOT_ACCEPT_NOTICE = 205;
    /**
     * Tick length of the waiting counter and delay of the first status poll, in milliseconds.
     */
    private static final int TIMER_DELAY = 1000;
    /**
     * Delay between status polls once the first poll has run, in milliseconds.
     */
    private static final int TIMER_PERIOD = 5000;
    /**
     * Ticks per notice step: with one-second ticks, 60 ticks make one minute of waiting.
     */
    private static final int TIME_MINUTE = 60;
    /**
     * Intent extra holding the server-side request index; onCreate copies it into RbPreference.
     */
    private static final String PARAM_SERVICE_REQEUST_INDEX = "service_request_index";
    /**
     * Key handed to AES256Cipher.AES_Encode for every encrypted request field on this screen.
     */
    private static final String AES256_KEY = "AES256_KEY_PLACEHOLDER";

    private LinearLayout serviceRequestLayout;
    private RelativeLayout serviceDetailTitleLayout;
    private LinearLayout serviceDetailContentLayout;
    private ImageView serviceDetailTitleIv;
    private TextView serviceDetailContentTextView;

    private DeliveryChargingRequestView deliveryChargingRequestView;
    private DeliveryChargingStatusView deliveryChargingStatusView;
    private TextView phoneNumberTextView;
    private TextView locationTextView;
    private RelativeLayout requestLayout;

    /**
     * Runs stateCheckRunnable on the main thread. It is created in onCreate before the first
     * setMode, because setMode may cancel it.
     */
    private Handler stateCheckHandler;

    /**
     * Location of the request. The request view or the map picker sets it, and setMode rebuilds it
     * from the stored "lat,lng" text.
     */
    private Location currentLocation;
    private String myAddress;

    /**
     * Current request status number, replaced through setMode. Back navigation, the lifecycle
     * timers and onResponse all branch on it.
     */
    private int chargingServiceRequestStatus = RequestStatus.Value.NORMAL.getNumber() ;
    /**
     * Reason code that came with the last status. It is not saved in onSaveInstanceState, so a
     * re-created screen starts again from NOREASON.
     */
    private int chargingServiceReasonCode = RequestStatus.ReasonCode.NOREASON.getNumber() ;
    /**
     * Delay before the next poll. It is 1000 ms before the first run, then 5000 ms for the rest of
     * this instance, because stateCheckRunnable and onResponseChargingServiceRequest both set it
     * to TIMER_PERIOD.
     */
    private int stateCheckTime = TIMER_DELAY ;

    // 운전자 프로필
    private RelativeLayout driverInfoLayout;
    private ImageView driverProfileImage;
    private TextView driverProfileName;
    private View driverCallBtn;
    private View driverMessageBtn;
    /**
     * Last driver profile received. It is null until getUserDriverInfo answers, and setMode hands
     * it to the status view as it is.
     */
    private UserDriverInfo userDriverInfo;
    // 충전 서비스 완료 여부
    private boolean isCompletedChargingService;
    // 설문 조사 다이얼로그 노출 여부
    private boolean isShowedSurveyDialog;
    // 충전 시작 팝업 노출 여부
    private boolean isShowedChargingStartedPopup;

    /**
     * Requests the user may still make, taken from REMAINCNT in UserInfoResponse. It stays 0 until
     * that answer arrives, so a submit made before then opens the limit dialog.
     */
    private int historyCount = 0;
    private RbPreference pref;

    /**
     * Runs timeCheckRunnable on the main thread while a user request waits for a driver.
     */
    private Handler timeCheckHandler;
    /**
     * Seconds counted by timeCheckRunnable since the counter was last reset.
     */
    private int timeCount = 0;
    /**
     * Notices the user has confirmed with OK. When it is 1, the next minute boundary sends the
     * automatic cancel instead of another notice.
     */
    private int notAcceptingNoticeCount = 0;
    /**
     * Set by a resetting start and cleared when a cancel succeeds. While it is true, setMode does
     * not reset the counter.
     */
    private boolean isTimerStarted = false;

    /**
     * True from onCreate to onDestroy. It is static, so it belongs to the class rather than to any
     * one instance.
     */
    public static boolean IS_LIVE = false;

    /**
     * True between onResume and onPause. Push broadcasts open a dialog only while it is true.
     */
    public static boolean Is_Resume = false;

    /**
     * Last push dialog. It is dismissed before a new one is built, so only one of them is on
     * screen.
     */
    private AlertDialog alertDialog;

    // 푸시 메시지 수신 시 상태 다이얼로그 노출
    private BroadcastReceiver serviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the push action registered in onCreate is handled. Messages that begin with the
            // cancel-at-request text, or that have an empty title or message, open no dialog here.
            if (intent != null && "com.welvara.autolink.sg.PUSH_MESSAGE_ACTION".equals(intent.getAction())) {
                String title = intent.getStringExtra("contentTitle");
                String message = intent.getStringExtra("message");
                if (Is_Resume && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)
                        && !message.startsWith("The call was canceled at the request")) {
                    showServiceStatusPushDialog(title, message);
                }
            }
        }
    };

    /**
     * Builds the intent from the application context, so callers outside an activity can start the
     * screen. With CLEAR_TOP and SINGLE_TOP, an instance already on top gets onNewIntent instead.
     * That method reads only the title and message extras, so the requestStatus passed here does
     * not change that instance's mode.
     */
    public static void sendDeliveryChargingServiceDetailActivity(Context context, int requestStatus) {
        Intent intent = new Intent(context.getApplicationContext(), DeliveryChargingServiceDetailActivity.class);
        intent.putExtra("requestStatus", requestStatus);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the other starter, plus the request index, which onCreate writes into RbPreference
     * before the first poll reads it.
     */
    public static void sendDeliveryChargingServiceDetailActivity(Context context,
                                                                 int requestStatus, int serviceRequestIndex) {
        Intent intent = new Intent(context.getApplicationContext(), DeliveryChargingServiceDetailActivity.class);
        intent.putExtra("requestStatus", requestStatus);
        intent.putExtra(PARAM_SERVICE_REQEUST_INDEX, serviceRequestIndex);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static flag and the three one-time dialog flags start fresh for each new instance.
        IS_LIVE = true;
        isCompletedChargingService = false;
        isShowedSurveyDialog = false;
        isShowedChargingStartedPopup = false;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welvara.autolink.sg.PUSH_MESSAGE_ACTION");
        // The registerReceiver overload that takes flags exists from API 26; older devices use the
        // two-argument form. onDestroy unregisters the receiver.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.registerReceiver(serviceStatusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(serviceStatusReceiver, intentFilter);

        pref = new RbPreference(getApplicationContext());

        // Without the extra, the stored index is kept, so the poll goes on asking about the
        // request saved earlier.
        if (getIntent().hasExtra(PARAM_SERVICE_REQEUST_INDEX)) {
            pref.setChargingServiceRequestIdx(getIntent().getIntExtra(PARAM_SERVICE_REQEUST_INDEX, -1));
        }

        // A fresh start takes the status from the intent. A re-created screen takes the one saved
        // in onSaveInstanceState, falling back to NORMAL.
        if (savedInstanceState == null) {
            chargingServiceRequestStatus =
                    getIntent().getIntExtra("requestStatus", RequestStatus.Value.NORMAL.getNumber());
        } else {
            chargingServiceRequestStatus =
                    savedInstanceState.getInt("requestStatus", RequestStatus.Value.NORMAL.getNumber());
        }

        setContentView(R.layout.activity_delivery_charging_service_detail);
        onSimpleMode(true);
        setNaviTitle("Charge here");

        BusProvider.getInstance().register(this);

        // Both handlers must exist before setMode runs below, since setMode can cancel the poll or
        // start the waiting counter.
        stateCheckHandler = new Handler();
        timeCheckHandler = new Handler();

        // initView runs after pref is built, because it reads the fold state from it. It runs
        // before setMode, which changes these views.
        initView();
        initViewEvent();

        setMode(chargingServiceRequestStatus, chargingServiceReasonCode);
        phoneNumberTextView.setText(pref.getChargingServiceRequestMobileNumber());
        locationTextView.setText(pref.getChargingServiceRequestAddress());

        // Runs only on a fresh start, so a rotation does not show the push dialog from the launch
        // intent again.
        if(savedInstanceState == null){
            String idx = getIntent().getStringExtra("idx");
            String title = getIntent().getStringExtra("contentTitle");
            String message = getIntent().getStringExtra("message");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                showServiceStatusPushDialog(title, message);
            }
        }

        // Fetches the remaining request count. The answer is handled in the UserInfoResponse
        // branch of onResponse.
        getUserInfo();
    }
    /**
     * setIntent is not called, so getIntent still returns the launching intent. Only a non-empty
     * title and message from the new intent are used, to show the push dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String idx = intent.getStringExtra("idx");
        String title = intent.getStringExtra("contentTitle");
        String message = intent.getStringExtra("message");

        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            showServiceStatusPushDialog(title, message);
        }

    }
    private void initView() {
        serviceRequestLayout = (LinearLayout)findViewById(R.id.ll_service_request);
        deliveryChargingRequestView = (DeliveryChargingRequestView)findViewById(R.id.view_delivery_charging_request);
        serviceDetailTitleLayout = (RelativeLayout)findViewById(R.id.rl_service_detail_title);
        serviceDetailContentLayout = (LinearLayout)findViewById(R.id.ll_service_detail_content);
        serviceDetailTitleIv = (ImageView)findViewById(R.id.iv_service_detail_title);
        serviceDetailContentTextView = (TextView)findViewById(R.id.tv_service_detail_content);
        phoneNumberTextView = (TextView)findViewById(R.id.tv_phone_number);
        locationTextView = (TextView)findViewById(R.id.tv_location);
        requestLayout = (RelativeLayout)findViewById(R.id.rl_request);
        deliveryChargingStatusView = (DeliveryChargingStatusView)findViewById(R.id.view_delivery_charging_status);

        // The detail panel opens folded or unfolded, as last stored by the title click in onClick.
        if (pref.getChargingServiceDetailVisible()) {
            serviceDetailContentLayout.setVisibility(View.VISIBLE);
            serviceDetailTitleIv.setImageResource(R.drawable.btn_list_fold);
        } else {
            serviceDetailContentLayout.setVisibility(View.GONE);
            serviceDetailTitleIv.setImageResource(R.drawable.btn_list_unfold);
        }

        // 운전자 프로필
        driverInfoLayout = (RelativeLayout)findViewById(R.id.rl_driver_call);
        driverProfileImage = (ImageView) findViewById(R.id.driver_profile_image);
        driverProfileName = (TextView) findViewById(R.id.driver_profile_name);
        driverCallBtn = findViewById(R.id.ev_call_icon);
        driverMessageBtn = findViewById(R.id.ev_message_icon);
    }

    /**
     * Clicks on these views reach this activity's onClick. The request view reports through
     * onDeliveryChargingRequestViewListener, and the status view through the listener methods
     * below.
     */
    private void initViewEvent() {
        serviceDetailTitleLayout.setOnClickListener(this);
        findViewById(R.id.btn_service_history2).setOnClickListener(this);
        findViewById(R.id.btn_cancel_service).setOnClickListener(this);
        deliveryChargingRequestView.setDeliveryChargingRequestViewListener(onDeliveryChargingRequestViewListener);
        deliveryChargingStatusView.setDeliveryChargingStatusViewListener(this);
    }

    /**
     * Each restart is preceded by a cancel, so a resume never leaves two pending callbacks. The
     * minute count starts from 0 only when it has not started yet; otherwise it goes on from where
     * the pause left it, with the notices already confirmed.
     */
    @Override
    public void onResume() {
        super.onResume();

        Is_Resume = true;

        // The status view's own refresh runs only in DELIVERING. setStateSaved passes on that the
        // screen is now in the foreground.
        if (deliveryChargingStatusView != null){
            if (deliveryChargingStatusView.getStatus() == DeliveryChargingStatusView.Status.DELIVERING){
                deliveryChargingStatusView.cancelRefreshHandler();
                deliveryChargingStatusView.startRefreshHandler();
                deliveryChargingStatusView.setStateSaved(Is_Resume);
            }
        }

        // The poll restarts in every status, NORMAL included, and its first run waits
        // stateCheckTime.
        cancelStateCheckHandler();
        startStateCheckHandler();

        if (chargingServiceRequestStatus == RequestStatus.Value.USERREQUEST.getNumber()) {
            cancelTimeCheckHandler();
            startTimeCheckHandler(!isTimerStarted);
        } else {
            cancelTimeCheckHandler();
        }
    }

    @Override
    protected void onPause() {

        Is_Resume = false;

        if (deliveryChargingStatusView != null){
            if (deliveryChargingStatusView.getStatus() == DeliveryChargingStatusView.Status.DELIVERING){
                // While the screen is hidden, the status view's refresh stops and its map info
                // window closes.
                deliveryChargingStatusView.cancelRefreshHandler();
                deliveryChargingStatusView.hideInfoWindow();
                deliveryChargingStatusView.setStateSaved(Is_Resume);
            }
        }
        // Cancelling here removes only a queued poll. A poll answer still in flight posts a new
        // poll when it arrives, even while the screen is paused.
        cancelStateCheckHandler();

        // isTimerStarted stays true here, so setMode will not restart the counter. onResume
        // resumes it without a reset.
        if (chargingServiceRequestStatus == RequestStatus.Value.USERREQUEST.getNumber()) {
            cancelTimeCheckHandler();
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the status is kept; the reason code and the waiting counter are not saved.
        outState.putInt("requestStatus", chargingServiceRequestStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {

        IS_LIVE = false;

        if (deliveryChargingStatusView != null) {
            deliveryChargingStatusView.cancelRefreshHandler();
        }

        cancelTimeCheckHandler();

        // unregisterReceiver throws for a receiver that is not registered. The error is only
        // logged, so the rest of the teardown still runs.
        try {
            unregisterReceiver(serviceStatusReceiver);
        } catch(Exception e) {
            LogHelper.getInstance().logError(TAG, e + "");
        }

        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // 운전자 프로필이 노출되고 있는 상태에서 백키를 누르면 프로필만 닫힘
        if (driverInfoLayout.getVisibility() == View.VISIBLE) {
            driverInfoLayout.setVisibility(View.GONE);
            return;
        }

        // While a request is active, back asks whether to end the service instead of leaving. In
        // NORMAL, CANCEL and CHARGINGCOMPLETED it closes the screen.
        if (chargingServiceRequestStatus != RequestStatus.Value.NORMAL.getNumber() &&
                chargingServiceRequestStatus != RequestStatus.Value.CANCEL.getNumber() &&
                chargingServiceRequestStatus != RequestStatus.Value.CHARGINGCOMPLETED.getNumber()) {
            showServiceFinishDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_SELECT_MY_LOCATION == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                if (data.hasExtra("location")) {
                    currentLocation =
                            data.getParcelableExtra("location");
                }
                // setMap runs even when the result carries no location; it then shows the location
                // already held.
                deliveryChargingRequestView.setMap(currentLocation);
            }
        } else if (REQUEST_REASON_FOR_CANCELLATION == requestCode) {
            // The waiting counter stops first, so no notice pops up over the cancel dialog. That
            // dialog's OK clears the stored request and finishes the screen through setMode.
            if (Activity.RESULT_OK == resultCode && data != null) {
                if(chargingServiceRequestStatus == RequestStatus.Value.USERREQUEST.getNumber()){
                    cancelTimeCheckHandler();
                }

                showUserCancelDialog();
            }
        } else if (REQUEST_NOT_ACCEPT_CONTACT_CALLCENTER == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // CANCEL with reason CANCEL makes setMode stop the poll and finish the screen.
                setMode(RequestStatus.Value.CANCEL.getNumber(),
                        RequestStatus.ReasonCode.CANCEL.getNumber());
            }
        } else if (REQUEST_NOT_ACCEPT_NOTICE == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                if(data.hasExtra("isOK")) {
                    // OK keeps the request waiting: the count goes to 1 and the counter resumes
                    // where it stopped. For example, the first notice appears at timeCount 60,
                    // ticks go on from 61, and at 120 timeCheckRunnable sends the automatic
                    // cancel.
                    if(data.getBooleanExtra("isOK", false)) {
                        notAcceptingNoticeCount++;

                        cancelTimeCheckHandler();
                        timeCheckHandler.postDelayed(timeCheckRunnable, TIMER_DELAY);
                    } else {
                        // Declining sends at once the same cancel request the counter sends
                        // automatically. With the count still 0, the
                        // ChargingServiceRequestCancelResponse branch then shows the user cancel
                        // dialog.
                        try {
                            showProgressDialog(true);
                            ChargingRequest request = ChargingRequest.newInstance(this);
                            request.setTYPE(AES256Cipher.AES_Encode("25", AES256_KEY));
                            request.setCOMMENT(AES256Cipher.AES_Encode("", AES256_KEY));

                            ChargingNetworkManager.cancelChargingService(this, request, this, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tool_01 click is intercepted only while a request is active. In NORMAL, CANCEL and
        // CHARGINGCOMPLETED it passes the other checks and reaches super.onClick.
        if (v.getId() == R.id.tool_01 &&
                chargingServiceRequestStatus != RequestStatus.Value.NORMAL.getNumber() &&
                chargingServiceRequestStatus != RequestStatus.Value.CANCEL.getNumber() &&
                chargingServiceRequestStatus != RequestStatus.Value.CHARGINGCOMPLETED.getNumber()) {
            showServiceFinishDialog();
        } else if (v.getId() == R.id.btn_service_history2) {
            RequestHistoryActivity.sendRequestHistoryActivity(this);
        } else if (v.getId() == R.id.btn_cancel_service) {
            Intent intent = new Intent(this, ReasonForCancellationPopupActivity.class);
            startActivityForResult(intent, REQUEST_REASON_FOR_CANCELLATION);
        } else if (v.getId() == R.id.rl_service_detail_title) {
            // The folded state is written to pref, so initView restores it next time.
            if (serviceDetailContentLayout.getVisibility() == View.VISIBLE) {
                pref.setChargingServiceDetailVisible(false);
                serviceDetailContentLayout.setVisibility(View.GONE);
                serviceDetailTitleIv.setImageResource(R.drawable.btn_list_unfold);
            } else {
                pref.setChargingServiceDetailVisible(true);
                serviceDetailContentLayout.setVisibility(View.VISIBLE);
                serviceDetailTitleIv.setImageResource(R.drawable.btn_list_fold);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onChargingVehicleLocationClick() {
        ChargingVehicleLocationActivity.sendChargingVehicleLocationActivity(this);
    }

    /**
     * Toggles the driver profile; back and a map click close it again.
     */
    @Override
    public void onDriverMarkerClick() {
        if (driverInfoLayout.getVisibility() == View.VISIBLE) {
            driverInfoLayout.setVisibility(View.GONE);
        } else {
            driverInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapClick() {
        if (driverInfoLayout.getVisibility() == View.VISIBLE) {
            driverInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady() {
        // Driver info is fetched once the status view reports its map ready, and the answer is
        // handed back to that view.
        getUserDriverInfo();
    }

    // Delivery Charging Request View 공통 Listener
    private DeliveryChargingRequestView.DeliveryChargingRequestViewListener onDeliveryChargingRequestViewListener = new DeliveryChargingRequestView.DeliveryChargingRequestViewListener() {
        @Override
        public void onChargingMyVehicleLocationClick( int id, Location location, String address ) {
            LogHelper.getInstance().logError(TAG, "id : " + id );

            // Location and address are stored before branching, because showRequestCompletedDialog
            // later saves them as the request's location.
            currentLocation = location;
            myAddress = address;
            if (id == DeliveryChargingRequestView.BTN_MAP ) {
                MyLocationSelectMapActivity.sendMyLocationSelectMapActivity(
                        DeliveryChargingServiceDetailActivity.this, currentLocation, REQUEST_SELECT_MY_LOCATION );
            } else if ( id == DeliveryChargingRequestView.BTN_SUBMIT ) {
                // Submitting needs at least one remaining request. The server's answer comes back
                // as ChargingServiceRequestResponse.
                if (historyCount > 0) {
                    showProgressDialog(true);
                    ChargingRequest request = getParamsOfRequestChargingService();
                    ChargingNetworkManager.requestChargingService(DeliveryChargingServiceDetailActivity.this, request,
                            DeliveryChargingServiceDetailActivity.this, DeliveryChargingServiceDetailActivity.this);
                } else {
                    showServiceLimitDialog();
                }
            } else if ( id == DeliveryChargingRequestView.BTN_HISTORY ) {
                RequestHistoryActivity.sendRequestHistoryActivity(DeliveryChargingServiceDetailActivity.this);
            }
        }

        @Override
        public void onNoGpsAlert() {
            // OK opens the map picker so the user can set the location by hand. The picker's
            // result returns under REQUEST_SELECT_MY_LOCATION.
            showAlertDialog(getResources().getString(R.string.charging_service_no_gps_signal),
					MultiLanguageUtil.getMultiLanguage(DeliveryChargingServiceDetailActivity.this,"autolink_r_vehicle_management/common_ok"),
                    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					MyLocationSelectMapActivity.sendMyLocationSelectMapActivity(
							DeliveryChargingServiceDetailActivity.this, currentLocation, REQUEST_SELECT_MY_LOCATION );
				}
			});
        }
    };

    // Parameter
    private ChargingRequest getParamsOfRequestChargingService() {
        // Builds the submit request with latitude, longitude, phone number and battery level, each
        // AES-encoded. If encoding or reading currentLocation throws, the error is logged and the
        // request goes out with only the fields set before that point.
        ChargingRequest request = ChargingRequest.newInstance( this );
        try {
            request.setLATITUDE( AES256Cipher.AES_Encode( String.valueOf( currentLocation.getLatitude() ), AES256_KEY ) );
            request.setLONGITUDE( AES256Cipher.AES_Encode( String.valueOf( currentLocation.getLongitude() ), AES256_KEY ) );
            request.setMOBILE( AES256Cipher.AES_Encode( deliveryChargingRequestView.getPhoneNumber(), AES256_KEY ) );
            request.setSOC( AES256Cipher.AES_Encode("" + pref.getBatteryValueEv(), AES256_KEY));
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, e.toString());
        }
        LogHelper.getInstance().logDebug(TAG, "charging : " + request.toString() );
        LogHelper.getInstance().logDebug(TAG, "charging soc : " + request.getSOC() );
        return request;
    }

    private void getUserInfo() {
        // The progress dialog shown here is hidden by onResponse or onErrorResponse.
        showProgressDialog(true);
        ChargingRequest request = ChargingRequest.newInstance(this);
        ChargingNetworkManager.getUserInfo(this, request, this, this);
    }

    private void showServiceLimitDialog() {
        // Polling pauses while the limit dialog is open. Its cancel button restarts polling; its
        // call button does not.
        cancelStateCheckHandler();

        ServiceLimitAlertDialogFragment dialog = ServiceLimitAlertDialogFragment.newInstance();
        dialog.setBtnClickListener(new ServiceLimitAlertDialogFragment.OnBtnClickListener() {
            @Override
            public void onCallClick() {
                CallServiceUtil.startCall(DeliveryChargingServiceDetailActivity.this, CallCenterNumber);
            }

            @Override
            public void onCancelClick() {
                startStateCheckHandler();
            }
        });
        dialog.show(getSupportFragmentManager(),
                ServiceLimitAlertDialogFragment.TAG);
    }

    /**
     * OK opens the cancellation reason popup, whose result is handled under
     * REQUEST_REASON_FOR_CANCELLATION in onActivityResult. Cancel just closes the dialog.
     */
    private void showServiceFinishDialog() {
        String ok = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");
        String cancel = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_cancel");

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle("Notice");

        builder.setMessage(R.string.charging_service_finish_msg);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DeliveryChargingServiceDetailActivity.this, ReasonForCancellationPopupActivity.class);
                DeliveryChargingServiceDetailActivity.this.startActivityForResult(intent, REQUEST_REASON_FOR_CANCELLATION);
            }
        });
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * The dialog cannot be closed by back or an outside touch, so leaving it takes the OK button
     * and its finishing setMode call.
     */
    private void showUserCancelDialog() {
        String ok = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_driving_info/notice"));
        builder.setMessage(R.string.charging_service_usercancel_msg);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored request data is cleared before setMode, which then finds no saved
                // location to rebuild. CANCEL with reason CANCEL then stops the poll and finishes
                // the screen.
                pref.setChargingServiceRequestIdx(-1);
                pref.setChargingServiceRequestMyLocation("");
                pref.setChargingServiceRequestAddress("");
                pref.setChargingServiceRequestMobileNumber("");
                LogHelper.getInstance().logError(TAG, "ChargingServiceRequestCancelResponse getChargingServiceRequestIdx" + pref.getChargingServiceRequestIdx());
                setMode(RequestStatus.Value.CANCEL.getNumber(),
                        RequestStatus.ReasonCode.CANCEL.getNumber());
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Shown when a poll first reports USERREQUEST while the screen is in NORMAL, with at most one
     * driver task. onResponse has already switched the mode by then, so the setMode below finds
     * the counter started and does not reset it.
     */
    private void showRequestCompletedDialog() {
        String ok = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_driving_info/notice"));
        builder.setMessage(R.string.dialog_delivery_charging_service_request_completed_content);

        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty phone field falls back to the phone number stored for the user.
                String phoneNumber = "".equals(deliveryChargingRequestView.getPhoneNumber())
                        ? PrefUserInfoUtil.getString(DeliveryChargingServiceDetailActivity.this, "user_phone_number") : deliveryChargingRequestView.getPhoneNumber();
                String address = TextUtil.convertNoBreakSpace(myAddress);
                locationTextView.setText(address);
                // Stored as "lat,lng" for setMode to split on the comma. For example, 1.3 and
                // 103.8 become "1.3,103.8".
                pref.setChargingServiceRequestMyLocation(
                        currentLocation.getLatitude() + "," + currentLocation.getLongitude());
                pref.setChargingServiceRequestAddress(myAddress);
                pref.setChargingServiceRequestMobileNumber(phoneNumber);

                // 설문 조사 초기 설정
                isCompletedChargingService = false;
                isShowedSurveyDialog = false;

                LogHelper.getInstance().logError(TAG, "showRequestCompletedDialog setMode : " + chargingServiceRequestStatus);
                setMode(RequestStatus.Value.USERREQUEST.getNumber(), chargingServiceReasonCode);
                // Removing any queued poll before posting keeps a single poll scheduled.
                cancelStateCheckHandler();
                startStateCheckHandler();
            }
        });
        builder.show();
    }

    private void showServiceStatusPushDialog(String title, String message) {

        String ok = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");

        // Dismisses the previous push dialog, so a new message replaces it rather than stacking on
        // top.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });

        alertDialog = builder.show();
    }
    /**
     * Posts a single status poll. There is no repeating timer: onResponse posts the next poll
     * after each RequestStatusResponse, success or failure, and the poll's error listener posts it
     * after a network error. Nothing is posted once the screen is destroyed, so an answer that
     * arrives after that ends the polling.
     */
    private void startStateCheckHandler() {
        LogHelper.getInstance().logError(TAG, "startStateCheckHandler");
        if (!isDestroyed()) {
            stateCheckHandler.postDelayed(stateCheckRunnable, stateCheckTime);
        }
    }

    private void cancelStateCheckHandler() {
        LogHelper.getInstance().logError(TAG, "cancelStateCheckHandler");
        stateCheckHandler.removeCallbacks(stateCheckRunnable);
    }

    private void startTimeCheckHandler(boolean isReset) {
        // A reset zeroes the counter and the confirmed-notice count and marks the counter started.
        // Without a reset, counting resumes from the current values.
        if (isReset) {
            timeCount = 0;
            notAcceptingNoticeCount = 0;
            isTimerStarted = true;
        }
        timeCheckHandler.postDelayed(timeCheckRunnable, TIMER_DELAY);
    }

    private void cancelTimeCheckHandler() {
        timeCheckHandler.removeCallbacks(timeCheckRunnable);
    }

    private Runnable stateCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run switches the delay to 5000 ms and reads the index from pref afresh, so an
            // index saved by a new submit is used at once. An encoding failure is logged, and the
            // request goes out without IDX.
            stateCheckTime = TIMER_PERIOD;

            int chargingRequestIdx = pref.getChargingServiceRequestIdx();

            LogHelper.getInstance().logDebug(TAG, "chargingRequestIdx : " + chargingRequestIdx);
            ChargingRequest request = ChargingRequest.newInstance(DeliveryChargingServiceDetailActivity.this);
            try {
                request.setIDX(AES256Cipher.AES_Encode(String.valueOf(chargingRequestIdx), AES256_KEY ));
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "" + e);
            }
            ChargingNetworkManager.getChargingServiceRequestStatus(DeliveryChargingServiceDetailActivity.this,
                    request, DeliveryChargingServiceDetailActivity.this, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogHelper.getInstance().logError(TAG, "" + error);
                            cancelStateCheckHandler();
                            startStateCheckHandler();
                        }
                    });
            LogHelper.getInstance().logDebug(TAG, "check charging service status runnable.");
        }
    };

    private Runnable timeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts one tick per second. Between minute boundaries it reposts itself. At a
            // boundary it does not repost, so counting halts until the notice result reaches
            // onActivityResult or the cancel answer reaches onResponse.
            timeCount++;
            // A boundary is a positive multiple of 60. For timeCount 60, 60 / 60 = 1 and 60 % 60 =
            // 0, so it passes; for 59, 59 / 60 = 0 fails the first test.
            if (timeCount / TIME_MINUTE > 0 && timeCount % TIME_MINUTE == 0 ) {
                // After one confirmed notice, the next boundary sends the same cancel request that
                // a declined notice sends. The ChargingServiceRequestCancelResponse branch then
                // sees timeCount above 60 and opens the call-center popup.
                if (notAcceptingNoticeCount ==1) {
                    cancelTimeCheckHandler();
                    try {
                        ChargingRequest request = ChargingRequest.newInstance(DeliveryChargingServiceDetailActivity.this);
                        request.setTYPE(AES256Cipher.AES_Encode("25", AES256_KEY));
                        request.setCOMMENT(AES256Cipher.AES_Encode("", AES256_KEY));
                        ChargingNetworkManager.cancelChargingService(DeliveryChargingServiceDetailActivity.this, request, DeliveryChargingServiceDetailActivity.this, DeliveryChargingServiceDetailActivity.this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Otherwise the user is asked whether to keep waiting; the answer arrives
                    // under REQUEST_NOT_ACCEPT_NOTICE.
                    Intent intent = new Intent(DeliveryChargingServiceDetailActivity.this, NotAcceptNoticePopupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivityForResult(intent, REQUEST_NOT_ACCEPT_NOTICE);
                }
            } else {
                cancelTimeCheckHandler();
                timeCheckHandler.postDelayed(timeCheckRunnable, TIMER_DELAY);
            }
        }
    };

    @Override
    public void onResponse(Object obj) {
        // Every response type hides the progress dialog first, including poll answers that never
        // showed one.
        showProgressDialog(false);

        if (obj == null) {
            LogHelper.getInstance().logDebug(TAG, "onResponse Object is NULL.");
        } else if (obj instanceof RequestStatusResponse) {
            RequestStatusResponse response = (RequestStatusResponse) obj;

            if (response.isSuccessed() && response.getData() != null) {
                LogHelper.getInstance().logDebug(TAG, "response charging service status : "
                        + response.getData().getReqStatus() + ", reason code : "
                        + response.getData().getReasonCode());
                int responseRequestStatus = response.getData().getReqStatus();

                // This is the first poll to report USERREQUEST after the form was shown. More than
                // one driver task opens the multi-accept notice; otherwise the completed dialog
                // opens.
                if (chargingServiceRequestStatus == RequestStatus.Value.NORMAL.getNumber() &&
                        responseRequestStatus == RequestStatus.Value.USERREQUEST.getNumber()) {

                    Log.d(TAG, "response charging service DriverTaskCnt : " + response.getData().getDriverTaskCnt());
                    if (response.getData().getDriverTaskCnt() > 1) {
                        ServiceRequestMultiAcceptNoticeDialogFragment dialog = ServiceRequestMultiAcceptNoticeDialogFragment.newInstance(this, response.getData().getDriverTaskCnt());
                        dialog.show(getSupportFragmentManager(),
                                ServiceRequestMultiAcceptNoticeDialogFragment.TAG);

                    } else {
                        showRequestCompletedDialog();
                    }
                }

                // 일반 상태에서는 취소, 충전 완료 응답으로 모드를 바꾸지 않음
                if (chargingServiceRequestStatus != RequestStatus.Value.NORMAL.getNumber() ||
                        (responseRequestStatus != RequestStatus.Value.CANCEL.getNumber()
                                && responseRequestStatus != RequestStatus.Value.CHARGINGCOMPLETED.getNumber())) {
                    setMode(response.getData().getReqStatus(), response.getData().getReasonCode());
                }
                cancelStateCheckHandler();
                startStateCheckHandler();
            } else {
                LogHelper.getInstance().logError(TAG, "[Fail RequestStatusResponse] RESULT: " + response.getResult() +
                        ", DATA: " + response.getData());

                cancelStateCheckHandler();
                startStateCheckHandler();
            }
        } else if (obj instanceof UserInfoResponse) {
            UserInfoResponse response = (UserInfoResponse) obj;

            if (response.isSuccessed()) {
                // A negative REMAINCNT counts as 0. For example, -1 becomes 0, and the next submit
                // opens the limit dialog.
                historyCount = response.getData().getREMAINCNT();
                if (historyCount < 0) {
                    historyCount = 0;
                }
                deliveryChargingRequestView.setHistoryCount(historyCount);
            } else {
                LogHelper.getInstance().logError(TAG, "[Fail ChargingServiceRequestCancelResponse] RESULT: " + response.getResult());
            }
        }  else if (obj instanceof ChargingSurveyResponse){
            ChargingSurveyResponse response = (ChargingSurveyResponse) obj;

            if (response.isSuccessed()) {
                // 설문조사 dismiss
                SurveyDialogFragment surveyDialogFragment = (SurveyDialogFragment) getSupportFragmentManager().findFragmentByTag("SurveyDialogFragmentTag");
                if (surveyDialogFragment != null) {
                    surveyDialogFragment.dismiss();
                }
                // Finishing closes the screen once the survey is stored. The tag looked up above
                // matches the one showSurveyDialog uses.
                finish();
            } else {
                LogHelper.getInstance().logError(TAG, "[Fail ChargingSurveyResponse] RESULT: " + response.getResult());
            }
        } else if (obj instanceof ChargingServiceRequestResponse) {
            onResponseChargingServiceRequest((ChargingServiceRequestResponse) obj);
        } else if (obj instanceof ChargingServiceRequestCancelConfirmResponse) {
            ChargingServiceRequestCancelConfirmResponse response = (ChargingServiceRequestCancelConfirmResponse) obj;

            if (response.isSuccessed()) {
                // After a confirmed driver cancel, the stored request is cleared and the screen
                // returns to the form. Polling restarts, now with index -1, and the waiting
                // counter stops.
                pref.setChargingServiceRequestIdx(-1);
                pref.setChargingServiceRequestMyLocation("");
                pref.setChargingServiceRequestAddress("");
                pref.setChargingServiceRequestMobileNumber("");
                cancelStateCheckHandler();
                startStateCheckHandler();
                cancelTimeCheckHandler();
                chargingServiceRequestStatus = RequestStatus.Value.NORMAL.getNumber();
                setMode(chargingServiceRequestStatus, chargingServiceReasonCode);
            } else {
                Toast.makeText(getApplicationContext(), "Cancel request fail.", Toast.LENGTH_SHORT).show();
                LogHelper.getInstance().logError(TAG, "[Fail ChargingServiceRequestCancelResponse] RESULT: " + response.getResult() +
                        ", DATA: " + response.getDATA());
                cancelStateCheckHandler();
                startStateCheckHandler();
            }
        } else if (obj instanceof ChargingServiceRequestCancelResponse) {
            ChargingServiceRequestCancelResponse response = (ChargingServiceRequestCancelResponse) obj;
            if (response.isSuccessed()) {
                // These three conditions mark the automatic cancel from timeCheckRunnable: more
                // than 60 ticks, a started counter and one confirmed notice. An auto-cancel at
                // timeCount 120 opens the call-center popup, while a user cancel at timeCount 30
                // takes the else branch.
                if (timeCount > TIME_MINUTE && isTimerStarted && notAcceptingNoticeCount == 1) {
                    notAcceptingNoticeCount = 0;
                    isTimerStarted = false;

                    Intent intent = new Intent(DeliveryChargingServiceDetailActivity.this,
                            NotAcceptContactCallcenterPopupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivityForResult(intent, REQUEST_NOT_ACCEPT_CONTACT_CALLCENTER);
                } else {
                    // Clearing the flag lets the next USERREQUEST in setMode start the counter
                    // from zero.
                    isTimerStarted = false;
                    showUserCancelDialog();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Cancel request fail.", Toast.LENGTH_SHORT).show();
                LogHelper.getInstance().logError(TAG, "[Fail ChargingServiceRequestCancelResponse] RESULT: " + response.getResult() +
                        ", DATA: " + response.getDATA());
            }
        }

    }

    /**
     * Reached only by calls that pass this activity as error listener. The polls use their own
     * listener, which reschedules, so this method does not restart polling.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        showProgressDialog(false);
        LogHelper.getInstance().logError(TAG, "" + error);
    }

	/**
	 * On success the new index is saved, and a status request goes out at once instead of after
	 * the poll delay. Any queued poll is removed first, so this answer drives the next one.
	 */
	private void onResponseChargingServiceRequest(ChargingServiceRequestResponse response) {
        if (response != null && response.isSuccessed()) {
            try {
                LogHelper.getInstance().logError(TAG, "ChargingServiceRequestIdx : " + response.getData());
                // If the data is not an integer, the failure is logged and the index stored
                // earlier stays in use.
                pref.setChargingServiceRequestIdx(Integer.valueOf(response.getData()));
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "" + e);
            }

            cancelStateCheckHandler();
            // Hidden again when the status answer reaches onResponse.
            showProgressDialog(true);
            stateCheckTime = TIMER_PERIOD;

            int chargingRequestIdx = pref.getChargingServiceRequestIdx();

            ChargingRequest request = ChargingRequest.newInstance(DeliveryChargingServiceDetailActivity.this);
            try {
                request.setIDX(AES256Cipher.AES_Encode(String.valueOf(chargingRequestIdx), AES256_KEY ));
            } catch (Exception e) {
                Log.e(TAG, "" + e);
            }

            ChargingNetworkManager.getChargingServiceRequestStatus(DeliveryChargingServiceDetailActivity.this,
                    request, DeliveryChargingServiceDetailActivity.this, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e(TAG, "" + error);
                            cancelStateCheckHandler();
                            startStateCheckHandler();
                        }
                    });
        } else {
            // A rejected submit clears the stored index and shows the server's data text as a
            // toast.
            pref.setChargingServiceRequestIdx(-1);
            LogHelper.getInstance().logError(TAG, "[Fail onResponseChargingServiceRequest] RESULT: " + response.getResult() +
                    ", DATA: " + response.getData());
            Toast.makeText(getApplicationContext(), response.getData(), Toast.LENGTH_SHORT).show();
        }
    }

    // 운전자 정보 조회
    private void getUserDriverInfo() {
        // Fetches the assigned driver's profile for the profile panel and the status view. The
        // photo URL carries the driver's GID and TOKEN, each AES-encoded and then URL-encoded as
        // query values. The call and message buttons are wired only when both GID and TOKEN are
        // present and encoding succeeds.
        showProgressDialog(true);
        UserInfoNetworkManager.getUserDriverInfo(
                this
                , UserDriverInfoRequest.newInstance(this)
                , new Response.Listener<UserDriverInfoResponse>() {
                    @Override
                    public void onResponse(final UserDriverInfoResponse response) {
                        showProgressDialog(false);
                        if (response != null && response.getDATA() != null) {
                            LogHelper.getInstance().logError(TAG, "UserDriverInfo : " + response.getDATA().toString());

                            // Kept so setMode can pass it to the status view on later status
                            // changes.
                            userDriverInfo = response.getDATA();

                            // 요청 ~ 충전 시작 상태에서만 상태 뷰에 운전자 정보 전달
                            if(chargingServiceRequestStatus >= RequestStatus.Value.USERREQUEST.getNumber() &&
                                    chargingServiceRequestStatus <= RequestStatus.Value.STARTCHARGING.getNumber()) {
                                deliveryChargingStatusView.setUserDriverInfo(userDriverInfo);
                            }

                            driverProfileName.setText(userDriverInfo.getDRIVERNAME());

                            String GID = userDriverInfo.getGID();
                            String TOKEN = userDriverInfo.getTOKEN();
                            final String callNumber = userDriverInfo.getDRIVERMOBILE();

                            // Without both GID and TOKEN, no photo is loaded and the call and
                            // message buttons get no listener from this method.
                            if(GID != null && TOKEN != null) {
                                try {
                                    String encodeGID = URLEncoder.encode(AES256Cipher.AES_Encode(GID, AES256_KEY));
                                    String encodeTOKEN = URLEncoder.encode(AES256Cipher.AES_Encode(TOKEN, AES256_KEY));

                                    ServerPathInfo serverPathInfo = new ServerPathInfo(DeliveryChargingServiceDetailActivity.this);

                                    String url = serverPathInfo.getPhotoUrl() + "?UID=" + encodeGID + "&TOKEN=" + encodeTOKEN;

                                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo url : " + serverPathInfo.getPhotoUrl());

                                    Glide.with(DeliveryChargingServiceDetailActivity.this)
                                            .load(url)
                                            .into(driverProfileImage);

                                    // 전화 연결
                                    driverCallBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallServiceUtil.startCall(DeliveryChargingServiceDetailActivity.this, callNumber);
                                        }
                                    });

                                    // 문자 메시지
                                    driverMessageBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri smsUri = Uri.parse("tel:"+ callNumber);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
                                            intent.putExtra("address", callNumber);
                                            intent.setType("vnd.android-dir/mms-sms");
                                            startActivity(intent);
                                        }
                                    });

                                } catch (Exception e) {
                                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo exception : " + e.getMessage());
                                }
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialog(false);
                        LogHelper.getInstance().logError(TAG, "getUserDriverInfo VolleyError : " + error.getMessage());
                    }
                }
        );
    }

    /**
     * Central switch for the screen. It stores status and reason, rebuilds currentLocation from
     * pref, posts a RequestStatusEvent on the bus, and then sets layouts, buttons and timers for
     * the status. It can re-enter itself: CHARGINGCOMPLETED calls it again with NORMAL. A status
     * that matches no branch falls to the last branch, which shows the request form.
     */
    private void setMode(int chargingServiceRequestStatus, int chargingServiceReasonCode) {
        LogHelper.getInstance().logDebug(TAG, "Request Status : " + String.valueOf(chargingServiceRequestStatus) +
                ", reasonCode : " + String.valueOf(chargingServiceReasonCode ));
        this.chargingServiceRequestStatus = chargingServiceRequestStatus;
        this.chargingServiceReasonCode = chargingServiceReasonCode;

        // A stored "1.3,103.8" splits into two parts, parsed as latitude and longitude. A parse
        // failure is logged, and the location keeps whatever part was already set.
        if (pref.getChargingServiceRequestMyLocation().length() > 0) {
            currentLocation = new Location("MyLocation");
            String[] location = pref.getChargingServiceRequestMyLocation().split(",");
            try {
                currentLocation.setLatitude(Double.valueOf(location[0]));
                currentLocation.setLongitude(Double.valueOf(location[1]));
            } catch(Exception e) {
                LogHelper.getInstance().logError(TAG, "" + e);
            }
        }

        final RequestStatus status = new RequestStatus();
        status.setReqStatus( chargingServiceRequestStatus );
        // Posted on every call, before any branch, so bus subscribers also see repeated or
        // unchanged statuses.
        BusProvider.getInstance().post( new RequestStatusEvent(status) );

        if (RequestStatus.Value.CANCEL.getNumber() == chargingServiceRequestStatus) {
            if (RequestStatus.ReasonCode.CANCEL.getNumber() == chargingServiceReasonCode ||
                    RequestStatus.ReasonCode.CONFIRM_CANCEL.getNumber() == chargingServiceReasonCode) {
                // A cancel by the user, or a driver cancel the user has confirmed, ends the
                // screen.
                cancelStateCheckHandler();
                LogHelper.getInstance().logError(TAG, "CANCEL getChargingServiceRequestIdx" + pref.getChargingServiceRequestIdx());
                finish();
            } else if (RequestStatus.ReasonCode.DRIVERCANCEL_DISCONNECTION.getNumber() <= chargingServiceReasonCode &&
                    RequestStatus.ReasonCode.DRIVERCANCEL_WORKOFF.getNumber() >= chargingServiceReasonCode) {
                // A driver-cancel reason in this range shows the cancel dialog once; a repeated
                // poll finds the dialog by tag and skips it. The dialog's button sends the
                // confirm-cancel request, answered as ChargingServiceRequestCancelConfirmResponse.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(ServiceRequestCancelDialogFragment.TAG);
                if (fragment != null && fragment instanceof ServiceRequestCancelDialogFragment) {
                    LogHelper.getInstance().logError(TAG, "ServiceRequestCancelDialogFragment is already exist");
                }else {
                    LogHelper.getInstance().logError(TAG, "ServiceRequestCancelDialogFragment show");
                    ServiceRequestCancelDialogFragment dialog = ServiceRequestCancelDialogFragment.newInstance(
                            DeliveryChargingServiceDetailActivity.this, String.valueOf(chargingServiceReasonCode), "");
                    dialog.setCancelClickListener(new ServiceRequestCancelDialogFragment.OnCancelClickListener() {
                        @Override
                        public void onClick() {
                            // 충전 서비스 취소 확인 요청
                            ChargingRequest request = ChargingRequest.newInstance(DeliveryChargingServiceDetailActivity.this);
                            ChargingNetworkManager.confirmCancelChargingService(DeliveryChargingServiceDetailActivity.this, request,
                                    DeliveryChargingServiceDetailActivity.this, DeliveryChargingServiceDetailActivity.this);

                        }
                    });
                    dialog.show(getSupportFragmentManager(),
                            ServiceRequestCancelDialogFragment.TAG);
                }
            }
        } else if (RequestStatus.Value.USERREQUEST.getNumber() == chargingServiceRequestStatus ||
                RequestStatus.Value.WEBREQUEST.getNumber() == chargingServiceRequestStatus) {
            LogHelper.getInstance().logError(TAG, "reqStatus : " + chargingServiceRequestStatus);

            phoneNumberTextView.setText(pref.getChargingServiceRequestMobileNumber());
            locationTextView.setText(pref.getChargingServiceRequestAddress());

            deliveryChargingStatusView.setStatus(DeliveryChargingStatusView.Status.SERVICE_REQUEST);
            deliveryChargingStatusView.setUserDriverInfo(userDriverInfo);
            serviceRequestLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel_service).setVisibility(View.VISIBLE);
            // The counter runs only for USERREQUEST, not WEBREQUEST, and a repeated status does
            // not reset it once started.
            if (RequestStatus.Value.USERREQUEST.getNumber() == chargingServiceRequestStatus && !isTimerStarted) {
                startTimeCheckHandler(true);
            }
        } else if(RequestStatus.Value.DRIVERACCEPT.getNumber() == chargingServiceRequestStatus) {
            deliveryChargingStatusView.setStatus(DeliveryChargingStatusView.Status.REQUEST_COMPLETED);
            serviceRequestLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel_service).setVisibility(View.VISIBLE);
            // A driver has accepted, so the waiting counter and its notices stop.
            cancelTimeCheckHandler();
        } else if (RequestStatus.Value.DRIVERDEPARTURE.getNumber() <= chargingServiceRequestStatus &&
                RequestStatus.Value.STARTCHARGING.getNumber() >= chargingServiceRequestStatus) {
            deliveryChargingStatusView.setStatus(DeliveryChargingStatusView.Status.DELIVERING);
            deliveryChargingStatusView.setUserDriverInfo(userDriverInfo);
            deliveryChargingStatusView.setLocation(currentLocation);
            serviceRequestLayout.setVisibility(View.GONE);
            requestLayout.setVisibility(View.VISIBLE);

            // 충전 중일 때는 [Cancel] 버튼 비 활성
            if (RequestStatus.Value.STARTCHARGING.getNumber() == chargingServiceRequestStatus) {
                // The charging-started notice appears once, until the form branch clears the flag.
                if (!isShowedChargingStartedPopup) {
                    isShowedChargingStartedPopup = true;
                    showAlertDialog(
                            MultiLanguageUtil.getMultiLanguage(this, "autolink_r_driving_info/notice"),
                            getResources().getString(R.string.charging_service_charging_started),
                            MultiLanguageUtil.getMultiLanguage(this,"autolink_r_vehicle_management/common_ok"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
                findViewById(R.id.btn_cancel_service).setVisibility(View.GONE);
            }else{
                findViewById(R.id.btn_cancel_service).setVisibility(View.VISIBLE);
            }
        } else if (RequestStatus.Value.CHARGINGCOMPLETED.getNumber() == chargingServiceRequestStatus) {
            // 충전 완료 상태일 때 설문 조사 다이얼로그 노출을 위한 기준
            isCompletedChargingService = true;
            // Polling and the counter stop, and the completed alert is shown. setMode then runs
            // again with NORMAL, so the form returns beneath the alert; the NORMAL branch does not
            // restart the poll. The nested call leaves isCompletedChargingService true, so OK on
            // the alert opens the survey, at most once until showRequestCompletedDialog clears the
            // flag.
            cancelStateCheckHandler();
            cancelTimeCheckHandler();
            showAlertDialog(
                    MultiLanguageUtil.getMultiLanguage(this, "autolink_r_driving_info/notice"),
                    getResources().getString(R.string.charging_service_charging_completed),
                    MultiLanguageUtil.getMultiLanguage(this,"autolink_r_vehicle_management/common_ok"),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LogHelper.getInstance().logError(TAG, "isCompletedChargingService : " + isCompletedChargingService + ", isShowedSurveyDialog : " + isShowedSurveyDialog);
                    if (isCompletedChargingService && !isShowedSurveyDialog) {
                        // 설문조사 다이얼로그 노출
                        showSurveyDialog();
                        isShowedSurveyDialog = true;
                    }
                }
            });
            // 충전 완료 후 기존에 설정된 상태로 Default 초기화
            setMode(RequestStatus.Value.NORMAL.getNumber(), RequestStatus.ReasonCode.NOREASON.getNumber());
        } else {
            // Resets the one-time charging-started flag and the request form, and stops the status
            // view's refresh.
            isShowedChargingStartedPopup = false;
            deliveryChargingRequestView.initData();
            if (deliveryChargingStatusView != null) {
                deliveryChargingStatusView.cancelRefreshHandler();
            }
            serviceRequestLayout.setVisibility(View.VISIBLE);
            requestLayout.setVisibility(View.GONE);
            findViewById(R.id.btn_cancel_service).setVisibility(View.VISIBLE);
        }
    }

    // 설문조사 다이얼로그 노출
    private void showSurveyDialog() {
        // Both buttons send a survey request for the stored index and leave the dialog open. The
        // ChargingSurveyResponse branch of onResponse dismisses it by tag and finishes the screen.
        SurveyDialogFragment dialog = SurveyDialogFragment.newInstance();
        dialog.setListenerTarget(new SurveyDialogFragment.OnSurveyButtonClickListener() {
            @Override
            public void onClickSkipButton(final SurveyDialogFragment dialog) {
                // SKIP -1
                ChargingSurvey request = ChargingSurvey.newInstance(DeliveryChargingServiceDetailActivity.this);
                try {
                    request.setIDX(AES256Cipher.AES_Encode(String.valueOf(pref.getChargingServiceRequestIdx()), AES256_KEY));
                    request.setTYPE(AES256Cipher.AES_Encode("-1", AES256_KEY));
                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "" + e);
                }
                ChargingNetworkManager.requestChargingServiceSurvey(DeliveryChargingServiceDetailActivity.this,
                        request, DeliveryChargingServiceDetailActivity.this, DeliveryChargingServiceDetailActivity.this);
            }

            @Override
            public void onClickSubmitButton(final SurveyDialogFragment dialog, float rating, String comment) {
                ChargingSurvey request = ChargingSurvey.newInstance(DeliveryChargingServiceDetailActivity.this);
                try {
                    int idx = pref.getChargingServiceRequestIdx();
                    request.setIDX(AES256Cipher.AES_Encode(String.valueOf(idx), AES256_KEY));

                    // The rating is truncated toward zero; for example, 4.5 becomes 4.
                    int numRating = (int) rating;
                    request.setTYPE(AES256Cipher.AES_Encode(String.valueOf(numRating), AES256_KEY));
                    // The comment field is set only when text was entered.
                    if( !TextUtils.isEmpty(comment) ){
                        request.setCOMMENT(AES256Cipher.AES_Encode(comment, AES256_KEY));
                    }

                    LogHelper.getInstance().logDebug(TAG, "[SurveyDialogFragment Survey Info] idx : " + idx + ", rating : " + numRating + ", comment : " + comment);

                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "" + e);
                }
                ChargingNetworkManager.requestChargingServiceSurvey(DeliveryChargingServiceDetailActivity.this,
                        request, DeliveryChargingServiceDetailActivity.this, DeliveryChargingServiceDetailActivity.this);
            }
        });
        dialog.show(getSupportFragmentManager(), "SurveyDialogFragmentTag");

    }
}
