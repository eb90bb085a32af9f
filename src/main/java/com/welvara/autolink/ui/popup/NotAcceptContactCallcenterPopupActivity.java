/*
 * Shows a title-less, dialog-styled screen with a cancel button and a call button. The static
 * launcher starts it with single-top and clear-top flags, so an instance already on top is reused
 * instead of stacked. onCreate raises the static isAlive flag and onDestroy lowers it, so other
 * code can check whether the popup exists. The cancel button, the call button and the back key all
 * end the screen with RESULT_OK and no extras, so a caller cannot tell which one closed it; only
 * the call button places a call first.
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
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.RbPreference;

/**
 * 고객센터 연락 불가 수신했을 때 다이얼로그 동작
 *
 *
 */
public class NotAcceptContactCallcenterPopupActivity extends BaseDialogActivity implements View.OnClickListener {
	private static String TAG = NotAcceptContactCallcenterPopupActivity.class.getSimpleName();

	/**
	 * Static, so it is shared by every instance: true from onCreate until onDestroy.
	 */
	public static boolean isAlive = false;

	private Context mContext;
	private RbPreference pref;
	private Button cancelButton;
	private Button callButton;
	private TextView notAcceptMessageTextView;

	public static void sendNotAcceptContactCallcenterPopupActivity(Context context, int requestStatus) {
		Intent intent = new Intent(context.getApplicationContext(), NotAcceptContactCallcenterPopupActivity.class);
		// With SINGLE_TOP plus CLEAR_TOP, an instance already on top receives the intent instead
		// of a second copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView, because window features cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		isAlive = true;

		setContentView(R.layout.dialog_not_accepting_contact_callcenter);

		Window dialogWindow = getWindow();
		// A transparent window background lets the layout's own shape appear as the dialog.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mContext = getApplicationContext();
		pref = new RbPreference(mContext);

		cancelButton = this.findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(this);
		callButton = this.findViewById(R.id.bt_call);
		callButton.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_cancel) {
			setResult(RESULT_OK);
			finish();
		} else if (v.getId() == R.id.bt_call) {
			// The fixed number string is dialled with this activity as context, and the popup then
			// closes with the same result as cancel.
			CallServiceUtil.startCall(this, "12345678");
			setResult(RESULT_OK);
			finish();
		}
	}

}
