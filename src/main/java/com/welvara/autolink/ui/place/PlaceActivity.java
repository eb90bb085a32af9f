/*
 * Shows a dealer search screen that swaps between a map fragment and a list fragment and exchanges
 * data with other components through the Otto bus from BusProvider. When GetMapListEvent,
 * GetDistanceListEvent or GetAlphabetListEvent arrives, the activity records the matching
 * TypeRequest in mRequestType and asks PlaceNetwork for shop data. When FinishNetworkGetDataEvent
 * arrives, it keeps the entries in mShopEntries and re-posts them as the map, distance or alphabet
 * list event chosen by mRequestType. Pressing the select button posts GetSelectedDealerIdEvent,
 * and a SendSelectedDealerIdEvent is matched against mShopEntries to place a call, return
 * reservation data, or save the dealer before finishing. Extras on the launching intent set the
 * button label, whether the RSA number field shows, and whether selecting is allowed.
 */
package com.welvara.autolink.ui.place;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.FinishNetworkGetDataEvent;
import com.welvara.autolink.ui.place.eventbus.GetAlphabetListEvent;
import com.welvara.autolink.ui.place.eventbus.GetDistanceListEvent;
import com.welvara.autolink.ui.place.eventbus.GetMapListEvent;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendListAlphabetEvent;
import com.welvara.autolink.ui.place.eventbus.SendListDistanceEvent;
import com.welvara.autolink.ui.place.eventbus.SendListMapEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.fragments.PlaceListFragment;
import com.welvara.autolink.ui.place.fragments.PlaceMapFragment;
import com.welvara.autolink.ui.place.network.PlaceNetwork;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.SoftKeyboard;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * 1. 매장리스트 검색
 * 2. 다른 화면에서 매장리스트 요청에 따라 해당 화면 표시
 */
public class PlaceActivity extends BaseActivity {
    public static final String CALL_BUTTON_NAME = "call_button";                // 전화를 선택했을 경우
    public static final String SAVE_BUTTON_NAME = "save_button";                // 저장을 선택했을 경우
    /**
     * Intent extra key. When true, the RSA phone-number row is shown, filled from preferences, and
     * its text is saved when a selection is confirmed.
     */
    public static final String RSA_NUMBER = "rsa_number";


    private Context mContext;
    private EditText mSearchEdit;
    private ImageButton mCategoryImgBtn;
    private ImageButton btnSearchImgBtn;
    private Button mDealerSelectBtn;

    private PlaceMapFragment mapFragment;
    private PlaceListFragment listFragment;
    /**
     * Category toggle state: false means the map fragment is shown, true means the list fragment
     * is shown.
     */
    private Boolean checkSelect;
    private ProgressDialog progressDialog;
    private Intent mRecvIntent;
    private PlaceNetwork mPlaceNetwork;
    /**
     * Latest dealer list taken from FinishNetworkGetDataEvent. It is null until the first result
     * arrives, and GetSelectedDealerInfo looks up the chosen shop ID in it.
     */
    private ArrayList<DataRecord> mShopEntries;
    /**
     * Base list mode (MAP, DISTANCE or ALPHABET) set by the three list-request handlers. SendList
     * reads it to pick which list event to post, and SearchDealer maps it to the matching
     * *_SEARCHWORD type.
     */
    private TypeRequest mRequestType;
    private GpsInfo gpsInfo;
    private SoftKeyboard softKeyboard;
    private RelativeLayout searchLayout;

    /**
     * 버튼을 눌렀을 때 활성화 체크
     */
    private boolean isEnableSelectBtn = false;
    /**
     * Mirrors the RSA_NUMBER extra. It also lets a confirmation with no dealer chosen just save
     * the number and close.
     */
    private boolean isRsaNumberEdit = false;
    private EditText rsaNumberEdit;

    /**
     * 매장 리스트 요청시 타입을 전화 모드로 전달
     */
    public static void sendPlaceActivity(Context context) {
        Intent intent = new Intent(context, PlaceActivity.class);
        intent.putExtra("btnname", CALL_BUTTON_NAME);
        // isCalled makes initUi apply setColorFilter(tool02).
        intent.putExtra("isCalled", true);
        // NEW_TASK allows starting from a context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        BusProvider.getInstance().register(this);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/find_dealer"));
        // initData must run before initUi, which reads mRecvIntent, mapFragment and gpsInfo.
        // initUi must run before initUiEvent, which attaches listeners to the views initUi looks
        // up.
        initData();
        initUi();
        initUiEvent();
        keyboardHidden();

        RelativeLayout rsaLayout = (RelativeLayout) findViewById(R.id.rl_place);
        searchLayout = (RelativeLayout) findViewById(R.id.place_top_area);

        // SoftKeyboard watches the root layout for the keyboard opening and closing. Both
        // callbacks route their visibility changes through runOnUiThread so views are touched only
        // on the UI thread.
        softKeyboard = new SoftKeyboard(rsaLayout, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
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
                        // The search bar is hidden only when the keyboard opened for another
                        // field, such as the RSA number. It stays visible while the search field
                        // itself has focus.
                        if (!mSearchEdit.isFocused()){
                            searchLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

        mDealerSelectBtn.setEnabled(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        keyboardHidden();
    }

    @Override
    protected void onDestroy() {
        // Clears the temporary dealer ID that selectedDealerEvent stores, so a pending choice is
        // not left in preferences after the screen closes.
        PrefDealerInfoUtil.setPrefDealerIDTemp(getApplicationContext(), "");
        // Pairs with the register call in onCreate and ends bus deliveries to this activity.
        BusProvider.getInstance().unregister(this);
        softKeyboard.unRegisterSoftKeyboardCallback();
        super.onDestroy();
    }

    private void initData() {
        // Uses the application context, not the activity, for resources, colours and preference
        // access.
        mContext = getApplicationContext();
        checkSelect = false;
        mapFragment = new PlaceMapFragment();
        listFragment = new PlaceListFragment();
        progressDialog = new ProgressDialog(this);
        mRecvIntent = getIntent();
        mPlaceNetwork = new PlaceNetwork(this);
        gpsInfo = new GpsInfo(mContext);
    }

    private void initUi() {
        mCategoryImgBtn = (ImageButton) findViewById(R.id.place_category_btn);
        mSearchEdit = (EditText) findViewById(R.id.place_search_edit);
        btnSearchImgBtn = (ImageButton) findViewById(R.id.place_search_btn);
        mDealerSelectBtn = (Button) findViewById(R.id.dealer_select);
        rsaNumberEdit = (EditText) findViewById(R.id.et_rsa_number);

        if (mRecvIntent != null) {
            mDealerSelectBtn.setText(changeBtnText(mRecvIntent.getStringExtra("btnname")));
        }

        // The RSA row is revealed and prefilled from saved preferences only when this extra is
        // true.
        isRsaNumberEdit = getIntent().getBooleanExtra(RSA_NUMBER, false);
        if (getIntent() != null && isRsaNumberEdit) {
            initRsaNumberView();
            rsaNumberEdit.setText(PrefDealerInfoUtil.getPrefUserRsaTel(getApplicationContext()));
        }


        // 저장 모드 값이 "false"일 때만 선택 버튼 비활성화
        String isSaveMode = mRecvIntent.getStringExtra("issavemode");
        // Example: a missing extra, "true", "TRUE" or any other text such as "no" all enable
        // selecting. Only "false" in any letter case disables it.
        if (isSaveMode == null) {
            isEnableSelectBtn = true;
        } else if (isSaveMode.equalsIgnoreCase("false")) {
            isEnableSelectBtn = false;
        } else if (isSaveMode.equalsIgnoreCase("true")) {
            isEnableSelectBtn = true;
        } else {
            isEnableSelectBtn = true;
        }

        // Applies the enabled or disabled look before the first tap.
        showSelectBtnStyle();

        if (getIntent().getBooleanExtra("isCalled", false)) {
            setColorFilter(tool02);
        }

        // Map is the starting mode, matching checkSelect being false. If GPS is off,
        // switchFragment shows the settings alert instead and attaches nothing.
        switchFragment(mapFragment);
    }


    /**
     * Reveals the RSA number row and styles its field with a size from UISize.GetTextSize and the
     * regular font from UserFont.
     */
    private void initRsaNumberView() {
        findViewById(R.id.ll_rsa_number).setVisibility(View.VISIBLE);

        rsaNumberEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 40));
        rsaNumberEdit.setTypeface(UserFont.textRegular(getApplicationContext()));
    }

    /**
     * Changes appearance only. The click handler checks isEnableSelectBtn separately to decide
     * whether a tap does anything.
     */
    private void showSelectBtnStyle() {
        if (isEnableSelectBtn) {
            mDealerSelectBtn.setTextColor(ContextCompat.getColor(mContext, R.color.common_button_text_normal));
            mDealerSelectBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_button_normal));
        } else {
            // The button itself stays enabled in this state, so taps still reach the click
            // handler, which then returns early.
            mDealerSelectBtn.setTextColor(Color.parseColor("#777777"));
            mDealerSelectBtn.setBackgroundColor(Color.parseColor("#cccccc"));
        }
    }

    /**
     * Maps the "btnname" extra to a localized label. call_button gives the call text, save_button
     * gives the save text, and any other value (for example "Reserveation") gives the
     * select-dealer text.
     */
    private String changeBtnText(String btnName) {
        if (btnName.equals(CALL_BUTTON_NAME)) {
            return MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_rsa/common_call");
        } else if (SAVE_BUTTON_NAME.equals(btnName)) {
            return MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/common_save");
        } else {
            return MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/sel_dealer");
        }
    }

    @Subscribe
    public void GetSelectedDealerInfo(SendSelectedDealerIdEvent event) {
        String selectedDealerID = event.getDealerId();

        if (selectedDealerID == null && isRsaNumberEdit) { // 매장을 선택 하지 않고, 전화번호만 변경 했을때
            saveRsaNumber();
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        // Call mode applies when "btnname" is call_button or the literal "Call". Every other value
        // takes the reservation or save path below.
        if (mRecvIntent != null && (mRecvIntent.getStringExtra("btnname").equals(CALL_BUTTON_NAME)
                || mRecvIntent.getStringExtra("btnname").equals("Call"))) {
            // Scans every entry for the matching shop ID. finish only schedules the close, so the
            // loop still runs to the end.
            for (int i = 0; i < mShopEntries.size(); i++) {
                if (mShopEntries.get(i).getShopId().equals(selectedDealerID)) {
                    if ("Y".equals(mShopEntries.get(i).getCallCt())) { // 콜센터 사용 여부가 Y일 때
                        CallServiceUtil.selectCall(mContext, mShopEntries.get(i).getCallCtTel());
                    } else {
                        CallServiceUtil.selectCall(mContext, mShopEntries.get(i).getTel());
                    }

                    finish();
                }
            }
        } else {
            for (int i = 0; i < mShopEntries.size(); i++) {
                if (mShopEntries.get(i).getShopId().equals(selectedDealerID)) {
                    // The chosen record is handed to PlaceNetwork before branching, so this
                    // happens in both reservation and save modes.
                    mPlaceNetwork.setDealerData(mShopEntries.get(i));

                    // Reservation mode returns the dealer to the caller in the result intent and
                    // does not write it to preferences.
                    if (mRecvIntent.getStringExtra("btnname").equals("Reserveation")) {
                        Intent data = new Intent();
                        data.putExtra("dealername", mShopEntries.get(i).getShopNm());
                        data.putExtra("dealerid", mShopEntries.get(i).getShopId());

                        // Working hours come only from the first sub-record, added in order Sunday
                        // to Saturday: index 0 is Sunday and index 6 is Saturday. With no
                        // sub-records, the "dealerworkingtime" extra is left out.
                        ArrayList<DataRecord> workingArrayList = mShopEntries.get(i).getSubArrayList();
                        if (workingArrayList != null && workingArrayList.size() > 0) {
                            DataRecord workingRecord = workingArrayList.get(0);

                            ArrayList<String> workingDay = new ArrayList<String>();
                            workingDay.add(workingRecord.getSun());
                            workingDay.add(workingRecord.getMon());
                            workingDay.add(workingRecord.getTue());
                            workingDay.add(workingRecord.getWed());
                            workingDay.add(workingRecord.getThu());
                            workingDay.add(workingRecord.getFri());
                            workingDay.add(workingRecord.getSat());

                            data.putExtra("dealerworkingtime", workingDay);
                        }

                        setResult(RESULT_OK, data);
                        finish();

                    } else {
                        // Other modes store the dealer in preferences, store the RSA number if its
                        // row is shown, then report RESULT_OK with an empty intent.
                        PrefDealerInfoUtil.savePrefDealerInfo(getApplicationContext(), mShopEntries.get(i));
                        saveRsaNumber();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Writes the field text only when the RSA row is in use, so callers can invoke it without
     * checking first.
     */
    private void saveRsaNumber() {
        if (isRsaNumberEdit) {
            PrefDealerInfoUtil.setPrefUserRasTel(getApplicationContext(), rsaNumberEdit.getText().toString());
        }
    }

    private void initUiEvent() {
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the search field clears it, so typing starts a fresh query.
                mSearchEdit.setText("");
            }
        });

        btnSearchImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDealer(mSearchEdit.getText().toString());
                keyboardHidden();
            }
        });

        mDealerSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The style is refreshed on every tap, before the enabled check decides whether to
                // continue.
                showSelectBtnStyle();

                if (!isEnableSelectBtn) {
                    return;
                }

                // Selection is asynchronous. The dealer ID is handled later, when a
                // SendSelectedDealerIdEvent reaches GetSelectedDealerInfo.
                BusProvider.getInstance().post(new GetSelectedDealerIdEvent());
            }
        });

        mCategoryImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode. The current fragment is removed, then the other is
                // placed in the container. Example: map shown, tap sets checkSelect true and
                // attaches the list. Tapping again sets it false and brings back the map.
                checkSelect = !checkSelect;
                mCategoryImgBtn.setSelected(checkSelect);
                if (checkSelect) {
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
     * Maps the current base mode to its search variant. For example, DISTANCE with "abc" requests
     * DISTANCE_SEARCHWORD with "abc". An empty query first requests the plain list for the current
     * mode. If no mode has been set, none of the branches below sends a search.
     */
    private void SearchDealer(String strSearch) {
        if (strSearch.equals("")) {
            getShopList(mRequestType);
        }

        if (mRequestType == TypeRequest.MAP) {
            getShopList(TypeRequest.MAP_SEARCHWORD, strSearch);
        } else if (mRequestType == TypeRequest.DISTANCE) {
            getShopList(TypeRequest.DISTANCE_SEARCHWORD, strSearch);
        } else if (mRequestType == TypeRequest.ALPHABET) {
            getShopList(TypeRequest.ALPHABET_SEARCHWORD, strSearch);
        }
    }

    /**
     * Both overloads go through PlaceNetwork.getDealerData. This form passes an empty search word.
     */
    private void getShopList(TypeRequest requestType) {
        mPlaceNetwork.getDealerData(requestType, "");
    }

    private void getShopList(TypeRequest requestType, String strSearch) {
        mPlaceNetwork.getDealerData(requestType, strSearch);
    }

    @Subscribe
    public void SendList(FinishNetworkGetDataEvent event) {
        mShopEntries = event.getShopEntries();
        if (mRequestType == TypeRequest.MAP || mRequestType == TypeRequest.MAP_SEARCHWORD) {
            BusProvider.getInstance().post(new SendListMapEvent(mShopEntries));
        } else if (mRequestType == TypeRequest.DISTANCE || mRequestType == TypeRequest.DISTANCE_SEARCHWORD) {
            BusProvider.getInstance().post(new SendListDistanceEvent(mShopEntries));
        } else if (mRequestType == TypeRequest.ALPHABET || mRequestType == TypeRequest.ALPHABET_SEARCHWORD) {
            BusProvider.getInstance().post(new SendListAlphabetEvent(mShopEntries));
        }
    }

    @Subscribe
    public void SendMapList(GetMapListEvent event) {
        // mRequestType must read MAP by the time FinishNetworkGetDataEvent arrives, because
        // SendList uses it to choose SendListMapEvent. The two handlers below follow the same
        // pattern for their modes.
        getShopList(TypeRequest.MAP);
        mRequestType = TypeRequest.MAP;
    }

    @Subscribe
    public void SendDistanceList(GetDistanceListEvent event) {
        getShopList(TypeRequest.DISTANCE);
        mRequestType = TypeRequest.DISTANCE;
    }

    @Subscribe
    public void SendAlphabetList(GetAlphabetListEvent event) {
        getShopList(TypeRequest.ALPHABET);
        mRequestType = TypeRequest.ALPHABET;
    }

    /**
     * Removes the given fragment in its own transaction. The category toggle calls this just
     * before switchFragment replaces the container content.
     */
    public void removeFragmet(Fragment removeFragment) {
        FragmentTransaction fTran = getSupportFragmentManager().beginTransaction();
        fTran.remove(removeFragment);
        fTran.commit();
    }

    /**
     * With GPS off, only the settings alert appears and the fragment is not attached. An
     * IllegalStateException from commit, which occurs when the activity state is already saved, is
     * caught so the switch is simply dropped.
     */
    public void switchFragment(Fragment changeFragment) {
        if (!gpsInfo.isGPSEnabled()) {
            gpsInfo.showSettingsAlert(this);
        } else {
            FragmentTransaction fTran = getSupportFragmentManager().beginTransaction();
            fTran.replace(R.id.place_fragment, changeFragment);

            try {
                fTran.commit();
            } catch (IllegalStateException ill) {
            }
        }
    }

    /**
     * Hides the soft keyboard using the search field's window token. It is called from onCreate,
     * onStart and after each search.
     */
    private void keyboardHidden() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    @Subscribe
    public void selectedDealerEvent(SendSelectedDealerEvent event) {
        rsaNumberEdit.setText(event.getDataRecord().getRsaTel());
        mDealerSelectBtn.setEnabled(true);

        PrefDealerInfoUtil.setPrefDealerIDTemp(getApplicationContext(), event.getDataRecord().getShopId());
    }

    /**
     * The base modes are what the list-request handlers store in mRequestType. The *_SEARCHWORD
     * variants are passed to PlaceNetwork by SearchDealer together with a search term.
     */
    public enum TypeRequest {
        MAP,
        DISTANCE,
        ALPHABET,
        MAP_SEARCHWORD,
        DISTANCE_SEARCHWORD,
        ALPHABET_SEARCHWORD
    }

}
