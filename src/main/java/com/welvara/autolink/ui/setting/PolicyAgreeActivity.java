/*
 * Shows the user's name, email, phone and the current time as a consent screen, and on submit
 * registers the vehicle and user data with the server, then uploads a screenshot of the screen as
 * the signed agreement. onCreate reads a UserDataRecord from the intent. The submit button runs
 * userDataServerSend, which AES-encodes each field and posts it to data/settings.aspx. A
 * "success_Create" or "success_Update" reply leads through userAgreeSend and screenshot, which
 * saves a 512-pixel-wide JPEG named after the VIN, to profileUpload, which posts that file to
 * data/agreement.aspx on a worker thread and stores the plain values in preferences on HTTP 200.
 * buttonClickFlag and the progress dialog are shared across these steps: the flag blocks a second
 * submit while a step is running, and the failure handlers clear it.
 */
package com.welvara.autolink.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.UserDataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontCommonButton;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * setNaviTitle and the tool01 view used in onCreate are not declared here, so they are inherited
 * from BaseActivity or its ancestors.
 */
public class PolicyAgreeActivity extends BaseActivity {
    private Context mContext;
    private FontCommonButton submitButton;
    private TextView policyName = null;
    private TextView policyEmail = null;
    private TextView policyPhone = null;
    private TextView policyTime = null;
    private LinearLayout policy_lin = null;
    private UserDataRecord userDataRecord;
    RbPreference pref;
    /**
     * Set to true just before the settings request is built; while true, the submit button shows a
     * toast instead of sending again.
     */
    boolean buttonClickFlag = false;


    // Server parameters
    private String vinNumber;                   // VIN number
    /**
     * By the time getParams runs, these fields hold AES-encoded text. Fields such as carNm or
     * email first hold the plain value and are overwritten in place, while carCode, carYear,
     * carEnginCode, odo, sendBuyDate and license are only ever written in encoded form from the
     * matching Str fields.
     */
    private String carCode;                     // 차량코드
    private String carNm;                       // 차량명
    private String carYear;                     // 연식
    private String carEnginCode;                // 엔진코드
    private String carEnginNm;                  // 엔진명
    private String carFuel;                     // Fuel type
    private String odo;                         // Odometer
    private String macAddress;                  // Phone MAC Address
    private String phoneNum;                    // Phone Number
    private String phoneModel;                  // Phone Model
    private String os;                          // OS
    private String uuid;                        // UUID
    private String vciMacAddr;                  // VCI MAC Address
    private String vciSerial;                   // VCI Serial Number
    private String shopCode;                    // Shop Code
    private String userNm;                      // 사용자
    private String email;                       // 이메일
    private String birth;                       // 생일 생년월일
    private String shopNm;                      // 딜러
    private String hpTime;                      // 동의서저장시간
    private String sendBuyDate;                 // 구입일
    private String strCountry;                  // 국가 코드번호
    private String areaGroup;                   // 지역코드
    private String license;                     // 차량 번호

    // Unencrypted values kept for preferences
    private String carCodeStr;
    /**
     * The Str fields keep the plain values because the upload thread writes them to RbPreference
     * after a 200 response, while the server fields hold only encoded text.
     */
    private String licenseStr;                  // 차량 번호
    private String carYearStr;
    private String carEnginCodeStr;
    private String odoStr;
    private String sendBuyDateStr;

    /**
     * Replaced by a new dialog on each progressStart call, so progressStop can only close the most
     * recent one.
     */
    ProgressDialog dialog;

    /**
     * Created in profileUpload and then used from the upload thread.
     */
    ServerResponse serverResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_agree);

        // The application context serves toasts, preferences and translated strings, while both
        // dialogs are built with the activity itself because a dialog needs an activity window.
        mContext = getApplicationContext();
        pref = new RbPreference(mContext);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/settings"));

        // The record arrives as a serializable extra under the key "userData", and every later
        // step reads the user and vehicle values from it.
        if (getIntent().getExtras() != null) {
            userDataRecord = (UserDataRecord) getIntent().getSerializableExtra("userData");
        }

        policy_lin = (LinearLayout) findViewById(R.id.policy_lin);
        policyName = (TextView) findViewById(R.id.policy_name);
        policyEmail = (TextView) findViewById(R.id.policy_email);
        policyPhone = (TextView) findViewById(R.id.policy_phone);
        policyTime = (TextView) findViewById(R.id.policy_time);


        policyName.setText(userDataRecord.getUserNm());
        policyEmail.setText(userDataRecord.getEmail());
        // The country code and number are joined with no separator, the same form that
        // userDataServerSend encodes and sends as "pum".
        policyPhone.setText(userDataRecord.getPhoneCountryCode() + userDataRecord.getPhoneNum());
        // This time is taken once when the screen opens; the ctm value sent to the server is read
        // again at submit, so the two can differ.
        policyTime.setText(HmDateUtil.getUserCurrentDate());

        // hpTime, strCountry and uuid are only assigned in userDataServerSend, so the last three
        // prints show null at this point.
        System.out.println("agree.vinNumber------" + userDataRecord.getVinNumber());
        System.out.println("agree.carCode------" + userDataRecord.getCarCode());
        System.out.println("agree.carNm------" + userDataRecord.getCarNm());
        System.out.println("agree.carYear------" + userDataRecord.getCarYear());
        System.out.println("agree.carEnginCode------" + userDataRecord.getCarEnginCode());
        System.out.println("agree.carEnginNm------" + userDataRecord.getCarEnginNm());
        System.out.println("agree.carFuel------" + userDataRecord.getCarFuel());
        System.out.println("agree.odo------" + userDataRecord.getOdo());
        System.out.println("agree.macAddress------" + userDataRecord.getMacAddress());
        System.out.println("agree.phoneNum------" + userDataRecord.getPhoneNum());
        System.out.println("agree.phoneModel------" + userDataRecord.getPhoneModel());
        System.out.println("agree.os------" + userDataRecord.getOs());
        System.out.println("agree.vciSerial------" + userDataRecord.getVciSerial());
        System.out.println("agree.userNm------" + userDataRecord.getUserNm());
        System.out.println("agree.email------" + userDataRecord.getEmail());
        System.out.println("agree.birth------" + userDataRecord.getBirth());
        System.out.println("agree.shopNm------" + userDataRecord.getShopNm());
        System.out.println("agree.shopCode------" + userDataRecord.getShopCode());
        System.out.println("agree.sendBuyDate------" + userDataRecord.getSendBuyDate());
        System.out.println("agree.vinNumber------" + userDataRecord.getVinNumber());
        System.out.println("agree.areaGroup------" + userDataRecord.getAreaGroup());
        System.out.println("agree.hpTime------" + hpTime);
        System.out.println("agree.strCountry------" + strCountry);
        System.out.println("agree.uuid------" + uuid);

        //데이터 저장버튼
        submitButton = (FontCommonButton) findViewById(R.id.policy_submit);

        //서버 데이터 전송
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the first press starts a submission; later presses while it runs just show
                // a toast.
                if (!buttonClickFlag)
                    userDataServerSend();
               else
                    Toast.makeText(PolicyAgreeActivity.this, "Now Registration progress",Toast.LENGTH_SHORT).show();

            }
        });

        // The toolbar button opens the same leave-confirmation dialog as the back key.
        tool01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishBtnClick();
            }
        });

        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 4);
    }


    /**
     * Runs the network check, shows progress, collects every value from the record and
     * preferences, encodes them with one key, and queues a POST whose reply is handled by the two
     * listener factories below.
     */
    private void userDataServerSend() {
        int networkCheckResult = UtilNetwork.networkCheck(mContext);

        // A result of 0 is treated as no connection; the method returns before the flag is set, so
        // the user can press submit again.
        if (networkCheckResult == 0) {
            String multiLanguage = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/network_msg_err");
            Toast.makeText(mContext, multiLanguage, Toast.LENGTH_SHORT).show();
            return;
        }


        // Progress and the flag are set before encoding, so the encode failure branch has to undo
        // both before it returns.
        progressStart();
        buttonClickFlag = true;

        // The VIN is taken from preferences, not from the record, and the same preference names
        // the screenshot file later.
        vinNumber = pref.getVinNumber();
        carCodeStr = userDataRecord.getCarCode();
        licenseStr = userDataRecord.getLicense(); // 차량 번호
        carNm = userDataRecord.getCarNm();
        carYearStr = userDataRecord.getCarYear();
        carEnginCodeStr = userDataRecord.getCarEnginCode();
        carEnginNm = userDataRecord.getCarEnginNm();
        carFuel = userDataRecord.getCarFuel();
        odoStr = userDataRecord.getOdo();
        macAddress = userDataRecord.getMacAddress();
        // The phone number is prefixed with its country code, matching what onCreate displays.
        phoneNum = userDataRecord.getPhoneCountryCode() + userDataRecord.getPhoneNum();
        phoneModel = userDataRecord.getPhoneModel();
        os = userDataRecord.getOs();
        vciMacAddr = userDataRecord.getVciMacAddr();
        vciSerial = userDataRecord.getVciSerial();
        userNm = userDataRecord.getUserNm();
        email = userDataRecord.getEmail();
        birth = userDataRecord.getBirth();
        shopNm = userDataRecord.getShopNm();
        shopCode = userDataRecord.getShopCode();
        sendBuyDateStr = userDataRecord.getSendBuyDate();
        areaGroup = userDataRecord.getAreaGroup();
        // The consent time sent to the server is the moment of sending, not the time shown on
        // screen.
        hpTime = HmDateUtil.getUserCurrentDate();
        strCountry = CodeUtil.getCountryCode();
        uuid = pref.getUUID();

        RequestQueue queue = MyVolley.getRequestQueue();
        try {

            // The same key string is used again in profileUpload to encode the agreement date.
            String encodeKey = "YOUR_AES256_KEY";
            // Each field is replaced by its encoded form; if any encode throws, the catch resets
            // the flag and progress and no request is queued.
            vinNumber = AES256Cipher.AES_Encode(vinNumber, encodeKey);
            license = AES256Cipher.AES_Encode(licenseStr, encodeKey);
            carCode = AES256Cipher.AES_Encode(carCodeStr, encodeKey);
            carNm = AES256Cipher.AES_Encode(carNm, encodeKey);
            carYear = AES256Cipher.AES_Encode(carYearStr, encodeKey);
            carEnginCode = AES256Cipher.AES_Encode(carEnginCodeStr, encodeKey);
            carEnginNm = AES256Cipher.AES_Encode(carEnginNm, encodeKey);
            carFuel = AES256Cipher.AES_Encode(carFuel, encodeKey);
            odo = AES256Cipher.AES_Encode(odoStr, encodeKey);
            macAddress = AES256Cipher.AES_Encode(macAddress, encodeKey);
            phoneNum = AES256Cipher.AES_Encode(phoneNum, encodeKey);
            phoneModel = AES256Cipher.AES_Encode(phoneModel, encodeKey);
            os = AES256Cipher.AES_Encode(os, encodeKey);
            uuid = AES256Cipher.AES_Encode(uuid, encodeKey);
            vciMacAddr = AES256Cipher.AES_Encode(vciMacAddr, encodeKey);
            vciSerial = AES256Cipher.AES_Encode(vciSerial, encodeKey);
            userNm = AES256Cipher.AES_Encode(userNm, encodeKey);
            email = AES256Cipher.AES_Encode(email, encodeKey);
            birth = AES256Cipher.AES_Encode(birth, encodeKey);
            shopNm = AES256Cipher.AES_Encode(shopNm, encodeKey);
            shopCode = AES256Cipher.AES_Encode(shopCode, encodeKey);
            hpTime = AES256Cipher.AES_Encode(hpTime, encodeKey);
            sendBuyDate = AES256Cipher.AES_Encode(sendBuyDateStr, encodeKey);
            strCountry = AES256Cipher.AES_Encode(strCountry, encodeKey);
            areaGroup = AES256Cipher.AES_Encode(areaGroup, encodeKey);
        } catch (Exception e) {
            // Undoes the flag and progress set at the start, so the user can retry.
            buttonClickFlag = false;
            progressStop();
            // showErrorDialog also calls progressStop, which does nothing the second time because
            // it checks isShowing.
            try {
                showErrorDialog("error");
            } catch (Exception e1) {
            }
            return;
        }

        // The endpoint is appended to the configured server base URL.
        String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/settings.aspx";


        // Volley calls getParams when it builds the POST body, so the encoded fields are read when
        // the request is sent, not when it is created.
        StringRequest myReq = new StringRequest(Request.Method.POST,
                reqUrl,
                createUserInfoSendSuccessListener(),
                createMyReqErrorListener()) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The server expects these short keys; each value is the encoded field from
                // userDataServerSend.
                params.put("vin", vinNumber);              // VIN Number
                params.put("uud", uuid);                   // UUID
                params.put("arc", areaGroup);              // 지역 지정

                params.put("ctc", strCountry);           // 국가 코드번호
                params.put("vc", carCode);               // 차량코드
                params.put("vn", carNm);                 // 차량명
                params.put("vy", carYear);               // 연식
                params.put("ved", carEnginCode);           // 차량 엔진 코드

                params.put("ven", carEnginNm);              // 차량 엔진명
                params.put("odo", odo);                  // 주행거리
                params.put("pmac", macAddress);          // MAC Address
                params.put("pum", phoneNum);             // Phone Number
                params.put("ptype", phoneModel);         //단말기명

                params.put("pos", os);                    // OS
                params.put("ctm", hpTime);        //데이터 전송 날짜
                params.put("vmac", vciMacAddr);          // VCI Mac Address
                params.put("vsn", vciSerial);             // VCI Serial Number
                params.put("cc", shopCode);              // Shop Code
                params.put("un", userNm);               // 사용자명
                params.put("crn", license);               // 차량 번호
                // For a target country, the encrypted login id is sent as "uid" and fuel, buy
                // date, email, birth date and dealer name are left out; otherwise those five plus
                // an empty "spum" are sent instead.
                if(AppLocationManager.getInstance().isTargetCountry()){
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                } else{
                    params.put("vm", carFuel);               // Fuel type
                    params.put("bt", sendBuyDate);    // 구입일
                    params.put("spum", "");
                    params.put("em", email);                 // Email
                    params.put("bd", birth);                 // 생년월일
                    params.put("cn", shopNm);              // 딜러명
                }
                // Logs the final parameter map as JSON, with the values in encoded form.
                Log.d("Test", "params : " + new Gson().toJson(params));

                return params;
            }
        };
        queue.add(myReq);
    }

    /**
     * Builds the success handler for the settings POST, which decides whether the flow goes on to
     * the agreement upload.
     */
    private Response.Listener<String> createUserInfoSendSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Test", "response----" + response);
                    // Only the exact bodies "success_Create" or "success_Update" continue; any
                    // other body, including an empty one, resets the flag, closes progress and
                    // shows a registration error toast.
                    if ("success_Create".equals(response) || "success_Update".equals(response)){
                        userAgreeSend();
                    } else {
                        buttonClickFlag = false;

                        progressStop();
                        Toast.makeText(mContext,"Registration error!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    showErrorDialog("error");
                }
            }
        };
    }

    /**
     * 서버동의서 제출
     */
    private void userAgreeSend() {
        // Exceptions from the capture are only printed, leaving the flag and the progress dialog
        // as they were.
        try {
            screenshot(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A network or HTTP failure resets the flag and closes progress without showing any message.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                buttonClickFlag = false;

                progressStop();
            }
        };
    }

    /**
     * Closes the progress dialog and shows msg as a long toast, not as a dialog.
     */
    private void showErrorDialog(String msg) {
        progressStop();
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Captures the activity window from the decor view's drawing cache and saves it as VIN.jpg
     * under the DCS root's dvci folder, creating the folder when it is missing. It moves on to
     * profileUpload only when the save reports success.
     */
    public void screenshot(Activity target) throws Exception {


        final View rootView = target.getWindow().getDecorView();

        rootView.setDrawingCacheEnabled(true);

        final Bitmap image = rootView.getDrawingCache();

        String fileName = pref.getVinNumber() + ".jpg";

        // r stays 0 when the folder neither exists nor can be created, which leads to the reset
        // branch below.
        int r = 0;
        String SaveFolder = DcsConst.getDcsRootPath(this) + "/dvci/";

        try {
            // Saving happens before the drawing cache is disabled, because turning the cache off
            // can free the bitmap that getDrawingCache returned.
            File file = new File(SaveFolder);

            // 설치폴더 체크
            if (file.exists() && file.isDirectory())
                r = SaveBitmapToFileCache(image, SaveFolder, fileName);
            else if (file.mkdirs())
                r = SaveBitmapToFileCache(image, SaveFolder, fileName);

            // 원래 상태로 복빅켜 놓는다.
            rootView.setDrawingCacheEnabled(false);

            // SaveBitmapToFileCache returns 1 only when the JPEG was written and its stream closed
            // without error.
            if (r == 1) {
                profileUpload();
            } else {
                buttonClickFlag = false;
                progressStop();
            }

        } catch (Exception e) {

        }

    }

    // 데이터 저장서버전송
    public void profileUpload() {
        // This check runs after the settings request has already succeeded, so a failure here
        // stops the flow with the settings stored on the server but no agreement uploaded.
        int networkCheckResult = UtilNetwork.networkCheck(mContext);

        if (networkCheckResult == 0) {
            final String multiLanguage = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/network_msg_err");
            Toast t = Toast.makeText(mContext, multiLanguage, Toast.LENGTH_SHORT);
            t.show();
            buttonClickFlag = false;
            progressStop();
            return;
        }

        // A new ServerResponse is created for each upload and captured by the worker thread.
        serverResponse = new ServerResponse(mContext);

        try {
            // uploadFile returns the HTTP status synchronously, so the call runs on its own thread
            // instead of the main thread.
            Thread uploadThread = new Thread() {
                public void run() {
                    // Rebuilds the same path that screenshot wrote, which relies on the VIN
                    // preference not changing in between.
                    String filename = pref.getVinNumber() + ".jpg";
                    String sourceFileUri = DcsConst.getDcsRootPath(mContext) + "/dvci/" + filename;
                    // If encoding throws, the empty catch leaves the plain date to be sent.
                    String date = HmDateUtil.getUserAgreeCurrentDate();
                    try{

                        String encodeKey = "YOUR_AES256_KEY";

                        date = AES256Cipher.AES_Encode(date, encodeKey);
                    } catch (Exception e) {
                    }

                    String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/agreement.aspx";
                    Log.d("hong3", vinNumber + ":" + userNm + " " + email + " " + phoneNum + " " + date + " " + sourceFileUri);
                    // vinNumber, userNm, email, phoneNum and uuid are the values encoded in
                    // userDataServerSend, so that method must have run first.
                    int result = serverResponse.uploadFile(reqUrl, vinNumber, userNm, email, phoneNum, date,
                            sourceFileUri, filename, uuid);
                    // Only a 200 marks setup as done ("SETTING" = "OK") and stores the plain
                    // vehicle values; any other status leaves preferences unchanged.
                    if (result == 200) {
                        pref.put("SETTING",

                                "OK");
                        pref.setOdometerTrip(odoStr);
                        pref.put("BUYDATE", sendBuyDateStr);
                        pref.setPlateNumber(licenseStr);
                        pref.setVc(carCodeStr);
                        pref.setVy(carYearStr);
                        pref.setVed(carEnginCodeStr);


                        buttonClickFlag = false;

                        progressStop();
                    }
                }
            };
            uploadThread.start();
        } catch (Exception e) {
            buttonClickFlag = false;

        } finally {
            // The finally block runs right after the thread starts, so the app opens the main
            // screen and this activity finishes without waiting for the upload result.
            Intent intent = new Intent(this, MainSelect.getMainClass());
            // CLEAR_TOP removes activities above an existing instance of the main screen, so the
            // back key does not return to this flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    // 이미지 저장
    private int SaveBitmapToFileCache(Bitmap bitmap, String strFilePath, String filename) {
        // The path is built by plain concatenation, so strFilePath must end with a separator, as
        // the "/dvci/" folder passed by screenshot does.
        File fileCacheItem = new File(strFilePath + filename);
        OutputStream out = null;
        int r = 0;

        try {
            if (!fileCacheItem.exists()) {
                fileCacheItem.createNewFile();
            }
            out = new FileOutputStream(fileCacheItem);

            // Example: a 1080x1920 capture gives 1920*512/1080 = 910 after integer division, so
            // the output is 512x910. Multiplying before dividing keeps the precision, and a zero
            // width throws inside the try, which makes the method return 0.
            int width = 512;
            // Keep the aspect ratio when scaling to the target width
            int height = bitmap.getHeight() * 512 / bitmap.getWidth();

            Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);

            // Quality 100 is the highest JPEG setting the API accepts.
            resized.compress(Bitmap.CompressFormat.JPEG, 100, out);

            // Set only after compress returns; a failure to close the stream in the finally block
            // sets it back to 0.
            r = 1;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                r = 0;
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * Builds a new spinner dialog on each call with the translated wait text and stores it in
     * dialog.
     */
    public void progressStart() {
        dialog = new ProgressDialog(PolicyAgreeActivity.this, R.style.progress_style);
        dialog.setMessage(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/common_wait"));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
    }

    /**
     * Safe to call repeatedly or before any progressStart, because it checks for null and
     * isShowing.
     */
    public void progressStop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();

        }
    }

    /**
     * Asks for confirmation before leaving the flow; "yes" starts SettingFirstActivity, and "no"
     * has no listener, so it only closes the dialog.
     */
    public void finishBtnClick() {
        final String yesStr = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_yes");
        final String noStr = MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_vehicle_management/common_no");

        View positiveView = View.inflate(PolicyAgreeActivity.this, R.layout.finish_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(PolicyAgreeActivity.this);


        builder.setView(positiveView);

        builder.setPositiveButton(yesStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = new Intent(mContext, SettingFirstActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the whole task, so the back key cannot
                // return into the settings steps.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton(noStr, null);

        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key opens the same confirmation as the toolbar button, and the event is still
        // passed to the superclass afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishBtnClick();
        }

        return super.onKeyDown(keyCode, event);
    }
}
