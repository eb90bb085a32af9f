/*
 * Shows one stored safety-alert push message on a text panel and a map. The message number arrives
 * as the "idx" intent extra. pushMsgView marks that record read and loads it from the local SQLite
 * store, and onCreate splits its pipe-separated body into the alert latitude, longitude and
 * timestamp. Those coordinates are kept in fields that two later callbacks share. A delayed
 * runnable fills in the distance from the device's GPS fix and the geocoded address, while
 * onMapReady places an alert marker and, once the fused location arrives, a device marker, then
 * fits the camera to both.
 */
package com.welvara.autolink.ui.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PushMsgSafetyAlertViewActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Message number from the "idx" extra; it is the key for both the read mark and the detail
     * query, and onResume reads it again from the intent.
     */
    private String pushNo;
    /**
     * Rows returned for pushNo; only the first one is displayed.
     */
    private ArrayList<DataRecord> mMsgEntries;
    private Context mContext;
    /**
     * Opened lazily in pushMsgView and closed and nulled in its finally block, so it is null
     * between calls.
     */
    HmDBHandler dbHandler;
    /**
     * Raw alert coordinates taken from the message body; they stay null until onCreate parses a
     * record, and onMapReady checks them before placing any marker.
     */
    private String latitudeStr;
    private String longitudeStr;
    private String url;

    private TextView pushTitle;
    private TextView pushDate;
    private TextView pushMsg;
    private TextView pushTime;
    private TextView pushTimeDesc;
    private TextView pushLocation;
    private TextView pushLocationDesc;
    private TextView pushDistance;
    private TextView pushDistanceDesc1;
    private TextView pushDistanceDesc2;

    /**
     * Set in onMapReady and used afterwards by the location and map-loaded callbacks.
     */
    private GoogleMap mMap;

    /**
     * Nothing is filled in and no map is requested unless the intent carries a non-empty "idx".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushmsg_safety_alert_view);

        mContext = getApplicationContext();

        Intent intent = getIntent();
        if (intent != null) {
            pushNo = intent.getStringExtra("idx");
        }

        if (pushNo != null && pushNo.length() > 0) {
            /** Linked View load start **/
            pushTitle = (TextView)findViewById(R.id.push_title);
            pushDate = (TextView)findViewById(R.id.push_date);
            pushMsg = (TextView)findViewById(R.id.push_msg);
            pushTime = (TextView)findViewById(R.id.push_time);
            pushTimeDesc = (TextView)findViewById(R.id.push_time_desc);
            pushLocation = (TextView)findViewById(R.id.push_location);
            pushLocationDesc = (TextView)findViewById(R.id.push_location_desc);
            pushDistance = (TextView)findViewById(R.id.push_distance);
            pushDistanceDesc1 = (TextView)findViewById(R.id.push_distance_desc_1);
            pushDistanceDesc2 = (TextView)findViewById(R.id.push_distance_desc_2);
            /** Linked View load end **/
            mMsgEntries = pushMsgView();
            setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_menu/message_box"));
            // With no stored row the text views keep their layout defaults, but the map is still
            // requested below; onMapReady then finds null coordinates and adds nothing.
            if (mMsgEntries != null && mMsgEntries.size() > 0) {
                DataRecord data = mMsgEntries.get(0);
                String msgNo = String.valueOf(data.getMsgNo());                             /* 메시지 코드 */
                String msgType = data.getMsgType();                         /* 메시지 타입 */
                String title = data.getTitle();                             /* 메시지 제목 */
                String message = data.getMsg();                             /* 메시지 내용 */
                String popupImg = data.getImg();                            /* 메시지 팝업 이미지 */
                String sendDate = data.getRegDate();                        /* 메시지 발송일자 */
                String report = data.getReport();
                url = data.getUrl();
                Log.e("PushMsgSafetyAlertView", "pushNo : " + pushNo + ", msgType : " + msgType + ", title : " + title + ", message : " + message + ", popupImg : " + popupImg
                + ", url : " + url + ", report : " + report);

                // The message body is pipe-separated and must have at least four fields: field 1
                // is latitude, field 2 is longitude and field 3 is a yyyyMMddHHmmss timestamp.
                // Field 0 is not read here.
                String[] token = message.trim().split("\\|");

                latitudeStr = token[1];
                longitudeStr = token[2];
                String timestamp = token[3];

                // The display format is fixed to English, so month names and the AM/PM marker
                // don't follow the device language; an hour field of 14 in the source prints as
                // "PM 02".
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy a hh:mm", Locale.ENGLISH);
                // Starts as the raw string, so a failed parse leaves the unformatted send date on
                // screen; because the send date is parsed first, its failure also leaves alertTime
                // empty.
                String alertDate = sendDate;
                String alertTime = "";
                try {
                    alertDate = dateFormat.format(format.parse(sendDate));
                    // Only the send date has its dots removed; the alert time is shown as
                    // formatted.
                    alertDate = alertDate.replace(".", "");
                    alertTime = dateFormat.format(format.parse(timestamp));    // yyyyMMddHHmmss
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                pushTitle.setText(getString(R.string.safety_alert_title));
                pushDate.setText(alertDate);
                pushMsg.setText(getString(R.string.safety_alert_msg));
                pushTime.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/units_time"));
                pushTimeDesc.setText(alertTime);
                pushDistance.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/dist_dealer"));
                // Placeholder distance, shown until the delayed runnable has a location; it stays
                // if GPSUtils returns none.
                pushDistanceDesc1.setText(String.format("-.- " + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/units_km") + " "));
                pushDistanceDesc2.setText("from your vehicle. ");

                // Runs 300 ms later on the looper of the thread running onCreate. When no location
                // is available, the distance and address keep their placeholders.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Location location = GPSUtils.getInstance(PushMsgSafetyAlertViewActivity.this).getLocation();
                        if(location == null) {
                            return;
                        }

                        // The device position is passed first and the alert position second; the
                        // "kilometer" unit makes the result kilometres.
                        double distance = distance(location.getLatitude(), location.getLongitude(), Double.valueOf(latitudeStr), Double.valueOf(longitudeStr), "kilometer");
                        // %.1f rounds to one decimal, so 12.345 shows as 12.3; String.format
                        // without a locale uses the device's default decimal separator.
                        pushDistanceDesc1.setText(String.format("%.1f "+ MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_driving_info/units_km")+" ", distance));

                        // Reverse geocoding runs synchronously inside this runnable and asks for
                        // at most one result, whose first address line is shown. With no result
                        // the location labels keep their layout text; an IOException shows the
                        // no-address toast instead.
                        Geocoder geoCoder = new Geocoder(PushMsgSafetyAlertViewActivity.this, Locale.ENGLISH);
                        List<Address> addr = null;
                        try {
                            addr = geoCoder.getFromLocation(Double.valueOf(latitudeStr), Double.valueOf(longitudeStr), 1);
                            if (addr != null && addr.size() > 0) {
                                String address = addr.get(0).getAddressLine(0).toString();
                                pushLocation.setText(getString(R.string.address_str));
                                pushLocationDesc.setText(address);
                            }
                        } catch (IOException e) {
                            Toast.makeText(PushMsgSafetyAlertViewActivity.this, MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/no_address"), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }

                    }
                }, 300);

            }

            // Requested after the body has been parsed, because onMapReady reads latitudeStr and
            // longitudeStr.
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.safety_alert_map);
            mapFragment.getMapAsync(this);
            // isCalled chooses between setColorFilter and setDefaultColorFilter, and the
            // target-country check picks tool04 over tool03 for either one.
            boolean isCalled = intent.getBooleanExtra("isCalled", false);
            if(isCalled) {
                setColorFilter( AppLocationManager.getInstance().isTargetCountry() ?  tool04 : tool03 );
            } else {
                setDefaultColorFilter( AppLocationManager.getInstance().isTargetCountry() ?  tool04 : tool03 );
            }
        }

    }

    /**
     * Uses the spherical law of cosines: the central angle in degrees, times 60, gives nautical
     * miles, and 1.1515 turns those into statute miles. The unit then scales miles to km or m, and
     * any other unit returns miles. Two points on one meridian, one degree apart, give 60 × 1.1515
     * = 69.09 miles, or about 111.19 km.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        if (unit == "kilometer") {
            dist = dist * 1.609344;    // 단위 mile 에서 km 변환.
        } else if (unit == "meter") {
            dist = dist * 1609.344;    // 단위  mile 에서 m 변환.
        }

        return (dist);
    }

    private static double deg2rad(double deg) {
        return deg * Math.PI / 180d;
    }

    private static double rad2deg(double rad) {
        return rad * 180d / Math.PI;
    }

    /**
     * Opens the database under the DCS root path, marks pushNo read, fetches its detail rows and
     * closes the handler in finally, so each call uses a fresh connection. An exception is logged
     * and the method returns null, which onCreate treats like an empty result.
     */
    public ArrayList<DataRecord> pushMsgView() {
        if (dbHandler == null) {
            String targetPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, targetPath);
        }
        ArrayList<DataRecord> pushEntries = null;
        try {
            dbHandler.pushMsgRead(pushNo);
            pushEntries = dbHandler.getPushMsgDetail(pushNo);
        } catch (Exception e) {
            Log.e("PushMsgSafetyAlertView", "exception : " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }
        return pushEntries;
    }

    /**
     * Only refreshes pushNo from the current intent and logs it; the screen is not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("Test", "onResult");
        Intent intent = getIntent();
        if (intent != null) {
            pushNo = intent.getStringExtra("idx");
        }
        Log.d("Test", "onResult::" + pushNo);
    }

    /**
     * At once, adds the alert marker and centres the camera on it at zoom 12. When the fused
     * location succeeds, a device marker is added, and after the map has loaded the camera is
     * moved to bounds covering both points with 60 dp padding. A failed or null location shows the
     * GPS settings alert, leaving the alert-centred view.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        final LatLngBounds.Builder builder = LatLngBounds.builder();
        final ArrayList<LatLng> points = new ArrayList<>();

        if (latitudeStr != null && latitudeStr.length() > 0 && longitudeStr != null && longitudeStr.length() > 0) {
            // The inner checks repeat the outer one, so both strings are always parsed here.
            Double longitude = 0.0;
            Double latitude = 0.0;
            if (longitudeStr != null && longitudeStr.length() > 0) {
                longitude = Double.parseDouble(longitudeStr);
            }
            if (latitudeStr != null && latitudeStr.length() > 0) {
                latitude = Double.parseDouble(latitudeStr);
            }
            // Removes markers from any earlier call before new ones are added.
            mMap.clear();

            LatLng currentPosition = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions().position(currentPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.alert_icon)));
            points.add(currentPosition);

            // builder and points are final locals captured by this listener; points holds the
            // alert position first and gets the device position only on success.
            GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if(task.isSuccessful() && task.getResult() != null) {
                        try {
                            LatLng mLatLng = new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude());
                            mMap.addMarker(new MarkerOptions().position(mLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_mine)));
                            points.add(mLatLng);

                            for(LatLng point : points) {
                                builder.include(point);
                            }

                            final LatLngBounds bounds = builder.build();

                            // newLatLngBounds with padding needs the map laid out, so the camera
                            // move waits for the map-loaded callback.
                            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                @Override
                                public void onMapLoaded() {
                                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, (int) DisplayUtil.pxFromDp(getApplicationContext(), 60));
                                    mMap.moveCamera(cameraUpdate);
                                }
                            });

                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        GPSUtils.getInstance(PushMsgSafetyAlertViewActivity.this).showSettingsAlert(PushMsgSafetyAlertViewActivity.this);
                    }
                }
            });

            // The initial view, centred on the alert, which stays until the bounds update from the
            // location callback replaces it.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition,12));
        }
    }
}
