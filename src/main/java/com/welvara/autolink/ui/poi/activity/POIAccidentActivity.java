/*
 * Opens a titled screen whose content is entirely a POIAccidentFragment placed in the base
 * layout's container.
 */
package com.welvara.autolink.ui.poi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class POIAccidentActivity extends BaseActivity {

	public static void sendPOIActivity(Context context) {
		Intent intent = new Intent(context, POIAccidentActivity.class);
		intent.putExtra("isCalled", true);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDefaultContentView();
		setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/location"));

		POIAccidentFragment accidentFragment = new POIAccidentFragment();
		// Replace swaps out any fragment already in the container, so recreation does not stack
		// copies.
		getSupportFragmentManager().beginTransaction().replace(mActivityLayout.getId(), accidentFragment).commit();
	}

}
