/*
 * Shows the details of one recorded drive: a summary of distance, time, fuel, CO2 and savings, a
 * map of the route with event markers, and a way to share or delete the record. onCreate reads the
 * record key and fuel-saving extras, loads the summary and route rows from the local SQLite
 * database, and fills the summary in initUiData. The map callback then draws the route from those
 * loaded rows, and a background task fills the speed and event counts. Addresses stored as
 * coordinates are resolved through a server request and written back to the database. Share
 * captures the map into an image, screenshots the layout and hands the file to a share intent.
 */
package com.welvara.autolink.ui.drivelog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.dcsapi.util.UnitConvertUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.drivelog.manager.DriveLogManager;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DecimalUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.GasUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UtilNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map-ready callback and click listener for the share, delete and info
 * views. It is also the Volley error listener passed to every address lookup that changeAddress
 * starts.
 */
public class DriveLogViewActivity extends BaseActivity implements
        OnMapReadyCallback, OnClickListener, Response.ErrorListener {
    /**
     * Shared database handle used by driveLogDelete, DriveLogDetail and DriveLogWay. Each opens it
     * only when it is null, then closes it and sets it back to null in a finally block, so no
     * handle stays open between calls.
     */
    HmDBHandler dbHandler;
    private GoogleMap mMap;
    /**
     * Written by DrivieLogAsyncTask on its background thread and read only in onPostExecute. The
     * positions are fixed: 0 max speed, 1 average speed, 2 rapid accelerations, 3 hard brakes, 4
     * total fuel, 6 cornering, 7 inertial driving time. Position 5 is not read here.
     */
    private List<String> ecoDriveLogData;
    private PolylineOptions polylineOptions;
    private ArrayList<LatLng> WayarrayPoints = null;
    private DecimalFormat decimalFormat1 = null;
    private DecimalFormat decimalFormat2 = null;
    /**
     * Result of getDriveHistDetail for the current key. Only the first element is read, and it
     * stays null when the query throws.
     */
    private ArrayList<DataRecord> mDetaileEntries = null;
    /**
     * Route rows in the order the database returns them. Each row contributes one polyline point,
     * and consecutive rows are compared to find over-speed segments and new driving events.
     */
    private ArrayList<DataRecord> mDriveWayEntries = null;
    /**
     * Loop cursor that onMapReady reassigns for each route row. It holds no meaning outside that
     * loop.
     */
    private DataRecord mDriveWayEntry = null;
    /**
     * Record key from the "dKey" intent extra. Every database read and the delete use it, so
     * onCreate finishes early when it is null or empty.
     */
    private String mdKey = null;
    /**
     * Raw "fuelSaving" extra kept as a string. initUiData parses it with Float.parseFloat, so it
     * must be present and numeric whenever a detail row exists.
     */
    private String mdFuelSaving = null;
    private View dialogView;
    private TextView Driveloglist_StartAdress = null;
    private TextView Driveloglist_EndAdress = null;
    private TextView Drivelogview_KG = null;
    private TextView Drivelogview_KM = null;
    private TextView Drivelogview_TIME = null;
    private TextView Drivelogview_AVG_FUEL_Consumption_title = null;
    private TextView Drivelogview_LITER_Title = null;
    private TextView Drivelogview_LITER = null;
    private TextView Drivelogview_LITER_Unit = null;
    private TextView Drivelogview_KPL = null;
    /**
     * Start and end coordinates copied from the detail row as strings. The x values are used as
     * longitude and the y values as latitude when onMapReady builds LatLng objects.
     */
    private String startlng = null;
    private String startlat = null;
    private String endlng = null;
    private String endlat = null;
    private Context mContext;
    /**
     * Path of the local drive database. It is assigned in onCreate before DriveLogDetail and
     * DriveLogWay run, because both open it through dbHandler.
     */
    String DB_NAME = null;
    DriveLogViewActivity driveLogViewActivity = null;
    private ImageView mapSnapShotImageView, shareBtn, share2, imgMarker,
            imgMarkerMulti;
    private TextView txtMarker;
    /**
     * Detached marker layout inflated once and reused for every counted marker. setCustomMarkers
     * changes its image, visibility and text, then renders it to a bitmap before the next marker
     * changes it again.
     */
    private View customMarkerView;
    private static final int OVER_SPEED = 110; // 110Km/h
    RbPreference pref;
    private TextView DrivelogView_KML = null;
    private ServerRequest serverRequest = null;

    private TextView DrivelogView_RAPCORN = null;
    private TextView DrivelogView_INERTIDRIV = null;

    private enum AddressType {START, END}

    /**
     * Database column names handed to updateHistoryAddress, chosen by whether the resolved address
     * belongs to the start or the end of the drive.
     */
    private String startAddr = "s_addr";
    private String endAddr = "e_addr";

    /**
     * Six bar views that setFuelScore and clearFuelScore switch between on and off drawables,
     * together with fuelLevelText.
     */
    private View fuelLevel1, fuelLevel2, fuelLevel3, fuelLevel4, fuelLevel5, fuelLevel6;

    private TextView fuelLevelText;
    private TextView rapidAccelerationTextView;
    private TextView maxSpeedTextView;
    private TextView averageSpeedTextView;
    private TextView hardBrakeTextView;
    private TextView hardBrakeTextView_unit;
    private TextView rapidCorneringTextView;
    private TextView inertialDrivingTextView;
    private TextView hardBrakesUnitTextView;
    private TextView rapidLabelTextView;
    private TextView rapidAccelsUnitTextView;
    private TextView rapidCorneringUnitTextView;
    private TextView inertialDrivingUnitTextView;
    private RelativeLayout rootLog;
    private TextView driveLogEmissionTextView;
    private TextView driveLogBenefitTitleTextView;
    private TextView driveLogBenefitTextView;
    private TextView driveLogBenefitUnitTextView;
    private TextView driveLogHiddenBenefitTitleTextView;
    private TextView driveLogHiddenBenefitTextView;
    private TextView driveLogHiddenBenefitUnitTextView;
    private LinearLayout driveLog4thLayout;
    private LinearLayout driveLog5thLayout;
    private LinearLayout driveLog6thLayout;
    private LinearLayout driveLog7thLayout;
    private LinearLayout driveLogHiddenLayout;
    private LinearLayout noLocationDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivelogview);

        driveLogViewActivity = this;

        rootLog = (RelativeLayout) findViewById(R.id.root_log);
        // Both share buttons route through onClick to saveDriveLogImage.
        shareBtn = (ImageView) findViewById(R.id.share_btb);
        shareBtn.setClickable(true);
        shareBtn.setOnClickListener(this);

        share2 = (ImageView) findViewById(R.id.share2);
        share2.setClickable(true);
        share2.setOnClickListener(this);

        // Kept hidden until a share is in progress. During a share it briefly shows the map
        // snapshot so the layout screenshot includes the map.
        mapSnapShotImageView = (ImageView) findViewById(R.id.iv_map_snapshot);
        mapSnapShotImageView.setVisibility(View.GONE);

        mContext = getApplicationContext();

        // Create serverRequest
        serverRequest = new ServerRequest(mContext);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext,
                "autolink_r_driving_info/drive_history"));

        // init decimalformat
        decimalFormat1 = DecimalUtil.getDecimalFormat("0.0");
        // init decimalformat
        decimalFormat2 = DecimalUtil.getDecimalFormat("0.00");

        // 1 network check
        if (UtilNetwork.networkCheck(mContext) == 0) {
            // A networkCheck result of 0 ends the screen before any record is read. The localized
            // network error is shown as a toast.
            String strMsg = MultiLanguageUtil.getMultiLanguage(mContext,
                    "autolink_r_configuration/network_msg_err");

            Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Get Intent Extras
        Intent intent = getIntent();

        // Both extras are read together. A missing intent leaves mdKey null, which the next check
        // turns into an early finish.
        if (intent != null) {
            mdKey = intent.getStringExtra("dKey");
            mdFuelSaving = intent.getStringExtra("fuelSaving");
        }

        // Without a key none of the queries can run. The same network error text is shown before
        // finishing.
        if (mdKey == null || mdKey.length() <= 0) {
            String strMsg = MultiLanguageUtil.getMultiLanguage(mContext,
                    "autolink_r_configuration/network_msg_err");

            Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();

            finish();
            return;
        }

        fuelLevelText = (TextView) findViewById(R.id.drive_fuel_level_ev);

        fuelLevel1 = findViewById(R.id.drive_fuel_level1_ev);
        fuelLevel2 = findViewById(R.id.drive_fuel_level2_ev);
        fuelLevel3 = findViewById(R.id.drive_fuel_level3_ev);
        fuelLevel4 = findViewById(R.id.drive_fuel_level4_ev);
        fuelLevel5 = findViewById(R.id.drive_fuel_level5_ev);
        fuelLevel6 = findViewById(R.id.drive_fuel_level6_ev);

        // This must be set before DriveLogDetail and DriveLogWay, which open this path. Both
        // queries also run synchronously here on the main thread.
        DB_NAME = DcsConst.getDcsRootPath(mContext)
                + "/dvci/DB/localdb/dcs.sqlite";

        Driveloglist_StartAdress = (TextView) findViewById(R.id.driveloglist_startadress);
        Driveloglist_EndAdress = (TextView) findViewById(R.id.driveloglist_endadress);
        Drivelogview_KG = (TextView) findViewById(R.id.drive_log_emission_g); // 배출량 단위
        Drivelogview_KM = (TextView) findViewById(R.id.drivelogview_km); // 주행 거리(KM)
        Drivelogview_TIME = (TextView) findViewById(R.id.drivelogview_time); // 주행 시간
        Drivelogview_AVG_FUEL_Consumption_title = (TextView) findViewById(R.id.drive_log_average_fuel_consumption_title);
        Drivelogview_LITER_Title = (TextView) findViewById(R.id.drivelogview_liter_title);
        Drivelogview_LITER = (TextView) findViewById(R.id.drivelogview_liter); // 주유 건 : Liter
        Drivelogview_LITER_Unit = (TextView) findViewById(R.id.drivelog_unit_l);
        Drivelogview_KPL = (TextView) findViewById(R.id.drivelogview_kpl); // 주유 효율 (KM)
        DrivelogView_KML = (TextView) findViewById(R.id.drivelog_unit_kml); // 주유 효율 단위

        // 급가속 급감속 급회전 부분
        DrivelogView_RAPCORN = (TextView) findViewById(R.id.tv_drive_log_rapid_cornering);
        DrivelogView_INERTIDRIV = (TextView) findViewById(R.id.tv_drive_log_inertial_driving_time);

        driveLogEmissionTextView = (TextView) findViewById(R.id.tv_drive_log_emission);
        driveLogBenefitTitleTextView = (TextView) findViewById(R.id.tv_drive_log_benefit_title);
        driveLogBenefitTextView = (TextView) findViewById(R.id.tv_drive_log_benefit);
        driveLogBenefitUnitTextView = (TextView) findViewById(R.id.tv_drive_log_benefit_unit);
        driveLogHiddenBenefitTitleTextView = (TextView) findViewById(R.id.tv_drive_log_hidden_benefit_title);
        driveLogHiddenBenefitTextView = (TextView) findViewById(R.id.tv_drive_log_hidden_benefit);
        driveLogHiddenBenefitUnitTextView = (TextView) findViewById(R.id.tv_drive_log_hidden_benefit_unit);
        driveLog4thLayout = (LinearLayout) findViewById(R.id.ll_drive_log_detail_4th_layout);
        driveLog5thLayout = (LinearLayout) findViewById(R.id.ll_drive_log_detail_5th_layout);
        driveLog6thLayout = (LinearLayout) findViewById(R.id.ll_drive_log_detail_6th_layout);
        driveLog7thLayout = (LinearLayout) findViewById(R.id.ll_drive_log_detail_7th_layout);
        driveLogHiddenLayout = (LinearLayout) findViewById(R.id.ll_drive_log_detail_hidden_layout);
        noLocationDataLayout = (LinearLayout) findViewById(R.id.ll_no_location_data);
        // The delete button only opens a confirmation dialog through onClick. Nothing is removed
        // until the positive button is pressed.
        findViewById(R.id.delete_btn).setOnClickListener(this);

        // 주행 거리 리스트
        mDetaileEntries = DriveLogDetail(mdKey);

        // 주행 좌표 리스트
        mDriveWayEntries = DriveLogWay(mdKey);

        // The label is filled from the localization table rather than the layout.
        rapidLabelTextView = (TextView) findViewById(R.id.tv_rapid_text);

        rapidLabelTextView.setText(MultiLanguageUtil.getMultiLanguage(
                getApplication(), "autolink_r_driving_info/drive_rapid_accels"));

        pref = new RbPreference(mContext);

        // The map is requested before initUiData runs. onMapReady reads the coordinates and route
        // list prepared here, so this lookup assumes the layout contains a MapFragment with this
        // id.
        MapFragment fragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.maps);
        fragment.getMapAsync(this);

        // Inflated with a null parent so it is never attached. createDrawableFromView measures and
        // draws it by hand.
        customMarkerView = LayoutInflater.from(this).inflate(
                R.layout.map_marker_layout, null);
        imgMarker = (ImageView) customMarkerView.findViewById(R.id.img_marker);
        imgMarkerMulti = (ImageView) customMarkerView
                .findViewById(R.id.img_marker_multi);
        txtMarker = (TextView) customMarkerView
                .findViewById(R.id.txt_marker_count);

        // Fills the summary from the first detail row. onStart calls it again, so on first launch
        // it runs twice and the second pass overwrites the same views.
        initUiData();

        // A stored vc_code equal to "0005" switches titles and units from fuel to energy wording.
        // Any other value, including a missing one that defaults to "", gets the fuel wording.
        if (pref.getValue("vc_code", "").equals("0005")) {
            Drivelogview_AVG_FUEL_Consumption_title.setText("Energy efficiency");
            Drivelogview_LITER_Title.setText("Energy consumption");
            Drivelogview_LITER_Unit.setText(getString(R.string.units_kWh));
            driveLogBenefitUnitTextView.setText(getString(R.string.units_kWh));
        } else {
            Drivelogview_AVG_FUEL_Consumption_title.setText("Fuel efficiency");
            Drivelogview_LITER_Title.setText("Fuel consumption");
            Drivelogview_LITER_Unit.setText(getString(R.string.units_l));
            driveLogBenefitUnitTextView.setText(getString(R.string.units_l));
        }

        // This runs after the vc_code block, so on India locales the benefit unit is forced back
        // to litres even when kWh was set above. On Singapore locales the fourth row is hidden,
        // backgrounds are restyled and the hidden benefit row is shown.
        if (LocaleUtil.isIndia()) {
            driveLogBenefitTitleTextView.setText("Fuel saving");
            driveLogBenefitUnitTextView.setText(getString(R.string.units_l));
        } else if (LocaleUtil.isSingapore()) {
            driveLog4thLayout.setVisibility(View.GONE);
            driveLog5thLayout.setBackgroundResource(R.color.drive_log_detail_white_color);
            driveLog6thLayout.setBackgroundResource(R.color.transparent);
            driveLog7thLayout.setBackgroundResource(R.color.drive_log_detail_white_color);
            driveLogHiddenLayout.setBackgroundResource(R.color.transparent);
            driveLogHiddenLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.iv_icon_info).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout bottomInfo = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
                // Toggles the bottom panel. A height under 41 dp counts as collapsed and expands
                // it to wrap its content. Otherwise it collapses to a fixed 40 dp. Because 40 is
                // below 41, a collapsed panel always takes the expand branch on the next tap.
                if (bottomInfo.getHeight() < DisplayUtil.pxFromDp(getApplicationContext(), 41)) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomInfo.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) DisplayUtil.pxFromDp(getApplicationContext(), 40));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bottomInfo.setLayoutParams(lp);
                }
            }
        });

        // This id matches neither branch of onClick, so only the BaseActivity.onClick call
        // receives it.
        findViewById(R.id.ll_log_info).setOnClickListener(this);

        // These views are assigned before the task starts on the next line, because its
        // onPostExecute writes to them.
        maxSpeedTextView = (TextView) findViewById(R.id.tv_drive_log_max_speed);
        averageSpeedTextView = (TextView) findViewById(R.id.tv_drive_log_average_speed);
        rapidAccelerationTextView = (TextView) findViewById(R.id.tv_drive_log_rapid_acceleration);
        hardBrakeTextView = (TextView) findViewById(R.id.tv_drive_log_hard_brake);
        rapidCorneringTextView = (TextView) findViewById(R.id.tv_drive_log_rapid_cornering);
        inertialDrivingTextView = (TextView) findViewById(R.id.tv_drive_log_inertial_driving_time);
        hardBrakesUnitTextView = (TextView) findViewById(R.id.drivelog_unit_4);
        rapidAccelsUnitTextView = (TextView) findViewById(R.id.drivelog_unit_5);
        rapidCorneringUnitTextView = (TextView) findViewById(R.id.drivelog_unit_6);
        inertialDrivingUnitTextView = (TextView) findViewById(R.id.drivelog_unit_7);

        // Eco statistics are loaded off the main thread. The detail and route rows above were read
        // synchronously.
        new DrivieLogAsyncTask().execute();
    }

    class SaveDriveLogImageAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mapSnapShotImageView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Does nothing when the detail query failed or returned no rows. Otherwise it formats the
     * first row into the summary views, computes the fuel score and CO2 figure, colors the saving,
     * and may start address lookups through getAddress.
     */
    private void initUiData() {
        if (mDetaileEntries != null && mDetaileEntries.size() > 0) {
            DataRecord detailEntry = mDetaileEntries.get(0);

            String key = detailEntry.getKey();
            String mile = detailEntry.getMile();

            // The mile field must parse as a float. An empty or null value throws here and aborts
            // the whole method.
            float fSumMile = Float.parseFloat(mile);

            String sTime = detailEntry.getTime();

            // An empty drive time falls back to "0" before being formatted by HmDateUtil.getTime.
            if (sTime == null || sTime.length() <= 0) {
                sTime = "0";
            }

            String sKph = detailEntry.getKph();
            String sTotFuel = detailEntry.getTotFuel();
            String sAvgFuel = detailEntry.getAvgFuel();
            String sRegDate = detailEntry.getRegDate();
            String sUpDate = detailEntry.getUpDate();
            String sSTime = detailEntry.getSTime();
            String sETime = detailEntry.getETime();
            String sAddr = detailEntry.getStartAddr();
            String eAddr = detailEntry.getEndAddr();
            String DrivelogDate = HmDateUtil.getCalDate(sRegDate, Locale
                    .getDefault().toString());
            // Stored in fields for onMapReady. x is longitude and y is latitude.
            startlng = detailEntry.getsPosx();
            startlat = detailEntry.getsPosy();
            endlng = detailEntry.getePosx();
            endlat = detailEntry.getePosy();
            float fAvgFuel = 0;

            // Empty averages become "0.0" and empty totals "0", so the parses below see numbers.
            // The value "--" is kept as is and means no average is available.
            if (sAvgFuel == null || sAvgFuel.length() <= 0) {
                sAvgFuel = "0.0";
            }

            if (sTotFuel == null || sTotFuel.length() <= 0) {
                sTotFuel = "0";
            }

            // With "--", fAvgFuel stays 0, which later clears the fuel score and sends the CO2
            // calculation to the fuel-total branch.
            if (!sAvgFuel.equals("--")) {
                fAvgFuel = Float.parseFloat(sAvgFuel);
                sAvgFuel = String.valueOf(decimalFormat1.format(Float
                        .parseFloat(sAvgFuel)));
            }

            float fTotFuel = Float.parseFloat(sTotFuel);

            // Rounds to two decimals, for example 3.456 becomes round(345.6) = 346, which gives
            // 3.46.
            sTotFuel = String.valueOf((float) (Math.round(fTotFuel * 100.0) / 100.0));

            Log.e("DriveLogView", "sAddr : " + sAddr);
            Log.e("DriveLogView", "eAddr : " + eAddr);

            // getAddress returns "-" for coordinates or empty values and may start a server lookup
            // that later replaces the text.
            Driveloglist_StartAdress.setText(getAddress(AddressType.START, sAddr));
            Driveloglist_EndAdress.setText(getAddress(AddressType.END, eAddr));
            // Distance is rounded to one decimal, for example 12.345 becomes round(123.45) = 123,
            // which gives 12.3.
            Drivelogview_KM.setText(String.valueOf((float) (Math
                    .round(fSumMile * 10.0) / 10.0)));
            Drivelogview_TIME.setText(HmDateUtil.getTime(sTime));

            // The one-decimal average is converted into the user's efficiency unit by
            // UnitConvertUtil and formatted again. "--" is shown unchanged.
            if (!sAvgFuel.equals("--")) {
                Drivelogview_KPL.setText(decimalFormat1.format(
                        UnitConvertUtil.convertFuelEfficiency(Float.parseFloat(sAvgFuel))));
            } else {
                Drivelogview_KPL.setText(sAvgFuel);
            }

            TextView memo = (TextView) findViewById(R.id.tv_drive_memo);
            String sDriveType = detailEntry.getDriveType();
            String comment = "";
            // The memo is shown only for business drives. Every other drive type gets an empty
            // memo, which also clears text left by an earlier pass.
            if ("business".equals(sDriveType)) {
                comment = detailEntry.getComment();
            }
            memo.setText(comment);

            // A zero average, including the "--" case, turns every bar off. Any exception from the
            // score lookup is only logged, leaving the bars as they were.
            try {
                if (fAvgFuel != 0) {
                    setFuelScore(fAvgFuel);
                } else {
                    clearFuelScore();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The CO2 factor comes from the vehicle spec database, keyed by the stored model, year
            // and engine code. The country and type arguments are fixed as "IN" and "AT". A failed
            // lookup leaves co2 empty, and the emission views then stay untouched.
            String co2 = "";
            RbPreference pref = new RbPreference(mContext);
            String spec_dbpath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/specdb/VehicleSpec.sqlite";
            HmDBHandler db = HmDBHandler.open(mContext, spec_dbpath);
            try {
                Log.d("AutoLink", "modelcode : " + pref.getValue("MODELCODE", "") + ", year : " + pref.getValue("YEAR", "") + ", enginecode : " + pref.getValue("ENGINECODE", "") + ", country code : " + "IN" + ", type is " + "AT");
                co2 = db.getCO2Value(
                        pref.getValue("MODELCODE", ""),
                        pref.getValue("YEAR", ""),
                        pref.getValue("ENGINECODE", ""),
                        "IN",
                        "AT");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }

            if (co2 != null && !co2.isEmpty()) {
                float co2Value = Float.parseFloat(co2);
                float co2Total = 0.f;
                // With a real average and at least 0.3 of distance, the total is co2Value ×
                // fuelValue / fAvgFuel × distance. For example, 150 × 15 / 12 × 10 = 1875.
                if (fAvgFuel != 0 && fSumMile >= 0.3f) {
                    float fuelValue = GasUtil.getFuelValue(mContext);
                    co2Total = co2Value * (100.0f / fAvgFuel) / (100.0f / fuelValue) * fSumMile;
                } else {
                    // Otherwise the total is fuel used times a per-fuel factor. Gasoline is the
                    // default, also used for "G" and unknown types. For example, a total of 2 with
                    // gasoline gives 4.518, shown as 4.
                    float multifactor = 2.25918f; //gasoline
                    switch (GasUtil.getFuelType(mContext)) {
                        case "D":
                            multifactor = 2.79357f; //diesel
                            break;
                        case "L":
                            multifactor = 3.96268f; //lpg
                            break;
                        case "G":
                        default:
                            break;
                    }
                    co2Total = fTotFuel * multifactor;
                }
                // Totals above 1000 are shown divided by 1000 to one decimal with a kg unit, for
                // example 1875 becomes 1.9 kg. Smaller totals are truncated to whole grams.
                if (co2Total > 1000) {
                    driveLogEmissionTextView.setText(String.valueOf(setFirstDigitRound(co2Total / 1000)));
                    Drivelogview_KG.setText("kg");
                } else {
                    driveLogEmissionTextView.setText(String.valueOf((int) co2Total));
                    Drivelogview_KG.setText("g");
                }
            }

            // Values of 0.01 or more get a leading "+", and values of -0.01 or less get the second
            // color. Anything in between, for example -0.004, rounds to "0.00" and uses the
            // positive color without a sign. The visible and hidden benefit rows always receive
            // the same text and colors.
            float fSaving = Float.parseFloat(mdFuelSaving);

            if (fSaving >= 0.01f) {
                driveLogBenefitTextView.setText("+" + setThirdDigitRound(fSaving));
                driveLogBenefitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogBenefitUnitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogHiddenBenefitTextView.setText("+" + setThirdDigitRound(fSaving));
                driveLogHiddenBenefitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogHiddenBenefitUnitTextView.setTextColor(Color.parseColor("#21a775"));

            } else if (fSaving <= -0.01f) {
                driveLogBenefitTextView.setText(setThirdDigitRound(fSaving));
                driveLogBenefitTextView.setTextColor(Color.parseColor("#e63312"));
                driveLogBenefitUnitTextView.setTextColor(Color.parseColor("#e63312"));
                driveLogHiddenBenefitTextView.setText(setThirdDigitRound(fSaving));
                driveLogHiddenBenefitTextView.setTextColor(Color.parseColor("#e63312"));
                driveLogHiddenBenefitUnitTextView.setTextColor(Color.parseColor("#e63312"));
            } else {
                driveLogBenefitTextView.setText(setThirdDigitRound(fSaving));
                driveLogBenefitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogBenefitUnitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogHiddenBenefitTextView.setText(setThirdDigitRound(fSaving));
                driveLogHiddenBenefitTextView.setTextColor(Color.parseColor("#21a775"));
                driveLogHiddenBenefitUnitTextView.setTextColor(Color.parseColor("#21a775"));
            }
        }
    }

    /**
     * Formats to two decimals using the default locale. Exactly 0 returns "0.00" directly, and
     * 1.236 becomes round(123.6) = 124, which gives "1.24".
     */
    private String setThirdDigitRound(float fSaving) {
        String retStr = "0.00";
        if (fSaving != 0) {
            retStr = String.format("%.2f", (float) (Math.round((fSaving) * 100.0) / 100.0));
        }
        return retStr;
    }

    /**
     * Rounds to one decimal, for example 2.345 becomes round(23.45) = 23, which gives 2.3. Zero
     * and negative inputs return 0.
     */
    private float setFirstDigitRound(float value) {
        float result = 0.0f;
        if (value > 0) {
            result = (float) (Math
                    .round(value * 10.0) / 10.0);
        }
        return result;
    }

    /**
     * Scores the drive by comparing its average to the spec fuel value as a whole percentage. The
     * levels are: 100 or more gives 6; 90–99 gives 5; 80–89 gives 4; 70–79 gives 3; 60–69 gives 2;
     * 1–59 gives 1; 0 or less clears all bars. For example, 12 against 15 gives 80, which is level
     * 4.
     */
    private void setFuelScore(float actualFuel) {
        // The cast truncates toward zero, so a ratio of 0.899 gives 89 and falls into level 4, not
        // 5.
        int fuelEfficiency = (int) ((actualFuel / getFuelValue()) * 100);

        if (fuelEfficiency >= 100) {
            fuelLevelText.setText("6");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_on);
        } else if (fuelEfficiency > 89) {
            fuelLevelText.setText("5");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelEfficiency > 79) {
            fuelLevelText.setText("4");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelEfficiency > 69) {
            fuelLevelText.setText("3");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelEfficiency > 59) {
            fuelLevelText.setText("2");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else if (fuelEfficiency > 0) {
            fuelLevelText.setText("1");
            fuelLevel1.setBackgroundResource(R.drawable.fuel_level_on);
            fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
            fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
        } else {
            clearFuelScore();
        }
    }

    /**
     * Sets the label to "0" and every bar off. It is used for a zero average and for non-positive
     * percentages.
     */
    private void clearFuelScore() {
        fuelLevelText.setText("0");
        fuelLevel1.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel2.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel3.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel4.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel5.setBackgroundResource(R.drawable.fuel_level_off);
        fuelLevel6.setBackgroundResource(R.drawable.fuel_level_off);
    }

    /**
     * Opens the vehicle spec database on each call and looks up the fuel value for the stored
     * model, year and engine code. Any exception returns the fixed fallback instead. The finally
     * block closes the database in both cases.
     */
    private float getFuelValue() {
        HmDBHandler db = null;
        try {
            RbPreference pref = new RbPreference(this);
            db = HmDBHandler.open(this, DcsConst.getDcsRootPath(this) + "/dvci/DB/specdb/VehicleSpec.sqlite");
            return db.getFuelValue(pref.getValue("MODELCODE", ""), pref.getValue("YEAR", ""),
                    pref.getValue("ENGINECODE", ""));
        } catch (Exception e) {
            e.printStackTrace();
            // fallback when the vehicle spec cannot be read
            return 13.15f;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Sends the stored coordinate string, with every literal "-$" removed, to the server. A RESULT
     * of 0 with a DATA string is the success case. Other results and JSON errors are only logged,
     * and network failures go to onErrorResponse, so the label keeps showing "-".
     */
    private void changeAddress(final AddressType addressType, final String latLng) {
        serverRequest.getGPStoAddress(latLng.replace("-$", ""), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject rcvData) {
                if (rcvData != null) {
                    LogHelper.getInstance()
                            .logDebug("AutoLink",
                                    "driveLogView rev data json start : "
                                            + rcvData + ", gps : " + latLng);

                    try {
                        int result = rcvData.getInt("RESULT");

                        if (result == 0) {
                            String address = rcvData.getString("DATA");
                            // Only non-empty addresses are written back to the history row. Once
                            // cached, the next load reads a plain address and skips the lookup.
                            if (!address.isEmpty()) {
                                if (addressType == AddressType.START) {
                                    updateHistoryAddress(startAddr, address);
                                } else {
                                    updateHistoryAddress(endAddr, address);
                                }
                            }
                            // This runs even for an empty address, which getAddress turns into
                            // "-". A reply that still contains "$" would start another lookup.
                            updateAddress(addressType, address);
                        } else {
                            LogHelper.getInstance()
                                    .logDebug("AutoLink",
                                            "driveLogView get data from server else for "
                                                    + result + "_addr : " + rcvData.toString());
                        }
                    } catch (JSONException e) {
                        LogHelper.getInstance()
                                .logDebug("AutoLink",
                                        "driveLogView get address from gps Exception for s_addr : "
                                                + e.toString());
                    }
                }
            }
        }, this);
    }

    /**
     * Writes one resolved address into the history row of the first detail entry, using the column
     * name passed in. It can only be reached after initUiData found at least one detail row, so
     * the get(0) has a row to read.
     */
    private void updateHistoryAddress(String addressType, String address) {
        String key = mDetaileEntries.get(0).getKey();

        HmDBHandler dbHandler = null;

        try {
            String DB_NAME = DcsConst.getDcsRootPath(mContext)
                    + "/dvci/DB/localdb/dcs.sqlite";

            dbHandler = HmDBHandler.open(mContext, DB_NAME);
            dbHandler.updateHistoryAddress(key, addressType, address);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
            }
        }
    }

    /**
     * The text passes through getAddress again, so the same empty and "$" rules apply to server
     * replies.
     */
    private void updateAddress(AddressType addressType, String address) {
        if (AddressType.START == addressType) {
            Driveloglist_StartAdress.setText(getAddress(AddressType.START, address));
        } else {
            Driveloglist_EndAdress.setText(getAddress(AddressType.END, address));
        }
    }

    /**
     * Returns "-" for null, empty or "$"-marked values, and the address itself otherwise. Only
     * "$"-marked values start changeAddress, so the lookup result arrives later through
     * updateAddress.
     */
    private String getAddress(AddressType addressType, String address) {
        String rtAddr = "-";

        if (TextUtils.isEmpty(address) || address.contains("$")) {
            // a '$' marks GPS coordinates that still need to be resolved to an address
            if (address != null && address.contains("$")) {
                changeAddress(addressType, address);
            }
        } else {
            rtAddr = address;
        }

        return rtAddr;
    }

    /**
     * Runs on every return to the screen, refreshing the efficiency unit label and the whole
     * summary. The null check covers the early finish paths in onCreate, which return before this
     * view is found.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (DrivelogView_KML != null) {
            DrivelogView_KML.setText(UnitConvertUtil.getFuelEfficiencyUnit());
        }

        initUiData();
    }

    /**
     * Builds a yes/no dialog around the remove_dialog layout. Only the positive button acts.
     */
    public void deleteDialog() {
        dialogView = View.inflate(this, R.layout.remove_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        String strMsgYES = MultiLanguageUtil.getMultiLanguage(mContext,
                "autolink_r_vehicle_management/common_yes");

        String strMsgNO = MultiLanguageUtil.getMultiLanguage(mContext,
                "autolink_r_vehicle_management/common_no");

        builder.setPositiveButton(strMsgYES,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row is deleted synchronously before finish, so the screen never
                        // stays open showing a removed record.
                        driveLogDelete();
                        finish();
                    }
                });

        builder.setNegativeButton(strMsgNO, null);

        builder.show();
    }

    /**
     * Clears the map and places A and B markers at the stored start and end. If route rows exist,
     * it draws the route as two overlaid polylines plus red over-speed segments and adds event
     * markers. Otherwise it shows the no-location overlay. Finally it fits the camera to all
     * points once the map has loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        ArrayList<LatLng> latLngList = new ArrayList<LatLng>();

        // Missing coordinates stay at 0.0, so a record without a start or end still contributes a
        // point at 0,0 to the bounds.
        Double dStartSX = 0.0;
        Double dStartSY = 0.0;

        Double dEndSX = 0.0;
        Double dEndSY = 0.0;

        if (startlng != null && startlng.length() > 0) {
            if (endlng != null && endlng.length() > 0) {

            }
        }
        LatLng y_road;
        if (startlng != null && startlng.length() > 0) {
            dStartSX = Double.parseDouble(startlng);
        }

        if (startlat != null && startlat.length() > 0) {
            dStartSY = Double.parseDouble(startlat);
        }

        // Removes every marker and polyline already on the map, so repeated calls redraw from
        // scratch instead of stacking.
        mMap.clear();

        y_road = new LatLng(dStartSY, dStartSX); // 시작 위도 정보
        latLngList.add(y_road);

        LatLng q_road;

        if (endlng != null && endlng.length() > 0) {
            dEndSX = Double.parseDouble(endlng);
        }

        if (endlat != null && endlat.length() > 0) {
            dEndSY = Double.parseDouble(endlat);
        }

        q_road = new LatLng(dEndSY, dEndSX); // 종료 위도 정보
        latLngList.add(q_road);

        if (mDriveWayEntries != null && mDriveWayEntries.size() > 0) {
            noLocationDataLayout.setVisibility(View.GONE);

            mMap.addMarker(new MarkerOptions().position(y_road)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_a)));
            mMap.addMarker(new MarkerOptions().position(q_road)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map_b)));
            // Gives an immediate view centered on the start at zoom 15. The bounds fit in
            // onMapLoaded replaces it once the map has loaded.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(y_road, 15));

            List<PolylineOptions> overSpeedPathList = new ArrayList<>();
            PolylineOptions outsitePolyline = new PolylineOptions();
            outsitePolyline.color(ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.drive_log_map_color));
            outsitePolyline.color(ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.drive_log_map_outside_color));
            // The outside and inside lines receive the same points and differ only in color and in
            // width, 23 versus 17. The second color call on the outside line replaces the first.
            outsitePolyline.width(23);

            PolylineOptions insidePolyline = new PolylineOptions();
            insidePolyline.color(ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.drive_log_map_inside_color));
            insidePolyline.width(17);

            for (int i = 0; i < mDriveWayEntries.size(); i++) {

                mDriveWayEntry = mDriveWayEntries.get(i);

                Log.e("DriveLogView", "trace" + " lat : "
                        + mDriveWayEntries.get(i).getsPosy() + ", lng : "
                        + mDriveWayEntries.get(i).getsPosx() + ", "
                        + " accel : " + mDriveWayEntries.get(i).getRapidAcc()
                        + ", brake : " + mDriveWayEntries.get(i).getHardBrak()
                        + ", corner : " + mDriveWayEntries.get(i).getRapidCorn()
                        + ", regDate : " + mDriveWayEntries.get(i).getRegDate());


                // The first row has no predecessor, so it only adds a route point. Each later row
                // is compared with the row before it.
                if (i > 0) {
                    int iAverageSpeed = getAverageSpeed(
                            mDriveWayEntries.get(i - 1),
                            mDriveWayEntries.get(i));
                    //break line, average speed > 110Km/h
                    if (iAverageSpeed > OVER_SPEED) {
                        // Over-speed is judged on the integer mean of the two rows' speeds. For
                        // example, 100 and 125 give 225 / 2 = 112, which exceeds 110, so that
                        // segment gets its own line.
                        PolylineOptions overSpeedPathofPolyline = new PolylineOptions();

                        overSpeedPathofPolyline.add(new LatLng(
                                Double.parseDouble(mDriveWayEntries.get(i - 1).getsPosy()),
                                Double.parseDouble(mDriveWayEntries.get(i - 1).getsPosx())));
                        overSpeedPathofPolyline.add(new LatLng(
                                Double.parseDouble(mDriveWayEntries.get(i).getsPosy()),
                                Double.parseDouble(mDriveWayEntries.get(i).getsPosx())));
                        overSpeedPathofPolyline.color(ContextCompat.getColor(
                                getApplicationContext(),
                                R.color.drive_log_map_over_speed_color));
                        overSpeedPathofPolyline.width(17);

                        overSpeedPathList.add(overSpeedPathofPolyline);
                    }

                    // Event counts are compared row to row. A positive difference, for example 2
                    // then 4 accelerations giving 2, places a marker at the current row with that
                    // count.
                    int nRapAcc = mDriveWayEntries.get(i).getRapidAcc()
                            - mDriveWayEntries.get(i - 1).getRapidAcc();
                    int nHardBrak = mDriveWayEntries.get(i).getHardBrak()
                            - mDriveWayEntries.get(i - 1).getHardBrak();
                    int nRapConer = mDriveWayEntries.get(i).getRapidCorn()
                            - mDriveWayEntries.get(i - 1).getRapidCorn();
                    if (nRapAcc > 0 || nHardBrak > 0
                            || nRapConer > 0) {
                        String sPOSY = mDriveWayEntries.get(i).getsPosy();
                        String sPOSX = mDriveWayEntries.get(i).getsPosx();

                        // A missing coordinate skips the rest of this iteration, including adding
                        // this row to the route lines and the bounds.
                        if (sPOSY == null || sPOSX == null) {
                            continue;
                        }
                        LatLng location = new LatLng(
                                Double.parseDouble(sPOSY),
                                Double.parseDouble(sPOSX));

                        Log.e("DriveLogView", "trace" + " lat : " + sPOSY
                                + ", lng : " + sPOSX + ", nRapAcc : "
                                + nRapAcc + ", nHardBrak : " + nHardBrak
                                + ", nRapConer : " + nRapConer);
                        setCustomMarkers(location, nRapAcc, nHardBrak, nRapConer);
                    }
                }
                // Every row, not only rows with events, adds a point to both lines and to the
                // bounds list.
                outsitePolyline.add(new LatLng(Double.parseDouble(mDriveWayEntry.getsPosy()),
                        Double.parseDouble(mDriveWayEntry.getsPosx())));
                insidePolyline.add(new LatLng(Double.parseDouble(mDriveWayEntry.getsPosy()),
                        Double.parseDouble(mDriveWayEntry.getsPosx())));
                latLngList.add(new LatLng(
                        Double.parseDouble(mDriveWayEntry.getsPosy()),
                        Double.parseDouble(mDriveWayEntry.getsPosx())));
            }
            mMap.addPolyline(outsitePolyline);
            mMap.addPolyline(insidePolyline);
            // Over-speed segments are added to the map after the main route lines.
            for (PolylineOptions path : overSpeedPathList){
                mMap.addPolyline(path);
            }
        } else {
            noLocationDataLayout.setVisibility(View.VISIBLE);
        }

        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }

        // build needs at least one point. The list always holds the start and end points, so it is
        // never empty here.
        final LatLngBounds bounds = builder.build();

        // The bounds-based camera move waits until the map has loaded, because a bounds update
        // with padding needs the map view to have a size. The padding is 60 dp converted to
        // pixels.
        mMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                int padding = (int) DisplayUtil.pxFromDp(getApplicationContext(), 60); // offset from edges of the map in pixels

                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                mMap.moveCamera(cu);
            }
        });
    }

    /**
     * Picks one marker per location from which of the three counts are positive. All three
     * positive uses the combined icon. Two positive uses a pair icon, and if the larger count
     * exceeds 1, a rendered bitmap shows that number with the leading event's background. For
     * example, 3 accelerations and 2 brakes show "3" on the acceleration-led pair. With 1 and 1,
     * the static pair icon stays. A single event type shows a count only for accelerations or
     * brakes; cornering always uses its static icon.
     */
    private void setCustomMarkers(LatLng location, int nRapAcc,
                                  int nHardBrak, int nRapConer) {

        if (nRapAcc > 0 && nHardBrak > 0 && nRapConer > 0) {
            // 급가속+급감속+급회전
            MarkerOptions mo = new MarkerOptions();
            mo.position(location);
            mo.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.marker_accel_braking_coner));
            mMap.addMarker(mo);

        } else {
            // 가속+감속 또는 가속+급회전
            if (nRapAcc > 0 && (nHardBrak > 0)) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_accel_braking));
                // Ties go to acceleration: with 2 and 2, acceleration leads and "2" is shown. The
                // brake-led branch needs strictly more brakes.
                if (nRapAcc > 1 && (nRapAcc >= nHardBrak)) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);

                    // 급가속 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_accel_braking);
                    txtMarker.setText(String.valueOf(nRapAcc));
                    // Rendering happens right after setting the image and text, because the shared
                    // view is changed again for the next marker.
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                } else if (nHardBrak > 1 && nRapAcc < nHardBrak) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);

                    // 급감속 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_braking_accel);
                    txtMarker.setText(String.valueOf(nHardBrak));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                }


                mMap.addMarker(mo);

            } else if (nRapAcc > 0 && (nRapConer > 0)) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_accel_coner));
                // The same rule as the brake pair applies: acceleration wins ties, and cornering
                // must be strictly larger to lead.
                if (nRapAcc > 1 && (nRapAcc >= nRapConer)) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);

                    // 급가속 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_accel_coner);
                    txtMarker.setText(String.valueOf(nRapAcc));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                } else if (nRapConer > 1 && nRapAcc < nRapConer) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);

                    // 급회전 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_coner_accel);
                    txtMarker.setText(String.valueOf(nRapConer));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                }
                mMap.addMarker(mo);

            } else if (nHardBrak > 0 && (nRapConer > 0)) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_braking_coner));
                // Brakes win ties against cornering. The static pair icon stays when neither count
                // exceeds 1 or the counts do not lead as required.
                if (nHardBrak > 1 && (nHardBrak >= nRapConer)) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);

                    // 급감속 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_braking_coner);
                    txtMarker.setText(String.valueOf(nHardBrak));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                } else if (nRapConer > 1 && nHardBrak < nRapConer) {
                    imgMarker.setVisibility(View.GONE);
                    imgMarkerMulti.setVisibility(View.VISIBLE);
                    // 급회전 bg
                    imgMarkerMulti
                            .setImageResource(R.drawable.marker_coner_braking);
                    txtMarker.setText(String.valueOf(nRapConer));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                }


                mMap.addMarker(mo);
            } else if (nRapAcc > 0) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_accel));
                // A single acceleration keeps the static icon. Two or more show the plain
                // background with the count, and the pair background is hidden.
                if (nRapAcc > 1) {
                    imgMarker.setVisibility(View.VISIBLE);

                    // 급가속
                    imgMarker.setImageResource(R.drawable.marker_accel);
                    imgMarkerMulti.setVisibility(View.GONE);
                    txtMarker.setText(String.valueOf(nRapAcc));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                }
                mMap.addMarker(mo);
            } else if (nHardBrak > 0) {
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_braking));
                if (nHardBrak > 1) {
                    imgMarker.setVisibility(View.VISIBLE);

                    // 급감속
                    imgMarker.setImageResource(R.drawable.marker_braking);
                    imgMarkerMulti.setVisibility(View.GONE);
                    txtMarker.setText(String.valueOf(nHardBrak));
                    Bitmap b = createDrawableFromView(customMarkerView);
                    mo.icon(BitmapDescriptorFactory.fromBitmap(b));
                }
                mMap.addMarker(mo);
            } else if (nRapConer > 0) {
                // Cornering alone never shows a count, whatever nRapConer is.
                MarkerOptions mo = new MarkerOptions();
                mo.position(location);
                mo.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.marker_coner));

                mMap.addMarker(mo);
            }
        }
    }

    /**
     * 뷰를 Bitmap으로 변환
     *
     * @return Bitmap
     */
    private Bitmap createDrawableFromView(View view) {
        // Renders a detached view: it sets wrap-content params, measures and lays it out against
        // the display size, then draws it into an ARGB_8888 bitmap sized to the measured width and
        // height.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels,
                displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the integer mean of the two records' speeds, truncated, for example 111 and 112 give
     * 111. A sum of 0 returns 0.
     */
    private int getAverageSpeed(DataRecord dataRecordA, DataRecord dataRecordB) {

        int sum = dataRecordA.get_iSpeed() + dataRecordB.get_iSpeed();

        return sum != 0 ? (sum / 2) : 0;

    }

    public void setUpMap() {
        // ---- Map Type ----//
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
//		MAP_TYPE_NONE        : No base map tiles.
//		MAP_TYPE_NORMAL      : Basic maps.
//		MAP_TYPE_SATELLITE   : Satellite maps with no labels.
//		MAP_TYPE_TERRAIN     : Terrain maps.
//		MAP_TYPE_HYBRID      : Satellite maps with a transparent layer of major streets.

        // 실시간 교통 정보 표시 ( default : off )
        mMap.setTrafficEnabled(true);
        // 실내 지도 활성화 ( default : on )
        mMap.setIndoorEnabled(true);
        // 3D(건물표시)) 지도 활성화 ( default : on )
        mMap.setBuildingsEnabled(false);

        mMap.getUiSettings().setZoomControlsEnabled(true);
    }

    /**
     * Deletes the history rows for mdKey. Exceptions are not caught here, but the finally block
     * still closes the handle and sets it to null.
     */
    public void driveLogDelete() {
        if (dbHandler == null) {
            dbHandler = HmDBHandler.open(mContext, DB_NAME);
        }

        try {
            dbHandler.getDriveHistDelete(mdKey);
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
    }

    /**
     * Returns the detail rows for the given key, or null when the query throws. The handle is
     * always closed and cleared afterwards.
     */
    public ArrayList<DataRecord> DriveLogDetail(String _dKey) {
        if (dbHandler == null) {
            dbHandler = HmDBHandler.open(mContext, DB_NAME);
        }

        ArrayList<DataRecord> mEntries = null;

        try {
            mEntries = dbHandler.getDriveHistDetail(_dKey);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        return mEntries;
    }

    /**
     * Returns the route rows for the given key, or null when the query throws. The exception is
     * logged through LogHelper instead of a stack trace.
     */
    public ArrayList<DataRecord> DriveLogWay(String _dKey) {
        if (dbHandler == null) {
            dbHandler = HmDBHandler.open(mContext, DB_NAME);
        }

        ArrayList<DataRecord> mEntries = null;

        try {
            mEntries = dbHandler.getDriveHistMap(_dKey);

            LogHelper.getInstance().logDebug("AutoLink",
                    "drive list : " + mEntries);
        } catch (Exception e) {
            LogHelper.getInstance().logDebug("AutoLink",
                    "get drive list way Exception: " + e);
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return mEntries;
    }

    private String changeStringFormat(String preDate) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        try {
            if (preDate != null && preDate.length() > 0)
                return format2.format(format1.parse(preDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return preDate;
    }

    /**
     * Loads eco statistics in the background and writes them into the summary on the main thread.
     * onPostExecute expects a non-null list and, when it is non-empty, at least eight entries.
     */
    class DrivieLogAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ecoDriveLogData = DriveLogManager.getEcoDriveLogData(getApplicationContext(), mdKey);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (ecoDriveLogData.size() > 0) {
                maxSpeedTextView.setText(ecoDriveLogData.get(0));
                averageSpeedTextView.setText(ecoDriveLogData.get(1));
                rapidAccelerationTextView.setText(ecoDriveLogData.get(2));
                hardBrakeTextView.setText(ecoDriveLogData.get(3));
                rapidCorneringTextView.setText(ecoDriveLogData.get(6));
                inertialDrivingTextView.setText(ecoDriveLogData.get(7)); //(s)

                // Total fuel is rounded to two decimals the same way as in initUiData, for example
                // 1.005 becomes round(100.5) = 101, which gives 1.01.
                float fTotFuel = Float.parseFloat(ecoDriveLogData.get(4));
                fTotFuel = (float) (Math.round(fTotFuel * 100.0) / 100.0);
                String totFuel = String.valueOf(fTotFuel);
                Drivelogview_LITER.setText(totFuel);

                // A count above 1 picks the plural unit key; 0 and 1 pick the singular one. A
                // non-numeric count throws, which skips the remaining unit labels in this block.
                try {
                    //급감속 단위
                    hardBrakesUnitTextView.setText(Integer.parseInt(ecoDriveLogData.get(3)) > 1 ?
                            MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_times") : MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_time"));
                    //급가속 단위
                    rapidAccelsUnitTextView.setText(Integer.parseInt(ecoDriveLogData.get(2)) > 1 ?
                            MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_times") : MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_time"));

                    //급회전 단위
                    rapidCorneringUnitTextView.setText(Integer.parseInt(ecoDriveLogData.get(6)) > 1 ?
                            MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_times") : MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                                    "autolink_r_driving_info/units_time"));

                    // The inertial driving time is shown in seconds.
                    inertialDrivingUnitTextView.setText("s");


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The parent handler runs first for every click. Only the delete and share ids are handled
     * here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.delete_btn) {
            deleteDialog();
        } else if (v.getId() == R.id.share_btb || v.getId() == R.id.share2) {
            saveDriveLogImage();
        }
    }

    /**
     * Does nothing until onMapReady has stored the map. Otherwise it asks the map for a bitmap
     * snapshot and continues in the callback.
     */
    private void saveDriveLogImage() {
        if (mMap == null) {
            return;
        }
        mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bmp) {

                // The map snapshot is shown in an ordinary ImageView so that the view screenshot
                // taken below contains the map image.
                mapSnapShotImageView.setVisibility(View.VISIBLE);

                String fName = "EcoShot_" + HmDateUtil.getCurrentDateTime() + ".png";

                // The screenshot folder is created on each share, and the file name includes the
                // current date and time.
                new File(DcsConst.getDcsRootPath(mContext) + "/AutoLinkScreenshots/").mkdirs();

                // A result of 0 means writing the snapshot failed. The overlay is hidden again and
                // a toast reports the failure, and no share happens.
                if (SaveBitmapToFileCache(bmp, DcsConst.getDcsRootPath(mContext)
                        + "/AutoLinkScreenshots/", fName) == 0) {
                    mapSnapShotImageView.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Failed to save the image.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The saved file is loaded with the disk cache disabled, so each share reads the
                // newly written file. The rest of the share waits until Glide delivers the
                // drawable.
                Glide.with(DriveLogViewActivity.this)
                        .load(DcsConst.getDcsRootPath(mContext) + "/AutoLinkScreenshots/" + fName)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(final Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                mapSnapShotImageView.setImageDrawable(resource);
                                mapSnapShotImageView.invalidate();

                                // The screenshot of the whole root layout is taken while the
                                // snapshot is on screen. The overlay is hidden right afterwards.
                                DisplayUtil.store(mContext, DisplayUtil.getScreenShot(rootLog), fName);
                                mapSnapShotImageView.setVisibility(View.GONE);
                                // The file at the snapshot path is shared through the activity
                                // reference, because this code runs inside an anonymous Glide
                                // target.
                                DisplayUtil.shareImage(driveLogViewActivity,
                                        new File(DcsConst.getDcsRootPath(mContext) + "/AutoLinkScreenshots/" + fName));

                            }
                        });

            }
        });
    }

    /**
     * Writes the bitmap at full quality into strFilePath + filename, creating the file first when
     * it does not exist. It returns 1 on success and 0 when any exception occurs. The stream is
     * closed in every case.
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

            return 1;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;

    }

    /**
     * Handles failed address lookups from changeAddress by logging the message, localized message
     * and cause. No view changes, so the affected address label keeps "-".
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogHelper.getInstance().logDebug("AutoLink",
                "addException, volley error : " + volleyError.getMessage());
        LogHelper.getInstance().logDebug("AutoLink",
                "addException, volley error : " + volleyError.getLocalizedMessage());
        LogHelper.getInstance().logDebug("AutoLink",
                "addException, volley error : " + volleyError.getCause());

    }
}
