/*
 * Shows the user's stored registration details and, on Submit, sends them to the server and
 * uploads a signed agreement screenshot. A tap first posts the settings request through
 * SettingNetwork. A reply containing "success" leads to a JPEG capture of the main layout, saved
 * under the DCS root in "/dvci/" and named after the VIN. A background thread then uploads that
 * file to "Data/Agreement.aspx" with AES-encoded identity fields and opens the main screen on a
 * new, cleared task. The isSubmitClick flag and the progress dialog span this whole chain, so
 * every exit path must hide the dialog or leave the screen.
 */
package com.welvara.autolink.ui.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.ui.setting.network.SettingNetwork;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.ToastUtil;
import com.welvara.autolink.utils.UtilNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserRegisterActivity.class.getSimpleName();
    /**
     * Key for every AES256Cipher.AES_Encode call in the upload: VIN, full name, email, phone, date
     * and UUID are all encoded with it.
     */
    private static final String AES_KEY = "<AES_KEY>";
    private TextView userFirstNameTextView;
    private TextView userLastNameTextView;
    private TextView userTitleTextView;
    private TextView userPhoneNumberTextView;
    private TextView userEmailTextView;
    private TextView userStateTextView;
    private TextView userStateTitleTextView;
    private TextView userCityTextView;
    private TextView userFavoriteDealerTextView;
    private TextView userVINTextView;
    private TextView userLicenseNumberTextView;
    private TextView userOdometerTextView;
    private TextView userDateOfPurchaseTextView;

    private RbPreference rbPreference;
    private Context mContext;
    /**
     * Set on the first Submit tap to block repeats. It is cleared by either error path of the
     * settings request, by a screenshot that was not saved, by a missing connection, by a failed
     * thread start, by an exception in the upload thread, and by an HTTP 200 upload.
     */
    private boolean isSubmitClick;
    private int fcmIdCount = 0;
    private RelativeLayout mainLayout;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pageGb = 0;
        setContentView(R.layout.activity_user_register);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/settings"));

        // Registration here is paired with the unregister in onDestroy; removing either side
        // leaves the bus holding a finished activity or never delivering to this one.
        BusProvider.getInstance().register(this);
        rbPreference = new RbPreference(getApplicationContext());

        initView();
        initViewEvent();
        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 4);
    }

    private void initViewEvent() {
        findViewById(R.id.policy_submit).setOnClickListener(this);
    }

    private void initView() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_register_main);
        userFirstNameTextView = (TextView) findViewById(R.id.tv_register_first_name);
        userLastNameTextView = (TextView) findViewById(R.id.tv_register_last_name);
        userTitleTextView = (TextView) findViewById(R.id.tv_register_title);
        userPhoneNumberTextView = (TextView) findViewById(R.id.tv_register_phone_number);
        userEmailTextView = (TextView) findViewById(R.id.tv_register_email);
        userStateTitleTextView = (TextView) findViewById(R.id.tv_register_state_postcode_title);
        userStateTextView = (TextView) findViewById(R.id.tv_register_state_postcode);
        userCityTextView = (TextView) findViewById(R.id.tv_register_city);
        userVINTextView = (TextView) findViewById(R.id.tv_vin_number);
        userLicenseNumberTextView = (TextView) findViewById(R.id.tv_register_license_number);
        userOdometerTextView = (TextView) findViewById(R.id.tv_register_odometer);
        userDateOfPurchaseTextView = (TextView) findViewById(R.id.tv_register_date_of_purchase);
        userFavoriteDealerTextView = (TextView) findViewById(R.id.tv_register_favorite_dealer);

        // Most rows come from PrefUserInfoUtil keys, but the VIN comes from RbPreference and the
        // dealer name from PrefDealerInfoUtil, so the three stores must all be filled before this
        // screen opens.
        userFirstNameTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_first_name"));
        userLastNameTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_last_name"));
        userTitleTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_gender"));
        userPhoneNumberTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_phone_number"));
        userEmailTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_email_address"));
        userVINTextView.setText(rbPreference.getVinNumber());
        userLicenseNumberTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_license_number"));
        userOdometerTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_odometer"));
        userDateOfPurchaseTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_date_of_purchase"));
        userFavoriteDealerTextView.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()));

        // Only one locale branch runs; for any other locale none of them does, and the city,
        // dealer and state rows keep whatever visibility the layout gives them.
        if(LocaleUtil.isIndia()){
            userStateTitleTextView.setText(MultiLanguageUtil.getMultiLanguage(UserRegisterActivity.this, "autolink_r_configuration/state_postcode"));
            // State and post code share one row; with state "Kerala" and post code "682001" the
            // text reads "Kerala (682001)".
            userStateTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_state") + " (" + PrefUserInfoUtil.getString(getApplicationContext(), "user_post_code") + ")");
            userCityTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_city"));

            findViewById(R.id.ll_register_city).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_register_favorite_dealer).setVisibility(View.VISIBLE);
        } else if(LocaleUtil.isSingapore()){
            // Only this branch makes the state/post code row visible explicitly; the India and
            // Panama branches rely on the layout's default for that row.
            findViewById(R.id.ll_register_state_postcode).setVisibility(View.VISIBLE);
            userStateTitleTextView.setText(MultiLanguageUtil.getMultiLanguage(UserRegisterActivity.this, "autolink_r_driving_info/fuelinfo_address"));
            userStateTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_address"));

            findViewById(R.id.ll_register_city).setVisibility(View.GONE);
            findViewById(R.id.ll_register_favorite_dealer).setVisibility(View.GONE);
        } else if(LocaleUtil.isPanama()){
            userStateTitleTextView.setText(MultiLanguageUtil.getMultiLanguage(UserRegisterActivity.this, "autolink_r_driving_info/fuelinfo_address"));
            userStateTextView.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_address"));
            // The focus hint is set on the title view, so moving down from it goes to the license
            // number row.
            userStateTitleTextView.setNextFocusDownId(R.id.tv_register_license_number);

            findViewById(R.id.ll_register_city).setVisibility(View.GONE);
            findViewById(R.id.ll_register_favorite_dealer).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The parent handler runs before the switch, so any click it handles in BaseActivity still
        // happens for this button too.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.policy_submit:
            {
                // A second tap while a request or upload is in flight is ignored; the flag is
                // cleared again only on the paths listed at its field.
                if(isSubmitClick)
                    return;

                isSubmitClick = true;
                sendUpdateUserInformation();
            }
            break;
        }
    }

    private void sendUpdateUserInformation(){
        // The dialog opened here is closed by the settings error paths, by a failed save or
        // missing network in the upload step, or by the upload thread itself.
        showProgressDialog(true);
        ServerPathInfo serverPathInfo = new ServerPathInfo(getApplication());
        Log.d(TAG, "url : " + serverPathInfo.getServerUrl() + "data/settings.aspx");
        // The endpoint is the configured server URL with "data/settings.aspx" appended, so the
        // server URL must end with a slash.
        SettingNetwork.sendRegisterApi(getApplicationContext(), serverPathInfo.getServerUrl() + "data/settings.aspx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e(TAG, "setting, response : "+ response);

                    // The check is a case-sensitive substring test on the body: a null body or one
                    // without "success" takes the error branch and re-enables Submit.
                    if (response != null && response.contains("success")) {
                        userAgreeSend();
                    } else {
                        showProgressDialog(false);
                        isSubmitClick = false;
                        ToastUtil.showToast(getApplicationContext(), "Registration error!!");
                    }
                } catch (Exception e) {
                    // An exception thrown inside userAgreeSend is caught there, so this catch only
                    // sees failures in logging or the toast; it leaves the dialog and flag
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "response msg : " + error.getMessage());
                if (error.networkResponse != null) {
                    if(error.networkResponse.data != null){
                        Log.d(TAG, "response : " + error.networkResponse.data);
                    }
                }
                // A transport or HTTP error ends the wait and re-enables Submit, the same as a
                // body without "success".
                showProgressDialog(false);
                ToastUtil.showToast(getApplicationContext(), "Registration error!");
                isSubmitClick = false;
            }
        });
    }

    /**
     * Wraps screenshot so an exception it throws is only printed; screenshot itself catches its
     * own save failures.
     */
    private void userAgreeSend()
    {
        try {
            screenshot(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

      }

    /**
     * Captures mainLayout, not the passed activity, so the image shows only the registration
     * layout that initView filled in.
     */
    public void screenshot(Activity activity) throws Exception {
        LogHelper.getInstance().logDebug("AutoLink", "screenshot");
        // Stays 0 unless a save succeeds, so a failed mkdirs falls through to the branch that ends
        // the wait.
        int ret = 0;
        // The drawing cache must be enabled before getDrawingCache returns a bitmap; it is
        // disabled again only after the save, because the bitmap belongs to that cache.
        mainLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mainLayout.getDrawingCache();
        // One file per VIN, so a later submit for the same car overwrites the earlier image, e.g.
        // VIN "ABC123" always writes "ABC123.jpg".
        final String fileName = rbPreference.getVinNumber() + ".jpg";
        final String dirPath = DcsConst.getDcsRootPath(this) + "/dvci/";

        try {
            File fileCacheItem = new File(dirPath);

            // Reuses an existing directory; otherwise it creates the whole path and saves only if
            // mkdirs reports success.
            if (fileCacheItem.exists() && fileCacheItem.isDirectory()) {
                ret = SaveBitmapToFileCache(bitmap, dirPath, fileName);

            } else {
                boolean isMakeDirs = fileCacheItem.mkdirs();
                if (isMakeDirs) {
                    ret = SaveBitmapToFileCache(bitmap, dirPath, fileName);
                }
            }

            mainLayout.setDrawingCacheEnabled(false);
            LogHelper.getInstance().logDebug("AutoLink", "screenshot return value : " + ret);
            // The upload starts only when the file was written; otherwise the wait ends and Submit
            // can be tapped again.
            if (ret == 1) {
                //쓰레드 서버 업로드 (fileName : 파일명 )
                profileUpload();
            } else {
                showProgressDialog(false);
                isSubmitClick = false;
            }
        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "send screenshot Exception : " + e.toString());
            e.printStackTrace();
        }

      }

    /**
     * Returns 1 once the JPEG has been written at quality 100 and 0 if creating or opening the
     * file throws; the path is plain concatenation, so strFilePath must end with "/".
     */
    private int SaveBitmapToFileCache(Bitmap bitmap, String strFilePath,
                                      String filename) {

        File fileCacheItem = new File(strFilePath + filename);
        OutputStream out = null;

        try {
            if (!fileCacheItem.exists()) {
                fileCacheItem.createNewFile();
            }
            out = new FileOutputStream(fileCacheItem);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 1;

      }

    /**
     * Scales the longer side down to maxResolution and keeps the aspect ratio; e.g. 2000x1000 with
     * 800 gives rate 0.4 and 800x400, while a bitmap already within the limit keeps its size.
     */
    public Bitmap resizeBitmapImage(Bitmap source, int maxResolution) {
        int width = source.getWidth();
        int height = source.getHeight();
        int newWidth = width;
        int newHeight = height;
        float rate = 0.0f;

        // Square bitmaps take the height branch; 1000x1000 with 500 gives rate 0.5 and 500x500.
        if (width > height) {
            if (maxResolution < width) {
                rate = maxResolution / (float) width;
                newHeight = (int) (height * rate);
                newWidth = maxResolution;
            }
        } else {
            if (maxResolution < height) {
                rate = maxResolution / (float) height;
                newWidth = (int) (width * rate);
                newHeight = maxResolution;
            }
        }

        // When no side exceeds the limit, newWidth and newHeight still equal the source size and
        // the scaled copy has the same dimensions.
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);

      }

    /**
     * function : network 검사 후 파일 업로드 쓰레드 실행
     */
    public void profileUpload() {

        // With no connection, the method returns before any thread starts, and nothing is
        // uploaded; the wait ends and Submit can be tapped again.
        if (UtilNetwork.networkCheck(getApplicationContext()) == 0) {
            // Network connection not available
            showProgressDialog(false);
            isSubmitClick = false;
            Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/network_msg_err"), Toast.LENGTH_SHORT).show();
            return;
        }

        LogHelper.getInstance().logDebug("AutoLink", "screenshot upload!");
        try {

            // ServerResponse.uploadFile returns the HTTP status code directly, so the network call
            // runs on this thread instead of the UI thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Rebuilds the same directory and VIN-based name that screenshot used; the
                        // two must stay in step or the upload points at a file that was never
                        // written.
                        final String fileName = rbPreference.getVinNumber() + ".jpg";
                        final String filePath = DcsConst.getDcsRootPath(mContext) + "/dvci/" + fileName;

                        String currentDate = AES256Cipher.AES_Encode(HmDateUtil.getUserAgreeCurrentDate(), AES_KEY);
                        String requestURL = "";
                      
                        ServerPathInfo serverPathInfo = new ServerPathInfo(getApplication());
                        requestURL = serverPathInfo.getServerUrl() + "Data/Agreement.aspx";
                        
                        ServerResponse serverResponse = new ServerResponse(getApplication());
                        // The arguments go in this order: URL, VIN, "first last" name, email,
                        // phone, date, file path, file name, UUID; email and phone are read from
                        // the displayed text views, not from preferences.
                        int responseCode = serverResponse.uploadFile(requestURL,
                                AES256Cipher.AES_Encode(rbPreference.getVinNumber(), AES_KEY),
                                AES256Cipher.AES_Encode(PrefUserInfoUtil.getString(getApplicationContext(), "user_first_name") + " " + PrefUserInfoUtil.getString(getApplicationContext(), "user_last_name"), AES_KEY),
                                AES256Cipher.AES_Encode(userEmailTextView.getText().toString(), AES_KEY)
                                , AES256Cipher.AES_Encode(userPhoneNumberTextView.getText().toString(), AES_KEY),
                                currentDate, filePath, fileName, AES256Cipher.AES_Encode(rbPreference.getUUID(), AES_KEY));

                        System.out.println("responseCode-----" + responseCode);

                        LogHelper.getInstance().logDebug("AutoLink", "screenshot upload responseCode : " + responseCode);
                        showProgressDialog(false);
                        // Only a 200 reply copies the odometer, purchase date, plate number and
                        // the stored MODELCODE, YEAR and ENGINECODE values into RbPreference and
                        // sets "SETTING" to "OK"; other codes skip these writes.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            rbPreference.put("SETTING", "OK");
                            rbPreference.setOdometerTrip(PrefUserInfoUtil.getString(getApplicationContext(), "user_odometer"));
                            rbPreference.put("BUYDATE", PrefUserInfoUtil.getString(getApplicationContext(), "user_date_of_purchase"));
                            rbPreference.setPlateNumber(PrefUserInfoUtil.getString(getApplicationContext(), "user_license_number"));
                            rbPreference.setVc(rbPreference.getValue("MODELCODE", ""));
                            rbPreference.setVy(rbPreference.getValue("YEAR", ""));
                            rbPreference.setVed(rbPreference.getValue("ENGINECODE", ""));

                            isSubmitClick = false;
                            sendMainActivity();
                        } else {
                            // Any other status code still opens the main screen; the flag is not
                            // reset, but this activity finishes anyway.
                            sendMainActivity();
                        }
                    } catch (Exception e) {
                        // An exception during encoding or upload ends the wait and re-enables
                        // Submit, and the user stays on this screen.
                        showProgressDialog(false);
                        isSubmitClick = false;
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        } catch (Exception e) {
            // Reached only if creating or starting the thread throws; the flag is reset and a
            // failure toast is shown.
            isSubmitClick = false;
            Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void sendMainActivity(){
        Intent intent = new Intent(UserRegisterActivity.this, MainSelect.getMainClass());
        // NEW_TASK with CLEAR_TASK removes the existing back stack, so the main screen becomes the
        // root and Back cannot return here; finish then ends this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
