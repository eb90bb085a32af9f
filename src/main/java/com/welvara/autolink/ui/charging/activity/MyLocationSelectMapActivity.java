/*
 * Shows MyLocationSelectMapFragment as the whole screen so the user can pick a location. When the
 * fragment reports a choice, a confirmation dialog appears. OK returns that location to the caller
 * with RESULT_OK and closes the screen, while cancel keeps the screen open for another pick.
 */
package com.welvara.autolink.ui.charging.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.fragment.MyLocationSelectMapFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 * 충전 요청 - 내 위치 확인 지도
 */

public class MyLocationSelectMapActivity extends BaseActivity {
    /**
     * Static flag that is true between onResume and onPause.
     */
    public static boolean isResume = false;

    /**
     * Static flag that is true from onCreate until onDestroy.
     */
    public static boolean IS_ALIVE = false;

    private Location currentLocation;

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance of this screen in the task
     * instead of stacking a new one.
     */
    public static void sendMyLocationSelectMapActivity(Activity parentActivity, Location currentLocation, int requestCode) {
        Intent intent = new Intent(parentActivity.getApplicationContext(), MyLocationSelectMapActivity.class);
        intent.putExtra("location", currentLocation);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        parentActivity.startActivityForResult(intent, requestCode);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultContentView();
        IS_ALIVE = true;
        setSimpleMode(true);

        setNaviTitle("Charge here");

        // The "location" extra is null when the caller had no location.
        if (getIntent() != null && getIntent().getExtras() != null) {
            currentLocation = (Location) getIntent().getExtras().get("location");
        }

        MyLocationSelectMapFragment myLocationSelectMapFragment = new MyLocationSelectMapFragment();
        // The listener is set before the fragment is committed, so the first selection already
        // reaches this activity.
        myLocationSelectMapFragment.setOnMyLocationSelectMapListener(new MyLocationSelectMapFragment.MyLocationSelectMapListener() {
            @Override
            public void onSelectMap(final Location location) {
                showAlertDialog(getResources().getString(R.string.charging_service_my_location_pin_changed),
                        MultiLanguageUtil.getMultiLanguage(MyLocationSelectMapActivity.this, "autolink_r_vehicle_management/common_ok"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result carries only "location"; the caller looks up the
                                // address itself.
                                Intent resultIntent = new Intent ();
                                resultIntent.putExtra("location", location);
                                setResult(Activity.RESULT_OK, resultIntent);

                                finish();
                            }
                        },
                        MultiLanguageUtil.getMultiLanguage(MyLocationSelectMapActivity.this, "autolink_r_rsa/common_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

            }
        });
        // The fragment fills mActivityLayout, the container prepared by setDefaultContentView.
        getSupportFragmentManager().beginTransaction()
                .replace(mActivityLayout.getId(), myLocationSelectMapFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IS_ALIVE = false;
        super.onDestroy();
    }
}
