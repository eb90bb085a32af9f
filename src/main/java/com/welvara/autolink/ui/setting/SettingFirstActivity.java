/*
 * Start screen for module setup. initData runs first, then the layout is set and initUi fills
 * localized step texts. initUiEvent then wires the start button, which requires Bluetooth to be
 * on, disconnects the device controller and opens SettingActivity. It also wires the "around"
 * link, which users without saved settings can use to store SETTING=AROUND and open the main
 * screen. The pref field is shared by onCreate, the listeners and finishDialog, and finishDialog
 * either closes at once or asks for confirmation depending on the same saved-settings check.
 */
package com.welvara.autolink.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.DcsDeviceCtrl;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.common.dialog.BluetoothDialog;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.utils.UtilNetwork;

public class SettingFirstActivity extends BaseActivity {
    private static String TAG = SettingFirstActivity.class.getSimpleName();
    private Button mBtnStart;
    private TextView mTextAround;
    private View dialogView;
    private Context mContext;
    private ImageView mMainImageView;
    private DcsDeviceCtrl dcsDeviceCtrl = null;
    RbPreference pref;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: pref is read on the next line and mContext is used by setNaviTitle and
        // getInstance.
        initData();
        if (pref.userSettingCheck())
        {
            pageGb = 1;
            page = "first";
        } else
        {
            pageGb = 0;
            page = "first";
        }
        setContentView(R.layout.activity_setting_first);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/menu_module_setup"));
        dcsDeviceCtrl = DcsDeviceCtrl.getInstance(mContext);
        initUi();
        initUiEvent();
        // The result is ignored here, so unlike SettingActivity this screen carries on whether or
        // not the check passes.
        UtilNetwork.bleCheck(getApplicationContext());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The background is set in onStart and cleared in onDestroy, which drops the view's
        // reference to the drawable.
        mMainImageView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.auto_link_basic_module_setup_right));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMainImageView.setBackground(null);
    }

    private void initData()
    {
        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
    }

    private void initUi() {
        String checkText = MultiLanguageUtil.getMultiLanguage(this, "autolink_r_vehicle_management/check_turn_on");
        String checkText2 = MultiLanguageUtil.getMultiLanguage(this,"autolink_r_vehicle_management/check_start");
        // Step labels are renumbered down by one, so a text containing "2." shows "1." and "3."
        // shows "2."; replace changes every occurrence in the string, not just the first.
        if (checkText.contains("2."))
        {
            checkText = checkText.replace("2.","1.");

        }
        if (checkText2.contains("3."))
        {
            checkText2 = checkText2.replace("3.", "2.");

        }

        ((TextView) findViewById(R.id.setting_start_turn_on)).setText(checkText);
        ((TextView) findViewById(R.id.setting_start_check_start)).setText(checkText2);
        mMainImageView = findViewById(R.id.setting_first_img);
        mBtnStart = findViewById(R.id.setting_btn_start);
        mTextAround = findViewById(R.id.setting_around);
        mTextAround.setTypeface(UserFont.headRegular(getApplicationContext()));
        // In these three locales the link is removed from layout; initUiEvent may still attach a
        // listener to the gone view, which has no visible effect.
        if (LocaleUtil.isSingapore() || LocaleUtil.isIndia() || LocaleUtil.isPanama()) {
            mTextAround.setVisibility(View.GONE);
        }

        // Passes 0 as the last argument where the search fragments pass 1.
        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 0);
    }

    private void initUiEvent() {
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Bluetooth off, only the dialog is shown and no disconnect or navigation
                // happens.
                if(!UtilNetwork.isBluetoothEnable()) {
                    BluetoothDialog.newInstance().show(getSupportFragmentManager(), BluetoothDialog.TAG);
                    return;
                }
                LogHelper.getInstance().logDebug("TEST1","SettingFirstActivity initUiEvent() ---> disconnect");
                // Any current device connection is dropped before the search screen opens.
                dcsDeviceCtrl.disConnect();

                Intent intent = new Intent(SettingFirstActivity.this, SettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        // Users with saved settings get the link as INVISIBLE, which keeps its layout space unlike
        // GONE, and no click listener.
        if(pref.userSettingCheck()) {
            mTextAround.setVisibility(View.INVISIBLE);
        } else {
            mTextAround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the field with a fresh preference object before writing the flag.
                    pref = new RbPreference(mContext);
                    pref.put("SETTING", "AROUND");
                    Intent intent = new Intent(SettingFirstActivity.this, MainSelect.getMainClass());
                    // The main screen starts with NEW_TASK, and this activity is not finished.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * With saved settings the activity closes at once. Otherwise a yes/no dialog appears, and only
     * the positive button finishes; the negative button has a null listener and just dismisses the
     * dialog.
     */
    public void finishDialog() {

        if(pref.userSettingCheck()) {
            this.finish();
        } else {
            String message1 = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_yes");
            String message2 = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_no");
            dialogView = View.inflate(this, R.layout.finish_dialog, null);

            AlertDialog.Builder factoryResertDialog = new AlertDialog.Builder(this);
            factoryResertDialog.setView(dialogView);

            factoryResertDialog.setPositiveButton(message1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            factoryResertDialog.setNegativeButton(message2, null);
            factoryResertDialog.show();
        }
    }
}
