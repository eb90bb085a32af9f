/*
 * Warns of a low battery in a dialog-style activity and offers two next steps: searching for
 * charging stations on the POI screen, or opening the delivery charging service detail. Callers
 * start it through sendLowBatteryNoticePopupActivity, which passes the charge level and the
 * request status. onCreate reads these from the intent on first creation, or from saved state
 * after recreation, and picks a message by charge level. The static isAlive flag lets other code
 * check whether an instance exists.
 */
package com.welvara.autolink.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.model.BatteryStatus;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.poi.activity.POIActivity;
import com.welvara.autolink.utils.RbPreference;

public class LowBatteryNoticePopupActivity extends BaseDialogActivity implements View.OnClickListener {
    private static String TAG = "LowBatteryNoticePopupActivity";

    private Context mContext;
    private RbPreference pref;
    private static final String PARAM_BATTERY_CHARGE = "batteryCharge";
    private int iBatteryCharge = 0;
    private int requestStatus = RequestStatus.Value.NORMAL.getNumber();
    /**
     * Set true in onCreate and false in onDestroy. Being static, it reflects the last instance
     * created or destroyed, not a count of instances.
     */
    public static boolean isAlive = false;
    private TextView lowBatteryMessageTextView;
    private Button searchChargingStationButton;
    private Button deliveryChargingServiceButton;

    public static void sendLowBatteryNoticePopupActivity(Context context, int iBatteryCharge, int requestStatus) {
        Intent intent = new Intent(context.getApplicationContext(), LowBatteryNoticePopupActivity.class);
        intent.putExtra(PARAM_BATTERY_CHARGE, iBatteryCharge);
        intent.putExtra("requestStatus", requestStatus);
        // SINGLE_TOP with CLEAR_TOP reuses a running instance instead of stacking a new one. This
        // class does not override onNewIntent, so a reused instance keeps the charge and status it
        // started with.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        isAlive = true;

        setContentView(R.layout.dialog_low_battery_notice);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mContext = getApplicationContext();
        pref = new RbPreference(mContext);

        // A null bundle means first creation, so the values come from the launch intent. Otherwise
        // they come from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            iBatteryCharge = getIntent().getIntExtra(PARAM_BATTERY_CHARGE, 0);
            requestStatus = getIntent().getIntExtra("requestStatus", 0);
        } else {
            iBatteryCharge = savedInstanceState.getInt(PARAM_BATTERY_CHARGE);
            requestStatus = savedInstanceState.getInt("requestStatus");
        }
        lowBatteryMessageTextView = (TextView) findViewById(R.id.tv_low_battery_message);

        searchChargingStationButton = ((Button) findViewById(R.id.btn_search_charging_station));
        searchChargingStationButton.setOnClickListener(this);

        deliveryChargingServiceButton =  ((Button) findViewById(R.id.btn_delivery_charging_services));
        deliveryChargingServiceButton.setOnClickListener(this);

        findViewById(R.id.iv_close).setOnClickListener(this);

        // A charge from 6 up to DcsService.BATTERY_STATUS_LOW_VALUE gets message 13, and a charge
        // from 1 to 5 gets message 5. For example, 4 takes the second branch. A charge of 0 or
        // less, or above the low value, keeps the layout's own text.
        if (iBatteryCharge <= DcsService.BATTERY_STATUS_LOW_VALUE  && iBatteryCharge > 5) {
            lowBatteryMessageTextView.setText(BatteryStatus.getMessage(13));
        } else if (iBatteryCharge <= 5 && iBatteryCharge > 0) {
            lowBatteryMessageTextView.setText(BatteryStatus.getMessage(5));
        }
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both values are saved under the same keys that onCreate reads back when the activity is
        // recreated.
        outState.putInt(PARAM_BATTERY_CHARGE, iBatteryCharge);
        outState.putInt("requestStatus", requestStatus);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if(v.getId() == R.id.btn_delivery_charging_services){
            // Passes the request status received at launch on to the detail screen, then closes
            // this popup.
            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(mContext, requestStatus);
            finish();
        } else if(v.getId() == R.id.btn_search_charging_station){
            Intent intentPOI = new Intent(mContext, POIActivity.class);
            // Both SHOWGASSTATION and ISEV are set true for the POI screen to read.
            intentPOI.putExtra("SHOWGASSTATION", true);
            intentPOI.putExtra("ISEV", true);

            startActivity(intentPOI);
            finish();
        }
    }
}
