/*
 * Shows the saved photo for one of two parking camera slots together with a memo. The request code
 * in the intent picks the slot. In edit mode the user types a memo of up to a shown 50 characters,
 * then either confirms or asks to retake. The result goes back through the event bus as a
 * ParkingMemoUpdateEvent, after which the activity finishes. View mode hides the editing controls
 * and shows the memo already stored in preferences for that slot.
 */
package com.welvara.autolink.ui.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.parking.config.ParkingConfig;
import com.welvara.autolink.ui.parking.event.ParkingMemoUpdateEvent;
import com.welvara.autolink.ui.parking.type.ParkingMemoType;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.RbPreference;

public class ParkingMemoActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

	private static final String REQUEST_CODE = "request_code";
	private static final String VIEW_MODE = "view_mode";
	private EditText memoEditText;
	private TextView memoCountTextView;
	private ImageView upDownIconImageView;
	private ImageView parkingImageView;
	private int requestCode;
	private boolean isViewMode;

	public static void sendParkingMemoActivity(Context context, int requestCode, boolean isViewMode) {
		Intent intent = new Intent(context, ParkingMemoActivity.class);
		intent.putExtra(REQUEST_CODE, requestCode);
		intent.putExtra(VIEW_MODE, isViewMode);
		context.startActivity(intent);
	}

	public static void sendParkingMemoActivity(Context context, int requestCode) {
		sendParkingMemoActivity(context, requestCode, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_memo);

		// A missing extra gives 0. Both getFilePath and getMemoText treat any code other than
		// REQUEST_CODE_CAMERA_1 as camera 2.
		requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
		isViewMode = getIntent().getBooleanExtra(VIEW_MODE, false);

		memoEditText = findViewById(R.id.et_parking_memo);
		memoEditText.addTextChangedListener(this);
		memoCountTextView = findViewById(R.id.tv_memo_text_count);
		upDownIconImageView = findViewById(R.id.iv_memo_up_down_icon);
		parkingImageView = findViewById(R.id.iv_parking_memo);
		// Disk and memory caching are both turned off, so a photo written again to the same temp
		// path is loaded fresh instead of showing an older cached image.
		Glide.with(this).load(getFilePath(requestCode)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(parkingImageView);

		this.findViewById(R.id.tv_parking_memo_retry).setOnClickListener(this);
		this.findViewById(R.id.tv_parking_memo_ok).setOnClickListener(this);
		this.findViewById(R.id.iv_memo_up_down_icon).setOnClickListener(this);

		// View mode hides the top bar, and below it also the bottom edit panel and its toggle
		// icon, leaving only the photo and the stored memo.
		findViewById(R.id.ll_parking_top).setVisibility(isViewMode ? View.GONE : View.VISIBLE);

		if (isViewMode) {
			TextView memoTextView = findViewById(R.id.tv_memo_text);
			memoTextView.setText(getMemoText(requestCode));
			findViewById(R.id.rl_bottom_layout).setVisibility(View.GONE);
			findViewById(R.id.iv_memo_up_down_icon).setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the memo stored for the slot, falling back to an empty string when none is saved.
	 */
	private String getMemoText(int requestCode) {
		RbPreference sharedPreference = new RbPreference(getApplicationContext());
		if (requestCode == ParkingConfig.REQUEST_CODE_CAMERA_1) {
			return sharedPreference.getValue("camera_1_memo", "");
		} else {
			return sharedPreference.getValue("camera_2_memo", "");
		}
	}

	private String getFilePath(int requestCode) {
		if (requestCode == ParkingConfig.REQUEST_CODE_CAMERA_1) {
            return ParkingConfig.getFileTempPathCamera1(this);
		}
        return ParkingConfig.getFileTempPathCamera2(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_parking_memo_ok) {
			// OK sends the typed text with the request code, so the receiver knows which slot the
			// memo belongs to. Retry sends no text.
			BusProvider.getInstance().post(new ParkingMemoUpdateEvent(ParkingMemoType.OK, memoEditText.getText().toString(), requestCode));
			finish();
		} else if (v.getId() == R.id.tv_parking_memo_retry) {
			BusProvider.getInstance().post(new ParkingMemoUpdateEvent(ParkingMemoType.RETRY, requestCode));
			finish();
		} else if (v.getId() == R.id.iv_memo_up_down_icon) {
			RelativeLayout rlBottomLayout = findViewById(R.id.rl_bottom_layout);
			// The collapsed panel is set to exactly 40 dp below, so any height under 41 dp counts
			// as collapsed. Tapping then expands it to wrap its content with the down icon and
			// counter. Otherwise it collapses to 40 dp, hides the counter and closes the keyboard.
			if (rlBottomLayout.getHeight() < DisplayUtil.pxFromDp(getApplicationContext(), 41)) {
				upDownIconImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_memo_down));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlBottomLayout.setLayoutParams(lp);
				memoCountTextView.setVisibility(View.VISIBLE);
			} else {
				upDownIconImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_memo_up));
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)DisplayUtil.pxFromDp(getApplicationContext(), 40));
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlBottomLayout.setLayoutParams(lp);
				memoCountTextView.setVisibility(View.GONE);
				keyboardHidden();
			}
		}
	}

	private void keyboardHidden() {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(memoEditText.getWindowToken(),0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the current length against 50, e.g. 12 typed characters show "12/50"; the text
		// itself is not trimmed here.
		memoCountTextView.setText(s.length() + "/" + "50");
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onBackPressed() {
		// Back counts as a retry, so the receiver gets a RETRY event for this slot just as with
		// the retry button.
		BusProvider.getInstance().post(new ParkingMemoUpdateEvent(ParkingMemoType.RETRY, requestCode));
		super.onBackPressed();
	}
}
