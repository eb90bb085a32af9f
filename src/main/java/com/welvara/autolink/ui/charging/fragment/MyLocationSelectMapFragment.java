/*
 * Lets the user choose a point on a Google map, shows that point's address, and stores it in
 * drive-info preferences as the selected end location. The map loads asynchronously. Once it is
 * ready, a camera-idle listener keeps currentLocation at the camera center and asks the server for
 * that point's address, and updateParkingLocation fills the address text from preferences and
 * centers the map on the device's latest fix. The edit button marks the point, stores its
 * coordinates and the shown address, and passes currentLocation to the registered listener. The
 * navigation icon sends the stored point to navigation.
 */
package com.welvara.autolink.ui.charging.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MyLocationSelectMapFragment extends BaseFragment {

    private Button locationEditButton;
    /**
     * Stays null until the getMapAsync callback sets it; the edit button checks for null, and the
     * location button's use sits inside a try block.
     */
    private GoogleMap mGoogleMap;
    private List<Result> markerItems;
    private ImageView navigationImageView;
    private TextView mParkingAddrText;
    private ImageView parkingLocationImageView;
    private GPSUtils gpsUtils;
    private RbPreference rbPreference;
    private boolean isVisible = false;
    private boolean isShowParkingLocation;
    /**
     * Set by each camera-idle event to the camera center and by updateParkingLocation to the
     * device fix, so it holds whichever came last; it is null until one of them runs.
     */
    private Location currentLocation;
    private Context mContext;
    /**
     * Created in onAttach so it exists before any view callback starts an address lookup.
     */
    private ServerRequest serverRequest;
    /**
     * Optional and only read when the edit button is clicked, so it can be set at any time before
     * that.
     */
    private MyLocationSelectMapListener mListener;

    public void setOnMyLocationSelectMapListener(MyLocationSelectMapListener listener){
        mListener = listener;
    }
    /**
     * Receives the point chosen when the edit button is pressed.
     */
    public interface MyLocationSelectMapListener{
        void onSelectMap(Location currentLocation);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Needs the attached context, which is why it is built here rather than at construction.
        serverRequest = new ServerRequest(mContext);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_location_select_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must bind mParkingAddrText before the map-ready path writes to it; initData only
        // starts the map load, and its callback arrives asynchronously through getMapAsync.
        initData();
        initUi();
        initUiEvent();
    }

    private void initData() {

        // 맵 생성
        FragmentManager fragmentManager = getChildFragmentManager();
        // Reuses a map fragment already in the child manager, for example after the fragment is
        // recreated, and only creates and commits a new one when none exists.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.parking_maps);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.parking_maps, mapFragment).commit();
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Fires whenever panning or zooming settles, including the programmatic moveCamera
                // in setCurrentLocation, so every re-centering also refreshes the address and
                // currentLocation.
                mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        updateCurrentLocationAddress(new GeoPointModel(mGoogleMap.getCameraPosition().target));
                        // The empty provider string makes the Location a plain coordinate holder
                        // for the camera target.
                        Location tmpLocation = new Location("");
                        tmpLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                        tmpLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                        currentLocation = tmpLocation;
                    }
                });
                // Runs only after the map exists, because updateParkingLocation starts by clearing
                // mGoogleMap.
                updateParkingLocation(true);
            }
        });
    }

    private void initUiEvent() {

        // 현재 위치 설정
        (getView().findViewById(R.id.location_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* 최신 Location 얻기 */
                GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            try {
                                // Clearing first removes the old marker so only the new location
                                // marker remains; any exception from clearing or redrawing is
                                // printed and dropped.
                                mGoogleMap.clear();
                                setCurrentLocation(task.getResult(), isVisible);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A failed task or a null fix prompts the user to open location
                            // settings; this local variable shadows the cached field.
                            GPSUtils gpsUtils = GPSUtils.getInstance(getContext());
                            gpsUtils.showSettingsAlert(getActivity());
                        }
                    }
                });
            }
        });

        // 내비게이션 시작하기
        navigationImageView = (ImageView) getView().findViewById(R.id.iv_navigation);
        (navigationImageView.findViewById(R.id.iv_navigation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lat = PrefDriveInfoUtil.getEndMyLocationSelectLat(mContext);
                String lng = PrefDriveInfoUtil.getEndMyLocationSelectLng(mContext);
                // Both stored strings must be non-empty; for example "37.5" and "127.0" become
                // LatLng(37.5, 127.0) and are sent with the "w" argument, and a non-numeric value
                // makes parseDouble throw NumberFormatException.
                if (!lat.equals("") && !lng.equals("")) {
                    double latitude = Double.parseDouble(lat);
                    double longitude = Double.parseDouble(lng);
                    LatLng parkingLatLng = new LatLng(latitude, longitude);
                    PackageUtil.sendNavigation(getContext(), new GeoPointModel(parkingLatLng), "w");
                }
            }
        });

        // 편집하기
        locationEditButton = (Button) getView().findViewById(R.id.bt_edit_parking_location);
        locationEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the map is ready do nothing, so nothing is stored or reported.
                if (mGoogleMap != null) {
                    mGoogleMap.clear();
                    navigationImageView.setEnabled(false);

                    MarkerOptions markerOptions = new MarkerOptions();
                    // The marker uses currentLocation, while the stored coordinates below come
                    // from the camera target; both match when the last update came from a
                    // camera-idle event.
                    markerOptions.position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_ev_my_location));

                    mGoogleMap.addMarker(markerOptions).showInfoWindow();

                    navigationImageView.setEnabled(true);

                    PrefDriveInfoUtil.setEndMyLocationSelecLat(mContext, String.valueOf(mGoogleMap.getCameraPosition().target.latitude));
                    PrefDriveInfoUtil.setEndMyLocationSelecLng(mContext, String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
                    // Saves whatever address text is on screen at the click, which is the last
                    // server result, a stored address, or the "-" that getAddress returns.
                    PrefDriveInfoUtil.setEndMyLocationAddr(mContext, mParkingAddrText.getText().toString());

                    // Shows the address from the values just stored, keeping the chosen point.
                    // currentLocation is passed to the listener as it is at this point.
                    mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndMyLocationAddr(mContext))).trim());
                    
                    if(mListener != null) 
                        mListener.onSelectMap(currentLocation);
                }
            }
        });
    }

    /**
     * The address text starts from the stored preference and shows "-" when nothing is stored or a
     * lookup is still pending.
     */
    private void initUi() {
        mParkingAddrText = (TextView) getView().findViewById(R.id.parking_main_addr);
        mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndMyLocationAddr(mContext))).trim());
        parkingLocationImageView = (ImageView) getView().findViewById(R.id.iv_parking_location);
    }

    /**
     * Prefers the GPS utility's fix and falls back to the camera center; mGoogleMap must be
     * non-null because the camera target is read first.
     */
    private Location getCurrentLocation() {
        Location mapLocation = new Location("");
        mapLocation.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
        mapLocation.setLongitude(mGoogleMap.getCameraPosition().target.longitude);

        if (getGpsInfo().getLocation() != null)
            return getGpsInfo().getLocation();

        return mapLocation;
    }

    /**
     * Lazily caches the GPSUtils singleton on first use.
     */
    private GPSUtils getGpsInfo() {
        if (gpsUtils == null) {
            gpsUtils = GPSUtils.getInstance(getContext());
        }

        return gpsUtils;
    }

    /**
     * Reformats a "yyyyMMdd" string to "dd-MM-yyyy"; null, empty or unparsable input is printed
     * and returned unchanged.
     */
    private String changeStringFormat(String inputDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat new_sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        if (inputDate != null && inputDate.length() > 0) {
            try {
                return new_sdf.format(sdf.parse(inputDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return inputDate;
    }

    /**
     * Never returns null, so callers can call trim(): non-empty text without "$" is returned as it
     * is, null or empty text gives "-", and text containing "$" gives "-" at once while a server
     * lookup runs.
     */
    private String getAddress(String address) {
        if (!TextUtils.isEmpty(address) && !address.contains("$")) {
            return address;

        }
        // 포이에서 주소생성
        else if (!TextUtils.isEmpty(address) && address.contains("$")) {
            LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");
            // Every "-$" sequence is removed before the request, so "abc-$" is sent as "abc"; the
            // reply later replaces the "-" in mParkingAddrText.
            serverRequest.getGPStoAddress(address.replace("-$", ""), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null)
                        try {
                            Log.e("googlemapapi", "resJson : " + response.toString());
                            // A RESULT of 0 means the lookup worked and DATA holds the address;
                            // any other result, or a malformed reply, is only logged, and network
                            // errors are ignored.
                            if (response.getInt("RESULT") == 0) {
                                mParkingAddrText.setText(response.getString("DATA"));
                            } else {
                                Log.w("googlemapapi", "2get data from server else for mParkingAddrText : " + response.toString());
                            }
                        } catch (JSONException e) {
                            Log.w("googlemapapi", "2get data from server for mParkingAddrText : " + response.toString());
                            Log.w("googlemapapi", "2get address from gps Exception for mParkingAddrText : " + e.toString());
                        }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });

            return "-";
        }

        return "-";
    }

    /**
     * Clears the map, refreshes the address text only when both stored coordinates are non-empty,
     * records the flag, then asks for the latest device fix.
     */
    private void updateParkingLocation(final boolean isVisible) {
        mGoogleMap.clear();
        String latStr = PrefDriveInfoUtil.getEndMyLocationSelectLat(mContext);
        String lngStr = PrefDriveInfoUtil.getEndMyLocationSelectLng(mContext);

        if (!latStr.equals("") && !lngStr.equals("")) {
            // A malformed stored coordinate makes parseDouble throw NumberFormatException here,
            // outside any try block.
            double latitude = Double.parseDouble(latStr);
            double longitude = Double.parseDouble(lngStr);
            LatLng prefLatLng = new LatLng(latitude, longitude);

            mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndMyLocationAddr(mContext))).trim());
        }

        isShowParkingLocation = isVisible;

        // 최신 Location 얻기
        GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        LogHelper.getInstance().logError("MyLocationSelectMapF", "getLocation onComplete");
                        // Unlike the location button, this path sets currentLocation directly from
                        // the fix before centering on it.
                        currentLocation = task.getResult();
                        setCurrentLocation(currentLocation, isVisible);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GPSUtils gpsUtils = GPSUtils.getInstance(getContext());
                    gpsUtils.showSettingsAlert(getActivity());
                }
            }
        });
    }

    /**
     * Does nothing for a null location; otherwise it puts a marker on the fix and centers the map
     * there at zoom level 16.
     */
    public void setCurrentLocation(Location location, boolean isVisible) {
        if (location != null) {

            String prefLat = PrefDriveInfoUtil.getEndMyLocationSelectLat(mContext);
            String prefLng = PrefDriveInfoUtil.getEndMyLocationSelectLng(mContext);

            // The fix's address is requested only when both stored coordinates are empty; with a
            // stored point, the address text set from preferences is kept.
            if (prefLat.equals("") && prefLng.equals("")) {
                updateCurrentLocationAddress(new GeoPointModel(location));
            } else {
                double locationLat = Double.parseDouble(prefLat);
                double locationLng = Double.parseDouble(prefLng);
                new LatLng(locationLat, locationLng);
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_ev_my_location));
            mGoogleMap.addMarker(markerOptions).showInfoWindow();

            // moveCamera triggers the camera-idle listener, which then sets currentLocation to
            // this center and requests its address.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
    }

    /**
     * The request is asynchronous, so the address text changes only when a reply with RESULT 0
     * arrives; errors leave the text as it is.
     */
    private void updateCurrentLocationAddress(GeoPointModel geo) {

        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 33");
        // 좌표에서 주소생성
        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");
        serverRequest.getGPStoAddress(geo, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null)
                    try {
                        Log.e("googlemapapi", "resJson : " + response.toString());
                        if (response.getInt("RESULT") == 0) {
                            mParkingAddrText.setText(response.getString("DATA"));
                        } else {
                            Log.w("googlemapapi", "2get data from server else for mParkingAddrText : " + response.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi", "2get data from server for mParkingAddrText : " + response.toString());
                        Log.w("googlemapapi", "2get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Uses the my_location icon, unlike the icon_ev_my_location marker used for the device fix.
     */
    private void setLocationMarker(LatLng location) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(location);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));

        mGoogleMap.addMarker(markerOptions).showInfoWindow();
    }

    /**
     * Otto calls this for each posted SelectedPlaceEvent; it drops all markers and marks only the
     * chosen place, without moving the camera.
     */
    @Subscribe
    public void selectedPlaceEvent(SelectedPlaceEvent event) {
        mGoogleMap.clear();
        markerItems = null;
        setLocationMarker(new LatLng(event.getItem().getGeometry().getLocation().getLat(),
                event.getItem().getGeometry().getLocation().getLng()));
    }
}
