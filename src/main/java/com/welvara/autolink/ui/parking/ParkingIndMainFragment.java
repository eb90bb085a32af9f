/*
 * Shows the saved parking spot and the device's location on a Google Map, and lets the user pan to
 * and save a new parking spot. The map loads asynchronously and then draws through
 * updateParkingLocation, which fetches the device location and hands it to setCurrentLocation to
 * add markers and centre the camera. A broadcast receiver, registered in onStart and removed in
 * onStop, redraws the map when the Bluetooth state or the engine RPM changes. Parking state, saved
 * coordinates and the saved address live in preferences. Addresses are resolved by server
 * geocoding requests that write their result into the address text view.
 */
package com.welvara.autolink.ui.parking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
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

public class ParkingIndMainFragment extends BaseFragment {

    /**
     * Set in onAttach and used by onCreate to build the ServerRequest, and later by every
     * preference read.
     */
    private Context mContext;
    private TextView mParkingAddrText, mParkingTimeText;
    private GoogleMap mGoogleMap;
    /**
     * Holds the last value passed to updateParkingLocation. The drive-info receiver compares
     * against it, so repeated RPM broadcasts redraw only when the state switches between moving
     * and parked.
     */
    private boolean isShowParkingLocation;
    /**
     * Device location from the last updateParkingLocation lookup. Edit mode draws the my-location
     * marker from it and skips that marker while it is null.
     */
    private Location currentLocation;
    private ParkingUpdateReceiver mParkingUpdateReceiver;
    private ImageView parkingLocationImageView;
    private Button locationEditButton;
    private ImageView navigationImageView;
    private TextView moveTextView;
    private RbPreference rbPreference;
    private boolean isVisible = false;
    private ServerRequest serverRequest = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is non-null here because onAttach has already run, which also set mContext
        // for the ServerRequest.
        rbPreference = new RbPreference(getContext());
        serverRequest = new ServerRequest(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_main_ind, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData starts the asynchronous map load. The onMapReady path uses the views and
        // buttons that initUi and initUiEvent assign, so those must be assigned before it runs.
        initData();
        initUi();
        initUiEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so broadcasts update the map only while the
        // fragment is started.
        registerReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver();
    }

    private void initData() {
        FragmentManager fm = getChildFragmentManager();
        // Reuses an existing map fragment after recreation instead of adding a second one. A new
        // one is created only when the container is empty.
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.parking_maps_ind);
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.parking_maps_ind, fragment).commit();
        }

        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull GoogleMap googleMap) {
                mGoogleMap = googleMap;

                // While edit mode shows the move hint, each time the camera stops the address text
                // is refreshed from a geocode of the map centre. The text therefore tracks the
                // spot the pin would save.
                mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        if (moveTextView.getVisibility() == View.VISIBLE) {
                            updateCurrentLocationAddress(new GeoPointModel(mGoogleMap.getCameraPosition().target));
                        }
                    }
                });

                // The first draw happens here, once the map exists. Earlier updateParkingLocation
                // calls return early because the map is still null.
                updateParkingLocation(isParkingState());
            }
        });
    }

    private boolean isParkingState() {
        // Parked means the Bluetooth link is down or the last stored RPM is zero. For example, a
        // connected link with RPM 0 still counts as parked.
        return rbPreference.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED || rbPreference.getRpm() == 0;
    }

    private void initUiEvent() {
        getView().findViewById(R.id.iv_timer_settings_ind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingTimerDialogFragment.newInstance().show(getFragmentManager(), ParkingTimerDialogFragment.TAG);
            }
        });

        getView().findViewById(R.id.iv_parking_camera_ind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingCameraDialogFragment.newInstance().show(getFragmentManager(), ParkingCameraDialogFragment.TAG);
            }
        });

        getView().findViewById(R.id.iv_parking_gallery_ind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingGalleryDialogFragment.newInstance().show(getFragmentManager(), ParkingGalleryDialogFragment.TAG);
            }
        });

        getView().findViewById(R.id.location_btn_ind).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fetches a fresh location fix and redraws the markers around it. On failure or a
                // null result, the GPS settings prompt is shown instead.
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

        navigationImageView = (ImageView) getView().findViewById(R.id.iv_navigation_ind);
        // Navigation to the saved spot is offered only while parked. setCurrentLocation
        // re-evaluates this each time it draws.
        navigationImageView.setEnabled(isParkingState());
        navigationImageView.findViewById(R.id.iv_navigation_ind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
                String strLng = PrefDriveInfoUtil.getEndParkingLng(mContext);


                // Navigation needs both the parked state and both saved coordinates. Otherwise the
                // tap does nothing.
                if (isParkingState()) {
                    if (!strLat.equals("") && !strLng.equals("")) {
                        double parkingLat = Double.parseDouble(strLat);
                        double parkingLng = Double.parseDouble(strLng);
                        LatLng latLng = new LatLng(parkingLat, parkingLng);
                        PackageUtil.sendNavigation(getContext(), new GeoPointModel(latLng), "w");
                    }
                }
            }
        });


        locationEditButton = (Button) getView().findViewById(R.id.bt_edit_parking_location_ind);
        LogHelper.getInstance().logDebug("AutoLink", "set enable for location button666 : " + isParkingState());
        locationEditButton.setEnabled(isParkingState());
        locationEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoogleMap != null) {
                    // The pin overlay's visibility doubles as the edit-mode flag. Invisible means
                    // this tap enters edit mode; visible means it saves.
                    if (parkingLocationImageView.getVisibility() == View.INVISIBLE) {
                        // Entering edit mode removes the parking marker and leaves only the
                        // my-location marker. The fixed centre pin overlay then marks the spot
                        // that will be saved as the user pans.
                        mGoogleMap.clear();
                        navigationImageView.setEnabled(false);
                        if (currentLocation != null) {
                            MarkerOptions myMarker = new MarkerOptions();
                            myMarker.position(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            myMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
                            mGoogleMap.addMarker(myMarker).showInfoWindow();
                        }
                        parkingLocationImageView.setVisibility(View.VISIBLE);
                        moveTextView.setVisibility(View.VISIBLE);
                        locationEditButton.setText("Save Location");
                        mParkingAddrText.setTextColor(ContextCompat.getColor(getContext(), R.color.lightgrey_font));
                    } else {
                        navigationImageView.setEnabled(true);
                        // Saves the camera centre, which sits under the pin overlay, and the
                        // address text the camera-idle geocode last wrote. It then leaves edit
                        // mode and redraws through updateParkingLocation.
                        PrefDriveInfoUtil.setEndParkingLat(mContext, String.valueOf(mGoogleMap.getCameraPosition().target.latitude));
                        PrefDriveInfoUtil.setEndParkingLng(mContext, String.valueOf(mGoogleMap.getCameraPosition().target.longitude));
                        PrefDriveInfoUtil.setEndDriveAddr(mContext, mParkingAddrText.getText().toString());
                        parkingLocationImageView.setVisibility(View.INVISIBLE);
                        moveTextView.setVisibility(View.GONE);
                        updateParkingLocation(isParkingState());
                        locationEditButton.setText("Change Location");
                        mParkingAddrText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_font));

                    }

                }
            }
        });
    }

    private void initUi() {
        mParkingAddrText = (TextView) getView().findViewById(R.id.parking_main_addr_ind);
        mParkingTimeText = (TextView) getView().findViewById(R.id.parking_main_time_ind);

        // Shows the saved address at once. getAddress may return "-" here and fill in the real
        // text later from a server response.
        mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndDriveAddr(mContext))).trim());
        // The stored date is converted by changeStringFormat, then the stored time is appended
        // after two spaces.
        mParkingTimeText.setText(MultiLanguageUtil.changeBidiFommatString(changeStringFormat(PrefDriveInfoUtil.getEndDate(mContext)) + "  " + PrefDriveInfoUtil.getEndTime(mContext)));


        parkingLocationImageView = (ImageView) getView().findViewById(R.id.iv_parking_location_ind);
        // Edit mode starts off: the pin is hidden but keeps its layout space, and the hint is
        // fully gone.
        parkingLocationImageView.setVisibility(View.INVISIBLE);

        moveTextView = (TextView) getView().findViewById(R.id.tv_move_map_ind);
        moveTextView.setVisibility(View.GONE);
    }

    /**
     * Parses the input with the yyyyMMdd pattern and formats it with dd-MM-yyyy, so an eight-digit
     * year-month-day string becomes day-month-year with dashes. Null, empty or unparseable input
     * is returned unchanged.
     */
    private String changeStringFormat(String strDate) {
        SimpleDateFormat dateFormatOut = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        SimpleDateFormat dateFormatIn = new SimpleDateFormat("dd-MM-yyyy",
                Locale.ENGLISH);

        try {
            if (strDate != null) {
                if (strDate.length() > 0) {
                    Date dateTime = dateFormatOut.parse(strDate);
                    return dateFormatIn.format(dateTime);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    private void registerReceiver() {
        // Unregistering first keeps at most one receiver registered, even if registration is
        // requested again before onStop.
        unregisterReceiver();

        mParkingUpdateReceiver = new ParkingUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrotec.dcs.ble");
        filter.addAction("com.ixrotec.dcs.dirveInfo");
        // From API 26 onward, the exported flag is passed explicitly so broadcasts from other apps
        // can reach the receiver.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            getActivity().registerReceiver(mParkingUpdateReceiver, filter, Context.RECEIVER_EXPORTED);
        }else{
            getActivity().registerReceiver(mParkingUpdateReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (mParkingUpdateReceiver != null) {
            // Nulling the field makes a second call do nothing, instead of unregistering the same
            // receiver twice, which Android rejects with an exception.
            getActivity().unregisterReceiver(mParkingUpdateReceiver);
            mParkingUpdateReceiver = null;
        }
    }

    private class ParkingUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixrotec.dcs.ble")) {
                // Statuses other than disconnected and connected leave the map unchanged.
                int nStat = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);

                if (nStat == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    // A disconnect always shows the parking marker. A reconnect re-checks the
                    // stored RPM, since a connected car with RPM 0 is still parked.
                    updateParkingLocation(true);
                } else if (nStat == DcsConst.MESSAGE_BT_STATE_CONNECTED) {
                    updateParkingLocation(isParkingState());
                }
            } else if ("com.ixrotec.dcs.dirveInfo".equals(intent.getAction())) {
                Object driveData = intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
                // Extras that are missing or of another type are ignored.
                if (!(driveData instanceof DriveInfo)) {
                    return;
                }
                DriveInfo driveInfo = (DriveInfo) driveData;

                // RPM 0 shows the spot once and a non-zero RPM hides it once. Both are gated by
                // isShowParkingLocation, so steady broadcasts cause no redraw.
                if (driveInfo.get_iRPM() == 0) {
                    if (!isShowParkingLocation) {
                        updateParkingLocation(true);
                    }
                } else if (driveInfo.get_iRPM() != 0) {
                    if (isShowParkingLocation) {
                        updateParkingLocation(false);
                        // Leaving parked state also leaves edit mode and hides the edit pin overlay.
                        parkingLocationImageView.setVisibility(View.INVISIBLE);
                        moveTextView.setVisibility(View.GONE);
                        locationEditButton.setText("Change Location");
                        mParkingAddrText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_font));
                    }
                }
            }
        }
    }

    /**
     * Returns a non-empty address unchanged unless it contains "$". Such an address has "-$"
     * removed and is sent to the server for geocoding, and "-" is shown until the response writes
     * the resolved text into the address view. An empty address just returns "-" without any
     * request.
     */
    private String getAddress(String strAddress) {
        if (!TextUtils.isEmpty(strAddress) && !strAddress.contains("$")) {
            return strAddress;
        } else if (!TextUtils.isEmpty(strAddress) && strAddress.contains("$")) {
            LogHelper.getInstance().logDebug("gpsCheck", "parking! if address is null then get address : " + strAddress);
            // For example, "abc-$" is sent as "abc".
            strAddress = strAddress.replace("-$", "");
            serverRequest.getGPStoAddress(strAddress, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Log.d("googlemapapi", "drivelog2 rev data json parking : " + response.toString());
                        try {
                            int resultType = response.getInt("RESULT");
                            // RESULT 0 marks success, with the address in DATA. Other codes and
                            // malformed JSON are only logged, which leaves the "-" placeholder in
                            // place.
                            if (resultType == 0) {
                                String strTitle = response.getString("DATA");
                                mParkingAddrText.setText(strTitle);
                            } else {
                                Log.w("googlemapapi", "parking get data from server else for setText : " + response.toString());
                            }
                        } catch (JSONException e) {
                            Log.w("googlemapapi", "parking get data from server for setText : " + response.toString());
                            Log.w("googlemapapi", "parking get address from gps Exception for setText : " + e.toString());
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w("googlemapapi", "onErrorResponse : " + error.toString());
                }
            });
        }
        return "-";
    }

    private void updateParkingLocation(boolean isShow) {
        // The map may not be ready yet; onMapReady updates the location once it is.
        if (mGoogleMap == null) {
            return;
        }
        // Clears every marker, including the current-location one, which the location lookup at
        // the end redraws.
        mGoogleMap.clear();
        String strLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
        String strLng = PrefDriveInfoUtil.getEndParkingLng(mContext);

        // With no saved coordinates, nothing is drawn here; setCurrentLocation then uses the
        // device location for the parking marker.
        if (!strLat.equals("") && !strLng.equals("")) {
            double parkingLat = Double.parseDouble(strLat);
            double parkingLng = Double.parseDouble(strLng);
            LatLng latLng = new LatLng(parkingLat, parkingLng);

            if (isShow) {
                MarkerOptions parkingAddr = new MarkerOptions();
                parkingAddr.position(latLng);
                parkingAddr.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                mGoogleMap.addMarker(parkingAddr).showInfoWindow();
                // The address is re-read from preferences, so a freshly saved spot shows its
                // stored text.
                mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndDriveAddr(mContext))).trim());
            }
        }

        // Recorded even when no coordinates exist, so the receiver's change checks follow the
        // requested state.
        isShowParkingLocation = isShow;
        LogHelper.getInstance().logDebug("AutoLink", "set enable for location button555");
        // Editing the spot is allowed only while the parking marker is meant to be shown.
        locationEditButton.setEnabled(isShow);

        GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        // Stored before drawing so that edit mode can later place the my-location
                        // marker from it.
                        currentLocation = task.getResult();
                        setCurrentLocation(currentLocation, isShow);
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
     * Draws markers around a device location and centres the camera on it at zoom 16; a null
     * location changes nothing. When parked, it adds a parking marker at the saved coordinates, or
     * at the device location when both are empty, and in that case geocodes the address text from
     * the device location. The my-location marker is added for every non-null location, so the two
     * icons overlap when no spot is saved.
     */
    public void setCurrentLocation(Location location, boolean isShow) {
        if (location != null) {
            if (isParkingState()) {
                String strLat = PrefDriveInfoUtil.getEndParkingLat(mContext);
                String strLng = PrefDriveInfoUtil.getEndParkingLng(mContext);
                if (strLat.equals("") && strLng.equals("")) {
                    MarkerOptions current = new MarkerOptions();
                    current.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    current.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                    mGoogleMap.addMarker(current).showInfoWindow();
                    updateCurrentLocationAddress(new GeoPointModel(location));
                } else {
                    double parkingLat = Double.parseDouble(strLat);
                    double parkingLng = Double.parseDouble(strLng);
                    LatLng latLng = new LatLng(parkingLat, parkingLng);

                    MarkerOptions parkingAddr = new MarkerOptions();
                    parkingAddr.position(latLng);
                    parkingAddr.icon(BitmapDescriptorFactory.fromResource(R.drawable.parking_location));
                    mGoogleMap.addMarker(parkingAddr).showInfoWindow();
                }

            }
            // Re-evaluated here because the parked state may have changed since initUiEvent ran.
            navigationImageView.setEnabled(isParkingState());
            MarkerOptions myMarker = new MarkerOptions();
            myMarker.position(new LatLng(location.getLatitude(), location.getLongitude()));
            myMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
            mGoogleMap.addMarker(myMarker).showInfoWindow();

            // moveCamera jumps without animation. The camera-idle listener still runs afterwards,
            // but it geocodes only while edit mode is on.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
        }
    }

    /**
     * Asks the server to turn a coordinate into an address and writes DATA into the address view
     * when RESULT is 0. Every other outcome, including network errors, is only logged.
     */
    private void updateCurrentLocationAddress(GeoPointModel model) {

        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 6");
        LogHelper.getInstance().logDebug("gpsCheck", "parking! get current location");
        serverRequest.getGPStoAddress(model, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        int resultType = response.getInt("RESULT");
                        if (resultType == 0) {
                            String strTitle = response.getString("DATA");
                            mParkingAddrText.setText(strTitle);

                        } else {
                            Log.w("googlemapapi", "0get data from server else for mParkingAddrText : " + response.toString());
                        }


                    } catch (JSONException e) {
                        Log.w("googlemapapi", "0get data from server for mParkingAddrText : " + response.toString());
                        Log.w("googlemapapi", "0get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("googlemapapi", "onErrorResponse : " + error.toString());
            }
        });
    }
}
