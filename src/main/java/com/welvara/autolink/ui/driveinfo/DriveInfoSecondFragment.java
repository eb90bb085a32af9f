/*
 * Keeps a four-tire pressure and temperature panel in step with the vehicle link. Readings arrive
 * on mReceiver as tireInfo broadcasts, are written to RbPreference and are then read back for
 * display. initTpms redraws the panel from those stored values; it runs on resume while Bluetooth
 * is disconnected, on a Bluetooth disconnect broadcast and on an Otto TpmsRefreshEvent. A stored
 * pressure of -1 and a stored temperature of -100 act as "no reading" markers, and the state
 * counter drives blinking of over-limit values. Receivers live between onResume and onPause; the
 * bus registration lives from onViewCreated to onDestroy.
 */
package com.welvara.autolink.ui.driveinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.ui.driveinfo.event.TpmsRefreshEvent;
import com.welvara.autolink.ui.driveinfo.manager.TPMSManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

/**
 * Shows pressure and temperature for the four tires (FL, FR, RL, RR), drawn from stored
 * preferences and from live "com.ixrotec.dcs.tireInfo" broadcasts.
 */
public class DriveInfoSecondFragment extends Fragment implements View.OnClickListener{
    private static String TAG = DriveInfoSecondFragment.class.getSimpleName();

    private TextView checkPopupTextView = null;
    private TextView lastTimeText;
    private TextView temperatureTextFl, temperatureTextFr, temperatureTextRl, temperatureTextRr;
    private TextView degreeTextFl, degreeTextFr, degreeTextRl, degreeTextRr;
    private TextView pressureTextFl, pressureTextFr, pressureTextRl, pressureTextRr;
    private TextView pressureUnitText;

    private Context mContext;
    private RbPreference pref;

    /**
     * Set from the drive-info broadcast: it becomes true once the run odometer value exceeds 0.5.
     */
    private boolean isShowTPMSInfo = false;
    /**
     * Cycles 0, 1, 2, 3, 0 and advances once per tire broadcast that passes the zero-value check.
     * Even values show an over-limit temperature and odd values hide it. blinkTextInfo maps 0 to
     * the low label, 2 to the pressure, and 1 or 3 to blank.
     */
    private int state = 0;

    private static final String TEXT_LOW = "Low";
    /**
     * Only temperatures strictly above this are treated as over the limit: 116 turns red and
     * blinks, while 115 stays normal.
     */
    private static final int MAX_TEMPERATURE = 115;

    public DriveInfoSecondFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drive_second, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        pref = new RbPreference(mContext);
        initView();

        // Pairs with the unregister in onDestroy. While registered, each posted TpmsRefreshEvent
        // reaches tpmsRefreshEvent.
        BusProvider.getInstance().register(this);
    }

    private void initView() {
        checkPopupTextView = getView().findViewById(R.id.tv_check_popup);
        lastTimeText = getView().findViewById(R.id.tv_last_time_desc);

        pressureTextFl = getView().findViewById(R.id.tire_1_alert_text);
        pressureTextFr = getView().findViewById(R.id.tire_2_alert_text);
        pressureTextRl = getView().findViewById(R.id.tire_3_alert_text);
        pressureTextRr = getView().findViewById(R.id.tire_4_alert_text);

        temperatureTextFl = getView().findViewById(R.id.tv_tpms_temperature_1);
        temperatureTextFr = getView().findViewById(R.id.tv_tpms_temperature_2);
        temperatureTextRl = getView().findViewById(R.id.tv_tpms_temperature_3);
        temperatureTextRr = getView().findViewById(R.id.tv_tpms_temperature_4);

        degreeTextFl = getView().findViewById(R.id.tv_tpms_degree_1);
        degreeTextFr = getView().findViewById(R.id.tv_tpms_degree_2);
        degreeTextRl = getView().findViewById(R.id.tv_tpms_degree_3);
        degreeTextRr = getView().findViewById(R.id.tv_tpms_degree_4);

        pressureUnitText = getView().findViewById(R.id.tv_psi);
        // onResume sets this label again, so a unit changed elsewhere shows when the fragment
        // returns.
        pressureUnitText.setText(GlobalConstant.pressureUnit);


        // Temperature and degree views start hidden. Only blinkTemperatureTextInfo makes them
        // visible, so a temperature appears only while it is above MAX_TEMPERATURE.
        temperatureTextFl.setVisibility(View.GONE);
        temperatureTextFr.setVisibility(View.GONE);
        temperatureTextRl.setVisibility(View.GONE);
        temperatureTextRr.setVisibility(View.GONE);

        degreeTextFl.setVisibility(View.GONE);
        degreeTextFr.setVisibility(View.GONE);
        degreeTextRl.setVisibility(View.GONE);
        degreeTextRr.setVisibility(View.GONE);

        // Both views share this listener, but onClick acts only on the info icon id.
        getView().findViewById(R.id.rl_bottom_layout).setOnClickListener(this);
        getView().findViewById(R.id.iv_info_icon).setOnClickListener(this);
    }

    /**
     * Redraws from stored preferences only. The popup shows only when all four stored pressures
     * are -1. A tire is blanked only when its pressure is -1 and its temperature is -100;
     * otherwise just its pressure text is set, and its color, temperature and visibility are left
     * as they were.
     */
    private void initTpms() {
        // The stored time is shown with the localized prefix, unlike the fixed prefix used for
        // live readings.
        lastTimeText.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_vehicle_management/tpms_last_update_time") + " : " + pref.getLastUpdateTirePressureTime());
        checkPopupTextView.setVisibility(View.GONE);
        if (pref.getTirePressureFrontLeft() == -1f && pref.getTirePressureFrontRight() == -1f && pref.getTirePressureRearLeft() == -1f && pref.getTirePressureRearRight() == -1f) {
            checkPopupTextView.setVisibility(View.VISIBLE);
        } else {
            checkPopupTextView.setVisibility(View.GONE);
        }
        if(pref.getTirePressureFrontLeft() == -1f && pref.getTireTemperatureFrontLeft() == -100f) {
            setTpmsInit(pressureTextFl, temperatureTextFl, degreeTextFl);
        }else{
            pressureTextFl.setText(getPressureText(pref.getTirePressureFrontLeft()));
        }

        if(pref.getTirePressureFrontRight() == -1f && pref.getTireTemperatureFrontRight() == -100f) {
            setTpmsInit(pressureTextFr, temperatureTextFr, degreeTextFr);
        }else{
            pressureTextFr.setText(getPressureText(pref.getTirePressureFrontRight()));
        }

        if(pref.getTirePressureRearLeft() == -1f && pref.getTireTemperatureRearLeft() == -100f) {
            setTpmsInit(pressureTextRl, temperatureTextRl, degreeTextRl);
        }else{
            pressureTextRl.setText(getPressureText(pref.getTirePressureRearLeft()));
        }

        if(pref.getTirePressureRearRight() == -1f && pref.getTireTemperatureRearRight() == -100f) {
            setTpmsInit(pressureTextRr, temperatureTextRr, degreeTextRr);
        }else{
            pressureTextRr.setText(getPressureText(pref.getTirePressureRearRight()));
        }
    }

    /**
     * Always writes the pressure in the normal color and then decides how the temperature looks.
     * The parameter names say Fl, but the method is called for all four tires.
     */
    private void setTpmsInfo(TextView pressureTextFl, TextView temperatureTextFl, TextView degreeTextFl, float pressure, float temperature) {
        setTextInfo(pressureTextFl, getPressureText(pressure), R.color.tpms_normal_color);
        // Over the limit, the views follow the blink phase of state and get the red color and the
        // warning drawable. For example, 120 becomes "120" in red and is visible when state is
        // even. At or below the limit the views are hidden, though their text is still updated.
        if (temperature > MAX_TEMPERATURE) {
            blinkTemperatureTextInfo(temperatureTextFl, degreeTextFl, temperature);
            setTemperatureInfo(temperatureTextFl, degreeTextFl, String.valueOf(Math.round(temperature)), R.color.tpms_red_color, R.drawable.tpms_templow);
        } else {
            temperatureTextFl.setVisibility(View.GONE);
            degreeTextFl.setVisibility(View.GONE);
            setTemperatureInfo(temperatureTextFl, degreeTextFl, String.valueOf(Math.round(temperature)), R.color.tpms_normal_color, R.drawable.tpms_temp);
        }
    }

    /**
     * Visibility depends only on whether state is even: state 2 shows both views and state 3 hides
     * them.
     */
    private void blinkTemperatureTextInfo(TextView temperatureText, TextView degreeText, float temperature) {
        if (state % 2 == 0) {
            degreeText.setVisibility(View.VISIBLE);
            temperatureText.setVisibility(View.VISIBLE);
        } else {
            degreeText.setVisibility(View.GONE);
            temperatureText.setVisibility(View.GONE);
        }
    }

    private void blinkTextInfo(TextView textView, float pressure) {
        if (state == 0) {
            setTextInfo(textView, TEXT_LOW, R.color.tpms_red_color);
        } else if (state == 2) {
            setTextInfo(textView, getPressureText(pressure), R.color.tpms_red_color);
        } else {
            setTextInfo(textView, "", R.color.tpms_red_color);
        }
    }

    /**
     * Converts by the selected pressure setting. Setting 1 multiplies by 0.01 and shows one
     * decimal: 248 becomes 2.48, then "2.5". Setting 2 multiplies by 0.145038 and rounds to a
     * whole number: 248 becomes 35.97, then "36". Any other setting rounds the raw value, giving
     * "248".
     */
    private String getPressureText(float pressure) {
        LogHelper.getInstance().logDebug("AutoLink", "tpms, now unit : " + UnitConvertManager.getPressureValue());
        LogHelper.getInstance().logDebug("AutoLink", "tpms, get text value : " +pressure);
        LogHelper.getInstance().logDebug("AutoLink", "tpms, get text kpa value : " +pressure);
        if(UnitConvertManager.getPressureValue() == 1){
            pressure *= 0.01f;
        }else if(UnitConvertManager.getPressureValue() == 2){
            pressure *= 0.145038f;
        }
        LogHelper.getInstance().logDebug("AutoLink", "tpms, get text calc value : " +pressure);

        if (UnitConvertManager.getPressureValue() == 1) {
            pressure = pressure != 0 ? Math.round(pressure*10f)/10f : 0.0f;
            return String.format("%.1f", pressure);
        } else {
            return String.valueOf(Math.round(pressure));
        }
    }

    /**
     * Blanks a tire: empty pressure and temperature text in the normal color, with the standard
     * temperature drawable. Visibility is left unchanged.
     */
    private void setTpmsInit(TextView pressureTextFl, TextView temperatureTextFl, TextView degreeTextFl) {
        setTextInfo(pressureTextFl, "", R.color.tpms_normal_color);
        setTemperatureInfo(temperatureTextFl, degreeTextFl, "", R.color.tpms_normal_color, R.drawable.tpms_temp);
    }

    /**
     * The value and drawable go to the temperature view, while the degree view only takes the
     * color, so the two always share a color.
     */
    private void setTemperatureInfo(TextView temperatureTextFl, TextView degreeTextFl, String value, int colorId, int id) {
        setTextTemperature(temperatureTextFl, value, colorId, id);
        setTextColor(degreeTextFl, colorId);
    }

    private void setTextTemperature(TextView textView, String value, int colorId, int id) {
        setTextInfo(textView, value, colorId);
        // Puts the icon to the left of the text and clears any other compound drawables, since the
        // remaining slots are passed as null.
        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), id), null, null, null);
    }

    private void setTextInfo(TextView textView, String value, int colorId) {
        textView.setTextColor(ContextCompat.getColor(getContext(), colorId));
        textView.setText(value);
    }

    private void setTextColor(TextView textView, int colorId) {
        textView.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored values are redrawn on resume only while Bluetooth is reported disconnected; when
        // connected, the panel waits for live broadcasts.
        if (pref.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
            initTpms();
        }
        // On API 26 and later, the receivers are registered with RECEIVER_NOT_EXPORTED, which
        // keeps other apps' broadcasts from reaching them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            getActivity().registerReceiver(mBleReceiver, makeBTUpdateIntentFilterEtcInfo(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
            getActivity().registerReceiver(mBleReceiver, makeBTUpdateIntentFilterEtcInfo());
        }
        pressureUnitText.setText(GlobalConstant.pressureUnit);
    }

    @Override
    public void onPause() {
        // Must match the registration in onResume: unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(mReceiver);
        getActivity().unregisterReceiver(mBleReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

    }

    /**
     * Both actions go to mReceiver, which tells them apart by comparing the action string
     * case-insensitively.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");
        return intentFilter;
    }

    private static IntentFilter makeBTUpdateIntentFilterEtcInfo() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");
        return intentFilter;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Failures while handling a broadcast, such as a NullPointerException from a missing
            // extra or a ClassCastException from a different serializable type, are caught and
            // printed rather than propagated.
            try {
                if ("com.ixrotec.dcs.tireInfo".equalsIgnoreCase(intent.getAction())) { //TPMS
                    VehicleStateInfo mVehicleStateInfo = (VehicleStateInfo)intent.getSerializableExtra("com.ixrotec.dcs.data");
                    LogHelper.getInstance().logDebug("TPMS", "fl : " + mVehicleStateInfo.get_iPressure_FL() +
                            ", fr : " + mVehicleStateInfo.get_iPressure_FR() +
                            ", RL : " + mVehicleStateInfo.get_iPressure_RL() +
                            ", RR : " + mVehicleStateInfo.get_iPressure_RR());
                    // When TPMSManager.hasZeroValue reports true, the reading is not stored. With
                    // no stored pressures, the popup shows and all tires are blanked; otherwise
                    // the stored values are redrawn. The blink counter does not advance on this
                    // path.
                    if (TPMSManager.hasZeroValue(mVehicleStateInfo)) {
                        if(pref.getTirePressureFrontLeft() == -1f && pref.getTirePressureFrontRight() == -1f && pref.getTirePressureRearLeft() == -1f && pref.getTirePressureRearRight() == -1f) {
                            checkPopupTextView.setVisibility(View.VISIBLE);
                            setTpmsInit(pressureTextFl, temperatureTextFl, degreeTextFl);
                            setTpmsInit(pressureTextFr, temperatureTextFr, degreeTextFr);
                            setTpmsInit(pressureTextRl, temperatureTextRl, degreeTextRl);
                            setTpmsInit(pressureTextRr, temperatureTextRr, degreeTextRr);
                        }else{
                            checkPopupTextView.setVisibility(View.GONE);
                            initTpms();
                        }
                    } else {
                        checkPopupTextView.setVisibility(View.GONE);
                        // Values are saved first and then read back from preferences for display,
                        // so the screen and later initTpms calls work from the same stored
                        // numbers.
                        pref.setTirePressureFrontLeft(mVehicleStateInfo.get_iPressure_FL());
                        pref.setTirePressureFrontRight(mVehicleStateInfo.get_iPressure_FR());
                        pref.setTirePressureRearLeft(mVehicleStateInfo.get_iPressure_RL());
                        pref.setTirePressureRearRight(mVehicleStateInfo.get_iPressure_RR());

                        pref.setTireTemperatureFrontLeft(mVehicleStateInfo.get_iTemperature_FL());
                        pref.setTireTemperatureFrontRight(mVehicleStateInfo.get_iTemperature_FR());
                        pref.setTireTemperatureRearLeft(mVehicleStateInfo.get_iTemperature_RL());
                        pref.setTireTemperatureRearRight(mVehicleStateInfo.get_iTemperature_RR());
                        pref.setLastUpdateTirePressureTime(HmDateUtil.getCurrentTimeForTyreUpdateTime());
                        // The live label uses a fixed English "Real time" prefix instead of the
                        // localized one used in initTpms.
                        lastTimeText.setText("Real time : "+ pref.getLastUpdateTirePressureTime());
                        LogHelper.getInstance().logDebug("AutoLink", "TPMS time : " + pref.getLastUpdateTirePressureTime());

                        setTpmsInfo(pressureTextFl, temperatureTextFl, degreeTextFl, pref.getTirePressureFrontLeft(), pref.getTireTemperatureFrontLeft());
                        setTpmsInfo(pressureTextFr, temperatureTextFr, degreeTextFr, pref.getTirePressureFrontRight(), pref.getTireTemperatureFrontRight());
                        setTpmsInfo(pressureTextRl, temperatureTextRl, degreeTextRl, pref.getTirePressureRearLeft(), pref.getTireTemperatureRearLeft());
                        setTpmsInfo(pressureTextRr, temperatureTextRr, degreeTextRr, pref.getTirePressureRearRight(), pref.getTireTemperatureRearRight());
                        // Advances the blink phase once per accepted reading and wraps after 3,
                        // giving 0, 1, 2, 3, 0.
                        state++;
                        if (state > 3) {
                            state = 0;
                        }
                    }
                } else if ("com.ixrotec.dcs.dirveInfo".equalsIgnoreCase(intent.getAction())) {
                    DriveInfo mDriveInfo = (DriveInfo)intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
                    // For example, 0.4 gives false and 0.6 gives true; exactly 0.5 also gives
                    // false.
                    isShowTPMSInfo = mDriveInfo.get_iOdometerRun() > 0.5f ? true : false;
                    LogHelper.getInstance().logDebug("TPMS", "odoMeter : " + mDriveInfo.get_iOdometerRun());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixrotec.dcs.ble")) {
                // A missing status extra defaults to -1. Only the disconnected state triggers a
                // redraw from stored values.
                int ble_connect_state = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (ble_connect_state == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    initTpms();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Toggles the bottom panel. Heights under 41 dp, such as the collapsed 40 dp, expand it to
        // wrap its content, and anything taller collapses it to 40 dp. Clicks on rl_bottom_layout
        // itself match neither id and do nothing.
        if (view.getId() ==  R.id.iv_info_icon) {
            RelativeLayout bottomLayout = getView().findViewById(R.id.rl_bottom_layout);
            if (bottomLayout.getHeight() < DisplayUtil.pxFromDp(getContext(), 41)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLayout.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)DisplayUtil.pxFromDp(getContext(), 40));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Otto calls this for each posted TpmsRefreshEvent while the fragment is registered on the
     * bus. It redraws from stored values regardless of the Bluetooth state.
     */
    @Subscribe
    public void tpmsRefreshEvent(TpmsRefreshEvent tpmsRefreshEvent) {
        LogHelper.getInstance().logDebug("AutoLink", "tpms, refresh tpms info");
        initTpms();
    }
}
