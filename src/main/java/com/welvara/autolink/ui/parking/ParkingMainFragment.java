/*
 * Shows the car's saved parking spot and the phone's position on a Google map, and lets the user
 * move and save a new parking spot. Parking state comes from stored Bluetooth and RPM values; the
 * saved coordinates, address, date and time come from PrefDriveInfoUtil. Map readiness, location
 * fixes, BLE broadcasts and button clicks all lead into updateParkingLocation or
 * setCurrentLocation, which clear and redraw markers. Address lookups go through
 * ServerRequest.getGPStoAddress, and their replies write into the address text; saving a pin
 * stores its coordinates and address, then redraws. Lifecycle order matters: onAttach supplies the
 * context that onCreate uses, and views are bound in onViewCreated before any listener runs.
 */
package com.welvara.autolink.ui.parking;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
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
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.parking.dialog.ParkingCameraDialogFragment;
import com.welvara.autolink.ui.parking.dialog.ParkingGalleryDialogFragment;
import com.welvara.autolink.ui.parking.dialog.ParkingTimerDialogFragment;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.RbPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map state lives in mGoogleMap, which stays null until the asynchronous map callback fires, so
 * updateParkingLocation and the location listener check it before drawing.
 */
public class ParkingMainFragment extends BaseFragment {

    private Context mContext;

    private ParkingUpdateReceiver mParkingUpdateReceiver;

    private TextView mParkingAddrText, mParkingTimeText;
    private ImageView navigationImageView;
    /**
     * Set only in initUiEvent, and only when both location permissions are granted; otherwise it
     * stays null, which onStart and onStop test for.
     */
    private LocationManager locationManager;
    private LinearLayout locationPinLayout;
    private TextView mtvViewAddress;
    private RbPreference rbPreference;
    /**
     * Latest known fix, written by the location listener and by updateParkingLocation's one-shot
     * lookup.
     */
    private Location currentLocation;
    private boolean isVisible = false;
    private Button mDropPin;
    private Button locationEditButton;
    private TextView moveTextView;
    private ServerRequest serverRequest = null;
    /**
     * Set just before clickLocationBtn triggers the drop-pin button in code; the drop-pin handler
     * consumes it so that the programmatic click leaves the use-this-location button disabled.
     */
    private boolean autoClick = false;
    private GoogleMap mGoogleMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreate passes it to ServerRequest and the preference helpers read it
        // later; onAttach runs before onCreate, so mContext is set by then.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rbPreference = new RbPreference(getContext());
        serverRequest = new ServerRequest(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData starts the map load, initUi binds the address, pin and move-hint
        // views, and initUiEvent binds the buttons whose handlers use those views.
        initData();
        initUi();
        initUiEvent();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop, so broadcasts only redraw the map while
        // the fragment is started.
        registerReceiver();
        if (locationManager != null
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // With minTime 0 ms and minDistance 10 m, updates come as often as the provider sends
            // them, but only after a move of at least 10 metres; a 4 m drift produces no callback.
            // On the first start, initUiEvent has already requested updates, and requesting again
            // with the same listener replaces that registration.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10, locationListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates requested in initUiEvent and onStart are removed here too. The null check covers
        // the case where permissions were missing and no manager was obtained.
        unregisterReceiver();
        if( locationManager != null){
            locationManager.removeUpdates(locationListener);
        }
    }

    private void initData() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager is searched first, so a map fragment restored with the view
        // is reused instead of a second one being added.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.parking_maps);

        if(mapFragment == null){
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.parking_maps, mapFragment).commit();
        }
        // The map loads asynchronously; until onMapReady runs, mGoogleMap is null and
        // updateParkingLocation returns early.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;

                mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        // While the pin overlay is shown, moving the map makes the displayed
                        // address stale, so it is hidden and the move hint is shown until the user
                        // taps view address.
                        if (locationPinLayout.getVisibility() == View.VISIBLE) {
                            mParkingAddrText.setVisibility(View.INVISIBLE);
                            moveTextView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // First draw once the map exists, using the parking state as it stands at that
                // moment.
                updateParkingLocation(isParkingState());
            }
        });                //--------- end

    }

    /*
        1. parking mode
     */

    private boolean isParkingState() {
        // Parked means the Bluetooth link is reported disconnected or the stored RPM is zero. A
        // connected car at RPM 0 still counts as parked; a connected car at 800 RPM does not.
        boolean isParkingState = (rbPreference.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) || (rbPreference.getRpm() == 0);
        return isParkingState;
    }


    private void initUiEvent() {

        // 1. timer settings
        getView().findViewById(R.id.iv_timer_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingTimerDialogFragment.newInstance().show(getFragmentManager(), ParkingTimerDialogFragment.TAG);
            }
        });

        // 2. camera dialog
        getView().findViewById(R.id.iv_parking_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingCameraDialogFragment.newInstance().show(getFragmentManager(), ParkingCameraDialogFragment.TAG);
            }
        });


        // 3. gallery dialog
        getView().findViewById(R.id.iv_parking_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingGalleryDialogFragment.newInstance().show(getFragmentManager(), ParkingGalleryDialogFragment.TAG);
            }
        });

        // 4. current location button
        getView().findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One-shot fix. On success the map is cleared and redrawn around that fix; if the
                // map is not ready yet, the null map throws inside the try and the error is only
                // printed. A failed task or a null result opens the GPS settings alert instead.
                GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {

                        if (task.isSuccessful() && task.getResult() != null) {
                            try {
                                mGoogleMap.clear();

                                setCurrentLocation(task.getResult(), isVisible);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            GPSUtils.getInstance(getContext()).showSettingsAlert(getActivity());
                        }
                    }
                });

            }
        });

        // 4-1. navigate to the parked location ------------------------
        navigationImageView = (ImageView) getView().findViewById(R.id.iv_navigation);
        // The enabled state is fixed from the parking state when the view is built; the click
        // handler checks again because the state can change later.
        navigationImageView.setEnabled(isParkingState());
        navigationImageView.findViewById(R.id.iv_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String endParkingLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
                String endParkingLng = PrefDriveInfoUtil.getEndParkingLng(mContext);
                // Navigation starts only when the car is parked and both saved coordinates are
                // non-empty; the stored strings must parse as doubles, or parseDouble throws
                // NumberFormatException.
                if( isParkingState() == true && !endParkingLat.equals("") && !endParkingLng.equals("")) {
                    double lat = Double.parseDouble(endParkingLat);
                    double lng = Double.parseDouble(endParkingLng);
                    LatLng latLng = new LatLng(lat, lng);
                    PackageUtil.sendNavigation(getContext(), new GeoPointModel(latLng), "w");
                }
            }
        });

        //--------- end


        // 4-2. drop pin ------------------------
        mDropPin = (Button) getView().findViewById(R.id.bt_PIN_manage_parking);
        mDropPin.setEnabled(true);
        mDropPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the pin overlay's visibility. GONE means no pin is shown, so the map
                // is redrawn in parking mode and the overlay, move hint and delete-style button
                // appear with the address hidden; otherwise every one of these reverts to the
                // drop-pin look.
                if (locationPinLayout.getVisibility() == View.GONE) {
                    if (mGoogleMap != null) {
                        // Passing true draws the saved parking marker whatever the current
                        // Bluetooth and RPM state is.
                        updateParkingLocation(true);
                    }
                    moveTextView.setVisibility(View.VISIBLE);
                    locationPinLayout.setVisibility(View.VISIBLE);
                    mDropPin.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/delete_pin"));
                    mDropPin.setTextColor(Color.parseColor("#e63312"));
                    mDropPin.setBackgroundResource(R.drawable.negative_btn_red);
                    mParkingAddrText.setVisibility(View.INVISIBLE);
                    Log.d("TAG", "hi");

                } else {
                    moveTextView.setVisibility(View.GONE);
                    locationPinLayout.setVisibility(View.GONE);
                    mDropPin.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/drop_pin"));
                    mDropPin.setTextColor(Color.parseColor("#002c5f"));
                    mDropPin.setBackgroundResource(R.drawable.negative_button_normal);
                    mParkingAddrText.setVisibility(View.VISIBLE);
                    Log.d("TAG", "hi2");
                }
                // A click fired from clickLocationBtn has set autoClick first; it is reset here
                // and the save button stays disabled. Any user click, whether it shows or hides
                // the pin, enables the save button.
                if( autoClick  ){
                    autoClick = false;
                }
                else{
                    LogHelper.getInstance().logDebug("AutoLink", "set enable for location button000");
                    locationEditButton.setEnabled(true);
                }
            }

        });
        //--------- end

        //4-3. Use this location button ---------------------
        locationEditButton = (Button) getView().findViewById(R.id.bt_edit_parking_location_parking);
        // Starts disabled; only a user tap on the drop-pin button enables it.
        locationEditButton.setEnabled(false);
        locationEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera target is taken as the chosen spot. The button disables itself right
                // away and stays disabled if the lookup fails, since only a user tap on drop pin
                // enables it again.
                Location location = new Location("");
                location.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                location.setLongitude(mGoogleMap.getCameraPosition().target.longitude);

                clickLocationBtn(new GeoPointModel(location));
                locationEditButton.setEnabled(false);

            }
        });

        //-------- end

        if ((ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            // Updates start here only when both fine and coarse permissions are granted; otherwise
            // locationManager stays null and no updates are requested.
            locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 10, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 10, locationListener);

        }
    }

    /**
     * One listener serves both the network and GPS providers; it is registered in initUiEvent and
     * onStart and removed in onStop.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            // 위치 정보를 받으면

            currentLocation = location;
            // Each fix is stored first, but drawing is skipped while the map is missing or the pin
            // overlay is shown, because setCurrentLocation moves the camera and would shift the
            // spot the user is choosing.
            if (mGoogleMap == null || locationPinLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            // Each handled fix clears all markers before redrawing, so markers never pile up across
            // updates.
            mGoogleMap.clear();
            setCurrentLocation(currentLocation, isParkingState());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void initUi() {
        mParkingAddrText = (TextView) getView().findViewById(R.id.parking_main_addr);
        mParkingTimeText = (TextView) getView().findViewById(R.id.parking_main_time);

        // getAddress returns the stored address as is, or "-" while a lookup for a value
        // containing '$' runs; that lookup can later overwrite this text.
        mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndDriveAddr(mContext))).trim());

        // The stored end date is reformatted from yyyyMMdd to yyyy-MM-dd and joined to the stored
        // end time with two spaces.
        mParkingTimeText.setText(MultiLanguageUtil.changeBidiFommatString(changeStringFormat(PrefDriveInfoUtil.getEndDate(mContext)) + "  " + PrefDriveInfoUtil.getEndTime(mContext)));

        //1-4-2. location pin // view address / view map-----------
        locationPinLayout = (LinearLayout) getView().findViewById(R.id.ll_location_pin);
        // The overlay starts hidden. Its visibility is the state that the drop-pin toggle, the
        // camera-move listener and the location listener all read.
        locationPinLayout.setVisibility(View.GONE);
        mtvViewAddress = (TextView) getView().findViewById(R.id.tv_view_address_parking);
        mtvViewAddress.setText(CommonUtil.capitalize(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_rsa/view_address")));
        // Tapping view address looks up the address at the current camera target and shows it in
        // place of the move hint.
        mtvViewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinLocationAddress();

            }
        });
        moveTextView = (TextView) getView().findViewById(R.id.tv_move_map);
        moveTextView.setVisibility(View.GONE);
        //----- end --------

    }

    private String changeStringFormat(String text) {
        SimpleDateFormat oriFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        // Null or empty text is returned as it is. Non-empty text that throws ParseException is
        // also returned unchanged after the stack trace is printed, so the time line then shows
        // the raw value.
        if (text != null && text.length() > 0) {
            try {
                Date oldDate = oriFormat.parse(text);
                return newFormat.format(oldDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return text;
    }

    /**
     * Redraws on BLE state broadcasts. A disconnect always draws the parking marker, while a
     * connect redraws using isParkingState, which still counts RPM 0 as parked. Other actions, and
     * status values other than these two (including the default -1), change nothing.
     */
    private class ParkingUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.ixrotec.dcs.ble")) {
                int blestate = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (blestate == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    updateParkingLocation(true);
                } else if (blestate == DcsConst.MESSAGE_BT_STATE_CONNECTED) {
                    updateParkingLocation(isParkingState());
                }
            }
        }
    }

    private void registerReceiver() {
        // Unregistering first keeps at most one receiver instance registered, even if onStart runs
        // twice without onStop.
        unregisterReceiver();
        mParkingUpdateReceiver = new ParkingUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixrotec.dcs.ble");
        intentFilter.addAction("com.ixrotec.dcs.dirveInfo");

        // From API 26 the overload that takes a flags argument is used; older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(mParkingUpdateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }else{
            getActivity().registerReceiver(mParkingUpdateReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        // The null check makes this a no-op when nothing is registered, and clearing the field
        // lets registerReceiver call it unconditionally.
        if (mParkingUpdateReceiver != null) {
            getActivity().unregisterReceiver(mParkingUpdateReceiver);
            mParkingUpdateReceiver = null;
        }
    }


    /**
     * Three outcomes: non-empty text without '$' is returned as is; non-empty text with '$' starts
     * a lookup and returns "-"; empty or null text returns "-". On RESULT 0 the lookup's reply
     * later writes DATA into the address text, replacing the placeholder.
     */
    private String getAddress(String addr) {

        if (!TextUtils.isEmpty(addr) && !addr.contains("$")) {
            return addr;
        } else if (!TextUtils.isEmpty(addr) && addr.contains("$")) {
            LogHelper.getInstance().logDebug("gpsCheck", "parking! if address is null then get address : " + addr);

            // Every "-$" sequence is removed before the text is sent, so "abc-$" is sent as "abc".
            serverRequest.getGPStoAddress(addr.replace("-$",""), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responseObject) {
                    if( responseObject != null ) {
                        Log.d("googlemapapi", "drivelog2 rev data json parking : " + responseObject.toString());
                        try {

                            int result = responseObject.getInt("RESULT");

                            // Only RESULT 0 uses DATA; any other value, a JSON error or a network
                            // error leaves the placeholder and is only logged.
                            if (result == 0) {
                                String replyData = responseObject.getString("DATA");
                                mParkingAddrText.setText(replyData);
                            } else {
                                Log.w("googlemapapi", "parking get data from server else for setText : " + responseObject.toString());
                            }
                        } catch (JSONException e) {
                            Log.w("googlemapapi", "parking get data from server for setText : " + responseObject.toString());
                            Log.w("googlemapapi", "parking get address from gps Exception for setText : " + e.toString());
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    Log.w("googlemapapi", "onErrorResponse : " + volleyError.toString());
                }
            });

        }

        return "-";
    }
    //1-4-2.view address-----------

    private void updatePinLocationAddress() {
        // Reads the camera target as the point to look up, so the map must already be ready.
        Location location = new Location("");
        location.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
        location.setLongitude(mGoogleMap.getCameraPosition().target.longitude);

        updateCurrentLocationAddress(new GeoPointModel(location));

        // The address view returns and the move hint hides at once, before the lookup replies, so
        // the old text shows until DATA arrives.
        mParkingAddrText.setVisibility(View.VISIBLE);
        moveTextView.setVisibility(View.GONE);
    }
    //-----------------------------



    //1-4. parking location move----------------------------------

    private void updateParkingLocation(boolean isParkingState) {
        // Nothing is drawn before the map is ready; initData's onMapReady calls this again once it
        // is.
        if (mGoogleMap == null) {
            return;
        }
        // Clearing first removes every marker from the previous draw. The parking marker is added
        // here only when the argument is true and both saved coordinates are non-empty.
        mGoogleMap.clear();
        String getParkingLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
        String getParkingLng = PrefDriveInfoUtil.getEndParkingLng(mContext);
        double parkingLat = 0.0f;
        double parkingLng = 0.0f;

        if (getParkingLat.equals("") == false && getParkingLng.equals("") == false) {
            parkingLat = Double.parseDouble(getParkingLat);
            parkingLng = Double.parseDouble(getParkingLng);

            LatLng currentCamaraLatLng = new LatLng(parkingLat, parkingLng);

            if (isParkingState) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentCamaraLatLng);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                mGoogleMap.addMarker(markerOptions).showInfoWindow();
                // Along with the marker, the address text is refreshed from the stored address
                // through getAddress.
                mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndDriveAddr(mContext))).trim());
            }

        }

        // Next the device position is fetched asynchronously, and setCurrentLocation adds the
        // my-location marker and centres the camera. A failed task or a null result shows the GPS
        // settings alert.
        GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {

                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        currentLocation = task.getResult();
                        setCurrentLocation(currentLocation, isParkingState);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    GPSUtils.getInstance(getContext()).showSettingsAlert(getActivity());
                }
            }
        });

    }

    /**
     * Adds markers without clearing; its callers clear the map beforehand. When parked, a parking
     * marker goes at the saved coordinates, or at the fix itself (with a lookup of its address)
     * when both saved values are empty. For any non-null fix the my-location marker is added and
     * the camera centred on it; a null location draws nothing.
     */
    public void setCurrentLocation(Location location, boolean isVisible) {
        if (location != null) {

            if (isParkingState()) {
                String getParkingLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
                String getParkingLng = PrefDriveInfoUtil.getEndParkingLng(mContext);


                // With no saved spot, the fix itself is marked as the parking spot. The else
                // branch expects both stored values to parse as doubles.
                if (getParkingLat.equals("") && getParkingLng.equals("")) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                    mGoogleMap.addMarker(markerOptions).showInfoWindow();

                    updateCurrentLocationAddress(new GeoPointModel(location));
                } else {

                    double parking_lat = Double.parseDouble(getParkingLat);
                    double parking_lng = Double.parseDouble(getParkingLng);

                    LatLng parkingLatLng = new LatLng(parking_lat, parking_lng);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(parkingLatLng);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                    mGoogleMap.addMarker(markerOptions).showInfoWindow();

                }
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
            mGoogleMap.addMarker(markerOptions).showInfoWindow();

            // Centres on the fix at zoom level 16.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
        }
    }

    /**
     * Reverse-geocodes a point through ServerRequest and puts DATA into the address text on RESULT
     * 0. Any other result, a JSON error or a network error is only logged and leaves the text
     * unchanged.
     */
    private void updateCurrentLocationAddress(GeoPointModel geoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 7");
        LogHelper.getInstance().logDebug("gpsCheck", "parking! get current location");

        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {


                if( responseObject != null ) {
                    try {
                        int result = responseObject.getInt("RESULT");

                        if (result == 0) {
                            String replyData = responseObject.getString("DATA");
                            mParkingAddrText.setText(replyData);
                        } else {
                            Log.w("googlemapapi", "0get data from server else for mParkingAddrText : " + responseObject.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi", "0get data from server for mParkingAddrText : " + responseObject.toString());
                        Log.w("googlemapapi", "0get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.w("googlemapapi", "onErrorResponse : " + volleyError.toString());
            }
        });
    }

    /**
     * Saves the camera target as the new parking spot once its address resolves. Nothing is stored
     * until a RESULT 0 reply arrives.
     */
    private void clickLocationBtn(GeoPointModel geoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 8");
        LogHelper.getInstance().logDebug("gpsCheck", "parking! click use this location button");
        final LatLng pinLatLng = mGoogleMap.getCameraPosition().target;
        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {


                if( responseObject != null ) {
                    try {
                        int result = responseObject.getInt("RESULT");

                        if (result == 0) {
                            String replyData = responseObject.getString("DATA");
                            mParkingAddrText.setText(replyData);
                            mParkingAddrText.setVisibility(View.VISIBLE);
                            moveTextView.setVisibility(View.GONE);

                            // The coordinates are read from the camera when the request was sent,
                            // not when the response arrives.
                            PrefDriveInfoUtil.setEndParkingLat(mContext, String.valueOf(pinLatLng.latitude));
                            PrefDriveInfoUtil.setEndParkingLng(mContext, String.valueOf(pinLatLng.longitude));
                            // The address is stored from the text view that was just set to DATA,
                            // so the saved address matches the reply.
                            PrefDriveInfoUtil.setEndDriveAddr(mContext, mParkingAddrText.getText().toString());
                            // Redraws in parking mode with the newly saved coordinates, which also
                            // passes the stored reply through getAddress again.
                            updateParkingLocation(true);

                            locationEditButton.setEnabled(false);

                            // Set right before the drop-pin button is clicked in code, so its
                            // handler hides the pin without enabling the save button again.
                            autoClick = true;

                            //실제 drop pin 을 비활성 시킴
                            mDropPin.performClick();
                            // Confirmation dialog with an empty title; its OK button only
                            // dismisses it.
                            showAlertDialog("",MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_rsa/succ_saved"), MultiLanguageUtil.getMultiLanguage(getActivity(), "autolink_r_rsa/common_ok"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            // A non-zero RESULT, a JSON error or a network error saves nothing;
                            // the save button stays disabled until the user taps drop pin again.
                            Log.w("googlemapapi", "1get data from server else for mParkingAddrText : " + responseObject.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi", "1get data from server for mParkingAddrText : " + responseObject.toString());
                        Log.w("googlemapapi", "1get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.w("googlemapapi", "poiaci get data from server else error2 : " + volleyError);
            }
        });
    }

}
