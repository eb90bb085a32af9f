/*
 * Shows the parking management screen by placing a ParkingMainFragment into the default content
 * layout under a localized title. The static helper starts it with the isCalled extra set to true,
 * and only then is setColorFilter applied to tool04.
 */
package com.welvara.autolink.ui.parking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.parking.ParkingMainFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class ParkingManagementActivity extends BaseActivity {

	/**
	 * 주차 관리 화면 이동 activity. intent 로 isCalled 파라미터 전달.
	 */
	public static void sendParkingManagementActivity(Context context){
		Intent parkingManagementIntent = new Intent(context, ParkingManagementActivity.class);
		parkingManagementIntent.putExtra("isCalled", true);
		context.startActivity(parkingManagementIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultContentView();
		setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_hot_key/parking_mgr_title"));

		ParkingMainFragment parkingMainFragment = new ParkingMainFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Using replace rather than add means a recreated activity doesn't stack a second fragment
		// in the same container.
		fragmentTransaction.replace(mActivityLayout.getId(), parkingMainFragment).commit();

		// Defaults to false, so launches that don't go through the static helper skip the color
		// filter.
		boolean isCalled = getIntent().getBooleanExtra("isCalled", false);
		if(isCalled) {
			setColorFilter(tool04);
		}
	}

}
