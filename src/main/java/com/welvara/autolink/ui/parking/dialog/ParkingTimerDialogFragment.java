/*
 * Runs a parking countdown. The user picks hours and minutes on a 24-hour TimePicker; start
 * schedules an alarm through TimerAlarmUtil, and a CountDownTimer redraws two-digit hour, minute
 * and second fields every second. The timer outlives the dialog through the alarm's state and
 * PrefTimerUtil preferences. Start stores the duration and a system time, pause stores the
 * remaining value and a paused flag, and cancel clears all of them. onResume uses these to choose
 * between a running countdown, paused fields holding the saved value, or a fresh picker. onPause
 * cancels only the on-screen countdown.
 */
package com.welvara.autolink.ui.parking.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefTimerUtil;
import com.welvara.autolink.utils.TimerAlarmUtil;

public class ParkingTimerDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private TimePicker timePicker;
    /**
     * setTouchFocus and the focus listener cast these views to EditText, so the layout must
     * declare them as EditText.
     */
    private TextView timerDividerTextView, hourEditTextView, minuteEditTextView, secondEitTextView;
    private TextView secondTextView;
    private TextView titleTextView;
    private Button startStopButton;
    private Button canceButton;

    public static final String TAG = ParkingTimerDialogFragment.class.getSimpleName();
    /**
     * Drives only the on-screen countdown. The alarm belongs to timerAlarmUtil, so cancelling this
     * timer does not stop the alarm.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by getTimerValue from the fields or the picker, and reset to zero by initData.
     */
    private int seconds;
    private int minutes;
    private int hours;
    private LinearLayout timeLayout;
    /**
     * Created by initData, once in onCreate and again after each stopTimer.
     */
    private TimerAlarmUtil timerAlarmUtil;

    public static ParkingTimerDialogFragment newInstance() {
        return new ParkingTimerDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // timerAlarmUtil must exist before onResume and onClick query it.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_parking_timer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTextView = view.findViewById(R.id.tv_parking_timer_title);
        hourEditTextView = view.findViewById(R.id.parking_timer_hour);
        minuteEditTextView = view.findViewById(R.id.parking_timer_minute);
        secondEitTextView = view.findViewById(R.id.parking_timer_seconds);
        timerDividerTextView = view.findViewById(R.id.tv_divider_timer_second);
        secondTextView = view.findViewById(R.id.seconds_title);
        timeLayout = view.findViewById(R.id.ll_time_layout);
        timePicker = (TimePicker) view.findViewById(R.id.tp_timepicker);
        // 24-hour mode lets the picker select 0 to 23 hours and 0 to 59 minutes, read as a
        // duration rather than a clock time.
        timePicker.setIs24HourView(true);

        startStopButton = view.findViewById(R.id.bt_timer_start_stop);
        startStopButton.setOnClickListener(this);
        canceButton = view.findViewById(R.id.bt_timer_cancel);
        canceButton.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.bt_timer_cancel).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set alarm resumes the countdown, a paused timer shows its saved remaining time, and
        // otherwise a fresh zeroed picker appears.
        if (timerAlarmUtil.isSetAlarm()) {
            long prefTime = PrefTimerUtil.getPrefTime(getContext(), "pref_prev_time");
            long systemTime = PrefTimerUtil.getPrefTime(getContext(), "pref_system_time");
            // The stored duration plus the stored system time gives the end moment; subtracting
            // now leaves the remaining milliseconds. For example, 600000 stored with a system time
            // 150000 ms ago leaves 450000.
            long remained_time = prefTime + systemTime - System.currentTimeMillis();
            // The fields are locked so setTouchFocus cannot clear them during the countdown.
            setTimerUiFocusable(false);
            startTimer(remained_time);
        } else {
            if (PrefTimerUtil.isPaused(getContext())) {
                long delayTime = PrefTimerUtil.getDelayTime(getContext());

                setTimerUiFocusable(false);

                // The picker is hidden, so the next start reads the duration back from these
                // fields through getTimerValue.
                timeLayout.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
                secondEitTextView.setVisibility(View.VISIBLE);
                timerDividerTextView.setVisibility(View.VISIBLE);

                secondTextView.setVisibility(View.VISIBLE);
                canceButton.setVisibility(View.VISIBLE);
                keyboardHidden();

                // delayTime holds the remaining milliseconds stored at pause, split here into the
                // three two-digit fields.
                hourEditTextView.setText(getTimeValue(TimeType.HOUR, delayTime));
                minuteEditTextView.setText(getTimeValue(TimeType.MINUTE, delayTime));
                secondEitTextView.setText(getTimeValue(TimeType.SECOND, delayTime));
                startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));
            } else {
                initTimerUi();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            getDialog().dismiss();

        } else if (v.getId() == R.id.bt_timer_start_stop) {
            if (timerAlarmUtil.isSetAlarm()) { // started
                // During a countdown the picker is hidden, so getTimerValue parses the remaining
                // time shown in the fields. A zero value keeps the previously stored delay time.
                long timerValue = getTimerValue();
                if (timerValue != 0) {
                    PrefTimerUtil.setDelayTime(getContext(), timerValue);
                }
                pauseTimer();
                // Stopping the alarm and setting the paused flag send the next onResume to the
                // paused branch.
                timerAlarmUtil.stopAlarm();
                PrefTimerUtil.setPaused(getContext(), true);

            } else { //stop
                // The fields are locked before the alarm is attempted, and unlocked again here
                // only when the duration is zero.
                setTimerUiFocusable(false);

                long timerValue = getTimerValue(); // milliseconds
                if (timerValue != 0) {
                    // The countdown and its stored start values are written only when startAlarm
                    // reports success.
                    boolean isAlarmStarted = timerAlarmUtil.startAlarm(timerValue);
                    if (isAlarmStarted) {
                        PrefTimerUtil.setPaused(getContext(), false);
                        startTimer(timerValue);
                        // The stored duration and system time are what onResume uses to compute
                        // the remaining time.
                        PrefTimerUtil.savePrefPrevTime(getContext(), "pref_prev_time", timerValue);
                        PrefTimerUtil.savePrefSystemTime(getContext(), "pref_system_time");
                    }
                } else {
                    setTimerUiFocusable(true);
                }
            }
        } else if (v.getId() == R.id.bt_timer_cancel) {
            // stopTimer returns the UI to the picker and zeroes the fields. The alarm and all
            // stored timer values are then cleared, so onResume next shows a fresh picker.
            stopTimer();
            timerAlarmUtil.stopAlarm();

            PrefTimerUtil.setPaused(getContext(), false);
            PrefTimerUtil.removePrefTime(getContext(), "pref_prev_time");
            PrefTimerUtil.removePrefTime(getContext(), "pref_system_time");
            setTimerUiFocusable(true);
        }
    }

    /**
     * Shows the picker layout at zero, resets the hour and minute fields to the init string and
     * hides the seconds row. Listeners set here replace earlier ones, because each setter keeps
     * only one listener.
     */
    private void initTimerUi() {
        timeLayout.setVisibility(View.GONE);
        timePicker.setVisibility(View.VISIBLE);
        initTimePicker();
        titleTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/drive_parking_time"));
        hourEditTextView.setText(getString(R.string.parking_timer_init_number));
        minuteEditTextView.setText(getString(R.string.parking_timer_init_number));
        secondEitTextView.setText(getString(R.string.parking_timer_init_number));
        startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));

        canceButton.setVisibility(View.GONE);
        secondTextView.setVisibility(View.GONE);
        secondEitTextView.setVisibility(View.GONE);
        timerDividerTextView.setVisibility(View.GONE);

        hourEditTextView.setOnFocusChangeListener(new ParkingTimerDialogFragment.EditFocusChangeListener());
        hourEditTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setTouchFocus(hourEditTextView);
                return false;
            }
        });

        minuteEditTextView.setOnFocusChangeListener(new ParkingTimerDialogFragment.EditFocusChangeListener());
        minuteEditTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setTouchFocus(minuteEditTextView);
                return false;
            }
        });
    }

    private void initTimePicker() {
        // setHour and setMinute exist from API 23; older releases use the deprecated
        // setCurrentHour and setCurrentMinute. The getters below follow the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(0);
            timePicker.setMinute(0);
        } else {
            timePicker.setCurrentHour(0);
            timePicker.setCurrentMinute(0);
        }
    }

    /**
     * Focusability also gates setTouchFocus, which clears a field on touch only when that field is
     * focusable.
     */
    private void setTimerUiFocusable(Boolean focusable) {
        hourEditTextView.setFocusable(focusable);
        hourEditTextView.setFocusableInTouchMode(focusable);
        minuteEditTextView.setFocusable(focusable);
        minuteEditTextView.setFocusableInTouchMode(focusable);
        secondEitTextView.setFocusable(focusable);
        secondEitTextView.setFocusableInTouchMode(focusable);
    }

    /**
     * Cancels the countdown but, unlike stopTimer, keeps the fields showing the remaining time.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));

    }


    /**
     * Also resets the layout to the picker and recreates timerAlarmUtil through initData. It does
     * not stop the alarm itself.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));
        initTimerUi();
        initData();
    }

    private void startTimer(long timeMillis) {
        // A zero duration leaves the layout unchanged and starts no countdown.
        if (timeMillis == 0L) {
            return;
        }
        titleTextView.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));
        timeLayout.setVisibility(View.VISIBLE);
        timePicker.setVisibility(View.GONE);
        secondEitTextView.setVisibility(View.VISIBLE);
        timerDividerTextView.setVisibility(View.VISIBLE);

        secondTextView.setVisibility(View.VISIBLE);
        canceButton.setVisibility(View.VISIBLE);
        keyboardHidden();

        // Ticks arrive about every 1000 ms until timeMillis has elapsed.
        countDownTimer = new CountDownTimer(timeMillis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) { //1000msec, 1sec
                // Ticks arrive slightly under whole seconds, so one second is added before
                // truncating. A 600000 ms timer first ticks near 599990 ms, and 600990 / 1000 =
                // 600 shows 00:10:00 rather than 00:09:59.
                hourEditTextView.setText(getTimeValue(TimeType.HOUR, millisUntilFinished + 1000L));
                minuteEditTextView.setText(getTimeValue(TimeType.MINUTE, millisUntilFinished + 1000L));
                secondEitTextView.setText(getTimeValue(TimeType.SECOND, millisUntilFinished + 1000L));
            }

            @Override
            public void onFinish() {
                // Returns to the picker layout with unlocked fields, then shows the stop notice.
                startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_start"));
                setTimerUiFocusable(true);
                initTimerUi();
                showStopDialog();
            }
        }.start();
        startStopButton.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_hot_key/common_pause"));

    }

    private enum TimeType {
        HOUR, MINUTE, SECOND
    }

    /**
     * Splits whole seconds into hours (not capped at 24), minutes and seconds. For example,
     * 3725000 ms is 3725 s, giving 01, 02 and 05.
     */
    private String getTimeValue(TimeType timeType, long millisUntilFinished) {
        long timeValue = millisUntilFinished / 1000;
        long timerValue = 0;

        if (timeType.equals(TimeType.HOUR)) {
            timerValue = timeValue / 3600;
        } else if (timeType.equals(TimeType.MINUTE)) {
            timerValue = (timeValue % 3600 / 60);
        } else if (timeType.equals(TimeType.SECOND)) {
            timerValue = (timeValue % 3600 % 60);
        }

        int time = (int) timerValue;
        // Single digits get a leading zero, while values of 10 or more, including hours above 99,
        // are returned as they are.
        if (time == 0) {
            return "00";
        } else if (time / 10 == 0) {
            return "0" + time % 10;
        } else {
            return String.valueOf(time);
        }
    }

    private long getTimerValue() {
        // The visible input decides the source. With the picker hidden, the typed, paused or
        // counting fields are parsed; with it shown, only its hours and minutes are used and
        // seconds are 0.
        if (timePicker.getVisibility() == View.GONE) {
            hours = Integer.parseInt(hourEditTextView.getText().toString());
            minutes = Integer.parseInt(minuteEditTextView.getText().toString());
            seconds = Integer.parseInt(secondEitTextView.getText().toString());
        } else {
            // For example, 1 hour 30 minutes on the picker gives (3600 + 1800 + 0) * 1000 =
            // 5400000 ms.
            hours = getTimePickerHour();
            minutes = getTimePickerMinute();
            seconds = 0;

        }
        // transfer hour, minute, second to milliseconds
        return (hours * 3600 + minutes * 60 + seconds) * 1000;
    }

    private void initData() {
        seconds = 0;
        minutes = 0;
        hours = 0;
        timerAlarmUtil = new TimerAlarmUtil(getContext());
    }

    private int getTimePickerMinute() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getMinute();
        } else {
            return timePicker.getCurrentMinute();
        }
    }

    private int getTimePickerHour() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getHour();
        } else {
            return timePicker.getCurrentHour();
        }
    }

    private void showStopDialog() {
        // Shows the stop notice in a plain AlertDialog using the pop_stop_dialog layout; its OK
        // button only dismisses it.
        View popView = View.inflate(getActivity(), R.layout.pop_stop_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(popView);
        ((Button) popView.findViewById(R.id.ok_btn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * While no alarm is set and the field takes input, touching it clears it for fresh entry;
     * during a countdown or pause the field is left as is. The touch listeners return false, so
     * normal focus handling still runs.
     */
    private void setTouchFocus(View v) {
        if (!timerAlarmUtil.isSetAlarm() && v.isFocusable()) {
            v.setClickable(true);
            ((EditText) v).setText("");
        } else {
            v.setClickable(false);
        }
    }


    /**
     * Normalises a field when it loses focus; initTimerUi attaches it to the hour and minute
     * fields.
     */
    private class EditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            EditText editText;
            String timerValue;
            if (!b) {
                editText = (EditText) view;
                timerValue = editText.getText().toString();
                // Empty input falls back to the init number string.
                if (timerValue.equals("")) {
                    editText.setText(getString(R.string.parking_timer_init_number));

                } else if ((Integer.parseInt(timerValue) / 10 == 0)) {
                    // A single digit is padded, so typing 7 leaves 07 and typing 0 leaves 00.
                    editText.setText("0" + Integer.parseInt(timerValue) % 10);

                } else if (Integer.parseInt(timerValue) > 59 && (editText == minuteEditTextView
                        || editText == secondEitTextView)) {
                    // Minute and second values above 59 are replaced by the max number string; the
                    // hour field has no cap here.
                    editText.setText(getString(R.string.parking_timer_ms_max_number));
                }
            }
        }
    }

    private void keyboardHidden() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the hour field, which sits in the
        // dialog's window.
        manager.hideSoftInputFromWindow(hourEditTextView.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While an alarm is set, the on-screen countdown is cancelled and the UI reset. The alarm
        // and the stored times are not cleared, so onResume can compute the remaining time from
        // them.
        if (timerAlarmUtil.isSetAlarm()) {
            stopTimer();
            setTimerUiFocusable(true);
        }
    }
}
