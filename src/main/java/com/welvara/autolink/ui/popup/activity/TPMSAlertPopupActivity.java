/*
 * Shows a tyre-pressure warning dialog for the four wheels. sendAlertPopupActivity serializes a
 * VehicleStateInfo to JSON and puts it in the intent. onCreate parses it back, sizes the value
 * layout to the car image, and fills each wheel's pressure text, unit and warning icon through
 * updateTPMSInfo. A wheel without a positive reading stays hidden. The OK button and the cancel
 * icon both close the dialog.
 */
package com.welvara.autolink.ui.popup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.google.gson.Gson;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.ui.config.manager.UnitConvertManager;
import com.welvara.autolink.ui.driveinfo.manager.TPMSManager;

/**
 * TPMS 경고 화면 Activity
 *
 */
public class TPMSAlertPopupActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Intent extra key for the VehicleStateInfo JSON string; sendAlertPopupActivity writes it and
     * onCreate reads it.
     */
    private static final String TPMS_STATE_INFO = "tpms_state_info";

    private PercentRelativeLayout tpmsValueLayout;
    private TextView tpmsFLTextView;
    private TextView tpmsFRTextView;
    private TextView tpmsRLTextView;
    private TextView tpmsRRTextView;

    private TextView tpmsFLUnitTextView;
    private TextView tpmsFRUnitTextView;
    private TextView tpmsRLUnitTextView;
    private TextView tpmsRRUnitTextView;

    private ImageView tpmsFLImageView;
    private ImageView tpmsFRImageView;
    private ImageView tpmsRLImageView;
    private ImageView tpmsRRImageView;

    private VehicleStateInfo vehicleStateInfo;

    /**
     * TPMS 경고 화면 노출
     *
     * @param context         context
     * @param vehicleStateInfo {@link VehicleStateInfo}
     */
    public static void sendAlertPopupActivity(Context context, VehicleStateInfo vehicleStateInfo) {
        Intent intent = new Intent(context, TPMSAlertPopupActivity.class);
        // The state object is passed as a Gson JSON string, so writing and reading must both map
        // the same VehicleStateInfo class.
        intent.putExtra(TPMS_STATE_INFO, new Gson().toJson(vehicleStateInfo));
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // an application or service context, which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpms_alert_popup);

        tpmsValueLayout = findViewById(R.id.rl_tpms_value);

        tpmsFLTextView = findViewById(R.id.tv_tpms_fl);
        tpmsFLUnitTextView = findViewById(R.id.tv_tpms_fl_unit);
        tpmsFRTextView = findViewById(R.id.tv_tpms_fr);
        tpmsFRUnitTextView = findViewById(R.id.tv_tpms_fr_unit);
        tpmsRLTextView = findViewById(R.id.tv_tpms_rl);
        tpmsRLUnitTextView = findViewById(R.id.tv_tpms_rl_unit);
        tpmsRRTextView = findViewById(R.id.tv_tpms_rr);
        tpmsRRUnitTextView = findViewById(R.id.tv_tpms_rr_unit);

        tpmsFLImageView = findViewById(R.id.iv_tpms_fl);
        tpmsFRImageView = findViewById(R.id.iv_tpms_fr);
        tpmsRLImageView = findViewById(R.id.iv_tpms_rl);
        tpmsRRImageView = findViewById(R.id.iv_tpms_rr);

        // The value layout takes the full width and exactly the car drawable's intrinsic height,
        // so the four pressure labels cover an area as tall as the car image.
        tpmsValueLayout.setLayoutParams(getValuLayoutParams());

        // If the extra is missing, Gson returns null and all four wheels keep the state the layout
        // gives them.
        vehicleStateInfo = new Gson().fromJson(getIntent().getStringExtra(TPMS_STATE_INFO), VehicleStateInfo.class);
        if (vehicleStateInfo != null) {
            // Each wheel gets its own reading and its own text, unit and icon views. The four
            // calls are independent, so a zero reading hides only that wheel.
            updateTPMSInfo(vehicleStateInfo.get_iPressure_FL(), tpmsFLTextView, tpmsFLUnitTextView, tpmsFLImageView);
            updateTPMSInfo(vehicleStateInfo.get_iPressure_FR(), tpmsFRTextView, tpmsFRUnitTextView, tpmsFRImageView);
            updateTPMSInfo(vehicleStateInfo.get_iPressure_RL(), tpmsRLTextView, tpmsRLUnitTextView, tpmsRLImageView);
            updateTPMSInfo(vehicleStateInfo.get_iPressure_RR(), tpmsRRTextView, tpmsRRUnitTextView, tpmsRRImageView);
        }

        findViewById(R.id.iv_alert_cancel).setOnClickListener(this);
        findViewById(R.id.bt_alert_ok).setOnClickListener(this);
    }

    private RelativeLayout.LayoutParams getValuLayoutParams() {
        // The height is the car drawable's intrinsic height in pixels for the current screen
        // density.
        Drawable d = ContextCompat.getDrawable(getApplicationContext(), R.drawable.car);
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int height = d.getIntrinsicHeight();
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * TPMS 수치 표기.
     *
     * @param value             TPMS 수치
     * @param tpmsTextView      TPMS TextView
     * @param tpmsUnitTextView  TPMS 단위 TextView
     * @param tpmsImageView     TPMS 경고 ImageView
     */
    private void updateTPMSInfo(float value, TextView tpmsTextView, TextView tpmsUnitTextView, ImageView tpmsImageView) {
        // the readings are kPa; shown in the unit set, converted as the tyre page converts them
        tpmsTextView.setText(TPMSManager.getPressureText(UnitConvertManager.fromKpa(value)));
        // A reading above zero shows the value, unit and warning icon; zero or below (no reading)
        // hides all three. For example, 32.5 shows them, while 0 and -1 hide them.
        tpmsTextView.setVisibility((value > 0) ? View.VISIBLE : View.GONE);
        tpmsUnitTextView.setText(GlobalConstant.pressureUnit);
        tpmsUnitTextView.setVisibility((value > 0) ? View.VISIBLE : View.GONE);
        tpmsImageView.setVisibility((value > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Both the OK button and the cancel icon just finish; no result is returned to the caller.
        if (view.getId() == R.id.bt_alert_ok || view.getId() == R.id.iv_alert_cancel) {
            // 확인 버튼 클릭시 화면 종료
            this.finish();
        }
    }
}
