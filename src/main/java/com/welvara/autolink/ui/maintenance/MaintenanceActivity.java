package com.welvara.autolink.ui.maintenance;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 * Hosts the maintenance check list. switchFragment swaps fragments in the same container.
 */
public class MaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultContentView();
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/mainte_main"));

        getSupportFragmentManager().beginTransaction().replace(mActivityLayout.getId(), new MaintenanceListFragment()).commit();
    }

    /**
     * Replaces the shown fragment and records the change on the back stack.
     */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(mActivityLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
