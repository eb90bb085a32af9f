/*
 * Hosts the Bluetooth module search screen. After a Bluetooth check it registers on the Otto bus
 * and puts SettingSecondFragment into setting_relative. When that fragment posts a
 * SendThirdFragmentEvent, the activity hides it and swaps in SettingThirdFragment with the found
 * devices. Back returns to SettingFirstActivity.
 */
package com.welvara.autolink.ui.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.event.SendThirdFragmentEvent;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UtilNetwork;
import com.squareup.otto.Subscribe;

public class SettingActivity extends BaseActivity {
    private Context mContext;
    private boolean mIsBleSupported = true;
    private BluetoothAdapter mBluetoothAdapter = null;
    private View dialogView;
    private SettingSecondFragment settingSecondFragment;
    private RbPreference pref;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        // Only pageGb depends on whether the user has saved settings; page is "setting" in both
        // branches.
        if (pref.userSettingCheck())
        {
            pageGb = 1;
            page = "setting";
        } else
        {
            pageGb = 0;
            page = "setting";
        }
        setContentView(R.layout.activity_setting);
        // If bleCheck fails, the layout stays on screen, but nothing is registered on the bus and
        // no search fragment is added.
        if(!UtilNetwork.bleCheck(mContext)) {
            return;
        }
        // Registration comes before the search fragment is added, so the event it later posts
        // reaches sendThirdFragmentEvent.
        BusProvider.getInstance().register(this);
        setNaviTitle (MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/settings"));
        settingSecondFragment = new SettingSecondFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_relative, settingSecondFragment).commit();
    }


    @Override
    protected void onDestroy() {
        // settingSecondFragment is assigned only after register runs, so a non-null value marks
        // that this object was registered and keeps unregister paired with register.
        if (settingSecondFragment != null) BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto calls this when the search fragment posts its result. The old view is hidden first, and
     * the event's bundle (key "bleDevice") becomes the third fragment's arguments.
     */
    @Subscribe
    public void sendThirdFragmentEvent(SendThirdFragmentEvent event) {
        settingSecondFragment.setViewVisibility();
        SettingThirdFragment thirdFragment = new SettingThirdFragment();
        thirdFragment.setArguments(event.getBleDevice());
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_relative, thirdFragment).commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingActivity.this, SettingFirstActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing SettingFirstActivity forward and drops
        // activities above it instead of stacking a new copy; this activity then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
