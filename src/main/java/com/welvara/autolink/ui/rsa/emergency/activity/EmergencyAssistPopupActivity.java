/*
 * Shows a crash-countdown dialog that reports a detected crash to the server and then sends or
 * withdraws the emergency message. A caller passes an EmergencyCrash to sendActivity as JSON.
 * onCreate decodes it, builds the views, starts a 16-second countdown and asks for the device
 * location. When the location task completes, the crash is posted to the crash handler. If the
 * countdown runs out, SENDYN is set true on the same shared EmergencyCrash; if the cancel button
 * is pressed, it is set false. Either way the crash is posted to the send handler, and a
 * successful reply closes the dialog.
 */
package com.welvara.autolink.ui.rsa.emergency.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.welvara.autolink.R;
import com.welvara.autolink.SplashActivity;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.pushReceiver.fcm.manager.AutoLinkNotificationManager;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistRegisterRequest;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyCrash;
import com.welvara.autolink.ui.rsa.emergency.model.responce.EmergencyResponse;
import com.welvara.autolink.ui.rsa.emergency.network.EmergencyAssistNetworkManager;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class EmergencyAssistPopupActivity extends BaseDialogActivity implements View.OnClickListener {

    private static final String EXTRA_EMERGENCY_DATA = "extra_emergency_data";
    private static final int SECOND = 1000;
    /**
     * Countdown length in milliseconds: 16 * 1000 = 16000, the same 16 that initView shows as the
     * starting count.
     */
    private static final int WAIT_SECOND = 16 * SECOND;

    private static final String CRASH_TITLE = "Crash signal detected";
    private static final String CRASH_AUTOMATICALLY_MESSAGE_SEND = "The message will be sent automatically in %dsec.";
    private static final String CRASH_MESSAGE_SEND = "Message sent.";


    private ImageView progressBarImageView;
    private TextView timerCountTextView;
    private Animation animation;
    private CountDownTimer countDownTimer;
    /**
     * Shared by the location callback, which writes coordinates into it, and by the timeout and
     * cancel paths, which set SENDYN before posting it again.
     */
    private EmergencyCrash emergencyCrash;
    private Gson gson;


    /**
     * The crash travels as a JSON String extra. The two flags are distinct bits, so adding them
     * equals OR-ing them. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the dialog.
     */
    public static void sendActivity(Context context, EmergencyCrash emergencyCrash) {
        Intent intent = new Intent(context, EmergencyAssistPopupActivity.class);
        Gson gson = new Gson();
        intent.putExtra(EXTRA_EMERGENCY_DATA, gson.toJson(emergencyCrash));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_assist_popup);
        // initData and initView must run before startTimer, because the timer callbacks and
        // searchStartProgress use emergencyCrash, the counter text view and the progress image.
        initData();
        initView();
        startTimer();
        // Touches outside the dialog do not close it, so the countdown ends only by timing out or
        // through the cancel button.
        setFinishOnTouchOutside(Boolean.FALSE);
        // The location is optional: a null task, a failed task or a null result sends the crash
        // without coordinates. This request runs independently of the timer, so it may complete
        // before or after the send-handler request.
        GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                sendEmergencyAssistCrashApi("/Data/EmergencyCrashHandler.ashx", task != null && task.isSuccessful() ? task.getResult() : null);
            }
        });
    }

    /**
     * Posts a request built from the current emergencyCrash to the given endpoint. A reply counts
     * as success only when it parses to an EmergencyResponse whose RESULT equals 0. On success the
     * dialog closes only for the send-handler endpoint, so the earlier crash-handler report leaves
     * it open. Any other reply, or a Volley error, shows the network error alert.
     */
    private void sendEmergencyAssistCrashApi(final String api, final Location location) {
        EmergencyAssistNetworkManager.sendEmergencyAssistCrash(getApplicationContext(), api,
                getCrashModel(location),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Test", "EmergencyAssistNetworkManager : " + response);
                        LogHelper.getInstance().logDebug("AutoLink", "EmergencyAssistNetworkManager : " + response);
                        EmergencyResponse registerResponse = gson.fromJson(response, EmergencyResponse.class);
                        if (registerResponse != null && registerResponse.getRESULT() != null && registerResponse.getRESULT() == 0) {
                            if ("/Data/EmergencySendHandler.ashx".equals(api) && !isFinishing()) {
                                finish();
                            }
                        } else {
                            showNetworkErrorPopup("Unable to send crash signal due to network error.");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogHelper.getInstance().logDebug("AutoLink", "onErrorResponse : " + error.getMessage());
                        showNetworkErrorPopup("Unable to send crash signal due to network error.");
                    }
                }
        );
    }

    /**
     * Skips the alert once the activity is finishing, since a network callback can arrive after
     * the dialog has closed.
     */
    private void showNetworkErrorPopup(String contents){
        if (!isFinishing()) {
            showAlertDialog(contents, "OK", null);
        }
    }

    /**
     * Creates the Gson that the response listener uses later and rebuilds the crash from the extra
     * written by sendActivity. Gson returns null for a null string, so a missing extra leaves
     * emergencyCrash null.
     */
    private void initData() {
        gson = new Gson();
        String extraEmergency = getIntent().getStringExtra(EXTRA_EMERGENCY_DATA);
        emergencyCrash = gson.fromJson(extraEmergency, EmergencyCrash.class);
    }

    /**
     * Coordinates are written into the shared crash only when both the crash and the location
     * exist, so a null location keeps any coordinates already stored. The send-handler calls pass
     * null and so carry whatever the earlier location callback set.
     */
    private EmergencyAssistRegisterRequest getCrashModel(Location location) {
        if (emergencyCrash != null && location != null) {
            emergencyCrash.setLATITUDE(location.getLatitude());
            emergencyCrash.setLONGITUDE(location.getLongitude());
        }
        EmergencyAssistRegisterRequest notificationRequest = EmergencyAssistRegisterRequest.newInstance(getApplicationContext());
        notificationRequest.setEmergencyCrash(emergencyCrash);
        Log.d("Test", "EmergencyAssistRegisterRequest " + new Gson().toJson(notificationRequest));
        return notificationRequest;
    }

    private void startTimer() {
        countDownTimer = new CountDownTimer(WAIT_SECOND, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 15990 ms left gives 15. onFinish sets the count to 0
                // itself.
                final long count = millisUntilFinished / SECOND;
                AutoLinkNotificationManager.sendUpdateNotification(getApplicationContext(),
                        CRASH_TITLE,
                        String.format(CRASH_AUTOMATICALLY_MESSAGE_SEND, count),
                        4113);
                timerCountTextView.setText(String.valueOf(count));
            }

            @Override
            public void onFinish() {
                AutoLinkNotificationManager.cancelNotification(getApplicationContext(),
                        4113);
                AutoLinkNotificationManager.sendNotification(getApplicationContext(),
                        CRASH_TITLE,
                        CRASH_MESSAGE_SEND,
                        new Intent(getApplicationContext(), SplashActivity.class));
                progressBarImageView.clearAnimation();
                timerCountTextView.setText(String.valueOf(0));
                emergencyCrash.setSENDYN(Boolean.TRUE);
                sendEmergencyAssistCrashApi("/Data/EmergencySendHandler.ashx", null);
            }
        };
        searchStartProgress();
        countDownTimer.start();
    }

    private void initView() {
        progressBarImageView = (ImageView) findViewById(R.id.search_progress);
        timerCountTextView = (TextView) findViewById(R.id.tv_progress_count);
        timerCountTextView.setTypeface(UserFont.textMedium(getApplicationContext()));
        timerCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 100));
        // Starting count, 16000 / 1000 = 16, shown before the first tick.
        timerCountTextView.setText(String.valueOf(16));

        findViewById(R.id.bt_cancel).setOnClickListener(this);
    }

    /**
     * Spins the progress image about its centre from 10 to 360 degrees once per second. A repeat
     * count of 16 adds 16 runs after the first, about 17 seconds in all; onFinish clears it when
     * the countdown ends.
     */
    public void searchStartProgress() {
        animation = new RotateAnimation(10.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(16);
        animation.setDuration(SECOND);
        progressBarImageView.startAnimation(animation);
    }

    /**
     * Cancel stops the countdown so onFinish never runs, removes its notification and posts the
     * crash with SENDYN false. The dialog closes only when that request succeeds.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.bt_cancel) {
            AutoLinkNotificationManager.cancelNotification(getApplicationContext(),
                    4113);
            countDownTimer.cancel();
            emergencyCrash.setSENDYN(Boolean.FALSE);
            sendEmergencyAssistCrashApi("/Data/EmergencySendHandler.ashx", null);
        }
    }
}
