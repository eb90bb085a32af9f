/*
 * Runs three module checks (Bluetooth, communication and recovery). Each check starts from its
 * button, or from its icon after a failure, which turns on that row's spinning progress view and
 * sends a package-scoped broadcast naming the check. Results come back as broadcasts to a receiver
 * that onCreate registers and onDestroy unregisters, and each result swaps that row's icon, state
 * text and button. While a button-started check runs, isRunning is true and the start buttons are
 * disabled, so onBackPressed shows a notice instead of leaving. A recovery check opens a version
 * dialog whose choices either request a firmware update or reset the recovery row.
 */
package com.welvara.autolink.ui.modulecheck.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.dialog.AlertNoticeDialog;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.ui.ApiModelHelper;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.modulecheck.dialog.BluetoothFailDialog;
import com.welvara.autolink.ui.modulecheck.dialog.ModuleCheckFailDialog;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UtilNetwork;

public class ModuleCheckActivity extends BaseActivity implements View.OnClickListener {
    /** 모듈 체크 동작 진행 여부 */
    private boolean isRunning = false;
    /**
     * Read for the saved Bluetooth connection state before a button-started check and for the
     * saved device name after a Bluetooth success.
     */
    private RbPreference pref;
    /**
     * Status icons of the three rows; their click listeners route them into onClick, where a click
     * on a failed row's icon retries that check.
     */
    private ImageView imgBlue;
    private ImageView imgCom;
    private ImageView imgUpdate;
    /**
     * The start buttons that updateEnabledButton walks; it only enables or disables those whose
     * text still equals the localized start text.
     */
    private int[] buttons = {
            R.id.bt_start_bluetooth,
            R.id.bt_start_communication,
            R.id.bt_start_recovert
    };

    /**
     * Starts the screen with no extras, since every row begins in its ready state set up by
     * onCreate.
     */
    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, ModuleCheckActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_check);

        pref = new RbPreference(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_module_check"));

        // Buttons and icons share this activity's onClick, which tells them apart by view id and
        // by whether the clicked view is a Button.
        findViewById(R.id.bt_start_bluetooth).setOnClickListener(this);
        findViewById(R.id.bt_start_communication).setOnClickListener(this);
        findViewById(R.id.bt_start_recovert).setOnClickListener(this);
        findViewById(R.id.tool_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each row starts ready: ready icon, progress view hidden with its animation cleared, and
        // empty grey state text.
        updateStateView((ImageView) findViewById(R.id.iv_bluetooth_progress_icon), R.drawable.ready_bt, findViewById(R.id.iv_bluetooth_progress), View.GONE);
        updateStateTextView((TextView) findViewById(R.id.tv_bluetooth_state), "", R.color.lightgrey_font);
        updateStateView((ImageView) findViewById(R.id.iv_communication_progress_icon), R.drawable.ready_md, findViewById(R.id.iv_communication_progress), View.GONE);
        updateStateTextView((TextView) findViewById(R.id.tv_communication_state), "", R.color.lightgrey_font);
        updateStateView((ImageView) findViewById(R.id.iv_recovery_progress_icon), R.drawable.ready_recover, findViewById(R.id.iv_recovery_progress), View.GONE);
        updateStateTextView((TextView) findViewById(R.id.tv_recovery_state), "", R.color.lightgrey_font);

        // The receiver must be registered before any check can report back; onDestroy unregisters
        // this same instance.
        ApiModelHelper.registerReceiver(this, broadcastReceiver, moduleCheckIntentFilter(), Context.RECEIVER_NOT_EXPORTED);

        imgBlue = findViewById(R.id.iv_bluetooth_progress_icon);
        imgCom = findViewById(R.id.iv_communication_progress_icon);
        imgUpdate = findViewById(R.id.iv_recovery_progress_icon);
        imgBlue.setClickable(true);
        imgCom.setClickable(true);
        imgUpdate.setClickable(true);
        imgBlue.setOnClickListener(this);
        imgCom.setOnClickListener(this);
        imgUpdate.setOnClickListener(this);
    }

    /**
     * 모듈 체크 동작이 진행 중일 경우 체크 화면을 종료 되지 않게 하는 역활
     */
    @Override
    public void onBackPressed() {
        if (isRunning) AlertNoticeDialog.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_software_is_being_updated")
                , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_ok"), null).show(getSupportFragmentManager(), AlertYesNoDialog.TAG);
        else super.onBackPressed();
    }

    /**
     * Resolves the color resource id through ContextCompat, so callers pass R.color ids rather
     * than color values.
     */
    private void updateStateTextView(TextView textView, String text, int color) {
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), color));
    }

    /**
     * Only these four actions reach broadcastReceiver; each carries its result in the
     * "com.ixrotec.dcs.data" string extra.
     */
    private IntentFilter moduleCheckIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("VCI_CERTIFICATION");
        intentFilter.addAction("READ_AUTOVIN");
        intentFilter.addAction("RECOVERY_VERSION_CHECK");
        intentFilter.addAction("com.ixrotec.dcs.fwupdate");
        return intentFilter;
    }

    @Override
    protected void onDestroy() {
        // This broadcast is sent on every destroy, whether or not any check ran, and before the
        // receiver is unregistered.
        sendModuleCheckAction("com.welvara.autolink.START_DRIVE_INFO");
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Swaps the row icon and drives the progress view: VISIBLE starts an endless rotation, and any
     * other visibility clears the animation before hiding the view.
     */
    private void updateStateView(ImageView imageView, int imageResId, View view, int visibility) {
        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), imageResId));
        if (visibility == View.VISIBLE) startAnimation(view);
        else view.clearAnimation();
        view.setVisibility(visibility);
    }

    /**
     * Module Check 동작 여부
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Bluetooth being off blocks every click, button or icon, before any other test.
        if (!UtilNetwork.isBluetoothEnable()) {
            BluetoothFailDialog.newInstance().show(getSupportFragmentManager(), BluetoothFailDialog.TAG);
            return;
        }
        // Only Buttons pass through the next gate; icon clicks skip both the text test and the
        // saved Bluetooth state test. Example: after a failure the Bluetooth button reads the
        // Solution text, so clicking it shows the fail dialog, while clicking that row's icon
        // restarts the check.
        boolean isButton = v instanceof Button;
        if (isButton && !MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_start").equals(((Button) v).getText())
            || (isButton && pref.getBluetoothState() != DcsConst.MESSAGE_BT_STATE_CONNECTED)) {
            ModuleCheckFailDialog.newInstance().show(getSupportFragmentManager(), BluetoothFailDialog.TAG);
            return;
        }
        // An icon click restarts a check only when its state text is the localized fail text.
        // Otherwise clicking the icon sends nothing.
        if (v.getId() == R.id.bt_start_bluetooth || ((TextView) findViewById(R.id.tv_bluetooth_state)).getText().equals(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail")) && v.getId() == R.id.iv_bluetooth_progress_icon) {
            // Puts the row into its waiting state with a spinning progress view, then asks for the
            // Bluetooth check; the outcome arrives as VCI_CERTIFICATION.
            updateStateView((ImageView) findViewById(R.id.iv_bluetooth_progress_icon), R.drawable.ing_bt, findViewById(R.id.iv_bluetooth_progress), View.VISIBLE);
            updateStateTextView((TextView) findViewById(R.id.tv_bluetooth_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_wait"), R.color.lightgrey_font);
            sendModuleCheckAction("com.welvara.autolink.BT_MODULE_CHECK");
        } else if (v.getId() == R.id.bt_start_communication || ((TextView) findViewById(R.id.tv_communication_state)).getText().equals(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail")) && v.getId() == R.id.iv_communication_progress_icon) {
            // Same pattern for the communication row; the result arrives as READ_AUTOVIN, whose
            // data is reduced by getVinNumber before being judged.
            updateStateView((ImageView) findViewById(R.id.iv_communication_progress_icon), R.drawable.ing_md, findViewById(R.id.iv_communication_progress), View.VISIBLE);
            updateStateTextView((TextView) findViewById(R.id.tv_communication_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_wait"), R.color.lightgrey_font);
            sendModuleCheckAction("com.welvara.autolink.COMMUNICATION_CHECK");
        } else if (v.getId() == R.id.bt_start_recovert || ((TextView) findViewById(R.id.tv_recovery_state)).getText().equals(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail")) && v.getId() == R.id.iv_recovery_progress_icon) {
            // Same pattern for the recovery row; the reply is RECOVERY_VERSION_CHECK, which opens
            // a version dialog instead of writing a result.
            updateStateView((ImageView) findViewById(R.id.iv_recovery_progress_icon), R.drawable.ing_recover, findViewById(R.id.iv_recovery_progress), View.VISIBLE);
            updateStateTextView((TextView) findViewById(R.id.tv_recovery_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_wait"), R.color.lightgrey_font);
            sendModuleCheckAction("com.welvara.autolink.RECOVERY_CHECK");
        }
        // Only a button-started check locks the screen; icon retries leave isRunning false and the
        // buttons untouched. Any button that got this far already passed the start-text test
        // above, so this holds for every such button click.
        if (isButton && MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_start").equals(((Button) v).getText())) {
            updateEnabledButton(false);
            isRunning = true;
        }
    }

    /**
     * setPackage limits delivery to receivers inside this app's own package.
     */
    private void sendModuleCheckAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 프로그래스 바를 무한 회전시키는 애니메이션 시작
     * @param view 프로그래시 바
     */
    private void startAnimation(View view) {
        // Pivots on the view's center (0.5 of width and height) and turns from 10 to 360 degrees
        // every 1000 ms, linearly and forever, so the spinner runs at an even pace until
        // clearAnimation stops it.
        Animation rotate = new RotateAnimation(10f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000);
        view.startAnimation(rotate);
    }

    /**
     * Each result handler sets its row's icon, text and button. For every action except the
     * version check, it then clears isRunning and re-enables the start buttons.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 이 부분은 Bluetooth 버튼 클릭 후 Bluetooth 통신이
             * 정상적으로 이루어지는지 Check한 결과를 받는 부분입니다.
             */
            if ("VCI_CERTIFICATION".equals(intent.getAction())) updateBluetoothView(intent.getStringExtra("com.ixrotec.dcs.data"));
            else if ("READ_AUTOVIN".equals(intent.getAction())) updateCommunicationView(getVinNumber(intent.getStringExtra("com.ixrotec.dcs.data")));
            // 이 부분은 Recovery 버튼 클릭 후 현재 업데이트되어 있는 펌웨어 버전 정보를 알 수 있는 부분입니다.
            else if ("RECOVERY_VERSION_CHECK".equals(intent.getAction())) {
                // A null or any value other than "true" leads to the update question dialog rather
                // than the latest-version notice.
                updateRecoveryVersionView(isUpdate(intent.getStringExtra("com.ixrotec.dcs.data")));
                // Returning here skips the reset below, so isRunning stays true and the start
                // buttons stay disabled while the version dialog is open. The cancel listener
                // clears that state, and choosing update leads to a later
                // "com.ixrotec.dcs.fwupdate" broadcast, which reaches the reset below.
                return;
            }
            else if ("com.ixrotec.dcs.fwupdate".equals(intent.getAction())) {
                /**
                 * 이 부분은 새로운 펌웨어 버전 업데이트 결과를 표시하는 부분입니다. -> updateRecoveryVersionView()
                 */

                if (RESULT_SUCCESS.equalsIgnoreCase(intent.getStringExtra("com.ixrotec.dcs.data"))) {
                    // Reached when the data equals "success" in any letter case, such as
                    // "SUCCESS"; null or any other value falls into the failure branch.
                    updateStateView((ImageView) findViewById(R.id.iv_recovery_progress_icon), R.drawable.valid_recover, findViewById(R.id.iv_recovery_progress), View.GONE);
                    updateStateTextView((TextView) findViewById(R.id.tv_recovery_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_success"), R.color.module_check_valid);
                    // An empty, invisible button leaves nothing to press once the row has passed.
                    updateButtonText((Button) findViewById(R.id.bt_start_recovert), "", View.INVISIBLE);
                } else {
                    // The fail text lets the row's icon retry the check, and the Solution button
                    // text makes a click on the button show the fail dialog.
                    updateStateView((ImageView) findViewById(R.id.iv_recovery_progress_icon), R.drawable.fail_refresh, findViewById(R.id.iv_recovery_progress), View.GONE);
                    updateStateTextView((TextView) findViewById(R.id.tv_recovery_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail"), R.color.module_check_not_valid);
                    updateButtonText((Button) findViewById(R.id.bt_start_recovert), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/Solution"), View.VISIBLE);
                }
            }
            // Reached for VCI_CERTIFICATION, READ_AUTOVIN and fwupdate results, failed ones
            // included.
            isRunning = false;
            updateEnabledButton(true);
        }
    };

    // 최신 버전 알림을 확인하거나, 업데이트 하겠냐는 물음에 취소를 하면 실행
    private View.OnClickListener recoveryCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns the recovery row to its initial ready look and restores the start text, so
            // updateEnabledButton and the button gate in onClick treat it as startable again.
            updateStateView((ImageView) findViewById(R.id.iv_recovery_progress_icon), R.drawable.ready_recover, findViewById(R.id.iv_recovery_progress), View.GONE);
            updateStateTextView((TextView) findViewById(R.id.tv_recovery_state), "", R.color.lightgrey_font);
            updateButtonText((Button) findViewById(R.id.bt_start_recovert), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_start"), View.VISIBLE);
            isRunning = false;
            updateEnabledButton(true);
        }
    };

    /**
     * The recovery row keeps spinning in its waiting state until a choice is made. OK on the
     * notice and Cancel on the question both run recoveryCancelOnClickListener. The update choice
     * only sends RECOVERY_FW_UPDATE, whose result comes back as "com.ixrotec.dcs.fwupdate".
     */
    private void updateRecoveryVersionView(boolean isUpdate) {
        if (isUpdate) AlertNoticeDialog.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_lastest_version")
                        , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_ok"), recoveryCancelOnClickListener).show(getSupportFragmentManager(), AlertNoticeDialog.TAG);
        else AlertYesNoDialog.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_hot_key/notice")
                        , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_updated")
                        , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/version_update")
                        , MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_cancel")
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 펌웨어 업데이트 진행
                        sendModuleCheckAction("com.welvara.autolink.RECOVERY_FW_UPDATE");
                    }
                }, recoveryCancelOnClickListener).show(getSupportFragmentManager(), AlertYesNoDialog.TAG);
    }

    // 버전 확인 결과가 "true"(최신 버전)인지 확인하는 부분
    private boolean isUpdate(String isUpdate) {
        // Case-insensitive and null-tolerant: "TRUE" gives true and null gives false.
        return "true".equalsIgnoreCase(isUpdate);
    }

    /**
     *  Module Check Start에서 Module Check 성공 여부
     */
    private void updateCommunicationView(String vin) {
        // A null or empty value marks the check failed; getVinNumber returns "" for any input with
        // no text before a "$".
        if (vin == null || "".equals(vin)) {
            updateStateView((ImageView) findViewById(R.id.iv_communication_progress_icon), R.drawable.fail_refresh, findViewById(R.id.iv_communication_progress), View.GONE);
            updateStateTextView((TextView) findViewById(R.id.tv_communication_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail"), R.color.module_check_not_valid);
            updateButtonText((Button) findViewById(R.id.bt_start_communication), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/Solution"), View.VISIBLE);
        } else {
            updateStateView((ImageView) findViewById(R.id.iv_communication_progress_icon), R.drawable.valid_md, findViewById(R.id.iv_communication_progress), View.GONE);
            updateStateTextView((TextView) findViewById(R.id.tv_communication_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_success"), R.color.module_check_valid);
            updateButtonText((Button) findViewById(R.id.bt_start_communication), "", View.INVISIBLE);
        }
    }


    // 수신 데이터를 파싱하여서 "$" 앞의 vin만 얻는 부분
    private String getVinNumber(String vin) {
        // Returns the part before the first "$": "ABC123$x" gives "ABC123". "$" alone, a value
        // starting with "$" or without one, or null gives "", which updateCommunicationView shows
        // as a failure.
        if ("$".equals(vin)) return "";
        else if (vin != null && vin.indexOf("$") > 0) return vin.substring(0, vin.indexOf("$"));
        return "";
    }

    /**
     *  Module Check Start에서 Module Check 성공 여부
     */
    private void updateBluetoothView(String isSuccess) {
        LogHelper.getInstance().logDebug("TEST1","updateBluetoothView() result = "+isSuccess);
        // Anything other than "true" in any case counts as failure, null included; "false" and "1"
        // both fail.
        if (isSuccess == null || !isSuccess.equalsIgnoreCase("true")) {
            updateStateView((ImageView) findViewById(R.id.iv_bluetooth_progress_icon), R.drawable.fail_refresh, findViewById(R.id.iv_bluetooth_progress), View.GONE);
            updateStateTextView((TextView) findViewById(R.id.tv_bluetooth_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_fail"), R.color.module_check_not_valid);
            updateButtonText((Button) findViewById(R.id.bt_start_bluetooth), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/Solution"), View.VISIBLE);
        } else {
            updateStateView((ImageView) findViewById(R.id.iv_bluetooth_progress_icon), R.drawable.valid_bt, findViewById(R.id.iv_bluetooth_progress), View.GONE);
            updateStateTextView((TextView) findViewById(R.id.tv_bluetooth_state), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/module_check_success"), R.color.module_check_valid);
            updateButtonText((Button) findViewById(R.id.bt_start_bluetooth), "", View.INVISIBLE);
            // Only a successful Bluetooth check reveals the device name row.
            updateBluetoothNumber();
        }
    }

    private void updateBluetoothNumber() {
        // Falls back to "", so the row still appears, just blank, if no name was stored.
        String deviceName = pref.getValue("DEVICE_NAME", "");
        findViewById(R.id.ll_bluetooth_number).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_bluetooth_number)).setText(deviceName);
    }

    /**
     * Always re-enables the button whatever its earlier state, so a button disabled during the
     * check comes back usable, or stays hidden when the visibility is INVISIBLE.
     */
    private void updateButtonText(Button button, String text, int visibility) {
        button.setText(text);
        button.setEnabled(true);
        button.setVisibility(visibility);
    }

    /**
     * Buttons showing the Solution text or empty text are skipped, so a Solution button stays
     * enabled as updateButtonText left it.
     */
    private void updateEnabledButton(boolean isEnabled) {
        for (int i : buttons) {
            Button button = findViewById(i);
            if (MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_start").equals(button.getText())) button.setEnabled(isEnabled);
        }
    }
    /**
     * Matched case-insensitively against the fwupdate result data.
     */
    private static final String RESULT_SUCCESS = "success";
}
