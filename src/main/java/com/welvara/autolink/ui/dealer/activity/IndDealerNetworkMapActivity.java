/*
 * Shows a dealer network either as a map fragment or as a tab list fragment, and fills both with
 * nearest-dealer results fetched through IndDealerNetworkManager. The device location comes from
 * Google location services, with GPSUtils as the fallback. Each result set is kept in
 * resultDealerItems with distances converted, then posted on the Otto bus as map, distance and
 * alphabet events. Fragments ask for data by posting Get events; the activity answers from the
 * kept results or starts a fetch. Selection events from the fragments set selectedDealerItem, and
 * the select button then either saves the dealer and finishes, or places a call.
 */
package com.welvara.autolink.ui.dealer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.dialog.IndDealerNetworkDetailDialogFragment;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkAlphabetEvent;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.IndSaveDealerEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerNetworkAlphabetEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.IndSendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.event.SendMoveLocationEvent;
import com.welvara.autolink.ui.dealer.frgment.DealerNetworkMapFragment;
import com.welvara.autolink.ui.dealer.frgment.DealerNetworkTabFragment;
import com.welvara.autolink.ui.dealer.frgment.IndDealerNetworkMapFragment;
import com.welvara.autolink.ui.dealer.frgment.IndDealerNetworkTabFragment;
import com.welvara.autolink.ui.dealer.model.IndDealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerResponse;
import com.welvara.autolink.ui.dealer.network.IndDealerNetworkManager;
import com.welvara.autolink.ui.diagnosis.manager.DiagnosisManager;
import com.welvara.autolink.ui.place.dialog.DealerDetailDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.SoftKeyboard;
import com.welvara.autolink.utils.ToastUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndDealerNetworkMapActivity extends BaseActivity{

	private IndDealerNetworkMapFragment mapFragment;

	/**
	 * Filled asynchronously by getDealerDetailInfo, used cars from the "3" request and sales from
	 * the "1" request, as the log labels show; static, so they stay null until a response arrives
	 * and persist across activity instances.
	 */
	public static List<IndDealerNetworkModel> usedCarList;
	public static List<IndDealerNetworkModel> salesList;

	private IndDealerNetworkTabFragment listFragment;

	public static final String EXTRA_SELECT_DEALER = "dealer_select";
	public static final String EXTRA_CITY_ID = "city_id";

	private EditText mSearchEdit;
	/**
	 * Read from the intent in initData; when true the select button posts IndSaveDealerEvent and
	 * finishes, otherwise it calls the dealer's number.
	 */
	private boolean isSelectMode;

	private ImageButton mCategoryImgBtn;
	private ImageButton btnSearchImgBtn;

	/**
	 * Toggled by the category button: true means the list fragment is shown, false the map
	 * fragment; reset to false in initData before any click.
	 */
	private Boolean checkSelect;

	/**
	 * Null until the first non-empty response; the Get event handlers use this null check to
	 * decide between reposting kept results and fetching.
	 */
	private List<NearestDealerModel> dealerItems;
	/**
	 * The list actually posted to the fragments; its distances have already been converted to
	 * kilometres.
	 */
	private List<NearestDealerModel> resultDealerItems;
	private NearestDealerModel selectedDealerItem;
	/**
	 * Last submitted query; sendMoveLocationEvent checks it to know whether search results are on
	 * screen.
	 */
	private String searchKeyword;

	private RbPreference rbPreference;


	private SoftKeyboard softKeyboard;
	private RelativeLayout searchLayout;

	/**
	 * Defaults to browse mode, so the select button places a call instead of saving a dealer.
	 */
	public static void sendDealerNetworkActivity(Context context) {

		sendDealerNetworkActivity(context, false);
	}

	public static void sendDealerNetworkActivity(Context context, boolean isSelectMode) {

		sendDealerNetworkActivity(context, "", isSelectMode);
	}

	public static void sendDealerNetworkActivity(Context context, String cityId, boolean isSelectMode) {

		Intent intent = new Intent(context,	IndDealerNetworkMapActivity.class);
		intent.putExtra(EXTRA_SELECT_DEALER, isSelectMode);
		intent.putExtra(EXTRA_CITY_ID, cityId);
		// NEW_TASK lets callers start this screen from a non-Activity context such as the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		rbPreference = new RbPreference(getApplicationContext());

		if (rbPreference.userSettingCheck() == false) {
			pageGb = 0;
		}

		setContentView(R.layout.activity_dealer_network);
		// Registered before the fragments are attached in initUi, so this activity can answer the
		// fragments' Get events.
		BusProvider.getInstance().register(this);

		setNaviTitle(getResources().getString(R.string.avn_title_dealer_network_str));

		getDealerDetailInfo();

		// Order matters: initUi switches to mapFragment, which initData creates, and
		// keyboardHidden needs mSearchEdit, which initUi finds.
		initData();
		initUi();
		initUiEvent();
		keyboardHidden();
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_place);
		searchLayout = (RelativeLayout)findViewById(R.id.place_top_area);
		searchLayout.setOnClickListener(this);
		softKeyboard = new SoftKeyboard(rootLayout,(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
		// The search bar is hidden while the keyboard is up for some other field, and shown again
		// when the keyboard hides; the callbacks hop to the UI thread before touching views.
		softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
			@Override
			public void onSoftKeyboardHide() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						searchLayout.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onSoftKeyboardShow() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Keeps the search bar visible while the user is typing in the search box
						// itself.
						if(mSearchEdit.isFocused() == false){
							searchLayout.setVisibility(View.GONE);
						}
					}
				});
			}
		});
		keyboardHidden();

		if (isSelectMode == false) {
			setColorFilter(tool02);
		}

	}

	/**
	 * Two independent requests whose responses may arrive in either order; on error only a log
	 * line is written, and the static list keeps its previous value, which is null on first use.
	 */
	private void getDealerDetailInfo() {

		IndDealerNetworkManager.getDealerLocationRequest("3",
				new Response.Listener<NearestDealerResponse>() {

					@Override
					public void onResponse(NearestDealerResponse response) {
						usedCarList = response.getListDealers();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("IndDealerNetworkMap", "CATEGORY_ID_USED_CAR volley error : " + error.getMessage());
					}
				});

		IndDealerNetworkManager.getDealerLocationRequest("1",
				new Response.Listener<NearestDealerResponse>() {

					@Override
					public void onResponse(NearestDealerResponse response) {
						salesList = response.getListDealers();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("IndDealerNetworkMap", "CATEGORY_ID_SALES volley error : " + error.getMessage());
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		keyboardHidden();
	}

	@Override
	protected void onDestroy() {
		// Clears the temporary dealer code that selectedDealerEvent stores for each selection.
		PrefDealerInfoUtil.setPrefDealerCodeTemp(getApplicationContext(), "");
		softKeyboard.unRegisterSoftKeyboardCallback();
		// Unregistering stops Otto from delivering events to this destroyed activity.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of popping the fragment back stack that switchFragment adds
		// to.
		finish();
	}

	private void initData() {
		checkSelect = false;
		if (getIntent() != null) {
			isSelectMode = getIntent().getBooleanExtra(EXTRA_SELECT_DEALER, false);
		}

		mapFragment = new IndDealerNetworkMapFragment();
		mapFragment.setSelectMode(isSelectMode);
		// Does nothing until a dealer has been selected; with an empty phone number an alert is
		// shown instead of calling.
		mapFragment.setOnSelectBtnClickListener(new DealerNetworkMapFragment.OnSelectBtnClickListener() {

			@Override
			public void onBtnClick() {
				if (selectedDealerItem != null) {
					if (isSelectMode) {
						BusProvider.getInstance().post(new IndSaveDealerEvent(selectedDealerItem));
						finish();
					} else {
						if (!TextUtils.isEmpty(selectedDealerItem.getCallNumber()))
						    CallServiceUtil.selectCall(getApplication(), selectedDealerItem.getCallNumber());
						else
						   showAlertDialog(DiagnosisManager.DEALER_PHONE_NUMBER_NOT_AVAILABLE, "Ok", null);
					}
				}
			}
		});

		listFragment = new IndDealerNetworkTabFragment();
		listFragment.setSelectMode(isSelectMode);
		// Same behaviour as the map fragment's button, so either view acts on the same
		// selectedDealerItem.
		listFragment.setOnSelectBtnClickListener(new DealerNetworkTabFragment.OnTabSelectBtnClickListener() {
			@Override
			public void onBtnClick() {
				if (selectedDealerItem != null) {
					if (isSelectMode) {
						BusProvider.getInstance().post(new IndSaveDealerEvent(selectedDealerItem));
						finish();
					} else {
						if (!TextUtils.isEmpty(selectedDealerItem.getCallNumber()))
							CallServiceUtil.selectCall(getApplication(), selectedDealerItem.getCallNumber());
						else
						   showAlertDialog(DiagnosisManager.DEALER_PHONE_NUMBER_NOT_AVAILABLE, "Ok", null);
					}
				}
			}
		});
		// Created once here because the response handlers clear and refill it rather than replace
		// it.
		resultDealerItems = new ArrayList<NearestDealerModel>();
	}

	private void initUi() {

		mCategoryImgBtn = (ImageButton)findViewById(R.id.place_category_btn);
		mSearchEdit = (EditText)findViewById(R.id.place_search_edit);
		btnSearchImgBtn = (ImageButton)findViewById(R.id.place_search_btn);
		// Starts on the map view; if GPS is off, switchFragment shows the settings alert and no
		// fragment is attached.
		switchFragment(mapFragment);

	}

	private void initUiEvent() {

		mSearchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					// An empty query is ignored here; returning false lets the editor handle the
					// action normally.
					if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
						searchDealer(mSearchEdit.getText().toString());
						keyboardHidden();
						return true;

					}
				}
				return false;
			}
		});

		btnSearchImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Unlike the keyboard search action, the button searches even when the text is
				// empty.
				searchDealer(mSearchEdit.getText().toString());
				keyboardHidden();
			}
		});

		mCategoryImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				checkSelect = !checkSelect;
				mCategoryImgBtn.setSelected(checkSelect);

				if (checkSelect == true) // 카테고리 선택시
				{
					// The visible fragment is removed before the other replaces it in the same
					// container.
					removeFragmet(mapFragment);
					switchFragment(listFragment);
				} else { // 카테고리 선택이 안되었을시
					removeFragmet(listFragment);
					switchFragment(mapFragment);
				}
			}
		});
	}

	/**
	 * 딜러 검색
	 *
	 * @param query
	 */
	private void sendSearchDealer(String query, Location location) {
		// Needs a non-null location; both callbacks close the progress dialog that searchDealer
		// opened.
		IndDealerNetworkManager.getNearestDealer(getApplicationContext(), String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()), query, new Response.Listener<NearestDealerModel[]>() {
					@Override
					public void onResponse(NearestDealerModel[] response) {
						showProgressDialog(false);
						Log.d("Test", "onResponse : " + (response != null ? response.length : 0));
						if (response != null && response.length > 0) {
							// Arrays.asList is a fixed-size view of the response array, so the
							// mutable resultDealerItems copy is the list that gets cleared and
							// posted.
							dealerItems = Arrays.asList(response);
							resultDealerItems.clear();
							resultDealerItems.addAll(dealerItems);

							for (NearestDealerModel item : resultDealerItems) {
								// Converts metres to kilometres truncated to one decimal; for a
								// float distance of 12345, 12345/1000*10 = 123.45, floored to 123,
								// divided by 10 gives 12.3. The objects are shared with
								// dealerItems, so they are changed there too.
								item.setDistance((float) Math.floor(item.getDistance() / 1000 * 10) / 10);
							}

							sendDealerList(resultDealerItems, true);
						} else {
							// dealerItems keeps its earlier value here, so later Get events repost
							// this now-empty list.
							resultDealerItems.clear();
							sendDealerList(new ArrayList<NearestDealerModel>(), true);
							showAlertDialog("No Dealers Found", "OK", null);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						showProgressDialog(false);
						// Avoids showing a dialog on an activity that is already finishing.
						if(!IndDealerNetworkMapActivity.this.isFinishing()) {
							showErrorAlertDialog();
						}
					}
				});
	}

	/**
	 * 딜러 검색
	 *
	 * @param query
	 */
	private void searchDealer(final String query) {

		searchKeyword = query;
		showProgressDialog(true);

		GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {

			@Override
			public void onComplete(Task<Location> task) {
				// Falls back to the GPSUtils location when the fused lookup fails or yields null;
				// if neither is available the progress dialog is closed and no search is sent.
				if (task.isSuccessful() && task.getResult() != null) {
					try {
						Location location = task.getResult();
						sendSearchDealer(query, location);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (GPSUtils.getInstance(getApplicationContext()).isGPSEnabled() && GPSUtils.getInstance(getApplicationContext()).getLocation() != null) {
						sendSearchDealer(query, GPSUtils.getInstance(getApplicationContext()).getLocation());
					} else {
						showProgressDialog(false);
					}
				}
			}
		});
	}

	/**
	 * 탭, 맵 Fragment로 전달
	 *
	 * @param dealerItems
	 */
	private void sendDealerList(List<NearestDealerModel> dealerItems, boolean isSelectPosition) {

		// All three views get the same list; the distance event also carries the current GPS
		// location, which may be null.
		BusProvider.getInstance().post(new IndSendDealerNetworkMapEvent(dealerItems, isSelectPosition));
		BusProvider.getInstance().post(
				new IndSendDealerNetworkDistanceEvent(dealerItems, GPSUtils.getInstance(getApplicationContext()).getLocation()));
		BusProvider.getInstance().post(new IndSendDealerNetworkAlphabetEvent(dealerItems));
	}

	private void sendGetAllDealers(final String latitude, String longitude, final boolean isSelectPosition) {

		showProgressDialog(true);

		// The empty query asks for all nearest dealers around the given coordinates.
		IndDealerNetworkManager.getNearestDealer(getApplicationContext(), latitude, longitude, "", new Response.Listener<NearestDealerModel[]>() {
			@Override
			public void onResponse(NearestDealerModel[] response) {
				showProgressDialog(false);
				if (response != null && response.length > 0) {
					dealerItems = Arrays.asList(response);
					// Replaces the contents of resultDealerItems with this response.
					resultDealerItems.clear();
					resultDealerItems.addAll(dealerItems);
					for (NearestDealerModel item : resultDealerItems) {
						item.setDistance((float) Math.floor(item.getDistance() / 1000 * 10) / 10);
					}
					sendDealerList(resultDealerItems, isSelectPosition);
				}else{
					// An empty response only clears the views when nothing was shown before;
					// otherwise the earlier results stay on screen unchanged.
					if(resultDealerItems.size() == 0){

						sendDealerList(new ArrayList<NearestDealerModel>(), isSelectPosition);
						mapFragment.setSelectBtnEnabled(false);
						listFragment.setSelectBtnEnabled(false);
						ToastUtil.showToast(getApplicationContext(), "No Dealers Found");
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showProgressDialog(false);
				if(!IndDealerNetworkMapActivity.this.isFinishing()) {
					showErrorAlertDialog();
				}
			}
		});

	}

	/**
	 * OK retries a full fetch at the current GPS location, or just dismisses if that location is
	 * null; Cancel finishes the activity.
	 */
	private void showErrorAlertDialog() {

		new AlertDialog.Builder(this)
				.setMessage(MultiLanguageUtil.getMultiLanguage(this, "autolink_r_configuration/load_dealer_fail"))
				.setPositiveButton(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Location location = GPSUtils.getInstance(getApplicationContext()).getLocation();
						if (location != null) {
							sendGetAllDealers(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), false);
						}
						dialog.dismiss();
					}
				}).setNegativeButton(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@Subscribe
	public void getDealerNetworkMapEvent(GetDealerNetworkMapEvent event) {

		// Answers from kept results when a fetch has already succeeded; otherwise this request
		// starts the first full fetch, whose sendDealerList reaches all three views.
		if (dealerItems != null) {
			BusProvider.getInstance().post(new IndSendDealerNetworkMapEvent(resultDealerItems, false));
		} else {
			GoogleServiceLocationUtil.getLocation(IndDealerNetworkMapActivity.this, new OnCompleteListener<Location>() {

				@Override
				public void onComplete(Task<Location> task) {
					if (task.isSuccessful() && task.getResult() != null) {
						try {
							Location location = task.getResult();;
							sendGetAllDealers(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
									false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						if (GPSUtils.getInstance(getApplicationContext()).isGPSEnabled()  &&
								GPSUtils.getInstance(getApplicationContext()).getLocation() != null) {
							// Fallback when the fused location lookup fails; if GPS is off or has
							// no fix, no fetch starts and no reply is posted.
							sendGetAllDealers(String.valueOf(GPSUtils.getInstance(getApplicationContext()).getLocation().getLatitude()),
									String.valueOf(GPSUtils.getInstance(getApplicationContext()).getLocation().getLongitude()), false);
						}
					}
				}
			});
		}
	}

	@Subscribe
	public void getDealerNetworkDistanceEvent(GetDealerNetworkDistanceEvent event) {

		// No reply is posted before the first successful fetch; the data arrives later through
		// sendDealerList.
		if (dealerItems != null) {
			BusProvider.getInstance().post(
					new IndSendDealerNetworkDistanceEvent(resultDealerItems, GPSUtils.getInstance(getApplicationContext()).getLocation()));
		}
	}

	@Subscribe
	public void getDealerNetworkAlpabetEvent(GetDealerNetworkAlphabetEvent event) {

		if (dealerItems != null) {
			BusProvider.getInstance().post(new IndSendDealerNetworkAlphabetEvent(resultDealerItems));
		}
	}

	/**
	 * The removal is committed asynchronously, like the replace that usually follows it.
	 */
	public void removeFragmet(Fragment fg) {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fg);
		transaction.commit();
	}

	public void switchFragment(Fragment fragment) {

		// With GPS disabled, no fragment is switched; the user only sees the settings alert.
		if (GPSUtils.getInstance(getApplicationContext()).isGPSEnabled() == false) {
			GPSUtils.getInstance(getApplicationContext()).showSettingsAlert(this);
			return;
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Each switch is added to the back stack, although onBackPressed finishes without popping
		// it.
		transaction.replace(R.id.place_fragment, fragment).addToBackStack(null);
		try {
			// Commit failures, for example an IllegalStateException thrown after the state is
			// saved, are only printed, and the view stays as it was.
			transaction.commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void keyboardHidden() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so it requires initUi to have run.
		imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
	}

	@Subscribe
	public void selectedDealerEvent(IndSendSelectedDealerNetworkEvent event) {

		// A null selection disables both buttons and leaves selectedDealerItem at its previous
		// value.
		if (event.getSelectDealerInfo() == null) {
			mapFragment.setSelectBtnEnabled(false);
			listFragment.setSelectBtnEnabled(false);
			return;
		}

		// Buttons are enabled only in select mode; in browse mode their state is left as it was.
		if (isSelectMode) {
			mapFragment.setSelectBtnEnabled(true);
			listFragment.setSelectBtnEnabled(true);
		}

		selectedDealerItem = event.getSelectDealerInfo();
		PrefDealerInfoUtil.setPrefDealerCodeTemp(getApplicationContext(), event.getSelectDealerInfo().getDealerCode());
	}

	@Subscribe
	public void dealerDetailDialogEvent(IndSendDealerDetailDialogEvent event) {

		// Removes any detail dialog already shown under the same tag, so only one is open at a
		// time.
		Fragment prev = getSupportFragmentManager().findFragmentByTag(IndDealerNetworkDetailDialogFragment.TAG);
		if (prev != null)
			getSupportFragmentManager().beginTransaction().remove(prev).commit();

		IndDealerNetworkDetailDialogFragment fragment = IndDealerNetworkDetailDialogFragment
			.newInstance(event.getSelectDealerInfo());
		fragment.show(getSupportFragmentManager(), IndDealerNetworkDetailDialogFragment.TAG);
	}

	@Subscribe
	public void sendMoveLocationEvent(SendMoveLocationEvent event) {

		// Map moves reload dealers only while the search box is empty, so typed text does not
		// trigger a full fetch; results are posted with isSelectPosition true.
		if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
			if (!TextUtils.isEmpty(searchKeyword)) { // 현재 맵이 이동하면 검색부분이 초기화 되어야 함
				searchKeyword = "";
				// A new list is created so the next sendGetAllDealers does not append to the
				// search results. When no keyword was set, the next response replaces the earlier
				// results.
				resultDealerItems = new ArrayList<NearestDealerModel>();
			}
			sendGetAllDealers(String.valueOf(event.getLocation().getLatitude()),
					String.valueOf(event.getLocation().getLongitude()), true);
		}
	}
}
