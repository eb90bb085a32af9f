/*
 * Transparent, untitled host activity that shows DriveTypeSettingDialogFragment in its non-edit
 * mode. It finishes when that dialog posts PopupDialogCloseEvent on the Otto bus. Callers start it
 * through sendUserTypeSettingPopupActivity, which passes a drive key as an intent extra.
 */
package com.welvara.autolink.ui.config.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.ui.config.event.PopupDialogCloseEvent;
import com.welvara.autolink.ui.config.fragments.DriveTypeSettingDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.squareup.otto.Subscribe;

public class UserTypeSettingPopupActivity extends BaseDialogActivity {
    private static final String DRIVE_KEY = "drive_key";

    public static void sendUserTypeSettingPopupActivity(Context context, String driveKey) {
        context.startActivity(getUserTypeSettingPopupActivity(context, driveKey));
    }

    public static Intent getUserTypeSettingPopupActivity(Context context, String driveKey) {
        Intent intent = new Intent(context, UserTypeSettingPopupActivity.class);
        intent.putExtra(DRIVE_KEY, driveKey);
        // NEW_TASK lets the static helper start this screen from a Context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView, because window features cannot be requested
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_setting_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Pairs with the unregister in onDestroy; without it popupDialogCloseEvent is never
        // delivered and the transparent activity stays open after the dialog closes.
        BusProvider.getInstance().register(this);

        // On recreation the fragment manager restores the dialog itself, so showing another one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            DriveTypeSettingDialogFragment.newInstance(false, getDriveKey())
                    .show(getSupportFragmentManager(), DriveTypeSettingDialogFragment.TAG);
        }
    }

    private String getDriveKey() {
        return getIntent().getStringExtra(DRIVE_KEY);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void popupDialogCloseEvent(PopupDialogCloseEvent event) {
        LogHelper.getInstance().logDebug("devtag01", "###2 DcsService.key popup finish");
        finish();
    }
}
