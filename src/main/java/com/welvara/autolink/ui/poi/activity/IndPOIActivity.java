/*
 * Shows a map screen where the user picks a destination, either by tapping the map, moving a fixed
 * centre pin, or choosing one or all results from the place-search list fragment, and then sends
 * it to navigation. Map, button and bus callbacks all change a small shared state: clickLatLng
 * holds the chosen point, markerItems holds the last list of results, and the pin image's
 * visibility tells whether the camera centre is the target. Almost every selection first clears
 * the map and then redraws the user's location marker and the result markers. Addresses come from
 * the app's own server for tapped and pinned points, and from the place data for search picks. The
 * map object exists only after onMapReady, so the map handlers assume it has already run.
 */
package com.welvara.autolink.ui.poi.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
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
import com.welvara.autolink.common.model.geocode.GeocodeModel;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.event.SelectedAllPlaceEvent;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.fragment.POIPlaceListFragment;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.volley.app.MyVolley;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndPOIActivity extends BaseActivity
        implements OnMapReadyCallback, GoogleMap.OnMapClickListener, Response.Listener, Response.ErrorListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveCanceledListener {

    private LatLng clickLatLng;
    private Button pinPointButton;
    private GoogleMap googleMap;
    private ImageView navigationImageView;
    private EditText placeSearchEdit;
    private SupportMapFragment supportMapFragment;
    private TextView addressTextView;
    private ImageView pinPointImageView;
    private List<Result> markerItems;
    private TextView mapUpdateDateTextView;
    private GpsInfo gpsInfo;
    /**
     * Static, so the traffic choice is kept for the whole process and onCreate restores it when
     * the screen is opened again.
     */
    private static boolean isTrafficOn = false;
    private ImageView trafficBtn;

    private ServerRequest serverRequest = null;

    private Marker selectedMarker;

    /**
     * The isCalled extra makes onCreate apply the base class's tool05 colour filter.
     */
    public static void sendPOIActivity(Context context) {
        Intent intent = new Intent(context, IndPOIActivity.class);
        intent.putExtra("isCalled", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ind_poi_map);
        serverRequest = new ServerRequest(getApplicationContext());

        // Registers for SelectedPlaceEvent and SelectedAllPlaceEvent from the list fragment, and
        // onDestroy unregisters.
        BusProvider.getInstance().register(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_hot_key/map"));

        trafficBtn = findViewById(R.id.iv_traffic_ind);
        trafficBtn.setClickable(true);
        trafficBtn.setOnClickListener(this);

        navigationImageView = findViewById(R.id.iv_navigation_ind);
        navigationImageView.setOnClickListener(this);

        // Navigation stays disabled until there is a destination: a selection event, a camera stop
        // with clickLatLng set, or pin mode.
        navigationImageView.setEnabled(false);
        findViewById(R.id.iv_location_ind).setOnClickListener(this);
        findViewById(R.id.iv_place_search_ind).setOnClickListener(this);
        mapUpdateDateTextView = findViewById(R.id.tv_map_update_date);
        addressTextView = findViewById(R.id.tv_address_ind);
        addressTextView.setOnClickListener(this);

        pinPointImageView = findViewById(R.id.iv_pin_point_ind);
        pinPointImageView.setVisibility(View.INVISIBLE);

        pinPointButton = findViewById(R.id.bt_pin_point_ind);
        pinPointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: when the pin is showing, true hides it, and when it is hidden, false
                // shows it.
                updatePinPointButton(pinPointImageView.getVisibility() == View.VISIBLE);
            }
        });

        placeSearchEdit = findViewById(R.id.et_place_search_ind);
        placeSearchEdit.setSingleLine();
        placeSearchEdit.clearFocus();
        placeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    IndPOIActivity.this.clickPlaceSearchButton();
                    return true;
                }
                return false;
            }
        });

        initGoogleMap();

        if (getIntent().getBooleanExtra("isCalled", false))
            setColorFilter(tool05);

        // Each branch gets its own map callback, apart from the one initGoogleMap registers, so
        // traffic is set whenever the map becomes ready.
        if (isTrafficOn) {
            trafficBtn.setImageResource(R.drawable.icon_traffic_selector);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap map) {
                    map.setTrafficEnabled(true);
                }
            });
        } else {
            trafficBtn.setImageResource(R.drawable.btn_map_traffic);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    map.setTrafficEnabled(false);
                }
            });
        }
    }

    /**
     * Reuses a map fragment that is already in the container, for example one restored after
     * recreation, and adds a new one only when there is none; getMapAsync then calls onMapReady.
     */
    private void initGoogleMap() {
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_map_ind);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_ind, supportMapFragment).commit();
        }
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Created lazily on first use and then shared by the location fallback, the settings alert and
     * the list fragment.
     */
    private GpsInfo getGpsInfo() {
        if (gpsInfo == null)
            gpsInfo = new GpsInfo(this.getApplicationContext());
        return gpsInfo;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_location_ind) {
            updateCurrentLocation();
        } else if (v.getId() == R.id.iv_navigation_ind) {
            // In pin mode the destination is the camera centre under the pin; otherwise it is the
            // last tapped or selected point, and if there is none an alert is shown.
            if (pinPointImageView.getVisibility() == View.VISIBLE) {
                PackageUtil.sendNavigation(getApplicationContext(),
                        new GeoPointModel(googleMap.getCameraPosition().target));
            } else {
                if (clickLatLng != null)
                    PackageUtil.sendNavigation(getApplicationContext(), new GeoPointModel(clickLatLng));
                else
                    showAlertDialog("Please enter your destination.", "Ok", null);
            }
        } else if (v.getId() == R.id.iv_place_search_ind) {
            clickPlaceSearchButton();
        } else if (v.getId() == R.id.iv_traffic_ind) {

            // Flips the static flag, swaps the icon and applies the new state through another
            // map-ready callback.
            if (!isTrafficOn) {
                trafficBtn.setImageResource(R.drawable.icon_traffic_selector);
                isTrafficOn = true;

                supportMapFragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap map) {
                        map.setTrafficEnabled(true);
                    }
                });
            } else {
                trafficBtn.setImageResource(R.drawable.btn_map_traffic);
                isTrafficOn = false;

                supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        map.setTrafficEnabled(false);
                    }
                });
            }

            refreshMapUpdateDate();
        }
        // After local handling, the click is also passed to the base class.
        super.onClick(v);
    }

    private void updateLocation(Location paramLocation) {

        MapUtil.moveCurrentLocation(paramLocation, this.googleMap);

        GeoPointModel localGeoPointModel = GeoPointModel.newInstance(paramLocation);
        updateCurrentLocationMarker(localGeoPointModel);
    }

    public void clickPlaceSearchButton() {
        String keyword = placeSearchEdit.getText().toString();
        // An empty query is ignored, so neither the list nor the keyboard changes.
        if (keyword != null && !"".equalsIgnoreCase(keyword)) {
            addPlaceListFragment(keyword);
            keyboardHidden();
        }
    }

    private void addPlaceListFragment(String keyword) {
        // The first search adds the list fragment with a tag and a back-stack entry; later
        // searches rerun the search on the fragment from getInstance and re-attach it, because
        // selection events detach it and do not remove it.
        if (getSupportFragmentManager().findFragmentByTag(POIPlaceListFragment.TAG) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_list_ind,
                            POIPlaceListFragment.getInstance(this, keyword, getGpsInfo()),
                            POIPlaceListFragment.TAG)
                    .addToBackStack(POIPlaceListFragment.TAG)
                    .commit();
        else {
            POIPlaceListFragment.getInstance(this, keyword, getGpsInfo()).getPlaceSearch();
            getSupportFragmentManager().beginTransaction().attach(POIPlaceListFragment.getInstance()).commit();
        }
    }

    /**
     * Returns the camera centre in pin mode; otherwise the GPS fix, falling back to the camera
     * centre when GpsInfo has no location.
     */
    private Location getCurrentLocation() {
        Location currentLocation = new Location("");
        currentLocation.setLatitude(googleMap.getCameraPosition().target.latitude);
        currentLocation.setLongitude(googleMap.getCameraPosition().target.longitude);

        if (pinPointImageView.getVisibility() == View.VISIBLE) {
            return currentLocation;
        } else if (getGpsInfo().getLocation() != null) {
            currentLocation = getGpsInfo().getLocation();
        }

        return currentLocation;
    }

    private void removePlaceListFragment() {
        getSupportFragmentManager().beginTransaction().detach(POIPlaceListFragment.getInstance()).commit();
    }

    private void setCurrentLocation(final Location location) {

        // Skips the UI work once the activity is finishing, because the location task may complete
        // after the user has left.
        if (!this.isFinishing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With GPS on, moves the map, asks for the address and draws the location
                    // marker; with GPS off, it only shows the settings prompt.
                    if (getGpsInfo().isGPSEnabled()) {
                        MapUtil.moveCurrentLocation(location,
                                googleMap);

                        try {
                            updateCurrentLocationAddress(
                                    GeoPointModel.newInstance(location));
                            updateCurrentLocationMarker(
                                    GeoPointModel.newInstance(location));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        getGpsInfo().showSettingsAlert(IndPOIActivity.this);
                    }
                }
            });
        }
    }

    private void updateCurrentLocationAddress(GeoPointModel paramGeoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 9");

        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");
        // Only RESULT 0 replaces the address text with DATA; other results and JSON errors are
        // only logged, and network errors leave the text as it was.
        serverRequest.getGPStoAddress(paramGeoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resJson) {
                if (resJson != null) {
                    try {
                        Log.e("googlemapapi", "resJson : " + resJson.toString());
                        if (resJson.getInt("RESULT") == 0) {
                            addressTextView.setText(resJson.getString("DATA"));
                        } else {
                            Log.w("googlemapapi",
                                    "2get data from server else for mParkingAddrText : " + resJson.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi",
                                "2get data from server for mParkingAddrText : " + resJson.toString());

                        Log.w("googlemapapi",
                                "2get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
            }
        });
    }

    private void getPlaceSearch(GeoPointModel paramGeoPointModel, String keyword) {
        MyVolley.getRequestQueue()
                .add(GoogleMapNetworkManager.getNearBySearch(paramGeoPointModel, keyword, this, this));
    }

    /**
     * Draws the user's location marker; it does not clear earlier markers.
     */
    private void updateCurrentLocationMarker(GeoPointModel paramGeoPointModel) {
        LatLng latLng = new LatLng(paramGeoPointModel.getLatitude(), paramGeoPointModel.getLongitude());
        setLocationMarker(latLng);
    }

    public void setLocationMarker(LatLng paramLatLng) {
        MarkerOptions localMarkerOptions = new MarkerOptions();
        localMarkerOptions.position(paramLatLng);
        localMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
        // Shows an info window on each new marker, so the most recently added marker has the
        // visible window.
        googleMap.addMarker(localMarkerOptions).showInfoWindow();
    }

    private void setNearBySearchMarker(double lat, double lng, int icon) {
        LatLng latLng = new LatLng(lat,
                lng);
        MarkerOptions localMarkerOptions = new MarkerOptions();
        localMarkerOptions.position(latLng);
        localMarkerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        googleMap.addMarker(localMarkerOptions).showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap paramGoogleMap) {
        // All map listeners are attached here, so no map event arrives before googleMap is set.
        googleMap = paramGoogleMap;
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
        googleMap.setOnCameraIdleListener(this);
        googleMap.setOnCameraMoveCanceledListener(this);
        updateCurrentLocation();
        refreshMapUpdateDate();
    }

    @Override
    public void onErrorResponse(VolleyError paramVolleyError) {
    }

    @Override
    public void onResponse(Object paramObject) {
        // Only geocode responses are handled; any other response type reaching this listener is
        // ignored.
        if (paramObject instanceof GeocodeModel) {
            onResponseGeocode((GeocodeModel) paramObject);
        }
    }

    public void onResponseGeocode(GeocodeModel geocode) {
        if (geocode != null) {
            // Requires status "ok", in any letter case, and at least one result; the first
            // result's formatted address is used and any other response is ignored.
            if ("ok".equalsIgnoreCase(geocode.getStatus())) {
                if (geocode.getResults() != null && geocode.getResults().size() > 0) {
                    addressTextView.setText(geocode.getResults().get(0).getFormattedAddress());
                }
            }
        }
    }

    private void updateMarker(List<Result> results) {
        updateMarker(results, null);
    }

    /**
     * Draws one marker per result. A result whose coordinates exactly equal geoPoint gets the
     * highlighted icon and writes its vicinity into the address; all others get the plain icon. A
     * null geoPoint highlights nothing.
     */
    private void updateMarker(List<Result> results, GeoPointModel geoPoint) {
        if (results == null) return;
        for (Result marker : results) {
            if (isClickMarker(geoPoint, marker.getGeometry().getLocation())) {
                setNearBySearchMarker(marker.getGeometry().getLocation().getLat(),
                        marker.getGeometry().getLocation().getLng(),
                        R.drawable.ico_map);
                addressTextView.setText(marker.getVicinity());
            } else {

                setNearBySearchMarker(marker.getGeometry().getLocation().getLat(),
                        marker.getGeometry().getLocation().getLng(),
                        R.drawable.ico_map01);
            }
        }
    }

    private boolean isClickMarker(GeoPointModel geoPoint, com.welvara.autolink.common.model.nearbysearch.Location location) {
        // Exact double equality, so it matches only when geoPoint was built from the same
        // coordinates as the result, as when a marker is tapped or the first list item is used.
        return geoPoint != null
                && geoPoint.getLongitude() == location.getLng()
                && geoPoint.getLatitude() == location.getLat();
    }

    private void refreshMapUpdateDate() {
        mapUpdateDateTextView.setText(HmDateUtil.getMapUpdateDate());
    }

    private void keyboardHidden() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(placeSearchEdit.getWindowToken(), 0);
    }

    @Override
    public void onMapClick(LatLng clickLatLng) {
        // Clearing removes every marker, so the tapped point, the user marker and the result
        // markers are all redrawn.
        googleMap.clear();
        setLocationMarker(clickLatLng);
        updateCurrentLocationAddress(GeoPointModel.newInstance(clickLatLng));
        updateMarker(markerItems);

        // Saved last; onCameraIdle then enables navigation because a destination exists.
        this.clickLatLng = clickLatLng;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Rebuilds the map around the tapped marker: the location marker is drawn later by the
        // location task, while the result markers are redrawn now with the tapped one highlighted.
        googleMap.clear();
        GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        updateCurrentLocationMarker(GeoPointModel.newInstance(task.getResult()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Used when the location task fails or returns no location; it takes the
                    // camera centre in pin mode, otherwise the GpsInfo location.
                    updateCurrentLocationMarker(GeoPointModel.newInstance(getCurrentLocation()));
                }
            }
        });
        if (markerItems != null) {
            updateMarker(markerItems, GeoPointModel.newInstance(marker.getPosition()));
        } else {
            setNearBySearchMarker(marker.getPosition().latitude,
                    marker.getPosition().longitude,
                    R.drawable.ico_map);
        }

        // Returning false lets the map also apply its default marker-click behaviour.
        return false;
    }

    @Subscribe
    public void selectedPlaceEvent(SelectedPlaceEvent event) {
        // Must come first: it clears the map, clickLatLng and the navigation state, which the
        // lines below then set for the picked place.
        updatePinPointButton(true);
        googleMap.clear();
        // Dropping the list means later map taps and pin toggles redraw no result markers.
        markerItems = null;
        clickLatLng = new LatLng(event.getItem().getGeometry().getLocation().getLat(),
                event.getItem().getGeometry().getLocation().getLng());
        // Centres on the picked place at zoom level 16.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(event.getItem().getGeometry().getLocation().getLat(),
                event.getItem().getGeometry().getLocation().getLng()),
                16));
        setNearBySearchMarker(event.getItem().getGeometry().getLocation().getLat(),
                event.getItem().getGeometry().getLocation().getLng(),
                R.drawable.ico_map);
        addressTextView.setText(event.getItem().getName() + " " + event.getItem().getVicinity());
        // Detaches the list but does not remove it, so the next search can re-attach it.
        removePlaceListFragment();
        navigationImageView.setEnabled(true);
    }

    @Subscribe
    public void seletedAllPlaceEvent(SelectedAllPlaceEvent event) {
        updatePinPointButton(true);
        googleMap.clear();
        markerItems = event.getItems();
        // Assumes the event list is not empty: the first result becomes the destination and,
        // through the geo point built from it, the highlighted marker.
        clickLatLng = new LatLng(markerItems.get(0).getGeometry().getLocation().getLat(),
                markerItems.get(0).getGeometry().getLocation().getLng());
        updateMarker(markerItems, GeoPointModel.newInstance(markerItems.get(0).getGeometry().getLocation()));

        GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        updateCurrentLocationMarker(
                                GeoPointModel.newInstance(task.getResult()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    updateCurrentLocationMarker(
                            GeoPointModel.newInstance(getCurrentLocation()));
                }
            }
        });
        removePlaceListFragment();
        navigationImageView.setEnabled(true);
    }

    /**
     * Both modes clear the selection and the map, request a fresh location and redraw stored
     * results; only pin mode, the false argument, enables navigation, since the camera centre then
     * serves as the destination.
     */
    private void updatePinPointButton(boolean isPinPointMode) {
        if (!isPinPointMode) {
            pinPointImageView.setVisibility(View.VISIBLE);
            (((TextView) findViewById(R.id.tv_move_map_ind)))
                    .setVisibility(View.VISIBLE);
        } else {
            pinPointImageView.setVisibility(View.INVISIBLE);
            (((TextView) findViewById(R.id.tv_move_map_ind)))
                    .setVisibility(View.GONE);
        }
        if (!isPinPointMode) {
            clickLatLng = null;
            googleMap.clear();
            navigationImageView.setEnabled(true);
            updateCurrentLocation();
            updateMarker(markerItems);
        } else {
            clickLatLng = null;
            googleMap.clear();
            navigationImageView.setEnabled(false);
            updateCurrentLocation();
            updateMarker(markerItems);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so bus events no longer reach this activity.
        BusProvider.getInstance().unregister(this);

        super.onDestroy();
    }

    /**
     * Asks for a fresh location; on success it recentres and marks it, and on failure or no
     * location it shows the GPS settings prompt.
     */
    private void updateCurrentLocation() {
        GoogleServiceLocationUtil.getLocation(this, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    setCurrentLocation(task.getResult());
                } else {
                    getGpsInfo().showSettingsAlert(IndPOIActivity.this);
                }
            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Only enables navigation here; it never disables it.
        if (clickLatLng != null) {
            navigationImageView.setEnabled(true);
        }
        // In pin mode, each time the camera stops the address is refreshed for the point under the
        // pin.
        if (pinPointImageView.getVisibility() == View.VISIBLE)
            updateCurrentLocationAddress(new GeoPointModel(new LatLng(googleMap.getCameraPosition().target.latitude,
                    googleMap.getCameraPosition().target.longitude)));
    }

    @Override
    public void onCameraMoveCanceled() {
        // Same refresh as onCameraIdle, for moves that are interrupted before they finish.
        if (pinPointImageView.getVisibility() == View.VISIBLE)
            updateCurrentLocationAddress(new GeoPointModel(new LatLng(googleMap.getCameraPosition().target.latitude,
                    googleMap.getCameraPosition().target.longitude)));
    }
}
