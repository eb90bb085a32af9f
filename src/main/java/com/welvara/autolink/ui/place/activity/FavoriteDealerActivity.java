/*
 * Lets the user pick a favorite dealer on a map or list fragment, search dealers by name, and save
 * the chosen dealer and an RSA number to preferences. Fragments and the network layer are reached
 * only through the Otto bus. A GetMapListEvent, GetDistanceListEvent or GetAlphabetListEvent
 * starts a PlaceNetwork request and sets mRequestType. The FinishNetworkGetDataEvent that follows
 * is stored in mShopEntries and re-posted as the matching SendList event. The save button posts
 * GetSelectedDealerIdEvent, and the SendSelectedDealerIdEvent reply saves the dealer and RSA
 * number, then closes the screen.
 */
package com.welvara.autolink.ui.place.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.PlaceActivity;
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
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.SoftKeyboard;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class FavoriteDealerActivity extends BaseActivity {
    private ImageButton mCategoryImgBtn,btnSearchImgBtn;
    private Button mDealerSelectBtn;
    private PlaceListFragment listFragment;
    private PlaceMapFragment mapFragment;
    private ProgressDialog progressDialog;
    private GpsInfo gpsInfo;
    private Context mContext;
    private PlaceNetwork mPlaceNetwork;
    private EditText mSearchEdit;
    private EditText rsaNumberEdit;
    /**
     * Latest dealer list from FinishNetworkGetDataEvent; it is null until the first list arrives,
     * and GetSelectedDealerInfo searches it when given a non-null id.
     */
    private ArrayList<DataRecord> mShopEntries;

    /**
     * True while the list fragment is shown, false while the map is shown; flipped by the category
     * button.
     */
    private Boolean checkSelect;

    /**
     * Holds PlaceActivity's TypeRequest, not the enum below; null until one of the three
     * Get*ListEvent handlers runs, and it decides both how results are routed and which
     * search-word type a search uses.
     */
    private PlaceActivity.TypeRequest mRequestType;
    private SoftKeyboard softKeyboard;
    private RelativeLayout searchLayout;

    /**
     * Three listing orders, each with a search-word variant.
     */
    public enum TypeRequest{
        MAP,              //지도 화면을위한 설정
        DISTANCE,         //거리 순 설정
        ALPHABET,         //이름 순 설정
        MAP_SEARCHWORD,
        DISTANCE_SEARCHWORD,
        ALPHABET_SEARCHWORD
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initUi, because initUi reads mContext and the fragments and
        // switchFragment uses gpsInfo; initUiEvent needs the views initUi looks up, and
        // keyboardHidden needs mSearchEdit.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);

        // Registered before any fragment is attached, so events posted while the fragments start
        // are delivered here.
        BusProvider.getInstance().register(this);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/fav_dealer"));
        initData();
        initUi();
        initUiEvent();
        keyboardHidden();
        RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.rl_place);

        searchLayout = (RelativeLayout)findViewById(R.id.place_top_area);
        softKeyboard = new SoftKeyboard(linearLayout, (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        // When the keyboard opens for a field other than the search box, the search bar is hidden,
        // and it is shown again when the keyboard closes; visibility is changed on the UI thread.
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {

            @Override
            public void onSoftKeyboardHide() {
                FavoriteDealerActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        searchLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onSoftKeyboardShow() {
                FavoriteDealerActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!mSearchEdit.isFocused())
                            searchLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        mDealerSelectBtn.setEnabled(true);

    }

    @Override
    protected void onStart() {
        super.onStart();
        keyboardHidden();
    }

    @Override
    protected void onDestroy() {
        PrefDealerInfoUtil.setPrefDealerIDTemp(getApplicationContext(), "");
        softKeyboard.unRegisterSoftKeyboardCallback();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /***
     * Data 관련
     */
    private void initData(){
        mContext = getApplicationContext();
        checkSelect = false;
        mapFragment = new PlaceMapFragment();
        listFragment = new PlaceListFragment();
        // ProgressDialog is given the activity rather than mContext, since a dialog needs an
        // activity window.
        progressDialog = new ProgressDialog(this);
        mPlaceNetwork = new PlaceNetwork(this);
        gpsInfo = new GpsInfo(mContext);
    }

    /***
     * UI 관련
     */
    private void initUi(){
        mCategoryImgBtn = (ImageButton)findViewById(R.id.place_category_btn);
        mSearchEdit = (EditText)findViewById(R.id.place_search_edit);
        btnSearchImgBtn = (ImageButton)findViewById(R.id.place_search_btn);
        mDealerSelectBtn = (Button)findViewById(R.id.dealer_select);

        rsaNumberEdit = (EditText) findViewById(R.id.et_rsa_number);
        initRsaNumberView();

        mDealerSelectBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/common_save"));
        rsaNumberEdit.setText(PrefDealerInfoUtil.getPrefUserRsaTel(getApplicationContext()));

        switchFragment(mapFragment);
    }

    private void initRsaNumberView() {
        // RSA 전화번호 보이기
        findViewById(R.id.ll_rsa_number).setVisibility(View.VISIBLE);

        // A base size of 40 is converted by UISize into pixels, hence COMPLEX_UNIT_PX.
        rsaNumberEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 40));
        rsaNumberEdit.setTypeface(UserFont.textRegular(getApplicationContext()));
    }

    /**
     * Reply to the GetSelectedDealerIdEvent posted by the save button. A null id saves only the
     * RSA number. Otherwise each record in mShopEntries whose shop id matches is handed to
     * PlaceNetwork and stored as the preferred dealer, so with duplicate ids the last match wins.
     * With no match nothing is saved, but the screen still finishes.
     */
    @Subscribe
    public void GetSelectedDealerInfo(final SendSelectedDealerIdEvent event){
        String id = event.getDealerId();
        if(id == null){
            saveRsaNumber();
        }else {
            for (int i = 0; i < mShopEntries.size(); i++) {
                if (mShopEntries.get(i).getShopId().equals(id)) {
                    mPlaceNetwork.setDealerData(mShopEntries.get(i));
                    PrefDealerInfoUtil.savePrefDealerInfo(getApplicationContext(), mShopEntries.get(i));
                    saveRsaNumber();
                }
            }
        }

        finish();
    }

    /**
     * Stores the field exactly as typed, including an empty string.
     */
    private void saveRsaNumber() {
        // RSA number 갱신
        PrefDealerInfoUtil.setPrefUserRasTel(getApplicationContext(), rsaNumberEdit.getText().toString());
    }


    private void initUiEvent(){
        // Tapping the search box clears it, so the next search starts from an empty term.
        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });

        // The search runs before the keyboard is hidden, using whatever text is in the box.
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
                // Does not save directly; saving happens in GetSelectedDealerInfo when the reply
                // event arrives.
                BusProvider.getInstance().post(new GetSelectedDealerIdEvent());
            }
        });

        mCategoryImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: checkSelect false becomes true, the button shows as selected, the map
                // is removed and the list is shown; the next tap reverses this.
                checkSelect = !checkSelect;
                mCategoryImgBtn.setSelected(checkSelect);
                if(checkSelect) {
                    removeFragmet(mapFragment);
                    switchFragment(listFragment);
                    return;
                }
                removeFragmet(listFragment);
                switchFragment(mapFragment);
            }
        });
    }

    /**
     * The search-word type is derived from the current listing, e.g. DISTANCE becomes
     * DISTANCE_SEARCHWORD with the typed name. If mRequestType is null, the chain below sends no
     * request.
     */
    private void SearchDealer(String dealerName){
        if(dealerName.equals("")) {
            getShopList(mRequestType);
        }
        if(mRequestType == PlaceActivity.TypeRequest.MAP)  getShopList(PlaceActivity.TypeRequest.MAP_SEARCHWORD, dealerName);
        else if(mRequestType == PlaceActivity.TypeRequest.DISTANCE)  getShopList(PlaceActivity.TypeRequest.DISTANCE_SEARCHWORD, dealerName);
        else if(mRequestType == PlaceActivity.TypeRequest.ALPHABET)  getShopList(PlaceActivity.TypeRequest.ALPHABET_SEARCHWORD, dealerName);
    }
    /**
     * Plain listing request; an empty search word asks for the unfiltered list.
     */
    private void getShopList(PlaceActivity.TypeRequest DataRequest){
        mPlaceNetwork.getDealerData(DataRequest,"");
    }
    private void getShopList(PlaceActivity.TypeRequest DataRequest, String searchDealerName){
        mPlaceNetwork.getDealerData(DataRequest, searchDealerName);
    }
    /***
     * bus 관련
     * 서버로부터 데이터 받았을때 분기
     */
    @Subscribe
    public void SendList(FinishNetworkGetDataEvent event){
        // mRequestType is read when the result arrives, so a result is routed by the most recently
        // set kind. If it is still null, the list is stored but nothing is posted.
        mShopEntries = event.getShopEntries();

        if(mRequestType == PlaceActivity.TypeRequest.MAP || mRequestType == PlaceActivity.TypeRequest.MAP_SEARCHWORD){
            BusProvider.getInstance().post(new SendListMapEvent(mShopEntries));
        }
        else if(mRequestType == PlaceActivity.TypeRequest.DISTANCE || mRequestType == PlaceActivity.TypeRequest.DISTANCE_SEARCHWORD){
            BusProvider.getInstance().post(new SendListDistanceEvent(mShopEntries));
        }
        else if(mRequestType == PlaceActivity.TypeRequest.ALPHABET || mRequestType == PlaceActivity.TypeRequest.ALPHABET_SEARCHWORD){
            BusProvider.getInstance().post(new SendListAlphabetEvent(mShopEntries));
        }
    }

    @Subscribe
    public void SendMapList(GetMapListEvent event){
        // The request is issued before mRequestType is updated; the sibling handlers below follow
        // the same order.
        getShopList(PlaceActivity.TypeRequest.MAP);
        mRequestType = PlaceActivity.TypeRequest.MAP;
    }

    @Subscribe
    public void SendDistanceList(GetDistanceListEvent event){
        getShopList(PlaceActivity.TypeRequest.DISTANCE);
        mRequestType = PlaceActivity.TypeRequest.DISTANCE;
    }

    @Subscribe
    public void SendAlphabetList(GetAlphabetListEvent event){
        getShopList(PlaceActivity.TypeRequest.ALPHABET);
        mRequestType = PlaceActivity.TypeRequest.ALPHABET;
    }

    /**
     * Commits without catching IllegalStateException, unlike switchFragment, so a call after the
     * state is saved will throw.
     */
    public void removeFragmet(Fragment fr){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(fr);
        transaction.commit();
    }

    /**
     * Replaces whatever is in place_fragment with fr. With GPS off, only the settings alert is
     * shown and the container keeps its current content.
     */
    public void switchFragment(Fragment fr) {
        if (gpsInfo.isGPSEnabled()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.place_fragment, fr);

            // commit throws IllegalStateException once the activity state has been saved; the
            // transaction is then dropped.
            try {
                transaction.commit();
            } catch(IllegalStateException e){
                // commit after the state was saved is ignored
            }
        } else {
            gpsInfo.showSettingsAlert(this);
        }
    }

    private void keyboardHidden(){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened, using the search box's window token.
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    /**
     * A dealer tapped in a fragment replaces any typed RSA number with that dealer's RSA tel. Its
     * shop id is kept as a temporary preference until onDestroy clears it.
     */
    @Subscribe
    public void selectedDealerEvent(SendSelectedDealerEvent event) {
        rsaNumberEdit.setText(event.getDataRecord().getRsaTel());

        mDealerSelectBtn.setEnabled(true);
        PrefDealerInfoUtil.setPrefDealerIDTemp(getApplicationContext(), event.getDataRecord().getShopId());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an activity,
     * such as the application context.
     */
    public static void sendFavoriteDealerActivity(Context context) {

        Intent intent = new Intent(context, FavoriteDealerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
