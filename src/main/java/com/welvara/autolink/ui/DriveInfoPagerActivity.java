/*
 * Hosts an eight-page ViewPager of driving-info, drive-log, parking and statistics fragments, with
 * seven page dots, a title bar and a four-button stats filter bar. onCreate builds every fragment
 * once, normalises the language code to "FAR" or "ENG", and picks the start page; the adapter, the
 * dots, the titles and pageInit all branch on that code, so the "FAR" page order mirrors the "ENG"
 * one. Paging drives selectDot, which updates the dots, stats-bar visibility and title. On stats
 * pages, selectDot's result triggers pageInit, which resets the current chart to the filter chosen
 * by the buttons. A locale-change broadcast closes the activity.
 */
package com.welvara.autolink.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.driveinfo.DriveInfoFirstFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoSecondFragment;
import com.welvara.autolink.ui.driveinfo.DriveInfoThirdFragment;
import com.welvara.autolink.ui.drivelog.DriveLogFragment2;
import com.welvara.autolink.ui.parking.ParkingMainFragment;
import com.welvara.autolink.ui.stats.StatsFirstFragment;
import com.welvara.autolink.ui.stats.StatsSecondFragment;
import com.welvara.autolink.ui.stats.StatsThirdFragment;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UserFont;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page index keeps its meaning for the life of the activity, because langCodeStr and the page
 * mapping are fixed once in onCreate.
 */
@Deprecated
public class DriveInfoPagerActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	private DrivePagerAdapter drivePagerAdapter = null;
	private AnimationDrawable mSosAnimationDrawable;

	private ServerRequest serverRequest = null;
	private DriveInfoFirstFragment mDriveInfoFirstFragment;
	private DriveInfoSecondFragment mDriveInfoSecondFragment;
	private DriveInfoThirdFragment mDriveInfoThirdFragment;
	private StatsFirstFragment mStatsFirstFragment;
	private StatsSecondFragment mStatsSecondFragment;
	private StatsThirdFragment mStatsThirdFragment;
	LinearLayout statsButtonLayout;
	private List<ImageView> dots;

	/**
	 * Compared with 1 in selectDot to decide whether the SOS animation starts on the second
	 * driving-info page.
	 */
	public int tpmsStatus = 1;
	private ParkingMainFragment mParkingMainFragment;
	private DriveLogFragment2 mDriveLogFragment;
	private Context mContext;
	/**
	 * Fragment whose chart pageInit resets; it is set only when a stats page is selected, or from
	 * the start-page extra, and stays null otherwise.
	 */
	private Fragment mSelectedFragment;
	private int mSelectedPosition;
	private RbPreference pref;
	Button btnToday;
	Button btnWeekly;
	Button btnMonthly;
	Button btnAverage;
	private Typeface typefaceHead;
	private ChangeLanguageReceiver mChangeLanguageReceiver;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_driveinfopager);
		// Registered here and removed in onDestroy, so the receiver is tied to this activity's
		// lifetime.
		registerReceiver();
		mContext = getApplicationContext();
		AppSettings.initializeAppSettings(mContext);
		pref = new RbPreference(mContext);
		serverRequest = new ServerRequest(mContext);
		// The three server requests run in order on a background thread, and the UI is built
		// without waiting for them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				serverRequest.requestServerEdi();
				serverRequest.requestServerDp();
				serverRequest.getMileaseStandard();
			}
		}).start();
		typefaceHead = UserFont.HeadFont(mContext);
		setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,
				"autolink_driving_info_1/drive_title"));
		statsButtonLayout = (LinearLayout) findViewById(R.id.driveinfopager_buttonlayout);
		mDriveInfoFirstFragment = new DriveInfoFirstFragment();
		mDriveInfoSecondFragment = new DriveInfoSecondFragment();
		mDriveInfoThirdFragment = new DriveInfoThirdFragment();
		mParkingMainFragment = new ParkingMainFragment();
		mDriveLogFragment = new DriveLogFragment2();
		mStatsFirstFragment = new StatsFirstFragment();
		mStatsSecondFragment = new StatsSecondFragment();
		mStatsThirdFragment = new StatsThirdFragment();

		initButton();

		viewPager = (ViewPager) findViewById(R.id.driveinfopager_viewpager);
		drivePagerAdapter = new DrivePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(drivePagerAdapter);
		// Anything other than "FAR" is treated as the left-to-right "ENG" layout
		langCodeStr = LocaleUtil.getLangCode(mContext);
		if (langCodeStr == null || langCodeStr.length() <= 0
				|| !langCodeStr.equals("FAR")) {
			langCodeStr = "ENG";
		}

		// A caller can open a given page with the "viewpager_position" extra; -1, or no extra,
		// falls back to the first page of the reading order.
		if (getIntent().getIntExtra("viewpager_position", -1) != -1) {

			position = getIntent().getIntExtra("viewpager_position", 0);
			// The fragment is taken straight from getItem, so pageInit works on this page before
			// any swipe happens.
			mSelectedFragment = drivePagerAdapter.getItem(position);
			mSelectedPosition = position;
		} else {
			if(langCodeStr.equals("FAR")){
				// Page 6 in the "FAR" order is the driving-info first page, the same fragment that
				// page 0 holds in "ENG".
				position = 6;
			}else{
				position = 0;
			}
			mSelectedPosition = position;
		}
		addDots();
		viewPager.setCurrentItem(position);

	}

	String langCodeStr;
	int position;

	@Override
	public void onResume() {
		super.onResume();
		// Re-highlights the page saved in onPause; a negative extra value skips the highlight.
		if (position > -1) {
			selectDot(position);
		}

		// Installed on every resume, and each call replaces the previous listener rather than
		// adding another.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int selectedPage) {
				mSelectedPosition = selectedPage;
				if (selectDot(selectedPage)) {
					// instantiateItem returns the fragment instance the pager already holds for
					// this page, so the chart that gets reset is the one on screen; pageInit(0)
					// then returns the stats filter to "today".
					mSelectedFragment = (Fragment) drivePagerAdapter.instantiateItem(viewPager, selectedPage);
					pageInit(0);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves the current page so the next onResume can restore the dot and title.
		position = mSelectedPosition;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver();
	}

	private void registerReceiver() {
		mChangeLanguageReceiver = new ChangeLanguageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);

		// From API 26 the flags overload is used; older platforms only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(mChangeLanguageReceiver, filter, Context.RECEIVER_EXPORTED);
		}else{
			registerReceiver(mChangeLanguageReceiver, filter);
		}
	}

	private void unregisterReceiver() {
		if (mChangeLanguageReceiver != null) {
			unregisterReceiver(mChangeLanguageReceiver);
			// Clearing the field makes a second call do nothing instead of unregistering twice.
			mChangeLanguageReceiver = null;
		}
	}
	// 상위 화면 별 프래그먼트 연결 (the "FAR" layout uses the pages in reversed order)
	public class DrivePagerAdapter extends FragmentPagerAdapter {

		Bundle args = new Bundle();
		Fragment fragment = null;
		LinearLayout mButtonLayout;

		public DrivePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public DrivePagerAdapter(FragmentManager fm, LinearLayout ll) {
			super(fm);
			mButtonLayout = ll;
		}

		@Override
		public Fragment getItem(int position) {

			switch (position) {
				case 0:
					if(langCodeStr.equals("FAR")){
						fragment = mStatsThirdFragment;
					}else{
						fragment = mDriveInfoFirstFragment;
					}

					break;
				case 1:
					if(langCodeStr.equals("FAR")){
						fragment = mStatsSecondFragment;
					}else{
						fragment = mDriveInfoSecondFragment;
					}

					break;
				case 2:
					if(langCodeStr.equals("FAR")){
						fragment = mStatsFirstFragment;
					}else{
						fragment = mDriveLogFragment;
					}

					break;
				case 3:
					fragment = mParkingMainFragment;
					break;
				case 4:
					if(langCodeStr.equals("FAR")){
						fragment = mDriveLogFragment;
					}else{
						fragment = mStatsFirstFragment;
					}

					break;
				case 5:
					if(langCodeStr.equals("FAR")){
						fragment = mDriveInfoSecondFragment;
					}else{
						fragment = mStatsSecondFragment;
					}

					break;
				case 6:
					if(langCodeStr.equals("FAR")){
						fragment = mDriveInfoFirstFragment;
					}else{
						fragment = mStatsThirdFragment;
					}

					break;
				case 7:
					fragment = mDriveInfoThirdFragment;
					break;
				default:
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {

			// Eight pages, although addDots and selectDot track only seven; on page 7 no dot is
			// highlighted and the title is null.
			return 8;
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE reports every page as changed, so notifyDataSetChanged makes the pager
			// drop and re-create its pages.
			return POSITION_NONE;
		}

	}

	private void initButton() {
		btnToday = (Button) findViewById(R.id.stats_btn_today);
		btnToday.setTypeface(typefaceHead);
		btnToday.setOnClickListener(this);
		btnWeekly = (Button) findViewById(R.id.stats_btn_weekly);
		btnWeekly.setTypeface(typefaceHead);
		btnWeekly.setOnClickListener(this);
		btnMonthly = (Button) findViewById(R.id.stats_btn_monthly);
		btnMonthly.setTypeface(typefaceHead);
		btnMonthly.setOnClickListener(this);
		btnAverage = (Button) findViewById(R.id.stats_btn_average);
		btnAverage.setTypeface(typefaceHead);
		btnAverage.setOnClickListener(this);
		// Today starts highlighted, matching the pageInit(0) that selecting a stats page performs.
		btnToday.setTextColor(Color.parseColor("#804033"));
	}

	public void addDots() {
		dots = new ArrayList<ImageView>();
		LinearLayout dotsLayout = findViewById(R.id.dots);
		// Clearing the container first keeps repeated calls from piling up extra dots.
		dotsLayout.removeAllViews();
		for (int i = 0; i < 7; i++) {
			ImageView dot = new ImageView(mContext);
			dot.setImageDrawable(getResources().getDrawable(
					R.drawable.indicator_non));
			dot.setPaddingRelative(0, 0, 20, 0);
			dotsLayout.addView(dot, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dots.add(dot);

			// The initial highlight matches the default start page from onCreate: dot 6 for "FAR",
			// dot 0 otherwise.
			if(langCodeStr.equals("FAR")){
				if(i == 6){
					Resources res = getResources();
					dots.get(6).setImageDrawable(
							res.getDrawable(R.drawable.indicator_select));
				}
			}else{
				if (i == 0) {
					Resources res = getResources();
					dots.get(0).setImageDrawable(
							res.getDrawable(R.drawable.indicator_select));
				}
			}

		}
	}
	/**
	 * Returns true only for the three stats pages, which are 0 to 2 in "FAR" and 4 to 6 in "ENG".
	 * An index outside 0 to 6 leaves every dot unselected.
	 */
	public boolean selectDot(int idx) {
		Resources res = getResources();
		for (int i = 0; i < 7; i++) {
			int drawableId = (i == idx) ? (R.drawable.indicator_select)
					: (R.drawable.indicator_non);
			Drawable drawable = res.getDrawable(drawableId);
			dots.get(i).setImageDrawable(drawable);
		}
		boolean isStatsExisting = false;

		if(langCodeStr.equals("FAR")){
			if ((idx == 0) || (idx == 1) || (idx == 2)) {// stats
				isStatsExisting = true;
				statsButtonLayout.setVisibility(View.VISIBLE);
			} else {
				statsButtonLayout.setVisibility(View.GONE);
			}
		}else{
			if ((idx == 6) || (idx == 5) || (idx == 4)) {// stats
				isStatsExisting = true;
				statsButtonLayout.setVisibility(View.VISIBLE);
			} else {
				statsButtonLayout.setVisibility(View.GONE);
			}
		}



		Log.v("asdf", "tpmsStatus" + tpmsStatus);
		if(langCodeStr.equals("FAR")){

			// Index 5 in "FAR" and index 1 in "ENG" both hold the driving-info second fragment.
			if(idx == 5 && tpmsStatus == 1){
				startSosAnimation();
			}else{
				stopSosAnimation();
			}
		}else {
			if (idx == 1 && tpmsStatus == 1) {
				startSosAnimation();
			} else {
				stopSosAnimation();
			}
		}

		String title = null;
		// Title keys follow the reading order: in "ENG", index i uses all_menu_(i+1), and in "FAR"
		// it uses all_menu_(7-i). For example, "FAR" index 0 and "ENG" index 6 both show
		// all_menu_7 for the stats third page.
		switch (idx) {
			case 0:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_7");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_1");
				}

				break;
			case 1:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_6");

				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_2");
				}

				break;
			case 2:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_5");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_3");
				}

				break;
			case 3:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_4");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_4");
				}
				break;
			case 4:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_3");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_5");
				}

				break;
			case 5:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_2");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_6");
				}

				break;
			case 6:
				if(langCodeStr.equals("FAR")){
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_1");
				}else{
					title = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_all_menu/all_menu_7");
				}

				break;
		}

		setNaviTitle(title);

		return isStatsExisting;
	}

	private void startSosAnimation() {
		Log.v("asdf", "startsos");
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first, and only the four stats buttons are handled
		// here.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.stats_btn_today: // today
				pageInit(0);
				break;
			case R.id.stats_btn_weekly: // weekly
				pageInit(1);
				break;
			case R.id.stats_btn_monthly: // monthly
				pageInit(2);
				break;
			case R.id.stats_btn_average: // average
				pageInit(3);
				break;

		}
	}

	/**
	 * All four buttons are set to black before one is highlighted, so a viewNum outside 0 to 3
	 * leaves none highlighted.
	 */
	public void clickBtn(int viewNum) {
		btnToday.setTextColor(Color.parseColor("#000000"));
		btnWeekly.setTextColor(Color.parseColor("#000000"));
		btnMonthly.setTextColor(Color.parseColor("#000000"));
		btnAverage.setTextColor(Color.parseColor("#000000"));
		if (viewNum == 0) {
			btnToday.setTextColor(Color.parseColor("#804033"));
		} else if (viewNum == 1) {
			btnWeekly.setTextColor(Color.parseColor("#804033"));
		} else if (viewNum == 2) {
			btnMonthly.setTextColor(Color.parseColor("#804033"));
		} else if (viewNum == 3) {
			btnAverage.setTextColor(Color.parseColor("#804033"));
		}
	}

	/**
	 * The cast is chosen by mSelectedPosition and must match getItem's mapping; changing the page
	 * order without updating this switch would throw ClassCastException. Positions that are not
	 * stats pages only recolour the buttons.
	 */
	public void pageInit(int viewNum) {
		LogHelper.getInstance().logDebug("tester", viewNum + " " + mSelectedPosition);
		clickBtn(viewNum);
		if (mSelectedFragment != null) {
			if(langCodeStr.equals("FAR")){
				switch (mSelectedPosition) {
					case 0:
						((StatsThirdFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
					case 1:
						((StatsSecondFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
					case 2:
						((StatsFirstFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
				}

			} else{
				switch (mSelectedPosition) {
					case 4:
						((StatsFirstFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
					case 5:
						((StatsSecondFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
					case 6:
						((StatsThirdFragment) mSelectedFragment)
								.resetChart(viewNum);
						break;
				}
			}

		}
	}

	public boolean checkServerRequestDate() {
		String firstDate = pref.getServerRequestDate();
		String secondDate = HmDateUtil.getToDay();
		// A stored "0" counts as no request yet, so a request is due.
		if (firstDate.equals("0")) {
			return true;
		} else {
			// Only a positive day difference from the stored date to today makes a request due; a
			// difference of zero or less returns false.
			long diffDays = HmDateUtil.doDiffOfDate(firstDate, secondDate);
			LogHelper.getInstance().logDebug("TST", "diffDays = " + diffDays);
			if (diffDays > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
	private void stopSosAnimation() {
	}

	private class ChangeLanguageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
				// Finishing is how the screen reacts to a locale change, because langCodeStr and
				// the page order are fixed once in onCreate and would not follow the new locale.
				finish();
			}
		}
	}
}
