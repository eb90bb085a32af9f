/*
 * Sends this app's vehicle, trouble-code, trip, reservation and location data to a remote server,
 * and reads a few summary values back. Most public methods share one pattern: check the network,
 * read the VIN and UUID from RbPreference, AES-encode them and a payload into instance fields,
 * then enqueue a Volley POST whose getParams or getBody reads those fields only when Volley builds
 * the request. Drive and trouble-code payloads go to VciSaveDataManager instead of the server when
 * encoding yields nothing. Drive payloads are also saved when the network is down or the post
 * fails, and sendVciSaveData posts saved files to the same endpoints. getAverage and
 * getMileaseStandard instead block on an HttpURLConnection and return the parsed value, while the
 * two XML parsers write server statistics back into RbPreference.
 */
package com.welvara.autolink.controller;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.datastore.StartEndData;
import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.ixrotec.dcsapi.model.diagnosis.FFInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.VciSaveData.VciSaveDataManager;
import com.welvara.autolink.VciSaveData.VciSaveFile;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.AutoLinkModuleUtils;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.FileControl;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.MultiPartRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 서버 통신 클래스
 */

public class ServerRequest
{
    /**
     * Keys for sixteen running speed totals that sendDriveInfo reads with a default of 0.
     * totSpeed0 to totSpeed4 are always read and sent. totSpeed5 to totSpeed15 are read and sent
     * only when pref.getProtocolVersion() equals "1", so the speed JSON has keys "0" to "4" or "0"
     * to "15".
     */
    public static final String PREF_KEY_SPEED0  = "totSpeed0";
    public static final String PREF_KEY_SPEED1  = "totSpeed1";
    public static final String PREF_KEY_SPEED2  = "totSpeed2";
    public static final String PREF_KEY_SPEED3  = "totSpeed3";
    public static final String PREF_KEY_SPEED4  = "totSpeed4";
    public static final String PREF_KEY_SPEED5  = "totSpeed5";
    public static final String PREF_KEY_SPEED6  = "totSpeed6";
    public static final String PREF_KEY_SPEED7  = "totSpeed7";
    public static final String PREF_KEY_SPEED8  = "totSpeed8";
    public static final String PREF_KEY_SPEED9  = "totSpeed9";
    public static final String PREF_KEY_SPEED10 = "totSpeed10";
    public static final String PREF_KEY_SPEED11 = "totSpeed11";
    public static final String PREF_KEY_SPEED12 = "totSpeed12";
    public static final String PREF_KEY_SPEED13 = "totSpeed13";
    public static final String PREF_KEY_SPEED14 = "totSpeed14";
    public static final String PREF_KEY_SPEED15 = "totSpeed15";

    /**
     * Keys for five running pattern totals that sendDriveInfo reads with a default of 0 and sends
     * as drivePattern keys "0" to "4", in the same order as these constants.
     */
    public static final String PREF_KEY_PATTERN0 = "totPattern0";
    public static final String PREF_KEY_PATTERN1 = "totPattern1";
    public static final String PREF_KEY_PATTERN2 = "totPattern2";
    public static final String PREF_KEY_PATTERN3 = "totPattern3";
    public static final String PREF_KEY_PATTERN4 = "totPattern4";
      
    /**
     * Context used for preferences, network checks, server and file paths, the database path and
     * Toasts. It is kept for the whole life of this object.
     */
    Context mContext;
    
    /**
     * One RbPreference, built in the constructor, that supplies the VIN, UUID, token, key and trip
     * totals to every sender. The two multipart parameter builders create their own instance
     * instead of using this one.
     */
    RbPreference pref;
    
    /**
     * Token read from the "TOKEN" preference and posted unencoded by getServerReToken and
     * getAverage1. A non-empty retoken reply replaces it and is written back under the same
     * preference key.
     */
    String tokenStr;
    
    /**
     * Encoded VIN shared by most senders. Each sender overwrites it before enqueueing, and the
     * anonymous getParams reads it only when Volley builds the request. So a second send on the
     * same instance before that point changes what an earlier queued request posts.
     */
    String vinNumberStr;
    
    /**
     * Last non-empty reply from the average endpoint, stored by the getAverage1 success listener
     * and returned by getAverageData. It is null until the first such reply arrives.
     */
    String averAgeStr;
    
    /**
     * Stored odometer multiplied by 0.621371 in getAverage1. For example, "100" gives about
     * 62.1371.
     */
    double mileDouble;
    
    /**
     * String form of mileDouble, which getAverage1 encodes into odoMeterStr.
     */
    String mileStr;
    
    /**
     * Encoded mile string that getAverage1 posts as df. getAverage uses a local variable of the
     * same name and does not touch this field.
     */
    String odoMeterStr;
    
    /**
     * Encoded dt payload shared by sendRsaCall, sendVciSaveData and the reservation create and
     * modify calls. It follows the same late-read rule as vinNumberStr.
     */
    String dtStr;
    
    /**
     * Encoded UUID shared by most senders, overwritten on each call and read later by the
     * request's getParams.
     */
    String uuidStr;
                           
    /**
     * Encoded drive JSON from sendDriveInfo. It stays set after the call so that the error
     * listeners can hand it to VciSaveDataManager when a post fails.
     */
    String drivingDataStr;
    
    /**
     * Encoded device serial that btstatusChange posts as vsn.
     */
    String serialNumStr; 
    
    /**
     * Encoding of the fixed word "srl" that btstatusChange posts as df.
     */
    String cstsStr; 
    
    /**
     * Set to true by showErrorDialog whenever a caught failure is reported. No method shown here
     * sets it back to false.
     */
    boolean mInError = false;
    
    /**
     * Encoded trouble-code packet. Both sendServerDtc overloads set it to null before encoding, so
     * the check after encoding can tell a failed encode from an earlier call's value.
     */
    String dtcDataStr;
    
    /**
     * Buffer that sendServerDtc(Object, String) uses to build the trouble-code JSON. It is
     * replaced by a new buffer when the trailing comma is trimmed.
     */
    StringBuffer sb = null;

    /**
     * Set in sendDriveInfo to the pattern "0.0"; no method shown here reads it.
     */
    private DecimalFormat decimalFormat1 = null;

    /**
     * Set in sendDriveInfo to the pattern "0.##" and used there to round the maximum speed.
     */
    private DecimalFormat decimalFormat2 = null;
    
    /**
     * Trip key copied from pref.getKey() when sendStartEndData builds its body.
     */
    String keyStr;
    
    /**
     * Encoded cnb value posted by the two reservation cancel calls.
     */
    String cnbStr;
    
    /**
     * Encoded operation word that selects the action on the shared reservation and home-to-home
     * endpoints. sendStartEndData stores its raw df argument here instead.
     */
    String dfStr;
    
    /**
     * Database handle that driveInfo opens when it is null and closes and nulls in its finally
     * block, so no handle outlives a call.
     */
    HmDBHandler dbHandler;
    
    /**
     * Body string of the last start/end request. It is written inside getBody, so it holds what
     * Volley actually built, not just what was queued.
     */
    String saveSeData;

    /**
     * Encoded vehicle-state JSON built by sendVehicleStateInfo and read by that request's
     * getParams.
     */
    String vehicleDataStr; //Vehicle State Info
    
    /**
     * 서버 통신 클래스 생성자
     * 
     * @param context
     *            Context
     */
    public ServerRequest(Context context)
    {
        // The Context is kept for later calls and is also used to build the one RbPreference that
        // this instance shares across all its senders.
        mContext = context;
        pref = new RbPreference(mContext);
    }
    
    /**
     * Asks the server for a new token. It posts the encoded VIN as vin and the stored token
     * unencoded as etk to /certify/retoken.ashx, and the success listener replaces TOKEN with any
     * non-empty reply. The method returns at once without sending when networkCheck reports 0.
     */
    public void getServerReToken() 
    {
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        tokenStr = pref.getValue( "TOKEN", "" );

        String vinNumber = pref.getVinNumber();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        
        try
        {
            // If encoding throws, only mInError is set. vinNumberStr then keeps whatever an
            // earlier call left in it, and the request is still queued with that value.
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");            
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/certify/retoken.ashx";
        
        // getParams is called when Volley builds the body, so tokenStr and vinNumberStr are read
        // at that time rather than when the request is added.
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createRetokenSuccessListener(),
                                                createMyReqErrorListener()) 
        {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("etk",tokenStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);
                
    }

    /**
     * Success listener for the retoken call. It updates both the field and the stored preference
     * so that later calls read the new token.
     */
    private Listener<String> createRetokenSuccessListener() 
    {
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
                try
                {
                    // A null or empty reply leaves both the field and the stored TOKEN unchanged.
                    if(response!=null && response.length()>0){
                        
                        tokenStr = response;
                        
                        pref.put("TOKEN", tokenStr);
                        
                    }
                    
                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }
    
   /**
    * Reports a result with no trouble codes. It posts a fixed packet with one all-empty dtc entry
    * and dType "OK" to /data/dtc.aspx, together with the encoded VIN and UUID and the encrypted
    * user id.
    */
   public void sendServerDtc(String ismil) 
   {
       
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        // The trip odometer is stored as text. A non-numeric value throws NumberFormatException
        // out of this method before any request is queued.
        float odometer = Float.parseFloat(pref.getOdometerTrip());        
        
        // ismil is appended unquoted, so the caller must pass a JSON literal. For example, trip
        // odometer "1234.5" with ismil "0" ends the packet with
        // "odo":1234.5,"saveflag":"N","ismil":0,"dType":"OK"}.
        String _strFCSPacket = "{\"dtcinf\":";
        
        _strFCSPacket += "[{\"dtc\":\"\",\"desckey\":\"\",\"ecuid\":\"\",\"status\":\"\",\"system\":\"\"}], ";
        
        _strFCSPacket += "\"odo\":"+odometer+",\"saveflag\":\"N\",\"ismil\":"+ismil+",\"dType\":\"OK\"}";
        
        LogHelper.getInstance().logDebug("FCSTest", "FCS : " + _strFCSPacket);
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        // Clearing the field first means that a failed encode shows up as null below instead of
        // reusing the previous packet.
        dtcDataStr = null;
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtcDataStr = AES256Cipher.AES_Encode(_strFCSPacket,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        // When encoding produced nothing, the packet is encoded again and given to
        // VciSaveDataManager with pref.getKey(), and the method returns without posting. If that
        // second attempt throws, the exception is only logged and the code goes on to post.
        if(dtcDataStr == null || dtcDataStr.length()==0) 
        {
            try
            {
                dtcDataStr = AES256Cipher.AES_Encode(_strFCSPacket,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
                VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDtcData(dtcDataStr, pref.getKey());
                return;
            }
            catch (Exception e)
            {  
                LogHelper.getInstance().logError("Test", "DriveInfo Exception : "+e.getMessage());
            }
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/dtc.aspx";
        
        // The error listener here only sets mInError. Unlike drive data, a trouble-code post that
        // fails is not saved for a later resend.
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createSendServerDtcSuccessListener(),
                                                createMyReqErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("dt",dtcDataStr);
                
                // This overload adds uid without any condition, while the list overload adds it
                // only when AppLocationManager reports a target country.
                params.put("uid", LoginManager.getInstance().getEncryptUserId());
                
                return params;
            };
        };
        requestQueue.add(myReq);                
    }

    /**
     * Success listener shared by both trouble-code posts. It leaves the instance state unchanged
     * whatever the reply is, and any exception inside it only sets mInError.
     */
    private Listener<String> createSendServerDtcSuccessListener() 
    {
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
                try
                {
                    "success_Create".equals(response);
                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }                     
    

    /**
     * Posts the trouble codes from a diagnosis run with dType "NG". obj must be an ArrayList of
     * DiagResult: a non-list throws ClassCastException, and a list of other elements fails later
     * inside the loop. There is one dtcinf object per DTCInfo across all results, and each object
     * repeats its parent result's ECU id, system, FCS time, protocol id and function type.
     */
    public void sendServerDtc(Object obj, String ismil)
    {

        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        ArrayList<DiagResult> arrDiagFCS = (ArrayList<DiagResult>) obj;
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        HmDateUtil.getUserCurrentDate();
        
        // Same rule as the other overload: a non-numeric trip odometer throws before anything is
        // built or sent.
        float odometer = Float.parseFloat(pref.getOdometerTrip());
        
        // A fresh buffer on each call means that no text from a previous run leaks into this
        // packet.
        sb = new StringBuffer();
        
        sb.append("{"+"\"dtcinf\":");
        
        sb.append("[");
        
        for (int i = 0; i < arrDiagFCS.size(); i++) 
        {
            // Values at the result level are quoted once here and copied into every DTC object of
            // this result. The values are placed between quotes as they are, with no escaping.
            String _strEcuID        = "\"" + arrDiagFCS.get(i).get_strEcuID() + "\"";
            String _strSystem       = "\"" + arrDiagFCS.get(i).get_strSystem() + "\"";
            String _strFCSTime      = "\"" + arrDiagFCS.get(i).get_strFCSTime() + "\"";
            String _strProtocolID   = "\"" + arrDiagFCS.get(i).get_strProtocolID() + "\"";
            String _strCDFuncType   = "\"" + arrDiagFCS.get(i).get_strCDFunctionType() + "\"";
            
            // A result with an empty DTC list adds nothing to the array, which is why the
            // trailing-comma trim after the loops is needed.
            ArrayList<DTCInfo> arrDTCInfo = arrDiagFCS.get(i).get_arrDTCInfo();
            
            for (int x = 0; x < arrDTCInfo.size(); x++) 
            {
                DTCInfo DtcInfo = arrDTCInfo.get(x);
                String _strDTC          = "\"" + DtcInfo.get_strDTC() + "\"";
                String _strDescKey      = "\"" + DtcInfo.get_strDescKey() + "\"";
                // The status is upper-cased before sending. A null status throws
                // NullPointerException out of the method.
                String _strStatus       = "\"" + DtcInfo.get_strStatus().toUpperCase() + "\"";
                String _strClass        = "\"" + DtcInfo.get_strClass() + "\"";
                String _strTmsMsg       = "\"" + DtcInfo.get_strTmsMsg() + "\""; 
                // Each DTC object is opened here and stays open until the brace appended after its
                // freeze-frame list, so the ff array sits inside the object.
                sb.append("{\"dtc\":"+ _strDTC +","+
                           "\"desckey\":"+ _strDescKey +","+
                           "\"ecuid\":"+ _strEcuID +","+
                           "\"status\":"+ _strStatus +","+
                           "\"system\":"+ _strSystem +",");

                sb.append("\"fcstime\":"+ _strFCSTime +","+
                          "\"protocolid\":"+ _strProtocolID +","+
                          "\"functiontype\":"+ _strCDFuncType +","+
                          "\"tmsid\":"+ _strTmsMsg +","+
                          "\"class\":"+ _strClass);
                
                // Freeze-frame entries of this DTC; each becomes one {"index":..,"data":..}
                // element.
                ArrayList<FFInfo> arrFFInfo = DtcInfo.get_arrFFInfo();

                for (int y = 0; y < arrFFInfo.size(); y++) 
                {
                    FFInfo FfInfo = arrFFInfo.get(y);
                    String _strIndex    = "\"" + FfInfo.get_strIndex() + "\"";
                    String _strData  = "\"" + FfInfo.get_strData() + "\"";
                    
                    // The ff key is opened only at the first freeze-frame entry, so a DTC without
                    // FFInfo has no ff key at all. With two entries the text is
                    // ,"ff":[{...},{...}].
                    if(y == 0) sb.append(",\"ff\":[");
                    
                    sb.append("{\"index\":"+_strIndex+","+
                                "\"data\":"+_strData + "}");
                    
                    // The last entry closes the array; every other entry is followed by a comma.
                    if(y == arrFFInfo.size() - 1) sb.append("]" );
                    else  sb.append(",");
                }
                // Only the final DTC of the final result closes with a bare brace, and every other
                // one closes with "},". If the last result has no DTCs, the buffer therefore ends
                // in a comma left by an earlier result.
                if(x == arrDTCInfo.size() - 1 && i == arrDiagFCS.size() - 1) sb.append("}");
                else  sb.append("},");
            }
        }
        // Example: result A with one DTC and result B with none leave the buffer ending "...},",
        // so the comma is cut. An empty list leaves {"dtcinf":[ and, after the append below, an
        // empty array.
        if(sb.length() > 0 && sb.substring(sb.length()-1, sb.length()).equals(","))
        {
            String result = sb.substring(0, sb.length()-1); 
            sb = new StringBuffer(result);
        }
        
        // Closes the array and adds the trip odometer, the fixed saveflag "N", ismil unquoted and
        // dType "NG".
        sb.append("],\"odo\":" + odometer + ",\"saveflag\":\"N\",\"ismil\":"+ismil+",\"dType\":\"NG\"}");
        
        LogHelper.getInstance().logDebug("FCSTest", "FCS : " + sb.toString());
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        // Cleared for the same reason as in the other overload: so that the null check below
        // reflects only this call's encode.
        dtcDataStr = null;
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtcDataStr = AES256Cipher.AES_Encode(sb.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        // Same fallback as the simpler overload: on an empty encode, the packet is encoded again,
        // saved through VciSaveDataManager under pref.getKey(), and nothing is posted.
        if(dtcDataStr == null || dtcDataStr.length()==0) 
        {
            try
            {
                dtcDataStr = AES256Cipher.AES_Encode(sb.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                
                VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDtcData(dtcDataStr, pref.getKey());
                return;
            }
            
            catch(Exception e) 
            {  
                LogHelper.getInstance().logError("Test", "DriveInfo Exception : "+e.getMessage());
            }
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/dtc.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createSendServerDtcSuccessListener(),
                                                createMyReqErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("dt",dtcDataStr);
                
                // uid is added only when AppLocationManager reports a target country, unlike the
                // fixed-packet overload.
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                
                return params;
            };
        };
        
        requestQueue.add(myReq);
    }
    

    /**
     * Builds one drive summary JSON from the arguments and the running totals in RbPreference,
     * AES-encodes it, and posts it with the encoded VIN and UUID to /data/driving.aspx. The
     * network is checked only after building, so an offline call saves the encoded payload through
     * VciSaveDataManager under the key argument instead of dropping it. A failed post is saved by
     * the drive error listener.
     */
    public void sendDriveInfo(String key,
                              float od,
                              int drivetime,
                              float vmaxspeed,
                              int fuelscore,
                              float fueleff,
                              float injBagOd,
                              int curspeed,
                              int currpm,
                              String saveFlag,
                              String EngineOn,
                              String ecoScore,
                              float instcomsumtion,
                              int brakeposition,
                              int gearposition,
                              int accelposition,
                              String dummy,
                              ETCInfo mEtcInfo,
                              EvStateInfo EVInfo) 
    {
        float odometer = od;
        // One timestamp is used for both starttime and endtime. The stored start and end times are
        // sent separately as stime and etime.
        String currentDate = HmDateUtil.getCurrentDate();
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        LogHelper.getInstance().logDebug("sendDriveInfo", "odometer::" + odometer +
                "starttime" +  pref.getStartDate() + "::" + pref.getStartTime() +
                "endttime" + pref.getEndDate() + "::" + pref.getEndTime());

        // The maximum speed is formatted through the pattern 0.## and parsed back, so a value such
        // as 87.456 becomes 87.46, with at most two fraction digits.
        decimalFormat2 = DecimalUtil.getDecimalFormat("0.##");
        float maxSpeed = Float.valueOf(decimalFormat2.format(vmaxspeed));

        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");

        // The stored odometer is text. A non-numeric value throws NumberFormatException out of the
        // method before any request or save.
        float totalOdometer = Float.parseFloat(pref.getOdometer());
        
        // The first five speed totals are always read, defaulting to 0 when absent.
        int totalSpeed_1 = pref.getIntValue(PREF_KEY_SPEED0, 0);
        int totalSpeed_2 = pref.getIntValue(PREF_KEY_SPEED1, 0);
        int totalSpeed_3 = pref.getIntValue(PREF_KEY_SPEED2, 0);
        int totalSpeed_4 = pref.getIntValue(PREF_KEY_SPEED3, 0);
        int totalSpeed_5 = pref.getIntValue(PREF_KEY_SPEED4, 0);

        // Totals 6 to 16 stay 0 unless the protocol version is "1", and the same condition later
        // decides whether they are put into the speed JSON at all.
        int totalSpeed_6 = 0;
        int totalSpeed_7 = 0;
        int totalSpeed_8 = 0;
        int totalSpeed_9 = 0;
        int totalSpeed_10 = 0;
        int totalSpeed_11 = 0;
        int totalSpeed_12 = 0;
        int totalSpeed_13 = 0;
        int totalSpeed_14 = 0;
        int totalSpeed_15 = 0;
        int totalSpeed_16 = 0;
        if (pref.getProtocolVersion().equals("1")) {
            totalSpeed_6 = pref.getIntValue(PREF_KEY_SPEED5, 0);
            totalSpeed_7 = pref.getIntValue(PREF_KEY_SPEED6, 0);
            totalSpeed_8 = pref.getIntValue(PREF_KEY_SPEED7, 0);
            totalSpeed_9 = pref.getIntValue(PREF_KEY_SPEED8, 0);
            totalSpeed_10 = pref.getIntValue(PREF_KEY_SPEED9, 0);
            totalSpeed_11 = pref.getIntValue(PREF_KEY_SPEED10, 0);
            totalSpeed_12 = pref.getIntValue(PREF_KEY_SPEED11, 0);
            totalSpeed_13 = pref.getIntValue(PREF_KEY_SPEED12, 0);
            totalSpeed_14 = pref.getIntValue(PREF_KEY_SPEED13, 0);
            totalSpeed_15 = pref.getIntValue(PREF_KEY_SPEED14, 0);
            totalSpeed_16 = pref.getIntValue(PREF_KEY_SPEED15, 0);
        }

        int totalPattern_1 = pref.getIntValue(PREF_KEY_PATTERN0, 0);
        int totalPattern_2 = pref.getIntValue(PREF_KEY_PATTERN1, 0);
        int totalPattern_3 = pref.getIntValue(PREF_KEY_PATTERN2, 0);
        int totalPattern_4 = pref.getIntValue(PREF_KEY_PATTERN3, 0);
        int totalPattern_5 = pref.getIntValue(PREF_KEY_PATTERN4, 0);
        
        // These stored totals are parsed with Integer.parseInt. A value such as "12.5" or an empty
        // string throws NumberFormatException out of the method, so nothing is sent or saved.
        int totalMaxSpeed = Integer.parseInt(pref.getMaxSpeed());
        int totalAvgSpeed = Integer.parseInt(pref.getAvgSpeed());
        int totalMaxRpm = Integer.parseInt(pref.getMaxRpm());
        int totalAvgRpm = Integer.parseInt(pref.getAvgRpm());
        int totalRapidAcceleration = Integer.parseInt(pref.getRapidAccel());
        int totalHardBraking = Integer.parseInt(pref.getHardBraking());
        // Cornering is read and later sent only under protocol version "1"; otherwise the key is
        // left out of the JSON.
        int totalCornering = 0;
        if (pref.getProtocolVersion().equals("1")) {
            totalCornering = Integer.parseInt(pref.getCornering());
        }
        // CO2 comes from the stored odometer, the rounded maximum speed, the fueleff argument, and
        // the fuel value and type that GasUtil reads from settings.
        float co2 = GasUtil.getCO2(mContext,
                Float.parseFloat(pref.getOdometer()),
                maxSpeed,
                fueleff,
                GasUtil.getFuelValue(mContext),
                GasUtil.getFuelType(mContext));

        // When vc_code equals "0005", CO2 is sent as 0. The same check later switches remaingas
        // from the fuel level to the battery value.
        if (pref.getValue("vc_code", "").equals("0005")) {
            co2 = 0;
        }

        // The saving figure uses the total odometer parsed above, the key argument, fueleff and
        // the configured fuel value.
        float benefit = GasUtil.getFuelSaving(mContext, key,
                totalOdometer,
                fueleff,
                GasUtil.getFuelValue(mContext));

        // drivePattern and speed are nested inside jsonData under the keys "drivepattern" and
        // "speed".
        JSONObject jsonData = new JSONObject();
        JSONObject drivePattern = new JSONObject();
        JSONObject speed = new JSONObject();
        
        try
        {
            drivePattern.put("0", totalPattern_1);
            drivePattern.put("1", totalPattern_2);
            drivePattern.put("2", totalPattern_3);
            drivePattern.put("3", totalPattern_4);
            drivePattern.put("4", totalPattern_5);
        
            speed.put("0", totalSpeed_1);
            speed.put("1", totalSpeed_2);
            speed.put("2", totalSpeed_3);
            speed.put("3", totalSpeed_4);
            speed.put("4", totalSpeed_5);
            if (pref.getProtocolVersion().equals("1")) {
                speed.put("5", totalSpeed_6);
                speed.put("6", totalSpeed_7);
                speed.put("7", totalSpeed_8);
                speed.put("8", totalSpeed_9);
                speed.put("9", totalSpeed_10);
                speed.put("10", totalSpeed_11);
                speed.put("11", totalSpeed_12);
                speed.put("12", totalSpeed_13);
                speed.put("13", totalSpeed_14);
                speed.put("14", totalSpeed_15);
                speed.put("15", totalSpeed_16);
            }

            jsonData.put("vm", maxSpeed);
            // The odometer is truncated to an int, so 123.9 is sent as 123.
            jsonData.put("odo", (int)odometer);
            jsonData.put("drivetime", drivetime);
            jsonData.put("drivepattern", drivePattern);
            jsonData.put("speed", speed);
            jsonData.put("key", key);
            jsonData.put("starttime", currentDate);
            jsonData.put("endtime", currentDate);
            jsonData.put("fuelconsume", fueleff);
            // saveflag is passed straight through from the caller.
            jsonData.put("saveflag", saveFlag);

            jsonData.put("maxspeed", totalMaxSpeed);
            jsonData.put("avgspeed", totalAvgSpeed);
            jsonData.put("maxrpm", totalMaxRpm);
            jsonData.put("avgrpm",totalAvgRpm);
            jsonData.put("rpdaccele", totalRapidAcceleration);
            jsonData.put("hadbraking", totalHardBraking);
            // The app version name is sent with the prefix "A".
            jsonData.put("appver","A" + AppSettings.getAppVersionName(mContext));

            // Resource, firmware and database versions are read from local info files. The
            // firmware and database strings are passed through changeBidiFommatString before
            // sending.
            jsonData.put("resver", AutoLinkModuleUtils.getVersionFromFile(FilePathInfo.getResCurInfoPath(mContext)));
            jsonData.put("frmver", MultiLanguageUtil.changeBidiFommatString(AutoLinkModuleUtils.getFirmVersionFromFile(FilePathInfo.getFirmCurInfoPath(mContext))));
            jsonData.put("mdbver", MultiLanguageUtil.changeBidiFommatString(AutoLinkModuleUtils.getVersionFromFile(FilePathInfo.getDBCurInfoUrl(mContext))));

            jsonData.put("drivdist", pref.getOdometer());
            // curtype is "P" when the stored drive type equals PERSONAL_DRIVE_TYPE, with that same
            // constant passed as the default, and "B" otherwise.
            jsonData.put("curtype", (RbPreference.PERSONAL_DRIVE_TYPE.equals(pref.getDriveType(RbPreference.PERSONAL_DRIVE_TYPE))) ? "P" : "B");
            jsonData.put("memo", pref.getBusinessMemo(""));
            jsonData.put("stime", pref.getStartTime());
            jsonData.put("etime", pref.getEndTime());
            // CO2 and the saving figure are sent as strings, not as JSON numbers.
            jsonData.put( "co2", String.valueOf(co2));
            jsonData.put("benefit", String.valueOf(benefit));
            if (pref.getProtocolVersion().equals("1")) {
                jsonData.put("cornering", String.valueOf(totalCornering));
            }

            LogHelper.getInstance().logDebug("AutoLink","vc code : " + pref.getValue("vc_code", "") + ", battery : " + pref.getBatteryValueEv() + ", fuel : " + pref.getFuelLevel());
            // The remaining-amount field takes the battery value when vc_code equals "0005", and
            // the fuel level otherwise, always as a string.
            if (pref.getValue("vc_code", "").equals("0005")) {
                jsonData.put("remaingas", String.valueOf(pref.getBatteryValueEv()));
                LogHelper.getInstance().logDebug("AutoLink","put remain batt : " + pref.getBatteryValueEv());
            } else {
                jsonData.put("remaingas", String.valueOf(pref.getFuelLevel()));
                LogHelper.getInstance().logDebug("AutoLink","put remain fuel : " + pref.getFuelLevel());
            }
            
            jsonData.put("start_odo",String.valueOf(injBagOd));
            jsonData.put("cur_speed",curspeed);
            jsonData.put("cur_rpm",currpm);
            
            jsonData.put("engineon", EngineOn);
            // A null ecoScore leaves the key out, and "-" is sent as an empty string. For example,
            // "-" gives "ecoscore":"" while "85" is sent as is.
            if (ecoScore != null)
            {
                jsonData.put("ecoscore", ecoScore.equals("-") ? "" : ecoScore);
            }
            jsonData.put("fuelscore", fuelscore);

            float energy = 0;
            float time = 0;
            int rpm = 0;

            // EV values are taken only when EVInfo is non-null and its accumulated charge is
            // non-zero. In every other case all three values are sent as 0.
            if(EVInfo!=null)
            {
                if (EVInfo.getAccumulBattCharged() != 0.0) {
                    time = EVInfo.getEngineTime();
                    rpm = EVInfo.getMoterRevolution();
                    energy = EVInfo.getRegeneBrakingEnergy();
                }
            }
            else
            {
                time = 0;
                energy = 0;
                rpm = 0;
            }

            jsonData.put("instcomsumtion", instcomsumtion);
            jsonData.put("brakeposition", brakeposition);
            jsonData.put("gearposition", gearposition);
            jsonData.put("accelposition", accelposition);
            jsonData.put("enginedrivingtime", time);
            jsonData.put("moterrpm", rpm);
            jsonData.put("regeneenergy", energy);
            
            // The three safety counters are added only when LocaleUtil enables the safety score
            // and an ETCInfo is given. A failure reading them is logged and does not stop the rest
            // of the JSON.
            if(LocaleUtil.isSafetyScore()) 
            {
                if(mEtcInfo!=null){
                    try{
                        jsonData.put("brst_acc_cnt", mEtcInfo.getAccelerationHC());
                        jsonData.put("brst_dec_cnt", mEtcInfo.getRetardationHC());
                        jsonData.put("strt_brst_acc_cnt", mEtcInfo.getSuddenStartAccelHC());
                    }catch(Exception e){
                        LogHelper.getInstance().logDebug("AutoLink", "get safety score Exception : " + e.toString());
                    }
                }
            } 
        }
        catch (Exception e) 
        {
            // An exception while filling stops further puts. The partly filled object is still
            // encoded and sent below.
            LogHelper.getInstance().logError("DevA", e.toString());
        }
        LogHelper.getInstance().logDebug("DevA", jsonData.toString());
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        // Cleared so that the check below sees this call's encode result, and so that the error
        // listener never saves a stale payload from an earlier trip.
        drivingDataStr = null;
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            drivingDataStr = AES256Cipher.AES_Encode(jsonData.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("Test", "DriveInfo Exception e : "+e.getMessage());
            showErrorDialog("error");
        }
        
        // When encoding produced nothing, the JSON is encoded again and saved under pref.getKey(),
        // and the method returns. If that attempt throws, the exception is logged and the code
        // falls through to the network check.
        if(drivingDataStr == null || drivingDataStr.length() == 0 ) 
        {
            try
            {
                drivingDataStr = AES256Cipher.AES_Encode(jsonData.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDriveData(drivingDataStr, pref.getKey());
                return;
            }
            catch (Exception e)
            {  
                LogHelper.getInstance().logError("Test", "DriveInfo Exception : "+e.getMessage());
            }
        }
        
        // Offline case: the encoded payload is saved under the key argument and nothing is queued.
        if(UtilNetwork.networkCheck(mContext) == 0) {

            VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDriveData(drivingDataStr, key);
            return;
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/driving.aspx";
        
        // The drive error listener saves drivingDataStr on failure, which is why that value is
        // kept in a field rather than a local.
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createsendDriveInfoSuccessListener(),
                                                createsendDriveInfoErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);
                params.put("dt", drivingDataStr);

                // These logs print the encoded values when Volley builds the request.
                LogHelper.getInstance().logDebug("AutoLink", "senddriving, getparams!! vin : " + vinNumberStr);
                LogHelper.getInstance().logDebug("AutoLink", "senddriving, getparams!! uud : " + uuidStr);
                LogHelper.getInstance().logDebug("AutoLink", "senddriving, getparams!! dt : " + drivingDataStr);

                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry()) {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                return params;
            };
        };
        requestQueue.add(myReq);                
    }   

    /**
     * Success listener that only logs the reply. sendRsaCall reuses it for the SOS post.
     */
    private Listener<String> createsendDriveInfoSuccessListener() 
    {
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
                try
                {
                    LogHelper.getInstance().logDebug("DevA", "DriveInfo Response = " + response);
                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }   

    /**
     * Error listener for drive posts. It hands drivingDataStr to VciSaveDataManager under
     * pref.getKey(), then sets mInError. Any exception inside it is ignored.
     */
    private Response.ErrorListener createsendDriveInfoErrorListener() 
    {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) 
            {
                try
                {
                    LogHelper.getInstance().logDebug("Test", "DriveInfo onErrorResponse = " + err.getMessage());

                    // The field is read when the error arrives, so a later sendDriveInfo on the
                    // same instance before then changes what is saved.
                    VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDriveData(drivingDataStr, pref.getKey());

                    showErrorDialog(err.toString());
                }
                catch (Exception e)
                {
                }
            }
        };
    }
    
    /**
     * Posts tire pressure, lamp, door, battery and EV charging values as encoded JSON to
     * /data/VehicleStatus.aspx. There is no network check and no save fallback here; the dummy
     * argument is not read.
     */
    public void sendVehicleStateInfo(String key, String dummy, VehicleStateInfo vStateInfo, EvStateInfo evInfo, float accumdischarged) {
        LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, in send vehicle state method: " + accumdischarged);
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();

        float tpms_FL = 0;
        float tpms_FR = 0;
        float tpms_RL = 0;
        float tpms_RR = 0;
        int headlamp = 0;
        int brakelamp_L = 0;
        int brakelamp_R = 0;
        int door_FL = 0;
        int door_FR = 0;
        int door_RL = 0;
        int door_RR = 0;
        int door_bonnet = 0;
        int door_trunk = 0;
        float lowbattery_V = 0;

        // A null VehicleStateInfo leaves every tire, lamp, door and low-voltage value at 0, and
        // they are still sent.
        if (vStateInfo != null) {
            tpms_FL = vStateInfo.get_iPressure_FL();
            tpms_FR = vStateInfo.get_iPressure_FR();
            tpms_RL = vStateInfo.get_iPressure_RL();
            tpms_RR = vStateInfo.get_iPressure_RR();
            headlamp = vStateInfo.get_iHeadLamp();
            brakelamp_L = vStateInfo.get_iBreakLamp_L();
            brakelamp_R = vStateInfo.get_iBreakLamp_R();
            door_FL = vStateInfo.get_iDoor_FL();
            door_FR = vStateInfo.get_iDoor_FR();
            door_RL = vStateInfo.get_iDoor_RL();
            door_RR = vStateInfo.get_iDoor_RR();
            door_bonnet = vStateInfo.get_iUcBonnect();
            door_trunk = vStateInfo.get_iTailgate();
            lowbattery_V = vStateInfo.get_iBatteryV();

        }

        float highbettery_I = 0;
        float highbettery_V = 0;
        int highbettery_soh = 0;
        float accumcharged = 0;
        int elecchargecount = 0;
        int elecchargetime = 0;
        int elecchargecondition = 0;

        // EV battery values are filled only for a non-null EvStateInfo with a non-zero accumulated
        // charge. Otherwise all seven are sent as 0.
        if (evInfo != null && evInfo.getAccumulBattCharged() != 0.0) {
            highbettery_I = evInfo.getBattPack_Current();
            highbettery_V = evInfo.getBattPack_Voltage();
            highbettery_soh = evInfo.getEvMainBatt_Health();
            accumcharged = evInfo.getAccumulBattCharged();
            elecchargecount = evInfo.getEvMainBatt_Charge_Count();
            elecchargetime = evInfo.getEvMainBatt_Charge_T_time();
            elecchargecondition = evInfo.getEvMainBatt_Charge_state();
        }

        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("key", key);
            jsonData.put("tpms_FL", tpms_FL);
            jsonData.put("tpms_FR", tpms_FR);
            jsonData.put("tpms_RL", tpms_RL);
            jsonData.put("tpms_RR", tpms_RR);
            jsonData.put("headlamp", headlamp);
            jsonData.put("brakelamp_L", brakelamp_L);
            jsonData.put("brakelamp_R", brakelamp_R);
            jsonData.put("door_FL", door_FL);
            jsonData.put("door_FR", door_FR);
            jsonData.put("door_RL", door_RL);
            jsonData.put("door_RR", door_RR);
            jsonData.put("door_bonnet", door_bonnet);
            jsonData.put("door_trunk", door_trunk);
            jsonData.put("highbettery_I", highbettery_I);
            jsonData.put("highbettery_V", highbettery_V);
            jsonData.put("highbettery_soh", highbettery_soh);
            jsonData.put("lowbattery_V", lowbattery_V);
            jsonData.put("accumcharged", accumcharged);
            jsonData.put("elecchargecount", elecchargecount);
            jsonData.put("elecchargetime", elecchargetime);
            jsonData.put("elecchargecondition", elecchargecondition);
            // accumdischarged always comes from the caller, not from EvStateInfo.
            jsonData.put("accumdischarged", accumdischarged);

        } catch (Exception err) {
            // A failed put is logged, and the partly built JSON is still encoded and posted.
            LogHelper.getInstance().logError("DevA", err.toString());
        }
        LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, send json" + jsonData.toString());

        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;

        // Cleared before encoding. If encoding throws, the request is still queued with this null
        // value.
        vehicleDataStr = null;
        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            vehicleDataStr = AES256Cipher.AES_Encode(jsonData.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");

        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("AutoLink", "sendvehiclestatus, DriveInfo Exception e : "+e.getMessage());
            showErrorDialog("error");

        }

        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/VehicleStatus.aspx";

        LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, getparams!! url : " + reqUrl);


        // Requests go to the same server base as the other senders, with the encoded fields read
        // later by getParams.
        StringRequest myReq = new StringRequest(Method.POST,
                reqUrl,
                createsendVehicleStateInfoSuccessListener(),
                createsendVehicleStateInfoErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);
                params.put("dt", vehicleDataStr);


                LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, getparams!! vin : " + vinNumberStr);
                LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, getparams!! uud : " + uuidStr);
                LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, getparams!! data : " + vehicleDataStr);

                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry()) {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                LogHelper.getInstance().logDebug("AutoLink", "sendvehiclestatus, getparams!! params : " + params);

                return params;
            };
        };
        requestQueue.add(myReq);
    }


    /**
     * Success listener that only logs the vehicle-state reply.
     */
    private Listener<String> createsendVehicleStateInfoSuccessListener()
    {
        return new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    LogHelper.getInstance().logDebug("AutoLink", "vehicle state Response = " + response);

                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }

    /**
     * Error listener for vehicle-state posts. It saves the drivingDataStr field, which holds the
     * payload last built by sendDriveInfo, under pref.getKey(), and then sets mInError.
     */
    private Response.ErrorListener createsendVehicleStateInfoErrorListener()
    {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err)
            {
                try
                {
                    LogHelper.getInstance().logDebug("AutoLink", "vehicle state onErrorResponse = " + err.getMessage());
                    VciSaveDataManager.getInstance(mContext).doSaveFileFromRealDriveData(drivingDataStr, pref.getKey());
                    showErrorDialog(err.toString());
                }
                catch (Exception e)
                {
                }
            }
        };
    }


    /**
     * Uploads the file at saveDataPath + saveFileName as a multipart request to
     * /data/DrivingInterval.aspx, with encoded identity fields. The file is deleted only after a
     * reply that contains "success". Any exception while building the request is logged and
     * nothing is queued.
     */
    public void sendFleetDataOneSecond(final String saveDataPath, final String saveFileName)
    {
        try
        {
            String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/DrivingInterval.aspx";
            LogHelper.getInstance().logDebug("AutoLink", "sendFleetData, getparams!! url : " + reqUrl);

            // The MultiPartRequest arguments are, in order: the URL, the form fields, the file,
            // its upload name, the form field name "drivefile", the error listener, and then the
            // success listener.
            MultiPartRequest request = new MultiPartRequest(reqUrl,
                    getFleetDataOneSecondParams(),
                    new File(saveDataPath + saveFileName),
                    saveFileName,
                    "drivefile",
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An error with no message is logged as the word "null", so the log
                            // line is never empty.
                            String msg = TextUtils.isEmpty(error.getMessage()) ? "null" : error.getMessage();
                            LogHelper.getInstance().logError("AutoLink", "send fleet file error : " + msg);
                        }
                    } ,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogHelper.getInstance().logDebug("Test", "setDriveInfo onResponse : " + response);
                            // Only a non-empty reply that contains "success" removes the local
                            // file. Any other reply or an error leaves it on disk.
                            if(!TextUtils.isEmpty(response)) {
                                if(response.contains("success")) {
                                    FileControl.removeFile(saveDataPath + saveFileName);
                                }
                            }
                        }
                    });
            MyVolley.getRequestQueue().add(request);
        }
        catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLink", "sendFleetData, send to server Exception : " + e.toString());
        }
    }

    /**
     * Builds the form fields for the interval upload: encoded UUID, encoded VIN, and the user id
     * as LoginManager returns it.
     */
    private Map<String, String> getFleetDataOneSecondParams() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // A separate RbPreference is built here instead of using the shared field.
            RbPreference pref = new RbPreference(mContext);
            String u = AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            String v = AES256Cipher.AES_Encode(pref.getVinNumber(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            params.put("uud", u);
            params.put("vin", v);
            params.put("uid", LoginManager.getInstance().getEncryptUserId());

            // This log prints the raw UUID and VIN before encoding, alongside the user id.
            LogHelper.getInstance().logDebug("AutoLink", "fleetData, interval before u: " +
                    pref.getUUID() + ", v : " + pref.getVinNumber() + ", i : " + LoginManager.getInstance().getEncryptUserId());

            LogHelper.getInstance().logDebug("AutoLink", "fleetData, interval param : " + params.toString());

        } catch (Exception e) {
            // If encoding throws, the returned map holds only the entries put before the failure,
            // possibly none, and the upload still uses it.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Sends the stored odometer multiplied by 0.621371 as df, with the VIN, token and UUID, to
     * /data/average.aspx. The reply is stored in averAgeStr for getAverageData. getAverage
     * performs the same kind of call synchronously.
     */
    @Deprecated
    public void getAverage1() 
    {
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        
        tokenStr = pref.getValue( "TOKEN", "" );
        
        // A non-numeric stored odometer throws NumberFormatException before any request. For
        // example, "100" gives about 62.1371.
        mileDouble = Double.parseDouble(pref.getOdometer()) * 0.621371;
        
        mileStr = String.valueOf(mileDouble);
        
        String uuid = pref.getUUID();
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            odoMeterStr  = AES256Cipher.AES_Encode(mileStr,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/average.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createAverageSuccessListener(),
                                                createMyReqErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                // The token is posted unencoded as tk, unlike the other identity fields.
                params.put("tk",tokenStr);
                params.put("df",odoMeterStr);
                params.put("uud", uuidStr);
                
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                
                return params;
            };
        };
        
        requestQueue.add(myReq);
        
    }

    /**
     * Success listener for getAverage1. A non-empty reply replaces averAgeStr.
     */
    private Listener<String> createAverageSuccessListener() 
    {
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
                try
                {
                    if(response!=null && response.length()>0){
                        
                        averAgeStr = response;
                        
                        // The returned value is not kept; the field assigned just above already
                        // holds the reply.
                        getAverageData();
                    }
                }
                catch (Exception e)
                {
                    showErrorDialog("error");
                }
            }
        };
    }
    
    /**
     * Returns the last reply stored by getAverage1, or null before any reply has arrived. It makes
     * no network call.
     */
    public String getAverageData() 
    {
        return averAgeStr;
    }
    
    /**
     * Shared error listener. It only sets mInError through showErrorDialog and saves nothing.
     */
    private Response.ErrorListener createMyReqErrorListener() 
    {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err) 
            {
                showErrorDialog(err.toString());
            }
        };
    }
       
    /**
     * The message argument is ignored, and no dialog is shown. The only effect is the mInError
     * flag.
     */
    private void showErrorDialog(String sLogMsg) 
    {
        mInError = true;
        
    }


    /**
     * Reads the stored drive records for one date from the local database. It returns null when
     * the query throws or the handle cannot be used, because the exception is swallowed.
     */
    public ArrayList<DataRecord> driveInfo(String sDrivingDate){

       ArrayList<DataRecord> arrDriveInfo = null;
        if(dbHandler == null)
        {
            // The database file lives under the DCS root path at /dvci/DB/localdb/dcs.sqlite.
            String dataBasePath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dataBasePath);
        }
        try
        {
            arrDriveInfo = dbHandler.driveInfo(sDrivingDate);
            
        }
        catch (Exception e)
        {
        }
        finally
        {
            // The handle is closed and cleared after every query, so the next call opens a new
            // one.
            if(dbHandler !=null) 
            {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return arrDriveInfo;
    }

    /**
     * Posts the encoded VIN, the encoded df argument and the encoded UUID to /data/average.aspx
     * and blocks until the reply arrives. It must therefore run off the Android main thread, where
     * network calls throw NetworkOnMainThreadException. It returns "0" when offline, on any
     * failure, on a status other than 200, or when the reply is not a success.
     */
    public String getAverage(String df) {
        
		if(UtilNetwork.networkCheck(mContext) == 0) return "0";

		String result = null;
		HttpURLConnection conn = null;
		String _status = "";
		String _value = "0";
		
		String vinNumber = pref.getVinNumber();
		String uuid = pref.getUUID();
		
		try 
		{
			String sUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/average.aspx";
			
			URL url = new URL(sUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The body is sent as form-encoded text, which is why each encoded value goes through
			// URLEncoder below.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			
			StringBuilder sb = new StringBuilder();			
			String strParam="";

			try 
			{
			   
	            // If encoding throws, strParam stays empty and an empty body is still posted.
	            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");            
	            String odoMeterStr = AES256Cipher.AES_Encode(df,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
	            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
	            String vinParam = URLEncoder.encode(vinNumberStr, "UTF-8");
	            odoMeterStr = URLEncoder.encode(odoMeterStr, "UTF-8");
	            String uuidParam = URLEncoder.encode(uuidStr, "UTF-8");
	            strParam = "vin=" + vinParam+ "&df=" + odoMeterStr+"&uud="+uuidParam;
	            if (AppLocationManager.getInstance().isTargetCountry())
	            {
	                // uid is appended only when AppLocationManager reports a target country.
	                strParam += "&uid="
	                        + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId(), "UTF-8");
	            }
			}
			catch (Exception e)
            {
			    showErrorDialog("error");
            }
			
			
			sb.append(strParam);

			OutputStream os = conn.getOutputStream();
			os.write(sb.toString().getBytes("UTF-8"));
			os.flush();
			os.close();

			// Only status 200 reads the body. Any other status leaves result null, so the method
			// returns "0".
			int serverResponseCode = conn.getResponseCode();

			if (serverResponseCode == 200) 
			{
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int bytesRead = -1;
				// The reply is read in chunks of up to 1024 bytes until the end of the stream.
				while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) 
				{
					baos.write(buffer, 0, bytesRead);
				}
				is.close();
				byte[] data = baos.toByteArray();
				// The bytes are decoded with the platform default charset.
				result = new String(data);
			}

		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			LogHelper.getInstance().logError("Upload file to server", "error: " + e.getMessage());
			Log.e("Upload file to server", "error: " + e.getMessage(), e);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			LogHelper.getInstance().logError("Upload file to server", "error: " + e.getMessage());
			Log.e("Upload file to server", "error: " + e.getMessage(), e);
		} 

		// Both catch blocks fall through, so the connection is disconnected on every path that
		// opened it.
		if (conn != null) conn.disconnect();

		// The reply is split on "_". For example, "success_12.5" returns "12.5". "fail_3" or a
		// plain "success" returns "0". "success_1_2" returns only "1".
		if(result!=null && result.length()>0) 
		{
			String[] value = result.split("_");

			if(value.length>1) 
			{
				_status = value[0];
				_value = value[1];
			}

			if("success".equals(_status)) 
			{
				return _value;
			}
		}
		return "0";
	}
    
    /**
     * Synchronous like getAverage. It adds the encoded vc, vy and ved preference values to the VIN
     * and UUID, posts them to /data/mileagestandard.aspx, and returns the value after "success_".
     * It returns "0" in every other case.
     */
    public String getMileaseStandard() 
    {
        
        if(UtilNetwork.networkCheck(mContext) == 0) return "0";

        String result = null;
        HttpURLConnection conn = null;
        String _status = "";
        String _value = "0";
        
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        String vc = pref.getVc();
        String vy = pref.getVy();
        String ved = pref.getVed();
        
        try 
        {
            // This call blocks the calling thread, so it must not run on the main thread.
            String sUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/mileagestandard.aspx";
            
            URL url = new URL(sUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            
            
            StringBuilder sb = new StringBuilder();          
            String strParam="";

            try 
            {
                
                // If any encode throws, strParam stays empty and an empty body is still posted.
                vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                String vcStr = AES256Cipher.AES_Encode(vc,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                String vyStr = AES256Cipher.AES_Encode(vy,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
                String vedStr = AES256Cipher.AES_Encode(ved,"YOUR_AES256_KEY_PLACEHOLDER_32CH");

                String vinParam = URLEncoder.encode(vinNumberStr, "UTF-8");
                String uuidParam = URLEncoder.encode(uuidStr, "UTF-8");
                String vcStrH = URLEncoder.encode(vcStr, "UTF-8");
                String vyStrH = URLEncoder.encode(vyStr, "UTF-8");
                String vedStrH = URLEncoder.encode(vedStr, "UTF-8");
                strParam = "vin=" + vinParam + "&uud=" + uuidParam + "&vc=" + vcStrH + "&vy=" + vyStrH + "&ved=" + vedStrH;
                
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    strParam += "&uid="
                            + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId(), "UTF-8");
                }
            }
            catch (Exception e)
            {
                showErrorDialog("error");
            }
            
            
            sb.append(strParam);

            OutputStream os = conn.getOutputStream();
            os.write(sb.toString().getBytes("UTF-8"));
            os.flush();
            os.close();

            int serverResponseCode = conn.getResponseCode();

            // Only status 200 reads the body; any other status ends in "0".
            if (serverResponseCode == 200) 
            {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int bytesRead = -1;
                while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) 
                {
                    baos.write(buffer, 0, bytesRead);
                }
                is.close();
                byte[] data = baos.toByteArray();
                result = new String(data);
            }

        } 
        catch (MalformedURLException e) 
        {
            e.printStackTrace();
            LogHelper.getInstance().logError("Upload file to server", "error: " + e.getMessage());
            Log.e("Upload file to server", "error: " + e.getMessage(), e);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            LogHelper.getInstance().logError("Upload file to server", "error: " + e.getMessage());
            Log.e("Upload file to server", "error: " + e.getMessage(), e);
        } 

        if (conn != null) conn.disconnect();

        if(result!=null && result.length()>0) 
        {
            // The reply is parsed the same way as in getAverage: only the text between the first
            // and second underscore is used.
            String[] value = result.split("_");

            if(value.length>1) 
            {
                _status = value[0];
                _value = value[1];
            }

            if("success".equals(_status)) 
            {
                // A successful value is also stored through pref.setFueleff before it is returned.
                // Failures leave the stored value unchanged.
                pref.setFueleff(_value);
                return _value;
            }
        }
        return "0";
    }

    /**
     * Posts the given coordinates as encoded JSON to /data/sos.aspx, with the encoded VIN and
     * UUID. It returns without sending when offline.
     */
    public void sendRsaCall(double lat, double log)
    {
        LogHelper.getInstance().logDebug("AutoLink", "sendRsaCall------");
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();

        // These logs print the raw VIN and UUID before encoding.
        LogHelper.getInstance().logDebug("AutoLink", "vinNumber------"+vinNumber);
        LogHelper.getInstance().logDebug("AutoLink", "uuid------"+uuid);

        String latText = String.valueOf(lat);
        String lonText = String.valueOf(log);
        
        // Both coordinates are sent as quoted strings. For example, lat 37.5 and lon 127.0 give
        // {"lat":"37.5","lon":"127.0"}.
        String _strLat  = "\"" + latText + "\"";
        String _strLon  = "\"" + lonText + "\"";
        
        // A local buffer is used here, so the shared sb field is not touched.
        StringBuffer sb = new StringBuffer();
        
        sb.append("{");
        
        sb.append("\"lat\":"+_strLat+","+"\"lon\":"+_strLon);
        
        sb.append("}");
        
        LogHelper.getInstance().logDebug("AutoLink", "sb.user:"+sb.toString());
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtStr = AES256Cipher.AES_Encode(sb.toString(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "/data/sos.aspx";
        
        // The reply only goes to the logging listener from sendDriveInfo, and failures only set
        // mInError.
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createsendDriveInfoSuccessListener(),
                                                createMyReqErrorListener()) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("dt",dtStr);
                
                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                
                return params;
            };
        };
        
        requestQueue.add(myReq);        
    }
    
    /**
     * Posts one saved data file with the caller's listeners. It returns without sending when
     * offline or when vciSaveFile is null.
     */
    public void sendVciSaveData(VciSaveFile vciSaveFile, Response.Listener<String> successListener, Response.ErrorListener errorListener) 
    {         
        if(UtilNetwork.networkCheck(mContext) == 0) 
        {
            LogHelper.getInstance().logDebug("devc", "#  UtilNetwork.networkCheck(mContext) == 0");
            return;
        }
        
        if(vciSaveFile == null) 
        {
            LogHelper.getInstance().logDebug("devc", "[ServerRequest] [sendVciSaveData] => vciSaveFile is null !!!");
            return;
        }
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            // The file's payload is sent as getEncodedJsonData returns it; unlike VIN and UUID, it
            // is not passed through AES_Encode again.
            dtStr = vciSaveFile.getEncodedJsonData();
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
            LogHelper.getInstance().logDebug("devc", "[ServerRequest] [sendVciSaveData] => Exception error e = " + e.toString());
        }
        
        ServerPathInfo mServerPathInfo = new ServerPathInfo(mContext);
        
        // Drive files go to /data/driving.aspx and all other files to /data/dtc.aspx, the same
        // endpoints that sendDriveInfo and sendServerDtc post to.
        if(vciSaveFile.isDrive()) 
        {
            reqUrl = mServerPathInfo.getServerUrl() + "/data/driving.aspx";
        }
        else 
        {
            reqUrl = mServerPathInfo.getServerUrl() + "/data/dtc.aspx";
        }
        
        // The caller's listeners decide what happens to the file after a reply or an error; this
        // method keeps no record of the send.
        StringRequest vciSaveDataReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {

            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("dt",dtStr);
                
                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                
                return params;
            };
        };
        
        LogHelper.getInstance().logDebug("devc", "[ServerRequest] [sendVciSaveData] Send ready Data => vin = " + vinNumberStr + " / uud = " + uuidStr+ " / dt = " + dtStr);
        
        requestQueue.add(vciSaveDataReq);
    } 
    
    /**
     * Posts the encoded VIN, UUID and serialNum, with the encoded word "srl" as df, to
     * data/settingedit.aspx. It returns without sending when offline, and the reply is ignored.
     */
    public void btstatusChange(String serialNum)
    {
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            serialNumStr = AES256Cipher.AES_Encode(serialNum,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            cstsStr = AES256Cipher.AES_Encode("srl","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/settingedit.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                createsendbtstatusChange(),
                                                createMyReqErrorListener()) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("vsn",serialNumStr);
                params.put("df",cstsStr);
                
                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
              
                return params;
            };
        };
        
        requestQueue.add(myReq);     

    }

    /**
     * Success listener that does nothing with the reply.
     */
    private Listener<String> createsendbtstatusChange() 
    {
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {                
            }
        };
    }

    
    /**
     * Asks the average endpoint for the daily, weekly, monthly and average statistics, using the
     * encoded word "edi" as df. The reply is parsed by parsingEdiList.
     */
    public void requestServerEdi() 
    {
        
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        
        String obdVinEncrypted = "";
        String obdUuidEncrypted = "";
        String obdWhatEncrypted = "";
        
        try
        {
            obdVinEncrypted = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");        
            obdUuidEncrypted = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            obdWhatEncrypted = AES256Cipher.AES_Encode("edi","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("DevA","requestServerEdi() ------" + e.toString());
            showErrorDialog("error");
        }
        
        String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/average.aspx";
        
        // Final locals pin the encoded values to this request, so a later call on the instance
        // cannot change what it posts. If encoding fails, they stay empty strings.
        final String finalEncodedVin = obdVinEncrypted;
        final String finalEncodedUuid = obdUuidEncrypted;
        final String finalEncodedReqType = obdWhatEncrypted;
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                serverEdiChangeListener(),
                                                createMyReqErrorListener()) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin", finalEncodedVin);
                params.put("uud", finalEncodedUuid);
                params.put("df", finalEncodedReqType);
                // uid is added only when AppLocationManager reports a target country.
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }


    /**
     * A reply that starts with "<" is parsed as XML, and any other reply is shown as a Toast.
     * Volley delivers replies on the main thread, which the Toast needs. A null reply throws
     * inside the try and only sets mInError.
     */
    private Listener<String> serverEdiChangeListener() 
    {        
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
                try
                {
                    LogHelper.getInstance().logDebug("DevA","serverEdiChangeListener ----- " + response);
                    if(response.startsWith("<")){

                        if(parsingEdiList(response))
                        {
                            // The request date is updated to today only when parsing succeeds.
                            pref.setServerRequestDate(HmDateUtil.getToDay());
                        }
                    }else{
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }                
                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }

    /**
     * Reads fuelEfficiency, rapidEcceleration and hardBraking texts and, at each closing daily,
     * weekly, monthly or average tag, stores the three latest values as that section's list. It
     * returns false on any parse or read failure.
     */
    private boolean parsingEdiList(String xml){

        String fuel_effi = "";
        String rapid_accel = "";
        String hard_braking = "";
        ArrayList<String> sectionValues = new  ArrayList<String>();
        
        String currentTag = null;
        try
        {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactory.newPullParser();

            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            
            // All four lists are first reset to "0","0","0", so sections that are missing from the
            // reply read as zeros.
            sectionValues.clear();
            sectionValues.add("0");
            sectionValues.add("0");
            sectionValues.add("0");
            pref.setTodayServerArrayList(sectionValues);
            pref.setWeekServerArrayList(sectionValues);
            pref.setMonthServerArrayList(sectionValues);
            pref.setAvgServerArrayList(sectionValues);

            // The loop walks pull events until the end of the document, advancing with
            // parser.next() at the bottom.
            while(eventType != XmlPullParser.END_DOCUMENT){

                switch(eventType) {

                case XmlPullParser.START_TAG:                   
                    currentTag = parser.getName();
                    break;

                case XmlPullParser.TEXT:
                    if(parser.isWhitespace()) break;
                    // currentTag is null until the first START_TAG, so other text before any tag throws
                    // here. The catch then returns false, after the four lists have already been
                    // reset to zeros.
                    if(currentTag.equals("fuelEfficiency")) 
                    {                     
                        fuel_effi = parser.getText();
                        
                    }else if(currentTag.equals("rapidEcceleration")) {
                       
                        rapid_accel = parser.getText();
                        
                    }else if(currentTag.equals("hardBraking")) {
                        
                        hard_braking = parser.getText();
                    }
                    break;

                // currentTag also takes the name of a closing tag. Stray text after, for example,
                // </hardBraking> would therefore replace hard_braking.
                case XmlPullParser.END_TAG:
                    currentTag = parser.getName();
                    // Values carry over between sections. If weekly has no hardBraking, it stores
                    // daily's value. Example:
                    // <daily><fuelEfficiency>12</fuelEfficiency><rapidEcceleration>3</rapidEcceleration><hardBraking>1</hardBraking></daily>
                    // stores "12","3","1" as today's list.
                    if(currentTag.equals("daily")) 
                    {
                        sectionValues.clear();
                        sectionValues.add(fuel_effi);
                        sectionValues.add(rapid_accel);
                        sectionValues.add(hard_braking);
                        pref.setTodayServerArrayList(sectionValues);
                        LogHelper.getInstance().logDebug("DevA", "[daily] fuel_effi = " + sectionValues.get(0) + ", rapid_accel = " + sectionValues.get(1) + ", hard_braking = " + sectionValues.get(2));
                        
                    }else if(currentTag.equals("weekly")){
                        
                        sectionValues.clear();
                        sectionValues.add(fuel_effi);
                        sectionValues.add(rapid_accel);
                        sectionValues.add(hard_braking);
                        pref.setWeekServerArrayList(sectionValues);
                        LogHelper.getInstance().logDebug("DevA", "[weekly] fuel_effi = " + sectionValues.get(0) + ", rapid_accel = " + sectionValues.get(1) + ", hard_braking = " + sectionValues.get(2));

                    }else if(currentTag.equals("monthly")){
                        
                        sectionValues.clear();
                        sectionValues.add(fuel_effi);
                        sectionValues.add(rapid_accel);
                        sectionValues.add(hard_braking);
                        pref.setMonthServerArrayList(sectionValues);
                        LogHelper.getInstance().logDebug("DevA", "[monthly] fuel_effi = " + sectionValues.get(0) + ", rapid_accel = " + sectionValues.get(1) + ", hard_braking = " + sectionValues.get(2));

                    }else if(currentTag.equals("average")){
                        
                        sectionValues.clear();
                        sectionValues.add(fuel_effi);
                        sectionValues.add(rapid_accel);
                        sectionValues.add(hard_braking);
                        pref.setAvgServerArrayList(sectionValues);
                        LogHelper.getInstance().logDebug("DevA", "[average] fuel_effi = " + sectionValues.get(0) + ", rapid_accel = " + sectionValues.get(1) + ", hard_braking = " + sectionValues.get(2));

                    }                    
                    break;
                }
                eventType = parser.next();
            }
            
        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("DevA", e.toString());
            // A false result can follow partial writes: the zero reset and any sections stored
            // before the failure stay in the preferences.
            return false;
        }
       
        return true;
    }


    /**
     * Same request as requestServerEdi but with the encoded word "dp" as df. The reply is parsed
     * by parsingDpList into idling and driving figures.
     */
    public void requestServerDp() 
    {
        
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        
        String obdVinEncrypted = "";
        String obdUuidEncrypted = "";
        String obdWhatEncrypted = "";
        
        try
        {
            obdVinEncrypted = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");        
            obdUuidEncrypted = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            obdWhatEncrypted = AES256Cipher.AES_Encode("dp","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("DevA","requestServerDp() ------" + e.toString());
            showErrorDialog("error");
        }
        
        String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/average.aspx";
        
        // Final locals pin this request's values; they stay empty strings when encoding fails.
        final String finalEncodedVin = obdVinEncrypted;
        final String finalEncodedUuid = obdUuidEncrypted;
        final String finalEncodedReqType = obdWhatEncrypted;
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                serverDpChangeListener(),
                                                createMyReqErrorListener()) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin", finalEncodedVin);
                params.put("uud", finalEncodedUuid);
                params.put("df", finalEncodedReqType);
                if (AppLocationManager.getInstance().isTargetCountry())
                {
                    params.put("uid", LoginManager.getInstance().getEncryptUserId());
                }
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }

    /**
     * Same handling as the statistics listener: XML replies are parsed, anything else is shown as
     * a Toast, and a successful parse stamps today's date.
     */
    private Listener<String> serverDpChangeListener() 
    {        
        return new Response.Listener<String>() 
        {
            @Override
            public void onResponse(String response) 
            {
               
                try
                {

                    LogHelper.getInstance().logDebug("DevA","serverDpChangeListener ----- " + response);
                    if(response.startsWith("<")){

                        if(parsingDpList(response))
                        {
                            pref.setServerRequestDate(HmDateUtil.getToDay());
                        }
                    }else{
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }                
                }
                catch (Exception e)
                {
                    showErrorDialog( "error" );
                }
            }
        };
    }

    /**
     * Reads integer idling and driving texts and stores the latest pair at each closing daily,
     * weekly, monthly or average tag. Example:
     * <daily><idling>30</idling><driving>90</driving></daily> stores 30 and 90 as today's pattern.
     */
    private boolean parsingDpList(String xml){

        int idling = 0;
        int driving = 0;

        ArrayList<Integer> patternValues = new  ArrayList<Integer>();
       
        String currentTag = null;
        try
        {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactory.newPullParser();

            parser.setInput(new StringReader(xml));

            int eventType = parser.getEventType();
            
            // All four pattern lists are reset to 0 and 0 first, so missing sections read as
            // zeros.
            patternValues.clear();
            patternValues.add(0);
            patternValues.add(0);
            pref.setTodayPatternServerArrayList(patternValues);
            pref.setWeekPatternServerArrayList(patternValues);
            pref.setMonthPatternServerArrayList(patternValues);
            pref.setAvgPatternServerArrayList(patternValues);

            while(eventType != XmlPullParser.END_DOCUMENT){

                switch(eventType) {

                case XmlPullParser.START_TAG:                   
                    currentTag = parser.getName();
                    break;

                case XmlPullParser.TEXT:
                    if(parser.isWhitespace()) break;
                    // Text that appears before the first tag leaves currentTag null, so this line
                    // throws and the method returns false after the reset.
                    if(currentTag.equals("idling")) 
                    {                     
                        // Non-numeric text throws NumberFormatException, and the method returns
                        // false. Sections stored before that point remain.
                        idling = Integer.parseInt(parser.getText());
                        
                    }else if(currentTag.equals("driving")) {
                       
                        driving = Integer.parseInt(parser.getText());
                        
                    }
                    break;

                case XmlPullParser.END_TAG:
                    // As in the statistics parser, currentTag takes closing tag names too, and
                    // values carry over into later sections.
                    currentTag = parser.getName();
                    if(currentTag.equals("daily")) 
                    {
                        patternValues.clear();
                        patternValues.add(idling);
                        patternValues.add(driving);
                        pref.setTodayPatternServerArrayList(patternValues);
                        LogHelper.getInstance().logDebug("DevA", "[daily] idling = " + patternValues.get(0) + ", driving = " + patternValues.get(1));
                        
                    }else if(currentTag.equals("weekly")){
                        
                        patternValues.clear();
                        patternValues.add(idling);
                        patternValues.add(driving);
                        pref.setWeekPatternServerArrayList(patternValues);
                        LogHelper.getInstance().logDebug("DevA", "[weekly] idling = " + patternValues.get(0) + ", driving = " + patternValues.get(1));

                    }else if(currentTag.equals("monthly")){
                        
                        patternValues.clear();
                        patternValues.add(idling);
                        patternValues.add(driving);
                        pref.setMonthPatternServerArrayList(patternValues);
                        LogHelper.getInstance().logDebug("DevA", "[monthly] idling = " + patternValues.get(0) + ", driving = " + patternValues.get(1));

                    }else if(currentTag.equals("average")){
                        
                        patternValues.clear();
                        patternValues.add(idling);
                        patternValues.add(driving);
                        pref.setAvgPatternServerArrayList(patternValues);
                        LogHelper.getInstance().logDebug("DevA", "[average] idling = " + patternValues.get(0) + ", driving = " + patternValues.get(1));

                    }                    
                    break;
                }
                eventType = parser.next();
            }
            
        }
        catch (Exception e)
        {
            LogHelper.getInstance().logError("DevA", e.toString());
            // Returning false keeps the caller from updating the server request date.
            return false;
        }
       
        return true;
    }
    
    
    // 네트워크 (공용) 예약 가능 요청
    public void sendReqReservationEnableCommon(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Checks whether a shared reservation is available by posting only the encoded VIN and
        // UUID to data/reservation-free endpoint reshomecheck.aspx. It returns without sending
        // when offline, and the caller's listeners handle the reply.
        if(UtilNetwork.networkCheck(mContext) == 0)
        {
            return; 
        }
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            // If encoding throws, the fields keep values from an earlier call and the request is
            // still queued.
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reshomecheck.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // No uid is added here, unlike the data senders.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // 일반 예약 가능 요청
    public void sendReqReservationEnableNormal(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts to data/reservation.aspx with the encoded word "reconfirm" as df; the caller's
        // listeners receive the reply. It returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0)
        {
            return; 
        }
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            // df is the only field that differs among the reservation.aspx calls, apart from the
            // extra dt or cnb fields, so it selects the server action.
            dfStr = AES256Cipher.AES_Encode("reconfirm","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // getParams reads the shared fields late, so another reservation call on this
                // instance before sending changes df.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    
    // 일반 예약 생성하기
    public void sendReqReservationCreateNormal(String data, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts caller data encoded as dt, with the encoded word "reservation" as df, to
        // data/reservation.aspx. It returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0)
        {
            return; 
        }
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("reservation","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            // The data string is encoded as it is; its format is up to the caller.
            dtStr = AES256Cipher.AES_Encode(data,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // vin, uud, df and dt are all read from shared fields when the request is built.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);
                params.put("dt",dtStr);
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // 일반 예약 확인하기
    public void sendReqReservationConfirmNormal(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "info" as df to data/reservation.aspx; the caller's listeners
        // receive the reply.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("info","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // Only vin, uud and df are sent, without dt or uid.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    
    // 일반 예약 서비스 리스트
    public void sendReqReservationServiceListNormal(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "service" as df to data/reservation.aspx; the caller's listeners
        // receive the reply.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("service","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // Only vin, uud and df are sent.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // 일반 예약 취소
    public void sendReqReservationCancelNormal(String cnb, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "cancel" as df and the encoded cnb argument to
        // data/reservation.aspx. It returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("cancel","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            // cnb is encoded into the shared cnbStr field, which the H2H cancel call also writes.
            cnbStr = AES256Cipher.AES_Encode(cnb,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
                // cnb is read from the shared field when the request is built.
                params.put("cnb",cnbStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    
    // 일반 예약 수정하기
    public void sendReqReservationModifyNormal(String data, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts caller data encoded as dt, with the encoded word "reupd" as df, to
        // data/reservation.aspx. It returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("reupd","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtStr = AES256Cipher.AES_Encode(data,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/reservation.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // The same four fields as the create call; only the df word differs.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);
                params.put("dt",dtStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // H2H 예약 가능 요청
    public void sendReqReservationEnableH2H(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "hoconfirm" as df to data/hometohome.aspx; the caller's listeners
        // receive the reply. It returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("hoconfirm","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // Only vin, uud and df are sent.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // H2H 예약 생성하기
    public void sendReqReservationCreateH2H(String data, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts caller data encoded as dt, with the encoded word "hth" as df, to
        // data/hometohome.aspx.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("hth","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtStr = AES256Cipher.AES_Encode(data,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // dt and df come from the shared fields that the reservation.aspx calls also
                // write.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);
                params.put("dt",dtStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // H2H 예약 확인하기
    public void sendReqReservationConfirmH2H(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "info" as df to data/hometohome.aspx. The word is the same one
        // the plain confirm call sends, but this call uses a different endpoint.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("info","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // Only vin, uud and df are sent.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    
    // H2H 예약 리스트
    public void sendReqReservationServiceListH2H(Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "service" as df to data/hometohome.aspx; the caller's listeners
        // receive the reply.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("service","YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // Only vin, uud and df are sent.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
              
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }
    
    // H2H 예약 취소
    public void sendReqReservationCancelH2H(String cnb, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts the encoded word "cancel" and the encoded cnb argument to data/hometohome.aspx. It
        // returns without sending when offline.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("cancel","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            cnbStr = AES256Cipher.AES_Encode(cnb,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // cnbStr is read when Volley builds the request, so a plain cancel queued in
                // between changes it.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);     
                params.put("cnb",cnbStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }

    
    
    // H2H 예약 수정하기
    public void sendReqReservationModifyH2H(String data, Listener<String> successListener, Response.ErrorListener errorListener)
    {
        // Posts caller data encoded as dt, with the encoded word "hthupd" as df, to
        // data/hometohome.aspx.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
        
        String vinNumber = pref.getVinNumber();              
        String uuid = pref.getUUID();
        
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        String reqUrl;
        
        try
        {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dfStr = AES256Cipher.AES_Encode("hthupd","YOUR_AES256_KEY_PLACEHOLDER_32CH");
            dtStr = AES256Cipher.AES_Encode(data,"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        reqUrl = new ServerPathInfo(mContext).getServerUrl() + "data/hometohome.aspx";
        
        StringRequest myReq = new StringRequest(Method.POST,
                                                reqUrl,
                                                successListener,
                                                errorListener) {
            
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                
                // The same field set as the H2H create call; only the df word differs.
                params.put("vin",vinNumberStr);
                params.put("uud",uuidStr);
                params.put("df",dfStr);
                params.put("dt",dtStr);
                
                return params;
            };
        };
        
        requestQueue.add(myReq);                
    }

    /**
     * Uploads a zipped drive history as multipart to /data/setDriveInfo.aspx. For dirPath "trip"
     * and key "A1", it sends .../dvci/saveHistoryFiles/trip_A1.zip under the upload name
     * trip_A1.zip. There is no network check, and the key also goes into the encoded dt field.
     */
    public void sendDriveHistory(String key, String dirPath)
    {
        final String position_filePath = dirPath + "_" + key;
        String serverUrl = new ServerPathInfo(mContext).getServerUrl()+ "/data/setDriveInfo.aspx";
        
        MultiPartRequest request = new MultiPartRequest(serverUrl,
                getDriveHistoryParams(key),
                new File(DcsConst.getDcsRootPath(mContext) + "/dvci/saveHistoryFiles/" + position_filePath + ".zip"),
                                                        position_filePath + ".zip",
                "drivefile",
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // An error with no message is logged as the word "null", and the files are
                        // kept.
                        String msg = TextUtils.isEmpty(error.getMessage()) ? "null" : error.getMessage();
                        LogHelper.getInstance().logDebug("Test", msg);                        
                    }
                } ,new Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                       LogHelper.getInstance().logDebug("Test", "setDriveInfo onResponse : "+response);
                       if(!TextUtils.isEmpty(response))
                       {
                           // A non-empty reply that contains "success" deletes both the .zip and
                           // the .txt file with the same base name. Any other reply leaves them.
                           if(response.contains("success"))
                           {
                               FileControl.removeFile(DcsConst.getDcsRootPath(mContext) + "/dvci/saveHistoryFiles/" + position_filePath + ".zip");
                               FileControl.removeFile(DcsConst.getDcsRootPath(mContext) + "/dvci/saveHistoryFiles/" + position_filePath + ".txt");
                           }
                       }
                    }
                });
            
        
        MyVolley.getRequestQueue().add(request);
        
        
    }
    /**
     * Builds the history upload fields: encoded UUID and VIN, the user id as LoginManager returns
     * it, and dt as the encoding of {"key" : "<key>"}.
     */
    private Map<String, String> getDriveHistoryParams(String key)
    {
        Map<String, String> params = new HashMap<String, String>();
        try
        {
            RbPreference pref = new RbPreference(mContext);    
            String u = AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            String v = AES256Cipher.AES_Encode(pref.getVinNumber(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            params.put("uud", u);
            params.put("vin", v);
            params.put("uid", LoginManager.getInstance().getEncryptUserId());
            // The key is placed in the JSON without escaping. For key A1 the encoded text is
            // {"key" : "A1"}.
            String keyJson = "{\"key\" : \""+key+"\"}";
            String k = AES256Cipher.AES_Encode(keyJson,"YOUR_AES256_KEY_PLACEHOLDER_32CH");   
            params.put("dt", k);
            
        }
        catch (Exception e)
        {
            // If encoding throws, the map returned holds only the entries put before the failure.
            e.printStackTrace();
        }
        return params;
    }
    
    /**
     * Posts a raw JSON body marking the start or end of a trip to a fixed absolute URL, not the
     * ServerPathInfo base. The body carries the encoded VIN and UUID, a user id, the trip key and
     * three StartEndData values. It is built even when offline but only queued when the network
     * check passes.
     */
    public void sendStartEndData(String df)
    {
        
        try
        {
            // If encoding throws, the previous values of these shared fields are used in the body.
            vinNumberStr = AES256Cipher.AES_Encode(pref.getVinNumber(),"YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
        }
        catch (Exception e)
        {
            showErrorDialog("error");
        }
        
        String uid =LoginManager.getInstance().getEncryptUserId();
       
        // When this check passes and LoginManager reports no login, the uid is replaced by the
        // encoding of the stored user_login_id.
        if (pref.getValue("user_login_id", "none") != "none")
        {
            if (!LoginManager.getInstance().isLogin())
            {
                try
                {
                    uid = AES256Cipher.AES_Encode(
                            pref.getValue("user_login_id", uid),
                            "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                }
                catch (Exception e)
                {
                    showErrorDialog("error");
                }
            }            
            
        }
        
        // Here dfStr holds the raw df argument, not an encoded word as in the reservation calls.
        dfStr = df;
        keyStr = pref.getKey(); 
        
        // The three closing braces close dp, dt and the root object. For df "start" the body reads
        // {"vin":"..","uid":"..","uud":"..","dt":{"key":"..","df":"start","dp" : {"fast":
        // "..","slow1":"..","slow2":"..","saveddata":"" }}}.
        String dpDataStart = "\"dp\" : {\"fast\": \""+StartEndData.getInstance(mContext).getE_fData()+"\","
                + "\"slow1\":\""+StartEndData.getInstance(mContext).getE_s1Data()+"\","
                + "\"slow2\":\""+StartEndData.getInstance(mContext).getE_s2Data()+"\","
                + "\"saveddata\":\"\" }}}" ;
        
        String dpDataEnd = "\"dp\" : {\"fast\": \""+StartEndData.getInstance(mContext).getE_fData()+"\","
                + "\"slow1\":\""+StartEndData.getInstance(mContext).getE_s1Data()+"\","
                + "\"slow2\":\""+StartEndData.getInstance(mContext).getE_s2Data()+"\","
                + "\"saveddata\":\"\" }}}" ;
        
        String startData = "{\"vin\":\"" +  vinNumberStr  
                + "\",\"uid\":\"" + uid                    
                + "\",\"uud\":\"" + uuidStr                    
                + "\",\"dt\":{\"key\":\"" +  keyStr 
                + "\",\"df\":\"" + dfStr + "\","; 
        
        // The match is case-insensitive. Both branches append text built the same way, so the body
        // differs only by the df value.
        if(dfStr.equalsIgnoreCase("start")){
            
            startData = startData + dpDataStart;
            
            LogHelper.getInstance().logDebug("DevB : startData", startData.toString());
        }else{
            startData = startData + dpDataEnd;
           
            LogHelper.getInstance().logDebug("DevB : endData", startData.toString());
        }
       
        final String param = startData;
        
        // Offline, nothing is queued and saveSeData keeps its previous value.
        if(UtilNetwork.networkCheck(mContext) == 0) return; 
       
        StringRequest myReq = new StringRequest(Method.POST,
                                                "https://autolink-api.example/Data/DrivingOriginHandler.ashx",
                                                sendSEdataSuccessListener(),
                                                sendSEdataErrorListener()) {
            
           // Because getBody is overridden, the JSON text is the whole body. It is encoded with
           // the platform default charset, and saveSeData records it at the moment Volley builds
           // it.
           public byte[] getBody() throws AuthFailureError {
             
               saveSeData = param;
               return param.getBytes(); 
               
           }                 
        };
        
        MyVolley.getRequestQueue().add(myReq);
        
    }
    
    /**
     * Parses the reply as JSON and reads RESULT, without acting on it. A reply that is not JSON,
     * or has no RESULT, only prints a stack trace.
     */
    private Listener<String> sendSEdataSuccessListener() {
        return new Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jResponse = new JSONObject(response);
                    jResponse.getInt("RESULT");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Error listener that only logs. The start/end body is not saved on failure.
     */
    private ErrorListener sendSEdataErrorListener() {
        return new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err)
            {
                LogHelper.getInstance().logDebug("Test", "StartEndData onErrorResponse = " + err.getMessage());
            }
        };
    }

    /**
     * Writes vsData to a new file under the DCS root at /dvci/saveddata. The directory is created
     * first when it is missing, and the file is named from the current time in the pattern
     * yyyyMMdd_HH:mm:ss plus ".txt".
     */
    public static void doSaveSeData(Context mContext, String vsData) 
    {       
        long current = System.currentTimeMillis();
        Date date    = new Date(current);
        String yyyy_MM_dd  = new SimpleDateFormat("yyyyMMdd_HH:mm:ss").format(date);

        
        String saveDataPath = DcsConst.getDcsRootPath(mContext) +"/dvci/saveddata";
        
        try
        {
            File f = new File(saveDataPath);
            if(!f.exists()) 
            {
                f.mkdirs();
            }           
            
            // Each call creates a file named after the current second, so two calls within the
            // same second write to the same name and the later one replaces the earlier.
            FileOutputStream fos = new FileOutputStream( new File(saveDataPath + "/" + yyyy_MM_dd + ".txt"));
            fos.write(vsData.getBytes());
            fos.close();
        }
        catch(Exception e) 
        {
            // Any write failure only prints a stack trace, and no error reaches the caller.
            e.printStackTrace();
        }
        
    }

    /**
     * Reports the app version and Android release to Data/AppSettingHandler.ashx as a raw JSON
     * body. It runs only when the user id, VIN and UUID are all non-null and non-empty, and only
     * queues the request when the network check passes.
     */
    public void sendAppVer() 
    {
        LogHelper.getInstance().logDebug("devb", "start sendAppver");
        
        String serverUrl = new ServerPathInfo(mContext).getServerUrl()+ "Data/AppSettingHandler.ashx";
        LogHelper.getInstance().logDebug("sendAppver", "url : "+serverUrl);
        
        String uid =LoginManager.getInstance().getEncryptUserId();
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        
        if(uid!=null && !uid.equals("") && vinNumber!=null && !vinNumber.equals("") && uuid!=null && !uuid.equals("")){
            
            try
            {
                // If encoding throws, the body uses earlier values of the shared fields.
                uuidStr = AES256Cipher.AES_Encode(uuid, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                
            }
            catch (Exception e)
            {
                
                showErrorDialog("error");
            }
            
            // listFunction holds two entries: SetAppVersion with the version name, and SetAppOS
            // with "Android" followed directly by Build.VERSION.RELEASE, with no space.
            final String param = "{\"vin\":\"" +  vinNumberStr  
                    + "\",\"uid\":\"" + uid                    
                    + "\",\"uud\":\"" + uuidStr                    
                    + "\",\"listFunction\":"
                    + "[{\"FunctionName\":\"SetAppVersion\",\"Value\":\"" + AppSettings.getAppVersionName(mContext)                    
                    + "\"},{\"FunctionName\":\"SetAppOS\",\"Value\":\"Android" + Build.VERSION.RELEASE                    
                    + "\"}]}" ;
                    
           
            if(UtilNetwork.networkCheck(mContext) == 0) return; 
            
            StringRequest myReq = new StringRequest(Method.POST,
                                                    serverUrl,
                                                    sendAppVerSuccessListener(),
                                                    sendAppVerErrorListener()) {
                
               // The whole body is the JSON text, encoded with the platform default charset.
               public byte[] getBody() throws AuthFailureError {
                   
                   return param.getBytes(); 
                   
               }                 
            };
            
            MyVolley.getRequestQueue().add(myReq);
        }
    }
    
    /**
     * Logs success only when RESULT is 0. Other values are ignored, and a reply that is not JSON
     * only prints a stack trace.
     */
    private Listener<String> sendAppVerSuccessListener() {
        return new Listener<String>() {

            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jResponse = new JSONObject(response);
                    int result = jResponse.getInt("RESULT");
                    if(result == 0){
                        LogHelper.getInstance().logDebug("devb", "sendAppVer success" );
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Error listener that only logs; the version report is not retried or saved.
     */
    private ErrorListener sendAppVerErrorListener() {
        return new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError err)
            {
                LogHelper.getInstance().logError("Test", "sendAppVer onErrorResponse = " + err.toString());
            }
        };
    }
  
    /**
     * Looks up an address for a "latlng=lat,lon" string. It strips the prefix, splits on the
     * comma, and posts vin, uid, uud and a data object with the latitude and longitude to
     * data/GPStoAddressHandler.ashx. The caller's listeners receive the JSON reply.
     */
    public void getGPStoAddress(String param,final Listener<JSONObject> successListener, final ErrorListener errorListener)
    {
        LogHelper.getInstance().logDebug("devd", "getGPStoAddress 1");
        try{
            String serverUrl = new ServerPathInfo(mContext).getServerUrl()+ "data/GPStoAddressHandler.ashx";
            Log.d("googleMap", "url00!! : "+serverUrl);
            
            String uid =LoginManager.getInstance().getEncryptUserId();
            String vinNumber = pref.getVinNumber();
            String uuid = pref.getUUID();
            
            try
            {
                // If encoding throws, the earlier shared values go into the JSON.
                vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                uuidStr = AES256Cipher.AES_Encode(uuid, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                
            }
            catch (Exception e)
            {
                showErrorDialog("error");
            }
            
            // For example, "latlng=37.5,127.0" becomes "37.5,127.0", which gives latitude "37.5"
            // and longitude "127.0" as strings.
            param = param.replace("latlng=", "");
            
            JSONObject json = new JSONObject();
       
            try {
                json.put("vin", vinNumberStr);
                json.put("uid", uid);
                json.put("uud", uuidStr);
                JSONObject location = new JSONObject();
                // Input without a comma throws ArrayIndexOutOfBoundsException, which the inner
                // catch does not handle. The outer catch logs it, and no request is queued.
                location.put("latitude",  param.split(",")[0]);
                location.put("longitude",  param.split(",")[1]);
                
                json.put("data",location);
            } catch (JSONException e) {
                Log.w("googleMap", "json put exception00!! : "+e.toString());
            }
            
            Log.d("googleMap", "send json000!! : "+json.toString());
            
            // Volley's JsonObjectRequest posts when given a non-null JSON body, so this is a POST
            // that carries the built object.
            JsonObjectRequest reqJson = new JsonObjectRequest(serverUrl, json, successListener, errorListener);
                
            MyVolley.getRequestQueue().add(reqJson);
            
        }catch(Exception e){
            Log.w("googleMap", "get address from GPS0, Exception : "+e.toString());
        }
    }
    /**
     * Same lookup as the string overload, with the coordinates taken from a GeoPointModel. They
     * are joined with a comma and split again, so both go out as strings.
     */
    public void getGPStoAddress(GeoPointModel location,final Listener<JSONObject> successListener, final ErrorListener errorListener)
    {
        LogHelper.getInstance().logDebug("devd", "getGPStoAddress 2");
        try{
            String serverUrl = new ServerPathInfo(mContext).getServerUrl()+ "data/GPStoAddressHandler.ashx";
            Log.d("googleMap", "url!! : "+serverUrl);
            
            String uid =LoginManager.getInstance().getEncryptUserId();
            String vinNumber = pref.getVinNumber();
            String uuid = pref.getUUID();
            
            try
            {
                vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                uuidStr = AES256Cipher.AES_Encode(uuid, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
                
            }
            catch (Exception e)
            {
                showErrorDialog("error");
            }
            
            // The coordinates are joined with a comma and split back on it, so both values go out
            // in their string forms.
            String param = location.getLatitude() + "," + location.getLongitude();
            
            JSONObject json = new JSONObject();
       
            try {
                json.put("vin", vinNumberStr);
                json.put("uid", uid);
                json.put("uud", uuidStr);
                JSONObject locationJ = new JSONObject();
                locationJ.put("latitude",  param.split(",")[0]);
                locationJ.put("longitude",  param.split(",")[1]);
                
                json.put("data",locationJ);
            } catch (JSONException e) {
                Log.w("googleMap", "json put exception!! : "+e.toString());
            }
            
            Log.d("googleMap", "send json!! : "+json.toString());
            
            // The caller's listeners receive the JSON reply; failures before this line are only
            // logged.
            JsonObjectRequest reqJson = new JsonObjectRequest(serverUrl, json, successListener, errorListener);
                
            MyVolley.getRequestQueue().add(reqJson);
            
        }catch(Exception e){
            Log.w("googleMap", "get address from GPS, Exception : "+e.toString());
        }
    }

    /**
     * Posts the battery amount iSoc with the given coordinates and a timestamp as JSON to
     * Data/UserServiceBatteryGpsHandler.ashx. It returns without sending when offline, and any
     * exception while building sets mInError without queueing.
     */
    public void sendSocState(int iSoc, String strLatitude, String strLongitude, final Listener<String> successListener, final ErrorListener errorListener)
    {
        if(UtilNetwork.networkCheck(mContext) == 0) return;
        String vinNumber = pref.getVinNumber();
        String uuid = pref.getUUID();
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        final String mRequestBody;

        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES256_KEY_PLACEHOLDER_32CH");
            uuidStr = AES256Cipher.AES_Encode(uuid, "YOUR_AES256_KEY_PLACEHOLDER_32CH");

            JSONObject jsonArray = new JSONObject();

            // Keys are upper case here, unlike the other JSON senders. VIN and UUID are encoded,
            // and the user id is used as LoginManager returns it.
            jsonArray.put("VIN", vinNumberStr);
            jsonArray.put("UID", LoginManager.getInstance().getEncryptUserId());
            jsonArray.put("UUD", uuidStr);
            jsonArray.put("LATITUDE", strLatitude);
            jsonArray.put("LONGITUDE", strLongitude);
            jsonArray.put("BATTERYAMOUNT", iSoc);
            Date date = new Date();
            // The timestamp uses the device's default time zone and English digits, with
            // milliseconds, in the pattern yyyy-MM-dd HH:mm:ss.SSS.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
            String formattedDate = sdf.format(date);
            jsonArray.put("TIMESTAMP", formattedDate);
            mRequestBody = jsonArray.toString();
            LogHelper.getInstance().logError("aaa", "requestBody : " + mRequestBody);
            String reqUrl = new ServerPathInfo(mContext).getServerUrl() + "Data/UserServiceBatteryGpsHandler.ashx";
            StringRequest stringRequest = new StringRequest(Method.POST,
                                                    reqUrl,
                                                    successListener,
                                                    errorListener)
            {
                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError
                {
                    try
                    {
                        // The body is sent as UTF-8 JSON. If UTF-8 were unsupported, the body
                        // would be null.
                        return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                    }
                    catch (UnsupportedEncodingException uee)
                    {
                        LogHelper.getInstance().logError("Error", "Unsupported Encoding while trying to get the bytes of " + mRequestBody + " using utf-8");
                        return null;
                    }
                }
            };

            requestQueue.add(stringRequest);
        } catch (Exception e) {
            showErrorDialog("error");
        }
    }

    /**
     * Posts the caller's urlValue as a JSON body to the FOTA base URL plus /api/Vehicle/Info
     * through sendVolly. The caller's listeners receive the text reply, and any exception while
     * building the URL is only logged.
     */
    public void getVehicleInfo(String urlValue, final Listener<String> successListener, final ErrorListener errorListener)
    {
        try {
            String serverUrl = new ServerPathInfo(mContext).getFOTAUrl() + "/api/Vehicle/Info";
            LogHelper.getInstance().logDebug("AutoLink", "fota, new fota URL : " + serverUrl);

            sendVolly(serverUrl, urlValue, successListener, errorListener);

        } catch (Exception e) {
            LogHelper.getInstance().logError("AutoLink", "encrypt for new FOTA Exception : " + e.toString());
        }
    }

    /**
     * Same as getVehicleInfo but posts to /api/Vehicle/UpdateInfoEncrypt on the FOTA base URL.
     */
    public void getUpdateInfo(String urlValue, final Listener<String> successListener, final ErrorListener errorListener)
    {
        try {
            String serverUrl = new ServerPathInfo(mContext).getFOTAUrl() + "/api/Vehicle/UpdateInfoEncrypt";
            LogHelper.getInstance().logDebug("TEST1", "fota, new fota URL for update info : " + serverUrl);
            sendVolly(serverUrl, urlValue, successListener, errorListener);
        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", "encrypt for new FOTA for update info Exception : " + e.toString());
        }
    }

    /**
     * Shared POST helper for the FOTA calls. It sends paramStr unchanged as a UTF-8 JSON body with
     * a fixed Authorization header; a null paramStr gives an empty body.
     */
    private void sendVolly(String url, final String paramStr, final Listener<String> successListener, final ErrorListener errorListener) {
        RequestQueue requestQueue = MyVolley.getRequestQueue();
        try {
            LogHelper.getInstance().logDebug("TEST1", "sendVolly, URL : " + url);
            StringRequest stringRequest = new StringRequest(Method.POST,
                    url,
                    successListener,
                    errorListener)
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError
                {
                    Map<String, String> params = new HashMap<>();
                    // The header value is the same for every FOTA request and does not depend on
                    // the user or the vehicle.
                    params.put("Authorization", "autolink");
                    return params;
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The body is logged each time Volley builds it, which happens when the
                        // request is sent, not when it is added.
                        LogHelper.getInstance().logDebug("AutoLink", "sendVolly, request body : " + paramStr);
                        return paramStr == null ? null : paramStr.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        LogHelper.getInstance().logError("Error", "sendVolly, Unsupported Encoding while trying to get the bytes of " + paramStr + " using utf-8");
                        return null;
                    }
                }
            };
            requestQueue.add(stringRequest);
        } catch (Exception err) {
            LogHelper.getInstance().logError("AutoLink", "sendVolly, Exception : " + err.toString());
        }

    }
}
