/*
 * Shows a map screen for a delivered charging service. It places a marker for the device's own
 * location and one marker per charging station, refreshes the location every 10 seconds while the
 * screen is resumed, and asks a distance-matrix service for the distance from the device to each
 * station. The station list, request status and distance answers all come back through the single
 * Volley onResponse, which dispatches on the response type. The current request status lives in
 * chargingServiceRequestStatus. The server response, event-bus events and a broadcast receiver
 * update it, and it is saved across recreation. Statuses from user request through start charging
 * send the user on to the detail screen.
 */
package com.welvara.autolink.ui.charging.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.distancematrix.DistanceMatrixModel;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.service.DcsServiceMonitoring;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.eventbus.BatteryStatusInfoWindowClickEvent;
import com.welvara.autolink.ui.charging.eventbus.RequestStatusEvent;
import com.welvara.autolink.ui.charging.eventbus.SimulBatteryNoticeDialogDismissEvent;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceStationGetResponse;
import com.welvara.autolink.ui.charging.model.response.RequestStatusResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.MyVolley;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The class is itself the map callback and the raw Volley success and error listener, so each
 * network call passes `this` twice and onResponse must tell the results apart with instanceof.
 */
public class DeliveryChargingMapActivity extends BaseActivity implements
        OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
        Response.Listener, Response.ErrorListener {
    /**
     * Marker snippets are used as type tags rather than display text: onMarkerClick switches on
     * them to decide whether the own-location marker or a station marker was tapped.
     */
    private static final String MY_MARKER = "MY_MARKER";
    private static final String STATION_MARKER = "STATION_MARKER";
    /**
     * Static, so other code can check whether an instance exists without holding one; set in
     * onCreate and cleared in onDestroy.
     */
    public static boolean IS_ALIVE = false;

    /**
     * The refresh timer fires at once (0 ms delay) and then every 10000 ms, that is every 10
     * seconds.
     */
    private static final int TIMER_DELAY = 0;
    private static final int TIMER_PERIOD = 10000;
    private static final int SIMULATION_TIMER_PERIOD = 10000;
    private static final int SIMULATION_TIMER_DELAY = 0;

    /**
     * True only between onResume and onPause of the most recent instance.
     */
    public static boolean Is_Resume = false;

    /**
     * Public reference to this instance, assigned in onCreate.
     */
    public DeliveryChargingMapActivity deliveryChargingMapActivity;

    private RbPreference pref;

    private String TAG = "DeliveryChargingMap";
    private Context mContext;
    private GoogleMap googleMap;

    /**
     * Index i here matches index i of chargingStationList, because updateChargingStationMarkers
     * builds both in the same order.
     */
    private ArrayList<MarkerOptions> markerOptionsList;

    private Marker currentMyMarker; // 내 위치 마커
    private List<ChargingServiceStation> chargingStationList; // 충전소 정보
    /**
     * Also keeps updateCurrentLocationMarker from re-tagging the own marker while a station has
     * been selected.
     */
    private boolean isShowedStationInfoWindow;
    private Timer stateCheckTimer;
    private TimerTask stateCheckTimerTask;

    private GpsInfo gpsInfo;

    /**
     * Last iSocState read from the vehicle broadcast; the simulation methods reset it to 18.
     */
    private int iSocState = 0;
    /**
     * Holds a numeric RequestStatus value. It starts at NORMAL, is restored from the
     * "requestStatus" key, and is compared by number ranges, so the order of the RequestStatus
     * numbers matters.
     */
    private int chargingServiceRequestStatus = RequestStatus.Value.NORMAL.getNumber();

    /**
     * Builds the intent from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start
     * it from a non-activity caller; the "isCalled" extra makes onCreate tint tool05.
     */
    public static void sendDeliveryChargingMapActivity(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), DeliveryChargingMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isCalled", true);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = new RbPreference(getApplicationContext());
        IS_ALIVE = true;
        isShowedStationInfoWindow = false;

        setContentView(R.layout.activity_delivery_charging_map);
        deliveryChargingMapActivity = this;
        // Restores the status written by onSaveInstanceState, so a recreated screen keeps the
        // request state until the server answers again.
        if (savedInstanceState != null) {
            chargingServiceRequestStatus = savedInstanceState.getInt("requestStatus", RequestStatus.Value.NORMAL.getNumber());
        }
        // The service is started only when the monitoring check reports it is not already running.
        if (!DcsServiceMonitoring.isRunningService(getApplicationContext(), DcsService.class)) {
            Intent intent = new Intent(getApplicationContext(), DcsService.class);
            startService(intent);
        }

        // Registered here and unregistered only in onDestroy, so the @Subscribe methods also
        // receive events while the screen is paused.
        BusProvider.getInstance().register(this);

        onSimpleMode(false);
        setNaviTitle("Charge here");

        // initData must run first: it creates markerOptionsList, which
        // updateChargingStationMarkers clears whenever the map or the station list becomes ready.
        initData();
        initMap();
        initEvent();


        if (getIntent().getBooleanExtra("isCalled", false)) {
            setColorFilter(tool05);
        }

        findViewById(R.id.btn_start_simulation).setVisibility(View.GONE);
        findViewById(R.id.btn_stop_simulation).setVisibility(View.GONE);

        // The progress dialog shown by this call is hidden by whichever of onResponse or
        // onErrorResponse runs first.
        getChargingServiceStationList();

        // A service-request push is forwarded straight to the detail screen with all its extras;
        // otherwise the status is fetched, and a status inside the active range opens the detail
        // screen from the response.
        if ("pushTypeServiceRequest".equals(getIntent().getStringExtra("type"))) {
            Intent intent = new Intent(this, DeliveryChargingServiceDetailActivity.class);
            intent.putExtras(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            getChargingServiceRequestStatus();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same branching as onCreate, for an intent delivered to the running instance; getIntent
        // is not replaced here, so it still returns the first intent.
        if ("pushTypeServiceRequest".equals(intent.getStringExtra("type"))) {
            Intent newIntent = new Intent(this, DeliveryChargingServiceDetailActivity.class);
            newIntent.putExtras(intent);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(newIntent);
        } else {
            getChargingServiceRequestStatus();
        }
    }

    /**
     * getMapAsync calls onMapReady later, and until then googleMap is null, so the marker methods
     * return early.
     */
    private void initMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    private void initData() {
        mContext = getApplicationContext();
        markerOptionsList = new ArrayList<>();
    }

    private void initEvent() {
        // Both views use this activity as their listener; clicks on other views reach
        // super.onClick through onClick below.
        findViewById(R.id.iv_my_location).setOnClickListener(this);
        findViewById(R.id.iv_delivery_charging_service).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Is_Resume = true;
        // The receiver is registered on every resume and unregistered in onPause, so broadcasts
        // are handled only while the screen is in front.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mReceiver, makeDcsUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, makeDcsUpdateIntentFilter());
        }

        // The timer restarts only once a location marker exists; on first launch onMapReady starts
        // it instead. Cancelling first keeps at most one timer running.
        if(currentMyMarker != null) {
            cancelStateCheckTimer();
            startStateCheckTimer();
        }
    }

    @Override
    public void onPause() {
        // Stops the refresh timer and the receiver while the screen is hidden; a second cancel
        // call finds the timer already null and does nothing.
        Is_Resume = false;
        cancelStateCheckTimer();
        unregisterReceiver(mReceiver);
        cancelStateCheckTimer();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate under the same key.
        outState.putInt("requestStatus", chargingServiceRequestStatus);
        super.onSaveInstanceState(outState);
    }

    /**
     * TimerTask runs on the Timer's own thread, so the work is posted with runOnUiThread, because
     * map and marker calls must run on the main thread. Each call creates a new Timer, which is
     * why callers cancel first.
     */
    private void startStateCheckTimer() {
        stateCheckTimerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Location refreshes are skipped while a station info window is shown,
                        // from a station tap until the next tap on the map.
                        if (!isShowedStationInfoWindow) {
                            updateCurrentLocationMarkerAndGetStationDistance();
                        }
                        LogHelper.getInstance().logDebug(TAG,"Update my location timer.");
                    }
                });
            }
        };
        stateCheckTimer = new Timer();
        stateCheckTimer.schedule(stateCheckTimerTask, TIMER_DELAY, TIMER_PERIOD);
    }

    /**
     * Clearing the field makes repeated calls harmless and lets onResume and onMapReady call this
     * before every restart.
     */
    private void cancelStateCheckTimer() {
        if (stateCheckTimer != null) {
            stateCheckTimer.cancel();
            stateCheckTimer = null;
        }
    }

    /**
     * Created lazily on first use with the application context, then reused by every location and
     * GPS-enabled check.
     */
    private GpsInfo getGpsInfo() {
        if (gpsInfo == null) {
            gpsInfo = new GpsInfo(getApplicationContext());
        }
        return gpsInfo;
    }

    /**
     * The filter holds a single action; mReceiver expects a VehicleStateInfo extra with it.
     */
    private static IntentFilter makeDcsUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.tireInfo");
        return intentFilter;
    }

    /**
     * Reads iSocState from the serializable extra. A missing extra, or a call to
     * showBatteryStatusInfoWindow before the own marker exists, throws, and the catch only logs
     * it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                VehicleStateInfo vehicleStateInfo = (VehicleStateInfo) intent.getSerializableExtra("com.ixrotec.dcs.data");
                iSocState = vehicleStateInfo.get_iSocState();
                LogHelper.getInstance().logDebug(TAG, ">>> READ_DRIVE_INFO-------- iSocState= " + iSocState );
                showBatteryStatusInfoWindow();
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG,"" + e);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // If GPS is off, the button shows the settings prompt instead of refreshing; the service
        // button opens the detail screen with the status known at that moment.
        if (view.getId() == R.id.iv_my_location) {
            if (getGpsInfo().isGPSEnabled()) {
                updateCurrentLocationMarkerAndGetStationDistance();
            } else {
                getGpsInfo().showSettingsAlert(this);
            }
        } else if (view.getId() == R.id.iv_delivery_charging_service) {
            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(this, chargingServiceRequestStatus);
        }
        super.onClick(view);
    }

    /**
     * Sends the stored request index, encrypted with AES256Cipher, as IDX. If encryption throws,
     * the error is logged and the request is still sent without IDX set.
     */
    private void getChargingServiceRequestStatus() {
        ChargingRequest request = ChargingRequest.newInstance(this);
        try {
            String encryptedIdx = AES256Cipher.AES_Encode(String.valueOf(pref.getChargingServiceRequestIdx()), "PLACEHOLDER_AES256_KEY_32_CHARS_");
            request.setIDX(encryptedIdx);
        } catch(Exception e) {
            LogHelper.getInstance().logError(TAG,"" + e);
        }
        ChargingNetworkManager.getChargingServiceRequestStatus(this, request, this, this);
    }

    /**
     * Uses a fresh ChargingRequest with no IDX; the reply reaches onResponse as a
     * ChargingServiceStationGetResponse.
     */
    private void getChargingServiceStationList() {
        showProgressDialog(true);
        ChargingNetworkManager.getChargingServiceStationList(this, ChargingRequest.newInstance(this), this, this);
    }

    // Google Map
    //============================================================================================
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Turns off the toolbar and my-location button and wires tap listeners. It then draws
        // stations if their list has already arrived, or else the station response draws them
        // later. The timer starts only if a marker was placed, which needs GPS to be enabled.
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setOnMapClickListener(this);
        this.googleMap.setOnMarkerClickListener(this);
        updateChargingStationMarkers();

        updateCurrentLocationMarkerAndGetStationDistance();

        if(currentMyMarker != null) {
            cancelStateCheckTimer();
            startStateCheckTimer();
        }
    }

    /**
     * The marker is redrawn at the current GPS fix, not at the tapped point, and since the flag is
     * now false it is tagged again as the own marker.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on the map closes the station info window, so location refreshes run again.
        isShowedStationInfoWindow = false;
        if(currentMyMarker != null) {
            updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes the tap, so the map's default centring and info-window behaviour
        // does not run.
        switch (marker.getSnippet()) {
            case MY_MARKER:
                showBatteryStatusInfoWindow();
                break;
            case STATION_MARKER:
                isShowedStationInfoWindow = true;
                showStationInfoWindow(marker);
                break;
        }
        return true;
    }

    /**
     * Requires currentMyMarker to be non-null; it only re-sets the own marker's snippet tag.
     */
    private void showBatteryStatusInfoWindow() {
        currentMyMarker.setSnippet(MY_MARKER);
    }

    private void showStationInfoWindow(Marker marker) {
        marker.setSnippet(STATION_MARKER);
    }
    //============================================================================================

    // Volley
    //============================================================================================
    @Override
    public void onResponse(Object response) {
        // Every response hides the progress dialog, including distance-matrix answers.
        // DistanceMatrixModel is checked outside the else-if chain, and any exception from it is
        // only logged.
        showProgressDialog(false);
        if(response == null) {
            LogHelper.getInstance().logError(TAG, "onResponse Object is NULL.");
        } else if(response instanceof ChargingServiceStationGetResponse) {
            onResponseChargingServiceStationGet((ChargingServiceStationGetResponse)response);
        } else if(response instanceof RequestStatusResponse) {
            onResponseRequestStatus((RequestStatusResponse) response);
        }

        if (response instanceof DistanceMatrixModel) {
            try {
                onResponseDistanceMatrixModel((DistanceMatrixModel) response);
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG,""+e);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged; no request is retried, so the station list stays empty if its
        // request fails.
        showProgressDialog(false);
        LogHelper.getInstance().logDebug(TAG, "onErrorResponse : " + error.getMessage());
    }
    //============================================================================================

    // Response
    //============================================================================================
    private void onResponseChargingServiceStationGet(ChargingServiceStationGetResponse response) {
        // On success the station list is replaced and the markers are drawn again; the distances
        // from any earlier matrix answer are not carried over.
        if(response == null) {
            LogHelper.getInstance().logError(TAG, "[Fail Get ChargingServiceStationGetResponse] RESULT: " + response.getResult());
        } else if(response.isSuccessed() == false) {
            LogHelper.getInstance().logError(TAG, "[Fail Get ChargingServiceStationGetResponse] RESULT: " + response.getResult());
        } else {
            chargingStationList = response.getChargingServiceStationList();
            updateChargingStationMarkers();
        }
    }

    /**
     * Any successful status is stored. Only values from USERREQUEST through STARTCHARGING, both
     * ends included, open the detail screen; a null data block is logged as a failure.
     */
    private void onResponseRequestStatus(RequestStatusResponse response) {
        if(response == null) {
            LogHelper.getInstance().logError(TAG, "[Fail Get RequestStatusResponse] RESULT: " + response.getResult());
        } else if(response.isSuccessed() == false || response.getData() == null) {
            LogHelper.getInstance().logError(TAG, "[Fail Get RequestStatusResponse] RESULT: " + response.getResult());
        } else if(response.isSuccessed() == true && response.getData() != null) {
            LogHelper.getInstance().logError(TAG, "requestStatusResponse : " + response.getData().getReqStatus());
            chargingServiceRequestStatus = response.getData().getReqStatus();
            if(chargingServiceRequestStatus >= RequestStatus.Value.USERREQUEST.getNumber()
                    && chargingServiceRequestStatus <= RequestStatus.Value.STARTCHARGING.getNumber()) {
                DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(this, chargingServiceRequestStatus);
            }
        }
    }

    /**
     * Uses row 0 only, because getStationDistanceList sends a single origin, and element i is
     * matched to station i by order. The count is the smaller of stations and elements. Elements
     * without a distance are skipped, so those stations keep their earlier value.
     */
    private void onResponseDistanceMatrixModel(DistanceMatrixModel response) throws Exception {
        if (chargingStationList == null) {
            return;
        }
        if (response != null && "ok".equalsIgnoreCase(response.getStatus()) && response.getRows() != null && response.getRows().size() > 0) {
            int cnt = chargingStationList.size();

            int DistanceMatrixValueIndexCount = response.getRows().get(0).getElements().size();
            if (cnt > DistanceMatrixValueIndexCount) {
               cnt = DistanceMatrixValueIndexCount;
            }

            for (int i = 0; i < cnt; ++i) {
                if (response.getRows().get(0).getElements().get(i).getDistance() == null) {
                    continue;
                }

                int meter     = response.getRows().get(0).getElements().get(i).getDistance().getValue();
                // Rounds metres to kilometres with one decimal: 12345 m gives 12.345, times 10 is
                // 123.45, rounded to 123, divided by 10 is 12.3.
                double km     = Math.round(((double) meter) / 1000.0 * 10D) / 10D;
                chargingStationList.get(i).setDistance((float) km);
            }
        }
    }

    //============================================================================================

    private synchronized void updateCurrentLocationMarkerAndGetStationDistance() {
        // Skipped while finishing. With GPS off, the settings alert is shown instead, and from the
        // timer that happens every 10 seconds until GPS is on.
        if (isFinishing() == false) {
            if (getGpsInfo().isGPSEnabled()) {
                // moveCamera runs before the marker is replaced, so it centres on the previous
                // fix; on the very first call there is no marker yet and the camera stays put.
                moveCamera();
                updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
                getStationDistanceList();
            } else {
                getGpsInfo().showSettingsAlert(this);
            }
        }
    }

    /**
     * Does nothing before the map is ready. Otherwise it removes the old own marker and adds a new
     * one at the given point, so only one own marker exists at a time.
     */
    private void updateCurrentLocationMarker(GeoPointModel geoPointModel) {
        if (googleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(geoPointModel.getLatitude(), geoPointModel.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));

        if(currentMyMarker != null) {
            currentMyMarker.remove();
        }

        currentMyMarker = googleMap.addMarker(markerOptions);
        currentMyMarker.setSnippet(MY_MARKER);

        if(isShowedStationInfoWindow == false) {
            showBatteryStatusInfoWindow();
        }
    }

    /**
     * Does nothing until both the map and the station list are present; it is called from both
     * onMapReady and the station response, whichever comes last.
     */
    private void updateChargingStationMarkers() {
        if (googleMap == null) {
            return;
        }
        markerOptionsList.clear();
        int stationCount = 0;

        if (chargingStationList != null) {
            stationCount = chargingStationList.size();
        }
        for (int i = 0; i < stationCount; i++) {
            // The snippet is the marker type tag that onMarkerClick switches on.
            markerOptionsList.add(new MarkerOptions().snippet(STATION_MARKER).position(new LatLng(
                    Double.parseDouble(chargingStationList.get(i).getLatitude()), Double.parseDouble(chargingStationList.get(i).getLongitude()))));
            googleMap.addMarker(markerOptionsList.get(i));
        }
    }

    // my location
    private void moveCamera() {
        if (currentMyMarker == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(currentMyMarker.getPosition());

        LatLngBounds bounds = builder.build();
        LatLng center = bounds.getCenter();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 12.8f);
        googleMap.moveCamera(cameraUpdate);
    }

    // 현위치에서 각 스테이션간의 거리를 구한다.
    private void getStationDistanceList() {

        // Needs both an own marker and at least one station; otherwise no distance request is
        // sent.
        if (currentMyMarker == null || chargingStationList == null || (chargingStationList != null && chargingStationList.size() <= 0)) {
            return;
        }

        // One origin and one destination per station, in list order; onResponseDistanceMatrixModel
        // relies on this order to map element i to station i.
        ArrayList origins = new ArrayList<GeoPointModel>();
        origins.add(GeoPointModel.newInstance(currentMyMarker.getPosition()));

        ArrayList destinations = new ArrayList<GeoPointModel>();
        int stationCount = this.chargingStationList.size();

        for (int i = 0; i < stationCount; i++) {
            LatLng latLng = new LatLng(Double.valueOf(chargingStationList.get(i).getLatitude()).doubleValue(),
                    Double.valueOf(chargingStationList.get(i).getLongitude()).doubleValue());
            destinations.add(GeoPointModel.newInstance(latLng));
        }

        // The request's answer reaches this activity's onResponse as a DistanceMatrixModel.
        MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getDistanceMatrix(origins, destinations, this, this));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        BusProvider.getInstance().unregister(this);
        IS_ALIVE = false;
        super.onDestroy();
    }

    /**
     * Linear scan that returns the first station whose stored coordinates match the marker, or
     * null when none match or the list is null.
     */
    private ChargingServiceStation getSelectedStation(Marker marker) {
        double latitude = marker.getPosition().latitude;
        double longitude = marker.getPosition().longitude;

        ChargingServiceStation station = null;
        int chargeStationCount = chargingStationList == null ? 0 : chargingStationList.size();
        for (int i = 0; i < chargeStationCount; i++) {
            station = chargingStationList.get(i);
            if (isSameLocation(station, latitude, longitude)) {
                break;
            } else {
                station = null;
            }
        }
        return station;
    }

    /**
     * Compares text, not numbers: the marker's double goes through String.valueOf, so a stored
     * "37.50" does not match 37.5, which becomes "37.5".
     */
    private boolean isSameLocation(ChargingServiceStation station, double latitude, double longitude) {
        String Latiute = String.valueOf(latitude);
        String longitude2 = String.valueOf(longitude);
        if (station.getLatitude().equals(Latiute) && station.getLongitude().equals(longitude2)) {
            return true;
        } else {
            return false;
        }
    }

    // 이벤트
    //============================================================================================
    @Subscribe
    public void setRequestStatus(RequestStatusEvent event) {
        LogHelper.getInstance().logError(TAG, "setRequestStatus : " + event.getRequestStatus().getReqStatus());
        // A cancelled request is stored as NORMAL, so later range checks treat it as no request at
        // all.
        chargingServiceRequestStatus = event.getRequestStatus().getReqStatus();

        if(RequestStatus.Value.CANCEL.getNumber() == chargingServiceRequestStatus) {
            chargingServiceRequestStatus = RequestStatus.Value.NORMAL.getNumber();
        }
    }

    @Subscribe
    public void GetBatteryStatusInfo(BatteryStatusInfoWindowClickEvent event) {
        setBatteryChargeAndShowDialogBySimulationMode();
    }

    /**
     * True for any status numerically at or above USERREQUEST, including later stages.
     */
    private boolean isRequestedChargingService() {
        if(chargingServiceRequestStatus >= RequestStatus.Value.USERREQUEST.getNumber()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the drive index and sets iSocState to 18 before restarting the timer, so each run
     * starts from the same values.
     */
    private void startSimulation() {
        myDriveLocationListCurrentIndex = 0;
        iSocState = 18;
        cancelSimulationTimer();
        startSimulationTimer();
    }

    /**
     * Also refreshes the real location and station distances after the timer is stopped.
     */
    private void stopSimulation() {
        myDriveLocationListCurrentIndex = 0;
        iSocState = 18;
        cancelSimulationTimer();
        updateCurrentLocationMarkerAndGetStationDistance();
    }

    /**
     * Same pattern as the refresh timer: the Timer thread posts each tick to the UI thread, once
     * at start and then every 10 seconds.
     */
    private void startSimulationTimer() {
        simulationTimerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        setBatteryChargeAndShowDialogBySimulationMode();
                    }
                });
            }
        };
        simulationCheckTimer = new Timer();
        simulationCheckTimer.schedule(simulationTimerTask, SIMULATION_TIMER_DELAY, SIMULATION_TIMER_PERIOD);
    }

    private int myDriveLocationListCurrentIndex = 0;
    private void setBatteryChargeAndShowDialogBySimulationMode() {
    }

    /**
     * Clearing the field lets stop and start both call this without checking first.
     */
    private void cancelSimulationTimer() {
        if (simulationCheckTimer != null) {
            simulationCheckTimer.cancel();
            simulationCheckTimer = null;
        }
    }
    @Subscribe
    public void lowBatteryNoticeDialogDismiss(SimulBatteryNoticeDialogDismissEvent event) {
        // Dismissing the notice restarts the simulation from its reset values.
        stopSimulation();
        startSimulation();
    }

    private TimerTask simulationTimerTask;
    private Timer simulationCheckTimer;
    private AlertDialog alertDialog;
    /**
     * Holds the status parsed from the service broadcast, separate from
     * chargingServiceRequestStatus, which this receiver only reads.
     */
    private int chargingServiceReqeustStatus = RequestStatus.Value.NORMAL.getNumber();

    private BroadcastReceiver serviceStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            // Acts only when no request is active, meaning below USERREQUEST, or the last one
            // reached CHARGINGCOMPLETED. Integer.valueOf throws NumberFormatException on a missing
            // or non-numeric extra.
            if (chargingServiceRequestStatus < RequestStatus.Value.USERREQUEST.getNumber() || chargingServiceRequestStatus == RequestStatus.Value.CHARGINGCOMPLETED.getNumber()) {
                chargingServiceReqeustStatus = Integer.valueOf(intent.getStringExtra("extra.delivery.service.status.request"));
                if (chargingServiceReqeustStatus == RequestStatus.Value.USERREQUEST.getNumber()) {
                    String okMsg = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");
                    // Only one dialog is shown at a time; the previous one is dismissed before a
                    // new one replaces alertDialog.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(DeliveryChargingMapActivity.this);
                    dialog.setTitle("Mobile service request completed");
                    dialog.setMessage("Your service reqeust has been completed successfully.\nThe charging vehicle will visit you shortly.\nPlease hold.");
                    dialog.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(DeliveryChargingMapActivity.this, chargingServiceReqeustStatus);
                        }
                    });
                    alertDialog = dialog.show();
                }
            }
        }
    };

    /**
     * Posts the given value with fixed latitude and longitude strings; the result is parsed in the
     * listener below and never reaches the activity's own onResponse.
     */
    private void sendSocState(int value) {
        String latitude = String.valueOf(1.293766);
        String longitude = String.valueOf(103.8572424);
        ServerRequest serverRequest = new ServerRequest(mContext);
        serverRequest.sendSocState (value, latitude, longitude, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                String strResponse = response;

                if (strResponse == null || strResponse.length() == 0)
                {
                    LogHelper.getInstance().logError(TAG, "sendSocState response error ");
                    return;
                }

                LogHelper.getInstance().logDebug(TAG, "sendSocState response : " + strResponse);

                JSONObject jsonObject = null;
                try
                {
                    jsonObject = new JSONObject(response);
                    // The cast needs RESULT to be an integer in the JSON; any other type throws,
                    // and the catch below only logs it.
                    int Result = (int) jsonObject.get("RESULT");
                    if (Result == 0)
                    {
                        String resDATA = (String)jsonObject.get("DATA");
                        // DATA is expected as "status|reqIdx": "3|42" gives status 3 and reqIdx
                        // 42. A DATA without a pipe throws on arrRes[1], which is caught below.
                        String[] arrRes = resDATA.split("\\|");

                        chargingServiceRequestStatus = Integer.valueOf(arrRes[0]);
                        final int reqIdx = Integer.valueOf(arrRes[1]);

                        LogHelper.getInstance().logError(TAG,"sendSocState chargingServiceRequestStatus : "+chargingServiceRequestStatus);
                        LogHelper.getInstance().logError(TAG,"reqIdx : "+reqIdx + ", idx : " + pref.getChargingServiceRequestIdx());

                        // Uses the same active range as onResponseRequestStatus; the follow-up
                        // runs on dismiss, so tapping OK and dismissing any other way both lead
                        // on.
                        if (chargingServiceRequestStatus >= RequestStatus.Value.USERREQUEST.getNumber() && chargingServiceRequestStatus <= RequestStatus.Value.STARTCHARGING.getNumber()) {
                            String okMsg = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");
                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }

                            AlertDialog.Builder dialog = new AlertDialog.Builder(DeliveryChargingMapActivity.this);
                            dialog.setTitle("Mobile service request completed");
                            dialog.setMessage("Ypur service request has been completed successfully.\nThe charging vehicle will visit you shortly.\nPlease hold.");
                            dialog.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // 제대로 전달 받으면 넘어간다.
                                    if(reqIdx > pref.getChargingServiceRequestIdx()) {
                                        pref.setChargingServiceRequestIdx(reqIdx);
                                    }
                                    DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(DeliveryChargingMapActivity.this, chargingServiceRequestStatus);
                                }
                            });
                            alertDialog = dialog.show();
                        }
                    }
                }
                catch(Exception e)
                {
                    LogHelper.getInstance().logError(TAG, "exception : " + e.getMessage());
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        LogHelper.getInstance().logError(TAG, "error : " + error.getMessage());
                    }
                });
    }

    /**
     * Shows a plain title and message dialog, replacing any open one; OK and dismiss only close
     * it.
     */
    private void showServiceStatusPushDialog(final String title, final String message) {
        String okMsg = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_ok");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(DeliveryChargingMapActivity.this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        alertDialog = dialog.show();
    }
}
