/*
 * Screen that shows the drive log inside a DriveLogTabFragment, with its title localized through a
 * MultiLanguageUtil key. The back key finishes the activity.
 */
package com.welvara.autolink.ui.drivelog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.drivelog.fragment.DriveLogTabFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class DriveLogActivity extends BaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_log);

        mContext = getApplicationContext();
        String titleKey = "autolink_r_menu/menu_driving_history";
        String title = MultiLanguageUtil.getMultiLanguage(mContext, titleKey);
        setNaviTitle(title);

        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // Added only at creation. Nothing here checks savedInstanceState, so a re-created
            // activity adds another fragment instance.
            FragmentTransaction ft = fm.beginTransaction();
            DriveLogTabFragment driveLogTabFragment = DriveLogTabFragment.newInstance();
            ft.add(R.id.drivelog_relative, driveLogTabFragment);

            // commit() throws IllegalStateException if state is already saved. In that case the
            // fragment is silently not added.
            try {
                ft.commit();
                // commit() only schedules the transaction, so the fragment is not yet attached
                // when this call runs.
                driveLogTabFragment.setVisibleLogBar(false);
            } catch (IllegalStateException e) {

            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name and returns 0 when it does
        // not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The event still goes on to super, and its return value is passed back.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
