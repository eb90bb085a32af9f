/*
 * Runs a screen for making, viewing, changing and canceling a reservation with a dealer, a pickup
 * leg, a delivery leg, services and a comment. onCreate binds the views and calls
 * loadUserSelected. That method reads the stored reservation: a save mode of "false" starts an
 * empty form and requests the service list, while any other value restores the stored fields,
 * locks them and takes a snapshot for change detection. onClick opens picker screens with request
 * codes 0, 1 and 2, and onActivityResult writes their results back into the fields. The apply and
 * cancel buttons start chains of server requests whose listeners update isModifyMode and
 * isEnableInModify, persist state through ReservationStoreManager and call setApplyOrModifyMode to
 * redraw the form.
 */
package com.welvara.autolink.ui.differentiatedmenu.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.differentiatedmenu.reservation.list.ServiceItemListAdapter;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.ui.placecustomer.PlaceCustomerActivity;
import com.welvara.autolink.ui.placecustomer.network.Place;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ReservationH2HActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application context set in onCreate and used for the store manager, server requests, toasts,
     * preferences and the adapter; dialogs are given the activity itself instead.
     */
    private Context mContext = null;

    /**
     * Parent scroll view; the comment field's touch listener stops it from taking drags so the
     * multi-line comment can scroll on its own.
     */
    private ScrollView scrollView = null;

    /**
     * Each location or date edit field and its image button lead to the same picker in onClick;
     * the edit fields are never focusable in touch mode, so a tap acts as a click rather than
     * opening the keyboard.
     */
    private EditText mDealerEdit = null;
    private ImageButton mDealerBtn = null;
    private EditText mPickupEdit = null;
    private ImageButton mPickUpBtn = null;
    /**
     * When checked, the pickup fields are disabled and the "not use delivery" box is unchecked, so
     * through onClick the two "not use" boxes are never both left checked.
     */
    private CheckBox mNotUsePickup = null;
    private EditText mDeliveryEdit = null;
    private ImageButton mDeliveryBtn = null;
    private CheckBox mNotUseDelivery = null;
    /**
     * When checked, the pickup Place is copied field by field into mDeliveryPlace;
     * onActivityResult unchecks it once a different delivery point is picked.
     */
    private CheckBox mSameAsPickupLocation = null;
    private EditText mPicupDateEdit = null;
    private ImageButton mPicupDateBtn = null;
    private EditText mDeliveryDateEdit = null;
    private ImageButton mDeliveryDateBtn = null;
    private RecyclerView mRecyclerView = null;
    /**
     * Always a ServiceItemListAdapter, which the code casts to in several places to read and
     * replace the service list.
     */
    private RecyclerView.Adapter mAdapter = null;

    private EditText mCommentEdit = null;

    private Button mApplyBtn = null;
    private Button mCancleBtn = null;

    /**
     * Persisted as the text "true" or "false"; loadUserSelected treats null, empty or "false" in
     * any case as no stored reservation, and any other value as a reservation to show in modify
     * mode.
     */
    private String mSaveMode = "false";
    private String mDealerNm = "";
    /**
     * Must be non-empty before a create or modify request is sent; it comes from preferences in
     * make mode or from the dealer picker result.
     */
    private String mDealerCode = "";

    /**
     * Dealer hours passed to the time picker; when filled from preferences it holds seven entries,
     * Sunday first and Saturday last.
     */
    private ArrayList<String> mDealerWorkingTime = null;

    /**
     * Null until a location is chosen; both must be set before create or modify, and their
     * coordinates and full address names go into the request.
     */
    private Place mPickupPlace = null;
    private Place mDeliveryPlace = null;
    /**
     * Calendars returned by the time picker; the picker is preloaded only when both the date and
     * the time are non-null.
     */
    private GregorianCalendar mPickupDate = null;
    private GregorianCalendar mPickupTime = null;
    /**
     * Request form of the pickup time, built in onActivityResult; the displayed form
     * strPickupDateTimeUI is the same text without seconds.
     */
    private String strPickupDateTime = "";
    private String strPickupDateTimeUI = "";
    private GregorianCalendar mDeliveryDate = null;
    private GregorianCalendar mDeliveryTime = null;
    private String strDeliveryDateTime = "";
    private String strDeliveryDateTimeUI = "";

    /**
     * Service entries with their check states; in make mode the server list replaces it, and
     * before a request it is re-read from the adapter so checkbox changes are included.
     */
    private ArrayList<ServiceInfo> serviceCodes = null;

    /**
     * Read from the comment field only when the apply button is pressed; an empty comment blocks
     * both create and modify.
     */
    private String mRequestComment = "";

    // Mode and status
    private boolean isModifyMode = false; // false : make mode, true : modify/cancel mode
    private boolean isEnableInModify = false; // true : fields are editable in modify mode

    /**
     * Holds the last parsed confirm response, whose case number identifies the reservation to
     * cancel or modify.
     */
    private ConfirmInfo confirmInfo = null;

    /**
     * Concatenated snapshot of the reservation fields, compared with loadCurrentAllData to tell
     * whether anything changed before a modify request.
     */
    private String prevModifyAllData = "";

    /**
     * Created in onCreate before loadUserSelected, which needs it to request the service list in
     * make mode.
     */
    private ServerRequest serverRequest = null;
    /**
     * One parser is shared by all response listeners; getConfirmInfo and getServiceInfoList return
     * the result of its most recent parse.
     */
    private ReservationParsingOrJson parser = new ReservationParsingOrJson();

    private ReservationStoreManager reservationStoreManager = null;

    /**
     * Binds every view, registers this activity as click listener, attaches the comment length
     * limit and then restores state; loadUserSelected must run last because it writes into the
     * views, the adapter and serverRequest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);

        mContext = getApplicationContext();
        reservationStoreManager = new ReservationStoreManager(mContext);

        scrollView = (ScrollView) findViewById(R.id.main_scroll);

        mDealerEdit = (EditText) findViewById(R.id.reserv_dealer_edit);
        mDealerBtn = (ImageButton) findViewById(R.id.reserv_dealer_search_btn);
        mPickupEdit = (EditText) findViewById(R.id.reserv_picup_location_search_edit);
        mPickUpBtn = (ImageButton) findViewById(R.id.reserv_pickup_location_search_btn);
        mNotUsePickup = (CheckBox) findViewById(R.id.notuse_pickup_ckbox);
        mDeliveryEdit = (EditText) findViewById(R.id.reserv_delivery_location_edit);
        mDeliveryBtn = (ImageButton) findViewById(R.id.reserv_delivery_location_search_btn);
        mNotUseDelivery = (CheckBox) findViewById(R.id.notuse_delivery_ckbox);
        mSameAsPickupLocation = (CheckBox) findViewById(R.id.same_as_pickup_location_ckbox);
        mPicupDateEdit = (EditText) findViewById(R.id.reserv_pickup_date_edit);
        mPicupDateBtn = (ImageButton) findViewById(R.id.reserv_pickup_date_search_btn);
        mDeliveryDateEdit = (EditText) findViewById(R.id.reserv_delivery_date_edit);
        mDeliveryDateBtn = (ImageButton) findViewById(R.id.reserv_delivery_date_search_btn);

        mCommentEdit = (EditText) findViewById(R.id.reserv_comment);
        mApplyBtn = (Button) findViewById(R.id.reserv_apply_btn);
        mCancleBtn = (Button) findViewById(R.id.reserv_cancle_btn);

        mRecyclerView = (RecyclerView) findViewById(R.id.services_recycler);
        // The adapter starts with an empty list; serviceSuccessListener or setApplyOrModifyMode
        // fills it later.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ServiceItemListAdapter(mContext, new ArrayList<ServiceInfo>());
        mRecyclerView.setAdapter(mAdapter);

        // All of these clicks go to onClick below; the recycler view and the comment field are not
        // registered and handle their own input.
        mDealerEdit.setOnClickListener(this);
        mDealerBtn.setOnClickListener(this);
        mPickupEdit.setOnClickListener(this);
        mPickUpBtn.setOnClickListener(this);
        mNotUsePickup.setOnClickListener(this);
        mDeliveryEdit.setOnClickListener(this);
        mDeliveryBtn.setOnClickListener(this);
        mNotUseDelivery.setOnClickListener(this);
        mSameAsPickupLocation.setOnClickListener(this);
        mPicupDateEdit.setOnClickListener(this);
        mDeliveryDateEdit.setOnClickListener(this);
        mDeliveryDateBtn.setOnClickListener(this);
        mPicupDateBtn.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
        mCancleBtn.setOnClickListener(this);

        serverRequest = new ServerRequest(mContext);

        // Limits the comment to 600 UTF-8 bytes by restoring the previous text whenever an edit
        // goes over.
        mCommentEdit.addTextChangedListener(new customTextWatcher(mCommentEdit));

        mCommentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the scroll view and its parents not to intercept this gesture so drags
                // inside the comment box scroll the comment, not the page.
                scrollView.requestDisallowInterceptTouchEvent(true);

                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });

        loadUserSelected();
    }

    // Save all UI
    private void saveUserSelected() {
        // Persists every field with the current mSaveMode; callers set mSaveMode first, "true"
        // after a successful create or modify and "false" after a cancel or a failed create, so
        // the next launch opens in the matching mode.
        reservationStoreManager.saveH2H(mSaveMode, mDealerNm, mDealerCode, mDealerWorkingTime, mPickupPlace,
                mDeliveryPlace, mPickupDate, mPickupTime, mDeliveryDate, mDeliveryTime, serviceCodes, mRequestComment);
    }

    // Save all data for modify
    private void saveModifyAllData() {
        // Needs mPickupPlace and mDeliveryPlace to be non-null, since their coordinates and
        // addresses are read directly.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(
                String.valueOf(mPickupPlace.getLat()) + String.valueOf(mPickupPlace.getLng()) + strPickupDateTime
                        + String.valueOf(mDeliveryPlace.getLat()) + String.valueOf(mDeliveryPlace.getLng())
                        + strDeliveryDateTime);

        // Only the IDs of checked services are appended, in list order, so checking or unchecking
        // a service changes the snapshot; the list used here is serviceCodes as currently held.
        for (int i = 0; i < serviceCodes.size(); i++) {
            if (serviceCodes.get(i).isChecked()) {
                stringBuffer.append(serviceCodes.get(i).getServiceId());
            }
        }

        // Dealer code, comment and both full addresses come last, in the same order
        // loadCurrentAllData uses.
        stringBuffer.append(mDealerCode + mRequestComment + mPickupPlace.getFullAddressName()
                + mDeliveryPlace.getFullAddressName());

        prevModifyAllData = stringBuffer.toString();
    }

    // Build all current data for modify comparison
    private String loadCurrentAllData() {
        // Builds the same concatenation as saveModifyAllData from the current fields, so equal
        // strings mean no field in the snapshot has changed.
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(
                String.valueOf(mPickupPlace.getLat()) + String.valueOf(mPickupPlace.getLng()) + strPickupDateTime
                        + String.valueOf(mDeliveryPlace.getLat()) + String.valueOf(mDeliveryPlace.getLng())
                        + strDeliveryDateTime);

        // Re-reads the list from the adapter so checkbox changes made in the list are compared;
        // this also replaces the serviceCodes field.
        serviceCodes = ((ServiceItemListAdapter) mAdapter).getServiceItemList();

        for (int i = 0; i < serviceCodes.size(); i++) {
            if (serviceCodes.get(i).isChecked()) {
                stringBuffer.append(serviceCodes.get(i).getServiceId());
            }
        }

        stringBuffer.append(mDealerCode + mRequestComment + mPickupPlace.getFullAddressName()
                + mDeliveryPlace.getFullAddressName());

        return stringBuffer.toString();
    }

    // Load all UI
    private void loadUserSelected() {
        // loadH2H must run before any of the getters below, which return what it read from
        // storage.
        reservationStoreManager.loadH2H();

        mSaveMode = reservationStoreManager.getSaveModeH2H();

        // No stored reservation: every field is reset before the defaults are applied, so nothing
        // from an earlier session remains.
        if (mSaveMode == null || mSaveMode.length() == 0 || mSaveMode.equalsIgnoreCase("false")) {
            isModifyMode = false;
            mSaveMode = "false";

            mDealerNm = "";
            mDealerCode = "";
            mDealerWorkingTime = null;
            mPickupPlace = null;
            mDeliveryPlace = null;
            mPickupDate = null;
            mPickupTime = null;
            strPickupDateTime = "";
            strPickupDateTimeUI = "";
            mDeliveryDate = null;
            mDeliveryTime = null;
            strDeliveryDateTime = "";
            strDeliveryDateTimeUI = "";
            serviceCodes = new ArrayList<>();
            mRequestComment = "";

            // The dealer defaults to the one saved in preferences; the user can change it through
            // the dealer picker.
            mDealerNm = PrefDealerInfoUtil.getPrefDealerName(mContext);
            mDealerCode = PrefDealerInfoUtil.getPrefDealerID(mContext);

            // Working hours are added in week order, Sunday through Saturday, one entry per day.
            mDealerWorkingTime = new ArrayList<>();
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeSun(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeMon(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeTue(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeWed(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeThu(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeFri(mContext));
            mDealerWorkingTime.add(PrefDealerInfoUtil.getPrefDealerWorkTimeSat(mContext));

            mDealerEdit.setText(mDealerNm);
            mPickupEdit.setText("");
            mDeliveryEdit.setText("");
            // Both date strings were just reset to empty, so the date fields start blank.
            mPicupDateEdit.setText(strPickupDateTimeUI);
            mDeliveryDateEdit.setText(strDeliveryDateTimeUI);
            mCommentEdit.setText(mRequestComment);

            // The service list arrives asynchronously; serviceSuccessListener fills the adapter
            // and resets its check states.
            serverRequest.sendReqReservationServiceListH2H(serviceSuccessListener, serviceErrorListner);
        } else {
            // A stored reservation exists, so every field is restored from storage and the form
            // opens locked.
            isModifyMode = true;

            mDealerNm = reservationStoreManager.getDealerNmH2H();
            mDealerCode = reservationStoreManager.getDealerCodeH2H();
            mDealerWorkingTime = reservationStoreManager.getDealerWorkingTimeH2H();
            mPickupPlace = reservationStoreManager.getPickupPlaceH2H();
            mDeliveryPlace = reservationStoreManager.getDeliveryPlaceH2H();
            mPickupDate = reservationStoreManager.getPickupDateH2H();
            mPickupTime = reservationStoreManager.getPickupTimeH2H();
            strPickupDateTime = reservationStoreManager.getPickupDateTimeH2H();
            strPickupDateTimeUI = reservationStoreManager.getPickupDateTimeUIH2H();
            mDeliveryDate = reservationStoreManager.getDeliveryDateH2H();
            mDeliveryTime = reservationStoreManager.getDeliveryTimeH2H();
            strDeliveryDateTime = reservationStoreManager.getDeliveryDateTimeH2H();
            strDeliveryDateTimeUI = reservationStoreManager.getDeliveryDateTimeUIH2H();
            serviceCodes = reservationStoreManager.getServiceCodesH2H();
            mRequestComment = reservationStoreManager.getRequestCommentH2H();

            // Dealer name and places may be null in storage and are shown as empty text; the date
            // strings and the comment are set as stored.
            mDealerEdit.setText(mDealerNm == null ? "" : mDealerNm);
            mPickupEdit.setText(mPickupPlace == null ? "" : mPickupPlace.getFullAddressName());
            mDeliveryEdit.setText(mDeliveryPlace == null ? "" : mDeliveryPlace.getFullAddressName());
            mPicupDateEdit.setText(strPickupDateTimeUI);
            mDeliveryDateEdit.setText(strDeliveryDateTimeUI);
            mCommentEdit.setText(mRequestComment);

            // Snapshot of the stored values so the first modify can tell whether anything was
            // changed; this reads both places and needs them to be non-null.
            saveModifyAllData();
        }

        // Every load starts locked: make mode ignores this flag, and modify mode needs one press
        // of MODIFY before editing.
        isEnableInModify = false;

        setApplyOrModifyMode();
    }

    // Set apply button or modify button
    private void setApplyOrModifyMode() {
        // Locked modify mode: the button reads MODIFY and the fields are dimmed; pressing the
        // button in onClick sets isEnableInModify and calls this again.
        if (isModifyMode && !isEnableInModify) {
            mApplyBtn.setText("MODIFY");

            // Only the edit fields, checkboxes, list and comment are changed here; the image
            // buttons keep their state and still open pickers, which then receive "issavemode" as
            // "false".
            mDealerEdit.setEnabled(false);
            mDealerEdit.setClickable(false);
            mDealerEdit.setFocusableInTouchMode(false);
            mDealerEdit.setTextColor(Color.parseColor("#cccccc"));
            mDealerEdit.setHintTextColor(Color.parseColor("#cccccc"));
            mPickupEdit.setEnabled(false);
            mPickupEdit.setClickable(false);
            mPickupEdit.setFocusableInTouchMode(false);
            mPickupEdit.setTextColor(Color.parseColor("#cccccc"));
            mPickupEdit.setHintTextColor(Color.parseColor("#cccccc"));
            mNotUsePickup.setEnabled(false);
            mNotUsePickup.setClickable(false);
            mNotUsePickup.setTextColor(Color.parseColor("#cccccc"));
            mDeliveryEdit.setEnabled(false);
            mDeliveryEdit.setClickable(false);
            mDeliveryEdit.setFocusableInTouchMode(false);
            mDeliveryEdit.setTextColor(Color.parseColor("#cccccc"));
            mDeliveryEdit.setHintTextColor(Color.parseColor("#cccccc"));
            mNotUseDelivery.setEnabled(false);
            mNotUseDelivery.setClickable(false);
            mNotUseDelivery.setTextColor(Color.parseColor("#cccccc"));
            mSameAsPickupLocation.setEnabled(false);
            mSameAsPickupLocation.setClickable(false);
            mSameAsPickupLocation.setTextColor(Color.parseColor("#cccccc"));
            mPicupDateEdit.setEnabled(false);
            mPicupDateEdit.setClickable(false);
            mPicupDateEdit.setFocusableInTouchMode(false);
            mPicupDateEdit.setTextColor(Color.parseColor("#cccccc"));
            mPicupDateEdit.setHintTextColor(Color.parseColor("#cccccc"));
            mDeliveryDateEdit.setEnabled(false);
            mDeliveryDateEdit.setClickable(false);
            mDeliveryDateEdit.setFocusableInTouchMode(false);
            mDeliveryDateEdit.setTextColor(Color.parseColor("#cccccc"));
            mDeliveryDateEdit.setHintTextColor(Color.parseColor("#cccccc"));
            mRecyclerView.setEnabled(false);
            mRecyclerView.setClickable(false);
            mCommentEdit.setEnabled(false);
            mCommentEdit.setClickable(false);
            mCommentEdit.setTextColor(Color.parseColor("#cccccc"));
            mCommentEdit.setHintTextColor(Color.parseColor("#cccccc"));

            // Keeps the existing check states and disables every service item so the list can be
            // viewed but not changed.
            if (serviceCodes != null) {
                ((ServiceItemListAdapter) mAdapter).updateListWithoutChkBtnInit(serviceCodes);
                ((ServiceItemListAdapter) mAdapter).setIsAllDisable(true);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Make mode shows APPLY; editable modify mode keeps the MODIFY label, and a second
            // press sends the change.
            if (!isModifyMode) {
                mApplyBtn.setText("APPLY");
            } else {
                mApplyBtn.setText("MODIFY");
            }

            // Enabled look: black text with #707070 hints; the edit fields stay non-focusable in
            // touch mode so taps open pickers instead of the keyboard.
            mDealerEdit.setEnabled(true);
            mDealerEdit.setClickable(true);
            mDealerEdit.setFocusableInTouchMode(false);
            mDealerEdit.setTextColor(Color.parseColor("#000000"));
            mDealerEdit.setHintTextColor(Color.parseColor("#707070"));
            mPickupEdit.setEnabled(true);
            mPickupEdit.setClickable(true);
            mPickupEdit.setFocusableInTouchMode(false);
            mPickupEdit.setTextColor(Color.parseColor("#000000"));
            mPickupEdit.setHintTextColor(Color.parseColor("#707070"));
            mNotUsePickup.setEnabled(true);
            mNotUsePickup.setClickable(true);
            mNotUsePickup.setTextColor(Color.parseColor("#000000"));
            mDeliveryEdit.setEnabled(true);
            mDeliveryEdit.setClickable(true);
            mDeliveryEdit.setFocusableInTouchMode(false);
            mDeliveryEdit.setTextColor(Color.parseColor("#000000"));
            mDeliveryEdit.setHintTextColor(Color.parseColor("#707070"));
            mNotUseDelivery.setEnabled(true);
            mNotUseDelivery.setClickable(true);
            mNotUseDelivery.setTextColor(Color.parseColor("#000000"));
            mSameAsPickupLocation.setEnabled(true);
            mSameAsPickupLocation.setClickable(true);
            mSameAsPickupLocation.setTextColor(Color.parseColor("#000000"));
            mPicupDateEdit.setEnabled(true);
            mPicupDateEdit.setClickable(true);
            mPicupDateEdit.setFocusableInTouchMode(false);
            mPicupDateEdit.setTextColor(Color.parseColor("#000000"));
            mPicupDateEdit.setHintTextColor(Color.parseColor("#707070"));
            mDeliveryDateEdit.setEnabled(true);
            mDeliveryDateEdit.setClickable(true);
            mDeliveryDateEdit.setFocusableInTouchMode(false);
            mDeliveryDateEdit.setTextColor(Color.parseColor("#000000"));
            mDeliveryDateEdit.setHintTextColor(Color.parseColor("#707070"));
            mRecyclerView.setEnabled(true);
            mRecyclerView.setClickable(true);
            mCommentEdit.setEnabled(true);
            mCommentEdit.setClickable(true);
            mCommentEdit.setTextColor(Color.parseColor("#000000"));
            mCommentEdit.setHintTextColor(Color.parseColor("#707070"));

            // Re-enables the service items without resetting which ones are checked.
            if (serviceCodes != null) {
                ((ServiceItemListAdapter) mAdapter).updateListWithoutChkBtnInit(serviceCodes);
                ((ServiceItemListAdapter) mAdapter).setIsAllDisable(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**************************************************************************
     **************************************************************************
     ******************** Control and Controller ******************************
     **************************************************************************
     **************************************************************************/
    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first, then dispatches on the view ID.
        super.onClick(v);
        Intent intent = null;

        switch (v.getId()) {
            case R.id.reserv_dealer_search_btn:
            case R.id.reserv_dealer_edit:

                // Dealer picker with request code 0; "issavemode" is "false" only in locked modify
                // mode and "true" in the other two states, the same rule each picker below uses.
                intent = new Intent(this, PlaceActivity.class);
                intent.putExtra("btnname", "Reserveation");
                // start dealer search activity and get the selected dealer.
                if (isModifyMode) {
                    if (!isEnableInModify) {
                        intent.putExtra("issavemode", "false");
                    } else {
                        intent.putExtra("issavemode", "true");
                    }
                } else {
                    intent.putExtra("issavemode", "true");
                }
                startActivityForResult(intent, 0);

                break;

            // A CheckBox has already toggled when its click listener runs, so isChecked gives the
            // new state.
            case R.id.notuse_pickup_ckbox:
                // Hiding pickup disables its location and date inputs and makes sure the delivery
                // side is usable; mPickupPlace and the pickup date strings are left as they are.
                if (mNotUsePickup.isChecked()) {
                    mPickupEdit.setEnabled(false);
                    mPickupEdit.setClickable(false);
                    mPickupEdit.setTextColor(Color.parseColor("#cccccc"));
                    mPickupEdit.setHintTextColor(Color.parseColor("#cccccc"));
                    mPickUpBtn.setEnabled(false);
                    mPickUpBtn.setClickable(false);
                    mPicupDateEdit.setEnabled(false);
                    mPicupDateEdit.setClickable(false);
                    mPicupDateEdit.setTextColor(Color.parseColor("#cccccc"));
                    mPicupDateEdit.setHintTextColor(Color.parseColor("#cccccc"));
                    mPicupDateBtn.setEnabled(false);
                    mPicupDateBtn.setClickable(false);

                    // If notuse delivery option is checked
                    if (mNotUseDelivery.isChecked()) {
                        // setChecked from code does not fire this click listener, so the delivery
                        // inputs are re-enabled explicitly below instead of through the delivery
                        // case.
                        mNotUseDelivery.setChecked(false);
                    }

                    mDeliveryEdit.setEnabled(true);
                    mDeliveryEdit.setClickable(true);
                    mDeliveryEdit.setTextColor(Color.parseColor("#000000"));
                    mDeliveryEdit.setHintTextColor(Color.parseColor("#707070"));
                    mDeliveryBtn.setEnabled(true);
                    mDeliveryBtn.setClickable(true);

                    mNotUseDelivery.setEnabled(true);
                    mNotUseDelivery.setClickable(true);
                    mNotUseDelivery.setTextColor(Color.parseColor("#000000"));
                    mSameAsPickupLocation.setEnabled(true);
                    mSameAsPickupLocation.setClickable(true);
                    mSameAsPickupLocation.setTextColor(Color.parseColor("#000000"));
                    mDeliveryDateEdit.setEnabled(true);
                    mDeliveryDateEdit.setClickable(true);
                    mDeliveryDateEdit.setTextColor(Color.parseColor("#000000"));
                    mDeliveryDateEdit.setHintTextColor(Color.parseColor("#707070"));
                    mDeliveryDateBtn.setEnabled(true);
                    mDeliveryDateBtn.setClickable(true);
                } else {
                    // Unchecking only re-enables the pickup inputs; the delivery side is not
                    // touched.
                    mPickupEdit.setEnabled(true);
                    mPickupEdit.setClickable(true);
                    mPickupEdit.setTextColor(Color.parseColor("#000000"));
                    mPickupEdit.setHintTextColor(Color.parseColor("#707070"));
                    mPickUpBtn.setEnabled(true);
                    mPickUpBtn.setClickable(true);
                    mPicupDateEdit.setEnabled(true);
                    mPicupDateEdit.setClickable(true);
                    mPicupDateEdit.setTextColor(Color.parseColor("#000000"));
                    mPicupDateEdit.setHintTextColor(Color.parseColor("#707070"));
                    mPicupDateBtn.setEnabled(true);
                    mPicupDateBtn.setClickable(true);
                }

                break;

            case R.id.notuse_delivery_ckbox:
                // Mirror of the pickup case: hiding delivery disables its inputs and the
                // same-as-pickup box, and makes sure pickup is usable.
                if (mNotUseDelivery.isChecked()) {
                    mDeliveryEdit.setEnabled(false);
                    mDeliveryEdit.setClickable(false);
                    mDeliveryEdit.setTextColor(Color.parseColor("#cccccc"));
                    mDeliveryEdit.setHintTextColor(Color.parseColor("#cccccc"));
                    mDeliveryBtn.setEnabled(false);
                    mDeliveryBtn.setClickable(false);
                    mSameAsPickupLocation.setEnabled(false);
                    mSameAsPickupLocation.setClickable(false);
                    mSameAsPickupLocation.setTextColor(Color.parseColor("#cccccc"));
                    mSameAsPickupLocation.setHintTextColor(Color.parseColor("#cccccc"));
                    mDeliveryDateEdit.setEnabled(false);
                    mDeliveryDateEdit.setClickable(false);
                    mDeliveryDateEdit.setTextColor(Color.parseColor("#cccccc"));
                    mDeliveryDateEdit.setHintTextColor(Color.parseColor("#cccccc"));
                    mDeliveryDateBtn.setEnabled(false);
                    mDeliveryDateBtn.setClickable(false);

                    // If notuse pickup option is checked
                    if (mNotUsePickup.isChecked()) {
                        // As above, clearing the other box from code fires no listener, so the
                        // pickup inputs are re-enabled by hand.
                        mNotUsePickup.setChecked(false);
                    }

                    mPickupEdit.setEnabled(true);
                    mPickupEdit.setClickable(true);
                    mPickupEdit.setTextColor(Color.parseColor("#000000"));
                    mPickupEdit.setHintTextColor(Color.parseColor("#707070"));
                    mPickUpBtn.setEnabled(true);
                    mPickUpBtn.setClickable(true);

                    mNotUsePickup.setEnabled(true);
                    mNotUsePickup.setClickable(true);
                    mNotUsePickup.setTextColor(Color.parseColor("#000000"));
                    mPicupDateEdit.setEnabled(true);
                    mPicupDateEdit.setClickable(true);
                    mPicupDateEdit.setTextColor(Color.parseColor("#000000"));
                    mPicupDateEdit.setHintTextColor(Color.parseColor("#707070"));
                    mPicupDateBtn.setEnabled(true);
                    mPicupDateBtn.setClickable(true);
                } else {
                    mDeliveryEdit.setEnabled(true);
                    mDeliveryEdit.setClickable(true);
                    mDeliveryEdit.setTextColor(Color.parseColor("#000000"));
                    mDeliveryEdit.setHintTextColor(Color.parseColor("#707070"));
                    mDeliveryBtn.setEnabled(true);
                    mDeliveryBtn.setClickable(true);
                    mSameAsPickupLocation.setEnabled(true);
                    mSameAsPickupLocation.setClickable(true);
                    mSameAsPickupLocation.setTextColor(Color.parseColor("#000000"));
                    mDeliveryDateEdit.setEnabled(true);
                    mDeliveryDateEdit.setClickable(true);
                    mDeliveryDateEdit.setTextColor(Color.parseColor("#000000"));
                    mDeliveryDateEdit.setHintTextColor(Color.parseColor("#707070"));
                    mDeliveryDateBtn.setEnabled(true);
                    mDeliveryDateBtn.setClickable(true);
                }

                break;

            case R.id.same_as_pickup_location_ckbox:
                // Copies the pickup fields into mDeliveryPlace, reusing its object if it exists,
                // so later pickup changes do not carry over to delivery.
                if (mSameAsPickupLocation.isChecked()) {
                    if (mPickupPlace != null) {
                        if (mDeliveryPlace == null) {
                            mDeliveryPlace = new Place();
                        }

                        mDeliveryPlace.setFullAddressName(mPickupPlace.getFullAddressName());
                        mDeliveryPlace.setName(mPickupPlace.getName());
                        mDeliveryPlace.setAddress(mPickupPlace.getAddress());
                        mDeliveryPlace.setLat(mPickupPlace.getLat());
                        mDeliveryPlace.setLng(mPickupPlace.getLng());

                        mDeliveryEdit.setText(mPickupPlace.getFullAddressName());
                    } else {
                        // No pickup location yet, so the box is unchecked again and delivery stays
                        // as it was.
                        mSameAsPickupLocation.setChecked(false);
                    }
                } else {
                    // Unchecking clears the delivery location entirely, not just its text.
                    mDeliveryPlace = null;

                    mDeliveryEdit.setText("");
                }
                break;

            case R.id.reserv_picup_location_search_edit:
            case R.id.reserv_pickup_location_search_btn:

                // Location picker with request code 1; with "isload" set to "true" it also
                // receives the current Place to start from.
                intent = new Intent(this, PlaceCustomerActivity.class);
                intent.putExtra("btnname", "pickuplocation");
                if (mPickupPlace == null) {
                    intent.putExtra("isload", "false");
                } else {
                    intent.putExtra("isload", "true");
                    intent.putExtra("selectedlocation", mPickupPlace);
                }
                if (isModifyMode) {
                    if (!isEnableInModify) {
                        intent.putExtra("issavemode", "false");
                    } else {
                        intent.putExtra("issavemode", "true");
                    }
                } else {
                    intent.putExtra("issavemode", "true");
                }
                startActivityForResult(intent, 1);

                break;

            case R.id.reserv_delivery_location_edit:
            case R.id.reserv_delivery_location_search_btn:

                // Same picker and request code as pickup; the "btnname" value in the result tells
                // onActivityResult which leg to update.
                intent = new Intent(this, PlaceCustomerActivity.class);
                intent.putExtra("btnname", "deliverylocation");
                if (mDeliveryPlace == null) {
                    intent.putExtra("isload", "false");
                } else {
                    intent.putExtra("isload", "true");
                    intent.putExtra("selectedlocation", mDeliveryPlace);
                }
                if (isModifyMode) {
                    if (!isEnableInModify) {
                        intent.putExtra("issavemode", "false");
                    } else {
                        intent.putExtra("issavemode", "true");
                    }
                } else {
                    intent.putExtra("issavemode", "true");
                }
                startActivityForResult(intent, 1);

                break;

            case R.id.reserv_pickup_date_edit:
            case R.id.reserv_pickup_date_search_btn:

                intent = new Intent(this, ReservationTimeActivity.class);
                intent.putExtra("btnname", "pickupdate");
                intent.putExtra("dealerworkingtime", mDealerWorkingTime);
                if (mPickupDate != null && mPickupTime != null) {
                    intent.putExtra("isload", "true");
                    intent.putExtra("selecteddate", mPickupDate);
                    intent.putExtra("selectedtime", mPickupTime);
                } else {
                    intent.putExtra("isload", "false");
                }
                if (isModifyMode) {
                    if (!isEnableInModify) {
                        intent.putExtra("issavemode", "false");
                    } else {
                        intent.putExtra("issavemode", "true");
                    }
                } else {
                    intent.putExtra("issavemode", "true");
                }
                // Pickup and delivery dates share request code 2 and are told apart by "btnname"
                // in the result. The stored date and time are sent only when both are already
                // set; the dealer working hours always.
                startActivityForResult(intent, 2);

                break;

            case R.id.reserv_delivery_date_edit:
            case R.id.reserv_delivery_date_search_btn:

                // Mirror of the pickup date case with "deliverydate", sending the stored delivery
                // date and time only when both are set.
                intent = new Intent(this, ReservationTimeActivity.class);
                intent.putExtra("btnname", "deliverydate");
                intent.putExtra("dealerworkingtime", mDealerWorkingTime);
                if (mDeliveryDate != null && mDeliveryTime != null) {
                    intent.putExtra("isload", "true");
                    intent.putExtra("selecteddate", mDeliveryDate);
                    intent.putExtra("selectedtime", mDeliveryTime);
                } else {
                    intent.putExtra("isload", "false");
                }
                if (isModifyMode) {
                    if (!isEnableInModify) {
                        intent.putExtra("issavemode", "false");
                    } else {
                        intent.putExtra("issavemode", "true");
                    }
                } else {
                    intent.putExtra("issavemode", "true");
                }
                startActivityForResult(intent, 2);

                break;

            case R.id.reserv_cancle_btn:
                // Make mode and editable modify mode pass no yes-listener; only locked modify mode
                // passes modifyCancelYesClickListener, which starts the confirm and cancel
                // requests.
                if (!isModifyMode) {
                    new CommonDialog(this).showDialogYesNo("Are you sure you want to exit?", null, null);
                } else {
                    if (!isEnableInModify) {
                        new CommonDialog(this).showDialogYesNo("Are you sure you want to cancel reservation?",
                                modifyCancelYesClickListener, null);
                    } else {
                        new CommonDialog(this).showDialogYesNo("Are you sure you want to cancel reservation?",
                                null, null);
                    }
                }
                break;

            case R.id.reserv_apply_btn:
                if (!isModifyMode) {
                    // Make mode sends an enable check first; field validation and the create
                    // request happen in reservEnableSuccessListenerH2H.
                    serverRequest.sendReqReservationEnableH2H(reservEnableSuccessListenerH2H, reservEnableErrorListenerH2H);
                } else {
                    if (!isEnableInModify) {
                        // First press in modify mode only unlocks the form; the change is sent on
                        // a later press.
                        isEnableInModify = true;
                        setApplyOrModifyMode();
                    } else {
                        // The comment must be read before loadCurrentAllData, because it is part
                        // of the compared snapshot.
                        mRequestComment = mCommentEdit.getText().toString();

                        // When the current fields join to the same string as the stored snapshot,
                        // no request is sent; otherwise a confirm request fetches the case number
                        // that modifySuccess needs.
                        if (prevModifyAllData.equals(loadCurrentAllData())) {
                            Toast.makeText(mContext, "It is nothing modified !", Toast.LENGTH_SHORT).show();
                        } else {
                            serverRequest.sendReqReservationConfirmH2H(confirmForModifySuccessListener,
                                    confirmForModifyErrorListner);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 0 for dealer, 1 for locations, 2 for dates. Only RESULT_OK results are
        // applied, and their data is then read without a null check.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    mDealerNm = data.getStringExtra("dealername");
                    mDealerCode = data.getStringExtra("dealerid");
                    // The working hours come back as a Serializable extra and are cast to a list
                    // of strings.
                    mDealerWorkingTime = (ArrayList<String>) data.getExtras().getSerializable("dealerworkingtime");

                    mDealerEdit.setText(mDealerNm);
                }

                break;

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // for pickuplocation
                    if (data.getStringExtra("btnname").equalsIgnoreCase("pickuplocation")) {

                        // The picked Place replaces the pickup location; a delivery copy made
                        // through same-as-pickup keeps the old values.
                        mPickupPlace = (Place) data.getSerializableExtra("userGpsLocation");

                        mPickupEdit.setText(mPickupPlace.getFullAddressName());

                        // for deliverylocation
                    } else if (data.getStringExtra("btnname").equalsIgnoreCase("deliverylocation")) {

                        Place deliveryLocationPlace = (Place) data.getSerializableExtra("userGpsLocation");

                        // With same-as-pickup checked, the new point replaces the copy and
                        // unchecks the box only when latitude or longitude differs; picking the
                        // exact pickup point keeps the box checked.
                        if (mSameAsPickupLocation.isChecked()) {
                            if (mDeliveryPlace.getLat() != deliveryLocationPlace.getLat()
                                    || mDeliveryPlace.getLng() != deliveryLocationPlace.getLng()) {
                                mDeliveryPlace = deliveryLocationPlace;

                                mSameAsPickupLocation.setChecked(false);
                            }
                        } else {
                            mDeliveryPlace = deliveryLocationPlace;
                        }

                        // Shows the delivery address whichever branch ran; with the box checked
                        // and equal coordinates this is still the copied pickup address.
                        mDeliveryEdit.setText(mDeliveryPlace.getFullAddressName());
                    }
                }

                break;

            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // for pickupdate
                    if (data.getStringExtra("btnname").equalsIgnoreCase("pickupdate")) {
                        mPickupDate = (GregorianCalendar) data.getExtras().getSerializable("date");
                        // Calendar.MONTH is zero-based, hence the +1. Only the minute is zero-padded:
                        // hour 9 and minute 5 give "9:05:00.000" for the request string and "9:05"
                        // for the displayed string.
                        String selecteddate = String.valueOf(mPickupDate.get(Calendar.YEAR)) + "-"
                                + String.valueOf(mPickupDate.get(Calendar.MONTH) + 1) + "-"
                                + String.valueOf(mPickupDate.get(Calendar.DAY_OF_MONTH));
                        mPickupTime = (GregorianCalendar) data.getExtras().getSerializable("time");
                        String selectedtime = String.valueOf(mPickupTime.get(Calendar.HOUR_OF_DAY)) + ":"
                                + String.format(Locale.US, "%02d", mPickupTime.get(Calendar.MINUTE)) + ":00.000";
                        // Stored request string, sent in create and modify requests and part of
                        // the change-detection snapshot.
                        strPickupDateTime = selecteddate + " " + selectedtime;
                        strPickupDateTimeUI = selecteddate + " "
                                + String.valueOf(mPickupTime.get(Calendar.HOUR_OF_DAY)) + ":"
                                + String.format(Locale.US, "%02d", mPickupTime.get(Calendar.MINUTE));

                        // The edit field shows the shorter form without seconds.
                        mPicupDateEdit.setText(strPickupDateTimeUI);
                        // for delivery date
                    } else if (data.getStringExtra("btnname").equalsIgnoreCase("deliverydate")) {
                        mDeliveryDate = (GregorianCalendar) data.getExtras().getSerializable("date");
                        // Same format as the pickup date: month +1, minute zero-padded, and seconds
                        // fixed at ":00.000" only in the request string.
                        String selecteddate = String.valueOf(mDeliveryDate.get(Calendar.YEAR)) + "-"
                                + String.valueOf(mDeliveryDate.get(Calendar.MONTH) + 1) + "-"
                                + String.valueOf(mDeliveryDate.get(Calendar.DAY_OF_MONTH));
                        mDeliveryTime = (GregorianCalendar) data.getExtras().getSerializable("time");
                        String selectedtime = String.valueOf(mDeliveryTime.get(Calendar.HOUR_OF_DAY)) + ":"
                                + String.format(Locale.US, "%02d", mDeliveryTime.get(Calendar.MINUTE)) + ":00.000";
                        // Stored request string for delivery, used the same way as the pickup
                        // string.
                        strDeliveryDateTime = selecteddate + " " + selectedtime;
                        strDeliveryDateTimeUI = selecteddate + " "
                                + String.valueOf(mDeliveryTime.get(Calendar.HOUR_OF_DAY)) + ":"
                                + String.format(Locale.US, "%02d", mDeliveryTime.get(Calendar.MINUTE));

                        mDeliveryDateEdit.setText(strDeliveryDateTimeUI);
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Keeps the comment within MAX_COUNT UTF-8 bytes: the text before each edit is remembered, and
     * an edit that goes over is undone by restoring it.
     */
    class customTextWatcher implements TextWatcher {

        /**
         * Last text known to be within the limit; beforeTextChanged sets it before each change.
         */
        private String validStr = null;
        /**
         * The limit counts UTF-8 bytes, not characters: a character that takes three bytes counts
         * three, so 200 such characters already reach 600.
         */
        private final int MAX_COUNT = 600;
        private byte[] byteText = null;
        private EditText editText = null;

        public customTextWatcher(EditText edit) {
            editText = edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            try {
                // Text already over the limit is not recorded, so validStr keeps the older value
                // within the limit.
                if (s.toString().getBytes("UTF-8").length > MAX_COUNT) {
                    return;
                }

                validStr = s.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Reads the comment field directly rather than s; this watcher is attached only to
                // mCommentEdit, so both hold the same text.
                byteText = mCommentEdit.getText().toString().getBytes("UTF-8");

                // Restore the last valid text when the UTF-8 size exceeds the limit
                if (byteText.length > MAX_COUNT) {
                    // setText fires the watcher again, but the restored text is within the limit
                    // so no second restore happens; the cursor moves to the end.
                    editText.setText(validStr);
                    editText.setSelection(validStr.length());
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        /**
         * Nothing to do here; the check and restore are done in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**************************************************************************
     **************************************************************************
     ******************** HTTP Control ****************************************
     **************************************************************************
     **************************************************************************/
    Response.Listener<String> reservEnableSuccessListenerH2H = new Response.Listener<String>() {
        // Runs after the server accepts the enable check in make mode: it collects the current
        // inputs, validates them, saves the form and sends the create request.
        @Override
        public void onResponse(String strXml) {
            // A false result from isEnableResponseError means the server allows a new reservation.
            if (!parser.isEnableResponseError(strXml))
            {
                // Comment and services are read at send time, so edits made after the last picker
                // result are included.
                mRequestComment = mCommentEdit.getText().toString();
                serviceCodes = ((ServiceItemListAdapter) mAdapter).getServiceItemList();
                String orderCodes = ((ServiceItemListAdapter) mAdapter).getIndexsOfChecked();

                // All seven values are required; a missing one shows a toast and sends nothing,
                // leaving the form as it was.
                if (mPickupPlace == null || strPickupDateTime.length() <= 0 || mDeliveryPlace == null
                        || strDeliveryDateTime.length() <= 0 || orderCodes.length() <= 0 || mDealerCode.length() <= 0
                        || mRequestComment.length() <= 0) {
                    Toast.makeText(mContext, "Please fill out all information !", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // State is saved as an existing reservation before the create request goes
                    // out; createSuccessListener and createErrorListner save "false" again if
                    // creation fails.
                    mSaveMode = "true";
                    saveUserSelected();

                    String strXmlParam = parser.makeJsonDataForCreateH2H(
                            new LatLng(mPickupPlace.getLat(), mPickupPlace.getLng()), strPickupDateTime,
                            new LatLng(mDeliveryPlace.getLat(), mDeliveryPlace.getLng()), strDeliveryDateTime,
                            orderCodes, mDealerCode, mRequestComment, mPickupPlace.getFullAddressName(),
                            mDeliveryPlace.getFullAddressName());

                    // An empty request body means no create request is sent and nothing is shown.
                    if (strXmlParam.length() != 0) {
                        serverRequest.sendReqReservationCreateH2H(strXmlParam, createSuccessListener, createErrorListner);
                    }
                }
            }
            else
            {
                Toast.makeText(mContext, "Reservation is not create because of server error !",
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * A failed enable request only shows a toast; no mode or stored state changes.
     */
    Response.ErrorListener reservEnableErrorListenerH2H = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(mContext, "Reservation is not create because of server error !", Toast.LENGTH_LONG)
                    .show();
        }
    };

    DialogInterface.OnClickListener modifyCancelYesClickListener = new DialogInterface.OnClickListener() {
        // Yes on the cancel dialog in locked modify mode: a confirm request first fetches the case
        // number of the reservation to cancel.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            serverRequest.sendReqReservationConfirmH2H(confirmForCancelSuccessListener, confirmForCancelErrorListner);
        }
    };

    Response.Listener<String> confirmForCancelSuccessListener = new Response.Listener<String>() {
        // On a parsed confirm response with a non-empty case number the cancel request is sent; an
        // empty case number stops here with no feedback, and a failed parse returns the form to
        // locked modify mode.
        @Override
        public void onResponse(String strXml) {
            if (parser.doXmlFileParsingForReservConfirmH2H(strXml)) {
                confirmInfo = parser.getConfirmInfo();

                String strCaseNum = confirmInfo.getCaseNumber();

                if (strCaseNum.length() > 0) {
                    serverRequest.sendReqReservationCancelH2H(strCaseNum, cancelSuccessListener, cancelErrorListner);
                }
            } else {
                isModifyMode = true;
                isEnableInModify = false;

                setApplyOrModifyMode();
            }
        }
    };

    Response.ErrorListener confirmForCancelErrorListner = new Response.ErrorListener() {
        // Confirm request failed, so the reservation is treated as still existing and the form
        // goes back to locked modify mode.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [confirmForCancelErrorListner] confirmForCancelErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

            isModifyMode = true;
            isEnableInModify = false;

            setApplyOrModifyMode();
        }
    };

    Response.Listener<String> cancelSuccessListener = new Response.Listener<String>() {
        // Either way the screen is closed with finish(); only a successful cancel clears the
        // stored reservation, so a failed cancel reopens in modify mode next time.
        @Override
        public void onResponse(String strXml) {
            if (parser.isCancelResponseError(strXml)) {
                LogHelper.getInstance().logError("devlog01",
                        "#  [UI] [ReservationH2HActivity] [cancelSuccessListener] cancelSuccessListener Fail => response = " + strXml);

                isModifyMode = true;
            } else {
                LogHelper.getInstance().logError("devlog01",
                        "#  [UI] [ReservationH2HActivity] [cancelSuccessListener] cancelSuccessListener / response = " + strXml);

                isModifyMode = false;

                // Clear saved data
                mSaveMode = "false";
                // With mSaveMode "false", loadUserSelected takes the make-mode branch next time
                // and ignores the other saved fields.
                saveUserSelected();
            }

            isEnableInModify = false;

            setApplyOrModifyMode();

            finish();
        }
    };

    Response.ErrorListener cancelErrorListner = new Response.ErrorListener() {
        // Cancel request failed: the screen stays open, locked in modify mode, and the stored
        // reservation is kept.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01",
                    "#  [UI] [ReservationH2HActivity] [cancelErrorListner] cancelErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

            isModifyMode = true;
            isEnableInModify = false;

            setApplyOrModifyMode();
        }
    };

    Response.Listener<String> createSuccessListener = new Response.Listener<String>() {
        // A create error resets the saved mode so the next launch starts empty; success shows a
        // dialog and locks the form in modify mode with the saved state kept as "true". The
        // snapshot in prevModifyAllData is not taken here.
        @Override
        public void onResponse(String strXml) {
            if (parser.isCreateResponseError(strXml)) {
                isModifyMode = false;

                mSaveMode = "false";
                saveUserSelected();
            } else {
                LogHelper.getInstance().logError("devlog01",
                        "#  [UI] [ReservationH2HActivity] [createSuccessListener] createSuccessListener / response = " + strXml);

                new CommonDialog(ReservationH2HActivity.this).showDialogOK("The reservation has been successfully completed.",
                        "* There may be a callback depanding on the situation.");

                isModifyMode = true;
            }

            isEnableInModify = false;

            setApplyOrModifyMode();
        }
    };

    Response.ErrorListener createErrorListner = new Response.ErrorListener() {
        // Same outcome as an error response in createSuccessListener: saved mode back to "false"
        // and the form stays in make mode.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01",
                    "#  [UI] [ReservationH2HActivity] [createErrorListner] createErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

            isModifyMode = false;

            mSaveMode = "false";
            saveUserSelected();
            isEnableInModify = false;

            setApplyOrModifyMode();
        }
    };

    Response.Listener<String> confirmForModifySuccessListener = new Response.Listener<String>() {
        // Confirm before modify: with a case number the inputs are checked again and the modify
        // request is sent; a failed parse leaves the form editable so the user can retry.
        @Override
        public void onResponse(String strXml) {
            if (parser.doXmlFileParsingForReservConfirmH2H(strXml)) {
                confirmInfo = parser.getConfirmInfo();

                String strCaseNum = confirmInfo.getCaseNumber();

                if (strCaseNum.length() > 0) {
                    serviceCodes = ((ServiceItemListAdapter) mAdapter).getServiceItemList();
                    String orderCodes = ((ServiceItemListAdapter) mAdapter).getIndexsOfChecked();

                    // The same required values as for create; if any is missing nothing is sent
                    // and no message is shown.
                    if (mPickupPlace != null && strPickupDateTime.length() > 0 && mDeliveryPlace != null
                            && strDeliveryDateTime.length() > 0 && orderCodes.length() > 0
                            && mDealerCode.length() > 0 && mRequestComment.length() > 0) {
                        String strXmlParam = parser.makeJsonDataForModifyH2H(strCaseNum,
                                new LatLng(mPickupPlace.getLat(), mPickupPlace.getLng()), strPickupDateTime,
                                new LatLng(mDeliveryPlace.getLat(), mDeliveryPlace.getLng()), strDeliveryDateTime,
                                orderCodes, mDealerCode, mRequestComment, mPickupPlace.getFullAddressName(),
                                mDeliveryPlace.getFullAddressName());

                        if (strXmlParam.length() != 0) {
                            serverRequest.sendReqReservationModifyH2H(strXmlParam, modifySuccessListener, modifyErrorListner);
                        }
                    }
                }
            } else {
                LogHelper.getInstance().logError("devlog01",
                        "#  [UI] [ReservationH2HActivity] [confirmForModifySuccessListener] confirmForModifySuccessListener onErrorResponse Fail !!! / response = " + strXml);

                isModifyMode = true;
                isEnableInModify = true;

                setApplyOrModifyMode();
            }
        }
    };

    Response.ErrorListener confirmForModifyErrorListner = new Response.ErrorListener() {
        // Confirm failed: the form stays editable in modify mode so the change can be sent again.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [confirmForModifyErrorListner] confirmForModifyErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

            isModifyMode = true;
            isEnableInModify = true;

            setApplyOrModifyMode();
        }
    };

    Response.Listener<String> modifySuccessListener = new Response.Listener<String>() {
        // An error response keeps the form editable; success takes a new snapshot, saves with mode
        // "true" and locks the form again.
        @Override
        public void onResponse(String strXml) {
            if (parser.isModifyResponseError(strXml)) {
                LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [modifySuccessListener] modifySuccessListener Fail => response = " + strXml);

                isModifyMode = true;
                isEnableInModify = true;
            } else {
                LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [modifySuccessListener] modifySuccessListener / response = " + strXml);

                new CommonDialog(ReservationH2HActivity.this).showDialogOK("The reservation has been successfully changed.",
                        "* There may be a callback depanding on the situation.");

                // The new snapshot makes the values just sent the baseline for the next change
                // check; both places were checked non-null before the request.
                saveModifyAllData();

                mSaveMode = "true";
                saveUserSelected();

                isModifyMode = true;
                isEnableInModify = false;
            }

            setApplyOrModifyMode();
        }
    };

    Response.ErrorListener modifyErrorListner = new Response.ErrorListener() {
        // Modify request failed: the form stays editable with the user's changes in place.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01",
                    "#  [UI] [ReservationH2HActivity] [modifyErrorListner] modifyErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());

            isModifyMode = true;
            isEnableInModify = true;

            setApplyOrModifyMode();
        }
    };

    Response.Listener<String> serviceSuccessListener = new Response.Listener<String>() {
        // Requested only in make mode; a parsed list replaces serviceCodes and the adapter
        // content, with check states reset by updateListWithChkBtnInit.
        @Override
        public void onResponse(String strXml) {
            if (parser.doXmlFileParsingForServiceList(strXml)) {
                serviceCodes = parser.getServiceInfoList();

                ((ServiceItemListAdapter) mAdapter).updateListWithChkBtnInit(serviceCodes);
                mAdapter.notifyDataSetChanged();
            } else {
                LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [serviceSuccessListener] serviceSuccessListener is Fail => / response = " + strXml);
            }
        }
    };

    Response.ErrorListener serviceErrorListner = new Response.ErrorListener() {
        // Only logs; the adapter keeps the list it had, which is the empty list from onCreate.
        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.getInstance().logError("devlog01", "#  [UI] [ReservationH2HActivity] [serviceErrorListner] serviceErrorListner onErrorResponse Fail !!! / error = " + error.getMessage());
        }
    };
}
