/*
 * Shows one menu screen chosen by the "menuId" extra by placing a matching fragment into the
 * R.id.fragments container. The ids DrivingHist, Parking, Driving and Tire each show their
 * fragment on its own, with the stats button bar hidden. Speed, ParkingDriving and Pattern share a
 * path that reveals the bar, wires its four buttons and passes a statsDateGubun argument of 0. The
 * buttons only change which one is highlighted, through clickBtn. They are looked up in
 * initTopButton, so clickBtn must not run before it; in this activity only their own click
 * listeners reach it.
 */
package com.welvara.autolink.ui.allmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.driveinfo.DriveInfoFirstFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoSecondFragment;
import com.welvara.autolink.ui.drivelog.DriveLogFragment2;
import com.welvara.autolink.ui.parking.ParkingMainFragment;
import com.welvara.autolink.ui.stats.StatsFirstFragment;
import com.welvara.autolink.ui.stats.StatsSecondFragment;
import com.welvara.autolink.ui.stats.StatsThirdFragment;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.List;

public class EachMenuActivity extends BaseActivity implements View.OnClickListener{

    private Context mContext;

    private Button btnToday;
    private Button btnWeekly;
    private Button btnMonthly;
    private  Button btnAverage;
    RbPreference pref;
    private List<ImageView> dots;

    int position;
    /**
     * Read once when the Tire fragment is set up, to pick between starting and stopping the SOS
     * animation; it defaults to 1, so the start branch runs unless it is changed before that
     * point.
     */
    public int tpmsStatus = 1;
    private AnimationDrawable mSosAnimationDrawable;
    private LinearLayout statsButtonLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_each_menu);

        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        // App settings are initialised before setFragment creates any fragment.
        AppSettings.initializeAppSettings(mContext);

        statsButtonLayout = findViewById(R.id.driveinfopager_buttonlayout);

        // The extra must be present: switching on a null String throws NullPointerException.
        setFragment(getIntent().getStringExtra("menuId"));

    }

    private void setFragment(String menuId) {

        // The bar starts hidden; only the shared stats path below makes it visible again.
        statsButtonLayout.setVisibility(View.GONE);

        Fragment fragment = null;

        switch (menuId) {
            case "DrivingHist":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_3"));
                // Each of these four cases returns right after switching, so the stats setup after
                // the switch never runs for them.
                fragment = new DriveLogFragment2();
                // Shown outside a pager, so no pager tells it that it is visible, which its reloads need.
                fragment.setUserVisibleHint(true);
                switchFragment(fragment);
                return;
            case "Parking":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_4"));
                fragment = new ParkingMainFragment();
                switchFragment(fragment);
                return;
            case "Driving":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_1"));
                fragment = new DriveInfoFirstFragment();
                switchFragment(fragment);
                return;
            case "Tire":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_2"));
                fragment = new DriveInfoSecondFragment();
                switchFragment(fragment);
                if (tpmsStatus == 1) {
                    startSosAnimation();
                } else {
                    stopSosAnimation();
                }
                return;
            case "Speed":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_6"));
                fragment = new StatsSecondFragment();
                break;
            case "ParkingDriving":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_7"));
                fragment = new StatsThirdFragment();
                break;
            case "Pattern":
                setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_5"));
                fragment = new StatsFirstFragment();
                break;
            // An unknown id leaves fragment null, so nothing is placed in the container and the
            // bar stays hidden.
            default:
                break;
        }

        if (fragment != null) {
            // The buttons are wired before the bar is shown, and Today is highlighted to match the
            // statsDateGubun of 0 passed below.
            initTopButton();
            statsButtonLayout.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();        // create a Bundle object.
            bundle.putInt("statsDateGubun", 0);        // put argument.
            fragment.setArguments(bundle);                // set arguments.
            switchFragment(fragment);

        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }



    private void initTopButton() {
        btnToday = findViewById(R.id.stats_btn_today);
        btnToday.setOnClickListener(this);
        btnWeekly = findViewById(R.id.stats_btn_weekly);
        btnWeekly.setOnClickListener(this);
        btnMonthly = findViewById(R.id.stats_btn_monthly);
        btnMonthly.setOnClickListener(this);
        btnAverage = findViewById(R.id.stats_btn_average);
        btnAverage.setOnClickListener(this);
        btnToday.setTextColor(Color.parseColor("#804033"));

    }

    /**
     * replace removes whatever fragment the container held, so only one menu fragment is shown at
     * a time.
     */
    public void switchFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragments, fragment);
        try{
            // If the commit is refused with IllegalStateException, for example after the
            // activity's state has been saved, the exception is caught and the switch is dropped
            // without a message.
            ft.commit();
        }catch( IllegalStateException e){
        }
    }



    @Override
    public void onClick(View v) {
        if (v == null){
            return;
        }

        // Each stats button maps to an index from 0 (Today) to 3 (Average); clicks on other views
        // are ignored.
        switch(v.getId()){

            case R.id.stats_btn_today:
                clickBtn(0);
                break;
            case R.id.stats_btn_weekly:
                clickBtn(1);
                break;
            case R.id.stats_btn_monthly:
                clickBtn(2);
                break;
            case R.id.stats_btn_average:
                clickBtn(3);
                break;
        }
    }




    /**
     * Resets all four buttons to the grey #cccccc and then highlights the chosen one in #804033;
     * for example clickBtn(2) leaves only Monthly highlighted. An index outside 0–3 leaves all
     * four grey.
     */
    public void clickBtn(int buttonIndex) {

        btnToday.setTextColor(Color.parseColor("#cccccc"));
        btnWeekly.setTextColor(Color.parseColor("#cccccc"));
        btnMonthly.setTextColor(Color.parseColor("#cccccc"));
        btnAverage.setTextColor(Color.parseColor("#cccccc"));

        if(buttonIndex == 0){
            btnToday.setTextColor(Color.parseColor("#804033"));
        }else if(buttonIndex == 1){
            btnWeekly.setTextColor(Color.parseColor("#804033"));
        }
        else if(buttonIndex == 2){
            btnMonthly.setTextColor(Color.parseColor("#804033"));
        }
        else if(buttonIndex == 3){
            btnAverage.setTextColor(Color.parseColor("#804033"));
        }
    }

    private void startSosAnimation() {
    }

    private void stopSosAnimation() {
    }
}
