/*
 * Shows a title-less dispatch-status dialog that carries an integer request status from its
 * launcher to the service detail screen. The launcher puts the status in the "requestStatus" extra
 * and starts the popup with single-top and clear-top flags. onCreate reads the status from the
 * intent on first creation, or from the saved state after recreation, and onSaveInstanceState
 * writes it back under the same key. Tapping the delivery-charging button forwards the status to
 * DeliveryChargingServiceDetailActivity and closes the popup. The static isAlive flag tracks
 * whether an instance exists.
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
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.utils.RbPreference;

/**
 * 출동상태 다이얼로그 동작
 *
 *
 */
public class ServiceRequestAlertPopupActivity extends BaseDialogActivity implements View.OnClickListener {
	private static String TAG = ServiceRequestAlertPopupActivity.class.getSimpleName();

	public static boolean isAlive = false;

	private int iBatteryCharge = 0;
	/**
	 * The NORMAL default holds only until onCreate overwrites it from the intent or the saved
	 * state.
	 */
	private int requestStatus = RequestStatus.Value.NORMAL.getNumber();
	private Context mContext;
	private RbPreference pref;
	private TextView deliveryChargingServiceButton;
	private TextView lowBatteryMessageTextView;

	public static void sendServiceRequestAlertPopupActivity(Context context, int requestStatus) {
		Intent intent = new Intent(context.getApplicationContext(), ServiceRequestAlertPopupActivity.class);
		intent.putExtra("requestStatus", requestStatus);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		isAlive = true;

		setContentView(R.layout.dialog_service_request_alert_popup);

		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mContext = getApplicationContext();
		pref = new RbPreference(mContext);

		if (savedInstanceState == null) {
			// A missing extra yields 0, which matches NORMAL only if NORMAL's number is 0.
			requestStatus = getIntent().getIntExtra("requestStatus", 0);
		} else {
			// After recreation, the saved value is used instead of the intent's extra.
			requestStatus = savedInstanceState.getInt("requestStatus");
		}

		deliveryChargingServiceButton = this.findViewById(R.id.btn_delivery_charging_services);
		deliveryChargingServiceButton.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the popup without forwarding the status anywhere.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads, so the status survives recreation.
		outState.putInt("requestStatus", requestStatus);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_delivery_charging_services){
            // Launches the detail screen with the application context, then finishes so this popup
            // does not stay behind it.
            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(mContext, requestStatus);
            finish();
        }
	}

}
