/*
 * Hosts the vehicle health-check screens in one container. It sets a localized title and, on first
 * creation, adds DiagnosisFirstFragment, which later replaces itself with the other diagnosis
 * fragments in the same container.
 */
package com.welvara.autolink.ui.diagnosis;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class DiagnosisActivity extends BaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis);

        mContext = getApplicationContext();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/mainte_check"));

        FragmentManager fm = getSupportFragmentManager();
        // After a re-creation the fragment manager restores the fragments it already holds, so
        // adding again would stack a second start screen.
        if (fm != null && savedInstanceState == null) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment replaceFragment = new DiagnosisFirstFragment();

            ft.add(R.id.diagnosis_relative, replaceFragment);

            try {
                ft.commit();
            } catch (IllegalStateException e) {
                // commit after the state was saved is ignored
            }
        }


    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // yields 0.
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = this.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole activity instead of popping fragments one at a time, so the
        // diagnosis fragments on the back stack are left together.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
