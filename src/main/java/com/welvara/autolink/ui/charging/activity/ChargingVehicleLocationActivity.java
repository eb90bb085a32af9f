/*
 * Shows on a map the route of the driver who is bringing a charging vehicle to the location stored
 * with the charging request, and how many minutes the driver still needs. Once the map is ready,
 * driver details are fetched. A successful reply that has both an ID and a token loads the photo,
 * wires the call and message buttons and starts polling the driver's GPS trail. Each poll reply
 * replaces the cached points and redraws the map; the next map-loaded event then asks the Distance
 * Matrix service for the travel time from the driver to the user. Poll and Distance Matrix replies
 * both come back through the activity's single Volley listener, and every step shares the marker,
 * point-list, bounds and zoom fields.
 */
package com.welvara.autolink.ui.charging.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.distancematrix.DistanceMatrixModel;
import com.welvara.autolink.common.model.distancematrix.Element;
import com.welvara.autolink.common.model.distancematrix.Row;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.fragment.DriverInfoFragment;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.UserDriverInfo;
import com.welvara.autolink.ui.charging.model.UserDriverInfoRequest;
import com.welvara.autolink.ui.charging.model.response.DeliveryChargingDriverGpsGetResponse;
import com.welvara.autolink.ui.charging.model.response.UserDriverInfoResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.charging.network.UserInfoNetworkManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own map, click and Volley listener, so every request that registers the activity as
 * listener is answered in onResponse(Object) and told apart there by its runtime class.
 */
public class ChargingVehicleLocationActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, View.OnClickListener, com.android.volley.Response.Listener, com.android.volley.Response.ErrorListener {
    private static final String TAG = "ChargingVehicleLocation";
    /**
     * Delay in milliseconds between one driver GPS poll and the next, applied from the second poll
     * on.
     */
    private static final int TIMER_PERIOD = 10000;
    private static final int TIMER_PERIOD_SIMULATION = 5000;
    private static final int TIMER_DELAY = 0;
    private static final String DRIVER_MARKER = "DRIVER_MARKER";
    private static final String MY_MARKER = "MY_MARKER";
    private static final String PARAM_LOCATION = "location";
    /**
     * Set in onResume and cleared in onPause; showDriverInfoWindow and showBatteryStatusInfoWindow
     * do nothing while it is false.
     */
    public static boolean isResume;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean IS_ALIVE;
    private static Timer refreshTimer;

    private Context mContext;
    private GoogleMap mMap;

    /**
     * Starts as the pixel value of 80 dp and is overwritten by the camera listeners with the
     * camera's zoom. onMapLoaded treats the starting value as a sign that no real zoom has been
     * recorded yet, and the same field is cast to int as padding when fitting bounds.
     */
    private float zoomLevel;

    //view
    private ImageView refreshBtn;
    private ImageView currentChargingVehicleLocationBtn;
    /**
     * Driver panel with photo, name, call and message buttons; back presses, map taps and a repeat
     * tap on the driver marker hide it.
     */
    private RelativeLayout driverInfoLayout;
    private ImageView driverProfileImage;
    private TextView driverProfileName;
    private View driverCallBtn;
    private View driverMessageBtn;

    /**
     * driverMarker is the newest driver point drawn. myMaker is the user's marker and is created
     * again after every map clear, because GoogleMap.clear removes all markers.
     */
    private Marker driverMarker, myMaker;
    /**
     * Parsed from preferences in onCreate. Every drawing adds it to the camera bounds.
     */
    private Location myLocation;
    /**
     * Driver trail in reply order; the last entry is taken as the driver's current position.
     */
    private ArrayList<Location> driverLocationList;

    // Remaining travel time of the driver in seconds, -1 while unknown
    private long arrivalDuration;

    // GPS Provider
    private GpsInfo gpsInfo;

    private Handler refreshHandler;
    private TimerTask refreshTimerTask;
    /**
     * Zero for the first post, so the first poll runs at once. refreshRunnable raises it to
     * TIMER_PERIOD, so each later poll waits 10 seconds.
     */
    private int refreshTime = 0;
    /**
     * Becomes true at the end of the first map-loaded callback; until then a drawing leaves
     * opening the driver info window to that callback.
     */
    private boolean isMapLoad = false;

    private RbPreference pref;
    /**
     * Bounds of the last drawing, covering every driver point and the user; null until driver
     * points have been drawn once.
     */
    private LatLngBounds latLngBounds;
    /**
     * Once true, no more Distance Matrix requests are sent.
     */
    private boolean isArrived = false;

    /**
     * Null until the driver info request succeeds, and passed to DriverInfoFragment as it is.
     */
    private UserDriverInfo userDriverInfo;

    /**
     * Each run sends one GPS request. The next run is posted only when that request's reply
     * succeeds, so polling is a chain of single posts rather than a fixed timer loop.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshTime = TIMER_PERIOD;
            LogHelper.getInstance().logError(TAG, "refreshRunnable run.");
            getDriverGps();
        }
    };

    /**
     * Uses the application context with FLAG_ACTIVITY_NEW_TASK, so callers that are not an
     * activity can start this screen.
     */
    public static void sendChargingVehicleLocationActivity(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), ChargingVehicleLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sets up state before the map exists. initUi only requests the map asynchronously, so nothing
     * here may touch mMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IS_ALIVE = true;
        zoomLevel = DisplayUtil.pxFromDp(getApplicationContext(), 80);

        mContext = getApplicationContext();
        BusProvider.getInstance().register(this);
        arrivalDuration = -1L;
        setContentView(R.layout.activity_charging_vehicle_location);
        pref = new RbPreference(mContext);

        refreshHandler = new Handler();

        myLocation = new Location("MyLocation");

        // The stored value is a "latitude,longitude" string; for example "37.5,127.0" gives
        // latitude 37.5 and longitude 127.0. A string without a comma or with non-numeric parts is
        // logged, and the location stays at 0.0, 0.0.
        String myLocationStr = pref.getChargingServiceRequestMyLocation();
        String[] myLocationAry = myLocationStr.split(",");
        try {
            myLocation.setLatitude(Double.valueOf(myLocationAry[0]));
            myLocation.setLongitude(Double.valueOf(myLocationAry[1]));
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "" + e);
        }
        driverLocationList = new ArrayList<>();

        onSimpleMode(true);

        setNaviTitle("Charge here");
        initUi();
        initUiEvent();

        // Runs after initUi, so the map has already been requested when the screen closes for lack
        // of a network.
        if (UtilNetwork.networkCheck(mContext) == 0) {
            String text = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/network_msg_err");
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The first back press only closes an open driver panel; the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (driverInfoLayout != null && driverInfoLayout.getVisibility() == View.VISIBLE) {
            driverInfoLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up every view used later. The getMapAsync call at the end hands control to onMapReady
     * once the map is available.
     */
    private void initUi() {

        refreshBtn = (ImageView) findViewById(R.id.iv_vehicle_location_refresh);
        refreshBtn.setClickable(true);

        currentChargingVehicleLocationBtn = (ImageView) findViewById(R.id.iv_current_charing_vehicle_location);
        currentChargingVehicleLocationBtn.setClickable(true);
        driverInfoLayout = (RelativeLayout) findViewById(R.id.rl_driver_call);
        driverProfileImage = (ImageView) findViewById(R.id.driver_profile_image);
        driverProfileName = (TextView) findViewById(R.id.driver_profile_name);
        driverCallBtn = findViewById(R.id.ev_call_icon);
        driverMessageBtn = findViewById(R.id.ev_message_icon);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    private void initUiEvent() {
        refreshBtn.setOnClickListener(this);
        currentChargingVehicleLocationBtn.setOnClickListener(this);
    }

    private GpsInfo getGpsInfo() {
        if (gpsInfo == null) {
            Context context = getApplicationContext();
            gpsInfo = new GpsInfo(context);
        }
        return gpsInfo;
    }

    /**
     * Requests the driver's details. Its success path is the only place outside the refresh button
     * that starts GPS polling. A reply without GID or TOKEN, or any exception while building the
     * photo URL, therefore leaves the map without driver points until refresh is pressed. Request
     * errors are only logged.
     */
    private void getUserDriverInfo() {
        UserInfoNetworkManager.getUserDriverInfo(this, UserDriverInfoRequest.newInstance(this),
                new com.android.volley.Response.Listener<UserDriverInfoResponse>() {
                    @Override
                    public void onResponse(UserDriverInfoResponse response) {
                        if (response != null && response.getDATA() != null) {
                            LogHelper.getInstance().logError(TAG, "UserDriverInfo : " + response.getDATA().toString());
                            ChargingVehicleLocationActivity.this.userDriverInfo = response.getDATA();
                            driverProfileName.setText(response.getDATA().getDRIVERNAME());
                            String uid = response.getDATA().getGID();
                            String token = response.getDATA().getTOKEN();
                            final String callNumber = response.getDATA().getDRIVERMOBILE();
                            // The photo URL needs both values; if either is missing, the photo,
                            // the buttons and polling are all left unset.
                            if (uid != null && token != null) {
                                try {
                                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo before uid : " + uid);
                                    // The ID and the token are each encrypted and then
                                    // URL-encoded, so ciphertext characters that have a meaning in
                                    // a query string are escaped before being appended as UID and
                                    // TOKEN.
                                    uid = AES256Cipher.AES_Encode(uid, "AES_KEY_PLACEHOLDER");
                                    uid = URLEncoder.encode(uid);
                                    token = AES256Cipher.AES_Encode(token, "AES_KEY_PLACEHOLDER");
                                    token = URLEncoder.encode(token);
                                    String photoUrl = new ServerPathInfo(ChargingVehicleLocationActivity.this).getPhotoUrl();
                                    String url = photoUrl + "?UID=" + uid + "&TOKEN=" + token;
                                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo url : " + photoUrl);
                                    Glide.with(ChargingVehicleLocationActivity.this).load(url).into(driverProfileImage);
                                    // Starts a call to the driver's mobile number through
                                    // CallServiceUtil.
                                    driverCallBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CallServiceUtil.startCall(ChargingVehicleLocationActivity.this, callNumber);
                                        }
                                    });

                                    // Opens a message composer for the driver's mobile number,
                                    // which is passed both in the URI and as the address extra.
                                    driverMessageBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Uri uri = Uri.parse("tel:" + callNumber);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            intent.putExtra("address", callNumber);
                                            intent.setType("vnd.android-dir/mms-sms");
                                            startActivity(intent);
                                        }
                                    });
                                    startRefreshHandler();
                                } catch (Exception e) {
                                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo exception : " + e.getMessage());
                                }
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogHelper.getInstance().logError(TAG, "getUserDriverInfo VolleyError : " + error.getMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
    }

    /**
     * Removing the pending runnable stops polling. A reply already in flight can still arrive
     * afterwards, and the poll handler checks isDestroyed before posting again.
     */
    @Override
    protected void onDestroy() {
        IS_ALIVE = false;
        cancelRefreshHandler();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Wires the map, then works in a fixed order: drop any pending poll, centre on the user, add
     * the user's marker, then request driver info, whose success starts polling.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Custom window that shows the remaining minutes for whichever marker's window is opened.
        mMap.setInfoWindowAdapter(new ArrivalDurationWindowAdpater());

        mMap.setOnMapClickListener(this);

        mMap.setOnMarkerClickListener(this);

        // Both camera listeners keep zoomLevel equal to the latest zoom, so that onMapLoaded keeps
        // that zoom on a redraw instead of refitting the bounds.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                zoomLevel = mMap.getCameraPosition().zoom;
                LogHelper.getInstance().logError(TAG, "onCameraIdle zoomLevel : " + zoomLevel);
            }
        });

        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (cameraPosition.zoom != zoomLevel) {
                    zoomLevel = cameraPosition.zoom;
                    LogHelper.getInstance().logError(TAG, "onCameraChange zoomLevel : " + zoomLevel);
                }
            }
        });

        cancelRefreshHandler();

        MapUtil.moveCurrentLocation(myLocation, mMap);
        // addMyMarker needs mMap, so the user's marker can first be created here and not in
        // onCreate.
        myMaker = addMyMarker();

        // Tags the user's marker with MY_MARKER, but only while the screen is resumed.
        showBatteryStatusInfoWindow();

        getUserDriverInfo();
    }

    /**
     * A tap on the empty map reopens the driver's info window, so its minutes are drawn again, and
     * closes the driver panel.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (driverMarker != null) {
            showDriverInfoWindow(driverMarker);
            if (driverInfoLayout.getVisibility() == View.VISIBLE) {
                driverInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When a driver marker exists, a tap on any marker reopens the driver's window. The panel
     * closes if it is open; otherwise it opens only when the tapped marker carries DRIVER_MARKER.
     * Returning true consumes the tap, so the map neither moves the camera nor opens its own
     * window for that marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (driverMarker != null) {
            showDriverInfoWindow(driverMarker);
            if (driverInfoLayout.getVisibility() == View.VISIBLE) {
                driverInfoLayout.setVisibility(View.GONE);
            } else {
                if (marker.getSnippet() != null && marker.getSnippet().equals(DRIVER_MARKER)) {
                    driverInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        return true;
    }

    /**
     * Posts on the main-thread Handler made in onCreate. The poll reply and the refresh button
     * cancel first, so after them at most one run is pending.
     */
    private void startRefreshHandler() {
        LogHelper.getInstance().logError(TAG, "startRefreshHandler");
        refreshHandler.postDelayed(refreshRunnable, refreshTime);
    }

    public void cancelRefreshHandler() {
        LogHelper.getInstance().logError(TAG, "cancelRefreshHandler");
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * The stored request index is encrypted into IDX; if encryption throws, the request is still
     * sent without IDX. The activity is both listener and error listener, so the reply arrives in
     * onResponse.
     */
    private void getDriverGps() {
        Context context = getApplicationContext();
        ChargingRequest chargingRequest = ChargingRequest.newInstance(context);
        try {
            String idx = AES256Cipher.AES_Encode(String.valueOf(pref.getChargingServiceRequestIdx()), "AES_KEY_PLACEHOLDER");
            chargingRequest.setIDX(idx);
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "" + e);
        }
        ChargingNetworkManager.getDeliveryChargingDriverGpsList(context, chargingRequest, ChargingVehicleLocationActivity.this, ChargingVehicleLocationActivity.this);
    }

    private void showBatteryStatusInfoWindow() {
        if (!isFinishing()) {
            if (isResume) {
                myMaker.setSnippet(MY_MARKER);
            }
        }
    }

    /**
     * Reopening the window makes the map call ArrivalDurationWindowAdpater again, which is how a
     * new arrivalDuration reaches the screen. It reads myMaker's position, so it must not run
     * before onMapReady has created the user's marker.
     */
    private void showDriverInfoWindow(Marker marker) {
        if (!isFinishing()) {
            if (isResume) {
                DriverInfoFragment driverInfoFragment = DriverInfoFragment.newInstance(userDriverInfo, marker.getPosition().latitude, marker.getPosition().longitude, myMaker.getPosition().latitude, myMaker.getPosition().longitude);
                driverInfoFragment.setContext(mContext);
                marker.setSnippet(DRIVER_MARKER);
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Null replies are logged and dropped; replies of any other type are ignored.
     */
    @Override
    public void onResponse(Object response) {
        if (response == null) {
            LogHelper.getInstance().logError(TAG, "onResponse Object is NULL.");
            return;
        }
        if (response instanceof DistanceMatrixModel) {
            onResponseDistanceMatrix((DistanceMatrixModel) response);

        } else if (response instanceof DeliveryChargingDriverGpsGetResponse) {
            onResponseDriverGpsGetResponse((DeliveryChargingDriverGpsGetResponse) response);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.getInstance().logError(TAG, "" + error);
    }

    /**
     * Only the first element of the first row is read, since the request has one origin (the
     * driver) and one destination (the user). Its duration in seconds, say 450, is stored
     * unchanged, and the driver window is reopened so the new minutes show.
     */
    private void onResponseDistanceMatrix(DistanceMatrixModel response) {
        if (response != null && "ok".equalsIgnoreCase(response.getStatus())
                && response.getRows() != null && response.getRows().size() > 0) {
            Row row = response.getRows().get(0);
            Element element = row.getElements().get(0);
            if (element != null && element.getDuration() != null) {
                arrivalDuration = element.getDuration().getValue();
            }

            if (driverMarker != null) {
                showDriverInfoWindow(driverMarker);
            }
        }
    }

    /**
     * Each entry is a "latitude,longitude" string, for example "37.51,127.02". The cached list is
     * replaced only when the reply holds at least one entry, so a successful empty reply redraws
     * the previous points. A malformed entry throws out of this method before any drawing or
     * rescheduling.
     */
    private void onResponseDriverGpsGetResponse(DeliveryChargingDriverGpsGetResponse response) {
        if (response != null && response.isSuccessed()) {
            if (response.getDATA() != null && response.getDATA().size() > 0) {
                driverLocationList.clear();
                List<String> listData = response.getDATA();
                int cnt = listData == null ? 0 : listData.size();
                for (int i = 0; i < cnt; i++) {
                    Location locationModel = new Location("");
                    String locationStr = listData.get(i);
                    String[] locationAry = locationStr.split(",");
                    locationModel.setLatitude(Double.valueOf(locationAry[0]));
                    locationModel.setLongitude(Double.valueOf(locationAry[1]));
                    driverLocationList.add(locationModel);
                }
            }

            drawDeliveringMarkersAndPolyLines();

            // Cancel first so that only one poll is ever pending, then schedule the next one.
            // Polling continues only while responses succeed and the screen is not destroyed. An
            // unsuccessful response leaves nothing scheduled until the refresh button is pressed.
            cancelRefreshHandler();
            if (!isDestroyed()) {
                startRefreshHandler();
            }
        } else {
            LogHelper.getInstance().logError(TAG, "" + response.getDATA());
        }
    }

    /**
     * Clears the whole map and rebuilds it from driverLocationList. The rebuild has one polyline
     * through the points in order, a start marker on the first point, the driver marker on the
     * last and the user's marker. With a single point, both driver-side markers sit on the same
     * position. Camera moves and the travel-time request wait for the map-loaded callback, which
     * each call replaces.
     */
    private void drawDeliveringMarkersAndPolyLines() {

        if (driverLocationList != null && driverLocationList.size() != 0) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            ArrayList<LatLng> bNeLtLngList = new ArrayList<>();
            // clear also removes the user's marker, which is why addMyMarker is called again
            // below.
            mMap.clear();
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(ContextCompat.getColor(getApplicationContext(), R.color.drive_log_map_color));
            int cnt = driverLocationList == null ? 0 : driverLocationList.size();
            for (int i = 0; i < cnt; i++) {
                Location aLocationModel = driverLocationList.get(i);
                LatLng destLatLng = new LatLng(aLocationModel.getLatitude(), aLocationModel.getLongitude());
                polylineOptions.add(destLatLng);
                bNeLtLngList.add(destLatLng);
                if (i == 0) {
                    mMap.addMarker(new MarkerOptions()
                            .position(destLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_location_de)));
                }
                if (i == cnt - 1) {
                    driverMarker = mMap.addMarker(new MarkerOptions().position(destLatLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_location)));
                    driverMarker.setSnippet(DRIVER_MARKER);
                    if (isMapLoad) {
                        showDriverInfoWindow(driverMarker);
                    }
                }
            }

            mMap.addPolyline(polylineOptions);

            for (LatLng latLng : bNeLtLngList) {
                builder.include(latLng);
            }

            // Adding the user to the bounds means a fitted camera shows both the driver's trail
            // and the user.
            LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            builder.include(latLng);

            myMaker = addMyMarker();

            latLngBounds = builder.build();

            // Set after the markers exist, so the callback uses this drawing's driverMarker and
            // myMaker.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    LogHelper.getInstance().logError(TAG, "onMapLoaded zoomLevel : " + zoomLevel);
                    // While zoomLevel still holds its starting value, the camera fits latLngBounds
                    // using that value as pixel padding. Once a real zoom has been recorded, the
                    // camera keeps its current target and animates to that zoom.
                    if (zoomLevel == DisplayUtil.pxFromDp(getApplicationContext(), 80)) {
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) zoomLevel);
                        mMap.moveCamera(cameraUpdate);
                    } else {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mMap.getCameraPosition().target, zoomLevel));
                    }
                    if (driverMarker != null) {
                        showDriverInfoWindow(driverMarker);
                    }
                    // Sends the next Distance Matrix request. The arrival check below reads
                    // arrivalDuration from an earlier reply, because this request is answered
                    // later through onResponse.
                    if (!isArrived) {
                        if (driverMarker != null && myMaker != null) {
                            RequestQueue requestQueue = MyVolley.getRequestQueue();
                            GeoPointModel driverGeoPoint = GeoPointModel.newInstance(driverMarker.getPosition());
                            GeoPointModel myGeoPoint = GeoPointModel.newInstance(myMaker.getPosition());
                            requestQueue.add(GoogleMapNetworkManager.getDistanceMatrix(driverGeoPoint, myGeoPoint, ChargingVehicleLocationActivity.this, ChargingVehicleLocationActivity.this));

                            // -1 means no reply yet. A duration that converts to 0 minutes sets
                            // isArrived, which stops further travel-time requests and leaves
                            // arrivalDuration at its last value.
                            if (arrivalDuration > -1L) {
                                long minutes = HmDateUtil.convertSecondsToMinutes(arrivalDuration);
                                if (minutes == 0) {
                                    isArrived = true;
                                }
                            }
                        }
                    }
                    isMapLoad = true;
                }
            });
        } else {
            // With no driver points, only the camera is re-centred on the user and the user's
            // marker is added again. The map is cleared first, so the marker is not doubled.
            mMap.clear();
            MapUtil.moveCurrentLocation(myLocation, mMap);
            myMaker = addMyMarker();
        }
    }

    /**
     * super.onClick lets BaseActivity handle its own views first. The location button fits the
     * camera to the last drawing's bounds, with zoomLevel cast to int as padding. It does nothing
     * until a drawing has set latLngBounds.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_current_charing_vehicle_location) {
            if (latLngBounds != null && mMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) zoomLevel);
                mMap.moveCamera(cameraUpdate);
            }
        } else if (v.getId() == R.id.iv_vehicle_location_refresh && mMap != null) {
            // This redraws from the cached points without fetching new ones. The restart then
            // delays the next fetch by refreshTime. Before the map is ready there is nothing to
            // draw on, and onMapReady starts the polling.
            cancelRefreshHandler();
            drawDeliveringMarkersAndPolyLines();
            if (latLngBounds != null && mMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) zoomLevel);
                mMap.moveCamera(cameraUpdate);
            }
            startRefreshHandler();
        }
    }

    /**
     * Callers store the result in myMaker; no snippet is set here.
     */
    private Marker addMyMarker() {
        LatLng current = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(current);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_mylocation));
        return mMap.addMarker(markerOptions);
    }

    /**
     * Supplies the whole info window for every marker, not only the driver's. The map calls
     * getInfoWindow first and calls getInfoContents only when that returns null; getInfoContents
     * also returns null, so the map then uses its default window.
     */
    class ArrivalDurationWindowAdpater implements GoogleMap.InfoWindowAdapter {
        private View view;

        @Override
        public View getInfoWindow(Marker marker) {
            // A fresh view is inflated on each call, and the minutes come from arrivalDuration,
            // which is still -1 before the first Distance Matrix reply. Without a driver marker,
            // the view from the previous call is returned, or null if there was none.
            if (driverMarker != null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.infowindow_arrival_duration, null);
                TextView arrivalDurationTv = (TextView) view.findViewById(R.id.tv_arrival_duration);
                long minutes = HmDateUtil.convertSecondsToMinutes(arrivalDuration);
                arrivalDurationTv.setText(minutes + " minutes left");
            }
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    }
}
