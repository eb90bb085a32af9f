/*
 * Runs a countdown timer whose length the user types as hours, minutes and seconds into three text
 * fields. Start converts the fields to milliseconds, drives an on-screen CountDownTimer that
 * rewrites the fields every second, and asks TimerAlarmUtil to set an alarm. When the alarm is
 * accepted, the duration and the start moment are saved through PrefTimerUtil. While an alarm is
 * set, onPause drops only the on-screen countdown and onStart rebuilds it from the saved values,
 * so the fields stay in step with the alarm. Pressing the same button again cancels the timer, the
 * alarm and the saved values.
 */
package com.welvara.autolink.ui.parking;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefTimerUtil;
import com.welvara.autolink.utils.TimerAlarmUtil;

@Deprecated
public class ParkingTimerActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    /**
     * Preference keys used with PrefTimerUtil: the system-time entry holds the moment counting
     * began, in milliseconds comparable with System.currentTimeMillis(), and the prev-time entry
     * holds the full duration in milliseconds.
     */
    private final String PREF_SYSTEM_TIME = "pref_system_time";
    private final String PREF_PREV_TIME = "pref_prev_time";
    private Context mContext;
    /**
     * Created only by startTimer; stopTimer cancels it, so stopTimer is called only on paths where
     * an alarm is set.
     */
    private CountDownTimer timer;

    private EditText mHours;
    private EditText mMinutes;
    private EditText mSeconds;
    private Button mReset;
    private Button mStart;
    private int hours;
    private int minutes;
    private int seconds;
    private TimerAlarmUtil timerAlarmUtil;

    private class EditFocusChangeListener implements View.OnFocusChangeListener{
        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            // Normalises a field once the user leaves it. An empty field goes back to the initial
            // number string, and a single digit is zero-padded, e.g. "5" becomes "05". A minutes
            // or seconds value above 59, e.g. "75", becomes the maximum string. Hours have no
            // upper cap.
            if (!hasfocus) {
                EditText edit = (EditText) view;
                String value = edit.getText().toString();
                if (value.equals("")) {
                    edit.setText(getString(R.string.parking_timer_init_number));
                } else {
                    // value / 10 == 0 holds exactly for 0 to 9, so only one-digit entries are
                    // padded.
                    if (Integer.parseInt(value) / 10 == 0) {
                        edit.setText("0" + Integer.parseInt(value) % 10);
                    } else if (Integer.parseInt(value) > 59 && (edit == mMinutes || edit == mSeconds)) {
                        edit.setText(getString(R.string.parking_timer_ms_max_number));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_timer);
        initData();
        initUi();
        initUiEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timerAlarmUtil.isSetAlarm()) {
            long prevAlsrmTime = PrefTimerUtil.getPrefTime(mContext, PREF_PREV_TIME);
            long systemTime = PrefTimerUtil.getPrefTime(mContext, PREF_SYSTEM_TIME);
            // Remaining time is the saved duration minus the time elapsed since starting, e.g.
            // 600000 ms saved and 120000 ms elapsed gives 480000 ms. The fields are locked first
            // so they can't be edited while the countdown runs.
            long timerTime = prevAlsrmTime - (System.currentTimeMillis() - systemTime);
            setTimerUiFocusable(false);
            startTimer(timerTime);
        } else {
            initTimerUi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the on-screen countdown stops here; the alarm and the saved preferences stay, so
        // onStart can resume. stopTimer also resets the fields and recreates the TimerAlarmUtil
        // through initData.
        if (timerAlarmUtil.isSetAlarm()) {
            stopTimer();
            setTimerUiFocusable(true);
        }
    }

    private void initData() {
        mContext = getApplicationContext();
        seconds = 0;
        minutes = 0;
        hours = 0;
        timerAlarmUtil = new TimerAlarmUtil(getApplicationContext());
    }

    private void initUi() {
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/drive_parking_time"));
        mHours = findViewById(R.id.parking_timer_hours);
        mMinutes = findViewById(R.id.parking_timer_minutes);
        mSeconds = findViewById(R.id.parking_timer_seconds);
        mReset = findViewById(R.id.parking_timer_reset);
        mStart = findViewById(R.id.parking_timer_start);
        mReset.setPaintFlags(mReset.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initTimerUi() {
        mHours.setText(getString(R.string.parking_timer_init_number));
        mMinutes.setText(getString(R.string.parking_timer_init_number));
        mSeconds.setText(getString(R.string.parking_timer_init_number));
        mStart.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/common_start"));
    }

    private void initUiEvent() {
        mHours.setOnFocusChangeListener(new EditFocusChangeListener());
        mHours.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch normally, so focus and
                // the keyboard behave as usual after setTouchFocus runs.
                setTouchFocus(mHours);
                return false;
            }
        });

        mMinutes.setOnFocusChangeListener(new EditFocusChangeListener());
        mMinutes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setTouchFocus(mMinutes);
                return false;
            }
        });

        mSeconds.setOnFocusChangeListener(new EditFocusChangeListener());
        mSeconds.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setTouchFocus(mSeconds);
                return false;
            }
        });

        mReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTimerUi();
                setTimerUiFocusable(true);
            }
        });

        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!timerAlarmUtil.isSetAlarm()) {
                    // The fields are locked before reading them. If the total is zero nothing
                    // starts and they are unlocked again.
                    setTimerUiFocusable(false);
                    long timerValue = getTimerValue();
                    if (timerValue != 0) {
                        // The visible countdown starts whether or not the alarm is accepted, but
                        // the preferences are written only when startAlarm reports success.
                        // Without them onStart could not resume the countdown later.
                        startTimer(timerValue);
                        if (timerAlarmUtil.startAlarm(timerValue)) {
                            PrefTimerUtil.savePrefPrevTime(mContext, PREF_PREV_TIME, timerValue);
                            PrefTimerUtil.savePrefSystemTime(mContext, PREF_SYSTEM_TIME);
                        }
                    } else {
                        setTimerUiFocusable(true);
                    }
                } else {
                    // Second press while an alarm is set: cancel the countdown and alarm, then
                    // delete both saved values so onStart falls back to the idle fields.
                    stopTimer();
                    timerAlarmUtil.stopAlarm();
                    PrefTimerUtil.removePrefTime(mContext, PREF_PREV_TIME);
                    PrefTimerUtil.removePrefTime(mContext, PREF_SYSTEM_TIME);
                    setTimerUiFocusable(true);
                }
            }
        });
    }

    private void setTouchFocus(View view) {
        if(!timerAlarmUtil.isSetAlarm()) {
            // Touching a field while idle clears it so a new number can be typed. While an alarm
            // runs the field is made non-clickable instead.
            view.setClickable(true);
            ((EditText) view).setText("");
        } else {
            view.setClickable(false);
        }
    }

    private void startTimer(long timerValue) {
        if(timerValue == 0) {
            return;
        }
        mReset.setVisibility(View.GONE);
        // Ticks once per 1000 ms. Reset is hidden until the countdown finishes or is stopped.
        timer = new CountDownTimer(timerValue, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHours.setText(getTimeValue(TimeType.hour, millisUntilFinished));
                mMinutes.setText(getTimeValue(TimeType.minute, millisUntilFinished));
                mSeconds.setText(getTimeValue(TimeType.second, millisUntilFinished));
            }
            @Override
            public void onFinish() {
                // On finish the screen returns to its idle state and shows a dialog whose only
                // button dismisses it.
                mReset.setVisibility(View.VISIBLE);
                mStart.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/common_start"));
                setTimerUiFocusable(true);
                initTimerUi();
                showStopDialog();
            }
        }.start();
        mStart.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/common_stop"));
    }

    private void showStopDialog() {
        View dialogView = View.inflate(this, R.layout.pop_stop_dialog, null);
        final AlertDialog stopdDialog = new AlertDialog.Builder(this).create();
        stopdDialog.setView(dialogView);

        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopdDialog.dismiss();
            }
        });
        stopdDialog.show();
    }

    private void stopTimer() {
        mReset.setVisibility(View.VISIBLE);
        timer.cancel();
        mStart.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/common_start"));
        initTimerUi();
        initData();
    }

    private enum TimeType {hour, minute, second};
    /**
     * Locks or unlocks editing. Both the focusable and focusable-in-touch-mode flags are switched
     * for each field, and Reset follows the same flag.
     */
    private void setTimerUiFocusable(Boolean selected) {
        mHours.setFocusable(selected);
        mHours.setFocusableInTouchMode(selected);
        mMinutes.setFocusable(selected);
        mMinutes.setFocusableInTouchMode(selected);
        mSeconds.setFocusable(selected);
        mSeconds.setFocusableInTouchMode(selected);
        mReset.setClickable(selected);
    }

    private String getTimeValue(TimeType timeType, long millisUntilFinished) {
        // Whole seconds are split into one field, e.g. 3725000 ms is 3725 s: hour 3725/3600 = 1,
        // minute (3725 % 3600)/60 = 2, second 125 % 60 = 5.
        long secondsUntilFinished = millisUntilFinished/1000;
        int time = 0;
        if (timeType.equals(TimeType.hour)) {
            time = (int)(secondsUntilFinished / 3600);
        } else if (timeType.equals(TimeType.minute)) {
            time = (int) (secondsUntilFinished % 3600) / 60;
        } else if (timeType.equals(TimeType.second)) {
            // This equals secondsUntilFinished % 60.
            time = (int) (secondsUntilFinished % 3600) % 60;
        }

        // Zero shows the initial number string, 1 to 9 are padded ("02"), and larger values are
        // returned as is, so hours may show three or more digits.
        if (time == 0) {
            return getString(R.string.parking_timer_init_number);
        } else {
            if (time/10 == 0) {
                return "0" + time%10;
            } else {
                return String.valueOf(time);
            }
        }
    }

    private long getTimerValue() {
        hours = Integer.parseInt(mHours.getText().toString());
        minutes = Integer.parseInt(mMinutes.getText().toString());
        seconds = Integer.parseInt(mSeconds.getText().toString());
        // The 3600L and 1000L literals make the arithmetic long, so large hour counts don't
        // overflow int; e.g. 1 h 30 min 15 s gives (3600 + 1800 + 15) * 1000 = 5415000 ms.
        return (hours*3600L + minutes*60 + seconds) * 1000L;
    }
}
