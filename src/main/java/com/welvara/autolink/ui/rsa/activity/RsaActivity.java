/*
 * Shows a map whose camera target is the location used for the assistance call, looks up the
 * street address of that point through ServerRequest.getGPStoAddress, and places the call through
 * CallServiceUtil. onCreate builds the views and requests the map. onMapReady stores the
 * GoogleMap, attaches the camera listeners and centres on the device location, which also fetches
 * its address and draws a marker. The drop-pin button switches between a pin mode, which shows the
 * centre pin and a view-address link, and a plain mode, which shows the address text. The call
 * button first refreshes the address of the camera target, then dials a number chosen by GPS
 * state, target country and locale.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.event.SendLocationUpdateEvent;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.ui.rsa.dialog.RsaInfoDialogFragment;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

public class RsaActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    /**
     * Created lazily by getGpsInfo, so all callers share one instance.
     */
    private GpsInfo gpsInfo;
    /**
     * Null until onMapReady runs; getLocation and updatePinLocationAddress return early while it
     * is null.
     */
    private GoogleMap googleMap;

    private TextView viewAddressTextView;
    private Button rsaDropPinButton;
    private View viewAddressArrowView;
    private ImageView pinLocationImageView;
    private TextView addressTextView;
    private Button rsaCallButton;

    /**
     * Numbers dialled by callRsa according to locale; RSA_SG_NUMBER is also used for a target
     * country that matches none of the locale checks.
     */
    public static final String RSA_SG_NUMBER = "96652653";
    private static final String RSA_PA_NUMBER = "2363636";
    private static final String RSA_IN_NUMBER = "18001024645";
    /**
     * Created in onCreate with the application context; every address lookup in this activity goes
     * through it.
     */
    private ServerRequest serverRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsa_map);
        BusProvider.getInstance().register(this);
        serverRequest = new ServerRequest(getApplicationContext());
        // The translated title may hold a literal backslash-n pair, which is turned into a real
        // line break here.
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/rsa").replace("\\n", "\n"));
        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_info));
        sosImageView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent));
        viewAddressTextView = (TextView) findViewById(R.id.tv_rsa_view_address);
        viewAddressTextView.setText(CommonUtil.capitalize(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/view_address")));
        viewAddressArrowView = findViewById(R.id.vi_rsa_view_address_arrow);
        pinLocationImageView = (ImageView) findViewById(R.id.iv_rsa_location);
        // The pin-mode views start hidden, so the screen opens in plain mode with the address text
        // shown.
        viewAddressTextView.setVisibility(View.GONE);
        viewAddressArrowView.setVisibility(View.GONE);
        pinLocationImageView.setVisibility(View.GONE);
        viewAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinLocationAddress();
            }
        });

        rsaDropPinButton = (Button) findViewById(R.id.bt_rsa_PIN_manage);
        rsaDropPinButton.setOnClickListener(this);
        rsaCallButton = (Button) findViewById(R.id.bt_rsa_call);
        rsaCallButton.setOnClickListener(this);
        rsaCallButton.setEnabled(true);

        // Same view id as pinLocationImageView, so tapping the centre pin runs the iv_rsa_location
        // branch of onClick and looks up the address of the camera target.
        ImageView addressArrowImageView = (ImageView) findViewById(R.id.iv_rsa_location);
        addressArrowImageView.setOnClickListener(this);
        View currentLocationImageView = findViewById(R.id.iv_location);
        currentLocationImageView.setOnClickListener(this);

        findViewById(R.id.tv_move_map).setVisibility(View.GONE);
        rsaDropPinButton.setVisibility(View.VISIBLE);

        addressTextView = (TextView) findViewById(R.id.tv_rsa_address);
        // When LocaleUtil.isIndia() is true the address text uses black_font from the start.
        if(LocaleUtil.isIndia()) {
            addressTextView.setTextColor( ContextCompat.getColor(getApplicationContext(), R.color.black_font));
        }

        initGoogleMap();
    }

    /**
     * 구글 맵을 초기화합니다.
     */
    private void initGoogleMap() {
        // Reuses a map fragment already in fl_rsa_map, such as one the fragment manager restored
        // after recreation, and adds a new one only when none exists; getMapAsync then calls
        // onMapReady.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_rsa_map);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_rsa_map, supportMapFragment).commit();
        }
        supportMapFragment.getMapAsync(this);
    }

    /**
     * GPS 서비스를 가져옵니다.
     */
    private GpsInfo getGpsInfo() {
        if (gpsInfo == null) {
            gpsInfo = new GpsInfo(getApplicationContext());
        }
        return gpsInfo;
    }


    @Override
    public void onClick(View view) {
        // Toggles on the current pin visibility. A visible pin means leaving pin mode: the pin
        // views hide, the label becomes drop_pin and the address text returns. A hidden pin means
        // entering pin mode: the label becomes delete_pin, and the address text turns INVISIBLE,
        // keeping its layout space, while the tv_move_map hint appears.
        if (view.getId() == R.id.bt_rsa_PIN_manage) {
            if (pinLocationImageView.getVisibility() == View.VISIBLE) {
                viewAddressTextView.setVisibility(View.GONE);
                viewAddressArrowView.setVisibility(View.GONE);
                pinLocationImageView.setVisibility(View.GONE);
                rsaDropPinButton.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/drop_pin"));
                rsaDropPinButton.setTextColor(Color.parseColor("#002c5f"));
                rsaDropPinButton.setBackgroundResource(R.drawable.negative_button_normal);
                addressTextView.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_move_map).setVisibility(View.GONE);
                rsaCallButton.setEnabled(true);
            } else {
                viewAddressTextView.setVisibility(View.VISIBLE);
                viewAddressArrowView.setVisibility(View.VISIBLE);
                pinLocationImageView.setVisibility(View.VISIBLE);
                rsaDropPinButton.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/delete_pin"));
                rsaDropPinButton.setTextColor(Color.parseColor("#e63312"));
                rsaDropPinButton.setBackgroundResource(R.drawable.negative_btn_red);
                addressTextView.setVisibility(View.INVISIBLE);
                findViewById(R.id.tv_move_map).setVisibility(View.VISIBLE);
                rsaCallButton.setEnabled(true);
            }
        } else if (view.getId() == R.id.bt_rsa_call) {
            // The address lookup is asynchronous, so the call starts before the new address
            // arrives; both use the same camera target.
            updatePinLocationAddress();
            callRsa();
        } else if (view.getId() == R.id.nav_sos_img) {
            // The return skips BaseActivity.onClick for the info icon only.
            RsaInfoDialogFragment rsaInfoDialogFragment = RsaInfoDialogFragment.newInstance();
            rsaInfoDialogFragment.show(getSupportFragmentManager(), RsaInfoDialogFragment.TAG);
            return;
        } else if (view.getId() == R.id.iv_location) {
            setCurrentLocation();
        } else if (view.getId() == R.id.iv_rsa_location) {
            // Reads the camera target directly, so googleMap must already be set by onMapReady.
            GeoPointModel geoPointModel = new GeoPointModel(new LatLng(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude));

            updateCurrentLocationAddress(geoPointModel);
            addressTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black_font));
        }
        // Every other view id, the toolbar items included, is also passed to BaseActivity.onClick.
        super.onClick(view);
    }

    /**
     * 현재 위치를 기준으로 긴급출동요청을 요청합니다.
     */
    private void callRsa() {
        // With GPS off, no call is made and the settings prompt is shown instead. In a target
        // country the locale checks run in the order India, Singapore, Panama, with RSA_SG_NUMBER
        // as the fallback, and the map location goes with the call. Otherwise the number stored by
        // PrefDealerInfoUtil is dialled without a location.
        if (getGpsInfo().isGPSEnabled()) {
            if (AppLocationManager.getInstance().isTargetCountry()) {
                if (LocaleUtil.isIndia()) {
                    // getLocation gives null before the map is ready, and that null is passed on
                    // to callRsa.
                    CallServiceUtil.callRsa(getApplicationContext(), RSA_IN_NUMBER, getLocation());
                } else if (LocaleUtil.isSingapore()) {
                    CallServiceUtil.callRsa(getApplicationContext(), RSA_SG_NUMBER, getLocation());
                }  else if (LocaleUtil.isPanama()) {
                    CallServiceUtil.callRsa(getApplicationContext(), RSA_PA_NUMBER, getLocation());
                }  else {
                    CallServiceUtil.callRsa(getApplicationContext(), RSA_SG_NUMBER, getLocation());
                }
            } else {
                CallServiceUtil.callRsa(getApplicationContext(), PrefDealerInfoUtil.getPrefUserRsaTel(getApplicationContext()));
            }
        } else {
            getGpsInfo().showSettingsAlert(this);
        }
    }

    /**
     * 구글 맵의 카메라의 현재 위치를 조회합니다.
     *
     * @return 위치정보
     */
    private Location getLocation() {
        // Builds a Location from the camera target, not from the device fix; returns null before
        // onMapReady.
        if (googleMap != null) {
            Location location = new Location("");
            location.setLatitude(googleMap.getCameraPosition().target.latitude);
            location.setLongitude(googleMap.getCameraPosition().target.longitude);
            return location;
        }

        return null;
    }

    /**
     * 핀 위치 주소를 업데이트합니다.
     */
    private void updatePinLocationAddress() {
        // This does nothing until onMapReady has run, because the camera target is read directly.
        if (googleMap == null) {
            return;
        }
        Location location = new Location("");
        location.setLatitude(googleMap.getCameraPosition().target.latitude);
        location.setLongitude(googleMap.getCameraPosition().target.longitude);
        LogHelper.getInstance().logDebug("AutoLink","rsa, lat : " + googleMap.getCameraPosition().target.latitude + ", lng : " +  googleMap.getCameraPosition().target.longitude);
        GeoPointModel geoPointModel = new GeoPointModel(location);
        // The address text is shown and the tv_move_map hint hidden right away; the text itself
        // only changes when the server answers.
        updateCurrentLocationAddress(geoPointModel);
        addressTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_move_map).setVisibility(View.GONE);
        rsaCallButton.setEnabled(true);
    }

    /**
     * 현재 위치로 이동합니다.
     */
    private void setCurrentLocation() {
        // The device fix arrives asynchronously. On success the camera moves to it, old markers
        // are cleared, the address is fetched and a my_location marker is added. A failed task or
        // a null result shows the GPS settings prompt.
        GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                LogHelper.getInstance().logDebug("AutoLink","geocode, task successful? " + task.isSuccessful());
                LogHelper.getInstance().logDebug("AutoLink","geocode, task result : " + (task.isSuccessful() ? task.getResult() : null));
                if (task.isSuccessful() && task.getResult() != null) {
                    MapUtil.moveCurrentLocation(task.getResult(), googleMap);
                    // clear runs after the camera move and before the new marker is added, so only
                    // one current-location marker remains.
                    googleMap.clear();
                    // Exceptions while building the GeoPointModel or the marker are printed and
                    // otherwise ignored; by then the camera has already moved.
                    try{
                        LogHelper.getInstance().logDebug("AutoLink","geocode, task result, lat : " + GeoPointModel.newInstance(task.getResult()).getLatitude());
                        LogHelper.getInstance().logDebug("AutoLink","geocode, task result, lng : " + GeoPointModel.newInstance(task.getResult()).getLongitude());
                        updateCurrentLocationAddress(GeoPointModel.newInstance(task.getResult()));
                        updateCurrentLocationMarker(task.getResult());
                    } catch ( Exception e ){
                        e.printStackTrace();
                    }
                } else {
                    getGpsInfo().showSettingsAlert(RsaActivity.this);
                }
            }
        });
    }

    /**
     * 현재 위치의 주소를 업데이트합니다.
     */
    private void updateCurrentLocationAddress(GeoPointModel geoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink","geocode, getGeocode url 12");
        LogHelper.getInstance().logDebug("gpsCheck","Rsa!, geocode, update current location address");
        // The answer comes back on a Volley callback. RESULT 0 means DATA holds the address text.
        // Any other RESULT, a JSON error or a network error only logs a warning and leaves the old
        // text in place.
        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response != null) {
                    try {
                        if(response.getInt("RESULT") == 0) {
                            addressTextView.setText(response.getString("DATA"));
                        } else {
                            Log.w("googlemapapi", "get data from server else for addressTextView : " + response.toString());
                        }

                    } catch (JSONException e) {
                        Log.w("googlemapapi", "get data from server for addressTextView : " + response.toString());
                        Log.w("googlemapapi", "get address from gps Exception for addressTextView : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("googlemapapi", "get data from server onErrorResponse for addressTextView : " + error);
            }
        });
    }

    /**
     * 현재 위치를 지정합니다.
     *
     * @param location
     */
    private void updateCurrentLocationMarker(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
        // Each call adds another marker; setCurrentLocation clears the map before calling this so
        // markers do not pile up.
        Marker currentMarker = googleMap.addMarker(markerOptions);
        currentMarker.showInfoWindow();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before setCurrentLocation, whose callback moves and clears this map.
        this.googleMap = googleMap;

        // Of the three camera callbacks, only onCameraMove does work: it sets the call button
        // enabled on every camera move.
        googleMap.setOnCameraMoveCanceledListener(this);
        googleMap.setOnCameraMoveListener(this);
        googleMap.setOnCameraIdleListener(this);

        setCurrentLocation();
    }


    @Subscribe
    public void updateLocationEvent(SendLocationUpdateEvent sendLocationUpdateEvent) {
        // A location update posted on the bus clears the markers and centres on the device
        // location again; this reads googleMap directly, so it needs onMapReady to have run.
        googleMap.clear();
        setCurrentLocation();
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    public void onCameraMove() {
        rsaCallButton.setEnabled(true);
    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate, so bus events stop reaching this activity
        // once it is destroyed.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();

    }


}
