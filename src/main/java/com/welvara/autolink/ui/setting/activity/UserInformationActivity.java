/*
 * Collects and stores the driver's profile: title, name, phone, email, address or Indian state,
 * city and location, plus licence, odometer, purchase date and a favourite dealer. Which fields
 * exist, how they are filtered and which are required depends on the LocaleUtil locale (India,
 * Singapore, Panama or other), chosen in initView. Picker dialogs and the dealer map return their
 * results as Otto bus events, handled by the @Subscribe methods, which write into the fields. On
 * the next button, clickNextButton validates the fields in the items list and saves them to
 * preferences. In update mode (userSettingCheck true) it then posts the settings to the server;
 * otherwise it opens UserRegisterActivity.
 */
package com.welvara.autolink.ui.setting.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.activity.IndDealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.event.IndSaveDealerEvent;
import com.welvara.autolink.ui.dealer.event.SaveDealerEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.login.event.GDMSLoginDialogDismissEvent;
import com.welvara.autolink.ui.login.fragment.GDMSLoginDialogFragment;
import com.welvara.autolink.ui.login.model.LoginModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.dialog.LocationSelectDialogFragment;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;
import com.welvara.autolink.ui.setting.event.SelectedItemEvent;
import com.welvara.autolink.ui.setting.event.SelectedLocationItemEvent;
import com.welvara.autolink.ui.setting.event.SendPhoneNumberEvent;
import com.welvara.autolink.ui.setting.model.CompanyIdModel;
import com.welvara.autolink.ui.setting.model.CompanyIdResponse;
import com.welvara.autolink.ui.setting.model.EditTextCheckModel;
import com.welvara.autolink.ui.setting.model.LocationSelectModel;
import com.welvara.autolink.ui.setting.model.city.CityModel;
import com.welvara.autolink.ui.setting.model.state.StateModel;
import com.welvara.autolink.ui.setting.network.SettingNetwork;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The activity is its own click, focus, date-set and dialog-dismiss listener, so onClick,
 * onFocusChange, onDateSet and onDismiss all switch on the view or dialog that called them.
 */
public class UserInformationActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener, DialogInterface.OnDismissListener {

    private static final String EXTRA_PROGRESS = "isProgress";
    /**
     * Request codes go to the select dialogs and come back inside SelectedItemEvent or
     * SelectedLocationItemEvent, so the subscribers can tell which field a result belongs to; the
     * three values must stay distinct.
     */
    private static final int REQUEST_CODE_GENDER = 1001;
    private static final int REQUEST_CODE_STATE = 1002;
    private static final int REQUEST_CODE_CITY = 1003;

    private RelativeLayout cityIndLayout;
    private RelativeLayout stateIndLayout;
    /**
     * This layout is set to GONE in every locale branch of initView.
     */
    private RelativeLayout statePostCodeLayout;


    /**
     * The company ID row is hidden in every locale branch of initView; these fields are read and
     * written only by sendCompanyIdCheck.
     */
    private RelativeLayout companyIdLayout;
    private RelativeLayout emailLayout;
    private EditText companyIdEditText;
    private TextView companyIdCheckTextView;

    private EditText titleEditText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText phoneNumberEditText;
    private TextView emailCheckTextView;
    private EditText homeNumberEditText;
    private EditText emailEditText;
    /**
     * stateEditText and postCodeEditText are bound for all locales. The Indian state and post code
     * entered by the user live in stateIndEditText and postCodeIndEditText.
     */
    private EditText stateEditText;
    private EditText postCodeEditText;
    private EditText addressEditText;
    /**
     * cityEditText, the India fields below and favoriteDealerTextView are bound only for India,
     * and addressEditText only outside India; any access must sit behind the same LocaleUtil check
     * or it hits null.
     */
    private EditText cityEditText;
    private EditText vinNumberEditText;
    private EditText licenceNumberEditText;
    private EditText odometerEditText;
    private EditText dateOfPurchaseEditText;
    private RelativeLayout favoriteDealerLayout;
    private EditText favoriteDealerTextView;

    private LinearLayout inRelatedLayout;
    private LinearLayout sgRelatedLayout;

    private EditText stateIndEditText; // 인도용 state
    private EditText postCodeIndEditText; // 인도용 post code
    private EditText locationEditText; // 인도용 location

    /**
     * Today's date, taken once in initData. It is the start date and the maximum date of the
     * purchase-date picker.
     */
    private int currentDay;
    private int currentMoth;
    private int currentYear;

    /**
     * Fields checked in this order by isNotEmpty, each paired with a required flag; the first
     * empty required field gets focus. It is filled in initView, so nothing may read it before
     * initView runs.
     */
    private List<EditTextCheckModel> items;

    /**
     * Dealer picked outside India, from SaveDealerEvent or the Singapore default set in onCreate.
     * India uses nearestDealerModel from IndSaveDealerEvent instead. clickNextButton saves
     * whichever matches the locale, and only if it is non-null.
     */
    private DealerNetworkModel dealerNetworkModel;
    private NearestDealerModel nearestDealerModel;

    /**
     * Server ids and codes for the Indian state and city. They are set by selectedLocationEvent or
     * loaded from preferences in updateDriveModeUser, and saved alongside the visible names.
     */
    private String selectedCityCode;
    private String selectedStateId;
    private String selectedCityId;
    private String latestEmailStr = null;

    /**
     * Set only by successful company and email checks; sendEmailCheck refuses to run until
     * isCompanyIdCheck is true.
     */
    private boolean isCompanyIdCheck = false;
    private boolean isEmailChecked = false;
    /**
     * Created first in onCreate because initView, initViewEvent and the update paths all read
     * userSettingCheck and stored values through it.
     */
    private RbPreference rbPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // userSettingCheck false means first-time setup: the next button then leads to
        // registration instead of a settings update.
        rbPreference = new RbPreference(getApplicationContext());
        if(rbPreference.userSettingCheck() == false) {
            pageGb = 0;
        }

        setContentView(R.layout.activity_user_information);
        // Registered before any dialog can post a result and unregistered in onDestroy; without it
        // the @Subscribe handlers never receive picker, dealer or phone events.
        BusProvider.getInstance().register(this);

        if(rbPreference.userSettingCheck() == true) {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/config_User_Info_title"));
        }else {
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/settings"));
        }
        // Order matters: initView binds the fields that initViewEvent attaches listeners to and
        // that updateUserInformationView fills, so swapping them would hit null views.
        initData();
        initView();
        initViewEvent();
        updateUserInformationView();

        // A logged-in first-time user gets personal fields from the login model with editing
        // disabled, so focus jumps to the licence field, the first one they must type.
        if(!rbPreference.userSettingCheck() && LoginManager.getInstance().isLogin()) {
            licenceNumberEditText.requestFocus();
        }

        // India first-time setup requires a GDMS login; if that dialog is dismissed without one,
        // dissmissGDMSLoginDialogEvent finishes this activity.
        if (LocaleUtil.isIndia() && rbPreference.userSettingCheck() == false) {
            GDMSLoginDialogFragment.newInstance().show(getSupportFragmentManager(), SelectDialogFragment.TAG);
        }

        if (LocaleUtil.isSingapore()) {
            // Singapore starts with a preset dealer, so clickNextButton has a dealer to save even
            // if the user never opens the dealer map; a SaveDealerEvent replaces it.
            dealerNetworkModel = new DealerNetworkModel();
            dealerNetworkModel.setDl_code("A22AC");
            dealerNetworkModel.setDl_tradingName("Sample Motors");
            dealerNetworkModel.setDl_physicalstate("1 Example Road. Singapore 000000");
            dealerNetworkModel.setDl_webaddress("http://dealer.example");
            dealerNetworkModel.setDl_emailaddress("info@dealer.example");
            dealerNetworkModel.setDl_phonenumber("65 0000 0000");
            dealerNetworkModel.setMaplat("1.293546");
            dealerNetworkModel.setMaplng("103.81009");
            dealerNetworkModel.setBkAServiceMobile("http://dealer.example");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching a destroyed activity
        // whose views are gone.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // GregorianCalendar month is zero-based, which matches what DatePickerDialog and
        // Calendar.set expect, so currentMoth is passed on unchanged.
        GregorianCalendar calendar = new GregorianCalendar();
        currentYear = calendar.get(Calendar.YEAR);
        currentMoth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initViewEvent() {
        // Picker fields get both listeners: onFocusChange turns gaining focus into a click, so
        // moving into the field by keyboard or requestFocus opens its dialog just like a tap does.
        titleEditText.setOnClickListener(this);
        titleEditText.setOnFocusChangeListener(this);

        // 인도용인 경우에만 셋팅함
        if (LocaleUtil.isIndia()) {
            stateIndEditText.setOnClickListener(this);
            stateIndEditText.setOnFocusChangeListener(this);
            cityEditText.setOnClickListener(this);
            cityEditText.setOnFocusChangeListener(this);
            favoriteDealerTextView.setOnClickListener(this);
        }

        dateOfPurchaseEditText.setOnClickListener(this);
        dateOfPurchaseEditText.setOnFocusChangeListener(this);

        findViewById(R.id.bt_next).setOnClickListener(this);

        // Both branches enable the button; validation happens on click in isNotEmpty instead.
        if(rbPreference.userSettingCheck() == true) {
            findViewById(R.id.bt_next).setEnabled(true);
        }else {
            findViewById(R.id.bt_next).setEnabled(true);
        }
    }

    private void initView() {
        // The loading overlay is hidden at once because every field is filled from local data or
        // the login model, not from a request.
        findViewById(R.id.vi_init_progress).setVisibility(View.GONE);
        inRelatedLayout = findViewById(R.id.ll_user_information_in);
        sgRelatedLayout = findViewById(R.id.ll_user_information_sg);
        statePostCodeLayout = findViewById(R.id.rl_user_state_post_code);

        companyIdLayout = findViewById(R.id.rl_company_id);
        companyIdEditText = findViewById(R.id.et_company_id);
        companyIdCheckTextView = findViewById(R.id.tv_company_id_check);
        // The underline is drawn by the paint so the check label looks like a link without any
        // span markup.
        companyIdCheckTextView.getPaint().setUnderlineText(true);

        emailLayout = findViewById(R.id.rl_user_email);

        titleEditText = findViewById(R.id.et_user_title);
        firstNameEditText = findViewById(R.id.et_user_first_name);
        lastNameEditText = findViewById(R.id.et_user_last_name);
        phoneNumberEditText = findViewById(R.id.et_user_phone_number);
        // Panama limits the mobile number to 8 characters and the home number to 7; LengthFilter
        // truncates typed or pasted text past that length.
        if (LocaleUtil.isPanama()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(8);
            phoneNumberEditText.setFilters(filterArray);
        }
        homeNumberEditText = findViewById(R.id.et_user_home_number);
        if (LocaleUtil.isPanama()) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(7);
            homeNumberEditText.setFilters(filterArray);
        }
        emailEditText = findViewById(R.id.et_user_email);
        emailCheckTextView = findViewById(R.id.tv_email_check);
        emailCheckTextView.getPaint().setUnderlineText(true);

        stateEditText = findViewById(R.id.et_user_state);
        postCodeEditText = findViewById(R.id.et_user_post_code);

        // ONLY India
        if (LocaleUtil.isIndia()) {
            companyIdLayout.setVisibility(View.GONE);
            emailCheckTextView.setVisibility(View.GONE);

            stateIndEditText = findViewById(R.id.et_user_state_in);
            postCodeIndEditText = findViewById(R.id.et_user_post_code_in);
            cityEditText = findViewById(R.id.et_user_city);
            locationEditText = findViewById(R.id.et_user_location);
            vinNumberEditText = findViewById(R.id.et_vin_number_in);
            licenceNumberEditText = findViewById(R.id.et_license_number_in);
            odometerEditText = findViewById(R.id.et_odometer_in);
            dateOfPurchaseEditText = findViewById(R.id.et_date_of_purchase_in);
            favoriteDealerTextView = findViewById(R.id.et_favorite_dealer_in);

            statePostCodeLayout.setVisibility(View.GONE);
            inRelatedLayout.setVisibility(View.VISIBLE);
            sgRelatedLayout.setVisibility(View.GONE);
            homeNumberEditText.setVisibility(View.GONE);

            lastNameEditText.setNextFocusDownId(R.id.et_user_email);
            phoneNumberEditText.setNextFocusDownId(R.id.et_user_email);
            emailEditText.setNextFocusDownId(R.id.et_user_state_in);
            stateIndEditText.setNextFocusDownId(R.id.et_user_city);
            dateOfPurchaseEditText.setNextFocusDownId(R.id.et_favorite_dealer_in);
        }
        // ONLY Singapore
        else if (LocaleUtil.isSingapore()) {
            companyIdLayout.setVisibility(View.GONE);
            emailCheckTextView.setVisibility(View.GONE);

            addressEditText = findViewById(R.id.et_user_address);
            addressEditText.setVisibility(View.VISIBLE);
            vinNumberEditText = findViewById(R.id.et_vin_number);
            licenceNumberEditText = findViewById(R.id.et_license_number);
            // The filter tests each inserted chunk as a whole: pasting AB-12 inserts nothing
            // because of the hyphen. A deletion passes an empty source, which fails the pattern
            // and returns an empty string, so deleting still works.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
                    if (!ps.matcher(source).matches()) {
                        return "";
                    }
                    return null;
                }
            };
            // AllCaps runs first, so lowercase letters are uppercased before the alphanumeric
            // check and the length limit.
            licenceNumberEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), filter, new InputFilter.LengthFilter(20)});

            odometerEditText = findViewById(R.id.et_odometer);
            dateOfPurchaseEditText = findViewById(R.id.et_date_of_purchase);

            statePostCodeLayout.setVisibility(View.GONE);
            inRelatedLayout.setVisibility(View.GONE);
            sgRelatedLayout.setVisibility(View.VISIBLE);
            homeNumberEditText.setVisibility(View.VISIBLE);

            lastNameEditText.setNextFocusDownId(R.id.et_user_phone_number);
            phoneNumberEditText.setNextFocusDownId(R.id.et_user_home_number);
            emailEditText.setNextFocusDownId(R.id.et_user_address);
            addressEditText.setNextFocusDownId(R.id.et_license_number);
        } else {
            companyIdLayout.setVisibility(View.GONE);

            addressEditText = findViewById(R.id.et_user_address);
            vinNumberEditText = findViewById(R.id.et_vin_number);
            licenceNumberEditText = findViewById(R.id.et_license_number);

            if (LocaleUtil.isPanama()) {
                // For Panama each inserted chunk must be alphanumeric and is cut to six
                // characters, e.g. pasting ABC12345 inserts ABC123; returning null keeps the chunk
                // unchanged.
                InputFilter filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
                        if (!ps.matcher(source).matches()) {
                            return "";
                        }
                        if (source.length() > 6) {
                            return source.toString().substring(0, 6);
                        }
                        return null;
                    }
                };
                licenceNumberEditText.setFilters(new InputFilter[]{filter});
            }

            odometerEditText = findViewById(R.id.et_odometer);
            dateOfPurchaseEditText = findViewById(R.id.et_date_of_purchase);

            statePostCodeLayout.setVisibility(View.GONE);
            inRelatedLayout.setVisibility(View.GONE);
            sgRelatedLayout.setVisibility(View.VISIBLE);
            homeNumberEditText.setVisibility(View.VISIBLE);

            lastNameEditText.setNextFocusDownId(R.id.et_user_phone_number);
            phoneNumberEditText.setNextFocusDownId(R.id.et_user_home_number);
            emailEditText.setNextFocusDownId(R.id.et_user_address);

            emailCheckTextView.setVisibility(View.GONE);
        }

        // The VIN comes only from preferences; it is not in items, so it is never required by
        // isNotEmpty.
        vinNumberEditText.setText(rbPreference.getVinNumber());

        // Update mode fills odometer, licence and purchase date from stored values and relabels
        // the button as an update.
        if(rbPreference.userSettingCheck() == true) {
            LogHelper.getInstance().logDebug("AutoLink", "odo, get odometer if!");
            odometerEditText.setText(getOdometer());
            licenceNumberEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_license_number"));
            dateOfPurchaseEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_date_of_purchase"));
            ((Button)findViewById(R.id.bt_next)).setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/common_update"));
            findViewById(R.id.tv_user_title).setVisibility(View.GONE);
        }else {
            try {
                // module_odo defaults to -1, meaning no reading, so the field stays empty. A
                // non-numeric value throws and is caught, which also leaves the field empty.
                int moduleOdometerInt = Integer.parseInt(rbPreference.getValue("module_odo", "-1"));
                LogHelper.getInstance().logDebug("AutoLink", "odo, get odometer else : "+moduleOdometerInt);
                if (moduleOdometerInt >= 0) {
                    odometerEditText.setText(String.valueOf(moduleOdometerInt));
                    if (rbPreference.getValue("vc_code", "").equals("0003")) {
                        odometerEditText.setEnabled(true);
                    } else {
                        odometerEditText.setEnabled(true);
                    }

                    // When an odometer value is prefilled, the focus chain after the licence field
                    // goes on to the purchase date for India and to the odometer field elsewhere.
                    if (LocaleUtil.isIndia()) {
                        licenceNumberEditText.setNextFocusDownId(R.id.et_date_of_purchase_in);
                    } else {
                        licenceNumberEditText.setNextFocusDownId(R.id.et_odometer);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        firstNameEditText.requestFocus();

        // Personal fields are required only when not logged in, because a logged-in user's values
        // come from the login model and are disabled. Licence, odometer and purchase date are
        // required in every case.
        items = new ArrayList<>();
        items.add(new EditTextCheckModel(titleEditText, !LoginManager.getInstance().isLogin()));
        items.add(new EditTextCheckModel(firstNameEditText, !LoginManager.getInstance().isLogin()));
        items.add(new EditTextCheckModel(lastNameEditText, !LoginManager.getInstance().isLogin()));
        items.add(new EditTextCheckModel(phoneNumberEditText, !LoginManager.getInstance().isLogin()));
        if (!LocaleUtil.isIndia())
            items.add(new EditTextCheckModel(homeNumberEditText, !LoginManager.getInstance().isLogin()));
        items.add(new EditTextCheckModel(emailEditText, !LoginManager.getInstance().isLogin()));

        if (LocaleUtil.isIndia()) {
            items.add(new EditTextCheckModel(stateIndEditText, !LoginManager.getInstance().isLogin()));
            items.add(new EditTextCheckModel(cityEditText, !LoginManager.getInstance().isLogin()));
            items.add(new EditTextCheckModel(locationEditText, !LoginManager.getInstance().isLogin()));
            items.add(new EditTextCheckModel(postCodeIndEditText, !LoginManager.getInstance().isLogin()));
        } else if (LocaleUtil.isSingapore()) {
            items.add(new EditTextCheckModel(addressEditText, !LoginManager.getInstance().isLogin()));
        } else {
            items.add(new EditTextCheckModel(addressEditText, !LoginManager.getInstance().isLogin()));
        }

        items.add(new EditTextCheckModel(licenceNumberEditText, true));
        items.add(new EditTextCheckModel(odometerEditText, true));
        items.add(new EditTextCheckModel(dateOfPurchaseEditText, true));

        ((ImageView) findViewById(R.id.iv_user_title)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), LoginManager.getInstance().isLogin() ? R.drawable.detail_down_dis : R.drawable.detail_down));
        if (LocaleUtil.isIndia()) {
            ((ImageView) findViewById(R.id.iv_user_state_in)).setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), LoginManager.getInstance().isLogin() ? R.drawable.detail_down_dis : R.drawable.detail_down));
        }
        // Every field that can change required-state gets the shared watcher, which only
        // recomputes and logs emptiness.
        titleEditText.addTextChangedListener(textWatcher);
        firstNameEditText.addTextChangedListener(textWatcher);
        lastNameEditText.addTextChangedListener(textWatcher);
        phoneNumberEditText.addTextChangedListener(textWatcher);
        if (LocaleUtil.isIndia()) {
            stateIndEditText.addTextChangedListener(textWatcher);
            postCodeIndEditText.addTextChangedListener(textWatcher);
            cityEditText.addTextChangedListener(textWatcher);
            locationEditText.addTextChangedListener(textWatcher);
            licenceNumberEditText.addTextChangedListener(textWatcher);
            odometerEditText.addTextChangedListener(textWatcher);
            dateOfPurchaseEditText.addTextChangedListener(textWatcher);
        } else if (LocaleUtil.isSingapore()) {
            homeNumberEditText.addTextChangedListener(textWatcher);
            addressEditText.addTextChangedListener(textWatcher);
            licenceNumberEditText.addTextChangedListener(textWatcher);
            odometerEditText.addTextChangedListener(textWatcher);
            dateOfPurchaseEditText.addTextChangedListener(textWatcher);
        } else {
            homeNumberEditText.addTextChangedListener(textWatcher);
            addressEditText.addTextChangedListener(textWatcher);
            licenceNumberEditText.addTextChangedListener(textWatcher);
            odometerEditText.addTextChangedListener(textWatcher);
            dateOfPurchaseEditText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Reads the stored trip value as a float and rounds it to a whole number. For example 1234.6
     * becomes 1235 and 1234.4 becomes 1234. A null or non-numeric value throws, is logged, and
     * yields 0.
     */
    private String getOdometer() {
        try {
            String odoTrip = rbPreference.getOdometerTrip();
            LogHelper.getInstance().logDebug("AutoLink", "odo, get odometer 111 : "+odoTrip);
            String totalOdoStr = String.valueOf(Math.round(Float.parseFloat(odoTrip))).replaceAll("\\.","");

            LogHelper.getInstance().logDebug("AutoLink", "odo, get odometer 222 : "+totalOdoStr);

            return totalOdoStr;
        }catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLink", "odo, get odometer out Exception : "+e.toString());
            e.printStackTrace();
        }

        return "0";
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, then the view id picks the action.
        super.onClick(v);
        // The dealer map activity reports the chosen dealer back as SaveDealerEvent or
        // IndSaveDealerEvent, handled below.
        if (v.getId() == R.id.et_favorite_dealer_in) {
            // India Only
            if (LocaleUtil.isIndia())
                IndDealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext(), true);
            else
                DealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext(), true);
        } else if (v.getId() == R.id.et_date_of_purchase || v.getId() == R.id.et_date_of_purchase_in) {
            // The keyboard is hidden first so it does not cover the date picker dialog.
            keyboardDown((EditText) v);

            // Opens on today and caps the maximum at today, so a future purchase date cannot be
            // picked; onDateSet writes the result.
            final DatePickerDialog dialog = new DatePickerDialog(this,
                    this, currentYear, currentMoth, currentDay);
            Calendar calendar = Calendar.getInstance();
            calendar.set(currentYear, currentMoth, currentDay);
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            // On dismiss, onDismiss hides the keyboard again.
            dialog.setOnDismissListener(this);
            dialog.show();
        } else if (v.getId() == R.id.bt_next) {
            clickNextButton();

        } else if (v.getId() == R.id.et_user_title) {
            keyboardDown((EditText) v);

            // Options come from the user_gender string array with the current title preselected;
            // the choice returns as SelectedItemEvent with REQUEST_CODE_GENDER.
            SelectDialogFragment.newInstance(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/title"), Arrays.asList(getResources().getStringArray(R.array.user_gender)), titleEditText.getText().toString(), REQUEST_CODE_GENDER)
                    .show(getSupportFragmentManager(), SelectDialogFragment.TAG);
        } else if (v.getId() == R.id.et_user_state_in) {
            // india only
            keyboardDown((EditText) v);

            // The state list is fetched on every click. The progress dialog stays until the
            // response or the error arrives; an error only hides it, with no message.
            showProgressDialog(true);
            SettingNetwork.getStateList(new Response.Listener<StateModel[]>() {
                @Override
                public void onResponse(StateModel[] response) {
                    // The response can arrive after the activity starts finishing; showing a
                    // fragment then would fail, so the result is dropped.
                    if (isFinishing())
                        return;

                    showProgressDialog(false);
                    LocationSelectDialogFragment.newInstance("State", getStringList(response), stateEditText.getText().toString(), REQUEST_CODE_STATE)
                            .show(getSupportFragmentManager(), SelectDialogFragment.TAG);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgressDialog(false);
                }
            });
        } else if (v.getId() == R.id.et_user_city) {
            // india only
            keyboardDown((EditText) v);

            showProgressDialog(true);
            // The city list depends on selectedStateId, which a state selection sets and which
            // also clears any previous city.
            SettingNetwork.getCityList(selectedStateId, new Response.Listener<CityModel[]>() {
                @Override
                public void onResponse(CityModel[] response) {
                    if (isFinishing())
                        return;

                    showProgressDialog(false);
                    LocationSelectDialogFragment.newInstance("City", getStringList(response), cityEditText.getText().toString(), REQUEST_CODE_CITY)
                            .show(getSupportFragmentManager(), SelectDialogFragment.TAG);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgressDialog(false);
                }
            });
        }
    }

    /**
     * Maps each state to a select entry of its description and id; the id comes back as getId in
     * the REQUEST_CODE_STATE event.
     */
    private List<LocationSelectModel> getStringList(StateModel[] model) {
        List<LocationSelectModel> list = new ArrayList<>();
        for (StateModel state : model)
            list.add(new LocationSelectModel(state.getDescription(), String.valueOf(state.getId())));

        return list;
    }

    /**
     * City entries carry id, description and code; the code comes back as getCode in the
     * REQUEST_CODE_CITY event and is stored as selectedCityCode.
     */
    private List<LocationSelectModel> getStringList(CityModel[] model) {
        List<LocationSelectModel> list = new ArrayList<>();
        for (CityModel city : model)
            list.add(new LocationSelectModel(String.valueOf(city.getId()), city.getDescription(), city.getCode()));

        return list;
    }

    /**
     * Order: validate, save the profile to preferences per locale, save the dealer, then either
     * post the update or continue to registration. Nothing is saved if validation fails.
     */
    private void clickNextButton() {
        if (!isNotEmpty()) {
            showAlertDialog(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/fill_info"), MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_vehicle_management/common_ok"), null);
            return;
        }

        // ONLY INDIA
        if (LocaleUtil.isIndia()) {
            // India stores an empty home number together with the state, city ids and codes and
            // the location alongside the visible text.
            PrefUserInfoUtil.saveUserInformation(getApplicationContext(),
                    firstNameEditText.getText().toString(),
                    lastNameEditText.getText().toString(),
                    titleEditText.getText().toString(),
                    phoneNumberEditText.getText().toString(),
                    emailEditText.getText().toString(),
                    "",
                    stateIndEditText.getText().toString(),
                    selectedStateId,
                    cityEditText.getText().toString(),
                    selectedCityCode,
                    selectedCityId,
                    locationEditText.getText().toString(),
                    postCodeIndEditText.getText().toString(),
                    licenceNumberEditText.getText().toString(),
                    odometerEditText.getText().toString(),
                    dateOfPurchaseEditText.getText().toString());

        } else if (LocaleUtil.isSingapore()) {
            PrefUserInfoUtil.saveUserInformation(getApplicationContext(),
                    firstNameEditText.getText().toString(),
                    lastNameEditText.getText().toString(),
                    titleEditText.getText().toString(),
                    phoneNumberEditText.getText().toString(),
                    emailEditText.getText().toString(),
                    homeNumberEditText.getText().toString(),
                    addressEditText.getText().toString(),
                    licenceNumberEditText.getText().toString(),
                    odometerEditText.getText().toString(),
                    dateOfPurchaseEditText.getText().toString());
            PrefUserInfoUtil.setString(getApplicationContext(), "user_city_id", selectedCityId);

        } else if (LocaleUtil.isPanama()) {
            PrefUserInfoUtil.saveUserInformation(getApplicationContext(),
                    firstNameEditText.getText().toString(),
                    lastNameEditText.getText().toString(),
                    titleEditText.getText().toString(),
                    phoneNumberEditText.getText().toString(),
                    emailEditText.getText().toString(),
                    homeNumberEditText.getText().toString(),
                    addressEditText.getText().toString(),
                    licenceNumberEditText.getText().toString(),
                    odometerEditText.getText().toString(),
                    dateOfPurchaseEditText.getText().toString());
            PrefUserInfoUtil.setString(getApplicationContext(), "user_city_id", selectedCityId);
        }else {
            PrefUserInfoUtil.saveUserInformation(getApplicationContext(),
                    firstNameEditText.getText().toString(),
                    lastNameEditText.getText().toString(),
                    titleEditText.getText().toString(),
                    phoneNumberEditText.getText().toString(),
                    emailEditText.getText().toString(),
                    homeNumberEditText.getText().toString(),
                    addressEditText.getText().toString(),
                    licenceNumberEditText.getText().toString(),
                    odometerEditText.getText().toString(),
                    dateOfPurchaseEditText.getText().toString());
        }

        // Only the dealer model matching the locale is saved, and only if one was chosen or
        // preset.
        if (LocaleUtil.isIndia()) {
            if(nearestDealerModel != null)
                PrefDealerInfoUtil.saveDealerInfo(getApplicationContext(), nearestDealerModel);
        } else {
            if(dealerNetworkModel != null)
                PrefDealerInfoUtil.saveDealerInfo(getApplicationContext(), dealerNetworkModel);
        }

        LogHelper.getInstance().logDebug("AutoLink", "user setting? : "+rbPreference.userSettingCheck());

        // Update mode posts the saved settings to the server. First-time setup stores the typed
        // odometer as the trip value, which getOdometer reads back later in update mode.
        if(rbPreference.userSettingCheck() == true) {
            sendUpdateUserInformation();
        }else {
            rbPreference.setOdometerTrip(odometerEditText.getText().toString());
            sendRegisterActivity();
        }
    }

    private void sendCompanyIdCheck() {
        // The progress dialog is shown before validation, so every early return must hide it
        // again.
        showProgressDialog(true);

        // A company ID shorter than 8 characters is rejected without calling the server.
        if (companyIdEditText.getText() == null || companyIdEditText.getText().toString().length() < 8) {
            showProgressDialog(false);
            showAlertDialog("The company ID you entered is not valid.\nPlease check and re-enter. ", "OK", null);
            return;
        }

        SettingNetwork.sendCompanyIdCheckApi(getApplicationContext(), companyIdEditText.getText().toString(), new Response.Listener<CompanyIdResponse>() {
            @Override
            public void onResponse(CompanyIdResponse response) {
                showProgressDialog(false);
                // Success needs result 0 and a data object. The ID and company name are then
                // stored, the field shows the name, the check link is greyed out and email entry
                // opens up.
                if (response.getResult() == 0) {
                    CompanyIdModel companyIdModel = response.getData();
                    if (companyIdModel != null) {
                        PrefUserInfoUtil.setString(getApplicationContext(), "user_company_id", companyIdEditText.getText().toString());
                        PrefUserInfoUtil.setString(getApplicationContext(), "user_company_name", companyIdModel.getCompanyname());

                        isCompanyIdCheck = true;
                        companyIdEditText.setText(companyIdModel.getCompanyname());
                        companyIdCheckTextView.setEnabled(false);
                        companyIdCheckTextView.setAlpha(0.4f);

                        emailEditText.setEnabled(true);
                        emailCheckTextView.setEnabled(true);

                        // Clicking the title field programmatically opens the title dialog as the
                        // next step.
                        titleEditText.performClick();
                    } else {
                        showAlertDialog("The company ID you entered is not valid.\nPlease check and re-enter. ", "OK", null);
                    }
                } else {
                    showAlertDialog("The company ID you entered is not valid.\nPlease check and re-enter. ", "OK", null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                showAlertDialog("The company ID you entered is not valid.\nPlease check and re-enter. ", "OK", null);
            }
        });
    }

    private void sendEmailCheck() {
        showProgressDialog(true);

        // Checks run in order: non-empty email, an @ sign, then a completed company check with a
        // stored company ID; each failure hides the progress dialog and alerts.
        if (emailEditText.getText() == null || emailEditText.getText().toString().length() == 0) {
            showProgressDialog(false);
            showAlertDialog("The e-mail is empty.\nPlease check and re-enter. ", "OK", null);
            return;
        }

        if (!emailEditText.getText().toString().contains("@")) {
            showProgressDialog(false);
            showAlertDialog("The e-mail you entered is not valid.\nPlease check and re-enter. ", "OK", null);
            return;
        }

        if (!isCompanyIdCheck || PrefUserInfoUtil.getString(UserInformationActivity.this, "user_company_id").length() < 1) {
            showProgressDialog(false);
            showAlertDialog("Please check company first. ", "OK", null);
            return;
        }

        final String emailStr = emailEditText.getText().toString();

        SettingNetwork.sendEmailCheckApi(getApplicationContext(), emailStr, PrefUserInfoUtil.getString(UserInformationActivity.this, "user_company_id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.e("UserInformation", "sendEmailCheckApi response : " + response);
                Log.e("UserInformation", "userId : " + LoginManager.getInstance().getEncryptUserId() + ", uuid : " + rbPreference.getUUID());

                // A success reply has the fixed prefix and suffix markers stripped from its
                // payload. The payload is decrypted and split on the pipe character. The first
                // character of the second part decides whether the email is new or already in use.
                if (response.startsWith("success_")) {
                    try {
                        response = response.replace("success_", "");
                        if (response.startsWith("12345")) {
                            response = response.replace("12345", "");
                        }
                        if (response.endsWith("34567")) {
                            response = response.replace("34567", "");
                        }
                        Log.e("UserInformation", "response : " + response);

                        String[] resArray = AES256Cipher.AES_Decode(response, "YOUR_AES256_KEY_PLACEHOLDER_0000").split("\\|");
                        for (int i = 0; i < resArray.length; i++) {
                            Log.e("UserInformation", "resArray : " + i);
                        }

                        String first = resArray[0];
                        String second = resArray[1];

                        // The uid joins the first part with the second part minus its first
                        // character, encrypts that and wraps it in the same markers. For example,
                        // decrypted abc|Nxyz gives first abc and second Nxyz, so abcxyz is
                        // encrypted.
                        final String uid = "12345" + AES256Cipher.AES_Encode(first + (second.substring(1, second.length())), "YOUR_AES256_KEY_PLACEHOLDER_0000") + "34567";

                        // N means the email is free; the check becomes final only when the user
                        // confirms the alert, which records the email and the uid.
                        if (resArray[1].startsWith("N")) {
                            showAlertDialog("This email is available.", "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    latestEmailStr = emailStr;
                                    LoginManager.getInstance().setDriveMode(uid);

                                    isEmailChecked = true;
                                    emailCheckTextView.setEnabled(false);
                                    emailCheckTextView.setAlpha(0.4f);

                                    // This emptiness result is only logged and does not change any
                                    // view.
                                    boolean isEmpty = false;
                                    for (EditTextCheckModel model : items) {
                                        if (model.isRequired() && TextUtils.isEmpty(model.getEditText().getText().toString())) {
                                            isEmpty = true;
                                        }
                                    }

                                    Log.e("UserInformation", "sendEmailCheckApi isEmpty : " + isEmpty + ", isEmailChecked" + isEmailChecked);
                                }
                            });
                        } else {
                            showUseEmailCheckPopup(emailStr, uid);
                        }
                    } catch (Exception e) {
                        Log.e("UserInformation", "exception : " + e.getMessage());
                    }
                } else {
                    // Any reply without the success prefix is treated as a registered email: the
                    // field is cleared and the check link enabled again.
                    showAlertDialog("This email is already registered.", "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isEmailChecked = false;
                            emailEditText.setText("");
                            emailCheckTextView.setEnabled(true);
                            emailCheckTextView.setAlpha(1.0f);
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.e("UserInformation", "sendEmailCheckApi volleyError : " + error.getMessage());
            }
        });
    }

    /**
     * Update confirms the email against the previous account with the flag Y; Change Email resets
     * the email state so the user can enter another address.
     */
    private void showUseEmailCheckPopup(final String email, final String uid) {

        showAlertDialog("This email is already registered. Would you like to update previous account?", "Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendEmailCheckConfirm(email, "Y");
            }
        }, "Change Email", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isEmailChecked = false;
                emailEditText.setText("");
                emailCheckTextView.setEnabled(true);
                emailCheckTextView.setAlpha(1.0f);
            }
        });
    }

    private void sendEmailCheckConfirm(final String email, String updateStr) {
        showProgressDialog(true);

        SettingNetwork.sendEmailCheckConfirmApi(getApplicationContext(), email, updateStr, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.e("UserInformation", "sendEmailCheckConfirmApi response : " + response);
                // On success the rest of the reply after the prefix becomes the drive mode id, and
                // the email counts as checked. Other replies only hide the progress dialog.
                if (response.startsWith("success_")) {
                    latestEmailStr = email;

                    response = response.replace("success_", "");
                    LoginManager.getInstance().setDriveMode(response);

                    isEmailChecked = true;
                    emailCheckTextView.setEnabled(false);
                    emailCheckTextView.setAlpha(0.4f);

                    boolean isEmpty = false;
                    for (EditTextCheckModel model : items) {
                        if (model.isRequired() && TextUtils.isEmpty(model.getEditText().getText().toString())) {
                            isEmpty = true;
                        }
                    }

                    Log.e("UserInformation", "sendEmailCheckConfirmApi isEmpty : " + isEmpty + ", isEmailChecked" + isEmailChecked);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.e("UserInformation", "sendEmailCheckConfirmApi volleyError : " + error.getMessage());
            }
        });
    }


    private void sendUpdateUserInformation() {
        showProgressDialog(true);

        // The endpoint is the configured server URL with data/settings.aspx appended; the request
        // content is built by SettingNetwork.
        ServerPathInfo spi = new ServerPathInfo(getApplication());
        StringBuilder sb =new StringBuilder();
        sb.append(spi.getServerUrl());
        sb.append("data/settings.aspx");

        SettingNetwork.sendRegisterApi(getApplicationContext(), sb.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogHelper.getInstance().logDebug("AutoLink", "setting, response : "+response);
                showProgressDialog(false);
                // Success is any reply that contains success; the activity finishes only then. A
                // failed reply or a network error keeps it open with a failure toast.
                if(response != null && response.contains("success")) {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/config_succ_modify"), Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.e("UserInformation", "volleyError : " + error.getMessage());
                Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void sendRegisterActivity() {
        // Opens the registration screen. This activity does not call finish here.
        Intent intent = new Intent(getApplicationContext(), UserRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns true when the field has text. On empty it moves focus to the field, and that also
     * opens a picker dialog for fields that have a focus listener.
     */
    private boolean isEmptyCheck(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Stops at the first failure so only one field gets focus. A filled purchase date must also
     * pass checkPurchaseDate, and India additionally needs a favourite dealer, which is outside
     * items.
     */
    private boolean isNotEmpty() {
        for (EditTextCheckModel model : items) {
            if (model.isRequired()) {
                Log.e("UserInformation", "id : " + model.getEditText().getId() + ", isRequired : " + model.isRequired());
                if (!isEmptyCheck(model.getEditText()))
                    return false;

                if (model.getEditText() == dateOfPurchaseEditText) {
                    if (!checkPurchaseDate(dateOfPurchaseEditText.getText().toString())) {
                        dateOfPurchaseEditText.requestFocus();
                        return false;
                    }
                }
            }
        }

        if (LocaleUtil.isIndia()) {
            if (TextUtils.isEmpty(favoriteDealerTextView.getText().toString())) {
                favoriteDealerTextView.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Removes the dashes and compares the result as an integer against HmDateUtil.getToDayInt, so
     * YYYY-MM-DD becomes YYYYMMDD. This is valid only if that method returns today in the same
     * digit layout. An empty or unparsable string returns false.
     */
    private boolean checkPurchaseDate(String purchaseDate) {
        try {
            int today = HmDateUtil.getToDayInt();
            int selectDay = Integer.parseInt(purchaseDate.replaceAll("-", ""));
            return selectDay <= today;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Logged in: fill from the login model and lock the fields. Settings already saved: fill from
     * preferences and allow editing. Otherwise: blank fields that can be edited.
     */
    private void updateUserInformationView() {
        if (LoginManager.getInstance().isLogin()) {
            updateUserInformation(LoginManager.getInstance().getLoginModel());
        } else {
            if (rbPreference.userSettingCheck()) {
                updateDriveModeUser();
            } else {
                updateUserInformation(null);
            }
        }
    }

    // 마이페이지에서 동작
    private void updateDriveModeUser() {
        // Restores every value saved by clickNextButton, including the Indian state and city ids,
        // so resubmitting without new picks keeps them.
        titleEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_gender"));
        firstNameEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_first_name"));
        lastNameEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_last_name"));
        phoneNumberEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_phone_number"));
        emailEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_email_address"));
        vinNumberEditText.setText(rbPreference.getVinNumber());

        if (LocaleUtil.isIndia()) {
            favoriteDealerTextView.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()));
            stateIndEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_state"));
            postCodeIndEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_post_code"));
            cityEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_city"));
            locationEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_location"));
            selectedCityCode = PrefUserInfoUtil.getString(getApplicationContext(), "user_city_code");
            selectedStateId = PrefUserInfoUtil.getString(getApplicationContext(), "user_state_id");
            selectedCityId = PrefUserInfoUtil.getString(getApplicationContext(), "user_city_id");
        } else if (LocaleUtil.isSingapore()) {
            homeNumberEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_home_number"));
            addressEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_address"));
        } else {
            addressEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_address"));
        }

        enabledEditTextView(true);
    }

    private void updateUserInformation(LoginModel userInfo) {
        // A null userInfo blanks each field, so the same method serves the not-logged-in
        // first-time case.
        titleEditText.setText(userInfo == null ? "" : userInfo.getTitle());
        firstNameEditText.setText(userInfo == null ? "" : userInfo.getFirstName());
        lastNameEditText.setText(userInfo == null ? "" : userInfo.getLastName());
        phoneNumberEditText.setText(userInfo == null ? "" : userInfo.getMobile());
        emailEditText.setText(userInfo == null ? "" : userInfo.getEmail());

        if (LocaleUtil.isIndia()) {
            favoriteDealerTextView.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()));
            stateEditText.setText(userInfo == null ? "" : userInfo.getState());
            postCodeEditText.setText(userInfo == null ? "" : userInfo.getPostcode());
        } else if (LocaleUtil.isSingapore()) {
            addressEditText.setText(userInfo == null ? "" : userInfo.getPostalAddress());
            homeNumberEditText.setText(userInfo == null ? "" : userInfo.getHomePhoneNumber());
        } else {
            addressEditText.setText(userInfo == null ? "" : userInfo.getPostalAddress());
        }

        // Editing is allowed only when there is no login model to copy from.
        enabledEditTextView(userInfo == null);
    }

    private void enabledEditTextView(boolean flag) {
        titleEditText.setEnabled(flag);
        firstNameEditText.setEnabled(flag);
        lastNameEditText.setEnabled(flag);
        emailEditText.setEnabled(flag);

        if (LocaleUtil.isIndia()) {
            // The Indian phone number is never editable here; it is set from LoginManager by
            // sendPhoneNumberEvent.
            phoneNumberEditText.setEnabled(false);
            stateIndEditText.setEnabled(flag);
            postCodeIndEditText.setEnabled(flag);
        } else if (LocaleUtil.isSingapore()||LocaleUtil.isPanama()) {
            phoneNumberEditText.setEnabled(flag);
            addressEditText.setEnabled(flag);
            homeNumberEditText.setEnabled(flag);
        } else {
            addressEditText.setEnabled(flag);
            homeNumberEditText.setEnabled(flag);
        }

        // In update mode the odometer and VIN are locked, plus the licence in Singapore. The
        // purchase date stays editable only in India.
        if(rbPreference.userSettingCheck() == true) {
            if(LocaleUtil.isSingapore()) {
                licenceNumberEditText.setEnabled(false);
            }
            odometerEditText.setEnabled(false);
            if(LocaleUtil.isIndia()) {
                dateOfPurchaseEditText.setEnabled(true);
            }else {
                dateOfPurchaseEditText.setEnabled(false);
            }
            vinNumberEditText.setEnabled(false);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Only fields with a focus listener reach this, so focus entering a picker field opens
            // its dialog. Losing focus does nothing.
            v.callOnClick();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // The picker month is zero-based, so 1 is added before padding. Year, month index 0 and
        // day 5 give a string ending -01-05, the dash format checkPurchaseDate expects.
        dateOfPurchaseEditText.setText(year + "-" + getNumberFormat(monthOfYear + 1) + "-" + getNumberFormat(dayOfMonth));

        // For India the dealer picker opens next, continuing the guided entry.
        if (LocaleUtil.isIndia()) {
            favoriteDealerTextView.performClick();
        }
    }

    private String getNumberFormat(int value) {
        // Pads only single-digit values to two characters; picker months and days are always
        // positive.
        if (value < 10)
            return "0" + value;
        return String.valueOf(value);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any view in the window supplies the same window token, so firstNameEditText works even
        // though the dialog was opened from a date field.
        keyboardDown(firstNameEditText);
    }

    public void keyboardDown(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened implicitly or explicitly.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void keyboardUp(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Callers post this 30 ms after requestFocus, so the target view already holds focus when
        // the keyboard is requested.
        inputMethodManager.showSoftInput(editText, 0);
    }


    @Subscribe
    public void selectedItemEvent(SelectedItemEvent event) {
        // Events from other select dialogs carry other result codes and are ignored here.
        if (event.getResultCode() == REQUEST_CODE_GENDER) {
            titleEditText.setText(event.getSelectModel().getName());
            firstNameEditText.requestFocus();
            firstNameEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardUp(firstNameEditText);
                }
            }, 30);
        }
    }

    @Subscribe
    public void selectedLocationEvent(SelectedLocationItemEvent event) {
        // A new state clears the city name, id and code so no city from the previous state is
        // kept. Focusing the city field then triggers onFocusChange, which fetches and shows the
        // city list for the new state.
        if (event.getResultCode() == REQUEST_CODE_STATE) {
            selectedStateId = event.getSelectModel().getId();
            stateIndEditText.setText(event.getSelectModel().getName());

            cityEditText.setText("");
            selectedCityId = "";
            selectedCityCode = "";
            cityEditText.requestFocus();
        } else if (event.getResultCode() == REQUEST_CODE_CITY) {
            // The city's code and id are kept for saving, then focus moves on to location.
            selectedCityCode = event.getSelectModel().getCode();
            cityEditText.setText(event.getSelectModel().getName());
            selectedCityId = event.getSelectModel().getId();
            locationEditText.requestFocus();
            locationEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardUp(postCodeEditText);
                }
            }, 30);
        }
    }

    /**
     * Otto picks the handler by parameter type, so the two selectedDealerEvent overloads receive
     * different events. This one stores the map dealer and its phone number.
     */
    @Subscribe
    public void selectedDealerEvent(SaveDealerEvent event) {
        dealerNetworkModel = event.getSelectDealerInfo();
        PrefDealerInfoUtil.setPrefDealerTel(getApplicationContext(), dealerNetworkModel.getDl_phonenumber());
        favoriteDealerTextView.setText(event.getSelectDealerInfo().getDl_tradingName());
    }

    @Subscribe
    public void selectedDealerEvent(IndSaveDealerEvent event) {
        // India's dealer event carries a NearestDealerModel, which clickNextButton saves instead
        // of dealerNetworkModel.
        nearestDealerModel = event.getSelectDealerInfo();
        PrefDealerInfoUtil.setPrefDealerTel(getApplicationContext(), nearestDealerModel.getCallNumber());
        favoriteDealerTextView.setText(event.getSelectDealerInfo().getDealerName());
    }

    @Subscribe
    public void sendPhoneNumberEvent(SendPhoneNumberEvent event) {
        // The event's content is not read; the number always comes from LoginManager.
        phoneNumberEditText.setText(LoginManager.getInstance().getUserPhoneNumber());
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int befer, int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int befer, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean isEmpty = false;
            for (EditTextCheckModel model : items) {
                if (model.isRequired() && TextUtils.isEmpty(model.getEditText().getText().toString()))
                    isEmpty = true;
            }

            Log.e("UserInformation", "textWatcher isEmpty : " + isEmpty + ", isEmailChecked : " + isEmailChecked + ", isCompanyIdCheck : " + isCompanyIdCheck);
        }
    };

    @Subscribe
    public void dissmissGDMSLoginDialogEvent(GDMSLoginDialogDismissEvent event) {
        // Fires whenever the GDMS login dialog closes. Without a GDMS login the screen closes, so
        // India setup cannot continue unauthenticated.
        if (!LoginManager.getInstance().isGDMSLogin()) {
            finish();
        }
    }
}
