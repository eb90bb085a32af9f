/*
 * Screen with one switch that stores the Salat preference through RbPreference. As the switch
 * changes, it shows or hides the inherited Ramadan button and its divider line, and hides or shows
 * the navigation title in step.
 */
package com.welvara.autolink.ui.config;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class SalatSettingActivity extends BaseActivity {
    RbPreference pref;
    private Switch salatSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_salat_setting);
        pref = new RbPreference(getApplication());
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_ramadan/ramadan_setting"));
        salatSwitch = (Switch) findViewById(R.id.salat_switch);
        // The switch is set before the listener is attached, so restoring the saved value neither
        // rewrites the preference nor changes the Ramadan views.
        salatSwitch.setChecked(pref.getSalat());
        salatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two branches mirror each other; the Ramadan button and line become INVISIBLE
                // rather than GONE, so the layout keeps their space.
                if (isChecked) {
                    pref.setSalat(true);
                    mBtnRamadan.setVisibility(View.VISIBLE);
                    mRamadanLineLeft.setVisibility(View.VISIBLE);
                    setNavTitleVisible(false);
                } else {
                    pref.setSalat(false);
                    mBtnRamadan.setVisibility(View.INVISIBLE);
                    mRamadanLineLeft.setVisibility(View.INVISIBLE);
                    setNavTitleVisible(true);
                }
            }
        });
    }
}
