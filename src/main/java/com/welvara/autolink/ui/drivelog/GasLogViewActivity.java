/*
 * Shows one fuel-log entry on a map with its details beneath. onCreate takes a key from the
 * launching intent and loads the matching record from the local SQLite database for the VIN kept
 * in preferences. If no record comes back, the screen closes. Otherwise the record in mDataRecord
 * is shared by two steps: initUiData fills the text views from it, and onMapReady, called later by
 * the map fragment, places a marker at its coordinates. The record must be loaded before
 * getMapAsync is called, because onMapReady reads it without a null check.
 */
package com.welvara.autolink.ui.drivelog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UtilNetwork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GasLogViewActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {

    private Context mContext;

    private GoogleMap mMap;

    private RelativeLayout rootLog;


    private String mdKey = "";
    /**
     * Holds the record for the whole screen. It is set once in onCreate and read by both
     * initUiData and onMapReady.
     */
    private DataRecord mDataRecord;

    // UI 요소
    private TextView mAddressTextView;
    private TextView mTimeTextView;
    private TextView mOdoTextView;
    private TextView mPriceLiterTextView;
    private TextView mAmountTextView;
    private TextView mCostTextView;

    String DB_NAME = null;
    HmDBHandler dbHandler;
    RbPreference pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaslogview);

        // The application context is used for preferences, the database path, the database handle
        // and toasts, so none of these holds on to the activity.
        mContext = getApplicationContext();
        String strTitle = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/drive_history");
        setNaviTitle(strTitle);

        pref = new RbPreference(mContext);

        int netType = UtilNetwork.networkCheck(mContext);
        if( netType == 0 ){
            String netString = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/network_msg_err");
            Toast.makeText(mContext, netString, Toast.LENGTH_SHORT).show();
            finish();
        }

        Intent i = getIntent();
        if( i != null){
            // If the extra is absent, getStringExtra yields null, and that null is passed on as
            // the lookup key.
            mdKey = i.getStringExtra("dKey");
        }

        rootLog = findViewById(R.id.root_log);

        DB_NAME = DcsConst.getDcsRootPath(mContext)+"/dvci/DB/localdb/dcs.sqlite";

        // Toggles the bottom info panel between expanded and collapsed height
        findViewById(R.id.iv_icon_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout layout = findViewById(R.id.rl_bottom_layout);

                // The 41 dp threshold is one above the 40 dp collapsed height, so a collapsed
                // panel always counts as collapsed and expands on the next tap. A wrap-content
                // panel taller than that collapses back to 40 dp.
                if (layout.getHeight() < DisplayUtil.pxFromDp(getApplicationContext(), 41)) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    layout.setLayoutParams(param);
                }else{
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            (int) (DisplayUtil.pxFromDp(getApplicationContext(), 40)));

                    param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    layout.setLayoutParams(param);
                }
            }
        });

        // getHistory returns null both when no row matches and when the query throws, and in
        // either case the activity closes before the map or the views are touched.
        mDataRecord = getGasHist(mdKey);
        if (mDataRecord == null) {
            finish();
            return;
        }
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.maps);

        mapFragment.getMapAsync(this);

        initUiData();

        GasHistAsyncTask task = new GasHistAsyncTask();
        task.execute();

    }

    private String getAddress(String address) {
        if(TextUtils.isEmpty(address) || address.contains("$")) {
            return "-";
        } else {
            return address; // 동적 데이타 표시
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLngBounds.Builder builder = LatLngBounds.builder();
        List<LatLng> points = new ArrayList<>();
        Double posX = 0.0;
        Double posY = 0.0;
        try {
            // X is treated as longitude and Y as latitude, matching LatLng(latitude, longitude)
            // below. If either string fails to parse, the values already parsed are kept and the
            // rest stay 0.0, so the marker may sit at 0 on one axis or both.
            posX  = Double.parseDouble(mDataRecord.getGasHistPosX());
            posY = Double.parseDouble(mDataRecord.getGasHistPosY());
        }catch (Exception e){
            LogHelper.getInstance().logError("risingpark",e.getMessage());
        }
        mMap.clear();
        LatLng latLng = new LatLng(posY, posX);
        mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.fuel_location)));
        // Zoom level 16 centres the camera closely on the single fuel marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }


    /**
     * 모든 요소를 설정한다 .
     */
    private void initUiData(){
        mAddressTextView = findViewById(R.id.tv_address);
        mTimeTextView = findViewById(R.id.tv_time);
        mOdoTextView = findViewById(R.id.tv_odo);
        mPriceLiterTextView = findViewById(R.id.tv_price_liter);
        mAmountTextView = findViewById(R.id.tv_amount);
        mCostTextView = findViewById(R.id.tv_cost);

        mAddressTextView.setText(mDataRecord.getGasHistLocation());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
        // The record key doubles as a timestamp in the 14-digit yyyyMMddHHmmss form. It is
        // reformatted as an English month abbreviation, day, year and 12-hour time with AM/PM. Any
        // dots are then stripped, and a key that fails to parse leaves the time blank.
        String getKeyStr = mDataRecord.getKey();
        String timeText = "";
        try {
            Date d = simpleDateFormat.parse(getKeyStr);
            timeText = timeFormat.format(d);
            timeText = timeText.replace(".", "");
        }catch (Exception e){
            e.printStackTrace();
        }

        mTimeTextView.setText(timeText);


        try {
            // The price is parsed first, so a bad price or odometer string throws before any of
            // the four views below is set. Each view after the failing parse keeps its layout
            // default.
            Float mPriceLiterFloat = Float.parseFloat(mDataRecord.getGasHistPriceLiter());
            mOdoTextView.setText(getOdoFromat( Float.parseFloat(mDataRecord.getGasHistOdo()) ));
            mPriceLiterTextView.setText(mPriceLiterFloat.toString());
            mAmountTextView.setText(mDataRecord.getGasHistAmount());
            mCostTextView.setText( mDataRecord.getGasHistCost() );

        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1",e.getMessage());
        }


    }

    /**
     * odo format
     * @param value v
     * @return String
     */
    private String getOdoFromat(float value) {
        try {
            // The cast truncates toward zero before grouping, so 12345.9 becomes "12,345". The
            // separator follows the default locale.
            return "" + String.format("%,d", (int)(value));
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }



    class GasHistAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

    private DataRecord getGasHist(String key){


        DataRecord dataRecord = null;
        // The handler is opened here only when absent. The finally block always closes it and sets
        // it back to null, so each lookup opens a fresh connection.
        if (dbHandler == null) {
            String dbpath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";

            dbHandler = HmDBHandler.open(mContext, dbpath);
        }

        RbPreference pref = new RbPreference(mContext);
        String vin = pref.getVinNumber();

        try {
            // The lookup is scoped by both the stored VIN and the key, so an entry saved under
            // another vehicle is not found.
            dataRecord = dbHandler.getGasHist(vin, key);
        } catch (Exception e) {
            LogHelper.getInstance().logError("risingpark", e.getMessage());
        } finally {
            if(dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return dataRecord;
    }

}
