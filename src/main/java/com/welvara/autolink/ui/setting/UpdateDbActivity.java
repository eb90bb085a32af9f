/*
 * Runs the database update screen. It finds the server addresses, checks the VIN with the vehicle
 * server, asks the update server which packages are newer than the local version files, then
 * downloads, decrypts and unpacks each package in turn before opening the next screen. Most steps
 * choose between two protocols through LocaleUtil.isNewFota(): encrypted JSON sent through
 * ServerRequest, or encrypted XML tokens sent by a SOAP call over HttpURLConnection and by Volley.
 * Control moves by callbacks along initSystemConf, systemInfoRead, getFullVehicleInfo,
 * responseVehicle, updateDbRequest, the update-info listener, then initFileDownload, DownloadTask
 * and updateUnzip, which loop over mEntries by index until userPageMove. Each step depends on the
 * one before it having saved URLs, area and vehicle details in fields or preferences.
 */
package com.welvara.autolink.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.file.AssetFileProvider;
import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.manager.type.UserModeType;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.login.activity.LoginActivity;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.json.JSONObject;

public class UpdateDbActivity extends BaseActivity
{
    public static final String TAG = "UpdateDbActivity";

    /**
     * Set up in onCreate and updated only by DownloadTask.onProgressUpdate. Its cancel listeners
     * are empty, so cancelling the dialog does not stop a running download.
     */
    ProgressDialog mProgressDialog;
    RbPreference pref;
    /**
     * Opened when needed in systemInfoRead, then closed and set back to null in that method's
     * finally block, so every call reads the system database again.
     */
    HmDBHandler dbHandler = null;
    /**
     * Written by DownloadTask on its background thread and read in onPostExecute to find the
     * folder and archive to unpack. Each new download overwrites both fields.
     */
    File saveFolder = null;
    File saveFile = null;

    /**
     * VIN being set up. It comes from the launching intent, or from preferences once setup is
     * complete. responseVehicle compares the server's VIN against it.
     */
    private String vinNumber;
    /**
     * Raw SOAP reply. VehicleInfoTask fills it in the background, and it is handed to
     * responseVehicle after the task finishes.
     */
    private String VehicleInfo;
    private Context mContext;
    /**
     * Encrypted update-info token in the older protocol. The Volley request's getParams reads this
     * field, not a captured copy.
     */
    private String tokenStr;
    private TextView Nav_Title;
    private TextView stateTextView;
    private String errorMsg;
    private View dialogView;

    ImageView imageProgress;
    ImageView searchProgress;
    private View blackCoverView;

    Animation anim;

    private ServerRequest serverRequest =null;

    private ServerResponse serverResponse;
    /**
     * Base address of the update server. systemInfoRead fills it from the system database; when it
     * is empty, the updateServerUrl preference saved by an earlier run is used.
     */
    private String updateServerUrl;
    /**
     * Area code for the older requests. It is taken from the system database rows, or from the
     * strArea preference when empty.
     */
    private String strArea;
    private String strCountry;

    /**
     * Update packages reported by the server. The download loop walks this list by index through
     * DataRecord.getLoop, so the list must stay the same until the last package is unpacked.
     */
    private ArrayList<DataRecord> mEntries = new ArrayList<DataRecord>();
    /**
     * Vehicle records parsed from the older SOAP reply. Only the first record is read.
     */
    private ArrayList<DataRecord> mVelEntries = new ArrayList<DataRecord>();

    /**
     * Allows one automatic retry of the new update-info request. onCreate sets it to true and the
     * first failure clears it.
     */
    private boolean onMoreFotaRequest = true;

    ProgressBar updatedbProgress;
    TextView updatedbText;

    Typeface typeFaceText;

    /**
     * Translation key for the generic network error text that most failure dialogs in this class
     * show.
     */
    public static final String NETWORK_ERROR = "autolink_r_configuration/network_msg_err";

    /**
     * Sets up views and preferences, then picks the entry point. When setup is complete it goes
     * straight to the update check with the stored VIN; otherwise it starts by loading the system
     * configuration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_updatedb);

        mContext = getApplicationContext();
        onMoreFotaRequest = true;
        serverRequest = new ServerRequest(mContext);
        typeFaceText = UserFont.TextFont(mContext);
        pref = new RbPreference(mContext);
        LogHelper.getInstance().logDebug("AutoLink", "updateDB, get user setting : " + pref.userSettingCheck());

        // When user setup is complete the navigation title is left blank; otherwise it shows the
        // localized settings text.
        if(pref.userSettingCheck()){
            setNaviTitle("");
        }else{
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/settings"));
        }

        imageProgress = (ImageView)findViewById(R.id.setting_progress);
        searchProgress = (ImageView)findViewById(R.id.search_progress);
        blackCoverView = findViewById(R.id.updatedb_view);

        stateTextView =  findViewById(R.id.tv_state_message);
        stateTextView.setVisibility(View.VISIBLE);

        serverResponse = new ServerResponse(mContext);

        // The intent's VIN serves the first setup. When setup is complete it is replaced below by
        // the stored VIN.
        Intent intent = getIntent();
        if (intent != null) {
            vinNumber = intent.getStringExtra("vinNumber");
        }		

        updatedbText = (TextView)findViewById(R.id.updatedb_text); //업데이트 확인 중입니다.
        updatedbText.setTypeface(typeFaceText);

        updatedbProgress = (ProgressBar)findViewById(R.id.updatedb_progress); //progress
        updatedbProgress.setVisibility(View.INVISIBLE);

        // Stays indeterminate until DownloadTask learns the content length; onProgressUpdate then
        // turns it into a 0 to 100 bar.
        mProgressDialog = new ProgressDialog(this, 2);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(true);

        // Country code used to pick system URL rows and sent in the older requests.
        strCountry = CodeUtil.getCountryCode();

        // Posting runs the spinner start on a later pass of the main looper, after onCreate has
        // returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                searchStartProgress();
            }
        });

        System.out.println("pref.userSettingCheck()----"+pref.userSettingCheck());
        LogHelper.getInstance().logDebug("AutoLink", "updateDB, get vin : " + pref.getVinNumber());

        // In both branches the network calls run asynchronously, so onCreate returns before any
        // server reply arrives.
        if (pref.userSettingCheck()) {
            vinNumber = pref.getVinNumber();
            updateDbRequest();
        }else {
            initSystemConf();
        }

        // Dimmed to half alpha and made unclickable for the whole update screen. Nothing in this
        // class restores it.
        wing.setClickable(false);
        wing.setAlpha(0.5f);

        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 1);
    }

    //system config: copy from assets (new FOTA) or download from server
    private void initSystemConf(){

        // Loads the system configuration and then continues to the vehicle lookup through
        // systemInfoRead. In the new protocol the configuration database ships in the app assets
        // and is copied to local storage; in the older protocol it is downloaded as a zip instead.
        LogHelper.getInstance().logError("AutoLink", "fota, start copy system config!! : " + LocaleUtil.isNewFota());

        if(LocaleUtil.isNewFota()){

            String saveFilePath = AppSettings.getSaveFilePath(mContext)+"DB/systemdb/" ;
            AssetManager am = getResources().getAssets();

            // This local shadows the saveFile field, so copying the asset leaves DownloadTask's
            // state alone.
            File saveFile = new File(saveFilePath+"/AutolinkSystemConf.sqlite");


            if(saveFile.exists()){
                LogHelper.getInstance().logDebug("AutoLink", "fota, system config file is exists");
            }else{
                LogHelper.getInstance().logDebug("AutoLink", "fota, system config file is not exists");
            }

            InputStream is = null;
            BufferedOutputStream bos = null;
            FileOutputStream fos = null;
            try{
                is = am.open("AutolinkSystemConf.sqlite", AssetManager.ACCESS_BUFFER);

                // available() is used only for logging. The bytes that get written come from
                // AssetFileProvider, which reads the whole asset.
                long file_size = is.available();

                LogHelper.getInstance().logDebug("AutoLink", "fota, system config file is exists : " + file_size);

                // An existing file longer than 13000 bytes is kept. A shorter file is rewritten
                // from the asset, and so is a missing one, since length() returns 0 for it.
                if(saveFile.length()>13000){
                    // a complete copy already exists
                }else{

                    // available() may be less than the whole asset, so it is read to its end.
                    byte[] tempdata = new AssetFileProvider(mContext, "AutolinkSystemConf.sqlite").getFileContent();
                    is.close();

                    // Creates DB/systemdb/ under the save path if needed before the file is opened
                    // for writing.
                    saveFile.getParentFile().mkdirs();
                    saveFile.createNewFile();
                    fos = new FileOutputStream(saveFile);
                    bos = new BufferedOutputStream(fos);


                    bos.write(tempdata);
                    bos.flush();
                    bos.close();
                    fos.close();

                }
            }catch(IOException e){
                // A failed copy is only logged. systemInfoRead still runs afterwards.
                LogHelper.getInstance().logError("AutoLink", "copy system config file from asset Exception : " + e.toString());
            }finally{
                // On the success path these streams are already closed. Closing them here matters
                // when an exception skipped those calls, and errors from a second close are
                // ignored.
                try{ if(bos!=null)bos.close(); }catch(IOException eio){}
                try{ if(is!=null)is.close(); }catch(IOException eio){}
                try{ if(fos!=null)fos.close(); }catch(IOException eio){}
            }

            // In the new protocol systemInfoRead goes straight on to the vehicle lookup.
            systemInfoRead();
        }else {
            // A networkCheck result of 0 shows the retry dialog, and no download starts.
            if(UtilNetwork.networkCheck(mContext) == 0){
                errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                errorMessage(errorMsg);
                return;
            }

            LogHelper.getInstance().logDebug("AutoLink.panama", "set logtextView title : System DB Download");
            logTextView(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/system_db_download"));

            // The plain XML token names the configuration zip and carries a timestamp.
            // DownloadTask encrypts it and form-encodes it before sending.
            String tsStr = "\"" + HmDateUtil.getCurrentDateTime() + "\"";
            String nameStr = "\"AutolinkSystemConf.zip\"";
            StringBuffer sb = new StringBuffer();
            sb.append("<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=" + tsStr + " HTTP=\"1.0\">");
            sb.append("<DATA CATEGORY=\"base\" NAME=" + nameStr + " /></PARAMS>");

            System.out.println("initSystemConf.sb:"+sb.toString());

            String tokenStr = sb.toString();

            // systemConf true makes updateUnzip call systemInfoRead after unpacking instead of
            // moving the package loop on. Loop 0 is not read on that path.
            DownloadTask dt = new DownloadTask(UpdateDbActivity.this);
            DataRecord dr = new DataRecord();
            dr.setUrl("https://gds.vendor.example/AUTOLINK/AUTOLINK-GE-Base/FileDownload.aspx");
            dr.setToken(tokenStr);
            dr.setFileName("AutolinkSystemConf.zip");
            dr.setFileDir("DB/systemdb/");
            dr.setInit(false);
            dr.setSystemConf(true);
            dr.setLoop(0);
            dt.execute(dr);
        }
    }

    //check vin related API
    private void getFullVehicleInfo(){

        // Without a network the retry dialog appears, and no lookup is started.
        if(UtilNetwork.networkCheck(mContext) == 0){
            errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
            errorMessage(errorMsg);
            return;
        }

        LogHelper.getInstance().logDebug("AutoLink.panama", "set logtextView title : msg_check_vehicle_information");
        logTextView(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/msg_check_vehicle_information"));

        // New protocol: each field is encrypted on its own and sent as JSON through ServerRequest.
        // The reply arrives in vehicleInfoSuccessListener, and failures go to
        // vehicleInfoErrorListener.
        if(LocaleUtil.isNewFota()){

            try{

                LogHelper.getInstance().logDebug("AutoLink", "fota, 1 new fota make params type : OPR");
                LogHelper.getInstance().logDebug("AutoLink", "fota, 1 new fota make params country code : IN");
                LogHelper.getInstance().logDebug("AutoLink", "fota, 1 new fota make params vin : " + vinNumber);

                //DEVOPR, MODULE, AREA, COUNTRYCODE, VIN
                String devopr = AES256Cipher.AES_Encode("OPR", "YOUR_AES_KEY");
                String module = AES256Cipher.AES_Encode("BASIC", "YOUR_AES_KEY");
                String area = AES256Cipher.AES_Encode("HME", "YOUR_AES_KEY");
                String countryCode = AES256Cipher.AES_Encode("IN", "YOUR_AES_KEY");
                String vinNum = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES_KEY");

                // The JSON keys carry the encrypted values built above; the VIN is the only value
                // that changes between calls.
                JSONObject innerObject = new JSONObject();
                innerObject.put("DEVOPR", devopr);
                innerObject.put("MODULE", module);
                innerObject.put("AREA", area);
                innerObject.put("COUNTRY_CODE", countryCode);
                innerObject.put("VIN", vinNum);

                LogHelper.getInstance().logDebug("AutoLink", "fota, new fota send msg : " + innerObject.toString());
                serverRequest.getVehicleInfo(innerObject.toString(), vehicleInfoSuccessListener(), vehicleInfoErrorListener());

            }catch (Exception e){
                // An exception while encrypting or building the JSON is only logged. In that case
                // no request is sent and no dialog is shown.
                LogHelper.getInstance().logError("AutoLink", "send vehicle from new FOTA server Exception : " + e.toString());
            }
        }else {

            // Older protocol: the target URL from the system database is used as the SOAP
            // namespace. Its trailing slash, added in systemInfoRead, lets the SOAPAction be
            // formed by appending the method name.
            String vehicleUrlStr = "\"" + pref.getValue("v219ServerTargetUrl", "")	+ "\"";
            String tsStr = "\"" + HmDateUtil.getCurrentDateTime() + "\"";
            //get area from settings
            if(strArea==null||strArea.length()<=0){
                // Falls back to the stored area when systemInfoRead has not filled the field in
                // this activity instance.
                strArea = pref.getValue("strArea", "");
            }
            String areaStr = "\"" + strArea + "\"";
            String vinStr = "\"" + vinNumber + "\"";
            String ccStr = "\"" +strCountry + "\"";

            StringBuffer sb = new StringBuffer();
            // The whole PARAMS element is encrypted into one string. That string is sent as the
            // pValue of a SOAP getFullVehicleInfo call.
            sb.append("<PARAMS TIMESTAMP=" + tsStr + " AREA=" + areaStr + " VIN=" + vinStr + " COUNTRY_CODE=" + ccStr + " HTTP=\"1.0\" USERID=\"AUTOLINK\">");
            sb.append("</PARAMS>");

            String aesStr = null;
            try {
                aesStr = AES256Cipher.AES_Encode(sb.toString(), "YOUR_AES_KEY");
            } catch (Exception e1){ }

            StringBuffer sf = new StringBuffer();
            sf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
            sf.append("<getFullVehicleInfo xmlns="+vehicleUrlStr+">");
            sf.append("<pValue>"+aesStr+"</pValue>");
            sf.append("</getFullVehicleInfo>");
            sf.append("</soap:Body></soap:Envelope>");

            // VehicleInfoTask posts the envelope to the v219ServerUrl preference and calls
            // responseVehicle once it succeeds.
            VehicleInfoTask vt = new VehicleInfoTask(UpdateDbActivity.this);
            vt.execute(pref.getValue("v219ServerUrl", ""), sf.toString());

            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Passes the new-protocol reply to responseVehicle. An exception thrown during handling is
     * logged here and does not reach Volley.
     */
    private Response.Listener<String> vehicleInfoSuccessListener() {


        return new Response.Listener<String>(){
            @Override
            public void onResponse(String response){

                try {
                    LogHelper.getInstance().logDebug("TEST1", "fota, vehicle info success Response = " + response);
                    responseVehicle(response);
                }catch (Exception e){
                    LogHelper.getInstance().logError("AutoLink", "fota, vehicle info success listener! response : " + response + ", Exception : " + e.toString());
                }
            }
        };
    }

    /**
     * Any Volley failure of the vehicle lookup shows the retry dialog. The try block only guards
     * against errors while building that dialog.
     */
    private Response.ErrorListener vehicleInfoErrorListener(){

        return new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){

                try {

                    LogHelper.getInstance().logDebug("AutoLink", "fota, vehicle info onErrorResponse = " + error.getMessage());

                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);
                }catch (Exception e){
                    LogHelper.getInstance().logError("AutoLink", "fota, vehicle info error listener! msg : " + error.getMessage() + ", cause : " + error.getCause() + ", Exception : " + e.toString());
                }
            }
        };
    }

    /**
     * Checks the vehicle reply. When the reply names the same VIN, it saves the vehicle details in
     * preferences and then starts the update check. updateDbRequest reads MODELCODE, ENGINECODE
     * and YEAR back from preferences, so the saving must come first.
     */
    private void responseVehicle(String msg){

        // vehicleData pulls the payload out of the reply. Only the older branch uses the result,
        // and it decrypts it first.
        String retStr = serverResponse.vehicleData(msg.toString());

        try {

            DataRecord dr = null;

            if(LocaleUtil.isNewFota()){
                System.out.println("set.msg---1--"+msg);
                // A null record means the reply could not be turned into a vehicle record, so the
                // generic network error is shown.
                dr = serverResponse.vehicleSoapInfo_newFOTA(msg);

                if(dr==null){
                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);
                    return;
                }

            }else {
                String decryptVinMsg = AES256Cipher.AES_Decode(retStr, "YOUR_AES_KEY");
                mVelEntries = serverResponse.vehicleSoapInfo(decryptVinMsg);

                System.out.println("set.mVelEntries.size()-----"+mVelEntries.size());

                // An empty list from the older reply is handled the same way as a null record in
                // the new protocol.
                if(mVelEntries.size() <= 0)
                {
                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);
                    return;
                }

                dr = mVelEntries.get(0);
            }

            // A non-empty message from the server means the lookup failed; an empty one means the
            // record is valid.
            String msg_new = dr.getMsg();
            System.out.println("set.msg---2--"+msg_new);

            if(msg_new.length() > 0){
                String errorDlgMessage = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/chk_vaild_vin");

                // These three server codes choose the server-failure text. Any other message gets
                // the invalid-VIN text, and both lead back to VIN entry.
                if("NO_DATA_VEHICLE_INFO".equals(msg_new) || "FAIL_ORACLE_CONNECT".equals(msg_new)||"ERROR_MDM_219".equals(msg_new)){
                    errorDlgMessage = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/vin_server_fail");
                }

                // Falls back to a fixed English sentence when the translation lookup returns an
                // empty string.
                errorVinMessage(errorDlgMessage.length() > 0 ? errorDlgMessage: "It is unable to find information on the server that matches the VIN.");//서버에서 vin과 일치하는 정보를 찾을 수 없습니다.
            }else{
                // This local shadows the field, so the check compares the server's VIN with the
                // VIN being set up. A mismatch sends the user back to VIN entry and nothing is
                // saved.
                String vinNumber = dr.getVinNumber();
                System.out.println("set.msg---3--"+vinNumber);

                if (!vinNumber.equals(this.vinNumber)) {
                    errorVinMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/config_vin_fail"));
                    return;
                }

                String area = dr.getArea();
                String modelCode = dr.getModelCode();
                String modelDesc = dr.getModelDesc();
                String modelYear = dr.getYear();
                String engineCode = dr.getEngineCode();
                String engineDesc = dr.getEngineDesc();
                String scanDb = dr.getScanDb();
                String fcsDb = dr.getFcsDb();

                // These preference keys are the ones updateDbRequest and its version request read
                // next.
                pref.put("VINNUMBER", vinNumber);
                pref.put("AREA", area);
                pref.put("MODELCODE", modelCode);
                pref.put("MODELDESC", modelDesc);
                pref.put("YEAR", modelYear);
                pref.put("ENGINECODE", engineCode);
                pref.put("ENGINEDESC", engineDesc);
                pref.put("SCANDB", scanDb);
                pref.put("FCSDB", fcsDb);
                pref.put("vc_code", dr.getVcCode());
                pref.put("vc_app", dr.getVcApp());

                updateDbRequest();
            }
        } catch (Exception ex) {
            // Any exception here shows the retry dialog, for example a record whose message or VIN
            // is null.
            ex.printStackTrace();
            errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
            errorMessage(errorMsg);
        }
    }

    /**
     * Asks the update server which packages are newer than the versions recorded under update/. In
     * both protocols the reply goes to createFileUploadSuccessListener.
     */
    private void updateDbRequest(){

        if(UtilNetwork.networkCheck(mContext) == 0){
            errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
            errorMessage(errorMsg);
            return;
        }

        LogHelper.getInstance().logDebug("TEST1", "set logtextView title : check_latest_version");
        logTextView(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/check_latest_version"));

        // New protocol: the versions read from the update/<folder>/ text files are encrypted into
        // JSON together with the vehicle fields. A missing version file contributes an empty
        // string.
        if(LocaleUtil.isNewFota()){

            try{

                //AREA, MODELCODE, DEVOPR, MODULE, VER, FILEVER, COUNTRYCODE, VIN, ENGINECODE
                String devopr_Str = AES256Cipher.AES_Encode("OPR", "YOUR_AES_KEY");
                String module_Str = AES256Cipher.AES_Encode("BASIC", "YOUR_AES_KEY");
                String area_Str = AES256Cipher.AES_Encode("HME", "YOUR_AES_KEY");
                String countryCode_Str = AES256Cipher.AES_Encode("IN", "YOUR_AES_KEY");

                String vin_Str = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES_KEY");

                LogHelper.getInstance().logDebug("AutoLink", "vin : " + vinNumber);

                String modelCode_Str = AES256Cipher.AES_Encode(pref.getValue("MODELCODE", ""), "YOUR_AES_KEY");

                String engineCode_Str = AES256Cipher.AES_Encode(pref.getValue("ENGINECODE", ""), "YOUR_AES_KEY");

                String modelYear_Str = AES256Cipher.AES_Encode(pref.getValue("YEAR", ""), "YOUR_AES_KEY");

                String common_Str = AES256Cipher.AES_Encode(versionRead("common", "common_version.txt"), "YOUR_AES_KEY");

                LogHelper.getInstance().logDebug("AutoLink", "source version : " + versionRead("source", "source_version.txt"));
                String source_Str = AES256Cipher.AES_Encode(versionRead("source", "source_version.txt"), "YOUR_AES_KEY");

                LogHelper.getInstance().logDebug("AutoLink", "master version : " + versionRead("master", "master_version.txt"));

                String master_Str = AES256Cipher.AES_Encode(versionRead("master", "master_version.txt"), "YOUR_AES_KEY");
                String diagnosis_Str = AES256Cipher.AES_Encode(versionRead("diagnosis", "diagnosis_version.txt"), "YOUR_AES_KEY");

                JSONObject innerObject = new JSONObject();

                innerObject.put("DEVOPR", devopr_Str);
                innerObject.put("MODULE", module_Str);
                innerObject.put("AREA", area_Str);
                innerObject.put("COUNTRY_CODE", countryCode_Str);
                innerObject.put("VIN", vin_Str);
                innerObject.put("MODEL_CODE", modelCode_Str);
                innerObject.put("ENGINE_CODE", engineCode_Str);
                innerObject.put("MODEL_YEAR", modelYear_Str);
                innerObject.put("COMMON_VER", common_Str);
                innerObject.put("SOURCE_VER", source_Str);
                innerObject.put("MASTERDB_VER", master_Str);
                innerObject.put("DIAGNOSISDB_VER", diagnosis_Str);

                LogHelper.getInstance().logDebug("AutoLink", "fota, new fota send msg for update info : " + innerObject.toString());

                // On failure, createUpdateInfoErrorListener repeats this call once before it shows
                // the error dialog.
                serverRequest.getUpdateInfo(innerObject.toString(), createFileUploadSuccessListener(), createUpdateInfoErrorListener());

            }catch (Exception e){
                LogHelper.getInstance().logError("AutoLink", "send vehicle from new FOTA server Exception : " + e.toString());
            }
        }else {

            // Older protocol: builds one PARAMS element with a DATA entry for each category,
            // carrying the local version and file name. For example, common VER comes from
            // update/common/common_version.txt and FILE_VER from common_file.txt.
            String modelyear = pref.getValue("YEAR", "");
            String enginecode = pref.getValue("ENGINECODE", "");

            String modelyear_Str = "\"" + modelyear + "\"";
            String enginecode_Str = "\"" + enginecode + "\"";
            String timeStamp_Str = "\"" + HmDateUtil.getCurrentDateTime() + "\"";
            String common_File_Str = "\"" + versionRead("common", "common_file.txt") + "\"";
            String common_Ver_Str = "\"" + versionRead("common", "common_version.txt") + "\"";
            String source_File_Str = "\"" + versionRead("source", "source_file.txt") + "\"";
            String source_Ver_Str = "\"" + versionRead("source", "source_version.txt") + "\"";
            String country_File_Str = "\"" + versionRead("country", "country_file.txt") + "\"";
            String diagnosis_Ver_Str = "\"" + versionRead("diagnosis", "diagnosis_version.txt") + "\"";
            // In this protocol the master version is read from the diagnosis folder. That is where
            // updateUnzip writes it when MASTER.zip arrives.
            String diagnosis_master_Ver_Str = "\"" + versionRead("diagnosis", "master_version.txt") + "\"";

            //get area from settings
            if(strArea==null||strArea.length()<=0){
                strArea = pref.getValue("strArea", "");
            }
            String area_Str = "\"" + strArea + "\"";
            String country_Code_Str = "\"" + strCountry + "\"";
            String modelCode_Str = "\"" + pref.getValue("MODELCODE", "") + "\"";

            StringBuffer sb = new StringBuffer();
            sb.append("<PARAMS USERID=\"AUTOLINK\" AREA=" + area_Str + " MODEL_CODE=" + modelCode_Str + " YEAR=" + modelyear_Str + " ENGINE_CODE=" + enginecode_Str + " TIMESTAMP=" + timeStamp_Str + " HTTP=\"1.0\">");
            sb.append("<DATA CATEGORY=\"common\" VER=" + common_Ver_Str + " FILE_VER=" + common_File_Str + " />");
            sb.append("<DATA CATEGORY=\"source\" VER=" + source_Ver_Str + " FILE_VER=" + source_File_Str + " />");
            sb.append("<DATA CATEGORY=\"country\" COUNTRY_CODE=" + country_Code_Str + " FILE_VER=" + country_File_Str + " />");
            sb.append("<DATA CATEGORY=\"diagnosis\" MODEL_CODE=" + modelCode_Str + " MASTERDB_VER=" + diagnosis_master_Ver_Str + " DB_VER=" + diagnosis_Ver_Str + " />");
            sb.append("</PARAMS>");

            LogHelper.getInstance().logDebug("AutoLink", "area : " + area_Str + ", modelcode : " + modelCode_Str + ", year : " + modelyear_Str + ", engine code : " + enginecode_Str + "timestamp : " + timeStamp_Str);
            LogHelper.getInstance().logDebug("AutoLink", "common ver : " + common_Ver_Str + ", file ver : " + common_File_Str);
            LogHelper.getInstance().logDebug("AutoLink", "source ver : " + source_Ver_Str + ", file ver : " + source_File_Str);
            LogHelper.getInstance().logDebug("AutoLink", "country ver : " + country_Code_Str + ", file ver : " + country_File_Str);
            LogHelper.getInstance().logDebug("AutoLink", "model code : " + modelCode_Str + ", masterdb ver : " + diagnosis_master_Ver_Str + ", db ver : " + diagnosis_Ver_Str);
            LogHelper.getInstance().logDebug("AutoLink", "test.read.token:" + sb.toString());
            System.out.println("test.read.token:" + sb.toString());
            // Volley's shared queue sends the request, and its listeners are called on the main
            // thread.
            RequestQueue queue = MyVolley.getRequestQueue();

            try {
                // The ciphertext is stored in the field because getParams below reads it when
                // Volley builds the body.
                tokenStr = AES256Cipher.AES_Encode(sb.toString(), "YOUR_AES_KEY");

            } catch (Exception e1) {
                try {
                    showErrorDialog();
                } catch (Exception e) { }
            }

            // When systemInfoRead has not set the field in this instance, the URL saved by an
            // earlier run is used.
            if(updateServerUrl==null||updateServerUrl.length()<=0){
                updateServerUrl = pref.getValue("updateServerUrl", "");
            }

            String updateIfUrl = updateServerUrl + "/AUTOLINK/AUTOLINK-GE-Update/UpdateIF.aspx";
            System.out.println("2.updateif------>" + updateIfUrl);
            // Sent as a form POST with one token parameter. The reply goes to the same listener
            // that the new protocol uses.
            StringRequest request = new StringRequest(Request.Method.POST
                    , updateIfUrl
                    , createFileUploadSuccessListener(), createMyReqErrorListener()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", tokenStr);
                    return params;
                }
            };
            queue.add(request);
        }
    }


    //update info response
    private Response.Listener<String> createFileUploadSuccessListener() {
        // Parses the update list and starts the download loop at index 0. When nothing needs
        // updating it leaves the screen at once.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    LogHelper.getInstance().logDebug("AutoLink", "fota, new fota update info reponse : " + response);

                    // The new protocol's reply is parsed as it is. The older reply is decrypted
                    // first, and the plain text also replaces tokenStr.
                    if(LocaleUtil.isNewFota())
                        mEntries = serverResponse.updateDbList(response);
                    else {

                        String msg = AES256Cipher.AES_Decode(response.toString(), "YOUR_AES_KEY");
                        Log.d("Test", "createFileUploadSuccessListener : " + msg);

                        tokenStr = msg;
                        mEntries = serverResponse.updateDbList(msg);
                    }

                    LogHelper.getInstance().logDebug("AutoLink", "entry count : " + mEntries.size());

                    // With three entries, for example, the status shows the update-count text
                    // followed by ": 3", and downloading starts with entry 0.
                    if(mEntries.size() > 0){
                        LogHelper.getInstance().logDebug("AutoLink.panama", "set logtextView title : db_update_count");
                        logTextView(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/db_update_count") + " : " + mEntries.size());
                        initFileDownload(0);
                    }else{
                        LogHelper.getInstance().logDebug("AutoLink", "userPageMove------2");
                        // An empty list means every package is current, so the user moves on
                        // without downloading.
                        userPageMove();
                    }
                }catch (Exception e){

                    // A parsing failure shows a plain error dialog; the screen itself and its
                    // status text stay as they are.
                    try {
                        showErrorDialog();
                    } catch (Exception e1) {
                        System.out.println("ex----"+e1);
                    }
                }
            }
        };
    }

    /**
     * Shows which package is downloading, then starts that download. loop is an index into
     * mEntries and must be smaller than its size.
     */
    private void initFileDownload(int loop){
        if(mEntries != null){

            LogHelper.getInstance().logDebug("AutoLink.panama", "set logtextView title : File Download");
            String download_str = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/file_download");

            LogHelper.getInstance().logDebug("AutoLink.panama", "msg check : " + download_str);

            // For loop 0 of three entries whose first category is common, the text is "Common",
            // the download text, a line break and "(1/3)".
            logTextView(getCategoryName(mEntries.get(loop).getCategory()) + " " + download_str + "\n" + "("+ (loop + 1) + "/" + mEntries.size() + ")");
        }

        fileDownload(loop);
    }

    //show state message
    private void logTextView(String msg){

        // Errors from setText are printed and swallowed, so a status update never breaks the
        // update flow.
        try{
            stateTextView.setText(msg);
            LogHelper.getInstance().logDebug("AutoLink.panama", "set logtextView : " + msg);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps a category to its display word, ignoring case. Unknown categories such as master give
     * an empty string, so the status line then starts with a space.
     */
    private String getCategoryName(String category){
        String categoryStr = "";

        if(("common").equalsIgnoreCase(category)){
            categoryStr = "Common";
        }else if(("source").equalsIgnoreCase(category)){
            categoryStr = "Source";
        }else if(("diagnosis").equalsIgnoreCase(category)){
            categoryStr = "Diagnosis";
        }else if(("country").equalsIgnoreCase(category)){
            categoryStr = "Country";
        }

        return categoryStr;
    }

    //파일 다운로드 실행
    private void fileDownload(int loop) {

        // Builds the request for entry loop and fills the record with the URL, token, folder and
        // loop index. DownloadTask and updateUnzip read these values back from the same record.
        DataRecord dr = mEntries.get(loop);
        // Lower-cased with a fixed locale, so the comparisons below do not depend on the device
        // language.
        String category = dr.getCategory().toLowerCase(Locale.US);
        String fileName = dr.getFileName();
        String modelCodeStr = dr.getModelCode();
        String countryCode = dr.getCountryCode();

        String fileDir = "";

        if(LocaleUtil.isNewFota()){

            try{

                // Chooses the target folder under the save path: master stays in fin/MASTER/,
                // diagnosis goes to fin/<model code>/, and every other category unpacks at the
                // root.
                fileDir = "fin/MASTER/";

                if(("diagnosis").equals(category)){
                    fileDir = "fin/" + modelCodeStr + "/";
                }else if(!("master").equals(category)){
                    fileDir = "";
                }

                LogHelper.getInstance().logDebug("AutoLink", "fota, 2 new fota make params type : OPR");
                LogHelper.getInstance().logDebug("AutoLink", "fota, 2 new fota make params country code : IN");
                LogHelper.getInstance().logDebug("AutoLink", "fota, 2 new fota make params vin : " + vinNumber);

                String devopr_Str = AES256Cipher.AES_Encode("OPR", "YOUR_AES_KEY");
                String module_Str = AES256Cipher.AES_Encode("BASIC", "YOUR_AES_KEY");
                String area_Str = AES256Cipher.AES_Encode("HME", "YOUR_AES_KEY");
                String countryCode_Str = AES256Cipher.AES_Encode("IN", "YOUR_AES_KEY");

                String vin_Str = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES_KEY");
                // The category is sent upper-case; for example, diagnosis becomes DIAGNOSIS before
                // encryption.
                String category_Str = AES256Cipher.AES_Encode(category.toUpperCase(Locale.US), "YOUR_AES_KEY");
                String name_Str = AES256Cipher.AES_Encode(fileName, "YOUR_AES_KEY");
                String modelCode_Str = AES256Cipher.AES_Encode(modelCodeStr, "YOUR_AES_KEY");

                JSONObject innerObject = new JSONObject();
                innerObject.put("DEVOPR", devopr_Str);
                innerObject.put("MODULE", module_Str);
                innerObject.put("AREA", area_Str);
                innerObject.put("COUNTRY_CODE", countryCode_Str);
                innerObject.put("VIN", vin_Str);
                innerObject.put("CATEGORY", category_Str);
                innerObject.put("NAME", name_Str);
                innerObject.put("MODEL_CODE", modelCode_Str);

                LogHelper.getInstance().logDebug("AutoLink", "fota, new fota send msg for download : " + innerObject.toString());

                DownloadTask dt = new DownloadTask(UpdateDbActivity.this);

                // The record taken from mEntries is reused as the task argument, so these setters
                // change the list entry itself.
                dr.setUrl(new ServerPathInfo(mContext).getFOTAUrl() + "/api/Vehicle/DownloadEncrypt");
                dr.setToken(innerObject.toString());
                dr.setFileDir(fileDir);
                dr.setInit(false);
                dr.setSystemConf(false);
                dr.setLoop(loop);

                dt.execute(dr);

                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }catch (Exception e){
                LogHelper.getInstance().logError("AutoLink", "send vehicle from new FOTA server Exception : " + e.toString());
            }


        }else {
            // Older protocol: the plain XML token differs by category. DownloadTask encrypts it
            // and URL-encodes it before sending.
            String dateTime = HmDateUtil.getCurrentDateTime();
            String tsStr = "\"" + dateTime + "\"";
            String categoryStr = "\"" + category + "\"";
            String fileStr = "\"" + fileName + "\"";

            StringBuffer sb = null;

            if( ("common").equals(category) || ("source").equals(category) ){
                sb = new StringBuffer();
                sb.append("<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=" + tsStr + " HTTP=\"1.0\">");
                sb.append("<DATA CATEGORY=" + categoryStr + " NAME=" + fileStr + "/>");
                sb.append("</PARAMS>");
            }
            // Country packages also send the entry's country code, quoted for the XML attribute.
            if( ("country").equals(category)){
                countryCode = "\"" + countryCode + "\"";
                sb = new StringBuffer();
                sb.append("<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=" + tsStr + " HTTP=\"1.0\">");
                sb.append("<DATA CATEGORY=" + categoryStr + " COUNTRY_CODE=" + countryCode + " NAME=" + fileStr + "/>");
                sb.append("</PARAMS>");
            }

            if( ("diagnosis").equals(category) ){
                // The model code is quoted for the XML attribute, and the quotes are removed again
                // when the folder is built. For example, a quoted X1 becomes fin/X1/.
                modelCodeStr = "\"" + modelCodeStr + "\"";
                sb = new StringBuffer();

                // MASTER.zip is requested with the literal model code MASTER and unpacks into
                // fin/MASTER/, whatever model code the entry carries.
                if( ("MASTER.zip").equals(fileName) ){
                    // 	<PARAMS USERID="AUTOLINK" TIMESTAMP="20160708121105" HTTP="1.0">
                    // 	<DATA CATEGORY="diagnosis" MODEL_CODE="MASTER" NAME="MASTER.zip"/></PARAMS>
                    sb.append("<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=" + tsStr + " HTTP=\"1.0\">");
                    sb.append("<DATA CATEGORY=" + categoryStr + " MODEL_CODE=\"MASTER\" NAME=" + fileStr + "/>");
                    sb.append("</PARAMS>");

                    fileDir = "fin/MASTER/";
                }else{
                    sb.append("<PARAMS USERID=\"AUTOLINK\" TIMESTAMP=" + tsStr + " HTTP=\"1.0\">");
                    sb.append("<DATA CATEGORY=" + categoryStr + " MODEL_CODE=" + modelCodeStr + " NAME=" + fileStr + "/>");
                    sb.append("</PARAMS>");

                    fileDir = "fin/" + modelCodeStr.replace("\"","") + "/";
                }
            }

            System.out.println("sb:"+sb.toString());
            String tokenStr = sb.toString();

            DownloadTask dt = new DownloadTask(UpdateDbActivity.this);

            if(updateServerUrl==null||updateServerUrl.length()<=0){
                updateServerUrl = pref.getValue("updateServerUrl", "");
            }

            String urlStr = updateServerUrl + "/AUTOLINK/AUTOLINK-GE-Update/FileDownload.aspx";
            System.out.println("urlStr------"+urlStr);

            dr.setUrl(urlStr);
            dr.setToken(tokenStr);
            dr.setFileDir(fileDir);
            dr.setInit(false);
            dr.setSystemConf(false);
            dr.setLoop(loop);

            dt.execute(dr);

            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Downloads one package on a background thread, decrypts the whole body in memory, and writes
     * the plain bytes to a file; onPostExecute then unpacks it on the main thread. doInBackground
     * returns null on success and an error text otherwise.
     */
    private class DownloadTask extends AsyncTask<DataRecord, Integer, String> {

        DataRecord dr = null;
        String urlStr = null;
        String tokenStr = null;
        String fileDirStr = null;
        String fileNameStr = null;
        String categoryStr = null;
        String zipFile;
        String dir;
        /**
         * init true selects a GET with no body. Every caller in this class passes false, so all
         * downloads are POSTs.
         */
        boolean init = false;

        /**
         * A partial wake lock, held from onPreExecute until onPostExecute, so the CPU keeps
         * running while the screen is off.
         */
        private PowerManager.WakeLock mWakeLock;
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(DataRecord... params) {

            InputStream input = null;
            InputStream input1 = null;
            OutputStream output = null;
            OutputStream output1 = null;
            HttpURLConnection connection = null;

            dr = params[0];
            init = dr.getInit();
            urlStr = dr.getUrl();

            tokenStr = dr.getToken();
            fileDirStr = dr.getFileDir();
            fileNameStr = dr.getFileName();
            categoryStr = dr.getCategory();

            try {
                LogHelper.getInstance().logDebug("AutoLink", "fota, url : " + urlStr);
                LogHelper.getInstance().logDebug("AutoLink", "fota, file name : " + fileNameStr);

                URL url = new URL(urlStr);
                connection = (HttpURLConnection) url.openConnection();

                // The older protocol sends a form body; the new one sends JSON with an
                // Authorization header.
                if(!LocaleUtil.isNewFota())
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                else {
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "YOUR_AUTHORIZATION");
                }

                if (init)
                    connection.setRequestMethod("GET");
                else {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                }

                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setDefaultUseCaches(false);
                connection.connect();

                // The new protocol posts its JSON as it is. The older one encrypts the XML token
                // and URL-encodes the result into the token form field.
                if (!init) {
                    // write the output stream ...
                    String urlParameters = "";
                    if(LocaleUtil.isNewFota())
                        urlParameters = tokenStr;
                    else {
                        try {
                            urlParameters = "token=" + URLEncoder.encode(AES256Cipher.AES_Encode(tokenStr, "YOUR_AES_KEY"), "UTF-8");
                        } catch (Exception ignored) {
                        }
                    }

                    OutputStream os = connection.getOutputStream();
                    os.write(urlParameters.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                }

                LogHelper.getInstance().logDebug("AutoLink", "fota, response code of connection : " + connection.getResponseCode());

                // Any status other than 200 is returned as text, so onPostExecute shows the error
                // dialog and no file is created.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " "
                            + connection.getResponseMessage();
                } else {

                    // this will be useful to display download percentage
                    // might be -1: server did not report the length
                    int fileLength = connection.getContentLength();

                    // The target folder is the save path plus the folder chosen in fileDownload.
                    // The file name comes from the server's update entry.
                    dir = AppSettings.getSaveFilePath(mContext) + fileDirStr;
                    saveFolder = new File(dir);

                    // Rejects a folder or name that resolves outside the save path, such as a name
                    // with ../ segments, before any folder is created or file opened.
                    if (!isInsideDir(new File(AppSettings.getSaveFilePath(mContext)), new File(dir + fileNameStr))) {
                        return "Invalid file path : " + fileDirStr + fileNameStr;
                    }

                    if (!saveFolder.exists())
                        saveFolder.mkdirs();

                    zipFile = dir + fileNameStr;

                    LogHelper.getInstance().logDebug("AutoLink", "fota, full path of file : " + zipFile);

                    // Stored in the outer field so that onPostExecute can pass it to updateUnzip.
                    saveFile = new File(zipFile);

                    // download the file
                    input1 = connection.getInputStream();
                    input = new BufferedInputStream(input1);
                    output = new FileOutputStream(saveFile);
                    output1 = new BufferedOutputStream(output);

                    byte readBuffer[] = new byte[8192];
                    // The whole reply is held in memory because decryption needs the complete
                    // ciphertext, so memory use grows with the package size.
                    ByteArrayOutputStream encryptedData = new ByteArrayOutputStream();
                    long total = 0;
                    int count;
                    int i = 0;
                    while ((count = input.read(readBuffer)) != -1) {
                        // stop when the task is cancelled
                        if (isCancelled()) {
                            return null;
                        }
                        total += count;

                        // collect the encrypted content
                        encryptedData.write(readBuffer, 0, count);

                        LogHelper.getInstance().logDebug("AutoLink", "fota, index for test : " + (i++) + ", total : " + total + ", count : " + count + ", file length : " + fileLength);

                        if (fileLength > 0) {// only if total length is known
                            // For example, 4096 of 16384 bytes gives 25. total is a long, so
                            // total*100 cannot overflow an int.
                            publishProgress((int) (total * 100 / fileLength));
                        }
                    }

                    LogHelper.getInstance().logDebug("AutoLink", "fota, end while");

                    // Decrypts everything at once after the read loop. A decoding exception falls
                    // into the catch below and becomes the result text.
                    byte[] decryptedData = AES256Cipher.AES_Decode(encryptedData.toByteArray(), "YOUR_AES_KEY");

                    LogHelper.getInstance().logDebug("AutoLink", "fota, before write");

                    // Only the decrypted bytes reach the file, so saveFile holds the plain zip
                    // that updateUnzip expects.
                    output1.write(decryptedData);

                    LogHelper.getInstance().logDebug("AutoLink", "fota, after write");

                    output1.flush();

                    try {
                        output1.close();
                        output.close();
                        input.close();

                        if(input1 != null) {
                            input1.close();
                        }
                    } catch (IOException ignored) {
                    }

                }
            } catch (Exception e) {
                // Exceptions are not rethrown. The exception text is returned so that
                // onPostExecute shows the retry dialog.
                return e.toString();
            } finally {
                try {
                    if (output1 != null) {
                        output1.close();
                    }

                    if(output != null){
                        output.close();
                    }

                    if (input != null) {
                        input.close();
                    }

                    if (input1 != null) {
                        input1.close();
                    }

                } catch (IOException ignored) {
                }

                // Disconnects on every exit from the try, including the early returns for a bad
                // status or a rejected path.
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentage computed in doInBackground.
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override protected void onPostExecute(String result) {
            System.out.println("initSystemConf----->end--->onPostExecute : " + result);
            // Releases the lock taken in onPreExecute before the result is handled.
            mWakeLock.release();

            updatedbProgress.setVisibility(android.view.View.INVISIBLE);

            // A non-null result means failure: an HTTP status, a rejected path or an exception
            // text.
            if (result != null) {
                LogHelper.getInstance().logError("AutoLink", "download error : " + result);
                errorMessage(MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR));
            } else {
                try {

                    // Unpacks into the folder the file was saved in. An exception during unpacking
                    // also shows the retry dialog.
                    updateUnzip(saveFile, new File(dir), dr);

                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage(MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR));
                }
            }
        }
    }

    /**
     * Opens the archive file and decodes entry names with the platform default charset.
     */
    public void updateUnzip(final File file, final File targetDir, DataRecord dr)
            throws IOException {
        updateUnzip(file, new FileInputStream(file), targetDir, Charset.defaultCharset().name(), dr);
    }

    /**
     * Extracts every entry under targetDir and deletes the archive. It then either records
     * versions and moves the download loop on, or, for the system configuration, reads the system
     * URLs. The stream is closed on both the normal path and the IOException paths.
     */
    public void updateUnzip(final File file, final InputStream zipIs, final File targetDir, final String charset, DataRecord dr)
            throws IOException {

        final byte[] buffer = new byte[8192];

        // The false flag makes entry names decode with charset alone, ignoring Unicode extra
        // fields.
        final ZipArchiveInputStream zis = new ZipArchiveInputStream(zipIs, charset, false);

        ZipArchiveEntry entry = null;

        while ((entry = zis.getNextZipEntry()) != null) {
            final String entryName = entry.getName();
            final File entryFile = new File(targetDir, entryName);

            // An entry whose resolved path leaves targetDir, such as ../x, stops the whole
            // extraction with an IOException; files written before it remain.
            if (!isInsideDir(targetDir, entryFile)) {
                zis.close();
                throw new IOException("Entry is outside of the target dir: " + entryName);
            }

            if (entry.isDirectory()) {
                entryFile.mkdirs();
            } else {

                String path = entryFile.getParent();

                File pf = new File(path);

                // Creates parent folders for files listed without a directory entry before them.
                if (!pf.isDirectory()) {
                    pf.mkdirs();
                }

                entryFile.createNewFile();

                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(entryFile));

                    int length;
                    // read works on the current entry only and returns -1 at its end; a
                    // zero-length read just writes nothing.
                    while ((length = zis.read(buffer)) >= 0) {

                        bos.write(buffer, 0, length);
                    }
                    bos.close();
                } catch (IOException e) {
                    zis.close();
                    throw e;
                } finally {
                    if (bos != null) {
                        bos.close();
                    }
                }
            }
        }

        zis.close();

        // The archive is deleted only once every entry is written; an exception before this point
        // leaves it on disk.
        file.delete();

        boolean init = dr.getInit();
        boolean systemconf = dr.getSystemConf();

        // Package downloads record their versions and continue the loop; the system configuration
        // goes on to systemInfoRead.
        if(!systemconf){

            String category = dr.getCategory();
            String fileName = dr.getFileName();
            String modelCodeStr = dr.getModelCode();
            String ver = dr.getVer();
            String masterVer = dr.getMasterVer();
            // For category common, for example, this gives common_file.txt and common_version.txt
            // under /update/common. versionRead reads them back on the next update check.
            String categoryFile = category+"_file.txt";
            String categoryVer = category+"_version.txt";

            String updateFolderPath = "/update/"+dr.getCategory();
            String fileFolderPath = "/fin/" + modelCodeStr;

            // New protocol: master is a category of its own, and its version goes both to
            // update/master and to fin/MASTER/version.txt.
            if(LocaleUtil.isNewFota()){

                if(("common").equalsIgnoreCase(category)){
                    versionWrite(updateFolderPath, categoryVer, ver);
                    versionWrite(updateFolderPath, categoryFile, fileName);
                    // In both protocols, only the common version is also saved as the latest
                    // version in preferences.
                    pref.setLatestVer(ver);

                }else if(("source").equalsIgnoreCase(category)){
                    versionWrite(updateFolderPath, categoryVer, ver);
                    versionWrite(updateFolderPath, categoryFile, fileName);

                }else if(("country").equalsIgnoreCase(category)){
                    // For country only the file name is recorded; no version is written.
                    versionWrite(updateFolderPath, categoryFile, fileName);

                }else if(("diagnosis").equalsIgnoreCase(category)){
                    LogHelper.getInstance().logDebug("AutoLink", "fota, unzip for diagnosis, path : " + fileFolderPath + ", ver : " + ver);

                    versionWrite(updateFolderPath, categoryVer, ver);
                    versionWrite(fileFolderPath, "version.txt", ver);

                }else if(("master").equalsIgnoreCase(category)){
                    LogHelper.getInstance().logDebug("AutoLink", "fota, unzip for master, path : /fin/MASTER/, ver : " + masterVer);

                    versionWrite(updateFolderPath, "master_version.txt", masterVer);
                    versionWrite("/fin/MASTER/", "version.txt", masterVer);
                }
            }else {

                LogHelper.getInstance().logDebug("AutoLink", "down category : " + category);

                if(("common").equalsIgnoreCase(category)){
                    versionWrite(updateFolderPath, categoryVer, ver);
                    versionWrite(updateFolderPath, categoryFile, fileName);
                    pref.setLatestVer(ver);

                }else if(("source").equalsIgnoreCase(category)){
                    versionWrite(updateFolderPath, categoryVer, ver);
                    versionWrite(updateFolderPath, categoryFile, fileName);

                }else if(("country").equalsIgnoreCase(category)){
                    versionWrite(updateFolderPath, categoryFile, fileName);

                }else if(("diagnosis").equalsIgnoreCase(category)){

                    // 항상 diagnosis.update 와 master 버전이 같이 내려와서 파일명 체크해서 버전 써줌
                    if(("MASTER.zip").equalsIgnoreCase(fileName)){
                        versionWrite(updateFolderPath, "master_version.txt", masterVer);
                        versionWrite("/fin/MASTER/", "version.txt", masterVer);
                    }else{
                        versionWrite(updateFolderPath, categoryVer, ver);
                        versionWrite(fileFolderPath, "version.txt", ver);
                    }
                }
            }

            // Moving the loop on, with three entries: at loop 1, 3 - 1 > 1 holds and entry 2
            // downloads next; at loop 2 the test fails and the user moves on.
            int loop = dr.getLoop();

            int fileSize = mEntries.size();
            if(fileSize - 1 > loop){
                int num = loop+1;
                initFileDownload(num);
            }else{
                userPageMove();
            }
        }else if(systemconf){
            systemInfoRead();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator in the prefix means /a/bc is not counted as inside /a/b, while the folder itself
     * is counted.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Overwrites one small text file under the save path, creating the folder first; the third
     * argument is written as the content. Failures are printed and otherwise ignored, so a lost
     * version only shows up on the next update check.
     */
    public void versionWrite(String updateFolderPath, String categoryFile, String fileName){

        String saveversionFilePath = AppSettings.getSaveFilePath(mContext) + updateFolderPath+"/";
        BufferedWriter versionBufferedWriter = null;
        try {
            File versionFilesDir = new File(saveversionFilePath);
            if (!versionFilesDir.exists()) {
                versionFilesDir.mkdirs();
            }

            versionBufferedWriter = new BufferedWriter(new FileWriter(saveversionFilePath + categoryFile, false));
            versionBufferedWriter.write(fileName);
            versionBufferedWriter.flush();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (versionBufferedWriter != null) {
                try {
                    versionBufferedWriter.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * Returns the text of update/<folderName>/<fileName> with its lines joined without separators.
     * The result is an empty string when the file is missing, and whatever was read so far when an
     * IOException occurs.
     */
    public String versionRead(String folderName, String fileName) {

        BufferedReader reader = null;
        StringBuilder jsonHtml = new StringBuilder();

        try {
            String path = AppSettings.getSaveFilePath(mContext) + "update/" + folderName + "/";
            File legacysaveFile = new File(path, fileName);

            if (!legacysaveFile.exists()) {
                return "";
            }

            // open file.
            reader= new BufferedReader(new FileReader(legacysaveFile));
            // read all lines.
            String line = null;

            while ((line = reader.readLine()) != null) {
                jsonHtml.append(line);
            }

            reader.close();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }

        return jsonHtml.toString();

    }

    //read system urls
    private void systemInfoRead(){

        LogHelper.getInstance().logDebug("AutoLink", "read system information : " + LocaleUtil.isNewFota());

        // The new protocol has no system database to read here, so it goes straight to the vehicle
        // lookup.
        if(LocaleUtil.isNewFota()){
            getFullVehicleInfo();
        }else{
            try{

                if(dbHandler ==null){
                    String dbPath = DcsConst.getDcsRootPath(this) + "/dvci/DB/systemdb/DcsSystemConf.sqlite";
                    dbHandler = HmDBHandler.open(mContext, dbPath);
                }

                LogHelper.getInstance().logDebug("AutoLink", "fota, get system config country : " + strCountry);
                // Rows are read as key, area and value for the current country code.
                Cursor genCursor = dbHandler.getSystemUrl(strCountry);

                genCursor.moveToFirst();

                while (!genCursor.isAfterLast()) {

                    String key = genCursor.getString(0);
                    String area = genCursor.getString(1);
                    String value = genCursor.getString(2);

                    if("DEFAULT_UpdateServerURL".equals(key)){
                        updateServerUrl = value;
                        pref.put("updateServerUrl", value);
                    }else if("Vehicle219Server".equals(key)){
                        pref.put("v219ServerUrl", value);
                    }else if("Vehicle219ServerTarget".equals(key)){
                        // A slash is appended so that VehicleInfoTask can form the SOAPAction, and
                        // the namespace, by adding the method name directly.
                        value = value+"/";
                        pref.put("v219ServerTargetUrl", value);
                    }

                    // The area is taken from every row, so the last row decides the stored value.
                    strArea = area;
                    pref.put("strArea", area);
                    genCursor.moveToNext();
                }

                genCursor.close();

                // Called before the finally block closes the database. The lookup only starts
                // asynchronous work, so it does not need the handler afterwards.
                getFullVehicleInfo();

            } finally {
                // Closing and clearing the handler makes the next call open the database again.
                if(dbHandler!=null){
                    dbHandler.close();
                    dbHandler=null;
                }
            }
        }
    }

    /**
     * Leaves the update screen for the next step. The isFinishing check keeps a late callback from
     * opening a second screen.
     */
    public void userPageMove() {

        if(isFinishing())
            return;

        searchEndProgress();

        LogHelper.getInstance().logDebug("AutoLink", "panama, user setting ? " + pref.userSettingCheck());

        if(pref.userSettingCheck()){

            Intent intent = null;

            // With setup complete, drive mode or auto-login opens the main screen, and everyone
            // else gets the login screen.
            if((LoginManager.getInstance().getUserModeType() == UserModeType.USER_MODE_DRIVE) || LoginManager.getInstance().isAutoLogin()) {
                intent = new Intent(this, MainSelect.getMainClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }else{
                intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            startActivity(intent);
            finish();

        }else{

            // On first setup, the checked VIN becomes the stored VIN before the next screen opens.
            pref.setVinNumber(vinNumber);

            // India goes straight to user information; other locales fetch a drive mode id first.
            if(LocaleUtil.isIndia()){
                Intent intent = new Intent(this, UserInformationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }else {
                getDriveModeId();
            }
        }
    }

    //fetch drive mode id, then open user information
    private void getDriveModeId() {

        // Fetches a drive mode id and, on success, opens user information. This activity is not
        // finished here, and a failure only shows a toast.
        showProgressDialog(true);

        ServerPathInfo serverPathInfo = new ServerPathInfo(getApplication());
        String driveModeUrl = serverPathInfo.getServerUrl() + "data/drivemodeid.aspx";

        LoginNetwork.getDriveModeIdApi(getApplicationContext(), driveModeUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.d("AutoLink.panama", "drivemodeid : " + response);

                // For example, the reply success_3 stores 3 as the drive mode. A reply without
                // success_ only shows the network error toast.
                if (response.contains("success_")) {
                    response = response.replace("success_", "");
                    LoginManager.getInstance().setDriveMode(response);
                    sendUserInfoActivity();
                } else {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), NETWORK_ERROR), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                showProgressDialog(false);

                // Server error bodies are logged when present; the user sees only the generic
                // toast.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    String errStr = new String(error.networkResponse.data);
                    Log.d("AutoLink.panama", "drivemodeid error00 : " + errStr);
                }

                Log.d("AutoLink.panama", "drivemodeid error!! : " + error.getMessage() + ", " + error.getLocalizedMessage());

                if(!isFinishing()) {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), NETWORK_ERROR), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlike userPageMove, this does not call finish(), so the update screen stays on the back
     * stack.
     */
    private void sendUserInfoActivity() {
        Intent intent = new Intent(this, UserInformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Sends the user back to VIN entry and closes this screen; it does nothing when the activity
     * is already finishing.
     */
    public void userCheckVinPage() {
        if(isFinishing())
            return;
        Intent intent = new Intent(mContext, CheckVinActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Leaves for the main screen when setup is complete, otherwise back to the first setup screen,
     * clearing the activities above it.
     */
    public void updateCheckError() {
        Intent intent = null;
        if(pref.userSettingCheck()){	//프리퍼런스 셋팅완료후에 에러가 발생할경우
            intent = new Intent(this, MainSelect.getMainClass());
        }else{	//프리퍼런스 셋팅하지 않고 2.Database 업데이트 진행중 에러가 발생할 경우
            intent = new Intent(this, SettingFirstActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // 백버튼 다이얼로그
    public void finishDialog(){
        // Yes finishes this activity; No only dismisses the dialog.
        String okStr = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_yes");
        String cancelStr = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_no");

        dialogView = View.inflate(this, R.layout.finish_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(cancelStr, null);
        builder.show();
    }

    //ask before leaving on back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished without
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the SOAP envelope in params[1] to the URL in params[0] and keeps the reply text in
     * VehicleInfo. onPostExecute passes it to responseVehicle on the main thread.
     */
    private class VehicleInfoTask extends AsyncTask<String, Integer, String> {

        private PowerManager.WakeLock mWakeLock;
        private Context context;

        public VehicleInfoTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream     in         = null;
            HttpURLConnection u                 = null;
            BufferedReader      reader     = null;
            // The SOAPAction below is this URL followed by the method name, so it depends on the
            // trailing slash added in systemInfoRead.
            String targetUrl = pref.getValue("v219ServerTargetUrl", "");

            try {
                URL url = new URL(params[0]);
                String strBody = params[1];
                u = (HttpURLConnection) url.openConnection();
                u.setRequestMethod("POST");
                u.setDoInput(true);
                u.setDoOutput(true);
                u.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                u.setRequestProperty("Content-Length", Integer.toString(strBody.length()));
                u.setRequestProperty("SOAPAction", targetUrl+"getFullVehicleInfo");
                u.connect();
                OutputStreamWriter writer = new OutputStreamWriter(u.getOutputStream());
                writer.write(strBody, 0, strBody.length());
                writer.flush();
                writer.close();

                if(u.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);

                    return "Server returned HTTP " + u.getResponseCode() + " " + u.getResponseMessage();

                }
                else {

                    StringBuilder buffer = new StringBuilder();
                    in = u.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line;

                    // Lines are joined without separators into one string.
                    while((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    VehicleInfo = new String(buffer.toString());

                    LogHelper.getInstance().logDebug("AutoLink", "219 info, param3 : " + VehicleInfo);

                    reader.close();
                }
            } catch (Exception e) {
                return e.toString();
            } finally {

                try { if(reader!=null)reader.close(); } catch(IOException ioe){

                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);

                }
                try { if(in!=null)in.close(); } catch(IOException ioe){

                    errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                    errorMessage(errorMsg);
                }

                if (u != null)
                    u.disconnect();

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Any non-null result, whether an HTTP status or an exception text, ends in the retry
         * dialog instead of responseVehicle.
         */
        @Override protected void onPostExecute(String result) {
            mWakeLock.release();
            if (result != null) {
                errorMsg = MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR);
                errorMessage(errorMsg);

            } else {

                responseVehicle(VehicleInfo);

            }
        }
    }

    /**
     * A plain message dialog with no buttons. It does not restart any step.
     */
    private void showErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Error occured");
        builder.show();
    }

    /**
     * Error handler for the older update-info request; unlike the new protocol's handler, it shows
     * the retry dialog at once.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LogHelper.getInstance().logError("AutoLink" ,"request error of fota update0 : " + error.getMessage());
                LogHelper.getInstance().logError("AutoLink" ,"request error of fota update1 : " + error.getLocalizedMessage());

                errorMessage(MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR));
            }
        };
    }

    /**
     * The first failure clears onMoreFotaRequest and repeats updateDbRequest. A second failure
     * within this activity, such as two timeouts in a row, shows the retry dialog.
     */
    private Response.ErrorListener createUpdateInfoErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                LogHelper.getInstance().logError("AutoLink" ,"request error of fota update0 : " + error.getMessage());
                LogHelper.getInstance().logError("AutoLink" ,"request error of fota update1 : " + error.getLocalizedMessage());

                if(onMoreFotaRequest){
                    onMoreFotaRequest = false;
                    updateDbRequest();
                }else{
                    errorMessage(MultiLanguageUtil.getMultiLanguage(mContext, NETWORK_ERROR));
                }
            }
        };
    }

    //progress bar
    public void searchStartProgress() {

        // Hides the cover view and spins searchProgress from 10 to 360 degrees about its centre,
        // once per second, without end.
        blackCoverView.setVisibility(View.GONE);

        anim = new RotateAnimation(10, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        searchProgress.startAnimation(anim);

    }

    public void searchEndProgress() {

        // Clears the animation set by searchStartProgress.
        searchProgress.setAnimation(null);
    }

    /**
     * Not cancelable, so OK is the only way out, and it leads back to VIN entry.
     */
    public void errorVinMessage(String msg) {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/common_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        userCheckVinPage();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Shared failure dialog. Retry restarts from the same entry point onCreate chose, and Cancel
     * leaves for the first setup screen or the main screen. Nothing is shown when the activity is
     * finishing.
     */
    public void errorMessage(String msg) {

        if(isFinishing())
            return;

        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/retry"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(pref.userSettingCheck()){  //프리퍼런스 셋팅완료후에 에러가 발생할경우
                            // Reads the stored VIN again before repeating the update check,
                            // because vinNumber may still hold the intent's value.
                            vinNumber = pref.getVinNumber();
                            updateDbRequest();
                        }else{ //프리퍼런스 셋팅하지 않고 2.Database 업데이트 진행중 에러가 발생할 경우
                            initSystemConf();
                        }
                    }

                })
                .setNegativeButton(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/common_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(!pref.userSettingCheck()){	//프리퍼런스 셋팅하지 않고 2.Database 업데이트 진행중 에러가 발생할 경우
                            Intent intent = new Intent(mContext, SettingFirstActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else{  //프리퍼런스 셋팅완료후에 에러가 발생할경우
                            Intent intent = new Intent(mContext, MainSelect.getMainClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        finish();
                    }
                }).setCancelable(false).show();
    }

}
