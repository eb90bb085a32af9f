/*
 * Static helpers for drive-log data. They read drive history from the local dcs.sqlite database
 * under the DCS root path and write drive type changes back to it. They also post drive type
 * changes as JSON through the shared Volley queue. Drive history is exported to the server as a
 * text file, zipped in saveHistoryFiles and named by VIN and key. driveHistoryFailCheck later
 * resends any zip still left in that folder.
 */
package com.welvara.autolink.ui.drivelog.manager;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvara.autolink.common.network.model.AutoLinkApiFactory;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.drivelog.model.DriveTypeRequest;
import com.welvara.autolink.ui.drivelog.model.DrivingTypeMain;
import com.welvara.autolink.ui.drivelog.model.LocationModel;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.FileControl;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.ZipUtils;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DriveLogManager {

    /**
     * Public constant set to true. It is not read anywhere in this class.
     */
    public final static boolean isSendDrivePath = true;

    /**
     * Opens the handler outside the try, so only a query failure is turned into an empty list. In
     * every case, the finally block closes the handler.
     */
    public static List<String> getEcoDriveLogData(Context context, String date) {

        String dbPath = DcsConst.getDcsRootPath(context)+"/dvci/DB/localdb/dcs.sqlite";

        HmDBHandler mHmHandler = HmDBHandler.open(context, dbPath);

        try {
            return mHmHandler.getEcoDriveLogData(date);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (mHmHandler != null) mHmHandler.close();
        }
    }

    /**
     * Uses the same open, query and close pattern as getEcoDriveLogData. Failures inside the try
     * return an empty list.
     */
    public static List<DataRecord> getDriveHistoryMap(Context context, String date) {
        String dbPath = DcsConst.getDcsRootPath(context)+"/dvci/DB/localdb/dcs.sqlite";

        HmDBHandler mHmHandler = HmDBHandler.open(context, dbPath);

        try {
            return mHmHandler.getDriveHistMap(date);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (mHmHandler != null) mHmHandler.close();
        }
    }

    /**
     * Passes the Y position first and the X position second, matching the Lat/Lon order in
     * getHistoryData.
     */
    public static List<LocationModel> getConvertLocationMap(List<DataRecord> records) {
        List<LocationModel> result = new ArrayList<>();

        for (DataRecord record : records) {
            result.add(new LocationModel(record.getsPosy(), record.getsPosx()));
        }

        return result;
    }

    /**
     * Opens inside the try, so a failure to open is also caught and printed. Nothing is returned
     * to the caller.
     */
    public static void updateDriveHistory(Context context, String driveKey, String type, String memo) {
        String dbPath = DcsConst.getDcsRootPath(context)+"/dvci/DB/localdb/dcs.sqlite";

        HmDBHandler mHmHandler = null;
        try {
            mHmHandler = HmDBHandler.open(context, dbPath);
            mHmHandler.updateDriveType(driveKey, type, memo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mHmHandler != null) mHmHandler.close();
        }
    }

    /**
     * Queues a POST to DrivingTypeHandler.ashx and returns at once. Volley later calls the
     * listener or the error listener with the outcome.
     */
    public static void sendDriveTypeChange(Context context, final DriveTypeRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) throws JSONException {

        ServerPathInfo pathInfo = new ServerPathInfo(context);

        String url = pathInfo.getServerUrl() + "/Data/DrivingTypeHandler.ashx";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            public byte[] getBody() throws AuthFailureError {

                // If Gson serialization throws, the request goes out with an empty body.
                String requestBody = "";

                try {
                    Gson gson = new Gson();
                    requestBody = gson.toJson(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return requestBody.getBytes();

            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        MyVolley.getRequestQueue().add(stringRequest);

    }

    /**
     * Sends every record's key in one request with the current type and memo. DRIVESETTYPE is left
     * null, and Gson omits null fields by default. Results are only logged, and exceptions are
     * printed and swallowed.
     */
    public static void sendDriveTypeChange(Context context, List<DataRecord> records, String driveType, String memo) {

        try {

            DriveTypeRequest request = AutoLinkApiFactory.newInstance(context, DriveTypeRequest.class);

            DrivingTypeMain main = new DrivingTypeMain();
            main.setDRIVEKEY(getDriveKey(records));
            main.setDRIVEMEMO(memo);
            main.setDRIVECURTYPE(driveType);

            request.setDrivingTypeMain(main);

            sendDriveTypeChange(context, request, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("Test", "sendDriveTypeChange : " + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Test", "sendDriveTypeChange : " + error.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static List<String> getDriveKey(List<DataRecord> records) {
        List<String> list = new ArrayList<>();

        for(DataRecord record : records){
            list.add(record.getKey());
        }

        return list;
    }

    /**
     * Resends each file whose name contains .zip. The key is recovered by stripping the VIN prefix
     * and the extension. For example, with VIN ABC, the file ABC_42.zip gives key 42.
     * String.replace removes every occurrence of the prefix and of .zip, not just the first.
     */
    public static void driveHistoryFailCheck(Context context) {

        RbPreference preference = new RbPreference(context);

        boolean isEmpty = FileControl.isEmptyFolder(DcsConst.getDcsRootPath(context)+"/dvci/saveHistoryFiles/");

        if(!isEmpty) {
            List<File> files = FileControl.getFileList(DcsConst.getDcsRootPath(context)+"/dvci/saveHistoryFiles/");
            for(File file : files){
                if(file.getName().contains(".zip")) {
                    String key = file.getName().replace(preference.getVinNumber()+"_", "").replace(".zip", "");
                    Log.d("Test","HistoryKey : "+key);
                    ServerRequest serverRequest = new ServerRequest(context);
                    serverRequest.sendDriveHistory(key, preference.getVinNumber());
                }
            }
        }
    }

    /**
     * Passes key as the date argument of getDriveHistoryMap. It then writes VIN_key.txt, zips it
     * to VIN_key.zip in the same folder and sends the history. Any exception stops the remaining
     * steps.
     */
    public static void createDriveHistoryFile(Context context, String key) {

        RbPreference preference = new RbPreference(context);
        String fileName = preference.getVinNumber()+"_"+key;

        try {
            List<DataRecord> records = getDriveHistoryMap(context, key);

            FileControl.createTextFile(DcsConst.getDcsRootPath(context)+"/dvci/saveHistoryFiles/", fileName+".txt", getHistoryData(records));

            ZipUtils.zip(DcsConst.getDcsRootPath(context)+"/dvci/saveHistoryFiles/" + fileName +".txt", DcsConst.getDcsRootPath(context)+"/dvci/saveHistoryFiles/" + fileName +".zip");

            ServerRequest serverRequest = new ServerRequest(context);

            serverRequest.sendDriveHistory(key, preference.getVinNumber());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each record becomes {lat,lon,speed,hardBrake,rapidAcc,rapidCorn}, and every record is
     * prefixed with a comma. replaceFirst then drops the leading comma, so two records give
     * {..},{..} and an empty list gives an empty string.
     */
    private static String getHistoryData(List<DataRecord> records) {

        String historyData = "";

        for(DataRecord record : records) {
            //Lat/Lon/Speed/HardBrake/RapidAcc/RapidCorn
            historyData += ","
                    +"{"+record.getsPosy()+","+record.getsPosx()+","+record.get_iSpeed()+","
                    +record.getHardBrak()+","+record.getRapidAcc()+","+record.getRapidCorn()+"}";
        }

        return historyData.replaceFirst(",", "");
    }
}
