/*
 * Shows a non-cancellable firmware-update progress popup with a spinning image and closes it when
 * a broadcast reports completion. onCreate registers a receiver for the update action on the
 * application context before inflating the layout, then starts an endless rotation; onDestroy
 * unregisters the receiver. The receiver finishes the screen only when the status extra equals
 * "ok", and any other value leaves it spinning. The back key only shows a localized toast and is
 * never passed on, so it does not close the popup.
 */
package com.welvara.autolink.ui.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 * FOTA 팝업
 *
 *
 */
public class UpdateStatusActivity extends BaseDialogActivity {

	private Context mContext;
	Animation     anim;
	ImageView updateProgress; // 로딩바

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String status = intent.getStringExtra("com.ixrotec.dcs.fw.data");
			if("ok".equals(status)){
				// Clears the rotation before finishing the activity.
				updateProgress.setAnimation(null);
				finish();
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that touches outside the window never dismiss the popup.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On Android 8.0 and later, the receiver is registered with RECEIVER_EXPORTED so
			// broadcasts sent from outside the app can reach it.
			mContext.registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
		}
        setContentView(R.layout.activity_update);

		//  progress 뷰
		updateProgress = (ImageView) findViewById(R.id.update_progress);
		updateStartProgress();

    }

	public void updateStartProgress() {

        //  회전 애니메이션 생성
		anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		//  애니메이션 회전 제어
		anim.setInterpolator(new LinearInterpolator());
		// -1 equals Animation.INFINITE: the spin repeats until the animation is cleared or the
		// view goes away.
		anim.setRepeatCount(-1); //  애니메이션 재생 횟수
		// One full 360-degree turn per second, at constant speed thanks to the linear
		// interpolator.
		anim.setDuration(1000);  //  애니메이션 재생 속도

		updateProgress.startAnimation(anim);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/frm_updating"), Toast.LENGTH_LONG).show();
		}
		// Returns false for every key, so no key is reported as handled here.
		return false;
	}

	@Override
	public void onDestroy() {
		// Balances the registration in onCreate on the same application context; without it the
		// receiver would outlive the activity.
		mContext.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private static IntentFilter makeDcsUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixrotec.dcs.fwupdate");
		return intentFilter;
	}
}
