/*
 * Screen where the user turns driving-type classification on or off, picks business or personal,
 * and types a business memo. All of these values are read from RbPreference and written back to
 * it. onCreate sets the title, binds the views in initView, then loadUserTypeSetting fills them
 * from stored values. The switch and radio group listeners only change which inputs are enabled.
 * Nothing is stored until the save button is pressed; it writes every field and then closes the
 * screen.
 */
package com.welvara.autolink.ui.config.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.config.event.DrivingHistoryConfigEvent;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;

public class UserTypeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    private RbPreference rbPreference;
    private Switch useUserTypeSwitch;
    private RadioGroup userTypeGroup;
    private RadioButton businessTypeRadioButton;
    private RadioButton personalTypeRadioButton;
    private EditText businessMemoEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_setting);
        rbPreference = new RbPreference(getApplicationContext());

        // 타이틀 멀티 언어 하드 코딩
        String title = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_driving_type");
        // Falls back to an English title when the lookup returns an empty string, so the
        // navigation bar shows that text instead of nothing.
        if (title.isEmpty()) {
            title = "Driving type";
        }
        setNaviTitle(title);

        // initView must run first: loadUserTypeSetting writes into the view fields it assigns, and
        // they are null until then.
        initView();
        loadUserTypeSetting();
    }

    private void loadUserTypeSetting() {
        // A missing stored type defaults to business; any stored value other than the business
        // constant checks the personal button.
        String type = rbPreference.getDriveType(RbPreference.BUSINESS_DRIVE_TYPE);

        if (RbPreference.BUSINESS_DRIVE_TYPE.equals(type)) {
            businessTypeRadioButton.setChecked(true);
        } else {
            personalTypeRadioButton.setChecked(true);
        }

        businessMemoEditText.setText(rbPreference.getBusinessMemo(""));

        // Runs after a radio button is checked, because the memo field's enabled state reads
        // businessTypeRadioButton.isChecked().
        updateDriveTypeView(rbPreference.isUseUserType());
    }

    private void initView() {
        useUserTypeSwitch = findViewById(R.id.sw_use_user_type);
        // The checked state is set before the listener is attached, so this does not call
        // onCheckedChanged; loadUserTypeSetting applies the enabled states instead.
        useUserTypeSwitch.setChecked(rbPreference.isUseUserType());
        useUserTypeSwitch.setOnCheckedChangeListener(this);

        userTypeGroup = findViewById(R.id.rg_user_type);
        userTypeGroup.setOnCheckedChangeListener(this);

        businessTypeRadioButton = findViewById(R.id.rb_business_type);
        businessTypeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        personalTypeRadioButton = findViewById(R.id.rb_personal_type);
        personalTypeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        businessMemoEditText = findViewById(R.id.et_business_memo);
        businessMemoEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        findViewById(R.id.bt_user_type_save).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.sw_use_user_type) {
            updateDriveTypeView(isChecked);
        }
    }

    /**
     * Turning the switch off disables both radio buttons and the memo. Turning it on re-enables
     * the memo only while business is checked, e.g. on with personal checked leaves the memo
     * disabled.
     */
    private void updateDriveTypeView(boolean isChecked) {
        businessTypeRadioButton.setEnabled(isChecked);
        personalTypeRadioButton.setEnabled(isChecked);

        if (isChecked) {
            businessMemoEditText.setEnabled(businessTypeRadioButton.isChecked());
        } else {
            businessMemoEditText.setEnabled(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_user_type:
                // The memo is editable only for business; this also fires for the setChecked calls
                // in loadUserTypeSetting.
                businessMemoEditText.setEnabled(checkedId == R.id.rb_business_type);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bt_user_type_save:
                // The changed flag is set on every save, even when no value differs from what was
                // loaded.
                rbPreference.setUseUserTypeChanged(true);
                rbPreference.setUseUserType(useUserTypeSwitch.isChecked());
                rbPreference.setDriveType(businessTypeRadioButton.isChecked() ? RbPreference.BUSINESS_DRIVE_TYPE : RbPreference.PERSONAL_DRIVE_TYPE);
                rbPreference.setBusinessMemo(businessMemoEditText.getText().toString());

                // Only saving with the feature on forces the drive history tab on and notifies bus
                // subscribers; saving with it off leaves the tab setting as it was.
                if (useUserTypeSwitch.isChecked()) {
                    rbPreference.setUseDriveHistoryTab(true);
                    BusProvider.getInstance().post(new DrivingHistoryConfigEvent());
                }

                finish();
                break;
        }
    }
}
