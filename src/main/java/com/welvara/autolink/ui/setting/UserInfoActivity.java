/*
 * Collects vehicle and owner details on a settings screen, checks them, and then either hands a
 * first-time registration to PolicyAgreeActivity or, when pref.userSettingCheck() is true,
 * encrypts the edited owner fields and posts them to the server with Volley. onCreate wires up the
 * fields, two date pickers that share one listener, dealer selection that returns through
 * onActivityResult, and a bound DcsService that records the odometer. Shared fields carry state
 * between these steps: dateGubun routes picker results, and shopCode and carBuyDate are filled by
 * callbacks before userInfoServerSend reads them. buttonClickFlag blocks repeated submissions
 * until a failure path clears it. dbHandler is opened lazily and closed by the lookup methods and
 * onDestroy.
 */
package com.welvara.autolink.ui.setting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.WebViewActivity;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.UserDataRecord;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.dialog.CountryCodeDialogFragment;
import com.welvara.autolink.ui.setting.event.SelectCountryCodeEvent;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UserInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UserInfoActivity extends BaseActivity {
    /**
     * Key passed to AES256Cipher.AES_Encode for every value that userInfoUpdate encrypts before
     * sending.
     */
    private static final String AES_KEY = "AES256_KEY_PLACEHOLDER";

    LinearLayout userLayout = null;
    LinearLayout placeLayout = null;
    LinearLayout agreeLayout = null;
    EditText vin = null;
    EditText license = null;
    EditText odo = null;
    EditText userNm = null;
    EditText birth = null;
    EditText email = null;
    EditText phoneNum = null;
    EditText homeNum = null;
    EditText buyDate = null;
    EditText editPlace = null;
    EditText rsaTelTextView = null;

    /**
     * Today's day, year and month, filled in onCreate and used as both the starting date and the
     * latest selectable date of the two pickers.
     */
    int day;
    int year;
    int month;
    /**
     * Set to 0 by the birth click handler and to 1 by the buy-date click handler just before each
     * opens its picker. dateSetListener reads it to choose the target field, because both pickers
     * share that one listener.
     */
    int dateGubun;
    ServerPathInfo serverPathInfo;

    Button settingBtnComplete = null;

    TextView setInfoText = null;
    TextView settingTerm = null;

    String vinNumber = null;
    String licenseStr = null;
    String carCode = null;
    String carNm = null;
    String carYear = null;
    String carEnginCode = null;
    String carEnginNm = null;
    String carFuel = null;
    String odoStr = null;
    String macAddress = null;
    String phoneNumStr = null;
    String phoneModel = null;
    String os = null;
    String uuid = null;
    String vciMacAddr = null;
    String vciSerial = null;
    String userNmStr = null;
    String emailStr = null;
    String birthStr = null;
    String shopNm = null;
    String shopCode = null;
    String hpTime = null;
    String buyDateStr = null;
    String sendBuyDate = null;
    String strCountry = null;
    /**
     * carBuyDate holds the picked buy date as digits only, and sendBuyDate holds the dashed form.
     * Only dateSetListener sets them, so both stay null when buyDate shows a value loaded from
     * preferences and no new date is picked.
     */
    String carBuyDate = null;
    String areaGroup = null;
    String usr = null;

    /**
     * One handler shared by getCountryCode, systemInfo and countryInfo. Each opens it when null,
     * the two lookups close and null it in finally, and onDestroy closes whatever is still open.
     */
    HmDBHandler dbHandler = null;
    InputMethodManager imm = null;

    private Context mContext;
    RbPreference pref;

    /**
     * Becomes true once the agreement page has been opened, through either the checkbox or the
     * arrow image. First-time submission is refused while it is false.
     */
    Boolean userTermsChk = null;

    boolean mInError = false;
    /**
     * True while a submission is in progress. The complete button skips userInfoServerSend while
     * it is set, and alertMsg, the missing-terms path and the network callbacks reset it so the
     * user can try again.
     */
    boolean buttonClickFlag = false;

    private DecimalFormat decimalFormat = null;

    /**
     * Null until mServiceConnection connects and again after a disconnect; odometer updates in
     * userInfoServerSend are skipped while it is null.
     */
    private DcsService mDcsService = null;

    private View dialogView;

    private TextView countryCodeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_userinfo);
        // Registration with the bus lets selectedCountryCode receive the dialog's
        // SelectCountryCodeEvent; onDestroy unregisters to match.
        BusProvider.getInstance().register(this);
        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        decimalFormat = DecimalUtil.getDecimalFormat("0");

        serverPathInfo = new ServerPathInfo(mContext);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/settings"));

        Intent intent = getIntent();
        if (intent != null) {
            vinNumber = intent.getStringExtra("vinNumber");
        }

        userTermsChk = false;

        // Today's date, taken once here, feeds both pickers' initial date and their maximum date.
        GregorianCalendar cal = new GregorianCalendar();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);

        carYear = pref.getValue("YEAR", "");
        pref.getValue("ENGINEDESC", "");

        userLayout = (LinearLayout)findViewById(R.id.user_layout);
        userLayout.setOnClickListener(new LinearLayout.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardDown();
            }
        });

        setInfoText = (TextView)findViewById(R.id.set_info_text);

        settingTerm = (TextView)findViewById(R.id.setting_term);
        countryCodeTextView = findViewById(R.id.tv_phone_num_country);
        countryCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountryCodeDialogFragment.newInstance(countryCodeTextView.getText().toString())
                        .show(getSupportFragmentManager(), CountryCodeDialogFragment.TAG);
            }
        });

        // The VIN shown always comes from preferences and replaces any intent extra read above. A
        // null key listener makes the field read-only while it still displays the text.
        vinNumber = pref.getVinNumber();
        vin = (EditText)findViewById(R.id.vin);
        vin.setKeyListener(null);
        vin.setText(MultiLanguageUtil.changeBidiFommatString(vinNumber));

        license = (EditText)findViewById(R.id.license);
        // When LocaleUtil.isPanama() is true, each inserted chunk must be letters or digits only,
        // otherwise the whole insertion is dropped. Chunks longer than 6 characters are cut to 6.
        // For example, pasting "AB-12" inserts nothing, and pasting "ABCDEFGH" inserts "ABCDEF".
        // Returning null accepts the input unchanged.
        if(LocaleUtil.isPanama()){
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");

                    if(!ps.matcher(source).matches()){
                        return "";
                    }
                    if(source.length() > 6){
                        return source.toString().substring(0, 6);
                    }

                    return null;
                }
            };
            license.setFilters(new InputFilter[]{filter});
        }
        odo = (EditText)findViewById(R.id.odo);
        userNm = (EditText)findViewById(R.id.user_nm);
        birth = (EditText)findViewById(R.id.birth);
        homeNum = (EditText)findViewById(R.id.home_num);
        // Under the same locale check, the home number is capped at 7 characters and the mobile
        // number below at 8.
        if(LocaleUtil.isPanama()){
            homeNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
        }

        email = (EditText)findViewById(R.id.email);
        phoneNum = (EditText)findViewById(R.id.phone_num);
        if(LocaleUtil.isPanama()){
            phoneNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
        }

        buyDate = (EditText)findViewById(R.id.buy_date);
        editPlace = (EditText)findViewById(R.id.edit_place);

        buyDate.setText(pref.getBuyDate());
        editPlace.setHint(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/search"));

        rsaTelTextView = findViewById(R.id.edit_rsatel);

        // The explicit focus chain runs license, odo, buyDate, userNm, birth, email, phoneNum,
        // homeNum, editPlace. Because the date and place fields open pickers on focus, moving
        // through the chain opens them in turn.
        license.setNextFocusDownId(R.id.odo);
        odo.setNextFocusDownId(R.id.buy_date);
        buyDate.setNextFocusDownId(R.id.user_nm);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);

        // After the buy-date picker closes, focus jumps to the name field and the soft keyboard is
        // forced open so typing can continue.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                userNm.requestFocus();
                imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // Capping the picker at today makes future buy dates unselectable. userInfoServerSend
        // still re-checks carBuyDate against today.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        buyDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once user settings exist the buy date is locked, so the picker is not shown.
                if(pref.userSettingCheck()){
                    return;
                }

                dateGubun = 1;
                datePickerDialog.show();
            }
        });

        // Gaining focus simulates a click, so reaching the field through the keyboard's next
        // action also opens the picker.
        buyDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    buyDate.callOnClick();
                }
            }
        });

        userNm.setNextFocusDownId(R.id.birth);
        birth.setNextFocusDownId(R.id.email);

        final DatePickerDialog birthDatePick = new DatePickerDialog(this, dateSetListener, year, month, day);

        birthDatePick.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                email.requestFocus();
                imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });

        birthDatePick.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        birth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateGubun = 0;
                birthDatePick.show();
            }
        });

        // Losing focus sends focus on to email, so the birth field is left as soon as its picker
        // flow ends.
        birth.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    birth.callOnClick();
                }else{
                    email.requestFocus();
                }
            }
        });

        email.setNextFocusDownId(R.id.phone_num);
        phoneNum.setNextFocusDownId(R.id.home_num);
        homeNum.setNextFocusDownId(R.id.edit_place);

        editPlace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both targets are started with request code 0, and onActivityResult reads the
                // chosen dealer back from PrefDealerInfoUtil rather than from the returned intent.
                if (AppLocationManager.getInstance().isTargetCountry()) {
                    Intent intent = new Intent(UserInfoActivity.this, DealerNetworkMapActivity.class);
                    intent.putExtra("dealer_select", true);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(UserInfoActivity.this, PlaceActivity.class);
                    intent.putExtra("btnname", "Select");
                    startActivityForResult(intent, 0);
                }
            }
        });

        editPlace.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editPlace.callOnClick();
                }
            }
        });

        license.requestFocus();
        license.setText(MultiLanguageUtil.changeBidiFommatString(pref.getPlateNumber()));

        // Shows the stored odometer as a whole number. A missing value becomes "0", and a stored
        // "1234.7" is parsed to 1234.7f and truncated by the int cast to "1234".
        if (pref.userSettingCheck()) {
            String odo = pref.getOdometerTrip();

            LogHelper.getInstance().logDebug("AutoLink", "userInfo, odo : " + odo);

            if (odo == null || odo.length() == 0) {
                odo = "0";
            }

            LogHelper.getInstance().logDebug("AutoLink", "userInfo, odo2 : " + odo);

            float f = Float.parseFloat(odo);

            LogHelper.getInstance().logDebug("AutoLink", "userInfo, odof : " + f);

            int i = (int) f;

            LogHelper.getInstance().logDebug("AutoLink", "userInfo, odo i : " + i);

            odo = String.valueOf(i);

            LogHelper.getInstance().logDebug("AutoLink", "userInfo, odo i : " + i);

            this.odo.setText(odo);
        }

        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // Pre-fills the mobile number from the SIM when one is ready. A SecurityException from
        // getLine1Number is swallowed and the field is left empty.
        if(CallServiceUtil.isSimReady(mContext)) {
            try{
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if(telephonyManager.getLine1Number() != null){
                    phoneNumStr = telephonyManager.getLine1Number();

                    if(phoneNumStr != null) {
                        try {
                            // A number in international form has the country code text from the
                            // system database removed, because that code is shown separately in
                            // countryCodeTextView.
                            if (phoneNumStr.contains("+")) {
                                phoneNumStr = phoneNumStr.replace(getCountryCode(), "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    phoneNum.setText(MultiLanguageUtil.changeBidiFommatString(phoneNumStr));
                }
            } catch (SecurityException e){
            }
        }

        settingBtnComplete = (Button)findViewById(R.id.setting_btn_complete);
        settingBtnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap submits. While a submission is pending, further taps show a toast
                // only before user settings exist and are ignored afterwards.
                if (!buttonClickFlag) {
                    userInfoServerSend();
                } else if(!pref.userSettingCheck()){
                    Toast.makeText(UserInfoActivity.this, "Now Registration progress", Toast.LENGTH_SHORT).show();
                }

                // The RSA telephone is saved to preferences on every tap while its field is
                // visible, whether or not validation passes.
                if(rsaTelTextView.getVisibility() == View.VISIBLE){
                    PrefDealerInfoUtil.setPrefUserRasTel(UserInfoActivity.this.getApplicationContext(), rsaTelTextView.getText().toString());
                }
            }
        });

        // The agreement page opens only when the box becomes checked; unchecking does nothing and
        // leaves userTermsChk unchanged.
        CheckBox chk = (CheckBox)findViewById(R.id.agree_term_check);
        chk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(((CheckBox)findViewById(R.id.agree_term_check)).isChecked()){
                    startAgreementActivity();
                }
            }
        });

        ImageView btntxt = (ImageView)findViewById(R.id.agree_term_btn);
        btntxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startAgreementActivity();
            }
        });

        // Branch for an existing setup: vehicle fields become read-only, the dealer, agreement,
        // home number and RSA rows are hidden, and the owner fields are loaded from preferences.
        if(pref.userSettingCheck()){
            license.setKeyListener(null);

            odo.setKeyListener(null);

            buyDate.setKeyListener(null);
            findViewById(R.id.iv_buy_date).setVisibility(View.GONE);

            placeLayout = (LinearLayout)findViewById(R.id.place_layout);
            agreeLayout = (LinearLayout)findViewById(R.id.agree_layout);

            placeLayout.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);
            homeNum.setVisibility(View.GONE);

            rsaTelTextView.setVisibility(View.GONE);
            findViewById(R.id.rsatel_layout).setVisibility(View.GONE);

            // Loading the saved dealer fills shopCode, so the dealer check in userInfoServerSend
            // passes without choosing a dealer again.
            shopNm = PrefDealerInfoUtil.getPrefDealerName(getApplicationContext());
            shopCode = PrefDealerInfoUtil.getPrefDealerID(getApplicationContext());

            // 사용자 정보 Preference 에 가져옴.
            userNm.setText(MultiLanguageUtil.changeBidiFommatString(PrefUserInfoUtil.getUserName(mContext)));
            birth.setText(MultiLanguageUtil.changeBidiFommatString(PrefUserInfoUtil.getUserBirth(mContext)));
            email.setText(MultiLanguageUtil.changeBidiFommatString(PrefUserInfoUtil.getUserEmail(mContext)));
            phoneNum.setText(MultiLanguageUtil.changeBidiFommatString(PrefUserInfoUtil.getUserTel(mContext)));
            countryCodeTextView.setText(MultiLanguageUtil.changeBidiFommatString(PrefUserInfoUtil.getUserTelCountryCode(mContext)));
            userLayout.requestFocus();
        } else {
            // The RSA field stays disabled until a dealer is chosen and setRsaTelView enables it.
            rsaTelTextView.setEnabled(false);
            countryCodeTextView.setText(getCountryCode());
        }

        if(AppLocationManager.getInstance().isTargetCountry()){
            rsaTelTextView.setVisibility(View.GONE);
        }

        // tool01 goes through the same close confirmation as the back key.
        tool01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishDialog();
            }
        });

        // The application context owns the binding so it matches the unbindService call in
        // onDestroy; BIND_AUTO_CREATE starts the service if needed.
        Intent serviceIntent = new Intent(mContext, DcsService.class);
        mContext.bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 3);
    }

    /**
     * Looks up the country code in AutolinkSystemConf.sqlite for CodeUtil's country. It opens
     * dbHandler only if none is open, and leaves it open for later calls.
     */
    private String getCountryCode() {
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/systemdb/AutolinkSystemConf.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        return dbHandler.getCountryCode(CodeUtil.getCountryCode());
    }

    /**
     * Marks the terms as seen as soon as the page is opened. "FAR" and "RUS" keep their own
     * agreement page, and every other or empty language falls back to "ENG".
     */
    private void startAgreementActivity(){
        userTermsChk = true;
        String sLang = LocaleUtil.getLangCode(mContext);

        if(sLang != null && sLang.length() > 0 && (sLang.equals("FAR") || sLang.equals("RUS"))){

        }else{
            sLang = "ENG";
        }

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", FilePathInfo.getAgreementPath(serverPathInfo.getServerHtmlUrl(), sLang));
        // NEW_TASK is required here because the page is started from the application context
        // rather than from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Once bound, the service is fetched from the local binder and initService is called before
     * any odometer call can reach it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mDcsService = ((DcsService.LocalBinder)service).getService();
            mDcsService.initService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mDcsService = null;
        }
    };

    /**
     * Unregisters from the bus and unbinds before super.onDestroy, then releases any database
     * handle still held by getCountryCode.
     */
    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        mContext.unbindService(mServiceConnection);
        if (dbHandler != null) {
            dbHandler.close();
            dbHandler = null;
        }
        super.onDestroy();
    }

    //결과값 받아오기. 환경셋팅 - 정비소 찾기로
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the dealer selection started from editPlace. The dealer's name is
        // shown only when a non-empty dealer ID was stored.
        if(requestCode == 0){
            if(resultCode == RESULT_OK){
                shopNm = PrefDealerInfoUtil.getPrefDealerName(getApplicationContext());
                shopCode = PrefDealerInfoUtil.getPrefDealerID(getApplicationContext());

                if(shopCode != null && shopCode.length() > 0){
                    editPlace.setText(shopNm);
                }

                setRsaTelView(PrefDealerInfoUtil.getPrefRsaTel(getApplicationContext()));
            }
        }
    }

    /**
     * Fills and enables the RSA field, which is disabled on first setup until this runs.
     */
    private void setRsaTelView(String rsaTel) {
        rsaTelTextView.setText(rsaTel);
        rsaTelTextView.setEnabled(true);
    }

    //버튼클릭시 키보드 삭제
    public void keyboardDown(){
        // odo's window token names this screen's window, so the keyboard is hidden whichever field
        // has focus.
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(odo.getWindowToken(), 0);
    }

    //사용자가 정보를 세팅하였을 경우
    private void userInfoServerSend(){
        // Gathers vehicle data from preferences and device data from the system, then checks the
        // fields in order: license, odometer, buy date, name, email, phone. At the first empty
        // field it shows alertMsg and moves the user to that field.
        keyboardDown();

        int netWorkCheck = UtilNetwork.networkCheck(mContext);

        // Without a network the method returns before buttonClickFlag is set, so the button stays
        // usable.
        if(netWorkCheck == 0){
            return;
        }

        buttonClickFlag = true;

        carCode = pref.getValue("MODELCODE", "");
        carNm = pref.getValue("MODELDESC", "");
        carYear = pref.getValue("YEAR", "");
        carEnginCode = pref.getValue("ENGINECODE", "");
        carEnginNm = pref.getValue("ENGINEDESC", "");
        carFuel = "";
        // countryInfo closes dbHandler when done, so a later getCountryCode call reopens it.
        areaGroup = countryInfo();

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
        macAddress = CodeUtil.getMarshMallowMacAddress(mContext);

        phoneModel = Build.MODEL;
        os = "Android" + Build.VERSION.RELEASE;
        uuid = pref.getUUID();
        vciMacAddr = "none";
        vciSerial = pref.getValue("serialNum", "");
        licenseStr = license.getText().toString();

        if(licenseStr == null || licenseStr.length() <= 0){
            alertMsg();
            license.requestFocus();
            return;
        }

        odoStr = odo.getText().toString();

        if(odoStr == null || odoStr.length() <= 0){
            alertMsg();
            odo.requestFocus();
            return;
        }

        buyDateStr = buyDate.getText().toString();

        if(buyDateStr == null || buyDateStr.length() <= 0){
            alertMsg();
            buyDate.callOnClick();
            return;
        }

        userNmStr = userNm.getText().toString();

        if(userNmStr == null || userNmStr.length() <= 0){
            alertMsg();
            userNm.requestFocus();
            return;
        }

        emailStr = email.getText().toString();

        if(emailStr == null || emailStr.length() <= 0){
            alertMsg();
            email.requestFocus();
            return;
        }

        // Birth date is read but never required, so it may be sent empty.
        birthStr = birth.getText().toString();
        phoneNumStr = phoneNum.getText().toString();

        if(phoneNumStr == null || phoneNumStr.length() <= 0){
            alertMsg();
            phoneNum.requestFocus();
            return;
        }

        // carBuyDate and today's value are compared as integers. For example, picking 2014-01-03
        // gives 20140103, which is refused if it is greater than HmDateUtil.getToDayInt().
        int today = HmDateUtil.getToDayInt();

        if (carBuyDate != null && carBuyDate.length() > 0) {
            if (Integer.parseInt(carBuyDate) > today) {
                alertMsg();
                buyDate.callOnClick();
                return;
            }
        }

        // A dealer must be selected. shopCode comes from onActivityResult, or from preferences for
        // an existing setup.
        if(shopCode == null || shopCode.length() <= 0){
            alertMsg();
            editPlace.callOnClick();
            return;
        }

        // A first registration needs the agreement page to have been opened. Existing setups skip
        // this check.
        if (!pref.userSettingCheck() && !userTermsChk) {
            buttonClickFlag = false;

            new AlertDialog.Builder(this)
                    .setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/check_policy_msg"))
                    .setNegativeButton("OK", null)
                    .show();

            return;
        }

        hpTime = HmDateUtil.getUserCurrentDate();

        strCountry = CodeUtil.getCountryCode();

        UserInfo userInfo = new UserInfo();
        userInfo.setName(userNmStr);
        userInfo.setBirth(birthStr);
        userInfo.setEmail(emailStr);
        userInfo.setTel(phoneNumStr);
        userInfo.setTelContryCode(countryCodeTextView.getText().toString());

        // Owner details are stored in preferences before branching, so they persist even if the
        // later upload fails.
        PrefUserInfoUtil.savePrefDealerInfo(mContext, userInfo);

        UserDataRecord userData = new UserDataRecord();
        userData.setVinNumber(vinNumber);
        userData.setLicense(licenseStr);
        userData.setCarCode(carCode);
        userData.setCarNm(carNm);
        userData.setCarYear(carYear);
        userData.setCarEnginCode(carEnginCode);
        userData.setCarEnginNm(carEnginNm);
        userData.setCarFuel(carFuel);
        userData.setOdo(odoStr);
        userData.setMacAddress(macAddress);
        userData.setPhoneNum(phoneNumStr);
        userData.setPhoneModel(phoneModel);
        userData.setOs(os);
        userData.setVciMacAddr(vciMacAddr);
        userData.setVciSerial(vciSerial);
        userData.setUserNm(userNmStr);
        userData.setEmail(emailStr);
        userData.setBirth(birthStr);
        userData.setShopNm(shopNm);
        userData.setShopCode(shopCode);
        userData.setSendBuyDate(sendBuyDate);
        userData.setAreaGroup(areaGroup);
        userData.setPhoneCountryCode(countryCodeTextView.getText().toString());

        // For an existing setup, the odometer is updated and userInfoUpdate uploads the changes.
        // Otherwise the first odometer value is recorded and userData is passed to
        // PolicyAgreeActivity.
        if(pref.userSettingCheck()){

            if (mDcsService != null) {
                // Grouping commas are removed before Integer.valueOf, for example "12,345" becomes
                // 12345.
                odoStr = odoStr.replaceAll("\\,", "");

                mDcsService.setUpdateUserOdoMeter(Integer.valueOf(odoStr));
                pref.setOdometerTrip(odoStr);
            }

            userInfoUpdate();
        }else{
            if (mDcsService != null) {
                odoStr = odoStr.replaceAll("\\,", "");

                mDcsService.setFirstUserOdoMeter(Integer.valueOf(odoStr));
                pref.setOdometerTrip(odoStr);
            }

            // CLEAR_TOP with NEW_TASK starts the policy screen and this activity finishes, so back
            // does not return to the form.
            Intent intent = new Intent(this, PolicyAgreeActivity.class);
            intent.putExtra("userData", userData);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            finish();
        }
    }

    //수정된 사용자 정보를 암호화하여 서버로 전송.
    public void userInfoUpdate() {
        // Sends the edited owner data. Every value is AES-encoded with AES_KEY into the same
        // fields, so the fields hold cipher text once this runs.
        int netWorkCheck = UtilNetwork.networkCheck(mContext);

        if(netWorkCheck == 0){
            CharSequence msg = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/network_msg_err");
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        buttonClickFlag = true;

        RequestQueue queue = MyVolley.getRequestQueue();
        try {
            vinNumber = AES256Cipher.AES_Encode(pref.getVinNumber(), AES_KEY);
            uuid = AES256Cipher.AES_Encode(pref.getUUID(), AES_KEY);
            userNmStr = AES256Cipher.AES_Encode(userNmStr, AES_KEY);
            emailStr = AES256Cipher.AES_Encode(emailStr, AES_KEY);
            birthStr = AES256Cipher.AES_Encode(birthStr, AES_KEY);
            // The phone value sent is the country code text followed directly by the number, with
            // no separator, encoded as one string.
            phoneNumStr = AES256Cipher.AES_Encode(countryCodeTextView.getText().toString() + phoneNumStr, AES_KEY);
            usr = AES256Cipher.AES_Encode("usr", AES_KEY);
        } catch (Exception e) {
            buttonClickFlag = false;

            try{
                showErrorDialog("error");
            }catch(Exception e1){
            }
        }

        // Volley calls getParams when it builds the POST body, so the encoded field values present
        // at that moment are what gets sent.
        String url = serverPathInfo.getServerUrl() + "data/settingedit.aspx";
        final StringRequest req = new StringRequest(Request.Method.POST, url, createUserInfoSendSuccessListener(), createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("vin", vinNumber);
                params.put("uud", uuid);
                params.put("un", userNmStr);
                params.put("em", emailStr);
                params.put("bd", birthStr);
                params.put("pum", phoneNumStr);
                params.put("df", usr);

                // The encrypted login user ID is added only when AppLocationManager reports the
                // target country.
                if (AppLocationManager.getInstance().isTargetCountry()) {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }

                return params;
            }
        };
        queue.add(req);
    }

    private Response.Listener<String> createUserInfoSendSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Only the exact replies "success_Create" or "success_Update" close the
                    // screen. Any other text clears buttonClickFlag, and a failure toast appears
                    // only for an existing setup.
                    if ("success_Create".equals(response) || "success_Update".equals(response)) {
                        if(pref.userSettingCheck()){
                            Toast.makeText(UserInfoActivity.this.mContext,
                                    MultiLanguageUtil.getMultiLanguage(UserInfoActivity.this.mContext, "autolink_r_configuration/config_succ_modify"), Toast.LENGTH_LONG).show();
                        }

                        finish();
                    } else {
                        buttonClickFlag = false;
                        if (pref.userSettingCheck()) {
                            Toast.makeText(UserInfoActivity.this.mContext,
                                    MultiLanguageUtil.getMultiLanguage(UserInfoActivity.this.mContext, "autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    showErrorDialog("error");
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport error clears buttonClickFlag so the button works again, then shows
                // the Volley error text as a toast.
                buttonClickFlag = false;
                if(pref.userSettingCheck()){
                    Toast.makeText(UserInfoActivity.this.mContext,
                            MultiLanguageUtil.getMultiLanguage(UserInfoActivity.this.mContext, "autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
                }

                showErrorDialog(error.toString());
            }
        };
    }

    /**
     * Shows the message as a long toast; no dialog is created.
     */
    private void showErrorDialog (String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    //국가 코드로 차량 정보 조회.
    public String systemInfo() {
        // Reads vehicle data for the current country from VehicleSpec.sqlite, or from any handle
        // already open. It returns column 0 of the last row, or null when there are no rows or any
        // step throws, and closes dbHandler in finally.
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        Cursor cursor = null;
        String vehicle = null;
        String sCountry = null;

        try {
            sCountry = CodeUtil.getCountryCode();
            cursor = dbHandler.getVehicle(sCountry);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                vehicle = cursor.getString(0);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {
        } finally {
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return vehicle;
    }

    //국가 코드로 지역 정보 조회.
    public String countryInfo() {
        // Reads the area group for the current country from AutolinkSystemConf.sqlite. It returns
        // column 0 of the last row, or null when there are no rows or any step throws, and always
        // closes and nulls dbHandler in finally.
        if(dbHandler == null){
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/systemdb/AutolinkSystemConf.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        Cursor cursor = null;
        String country = null;
        String sCountry = null;

        try {
            sCountry = CodeUtil.getCountryCode();
            cursor = dbHandler.getCountry(sCountry);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                country = cursor.getString(0);
                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {
        } finally {
            if(dbHandler != null){
                dbHandler.close();
                dbHandler = null;
            }
        }

        return country;
    }


    // DatePickerDialog 로부터 선택될 날짜를 받는 리스너
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {

                    // The picker's month is zero-based, so 1 is added. For example, monthOfYear 0
                    // and dayOfMonth 3 become "01" and "03".
                    keyboardDown();
                    String sYear = String.valueOf(year);
                    String sMonth = String.valueOf(monthOfYear+1);
                    String sDay = String.valueOf(dayOfMonth);

                    if(monthOfYear+1 < 10){
                        sMonth = "0" + (monthOfYear + 1);
                    }

                    if(dayOfMonth < 10){
                        sDay = "0" + dayOfMonth;
                    }
                    // Date 와 Month, Day 가 1~9 로 들어올 경우 (2014-1-3) 이므로 (2014-01-03) 로 맞춰줌.

                    if(dateGubun == 0)
                        birth.setText(sYear + "-" + sMonth + "-" + sDay);
                    else if(dateGubun == 1){
                        buyDate.setText(sYear + "-" + sMonth + "-" + sDay);
                        // The buy date is kept in three forms: the dashed text shown in the field,
                        // digits only as carBuyDate for the future-date check, and dashed again as
                        // sendBuyDate for the record.
                        carBuyDate = sYear + sMonth + sDay;
                        sendBuyDate = sYear + "-" + sMonth + "-" + sDay;
                    }

                }
            };

    /**
     * Clears buttonClickFlag so that fixing the field and tapping again resubmits, then shows the
     * fill-in prompt.
     */
    private void alertMsg(){
        buttonClickFlag = false;

        new AlertDialog.Builder(this)
                .setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/fill_info"))
                .setNegativeButton("OK", null)
                .show();
    }

    /**
     * An existing setup closes at once. A first-time setup asks for confirmation first, and "no"
     * simply dismisses the dialog.
     */
    public void finishDialog() {
        if (pref.userSettingCheck()) {
            finish();
        }
        else {
            String yesOption = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_yes");
            String noOption = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_no");

            dialogView = View.inflate(this, R.layout.finish_dialog, null);
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);

            dlg.setView(dialogView);
            dlg.setPositiveButton(yesOption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            dlg.setNegativeButton(noOption, null);

            dlg.show();
        }
    }

    /**
     * Key Down Method
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and routed through finishDialog so a first-time setup cannot be left
        // without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finishDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the country code chosen in CountryCodeDialogFragment through the bus registered in
     * onCreate.
     */
    @Subscribe
    public void selectedCountryCode(SelectCountryCodeEvent event) {
        countryCodeTextView.setText(event.getCountryCodeModel().getCode());
    }
}
