/*
 * Shows the app, resource, firmware and vehicle database versions beside their latest known
 * versions, plus the last vehicle database update time. onCreate inflates the layout and binds the
 * text views in initUi. setUiData then reads each version from files at FilePathInfo paths or from
 * RbPreference and writes it to the screen. File contents pass through getVersionFromFile, which
 * flattens whitespace and turns commas into dots. The firmware and database latest values are then
 * rebuilt from their parts, and each latest-version view is colored by whether it matches the
 * current one.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.AutoLinkModuleUtils;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ProgramUpdateActivity extends BaseActivity {

    TextView mAppVersionTextView, mResLasVersionTextVew, mResCurVersionTextView,
            mFirmCurVersionTextView, mFirmLasVersionTextView, mDBCurVersionTextView, mDBLasVersionTextView;
    private RbPreference rbPreference;
    private Context mContext;
    private TextView vehicleDatabaseUpdateTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_programupdate);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_program_version"));

        mContext = getApplicationContext();
        rbPreference = new RbPreference(getApplication());
        initUi();
        // initUi must run first, since setUiData writes into the views it binds.
        setUiData();
    }


    private void initUi() {
        mAppVersionTextView = (TextView) findViewById(R.id.update_app_ver);
        mResCurVersionTextView = (TextView) findViewById(R.id.update_resource_current_ver);
        mResLasVersionTextVew = (TextView) findViewById(R.id.update_resource_latest_ver);
        mFirmCurVersionTextView = (TextView) findViewById(R.id.update_firmware_current_ver);
        mFirmLasVersionTextView = (TextView) findViewById(R.id.update_firmware_latest_ver);
        mDBCurVersionTextView = (TextView) findViewById(R.id.update_db_current_ver);
        mDBLasVersionTextView = (TextView) findViewById(R.id.update_db_latest_ver);
        vehicleDatabaseUpdateTextView = (TextView) findViewById(R.id.tv_vehicle_update_time);
    }

    /**
     * Uses version_color when the two strings differ and black_font when they match; the
     * comparison is exact, so "1.2" and "1.20" count as different.
     */
    private void setTextColor(TextView currVersion, String lastVersion, String currVersionString) {
        if (!lastVersion.equals(currVersionString)) {
            currVersion.setTextColor(ContextCompat.getColor(mContext, R.color.version_color));
        } else {
            currVersion.setTextColor(ContextCompat.getColor(mContext, R.color.black_font));
        }

    }

    private void setUiData() {
        try {
            // If the package lookup fails, the app version view keeps its layout text.
            mAppVersionTextView.setText(getPackageManager().getPackageInfo(getPackageName(),0).versionName.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String resCur = getVersionFromFile(FilePathInfo.getResCurInfoPath(this));
        String resLast = new RbPreference(getApplicationContext()).getLatestVer();
        // A missing resource file yields "", which splits into one empty part and is shown as is.
        String [] programVersion = resCur.split("-");

        LogHelper.getInstance().logDebug("AutoLink", "programVer, cur : "+resCur+", size : "+programVersion.length);
        for(int i=0; i<programVersion.length; i++)
            LogHelper.getInstance().logDebug("AutoLink", "programVer, version["+i+"] : "+programVersion[i]);

        // keep only the last two "-" separated parts of the version
        if(programVersion.length > 2){
            // For "A-B-C-D" this gives "C-D"; a value with two or fewer parts is shown unchanged.
            resCur = programVersion[programVersion.length -2] + "-" + programVersion[programVersion.length -1];
            LogHelper.getInstance().logDebug("AutoLink", "programVer, final cur ver : "+resCur);
        }
        mResCurVersionTextView.setText(resCur);
        mResLasVersionTextVew.setText(resLast);
        // Only the latest-version view is recolored; the current-version view keeps its layout
        // color.
        setTextColor(mResLasVersionTextVew, resCur, resLast);

        String firmCur = MultiLanguageUtil.changeBidiFommatString(AutoLinkModuleUtils.getFirmVersionFromFile(FilePathInfo.getFirmCurInfoPath(this)));
        // The latest firmware file holds a dot-separated version that getFirmLastNumber shortens
        // to two parts before bidi formatting.
        String firmLas = MultiLanguageUtil.changeBidiFommatString(getFirmLastNumber(getVersionFromFile(FilePathInfo.getFirmLasInfoPath(this))));
        mFirmCurVersionTextView.setText(firmCur);
        mFirmLasVersionTextView.setText(firmLas);
        setTextColor(mFirmLasVersionTextView, firmCur, firmLas);


        String dbCur = MultiLanguageUtil.changeBidiFommatString(getVersionFromFile(FilePathInfo.getDBCurInfoUrl(this)));
        // The latest database version is built from separate master and slave files rather than
        // one file.
        String dbLas = MultiLanguageUtil.changeBidiFommatString(getDBLastNumber());
        mDBCurVersionTextView.setText(dbCur);
        mDBLasVersionTextView.setText(dbLas);
        setTextColor(mDBLasVersionTextView, dbCur, dbLas);

        vehicleDatabaseUpdateTextView.setText(rbPreference.getValue("vehicle_database_update_time", ""));
    }

    /**
     * Reads the whole file at url into a string and normalizes it with changeComma. A missing file
     * shows a short toast and gives "", while any other read error is rethrown unchecked. The
     * buffer is sized by available() and filled by a single read.
     */
    private String getVersionFromFile(String url) {
        FileInputStream sInfo = null;
        byte[] readBuf = null;
        String returnVal = null;
        Log.e("ProgramUpdate", "path : " + url);
        try {
            sInfo = new FileInputStream(new File(url));
            readBuf = new byte[sInfo.available()];
            sInfo.read(readBuf);
            returnVal = new String(readBuf);
            sInfo.close();
        } catch (FileNotFoundException e) {
            Log.e("ProgramUpdate", "FileNotFoundException : " + e.getMessage());
            Toast.makeText(getApplicationContext(), "File not exist.", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return String.format(changeComma(returnVal));
    }


    private String getResLastNumber(String lastVersion) {
        StringTokenizer st = new StringTokenizer(lastVersion, "-");
        String Data = null;
        while (st.hasMoreElements()) {
            Data = st.nextToken();
        }
        return Data;
    }

    /**
     * Null gives "". Otherwise trims, drops spaces and line feeds, turns carriage returns into
     * commas, then every comma into a dot, so "1", CR, LF, "2" becomes "1,2" and then "1.2".
     */
    private String changeComma(String str) {
        if (str == null) return "";
        return str.trim().replace(" ", "").replace("\n", "").replace("\r", ",").replaceAll(",", ".");
    }

    private String removeSpace(String str) {
        if (str == null) return "";
        return str.trim().replace(" ", "").replace("\n", "").replace("\r", ",");
    }

    private String getFirmLastNumber(String str) {
        String firmLas = "";
        ArrayList<String> firmware = new ArrayList<String>();
        if (str != null && str.length() > 0) {
            StringTokenizer st1 = new StringTokenizer(str, ".");
            if (st1.countTokens() > 3) {
                StringTokenizer st = new StringTokenizer(str, ".");
                while (st.hasMoreElements()) {
                    firmware.add(st.nextToken());
                }
                firmLas = removeZero(firmware.get(3)) + "." + removeZero(firmware.get(1));
            }
        }
        return firmLas;
    }

    /**
     * Both values lose their leading zeros before joining: "003" and "012" give "3.12", and two
     * missing files give ".".
     */
    private String getDBLastNumber() {
        String dbMaster = removeZero(getVersionFromFile(FilePathInfo.getDBMasterInfoUrl(this)));
        String dbSlave = removeZero(getVersionFromFile(FilePathInfo.getDBSlaveInfoUrl(mContext)));
        return dbMaster + "." + dbSlave;
    }

    /**
     * Strips only leading zeros; an all-zero value such as "00" becomes "".
     */
    private String removeZero(String str) {
        return str.replaceAll("^0+", "");
    }
}
