/*
 * Provides the shared screen frame for subclass activities: a locked drawer with a menu list, a
 * top bar with title, back, menu, roadside-assistance and prayer buttons, a five-button bottom bar
 * with a push badge, and helpers for progress and alert dialogs. onCreate attaches the menu
 * fragment and registers a receiver that finishes the screen on a locale change or logout and
 * refreshes the badge on push broadcasts; onDestroy unregisters it. Subclasses call setContentView
 * or setDefaultContentView, which inflate activity_base, wrap their layout and bind the view
 * fields that onStart and onResume then use. Until user setup is done, the static page flag and
 * pref.userSettingCheck() decide where bottom-bar, back-button and system-back navigation go.
 */
package com.welvara.autolink.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.material.navigation.NavigationView;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.activity.IndDealerNetworkMapActivity;
import com.welvara.autolink.ui.differentiatedmenu.QIBLAMainActivity;
import com.welvara.autolink.ui.login.activity.PolicyAgreeSgActivity;
import com.welvara.autolink.ui.login.activity.PolicyAgreeTextActivity;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.menu.event.ClearHistoryMenuEvent;
import com.welvara.autolink.ui.menu.fragment.BottomMenuFragment;
import com.welvara.autolink.ui.menu.fragment.MenuListFragment;
import com.welvara.autolink.ui.parking.activity.ParkingManagementActivity;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.activity.IndPOIActivity;
import com.welvara.autolink.ui.poi.activity.POIActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgListActivity;
import com.welvara.autolink.ui.rsa.activity.RsaActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;

/**
 * Acts as the click listener for every bottom-bar and top-bar button it binds, so a single onClick
 * dispatches on the view id.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

	//페이지 이동 플래그
	//첫페이지 - first
	//설정 페이지 - setting
	//그 외 - etc
	public static String page = "";

	/**
	 * Application context captured in onCreate; initUiData uses it for drawables and setLayout
	 * uses it for sizing.
	 */
	private Context mContext;	
	/**
	 * Created in onCreate. Its userSettingCheck() and getSalat() values decide which buttons are
	 * clickable or visible and where navigation leads.
	 */
	private RbPreference pref;


	public FrameLayout toolLL;
	protected ImageButton tool01, tool02, tool03, tool04, tool05;
	protected ImageButton mBtnRamadan;
	protected ImageView wing;
	protected ImageView back;
	protected ImageView sosImageView;
	/**
	 * Read in setContentView to style the bottom bar. A value of 0 greys out and disables tools 2
	 * to 5 and may lock the menu button. Any other value, including the default 2, paints all
	 * tools black, and 1 also sets the badge background. Subclasses change it before
	 * setContentView for it to take effect.
	 */
	protected int pageGb = 2;


	/**
	 * Bound in initUi to the slot of tool 4 in target countries and of tool 3 elsewhere, which is
	 * where the push-message button sits in each layout.
	 */
	protected LinearLayout pushBadge;
	protected TextView pushCount;


	private TextView Nav_Title;

	private TextView Nav_Title_Sub;

	private ProgressDialog progressDialog;

	private DrawerLayout drawerLayout;

	protected FrameLayout mActivityLayout;
	protected View mFullLayout;

	protected View mRamadanLineRight;
	protected View mRamadanLineLeft;

	/**
	 * Broadcast action that makes every BaseActivity still registered finish through the shared
	 * receiver.
	 */
	public static final String LOGOUT_ACTION = "com.welvara.autolink.LOGOUT_ACTION";

	/**
	 * Uses the runtime subclass name, so log lines show the concrete screen.
	 */
	private String BASE_TAG = this.getClass().getSimpleName();

	/**
	 * Simple mode 유무 변수
	 */
	protected boolean isSimpleMode = false;

	/**
	 * Intent extra set to true on screens launched from the bottom bar or the top bar.
	 */
	public static final String IS_CALLED = "isCalled";

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		LogHelper.getInstance().logInfo(BASE_TAG, "[onCreate]");
		mContext = getApplicationContext();
		pref = new RbPreference(getApplication());

		// Keeps the display on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The target container lives in activity_base, which is attached only in setContentView;
		// commit() schedules the transaction rather than running it at once.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.fl_menu_list, MenuListFragment.newInstance(this))
				.commit();

		// On API 26 and above, the flags overload is reached through ApiModelHelper; older
		// releases use the two-argument registerReceiver.
		if(Build.VERSION.SDK_INT >= 26) {
			ApiModelHelper.registerReceiver(this, receiver, appExit(), Context.RECEIVER_EXPORTED);
		}else {
			registerReceiver(receiver, appExit());
		}
	}

	/**
	 * Builds a new filter for the three actions the shared receiver handles: locale change, push
	 * message and logout.
	 */
	private static IntentFilter appExit() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		filter.addAction("com.welvara.autolink.PUSH_MESSAGE_ACTION");
		filter.addAction(LOGOUT_ACTION);
		return filter;
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Handles only the actions from appExit(); a null intent or any other action does nothing.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
				// 언어 변경 시 화면 종료
				finish();
			} else if(intent != null && "com.welvara.autolink.PUSH_MESSAGE_ACTION".equals(intent.getAction())) {
				// Reloads the unread count from the local database and redraws the badge.
				updatePushMessageCount();
			} else if (intent != null && LOGOUT_ACTION.equals(intent.getAction())) {
				//logout
				finish();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

		updatePushMessageCount();
	}

	protected void updatePushMessageCount() {
		// pushMsgCnt pads small counts with spaces, so the text is trimmed before parsing, for
		// example "  7" becomes 7. The badge then shows the untrimmed text. A count of 0, which is
		// also what pushMsgCnt reports when the read fails, hides the badge. This needs pushCount
		// and pushBadge to have been bound by initUi.
		int pCount = Integer.parseInt(pushMsgCnt().trim());
		if (pCount > 0) {
			pushCount.setText(pushMsgCnt());
			pushBadge.setVisibility(View.VISIBLE);
			pushCount.setVisibility(View.VISIBLE);
		} else {
			pushCount.setText("");
			pushBadge.setVisibility(View.GONE);
			pushCount.setVisibility(View.GONE);
		}
	}

	// Creates basic layout of the base view.
	private void initUi() {

		// Inflates activity_base without a parent; setContentView later makes it the window
		// content. Every view field below comes from this tree, so a second call rebinds all of
		// them to a new layout.
		mFullLayout = getLayoutInflater().inflate(R.layout.activity_base, null);

		// base_frame is the parent that setContentView inflates the subclass layout into.
		mActivityLayout = mFullLayout.findViewById(R.id.base_frame);
		mToolbarFrame = mFullLayout.findViewById(R.id.toolbar_frame);
		toolLL = mFullLayout.findViewById(R.id.fl_bottom_menu);
		
		tool01 = mFullLayout.findViewById(R.id.tool_01);
		tool02 = mFullLayout.findViewById(R.id.tool_02);
		tool03 = mFullLayout.findViewById(R.id.tool_03);
		tool04 = mFullLayout.findViewById(R.id.tool_04);
		tool05 = mFullLayout.findViewById(R.id.tool_05);

		wing = mFullLayout.findViewById(R.id.nav_wing);
		back = mFullLayout.findViewById(R.id.nav_back);
		sosImageView = mFullLayout.findViewById(R.id.nav_sos_img);
		mBtnRamadan = mFullLayout.findViewById(R.id.nav_ramadan);
		mRamadanLineRight = mFullLayout.findViewById(R.id.nav_line_ramadan_right);
		mRamadanLineLeft = mFullLayout.findViewById(R.id.nav_line_ramadan_left);

		Nav_Title = mFullLayout.findViewById(R.id.nav_title);
		Nav_Title_Sub = mFullLayout.findViewById(R.id.nav_title_sub);

		drawerLayout = (DrawerLayout)mFullLayout.findViewById(R.id.drawer_layout);
		
		// Swiping cannot open the drawer; it opens only through the menu button in onClick.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		NavigationView navigationView = (NavigationView) mFullLayout.findViewById(R.id.nav_view);

		// 네비뷰(좌측 메뉴) 가로 길이를 화면 전체 가로 길이로 조정
		Point sizePoint = new Point();
		// Makes the drawer as wide as the display, for example a 1080-pixel-wide screen gives a
		// 1080-pixel drawer.
		getWindowManager().getDefaultDisplay().getSize(sizePoint);
		ViewGroup.LayoutParams params = navigationView.getLayoutParams();
		params.width = sizePoint.x;

		// Target countries swap in different icons for tools 3 and 4, with India getting its own
		// tool 3 icon, and put the badge on tool 4; elsewhere the badge sits on tool 3.
		if (AppLocationManager.getInstance().isTargetCountry()) {
			if (LocaleUtil.isIndia()) {
				tool03.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.bottom_03_au_selector));
			} else {
				tool03.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.bottom_03_selector));
			}
			tool04.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.bottom_04_selector));

			pushCount = (TextView) mFullLayout.findViewById(R.id.tool_badge_count_04);
			pushBadge = (LinearLayout) mFullLayout.findViewById(R.id.tool_badge_04);
		} else {
			pushCount = (TextView) mFullLayout.findViewById(R.id.tool_badge_count_03);
			pushBadge = (LinearLayout) mFullLayout.findViewById(R.id.tool_badge_03);
		}
	}

	/**
	 * Wires the listeners and sets visibility that depends on the preferences; it relies on views
	 * that initUi has already bound.
	 */
	private void initUiData() {

		tool01.setOnClickListener(this);
		tool02.setOnClickListener(this);
		tool03.setOnClickListener(this);
		tool04.setOnClickListener(this);
		tool05.setOnClickListener(this);

		wing.setOnClickListener(this);
		sosImageView.setOnClickListener(this);
		mBtnRamadan.setOnClickListener(this);

		mRamadanLineRight.setVisibility(View.VISIBLE);
		mRamadanLineLeft.setVisibility(View.GONE);
		sosImageView.setVisibility(View.VISIBLE);

		// Before user setup, the roadside-assistance icon shows its disabled image and stops
		// taking clicks. The prayer-button visibility set in this branch is then replaced by the
		// getSalat() check below, which has the last word.
		if(!pref.userSettingCheck()) {
			sosImageView.setImageDrawable(ContextCompat.getDrawable(mContext, AppLocationManager.getInstance().isTargetCountry() ? R.drawable.title_rsa_dis : R.drawable.icon_rsa_selector));
			sosImageView.setClickable(false);
			mBtnRamadan.setVisibility(View.GONE);
		}
		else {
			sosImageView.setImageDrawable(ContextCompat.getDrawable(mContext, AppLocationManager.getInstance().isTargetCountry() ? R.drawable.title_rsa : R.drawable.icon_rsa_selector));
			sosImageView.setClickable(true);
			mBtnRamadan.setVisibility(View.VISIBLE);
		}
		if(pref.getSalat()){
			mBtnRamadan.setVisibility(View.VISIBLE);
			mRamadanLineLeft.setVisibility(View.VISIBLE);
		}else{
			mBtnRamadan.setVisibility(View.GONE);
			mRamadanLineLeft.setVisibility(View.GONE);
		}
		// Makes all tools clickable before getBottomBar applies pageGb, so only a pageGb of 0
		// leaves tools 2 to 5 disabled.
		resetViewClickable();
		getBottomBar(pageGb);

		// Fills the bottom container with a fragment built for the same pageGb.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_bottom_menu, BottomMenuFragment.newInstance(this, pageGb))
				.commit();
	}

	private void resetViewClickable() {
		tool01.setClickable(true);
		tool02.setClickable(true);
		tool03.setClickable(true);
		tool04.setClickable(true);
		tool05.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		// Branches that open a screen themselves (web view, dealer map, place, external app,
		// drawer) leave myIntent null. Branches that build myIntent fall through to the shared
		// launch at the end. A break with myIntent still null, such as a button blocked before
		// setup, does nothing.
		Intent myIntent = null;

		switch (v.getId()) {
		// The home tool returns early. After setup it only closes this screen. Before setup, the
		// page flag opens the policy-agreement or first-setting screen and closes this one, and
		// any other page value just closes it.
		case R.id.tool_01:
			if(pref.userSettingCheck()) {
				this.finish();
			}
			else {
				// 사용자 설정 전에는 page 값에 따라 첫 페이지 또는 설정 페이지로 이동
				if ("first".equals(page)) {
					if (LocaleUtil.isIndia() || LocaleUtil.isPanama()) {
						myIntent = new Intent(this, PolicyAgreeTextActivity.class);
					} else {
						myIntent = new Intent(this, PolicyAgreeSgActivity.class);
					}
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(myIntent);
					finish();

				} else if ("setting".equals(page)) {
					myIntent = new Intent(this, SettingFirstActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(myIntent);
					finish();
				} else {
					this.finish();
				}
			}

			return;
		case R.id.tool_02:
			// Dealer-network or place screens open only after user setup; in target countries
			// India uses its own dealer map.
			if(!pref.userSettingCheck()){
				break;
			}

			if (AppLocationManager.getInstance().isTargetCountry()) {
				if (LocaleUtil.isIndia()) {
					IndDealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext());
				} else {
					DealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext());
				}
			} else {
				PlaceActivity.sendPlaceActivity(getApplicationContext());
			}
			myIntent = null;
			break;
		case R.id.tool_03:
			// In target countries tool 3 opens a home page chosen by locale, and Panama opens an
			// external app instead. Elsewhere tool 3 opens the push message list, and only after
			// setup.
			if (AppLocationManager.getInstance().isTargetCountry()) {
				if (LocaleUtil.isIndia()) {
					AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), "Carbrand Home", "https://www.carbrand.example/in/en", WebViewType.WEB_VIEW_HOME);
				} else if(LocaleUtil.isSingapore()) {
					AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(this.getApplicationContext(), "autolink_r_menu/menu_hyundai_home"), "https://www.carbrand.example/sg/#/main", WebViewType.WEB_VIEW_HOME);
				} else if (LocaleUtil.isPanama()) {
					// 파나마 딜러 앱 연결
					this.linkPanamaApp();
				} else {
					AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(this.getApplicationContext(), "autolink_r_menu/menu_hyundai_home"), LoginNetwork.getWebLoginUrl(), WebViewType.WEB_VIEW_HOME);
				}
				myIntent = null;
			} else {
				if(!pref.userSettingCheck()){ // user setting이 되어있는지에 따라서 push 메세지 화면으로 포커스 가는거 막음
					break;
				}
				myIntent = new Intent(getApplicationContext(), PushMsgListActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				myIntent.putExtra(IS_CALLED, true);
			}
			break;
		case R.id.tool_04:
			// Tool 4 swaps roles with tool 3. In target countries it opens push messages after
			// setup; elsewhere it opens parking management with no setup check.
			if (AppLocationManager.getInstance().isTargetCountry()) {
				if(!pref.userSettingCheck()){ // user setting이 되어있는지에 따라서 push 메세지 화면으로 포커스 가는거 막음
					break;
				}
				myIntent = new Intent(getApplicationContext(), PushMsgListActivity.class);
				myIntent.putExtra(IS_CALLED, true);
			} else {
				myIntent = new Intent(getApplicationContext(), ParkingManagementActivity.class);
				myIntent.putExtra(IS_CALLED, true);
			}
			break;
		case R.id.tool_05:
			// The POI screen opens whether or not setup is done; India has its own POI activity.
			if (LocaleUtil.isIndia()) {
				myIntent = new Intent(this.getApplicationContext(), IndPOIActivity.class);
			} else {
				myIntent = new Intent(this.getApplicationContext(), POIActivity.class);
			}
			myIntent.putExtra(IS_CALLED, true);
			break;
		case R.id.nav_wing:
			// Opens the start-side drawer and posts ClearHistoryMenuEvent on the shared bus for
			// its subscribers.
			drawerLayout.openDrawer(Gravity.START);
			BusProvider.getInstance().post(new ClearHistoryMenuEvent());
			break;
		case R.id.nav_sos_img:
			// Roadside assistance needs user setup. Panama shows it as a web page, and literal
			// backslash-n sequences in its title string are turned into line breaks.
			if(!pref.userSettingCheck()) {
				break;
			}
			if (LocaleUtil.isPanama()) {
				String strTitle = MultiLanguageUtil.getMultiLanguage(this.getApplicationContext(), "autolink_r_configuration/rsa");
				strTitle = strTitle.replace("\\n", "\n");
				AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), strTitle, "https://www.carbrand.example/pa/es/TallerPa/Taller", WebViewType.WEB_VIEW_RSA);
			} else {
				myIntent = new Intent(getApplicationContext(), RsaActivity.class);
			}
			break;
		case R.id.nav_ramadan:
			if(!pref.userSettingCheck()) {
				break;
			}
			myIntent = new Intent(getApplicationContext(), QIBLAMainActivity.class);
			break;

		}
		// Shared launch for the intents built above; CLEAR_TOP finishes any activities above an
		// existing instance of the target in the task.
		if (myIntent != null) {
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(myIntent);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Order matters here. initUi binds mActivityLayout, which is the parent for the subclass
		// inflate, and initUiData needs every bound view, so it runs only after the frame is
		// installed.
		initUi();
		getLayoutInflater().inflate(layoutResID, mActivityLayout, true);
		super.setContentView(mFullLayout);
		initUiData();
		// 홈 화면에서 사용자 설정 전에는 메뉴 버튼 비활성화
		if( pageGb==0 && !pref.userSettingCheck() ) {
			// On the home page (pageGb 0), the menu button is dimmed to half alpha and made
			// unclickable until user setup is done.
			wing.setClickable(false);
			wing.setAlpha(0.5f);
		}
		// 홈 화면에서 자동 로그인이 아니면 인도, 싱가포르, 파나마를 제외하고 메뉴 버튼 비활성화
		if( pageGb==0 && !LoginManager.getInstance().isAutoLogin() ){
			// On the home page without auto login, the menu button is also locked, except for
			// India, Singapore and Panama.
			if(!LocaleUtil.isIndia() && !LocaleUtil.isSingapore() && !LocaleUtil.isPanama()) {
				wing.setClickable(false);
				wing.setAlpha(0.5f);
			}
		}
	}

	/**
	 * Installs the same frame with no subclass layout, so base_frame stays empty and the home-page
	 * menu-button locks from setContentView are not applied.
	 */
	public void setDefaultContentView(){
		initUi();
		super.setContentView(mFullLayout);
		initUiData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so prayer mode and simple mode changed elsewhere show up on return.
		// In prayer mode the title is hidden in favor of the prayer button. This uses views bound
		// in setContentView.
		setLayout(Nav_Title);

		if(pref.getSalat()){
			Nav_Title.setVisibility(View.GONE);
			mBtnRamadan.setVisibility(View.VISIBLE);
			mRamadanLineLeft.setVisibility(View.VISIBLE);
		}else{
			Nav_Title.setVisibility(View.VISIBLE);
			mBtnRamadan.setVisibility(View.GONE);
			mRamadanLineLeft.setVisibility(View.GONE);
		}

		updatePushMessageCount();
	}

	/**
	 * In simple mode the text goes to the secondary title view instead of the main one.
	 * isSimpleMode is set by setSimpleMode, so call order decides which view gets the text.
	 */
	protected void setNaviTitle(String title) {

		if (isSimpleMode == false){

			Nav_Title.setVisibility(View.VISIBLE);
			Nav_Title_Sub.setVisibility(View.GONE);
			Nav_Title.setText(title);
		
		}
		else {
			Nav_Title.setVisibility(View.GONE);
			Nav_Title_Sub.setVisibility(View.VISIBLE);
			Nav_Title_Sub.setText(title);
		}
		
	}

	protected void setNavTitleVisible(boolean flag) {
		if (flag)
			Nav_Title.setVisibility(View.VISIBLE);
		else 
			Nav_Title.setVisibility(View.GONE);
	}
	
	/**
	 * Only pageGb 1 has any effect, greying tool 4 and making it unclickable; other values change
	 * nothing and never re-enable a tool.
	 */
	protected void setAllMenuClick(int pageGb) {
		// pageGb가 1이면 tool04 버튼 비활성화
		if (pageGb == 1) {
			tool04.setColorFilter(Color.argb(255, 166, 166, 166));
			tool04.setClickable(false);
		}
	}

	/**
	 * Only pageGb 0 disables tools; 1 and any other value just paint all tools black, and 1 also
	 * sets the badge background. Nothing here restores clickability, so initUiData calls
	 * resetViewClickable first.
	 */
	protected void getBottomBar(int pageGb) {
		Log.v("asdf", "getBottomBar -- pageGb: " + pageGb);
		if (pageGb == 0) {

			tool01.setColorFilter(Color.argb(255, 0, 0, 0));
			tool02.setColorFilter(Color.argb(255, 166, 166, 166));
			tool03.setColorFilter(Color.argb(255, 166, 166, 166));
			tool04.setColorFilter(Color.argb(255, 166, 166, 166));
			tool05.setColorFilter(Color.argb(255, 166, 166, 166));

			tool02.setClickable(false);
			tool03.setClickable(false);
			tool04.setClickable(false);
			tool05.setClickable(false);

		} else if (pageGb == 1) {

			pushBadge.setBackgroundResource(R.drawable.push_bg);

			tool01.setColorFilter(Color.argb(255, 0, 0, 0));
			tool02.setColorFilter(Color.argb(255, 0, 0, 0));
			tool03.setColorFilter(Color.argb(255, 0, 0, 0));
			tool04.setColorFilter(Color.argb(255, 0, 0, 0));
			tool05.setColorFilter(Color.argb(255, 0, 0, 0));

		} else {

			tool01.setColorFilter(Color.argb(255, 0, 0, 0));
			tool02.setColorFilter(Color.argb(255, 0, 0, 0));
			tool03.setColorFilter(Color.argb(255, 0, 0, 0));
			tool04.setColorFilter(Color.argb(255, 0, 0, 0));
			tool05.setColorFilter(Color.argb(255, 0, 0, 0));

		}

	}
	
	
	/**
	 * Applies a highlight tint to a button; setDefaultColorFilter puts back the plain black tint.
	 */
	protected void setColorFilter(ImageButton ImgBtn) {
		ImgBtn.setColorFilter(Color.argb(255, 0, 171, 209));
	}
	
	protected void setDefaultColorFilter(ImageButton ImgBtn) {
		ImgBtn.setColorFilter(Color.argb(255, 0, 0, 0));
	}
	

	protected void onSimpleMode(boolean flag) {
		
	}

	/**
	 * Opens dcs.sqlite under the DCS root path on each call, reads the count, and closes the
	 * handler when one was opened. A null handler or any exception from the read gives 0. Counts
	 * below 10 get two leading spaces, for example 3 becomes "  3" while 12 stays "12".
	 */
	public String pushMsgCnt() {
		String MsgCnt = "";
		
		int count = 0;

		LogHelper.getInstance().logDebug("AutoLink", "get msg count, context : " + getApplicationContext());
		String gdbPath = DcsConst.getDcsRootPath(this.getApplicationContext()) + "/dvci/DB/localdb/dcs.sqlite";

		HmDBHandler dbHandler = HmDBHandler.open(getApplication(), gdbPath);
		
		try {
			count = dbHandler.getPushMsgReadCnt();
			
		} catch (Exception e) {
			count = 0;
		} finally {
			if(dbHandler != null){ 
				dbHandler.close();
			}
		} 
		
		if(count < 10) 
			MsgCnt = "  " + String.valueOf(count);
		else 
			MsgCnt = String.valueOf(count);	  
			
		return MsgCnt;
	}

	private void setLayout(View targetView){
		ViewGroup.LayoutParams lp = targetView.getLayoutParams();
		// The title fills the bar in simple mode; otherwise its width is whatever
		// UISize.GetTextSize returns for 500.
		lp.width = (isSimpleMode ? ViewGroup.LayoutParams.MATCH_PARENT : UISize.GetTextSize(mContext, 500));
		targetView.setLayoutParams(lp);
	}


	public void closeDrawerLayout() {
		drawerLayout.closeDrawers();
	}

	/**
	 * Checks only the start-side drawer, the one onClick opens.
	 */
	public boolean isOpenDrawerLayout() {
		return drawerLayout.isDrawerOpen(Gravity.START);
	}

	/**
	 * Bound in initUi and hidden by setSimpleMode.
	 */
	public LinearLayout mToolbarFrame;

	/**
	 * Switches to a reduced header: hides the toolbar frame, the right layout and the menu button,
	 * and can show a back button routed through clickBackButton. It needs the content view to be
	 * set already. The isSimpleMode flag it sets is read later by setNaviTitle and by setLayout in
	 * onStart.
	 */
	protected void setSimpleMode(boolean backBtn) {
		isSimpleMode = true;
		
		mToolbarFrame.setVisibility(View.GONE);
		findViewById(R.id.right_layout).setVisibility(View.GONE);
		wing.setVisibility(View.GONE);
		
		if (backBtn) {
			//using back button
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickBackButton();
				}
			});
		} else {
			back.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes like the home tool before setup, but does so whatever the setup state. The page flag
	 * "first" opens a policy-agreement screen chosen by locale, "setting" opens the first setting
	 * screen, and both close this one; any other value just closes.
	 */
	private void clickBackButton() {
		Intent intent = null;

		if ("first".equals(page)) {
			if(LocaleUtil.isIndia() || LocaleUtil.isPanama()){
				intent = new Intent(this, PolicyAgreeTextActivity.class);
			} else {
				intent = new Intent(this, PolicyAgreeSgActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();

		} else if ("setting".equals(page)) {
			intent = new Intent(this, SettingFirstActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			this.finish();
		}
	}

	private void linkPanamaApp() {
		// Asks the package manager for a launch intent of a fixed external app. A null result
		// means it is not installed, and a market: URI opens its store page instead.
		Intent intent = this.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.petroautos.sucursalvirtual");
		LogHelper.getInstance().logDebug("AutoLink", "call dealer app : " + intent);

		if (intent == null) {
			//Create the intent to open the application in the play store
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.petroautos.sucursalvirtual"));
			this.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Before user setup, the page flag sends the back key to the policy-agreement or
		// first-setting screen. Otherwise an open start drawer is closed first, and only the next
		// press reaches the default back behavior.
		if(!pref.userSettingCheck()) {
			if ("first".equals(page)) {
				Intent intent = null;
				if (LocaleUtil.isIndia() || LocaleUtil.isPanama()) {
					intent = new Intent(this, PolicyAgreeTextActivity.class);
				} else {
					intent = new Intent(this, PolicyAgreeSgActivity.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();

			} else if ("setting".equals(page)) {
				Intent intent = new Intent(this, SettingFirstActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			} else {
				if (isOpenDrawerLayout()) {
					closeDrawerLayout();
				} else {
					super.onBackPressed();
				}
			}
		} else {
			if (isOpenDrawerLayout()) {
				closeDrawerLayout();
			} else {
				super.onBackPressed();
			}
		}
	}

	protected void showProgressDialog(boolean show) {
		// Skips a finishing activity so no dialog is shown on a window being torn down.
		if(isFinishing()) {
			return;
		}

		// Created once, non-cancelable, with a localized wait message, then reused for every show
		// and hide.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this, R.style.progress_style);
			progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(this.getApplicationContext(), "autolink_r_vehicle_management/common_wait"));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}

		if(show) {
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * 확인(ok)버튼이 있는 Alert Dialog 노출
	 * @param message
	 */
	public void showOkAlertDialog(String message) {
		// The default listener only dismisses the dialog.
		showOkAlertDialog(message, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 확인(ok)버튼이 있는 Alert Dialog 노출
	 * @param message
	 * @param listener
	 */
	public void showOkAlertDialog(String message,
								  DialogInterface.OnClickListener listener) {
		// Uses the localized OK label as the single button.
		showAlertDialog(message, MultiLanguageUtil.getMultiLanguage(this.getApplicationContext(), "autolink_r_configuration/common_ok"), listener);
	}

	public void showAlertDialog(String message, String btnName,
								  DialogInterface.OnClickListener listener) {
		// The single button goes in the negative slot. All these dialogs are non-cancelable, so
		// back or an outside touch does not close them and only a button does.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setNegativeButton(btnName, listener)
				.setCancelable(false).show();
	}

	public void showAlertDialog(String title, String message, String btnName,
								  DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(btnName, listener)
				.setCancelable(false).show();
	}

	/**
	 * 확인(ok)버튼과 cancel 버튼이 있는 Alert Dialog 노출
	 * @param message
	 * @param positiveName
	 * @param positiveListener
	 * @param negativeName
	 * @param negativeListener
	 */
	public void showAlertDialog(String message, String positiveName,
								  DialogInterface.OnClickListener positiveListener, String negativeName, DialogInterface.OnClickListener negativeListener) {
		// Two-button form: the positive and negative labels and listeners are passed straight to
		// the builder.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(positiveName, positiveListener)
				.setNegativeButton(negativeName, negativeListener)
				.setCancelable(false).show();
	}

	public void showAlertDialog(String title, String message, String positiveName,
								  DialogInterface.OnClickListener positiveListener, String negativeName, DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveName, positiveListener)
				.setNegativeButton(negativeName, negativeListener)
				.setCancelable(false).show();
	}
}
