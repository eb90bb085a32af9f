/*
 * Hosts a dealer map fragment and a dealer list (tab) fragment in one container, swapped by the
 * category button, and acts as their data source over the event bus. On a map request it loads
 * dealers once, keeps the full list in dealerItems, and sends the working list resultDealerItems
 * out as map, distance and alphabet events. Searching rebuilds resultDealerItems from dealerItems
 * and broadcasts again. A selection event stores the chosen dealer and enables both select
 * buttons; pressing one either saves the dealer and closes (select mode) or starts a call to it.
 */
package com.welvara.autolink.ui.dealer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.dialog.DealerNetworkDetailDialogFragment;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkAlphabetEvent;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.SaveDealerEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerNetworkAlphabetEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.SendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.frgment.DealerNetworkMapFragment;
import com.welvara.autolink.ui.dealer.frgment.DealerNetworkTabFragment;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.MxDealerNetworkRequest;
import com.welvara.autolink.ui.dealer.network.DealerNetworkManager;
import com.welvara.autolink.ui.dealer.network.MxDealerNetworkManager;
import com.welvara.autolink.ui.place.dialog.DealerDetailDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.SoftKeyboard;
import com.welvara.autolink.volley.app.MyVolley;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * DealerNetworkMapFragment와 DealerNetworkTabFragment를 포함한  액티비티
 * 액션바의 카테고리 버튼으로 지도 리스트 변경 가능
 */

public class DealerNetworkMapActivity extends BaseActivity {
    /**
     * Intent extra key for a boolean; true opens the screen in select mode, absent or false means
     * browse mode.
     */
    public static final String EXTRA_SELECT_DEALER = "dealer_select";

    private RelativeLayout searchLayout;

    private ImageButton mCategoryImgBtn;
    private ImageButton btnSearchImgBtn;
    private EditText mSearchEdit;

    private DealerNetworkMapFragment mapFragment;
    private DealerNetworkTabFragment listFragment;

    /**
     * True while the list fragment is shown, false for the map; it must be assigned in initData
     * before the toggle unboxes it.
     */
    private Boolean checkSelect;
    /**
     * Read once from the intent; it decides whether the select buttons save the dealer or phone
     * it.
     */
    private boolean isSelectMode;

    private GpsInfo gpsInfo;

    private SoftKeyboard softKeyboard;

    /**
     * Working list sent to the fragments: either every loaded dealer or the last search result.
     */
    private List<DealerNetworkModel> resultDealerItems;
    /**
     * Full dealer list from the server; null means nothing has loaded yet, which the request
     * handlers and search check.
     */
    private List<DealerNetworkModel> dealerItems;

    /**
     * Stays null until a SendSelectedDealerNetworkEvent arrives, so until then the select buttons
     * do nothing.
     */
    private DealerNetworkModel selectedDealerItem;

    private RbPreference rbPreference;

    /**
     * Opens the screen in browse mode.
     */
    public static void sendDealerNetworkActivity(Context packageContext) {
        sendDealerNetworkActivity(packageContext, false);
    }

    public static void sendDealerNetworkActivity(Context packageContext, boolean isSelectMode) {
        Intent intent = new Intent(packageContext, DealerNetworkMapActivity.class);
        intent.putExtra(EXTRA_SELECT_DEALER, isSelectMode);
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rbPreference = new RbPreference(getApplicationContext());

        if (!rbPreference.userSettingCheck()) {
            pageGb = 0;
        }

        setContentView(R.layout.activity_dealer_network);

        // Registered before the fragments are added, so the request events they post can reach the
        // @Subscribe methods below.
        BusProvider.getInstance().register(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/fav_dealer"));

        // Order matters: initData builds the fragments and gpsInfo that initUi's switchFragment
        // uses, initUiEvent needs the views found in initUi, and keyboardHidden needs mSearchEdit.
        initData();
        initUi();
        initUiEvent();
        keyboardHidden();

        RelativeLayout mRootLayout = (RelativeLayout) findViewById(R.id.rl_place);
        searchLayout = (RelativeLayout) findViewById(R.id.place_top_area);

        // Watches the root layout to detect when the soft keyboard opens or closes.
        softKeyboard = new SoftKeyboard(mRootLayout, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));

        // SoftKeyboard 보여질 때, 숨겨질 때 callback
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Brings the search bar back once the keyboard is closed.
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSoftKeyboardShow() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the keyboard opens for a field other than the search box, the
                        // search bar is hidden to free space; while typing a search it stays
                        // visible.
                        if (!mSearchEdit.isFocused()) {
                            searchLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        
        // Both select buttons start disabled and are enabled only by selectedDealerEvent.
        mapFragment.setSelectBtnEnabled(false);
        listFragment.setSelectBtnEnabled(false);


        keyboardHidden();

        if (!isSelectMode) {
            setColorFilter(tool02);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        keyboardHidden();
    }

    @Override
    protected void onDestroy() {
        // Clears the temporary dealer code stored on selection, then detaches the keyboard
        // callback and the bus so no events reach a destroyed activity.
        PrefDealerInfoUtil.setPrefDealerCodeTemp(getApplicationContext(), "");
        softKeyboard.unRegisterSoftKeyboardCallback();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // switchFragment adds each swap to the back stack, so the default back action would first
        // undo swaps; finishing closes the screen in one press.
        finish();
    }

    /**
     * 데이터 초기화
     * 1. 두개의 fragment(지도, 리스트) 생성
     * 2. 위치 정보, 탭 Fragment setting
     */
    private void initData() {
        checkSelect = false;

        if (getIntent() != null) {
            // A missing extra defaults to browse mode.
            isSelectMode = getIntent().getBooleanExtra(EXTRA_SELECT_DEALER, false);
        }

        mapFragment = new DealerNetworkMapFragment();
        mapFragment.setSelectMode(isSelectMode);
        mapFragment.setOnSelectBtnClickListener(new DealerNetworkMapFragment.OnSelectBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Same handling as the list fragment's listener: select mode posts SaveDealerEvent
                // with the chosen dealer and closes, browse mode dials the dealer's phone number.
                if (selectedDealerItem != null) {
                    if (isSelectMode) {
                        BusProvider.getInstance().post(new SaveDealerEvent(selectedDealerItem));
                        finish();
                    } else {
                        CallServiceUtil.selectCall(getApplication(), selectedDealerItem.getDl_phonenumber());
                    }
                }
            }
        });

        listFragment = new DealerNetworkTabFragment();
        listFragment.setSelectMode(isSelectMode);
        listFragment.setOnSelectBtnClickListener(new DealerNetworkTabFragment.OnTabSelectBtnClickListener() {
            @Override
            public void onBtnClick() {
                if (selectedDealerItem != null) {
                    if (isSelectMode) {
                        BusProvider.getInstance().post(new SaveDealerEvent(selectedDealerItem));
                        finish();
                    } else {
                        CallServiceUtil.selectCall(getApplication(), selectedDealerItem.getDl_phonenumber());
                    }
                }
            }
        });

        // GPS 정보
        gpsInfo = new GpsInfo(getApplicationContext());

        // Created empty here so search and the load response can always clear or fill it.
        resultDealerItems = new ArrayList<DealerNetworkModel>();
    }

    /**
     * 뷰 초기화 후 지도 Fragment 표시
     */
    private void initUi() {

        mCategoryImgBtn = (ImageButton) findViewById(R.id.place_category_btn);
        mSearchEdit = (EditText) findViewById(R.id.place_search_edit);
        btnSearchImgBtn = (ImageButton) findViewById(R.id.place_search_btn);

        // Shows the map first; if GPS is off, only the settings alert appears and the container
        // stays empty.
        switchFragment(mapFragment);
    }

    /**
     * UI 이벤트 초기화
     * 1. 카테고리 클릭 (지도, 리스트)
     * 2. 검색 : 키패드 후 이벤트 (actionSearch, editorActionListener)
     * 3. 키패드 hidden
     */
    private void initUiEvent() {
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field wipes the previous keyword.
                mSearchEdit.setText("");
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and is consumed; any other
                // action returns false so the default handling goes ahead.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    SearchDealer(mSearchEdit.getText().toString());
                    keyboardHidden();
                    return true;

                }
                return false;
            }
        });

        btnSearchImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDealer(mSearchEdit.getText().toString());
                keyboardHidden();
            }
        });

        mCategoryImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With GPS off, the tap only shows the settings alert and checkSelect and the
                // button state stay unchanged.
                if (!gpsInfo.isGPSEnabled()) {
                    gpsInfo.showSettingsAlert(DealerNetworkMapActivity.this);
                    return;
                }

                // Flips the view: from the map (false) a tap gives true and shows the list; the
                // next tap gives false and brings the map back.
                checkSelect = !checkSelect;
                mCategoryImgBtn.setSelected(checkSelect);

                if (checkSelect) {
                    // The outgoing fragment is removed in its own transaction before the other one
                    // is placed in the container.
                    removeFragmet(mapFragment);
                    switchFragment(listFragment);
                } else {
                    removeFragmet(listFragment);
                    switchFragment(mapFragment);
                }
            }
        });
    }

    /**
     * Rebuilds resultDealerItems from dealerItems with a case-insensitive substring match on
     * trading name, then street name, then postcode. The else-if chain adds a dealer only once
     * even when several fields match. Example: keyword "MAIN" matches street "12 Main Rd", so that
     * dealer is added. An empty keyword matches every dealer with at least one of these fields
     * non-null.
     */
    private void SearchDealer(String keyword) {
        resultDealerItems.clear();

        // The select buttons are disabled because the earlier selection may not be in the new
        // result; the next selection event enables them again.
        mapFragment.setSelectBtnEnabled(false);
        listFragment.setSelectBtnEnabled(false);

        // 딜러 목록이 아직 로드되지 않았으면 빈 결과
        if (dealerItems != null) {
            for (DealerNetworkModel item : dealerItems) {

                if (item.getDl_tradingName() != null &&
                        item.getDl_tradingName().toLowerCase().contains(keyword.toLowerCase())) {
                    resultDealerItems.add(item);
                } else if (item.getDl_physicalstreetname() != null &&
                        item.getDl_physicalstreetname().toLowerCase().contains(keyword.toLowerCase())) {
                    resultDealerItems.add(item);
                } else if (item.getDl_physicalpostcode() != null &&
                        item.getDl_physicalpostcode().toLowerCase().contains(keyword.toLowerCase())) {
                    resultDealerItems.add(item);
                }
            }
        }

        // Broadcast even when empty, so the fragments clear their display when nothing matches or
        // nothing has loaded.
        sendDealerList(resultDealerItems);
    }

    /**
     * Posts the same list instance to the map, distance and alphabet views; the distance event
     * also carries the current location from the shared gpsInfo.
     */
    private void sendDealerList(List<DealerNetworkModel> item) {
        BusProvider.getInstance().post(new SendDealerNetworkMapEvent(item));
        BusProvider.getInstance().post(new SendDealerNetworkDistanceEvent(item, gpsInfo.getLocation()));
        BusProvider.getInstance().post(new SendDealerNetworkAlphabetEvent(item));
    }

    private void sendGetAllMxDealers() {
        showProgressDialog(true);

        LogHelper.getInstance().logError("DealerNetworkMap_DUER", "sendGetAllMxDealers");

        try {
            // Stays "0","0" when GPS is off or no fix is available, and the request goes out
            // anyway.
            String lat = "0";
            String lng = "0";

            GpsInfo gpsInfo = new GpsInfo(this);

            if (gpsInfo.isGPSEnabled()) {
                Location location = gpsInfo.getLocation();

                if (location != null) {
                    lat = String.valueOf(location.getLatitude());
                    lng = String.valueOf(location.getLongitude());
                }
            }

            MxDealerNetworkManager.getNearestDealer(this, MxDealerNetworkRequest.newInstance(
                            this,
                            lat,
                            lng,
                            "-1",
                            "",
                            "0"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);

                            LogHelper.getInstance().logError("DealerNetworkMap_DUER", "onResponse : " + response);

                            // Replaces the full list with the parsed response, then appends it to
                            // the working list and broadcasts all three events.
                            dealerItems = MxDealerNetworkManager.getDealerListJsonPaser(response);

                            resultDealerItems.addAll(dealerItems);

                            sendDealerList(resultDealerItems);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the progress dialog is hidden and the error is only
                            // logged; dealerItems stays null, so the next map request tries again.
                            showProgressDialog(false);

                            LogHelper.getInstance().logError("DealerNetworkMap_DUER", "onErrorResponse : " + error.getMessage());
                        }
                    });
        } catch (JSONException e) {

        }
    }

    /**
     * Loads all dealers, reusing a Volley cache entry whose key ends with today's date, so a
     * cached response is only used on the same calendar day. With a cache hit it parses without a
     * network call; otherwise it requests the same dated path and, on error, offers a retry dialog
     * unless the activity is finishing.
     */
    private void sendGetAllDealers() {
        String cacheKey = "http://webservices.autolink.example/DealerLocatorMapService/DealerLocatorMapService.asmx/GetAllDealers?" + getDate();
        Cache cache = MyVolley.getRequestQueue().getCache();

        Cache.Entry entry = cache.get(cacheKey);
        if (entry != null) {
            dealerItems = DealerNetworkManager.getAllDealerModelList(new String(entry.data));
            for (DealerNetworkModel item : dealerItems) {
                Location location = new Location("");
                location.setLatitude(Double.parseDouble(item.getMaplat()));
                location.setLongitude(Double.parseDouble(item.getMaplng()));

                // Distance in kilometres: distanceTo returns metres, so 2500 m gives 2.5. It is 0
                // when there is no current location.
                item.setDistance(gpsInfo.getLocation() == null ? 0 : gpsInfo.getLocation().distanceTo(location) / 1000);
            }

            resultDealerItems.addAll(dealerItems);

            sendDealerList(resultDealerItems);

        } else {
            showProgressDialog(true);

            DealerNetworkManager.getDealerLocationRequest("/GetAllDealers?" + getDate(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            showProgressDialog(false);

                            dealerItems = DealerNetworkManager.getAllDealerModelList(response);
                            for (DealerNetworkModel item : dealerItems) {
                                Location location = new Location("");
                                location.setLatitude(Double.parseDouble(item.getMaplat()));
                                location.setLongitude(Double.parseDouble(item.getMaplng()));

                                item.setDistance(gpsInfo.getLocation() == null ? 0 : gpsInfo.getLocation().distanceTo(location) / 1000);
                            }

                            resultDealerItems.addAll(dealerItems);

                            sendDealerList(resultDealerItems);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showProgressDialog(false);

                            // Avoids showing a dialog on an activity that is already closing.
                            if (!isFinishing()) {
                                showErrorAlertDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Month and day only, using the default locale and time zone; for example 5 March gives
     * "03/05". The value changes each day, which changes the cache key.
     */
    private String getDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");

        return sdf.format(new Date());
    }

    /**
     * 딜러 네트워크 정보조회 실패시 표출하는 다이얼로그
     * - 다시 시도하거나 창을 닫는다
     */
    private void showErrorAlertDialog() {
        // Retry runs sendGetAllMxDealers; cancel closes the screen.
        new AlertDialog.Builder(this)
                .setMessage(MultiLanguageUtil.getMultiLanguage(this,"autolink_r_configuration/load_dealer_fail"))
                .setPositiveButton(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendGetAllMxDealers();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/common_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * If dealers are loaded, it answers a map request with the current working list; otherwise it
     * starts the load, and the load's response broadcasts to all three views. In this code this is
     * the only handler that triggers loading.
     */
    @Subscribe
    public void getDealerNetworkMapEvent(GetDealerNetworkMapEvent event) {
        if (dealerItems != null) {
            BusProvider.getInstance().post(new SendDealerNetworkMapEvent(resultDealerItems));
        } else {
            sendGetAllMxDealers();
        }
    }

    /**
     * Before the first load nothing is posted here; the load response sends the distance event
     * itself.
     */
    @Subscribe
    public void getDealerNetworkDistanceEvent(GetDealerNetworkDistanceEvent event) {
        if (dealerItems != null) {
            BusProvider.getInstance().post(new SendDealerNetworkDistanceEvent(resultDealerItems, gpsInfo.getLocation()));
        }
    }

    /**
     * Same rule as the distance request: it answers only after dealers have loaded.
     */
    @Subscribe
    public void getDealerNetworkAlpabetEvent(GetDealerNetworkAlphabetEvent event) {
        if (dealerItems != null) {
            BusProvider.getInstance().post(new SendDealerNetworkAlphabetEvent(resultDealerItems));
        }
    }

    /**
     * transaction 사용으로, 이전 Fragment 종료하는 함수
     */
    public void removeFragmet(Fragment fragment) {
        // Removal is committed at once as a separate transaction.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * place_fragment(frame layout container)의 fragment를 replace하고 백스택에 추가
     * GPS가 꺼져 있으면 설정 알림만 표시
     */
    public void switchFragment(Fragment fragment) {
        // No fragment is shown while GPS is off; the user is only sent to the settings alert.
        if (!gpsInfo.isGPSEnabled()) {
            gpsInfo.showSettingsAlert(this);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each swap is pushed to the back stack, which is why onBackPressed finishes directly.
        transaction.replace(R.id.place_fragment, fragment).addToBackStack(null);
        try {
            // commit throws IllegalStateException after the activity state is saved; catching it
            // stops a late toggle from crashing the screen.
            transaction.commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 키패드 hidden 시킬 때
     */
    private void keyboardHidden() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so mSearchEdit must already be bound.
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    @Subscribe
    public void selectedDealerEvent(SendSelectedDealerNetworkEvent event) {
        // A selection in either view enables both select buttons, because they share
        // selectedDealerItem.
        mapFragment.setSelectBtnEnabled(true);
        listFragment.setSelectBtnEnabled(true);
        selectedDealerItem = event.getSelectDealerInfo();

        // Stores the dealer code in a temporary preference, which onDestroy clears.
        PrefDealerInfoUtil.setPrefDealerCodeTemp(getApplicationContext(), event.getSelectDealerInfo().getDl_code());
    }

    @Subscribe
    public void dealerDetailDialogEvent(SendDealerDetailDialogEvent event) {
        // Any detail dialog already shown under the same tag is removed first, so only one is on
        // screen.
        Fragment prev = getSupportFragmentManager().findFragmentByTag(DealerNetworkDetailDialogFragment.TAG);

        if (prev != null) {
            getSupportFragmentManager().beginTransaction().remove(prev).commit();
        }

        // The dialog gets the selected dealer together with its code and trading name.
        DealerNetworkDetailDialogFragment dialogFragment = DealerNetworkDetailDialogFragment.newInstance(event.getSelectDealerInfo(), event.getSelectDealerInfo().getDl_code(), event.getSelectDealerInfo().getDl_tradingName());
        dialogFragment.show(getSupportFragmentManager(), DealerNetworkDetailDialogFragment.TAG);
    }
}
