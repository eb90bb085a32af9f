/*
 * Shows a title-less notice dialog with OK and cancel buttons and reports the user's choice to the
 * caller. Every exit (cancel, OK or the back key) returns RESULT_OK with a boolean extra "isOK".
 * The extra is true only for the OK button, so the caller must read the extra, not the result
 * code, to learn the answer. The static isAlive flag is set in onCreate and cleared in onDestroy,
 * so other code can see whether the notice exists.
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
import com.welvara.autolink.utils.RbPreference;

/**
 * 연락 불가 안내 다이얼로그 동작 (확인/취소 결과를 isOK 로 전달)
 *
 *
 */
public class NotAcceptNoticePopupActivity extends BaseDialogActivity implements View.OnClickListener {
	private static String TAG = NotAcceptContactCallcenterPopupActivity.class.getSimpleName();

	/**
	 * Static and shared across instances; it is true only between onCreate and onDestroy.
	 */
	public static boolean isAlive = false;

	private Context mContext;
	private RbPreference pref;
	private Button okButton;
	private Button cancelButton;
	private TextView notAcceptMessageTextView;

	public static void sendNotAcceptContactCallcenterPopupActivity(Context context, int requestStatus) {
		Intent intent = new Intent(context.getApplicationContext(), NotAcceptContactCallcenterPopupActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features cannot be added after the
		// content view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		isAlive = true;

		setContentView(R.layout.dialog_not_accepting_notice);

		Window dialogWindow = getWindow();
		// A transparent window background lets the layout's own shape form the dialog's outline.
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		mContext = getApplicationContext();
		pref = new RbPreference(mContext);

		cancelButton = this.findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(this);
		okButton = this.findViewById(R.id.bt_ok);
		okButton.setOnClickListener(this);

	}

	@Override
	public void onDestroy() {
		isAlive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key counts as a refusal and sends isOK false, exactly as the cancel button
			// does.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isOK", false);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_cancel) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isOK", false);
			setResult(RESULT_OK, resultIntent);
			finish();
		} else if (v.getId() == R.id.bt_ok) {

			// The only path that reports isOK true.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("isOK", true);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

}
