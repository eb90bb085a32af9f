/*
 * Hosts a four-page swipeable drive information screen. onCreate loads settings and the localized
 * title, attaches a DrivePagerAdapter to the ViewPager, and then builds one indicator dot per
 * page. The page-change listener that addDots installs calls selectDot, which repaints every dot
 * so only the current page's dot uses the selected drawable. The dots list is the state these two
 * methods share.
 */
package com.welvara.autolink.ui.driveinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;
import java.util.List;

public class DriveInfoActivity extends BaseActivity {

	private String TAG = getClass().getSimpleName();

	private Context mContext;

	private ViewPager viewPager;

	private TextView Nav_Title;

	RbPreference pref;
	private ImageView mSosIcon;

	private List<ImageView> dots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drive);
		mContext = getApplicationContext();
		AppSettings.initializeAppSettings(mContext);
		pref = new RbPreference(mContext);

		setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_all_menu/all_menu_1"));

		viewPager = findViewById(R.id.drive_viewpager);
		DrivePagerAdapter adapter = new DrivePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// addDots must run after setAdapter, because it also attaches the page listener to
		// viewPager, which is assigned just above.
		addDots();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
	 * when the lookup yields no resource id.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public void addDots() {
		// The list is rebuilt and the container cleared, so calling this again leaves exactly one
		// dot per page instead of appending more.
		dots = new ArrayList<ImageView>();
		LinearLayout dotsLayout = findViewById(R.id.dots);
		dotsLayout.removeAllViews();
		for (int i = 0; i < DrivePagerAdapter.DRIVE_MAX_PAGE_COUNT; i++) {
			ImageView dot = new ImageView(mContext);
			dot.setImageDrawable(getResources().getDrawable(R.drawable.indicator_non));

			dot.setPaddingRelative(0, 0, 20, 0);

			dotsLayout.addView(dot, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			));
			dots.add(dot);
			// Page 0 is the pager's starting page, so its dot starts out selected before any page
			// change fires.
			if (i == 0) {
				Resources res = getResources();
				dots.get(0).setImageDrawable(res.getDrawable(R.drawable.indicator_select));
			}
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Loops over a literal 4 and indexes dots directly, so it relies on dots holding
	 * DRIVE_MAX_PAGE_COUNT entries. For example, idx 2 paints dots 0, 1 and 3 unselected and dot 2
	 * selected.
	 */
	public void selectDot(int idx) {
		Resources res = getResources();
		for (int i = 0; i < 4; i++) {
			int drawableId = (i == idx) ? (R.drawable.indicator_select) : (R.drawable.indicator_non);
			Drawable drawable = res.getDrawable(drawableId);
			dots.get(i).setImageDrawable(drawable);
		}
	}

	public static class DrivePagerAdapter extends FragmentPagerAdapter {
		private final static int DRIVE_MAX_PAGE_COUNT = 4;

		public DrivePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 each create a new fragment, and getCount limits the pager to these
			// four. Any other position falls through to null.
			switch (position) {
				case 0:
					return new DriveInfoDashboardFragment();
				case 1:
					return new DriveInfoNewFirstFragment();
				case 2:
					return new DriveInfoSecondFragment();
				case 3:
					return new DriveInfoThirdFragment();
			}

			return null;
		}

		@Override
		public int getCount() {
			return DRIVE_MAX_PAGE_COUNT;
		}
	}
}
