/*
 * Shows a three-step progress indicator for a delivery charging request and, in the delivering
 * step, a map that tracks the driver's GPS trail against the user's position. The constructor
 * inflates the layout and asks the host activity's map fragment for the map. onMapReady stores the
 * map, registers click listeners and replays any location passed earlier to setLocation.
 * setLocation reverse-geocodes the address, places the user marker and restarts polling. Each poll
 * fetches driver points with this view as the listener; the response redraws the trail, fits the
 * camera to it and schedules the next poll.
 */
package com.welvara.autolink.ui.charging.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.distancematrix.DistanceMatrixModel;
import com.welvara.autolink.common.model.distancematrix.Element;
import com.welvara.autolink.common.model.geocode.GeocodeModel;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.fragment.DriverInfoFragment;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.UserDriverInfo;
import com.welvara.autolink.ui.charging.model.response.DeliveryChargingDriverGpsGetResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This view is used form the delivery charging status view
 *
 */
public class DeliveryChargingStatusView extends LinearLayout implements View.OnClickListener, OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, Response.Listener, Response.ErrorListener {
    private static final String TAG = "DeliveryChargingStatus";

    /**
     * Snippet tags written onto markers; onMarkerClick compares a marker's snippet with
     * DRIVER_MARKER to tell the driver marker from the others.
     */
    private static final String MY_MARKER = "MY_MARKER";
    private static final String DRIVER_MARKER = "DRIVER_MARKER";
    /**
     * Delay before the first poll; refreshRunnable then raises refreshTime to TIMER_PERIOD, so
     * later polls are 10 seconds apart.
     */
    private static final int TIMER_DELAY = 1000;
    private static final int TIMER_PERIOD = 1000 * 10;
    private static final int TIMER_PERIOD_SIMULATION = 1000 * 5;
    private Status status = Status.SERVICE_REQUEST;
    private GpsInfo gpsInfo;
    private String myAddress;
    private Context mContext;
    private ServerRequest serverRequest;
    private RbPreference pref;

    private GoogleMap statusMap;
    private RequestStatusPointView serviceRequestImageView;
    private RequestStatusPointView requestCompletedImageView;
    private RequestStatusPointView deliveringImageView;
    private TextView statusMessageTextView;
    private RelativeLayout mapLayout;
    private ImageView mapLocationImageView;
    private ImageView mapZoomInImageView;

    private DeliveryChargingStatusViewListener deliveryChargingStatusViewListener;

    private Handler refreshHandler;
    private Location currentLocation;
    private Marker currentMarker;

    /**
     * Seconds until arrival from the last distance matrix reply; -1 means not yet known, and it is
     * reset to -1 whenever the user's location changes.
     */
    private long arrivalDuration;
    /**
     * Driver points in the server's order: index 0 gets the start marker and the last index
     * becomes the driver marker.
     */
    private ArrayList<Location> driverLocationList;

    private Marker driverMarker;
    /**
     * Kept in a field so the map-loaded callback uses the bounds from the most recent redraw.
     */
    private LatLngBounds latLngBounds;
    /**
     * Starts at TIMER_DELAY (1 s) and becomes TIMER_PERIOD (10 s) after the first poll runs.
     */
    private int refreshTime = TIMER_DELAY;

    /**
     * Becomes true after the first onMapLoaded; from then on each redraw shows the driver info
     * window at once instead of waiting for the callback.
     */
    private boolean isMapLoad = false;
    /**
     * Once true, onMapLoaded stops requesting distance matrix data.
     */
    private boolean isArrived = false;
    /**
     * Gates showDriverInfoWindow, which builds nothing while this is false.
     */
    private boolean isStateAlreadySaved = false;

    private UserDriverInfo userDriverInfo;

    /**
     * initView must run before setStatus, because setStatus writes to the status point views and
     * the message text that initView looks up.
     */
    public DeliveryChargingStatusView(Context context) {
        super(context);
        mContext = context;
        pref = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);
        initView();
        arrivalDuration = -1;
        driverLocationList = new ArrayList<>();
        setStatus(Status.SERVICE_REQUEST);
    }

    /**
     * Same sequence as the one-argument constructor, used when the view is inflated from XML.
     */
    public DeliveryChargingStatusView(Context context, AttributeSet attrs) {

        super(context, attrs);
        mContext = context;
        pref = new RbPreference(mContext);
        serverRequest = new ServerRequest(mContext);
        initView();
        arrivalDuration = -1;
        driverLocationList = new ArrayList<>();
        setStatus(Status.SERVICE_REQUEST);
    }


    public void setStateSaved(boolean stateAlreadySaved) {
        isStateAlreadySaved = stateAlreadySaved;
    }

    /**
     * Acts only when the coordinates differ from the stored ones, so repeated identical fixes do
     * not restart polling. Before the map is ready, the location is stored and geocoded, and
     * onMapReady replays it later. When a location is already stored, the argument must be
     * non-null, because its getters are read in the comparison.
     */
    public void setLocation(Location currentLocation) {

        LogHelper.getInstance().logError(TAG, "setLocation");

        if (this.currentLocation == null
                || this.currentLocation.getLatitude() != currentLocation.getLatitude()
                || this.currentLocation.getLongitude() != currentLocation.getLongitude()) {

            this.currentLocation = currentLocation;

            LogHelper.getInstance().logError(TAG, "currentLocation");


            if (this.currentLocation != null) {

                updateCurrentLocationAddress(GeoPointModel.newInstance(this.currentLocation));

                LogHelper.getInstance().logError(TAG, "statusMap");

                if (this.statusMap != null) {

                    LogHelper.getInstance().logError(TAG, "statusMap ok");

                    // A new origin makes the old arrival time and driver trail meaningless, so
                    // both start over.
                    arrivalDuration = -1;
                    driverLocationList = new ArrayList<>();
                    MapUtil.moveCurrentLocation(this.currentLocation, this.statusMap);
                    updateCurrentLocationMarker(GeoPointModel.newInstance(this.currentLocation));
                    // Cancelling first keeps at most one pending refreshRunnable, and the next
                    // poll is scheduled refreshTime from now.
                    cancelRefreshHandler();
                    startRefreshHandler();

                    // The listener hears onMapReady only once both the map and a location are
                    // present.
                    if (deliveryChargingStatusViewListener != null)
                        deliveryChargingStatusViewListener.onMapReady();
                }
            }
        }
    }

    public void setUserDriverInfo(UserDriverInfo userDriverInfo) {
        this.userDriverInfo = userDriverInfo;
    }

    /**
     * Inflates without attaching and then adds the result as the only child. The context must be a
     * DeliveryChargingServiceDetailActivity whose fragment manager holds a SupportMapFragment with
     * id status_map; getMapAsync later calls onMapReady.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_delivery_charging_status, this, false);
        addView(v);

        DeliveryChargingServiceDetailActivity activity = ((DeliveryChargingServiceDetailActivity) mContext);
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.status_map)).getMapAsync(this);

        serviceRequestImageView = (RequestStatusPointView) findViewById(R.id.iv_service_request);
        requestCompletedImageView = (RequestStatusPointView) findViewById(R.id.iv_request_completed);
        deliveringImageView = (RequestStatusPointView) findViewById(R.id.iv_delivering);

        statusMessageTextView = (TextView) findViewById(R.id.tv_status_message);
        mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
        mapLocationImageView = (ImageView) findViewById(R.id.iv_map_location);
        mapLocationImageView.setOnClickListener(this);
        mapZoomInImageView = (ImageView) findViewById(R.id.iv_map_zoom_in);
        mapZoomInImageView.setOnClickListener(this);
        // A Handler created without a Looper binds to the constructing thread, so refreshRunnable
        // runs on the UI thread that built the view.
        refreshHandler = new Handler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map_location:
                // Without both a location and a map there is nothing to draw, so the click is
                // ignored.
                if (currentLocation == null || statusMap == null) {
                    break;
                }
                // Redraws the trail and recenters. The cancel and restart push the next poll a
                // full refreshTime past the click.
                cancelRefreshHandler();

                drawDeliveringMarkersAndPolyLines();

                startRefreshHandler();
                break;
            case R.id.iv_map_zoom_in:
                if (deliveryChargingStatusViewListener != null) {
                    deliveryChargingStatusViewListener.onChargingVehicleLocationClick();
                }
                break;

        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Each step marks the earlier points FULL, its own point CURRENT and the later points EMPTY;
     * the map is visible only in DELIVERING.
     */
    public void setStatus(Status status) {

        this.status = status;

        if (Status.SERVICE_REQUEST == status) {
            serviceRequestImageView.setStatus(RequestStatusPointView.Status.CURRENT);
            requestCompletedImageView.setStatus(RequestStatusPointView.Status.EMPTY);
            deliveringImageView.setStatus(RequestStatusPointView.Status.EMPTY);

            statusMessageTextView.setText("Your service request is completed.");
            mapLayout.setVisibility(View.GONE);
        } else if (Status.REQUEST_COMPLETED == status) {
            serviceRequestImageView.setStatus(RequestStatusPointView.Status.FULL);
            requestCompletedImageView.setStatus(RequestStatusPointView.Status.CURRENT);
            deliveringImageView.setStatus(RequestStatusPointView.Status.EMPTY);

            statusMessageTextView.setText("Reception is waiting to be completed.");
            mapLayout.setVisibility(View.GONE);
        } else if (Status.DELIVERING == status) {
            serviceRequestImageView.setStatus(RequestStatusPointView.Status.FULL);
            requestCompletedImageView.setStatus(RequestStatusPointView.Status.FULL);
            deliveringImageView.setStatus(RequestStatusPointView.Status.CURRENT);

            statusMessageTextView.setText("Delivering");
            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setDeliveryChargingStatusViewListener(DeliveryChargingStatusViewListener deliveryChargingStatusViewListener) {
        this.deliveryChargingStatusViewListener = deliveryChargingStatusViewListener;
    }

    public void hideInfoWindow() {

    }

    /**
     * If neither fine nor coarse location permission is granted, the map is kept but no listeners
     * are set and no stored location is replayed.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.statusMap = googleMap;

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        cancelRefreshHandler();

        initMap();

        // Clearing the field before calling setLocation makes its changed-coordinates check pass,
        // so a location that arrived before the map is drawn now.
        if (currentLocation != null) {
            Location location = currentLocation;
            currentLocation = null;
            setLocation(location);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // Map taps are forwarded only once a driver marker has been drawn.
        if (driverMarker != null) {
            if (deliveryChargingStatusViewListener != null) {
                deliveryChargingStatusViewListener.onMapClick();
            }
        }
    }

    /**
     * Returning true consumes every marker tap, so the map's default centering and info window
     * never happen; only a tap on the driver-tagged marker reaches the listener.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        if (driverMarker != null) {
            if (marker.getSnippet() != null && marker.getSnippet().equals(DRIVER_MARKER)) {
                if (deliveryChargingStatusViewListener != null) {
                    deliveryChargingStatusViewListener.onDriverMarkerClick();
                }
            }
        }

        return true;
    }

    private void initMap() {
        this.statusMap.setOnMapClickListener(this);
        this.statusMap.setOnMarkerClickListener(this);
    }


    /**
     * The server reply is JSON in which RESULT 0 means success and DATA holds the address string.
     * Other results, parse failures and network errors leave myAddress at its previous value.
     */
    private void updateCurrentLocationAddress(GeoPointModel geoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 5");
        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");

        // gpsinfo address to String
        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        Log.e("googlemapapi", "resJson : " + response.toString());
                        if (response.getInt("RESULT") == 0) {
                            myAddress = response.getString("DATA");
                        } else {
                            Log.w("googlemapapi", "2get data from server else for mParkingAddrText : " + response.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi", "2get data from server for mParkingAddrText : " + response.toString());
                        Log.w("googlemapapi", "2get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //no action
            }
        });

    }

    private void updateCurrentLocationMarker(GeoPointModel geoPointModel) {
        setLocationMarker(new LatLng(geoPointModel.getLatitude(), geoPointModel.getLongitude()));
    }

    /**
     * clear() removes every marker and polyline, including any driver trail, before the
     * my_location marker is added and tagged MY_MARKER.
     */
    public void setLocationMarker(LatLng latLng) {

        statusMap.clear();
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));

        if (currentMarker != null) {
            currentMarker.remove();
        }

        currentMarker = statusMap.addMarker(markerOptions);
        currentMarker.setSnippet(MY_MARKER);

        showBatteryStatusInfoWindow();

    }

    /**
     * Posts one run of refreshRunnable after refreshTime: 1 s on the first start, 10 s after that.
     */
    public void startRefreshHandler() {
        LogHelper.getInstance().logError(TAG, "startRefreshHandler");
        refreshHandler.postDelayed(refreshRunnable, refreshTime);
    }

    public void cancelRefreshHandler() {
        LogHelper.getInstance().logError(TAG, "cancelRefreshHandler");
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * The request carries the charging request index from preferences, encrypted; if encryption
     * throws, the error is logged and the request is still sent. Replies arrive in this view's
     * onResponse, and failures arrive in onErrorResponse.
     */
    private void getDriverGps() {

        ChargingRequest request = ChargingRequest.newInstance(mContext);
        try {
            request.setIDX(AES256Cipher.AES_Encode(String.valueOf(pref.getChargingServiceRequestIdx()), "YOUR_AES256_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, "" + e);
        }
        LogHelper.getInstance().logError(TAG, "getDriverGps run.");
        ChargingNetworkManager.getDeliveryChargingDriverGpsList(mContext, request, this, this);
    }

    /**
     * Does not repost itself. The next poll is scheduled by onResponseDriverGpsGetResponse, so a
     * failed request, which only logs, leaves no poll pending until startRefreshHandler is called
     * again.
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
     * infowindow  -> battery info window
     */

    private void showBatteryStatusInfoWindow() {
        currentMarker.setSnippet(MY_MARKER);
        if (mContext != null) {
            ((Activity) mContext).isFinishing();
        }
    }

    /**
     * infowindow  -> driver info window
     *
     * @params driverMarker
     */

    private void showDriverInfoWindow(Marker driverMarker) {

        if (mContext != null && !((Activity) mContext).isFinishing() && isStateAlreadySaved) {

            DriverInfoFragment driverInfoFragment = DriverInfoFragment.newInstance(userDriverInfo, driverMarker.getPosition().latitude, driverMarker.getPosition().longitude, this.currentMarker.getPosition().latitude, this.currentMarker.getPosition().longitude);
            driverInfoFragment.setContext(mContext);
            driverMarker.setSnippet(DRIVER_MARKER);

        }

    }


    /**
     * One listener serves several request types, so the reply is routed by its runtime class. A
     * geocode reply whose status is "ok" in any letter case supplies the first result's formatted
     * address.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof GeocodeModel) {
            GeocodeModel geocodeModel = (GeocodeModel) response;
            if (geocodeModel != null && "ok".equalsIgnoreCase(geocodeModel.getStatus())) {
                if (geocodeModel.getResults() != null && geocodeModel.getResults().size() > 0) {
                    myAddress = geocodeModel.getResults().get(0).getFormattedAddress();
                }
            }
        } else if (response instanceof DeliveryChargingDriverGpsGetResponse) {
            onResponseDriverGpsGetResponse((DeliveryChargingDriverGpsGetResponse) response);
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.getInstance().logError(TAG, "" + error);
    }

    /**
     * Reads only the first element of the first row, which is the single origin–destination pair
     * requested in onMapLoaded, and stores its duration value as arrivalDuration.
     */
    private void onResponseDistanceMatrix(DistanceMatrixModel distanceMatrixModel) {

        if (distanceMatrixModel != null && "ok".equalsIgnoreCase(distanceMatrixModel.getStatus())) {
            if (distanceMatrixModel.getRows() != null && distanceMatrixModel.getRows().size() > 0) {

                Element element = distanceMatrixModel.getRows().get(0).getElements().get(0);

                if (element != null && element.getDuration() != null) {
                    this.arrivalDuration = element.getDuration().getValue();
                }

                if (driverMarker != null) {
                    showDriverInfoWindow(driverMarker);
                }

            }
        }

    }


    /**
     * Each DATA entry is a "lat,lng" string, for example "37.5,127.0", which becomes latitude 37.5
     * and longitude 127.0. An empty or missing DATA keeps the previous trail but still redraws it.
     * Both success and failure schedule the next poll.
     */
    private void onResponseDriverGpsGetResponse(DeliveryChargingDriverGpsGetResponse response) {
        LogHelper.getInstance().logError(TAG, "onResponseDriverGpsGetResponse run.");
        if (response != null && response.isSuccessed()) {

            if (response.getDATA() != null && response.getDATA().size() > 0) {
                driverLocationList.clear();

                List<String> locationList = response.getDATA();

                int N = (locationList == null ? 0 : locationList.size());

                for (int i = 0; i < N; i++) {
                    Location tmp = new Location("");

                    String EV_Location = locationList.get(i);
                    // Each entry must hold the latitude before its first comma and the longitude
                    // after it.
                    String[] loc = EV_Location.split(",");
                    tmp.setLatitude(Double.valueOf(loc[0]));
                    tmp.setLongitude(Double.valueOf(loc[1]));

                    driverLocationList.add(tmp);

                }
            }

            drawDeliveringMarkersAndPolyLines();
            cancelRefreshHandler();
            startRefreshHandler();

        } else {
            LogHelper.getInstance().logError(TAG, "" + (response != null ? response.getDATA() : null));
            cancelRefreshHandler();
            startRefreshHandler();
        }

    }

    /**
     * With no driver points, the map recenters on the user and only a fresh user marker is added.
     * Otherwise the map is cleared and one polyline is drawn through all points, with a start
     * marker at index 0 and the driver marker at the last index. For three points, index 0 gets
     * ev_location_de and index 2 gets ev_location; a single point gets both markers at the same
     * spot.
     */
    private void drawDeliveringMarkersAndPolyLines() {

        if (driverLocationList == null || driverLocationList.size() == 0) {
            MapUtil.moveCurrentLocation(this.currentLocation, this.statusMap);
            if (currentMarker != null) {
                currentMarker.remove();
            }
            currentMarker = addMyMarker();
            return;
        }

        final LatLngBounds.Builder builder = LatLngBounds.builder();

        ArrayList<LatLng> headerList = new ArrayList<>();

        statusMap.clear();

        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.color(ContextCompat.getColor(mContext, R.color.drive_log_map_color));

        int headerSize = (driverLocationList == null ? 0 : driverLocationList.size());

        for (int i = 0; i < headerSize; i++) {
            Location location = driverLocationList.get(i);
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            polylineOptions.add(latLng);
            headerList.add(latLng);

            if (i == 0) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_location_de));
                statusMap.addMarker(markerOptions);
            }

            if (i == headerSize - 1) {
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_location));
                driverMarker = statusMap.addMarker(markerOptions);
                driverMarker.setSnippet(DRIVER_MARKER);

                // After the first map load there is no new load callback to wait for, so the info
                // window is shown here.
                if (isMapLoad) {
                    showDriverInfoWindow(driverMarker);
                }
            }

        }

        statusMap.addPolyline(polylineOptions);

        for (LatLng header : headerList) {
            builder.include(header);
        }

        // The user's position is added so the camera fits both the trail and the user;
        // currentLocation must be non-null at this point.
        builder.include(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));

        currentMarker = addMyMarker();

        latLngBounds = builder.build();

        // newLatLngBounds needs a laid-out map, so the camera move waits for the load callback;
        // the 80 dp padding is converted to pixels.
        statusMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) DisplayUtil.pxFromDp(mContext, 80));
                statusMap.moveCamera(cu);

                if (driverMarker != null) {
                    showDriverInfoWindow(driverMarker);
                }

                LogHelper.getInstance().logError(TAG, "isArrived : " + isArrived + ", driver : " + driverMarker.getPosition().latitude + ", current : " + currentMarker.getPosition().latitude);

                if (!isArrived) {
                    if (driverMarker != null && currentMarker != null) {
                        // Asks for travel time from the driver marker to the user marker. The
                        // reply arrives later, so the arrival check below reads the duration from
                        // an earlier reply.
                        MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getDistanceMatrix(GeoPointModel.newInstance(driverMarker.getPosition()), GeoPointModel.newInstance(currentMarker.getPosition()), new Response.Listener<DistanceMatrixModel>() {
                            @Override
                            public void onResponse(DistanceMatrixModel response) {
                                onResponseDistanceMatrix(response);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                LogHelper.getInstance().logError(TAG, "" + error);
                            }
                        }));


                        // Arrival is marked when a duration is known and converts to 0 minutes;
                        // after that no further distance requests are made.
                        if (arrivalDuration > -1 && HmDateUtil.convertSecondsToMinutes(arrivalDuration) == 0) {
                            isArrived = true;
                        }
                    }
                }

                isMapLoad = true;
            }
        });

    }

    /**
     * Builds the ev_mylocation marker at currentLocation, which must be non-null; the caller
     * stores the returned marker.
     */
    private Marker addMyMarker() {
        LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_mylocation));

        return statusMap.addMarker(markerOptions);
    }


    /**
     * The request's steps in display order, which setStatus maps onto the three status points.
     */
    public enum Status {
        SERVICE_REQUEST,
        REQUEST_COMPLETED,
        DELIVERING
    }

    /**
     * Callbacks to the host; each one fires only under the conditions checked at its call site in
     * this view.
     */
    public interface DeliveryChargingStatusViewListener {
        void onChargingVehicleLocationClick();

        void onMapReady();

        void onMapClick();

        void onDriverMarkerClick();
    }

    /**
     * Builds an info window that shows arrivalDuration as minutes left. When driverMarker is null
     * it returns the last inflated view, or null if none has been inflated yet.
     */
    class ArrivalDurationWindowAdpater implements GoogleMap.InfoWindowAdapter {

        private View view;

        @Override
        public View getInfoWindow(Marker marker) {
            if (driverMarker != null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.infowindow_arrival_duration, null);
                TextView arrivalDurationText = (TextView) view.findViewById(R.id.tv_arrival_duration);
                arrivalDurationText.setText(HmDateUtil.convertSecondsToMinutes(arrivalDuration) + " minutes left");
            }

            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {

            // Returning null here, when getInfoWindow also returns null, lets the map draw its
            // default info window.
            return null;
        }
    }
}
