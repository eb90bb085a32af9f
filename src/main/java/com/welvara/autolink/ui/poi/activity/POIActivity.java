/*
 * Shows a map of the user's GPS position, lets the user search for places or load EV charging
 * stations, and shows the address of the selected point. onCreate wires the views and asks for the
 * map asynchronously; onMapReady stores the map, centres it on the current location and draws the
 * my-location marker. Results arrive in two ways: searchEvStation fetches a station list and sorts
 * it by distance, and the place list fragment posts its selection on the event bus. Map and marker
 * taps clear and redraw every marker, so the shared fields (chargingStationList, markerItems,
 * isEv, isLowGas, currentMarker, selectedStation) decide what comes back. Bus registration in
 * onCreate is paired with unregistration in onDestroy.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.model.geocode.GeocodeModel;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceStationGetResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.dialog.ChargingStationDetailDialogFragment;
import com.welvara.autolink.ui.poi.event.SelectedAllPlaceEvent;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.fragment.POIPlaceListFragment;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.MyVolley;
import com.squareup.otto.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own map-ready, map-click and marker-click listener. It is also the untyped
 * Volley listener and error listener for the nearby search that getPlaceSearch queues.
 */
public class POIActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener, Response.Listener, Response.ErrorListener, GoogleMap.OnMarkerClickListener {

    private String TAG = POIActivity.class.getSimpleName();
    /**
     * Self reference set in onCreate and passed to POIPlaceListFragment.getInstance when the list
     * fragment is created or reused.
     */
    public POIActivity poiActivity;

    // Google Map 관련 부분
    private GoogleMap googleMap;
    private SupportMapFragment supportMapFragment;
    /**
     * Replaced on every setLocationMarker call, and onMapClick moves it to the tapped point.
     * searchEvStation reads its position to redraw the marker after clearing the map.
     */
    private Marker currentMarker; // 현재 위치 마커

    private static final String STATION_MARKER = "STATION_MARKER";
    private Marker selectedMarker;

    private EditText placeSearchEdit;

    // 지도 업데이트 정보
    private TextView mapUpdateDateTextView;
    private ImageView trafficBtn;
    private ImageView evStationBtn;

    // 현재 위치(좌표 기반)
    private GpsInfo gpsInfo;

    private RbPreference rbPreference;

    // 선택된 주소 정보(트래픽기능, 장소기능) : 현재 위치는 GpsInfo 에서 가지고 옴.
    private LatLng clickLatLng; // 화면 클릭 위치

    private TextView addressTextView; // 선택된 주소

    private LinearLayout addressLayout; // 선택된 주소
    private ServerRequest serverRequest = null;

    /**
     * Static, so the traffic state outlives this instance and is restored to the button and map
     * layer by the next onCreate in the same process.
     */
    private static boolean isTrafficOn = false; // 트래픽 온/오프

    private List<Result> allGasList;
    /**
     * Options of the station markers drawn by the last successful searchEvStation; used only to
     * build the camera bounds there.
     */
    private ArrayList<MarkerOptions> markerOptionsList;

    /**
     * Set only from the SHOWGASSTATION extra. Together with isEv it makes map and marker taps
     * redraw the station markers.
     */
    private boolean isLowGas = false;
    /**
     * Set from the ISEV extra or by the EV button, and cleared by either place selection event.
     */
    private boolean isEv = false;

    /**
     * Place results from the "select all" event, redrawn after map and marker taps; set to null by
     * a single place selection, so nothing is redrawn afterwards.
     */
    private List<Result> markerItems;

    /**
     * Last non-empty station list from the server, sorted ascending by distance.
     */
    private List<ChargingServiceStation> chargingStationList;

    private View listDetailIconView;

    private ChargingStationDetailDialogFragment chargingStationDetailDialogFragment;

    /**
     * Station opened in the detail dialog when the address row is tapped: the nearest station
     * after a search, or the station whose marker was last tapped.
     */
    private ChargingServiceStation selectedStation;

    /**
     * Starts the activity with isCalled set to true; onCreate then applies setColorFilter to
     * tool05.
     */
    public static void sendPOIActivity(Context ctx) {
        Intent intent = new Intent(ctx, POIActivity.class);
        intent.putExtra("isCalled", true);
        ctx.startActivity(intent);
    }

    /**
     * Sets up preferences, the server client, bus registration, buttons, the search field and the
     * map. It then restores the traffic layer and may start a station search from the intent
     * extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_map);
        poiActivity = this;
        rbPreference = new RbPreference(getApplicationContext());
        serverRequest = new ServerRequest(getApplicationContext());

        // Registration lets selectedPlaceEvent and seletedAllPlaceEvent receive the place list
        // fragment's events; onDestroy unregisters.
        BusProvider.getInstance().register(this);

        String title = MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_hot_key/map");
        setNaviTitle(title);

        trafficBtn = (ImageView) findViewById(R.id.iv_traffic);
        trafficBtn.setClickable(true);
        trafficBtn.setOnClickListener(this);

        evStationBtn = (ImageView) findViewById(R.id.iv_evstation);
        // The EV button appears only when AppLocationManager reports EV support and the stored
        // "vc_code" preference equals "0005". Otherwise it is gone and has no click listener.
        if (AppLocationManager.getInstance().isEvSupportCountry() && rbPreference.getValue("vc_code", "").equals("0005")) {
            evStationBtn.setVisibility(View.VISIBLE);
            evStationBtn.setClickable(true);
            evStationBtn.setOnClickListener(this);
        } else {
            evStationBtn.setVisibility(View.GONE);
        }

        gpsInfo = new GpsInfo(this.getApplicationContext());
        // With GPS off, the settings alert is shown and onCreate returns here. The remaining
        // views, lists and listeners stay unset, and the map is never requested.
        if (!gpsInfo.isGPSEnabled()) {
            gpsInfo.showSettingsAlert(this);
            return;
        }

        allGasList = new ArrayList<>();
        markerOptionsList = new ArrayList<>();

        findViewById(R.id.iv_location).setOnClickListener(this); // 위치 이동 확인
        findViewById(R.id.iv_navigation).setOnClickListener(this); // 네비게이션 이동

        findViewById(R.id.iv_place_search).setOnClickListener(this); // 주변 장소 검색
        findViewById(R.id.vi_list_refresh).setOnClickListener(this);

        mapUpdateDateTextView = (TextView) findViewById(R.id.tv_map_update_date); // 지도 업데이트 시간

        addressLayout = (LinearLayout) findViewById(R.id.ll_address_info);
        // Tapping the address row dismisses any visible detail dialog before showing a new one for
        // selectedStation, so only one is shown at a time.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chargingStationDetailDialogFragment != null && chargingStationDetailDialogFragment.isVisible()) {
                    chargingStationDetailDialogFragment.dismiss();
                }

                chargingStationDetailDialogFragment = ChargingStationDetailDialogFragment.newInstance(selectedStation);
                chargingStationDetailDialogFragment.show(getSupportFragmentManager(), ChargingStationDetailDialogFragment.TAG);
            }
        });
        // setOnClickListener makes a view clickable, so the row is turned off again here; it is
        // re-enabled only once a station is selected.
        addressLayout.setClickable(false);

        listDetailIconView = findViewById(R.id.vi_list_detail_more);
        listDetailIconView.setVisibility(View.GONE);

        addressTextView = (TextView) findViewById(R.id.tv_address);

        // 장소 검색 내용 관련 부분
        placeSearchEdit = (EditText) findViewById(R.id.et_place_search);
        placeSearchEdit.setSingleLine();
        // The keyboard's search action takes the same path as the search button; returning true
        // consumes the action, and other actions fall through.
        placeSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    clickPlaceSearchButton();
                    return true;
                }
                return false;
            }
        });
        // Must run before the traffic block, which calls getMapAsync on the supportMapFragment
        // this creates.
        initGoogleMap();

        if(getIntent().getBooleanExtra("isCalled", false)){
            setColorFilter(tool05);
        }

        // getMapAsync queues the callback, so the traffic layer is applied once the map is ready,
        // separately from onMapReady.
        if(isTrafficOn) {
            trafficBtn.setImageResource(R.drawable.icon_traffic_selector);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap gm) {
                    gm.setTrafficEnabled(true);
                }
            });
        }else{
            trafficBtn.setImageResource(R.drawable.btn_map_traffic);
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap gm) {
                    gm.setTrafficEnabled(false);
                }
            });
        }

        Intent intent = getIntent();
        // Each extra is read only when present, so a missing extra leaves its flag false.
        if(intent.hasExtra("SHOWGASSTATION")) isLowGas = intent.getBooleanExtra("SHOWGASSTATION", false);
        if(intent.hasExtra("ISEV")) isEv = intent.getBooleanExtra("ISEV", false);

        // An automatic station search starts only when both extras are true.
        if(isLowGas && isEv){
            searchEvStation();
        }

    }

    /**
     * Shows a progress dialog and fills the search field, then requests the station list. On a
     * non-empty success it sorts the stations by distance, redraws every station marker with the
     * nearest one highlighted and selected, redraws the my-location marker and moves the camera.
     * Failures only hide the progress dialog and log.
     */
    private void searchEvStation() {
        showProgressDialog(true);
        placeSearchEdit.setText("Ev Charging station");
        ChargingNetworkManager.getChargingServiceStationList(this, ChargingRequest.newInstance(this),
                new Response.Listener<ChargingServiceStationGetResponse>() {
                    @Override
                    public void onResponse(ChargingServiceStationGetResponse response) {
                        showProgressDialog(false);
                        if (response != null && response.isSuccessed()) {
                            Log.e(TAG, "[Success Get ChargingServiceStationGetResponse] RESULT: " + response.getResult());
                            if (response.getChargingServiceStationList() != null && response.getChargingServiceStationList().size() > 0) {
                                Log.e(TAG, "[Success Get ChargingServiceStationGetResponse] SIZE : " + response.getChargingServiceStationList().size());

                                chargingStationList = response.getChargingServiceStationList();

                                //Calculate distance of current location
                                Location myLocation = gpsInfo.getLocation();
                                // Each station's distance is measured from the current GPS fix, in
                                // metres as returned by Location.distanceTo.
                                for(ChargingServiceStation item : chargingStationList){
                                    // Without a GPS fix the loop stops at once, so no distance is
                                    // set and the sort uses whatever distances the stations
                                    // already hold.
                                    if (myLocation == null) break;
                                    float distance = myLocation.distanceTo(getItemLocation(item));
                                    item.setDistance(distance);
                                }

                                //Sort the list.
                                Collections.sort(chargingStationList, new Comparator<ChargingServiceStation>() {
                                    @Override
                                    public int compare(ChargingServiceStation lhs, ChargingServiceStation rhs) {
                                        // Ascending order puts the nearest station at index 0; for
                                        // distances of 1200 and 350, the 350 station comes first.
                                        return Float.compare(lhs.getDistance(), rhs.getDistance());
                                    }
                                });

                                //initialize marker list.
                                if(googleMap == null) return;
                                // If the map is not ready, the callback returns before this line
                                // with the sorted list already stored, so later taps can still use
                                // it.
                                googleMap.clear();
                                markerOptionsList.clear();

                                int size = chargingStationList == null ? 0 : chargingStationList.size();
                                for(int i = 0; i<size; i++){
                                    ChargingServiceStation station = chargingStationList.get(i);
                                    // Coordinates come as strings; a value that is not a number
                                    // throws NumberFormatException and ends the drawing loop.
                                    LatLng latLng = new LatLng(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));
                                    MarkerOptions opt;
                                    // Index 0 is the nearest station after sorting. It gets the
                                    // large icon, becomes selectedStation, has its address looked
                                    // up and enables the detail row.
                                    if(i==0) {
                                        selectedStation = station;
                                        opt = new MarkerOptions().position(latLng).title(station.getStationName())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_evstation_b));

                                        updateCurrentLocationAddress(GeoPointModel.newInstance(latLng));
                                        listDetailIconView.setVisibility(View.VISIBLE);
                                        addressLayout.setClickable(true);
                                    }
                                    else
                                        opt = new MarkerOptions().position(latLng).title(station.getStationName())
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_evstation_b_s));

                                    // The snippet is set on the added marker, and the options are
                                    // kept so the bounds below include every station.
                                    googleMap.addMarker(opt).setSnippet(station.getStationAddress());

                                    markerOptionsList.add(opt);
                                }

                                // clear() removed the old my-location marker, so a new one is
                                // drawn at the position currentMarker still holds. With no marker
                                // drawn yet, the method returns before moving the camera.
                                if(currentMarker == null) return;
                                setLocationMarker(currentMarker.getPosition());
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                for (MarkerOptions markerOpt : markerOptionsList) {
                                    builder.include(markerOpt.getPosition());
                                }

                                // The camera centres on the middle of all stations, not on the
                                // nearest one: stations at latitudes 37.0 and 37.2 give a centre
                                // of 37.1, at a fixed zoom of 12.8.
                                LatLngBounds bounds = builder.build();
                                LatLng cueent = bounds.getCenter();
                                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(cueent, 12.8f);
                                googleMap.moveCamera(cu);

                            } else {
                                Log.e(TAG, "[Fail Get ChargingServiceStationGetResponse] No Charging station list");
                            }
                        } else {
                            Log.e(TAG, "[Fail Get ChargingServiceStationGetResponse] RESULT: " + (response != null ? response.getResult() : null));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showProgressDialog(false);
                        Log.e(TAG, "onErrorResponse : " + error.getMessage());
                    }
                });
    }

    /**
     * Builds a Location from a station's string coordinates, parsed with Double.valueOf, so that
     * distanceTo can compare it with the GPS fix. The station name serves as the provider string.
     */
    private Location getItemLocation(ChargingServiceStation item) {
        Location location = new Location(item.getStationName());
        location.setLatitude(Double.valueOf(item.getLatitude()));
        location.setLongitude(Double.valueOf(item.getLongitude()));
        return location;
    }

    /**
     * Same as the station overload, but reads numeric coordinates from a place result's geometry.
     */
    private Location getItemLocation(Result item) {
        Location location = new Location(item.getName());
        location.setLatitude(item.getGeometry().getLocation().getLat());
        location.setLongitude(item.getGeometry().getLocation().getLng());
        return location;
    }

    /**
     * Builds a placeholder result named "all_view" with an empty vicinity, sharing the given
     * item's geometry.
     */
    private Result getAllItem(Result item) {
        //Generate a "enter all list" data.
        Result itemAll = new Result();
        itemAll.setName("all_view");
        itemAll.setVicinity("");
        itemAll.setGeometry(item.getGeometry());
        return itemAll;
    }

    // Google Map 초기화
    private void initGoogleMap() {
        // Reuses the map fragment already in fl_map, for example after recreation, and creates and
        // adds one only if none is found; getMapAsync(this) then leads to onMapReady.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fl_map);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_map, supportMapFragment).commit();
        }
        supportMapFragment.getMapAsync(this);
    }

    // GPS 인스턴스 가져오기
    private GpsInfo getGpsInfo() {
        // Returns the shared GpsInfo and creates it if it is null, so callers outside onCreate
        // always get an instance.
        if (gpsInfo == null) {
            gpsInfo = new GpsInfo(this.getApplicationContext());
        }
        return gpsInfo;
    }

    /**
     * Dispatches by view id. After the branches, every click is also passed to
     * BaseActivity.onClick.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_location) { // 이동
            updateLocation();
        } else if (view.getId() == R.id.iv_navigation) { // 네비게이션
            // The navigation target is whatever address text is currently shown, not a coordinate.
            PackageUtil.sendNavigation(getApplicationContext(), addressTextView.getText().toString());
        } else if (view.getId() == R.id.iv_place_search) { // 장소 검색
            clickPlaceSearchButton();
        } else if (view.getId() == R.id.iv_traffic && supportMapFragment != null) { // 트래픽 버튼
            if(!isTrafficOn) {
                trafficBtn.setImageResource(R.drawable.icon_traffic_selector);
                isTrafficOn = true;
                supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap gm) {
                        gm.setTrafficEnabled(true);
                    }
                });
            }else{
                trafficBtn.setImageResource(R.drawable.btn_map_traffic);
                isTrafficOn = false;
                supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap gm) {
                        gm.setTrafficEnabled(false);
                    }
                });
            }
            refreshMapUpdateDate();
        } else if(view.getId() == R.id.iv_evstation && placeSearchEdit != null){
            isEv = true;
            searchEvStation();
            refreshMapUpdateDate();
        } else if(view.getId() == R.id.vi_list_refresh){
            // Only acts in station mode. onClick runs on the UI thread, so setCurrentLocation
            // draws the my-location marker at once, and searchEvStation then reuses its position.
            if(isEv) {
                googleMap.clear();
                setCurrentLocation();
                searchEvStation();
                refreshMapUpdateDate();
            }
        }

        super.onClick(view);
    }

    /**
     * Moves the camera and the existing my-location marker to the GPS fix. It does nothing when
     * there is no fix, and shows the settings alert when GPS is off.
     */
    private void updateLocation() {
        if (getGpsInfo().isGPSEnabled()) {
            final Location location = getGpsInfo().getLocation();
            if (location != null) {
                MapUtil.moveCurrentLocation(location, googleMap);

                // 마커 위치 이동
                if (currentMarker != null) {
                    currentMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
        } else {
            getGpsInfo().showSettingsAlert(this);
        }
    }

    // 장소검색 검색 버튼 클릭 시
    public void clickPlaceSearchButton() {
        // URL-encodes the field text as UTF-8, so "EV station" becomes "EV+station". If encoding
        // throws, the raw text is kept. Empty text encodes to "", so no search starts.
        String searchKey = placeSearchEdit.getText().toString();

        // 키 값 인코딩
        try {
            searchKey = URLEncoder.encode(searchKey, "utf-8");
        } catch (Exception e) {
        }

        if (searchKey == null || "".equalsIgnoreCase(searchKey)) {

        } else {
            addPlaceListFragment(searchKey);
            keyboardHidden();
        }
    }

    /**
     * 플레이스 리스트 Fragment 추가 하는 메서드
     *
     * @param key 장소 검색 키 값
     */
    private void addPlaceListFragment(String key) {
        // The first search adds a tagged list fragment to fl_list and the back stack. Later
        // searches find the tag, run getPlaceSearch with the new key, and reattach the instance
        // from the no-argument getInstance, which removePlaceListFragment had detached.
        if (getSupportFragmentManager().findFragmentByTag(POIPlaceListFragment.TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_list, POIPlaceListFragment.getInstance(this.poiActivity, key, getGpsInfo()), POIPlaceListFragment.TAG)
                    .addToBackStack(POIPlaceListFragment.TAG)
                    .commit();
        } else {
            POIPlaceListFragment.getInstance(this.poiActivity, key, getGpsInfo()).getPlaceSearch();
            getSupportFragmentManager().beginTransaction()
                    .attach(POIPlaceListFragment.getInstance())
                    .commit();
        }
    }

    /**
     * 플레이스 리스트 Fragment 삭제 하는 메서드
     */
    private void removePlaceListFragment() {
        // Detaching keeps the fragment and its tag in the manager, so the next search takes the
        // reattach branch in addPlaceListFragment.
        getSupportFragmentManager().beginTransaction()
                .detach(POIPlaceListFragment.getInstance())
                .commit();
    }

    // 초기설정으로 현재 위치로 잡기위한 메서드
    private void setCurrentLocation() {
        // Skipped once the activity is finishing. The camera moves only when GPS is enabled, but
        // the address lookup and my-location marker run either way, using getLocation.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(getGpsInfo().isGPSEnabled()) {
                    MapUtil.moveCurrentLocation(getGpsInfo().getLocation(), googleMap);
                } else {
                    getGpsInfo().showSettingsAlert(POIActivity.this);
                }
                GeoPointModel geoPointModel = GeoPointModel.newInstance(getGpsInfo().getLocation());

                // 주소 업데이트
                updateCurrentLocationAddress(geoPointModel);

                // 내 위치 마커 업데이트
                updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
            }
        });
    }

    // 현재 위치 주소 업데이트
    private void updateCurrentLocationAddress(GeoPointModel geoPointModel) {
        // Asks the server to turn the point into an address. A RESULT of 0 shows the DATA string;
        // any other result, a JSON error or a network error leaves the previous address on screen.
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 11");
        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");

        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resJson) {
                if (resJson != null) {
                    try {
                        Log.e("googlemapapi", "resJson : " + resJson.toString());

                        if (resJson.getInt("RESULT") == 0) {
                            addressTextView.setText(resJson.getString("DATA"));
                        } else {
                            Log.w("googlemapapi", "2get data from server else for mParkingAddrText : " + resJson.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi", "2get data from server for mParkingAddrText : " + resJson.toString());
                        Log.w("googlemapapi", "2get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    // 구글 장소 검색
    private void getPlaceSearch(GeoPointModel geoPointModel, String placeName) {
        // Queues a nearby search with this activity as both listeners; onResponse acts only on
        // GeocodeModel responses.
        MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getNearBySearch(geoPointModel, placeName, this, this));
    }

    // 현재 위치 marker 업데이트
    private void updateCurrentLocationMarker(GeoPointModel geoPointModel) {
        setLocationMarker(new LatLng(geoPointModel.getLatitude(), geoPointModel.getLongitude()));
    }

    // 마커 옵션 설정
    public void setLocationMarker(LatLng latLng) {
        // Adds a new my-location marker and only replaces the reference; the old marker stays on
        // the map unless the map was cleared before.
        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
        currentMarker = googleMap.addMarker(markerOptions);

        currentMarker.showInfoWindow();
    }

    // 주변 시설 마커
    private void setNearBySearchMarker(double latitude, double longitude, int resource) {
        // Adds a marker with the given icon and opens its info window. The marker is not kept, so
        // taps identify stations and places by position.
        LatLng latLng = new LatLng(latitude, longitude);

        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(resource));
        googleMap.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * Until this runs, googleMap is null. It registers the tap listeners, then draws the current
     * location and the update date.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);

        setCurrentLocation();
        refreshMapUpdateDate();
    }

    /**
     * Shows the first result's formatted address only when the status is "ok" (any case) and at
     * least one result exists.
     */
    public void onResponseGeocode(GeocodeModel response) {

        if (response != null) {
            if ("ok".equalsIgnoreCase(response.getStatus())) {
                if (response.getResults() != null && response.getResults().size() > 0) {
                    addressTextView.setText(response.getResults().get(0).getFormattedAddress());
                }
            }
        }
    }

    /**
     * 근접한 장소 마커 설정
     */
    private void updateMarker(List<Result> results) {
        // Draws every result with none highlighted, because a null point never matches in
        // isClickMarker.
        updateMarker(results, null);
    }

    /**
     * 근접한 장소 마커 설정
     */
    private void updateMarker(List<Result> results, GeoPointModel geoPointModel) {
        // A null list is ignored. The result matching geoPointModel gets the ico_map icon and
        // shows its vicinity as the address; all others get ico_map01.
        if (results == null)
            return;
        for (Result data : results) {

            if (isClickMarker(geoPointModel, data.getGeometry().getLocation())) {
                setNearBySearchMarker(data.getGeometry().getLocation().getLat(), data.getGeometry().getLocation().getLng(), R.drawable.ico_map);
                addressTextView.setText(data.getVicinity());
            } else {
                setNearBySearchMarker(data.getGeometry().getLocation().getLat(), data.getGeometry().getLocation().getLng(), R.drawable.ico_map01);
            }
        }
    }

    /**
     * Needs exact equality of both coordinates: a marker at (37.5, 127.0) matches only a result
     * holding those same doubles, which holds when the point came from that result's own marker.
     */
    private boolean isClickMarker(GeoPointModel geoPointModel, com.welvara.autolink.common.model.nearbysearch.Location location) {
        if (geoPointModel == null)
            return false;
        if (geoPointModel.getLongitude() == location.getLng().doubleValue() && geoPointModel.getLatitude() == location.getLat().doubleValue()) {
            return true;
        }
        return false;
    }

    // 지도 업데이트 시간 업데이트
    private void refreshMapUpdateDate() {
        // Shows the date string from HmDateUtil.getMapUpdateDate.
        mapUpdateDateTextView.setText(HmDateUtil.getMapUpdateDate());
    }

    // 키보드 숨기기
    private void keyboardHidden() {
        // Hides the soft keyboard using the search field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(placeSearchEdit.getWindowToken(), 0);
    }

    /**
     * Handles a tap on empty map space.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A map tap clears every marker and places the my-location marker at the tapped point, so
        // currentMarker now means the tap, not the GPS fix. Place results and stations are redrawn
        // with none highlighted.
        googleMap.clear();
        // No station is selected after a map tap, so the detail icon and the address row are
        // turned off.
        listDetailIconView.setVisibility(View.GONE);
        addressLayout.setClickable(false);
        // Station markers come back only in station mode and once a list has loaded, all with the
        // small icon.
        if ((isEv || isLowGas) && chargingStationList != null) {
            for (ChargingServiceStation station : chargingStationList) {
                setNearBySearchMarker(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()), R.drawable.icon_map_evstation_b_s);
            }
        }
        setLocationMarker(latLng);
        // The address shown becomes that of the tapped point, not the GPS fix.
        updateCurrentLocationAddress(GeoPointModel.newInstance(latLng));

        // markerItems is null after a single place selection, and updateMarker then draws nothing.
        updateMarker(markerItems);

        // Stores the tapped position.
        clickLatLng = latLng;
    }

    /**
     * Tapping the my-location marker returns true, which consumes the tap. Other taps clear the
     * map and redraw it with the tapped marker highlighted. Returning false lets the map's default
     * marker handling run as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (isMyLocationMarker(marker)) {
            return true;
        }
        listDetailIconView.setVisibility(View.GONE);
        addressLayout.setClickable(false);

        if(isEv || isLowGas){
            if(chargingStationList != null && chargingStationList.size()>0){
                googleMap.clear();
                // Redraws the my-location marker at the GPS fix, so a position set by an earlier
                // map tap is dropped.
                updateCurrentLocationMarker(GeoPointModel.newInstance(gpsInfo.getLocation()));

                for(int i=0; i<chargingStationList.size(); i++){
                    LatLng latLng = new LatLng(Double.parseDouble(chargingStationList.get(i).getLatitude()), Double.parseDouble(chargingStationList.get(i).getLongitude()));
                    setNearBySearchMarker(latLng.latitude, latLng.longitude, R.drawable.icon_map_evstation_b_s);

                    // The tapped marker was removed by clear(), but its position is compared with
                    // coordinates parsed from the same strings. The matching station is drawn
                    // again with the large icon on top of its small one, becomes selectedStation
                    // and has its address looked up.
                    if(marker.getPosition().equals(latLng)) {
                        selectedStation = chargingStationList.get(i);
                        setNearBySearchMarker(latLng.latitude, latLng.longitude, R.drawable.icon_map_evstation_b);
                        updateCurrentLocationAddress(GeoPointModel.newInstance(latLng));
                        listDetailIconView.setVisibility(View.VISIBLE);
                        addressLayout.setClickable(true);
                    }
                }
            }
        }else{
            // In place mode the camera zooms to 16 on the tapped marker, and markerItems is
            // redrawn with the result at that exact position highlighted.
            googleMap.clear();
            updateCurrentLocationMarker(GeoPointModel.newInstance(gpsInfo.getLocation()));

            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16.0f));
            if(markerItems != null) {
                updateMarker(markerItems, GeoPointModel.newInstance(marker.getPosition()));
            }
        }

        return false;
    }

    /**
     * Compares the tapped marker's id with currentMarker's. If currentMarker is null, the thrown
     * exception is caught and the result is false.
     */
    private boolean isMyLocationMarker(Marker marker) {
        String myLocationMarkerID = "";
        try {
            myLocationMarkerID = currentMarker.getId();
            if (marker.getId().equals(myLocationMarkerID)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Nearby search errors are ignored.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    /**
     * Untyped Volley listener: only GeocodeModel responses are handled; anything else is dropped.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof GeocodeModel) onResponseGeocode((GeocodeModel) response);
    }

    /**
     * Bus event for a single chosen place. It leaves station mode, forgets markerItems, zooms to
     * 16 on the place and marks it, shows its vicinity, redraws the my-location marker at the GPS
     * fix and detaches the list fragment.
     */
    @Subscribe
    public void selectedPlaceEvent(SelectedPlaceEvent event) {
        isEv = false;
        googleMap.clear();
        markerItems = null;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(event.getItem().getGeometry().getLocation().getLat(), event.getItem().getGeometry().getLocation().getLng()), 16.0f));
        setNearBySearchMarker(event.getItem().getGeometry().getLocation().getLat(), event.getItem().getGeometry().getLocation().getLng(), R.drawable.ico_map);
        addressTextView.setText(event.getItem().getVicinity());
        updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
        removePlaceListFragment();
    }

    /**
     * Bus event for all results. It leaves station mode, stores the items, and zooms to 16 on the
     * first one. An empty list throws IndexOutOfBoundsException at get(0).
     */
    @Subscribe
    public void seletedAllPlaceEvent(SelectedAllPlaceEvent event) {
        isEv = false;
        googleMap.clear();
        markerItems = event.getItems();

        googleMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(markerItems.get(0).getGeometry().getLocation().getLat()
                        , markerItems.get(0).getGeometry().getLocation().getLng()), 16.0f));
        // Passing the first item's own coordinates makes isClickMarker match it, so the first
        // result is highlighted and its vicinity shown.
        updateMarker(markerItems, GeoPointModel.newInstance(markerItems.get(0).getGeometry().getLocation()));

        updateCurrentLocationMarker(GeoPointModel.newInstance(getGpsInfo().getLocation()));
        removePlaceListFragment();
    }

    /**
     * Unregisters from the bus before the base teardown, ending the registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

}
