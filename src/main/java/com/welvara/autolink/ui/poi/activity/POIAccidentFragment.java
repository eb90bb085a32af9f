/*
 * Shows the stored accident location on a Google map and lets the user replace it, either by
 * searching for a place or by moving the map in pin mode and confirming the camera centre. The
 * stored latitude, longitude and address come from PrefDriveInfoUtil and are drawn by
 * updateParkingLocation and setCurrentLocation once the map is ready. Reverse geocoding goes
 * through ServerRequest, and every reply lands asynchronously in mParkingAddrText. Confirming a
 * spot geocodes it, writes coordinates and address back to preferences, posts a
 * SendAccidentLocationUpdateEvent and finishes the activity. While the fragment is started, a
 * broadcast receiver redraws or hides the location as Bluetooth state and engine RPM change.
 */
package com.welvara.autolink.ui.poi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.event.SendAccidentLocationUpdateEvent;
import com.welvara.autolink.ui.poi.fragment.POIAccidentPlaceListFragment;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.CommonUtil;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.PrefDriveInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class POIAccidentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Null until onMapReady runs; updateParkingLocation checks for that, but getCurrentLocation,
     * the edit button and selectedPlaceEvent read it directly, so they need the map to be ready
     * first.
     */
    private GoogleMap mGoogleMap;
    private Button mDropPin;
    /**
     * Last camera target, written by the idle listener and only while the pin layout is hidden.
     */
    private LatLng mSetPosition;
    private TextView mParkingAddrText;
    private TextView mtvViewAddress, moveTextView;
    private LinearLayout locationPinLayout;
    private EditText placeSearchEdit;
    private Button locationEditButton;

    private List<Result> markerItems;
    private Context mContext;
    /**
     * Address for the save in progress: cleared by clickLocationBtn, filled from the geocode
     * reply, and replaced by the coordinates in saveAccidentLocation if still empty.
     */
    private String mAddress;
    /**
     * Last device fix from updateParkingLocation; the drop-pin handler falls back to it when no
     * accident coordinates are stored.
     */
    private Location currentLocation;

    private ParkingUpdateReceiver mParkingUpdateReceiver;
    /**
     * Records whether the last updateParkingLocation call showed the address; the receiver
     * compares against it so repeated drive-info broadcasts with an unchanged engine state do not
     * redraw the map.
     */
    private boolean isShowParkingLocation;
    private boolean isVisible = false;
    /**
     * Filled lazily by getGpsInfo.
     */
    private GPSUtils gpsUtils;
    private ServerRequest serverRequest = null;
    private RbPreference rbPreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preference helpers, which are also called from asynchronous callbacks.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onViewCreated, because initUi already calls getAddress, which may
        // send a request through serverRequest.
        rbPreference = new RbPreference(getContext());
        serverRequest = new ServerRequest(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accident_poi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData starts the asynchronous map load; initUi and initUiEvent then assign the views
        // and buttons that the map listeners and click handlers use.
        initData();
        initUi();
        initUiEvent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so broadcasts are handled only while the fragment is started.
        registerReceiver();

    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver();
    }

    private void initData() {
        // The map lives in the child fragment manager; an existing SupportMapFragment found by id
        // is reused, and a new one is added only when none is there.
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.parking_maps);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.parking_maps, supportMapFragment)
                    .commit();

        }
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // While the pin layout is visible the user is choosing a spot, so the address is
                // hidden as soon as the camera moves, since it no longer matches the view.
                mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                    @Override
                    public void onCameraMove() {
                        if (locationPinLayout.getVisibility() == View.VISIBLE) {
                            mParkingAddrText.setVisibility(View.INVISIBLE);
                        }
                    }
                });

                mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {

                    @Override
                    public void onCameraIdle() {
                        if (locationPinLayout.getVisibility() == View.GONE) {

                            mSetPosition = mGoogleMap.getCameraPosition().target;
                            LogHelper.getInstance().logDebug("AutoLink", "map update, camera position : " + mSetPosition);
                        }
                    }
                });

                // First draw once the map exists: the stored accident location is shown together
                // with its address.
                updateParkingLocation(true);
            }
        });
    }

    private boolean isParkingState() {
        // Counts as parked when Bluetooth reports disconnected or the stored RPM is zero; either
        // condition alone is enough.
        return rbPreference.getBluetoothState() == DcsConst.MESSAGE_BT_STATE_DISCONNECTED || rbPreference.getRpm() == 0 ? true : false;
    }

    private void initUiEvent() {
        getView().findViewById(R.id.iv_place_search).setOnClickListener(this);

        getView().findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the device location asynchronously; on success the map is redrawn by
                // setCurrentLocation, and on failure or a null fix the GPS settings alert is shown
                // instead.
                GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            try {
                                // Cleared first because setCurrentLocation only adds a marker and
                                // would otherwise leave the old one on the map.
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


        mDropPin = (Button) getView().findViewById(R.id.bt_PIN_manage);
        mDropPin.setEnabled(true);
        mDropPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatLng currentLocationLatLang = null;
                // The pin layout's visibility doubles as the mode flag: GONE means normal view, so
                // this branch enters pin mode and the else branch leaves it.
                if (locationPinLayout.getVisibility() == View.GONE) {
                    if (mGoogleMap != null) {
                        mGoogleMap.clear();
                        String mLatitude = "";
                        String mLongitude = "";
                        // The marker goes to the stored accident coordinates when both strings are
                        // non-empty, else to the last device fix, else to the current camera
                        // target.
                        mLatitude = PrefDriveInfoUtil.getEndAccidentLat(mContext);
                        mLongitude = PrefDriveInfoUtil.getEndAccidentLng(mContext);
                        if (!mLatitude.equals("") && !mLongitude.equals("")) {
                            double latitude = Double.parseDouble(mLatitude);
                            double longitude = Double.parseDouble(mLongitude);
                            currentLocationLatLang = new LatLng(latitude, longitude);

                        } else {

                            currentLocationLatLang = currentLocation != null ? new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()) : mGoogleMap.getCameraPosition().target;

                        }
                        MarkerOptions pinMarker = new MarkerOptions();
                        pinMarker.position(currentLocationLatLang);
                        pinMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
                        mGoogleMap.addMarker(pinMarker).showInfoWindow();
                    }
                    // In pin mode the move hint and pin layout appear, the button switches to its
                    // delete style, and the address is hidden while the user moves the map.
                    moveTextView.setVisibility(View.VISIBLE);
                    locationPinLayout.setVisibility(View.VISIBLE);
                    mDropPin.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/delete_pin"));
                    mDropPin.setTextColor(Color.parseColor("#e63312"));
                    mDropPin.setBackgroundResource(R.drawable.negative_btn_red);
                    mParkingAddrText.setVisibility(View.INVISIBLE);
                    Log.d("TAG", "hi");

                } else {
                    // Leaving pin mode restores the normal button style and shows the address text
                    // again.
                    moveTextView.setVisibility(View.GONE);
                    locationPinLayout.setVisibility(View.GONE);
                    mDropPin.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/drop_pin"));
                    mDropPin.setTextColor(Color.parseColor("#002c5f"));
                    mDropPin.setBackgroundResource(R.drawable.negative_button_normal);
                    mParkingAddrText.setVisibility(View.VISIBLE);
                    LogHelper.getInstance().logDebug("AutoLink", "set enable for location button111");
                    locationEditButton.setEnabled(true);
                    Log.d("TAG", "hi2");

                }
            }

        });

        // Confirms the camera centre as the new accident location; clickLocationBtn geocodes it
        // and saveAccidentLocation then closes the activity.
        locationEditButton = (Button) getView().findViewById(R.id.bt_edit_parking_location);
        LogHelper.getInstance().logDebug("AutoLink", "set enable for location button222");
        locationEditButton.setEnabled(true);
        locationEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Location location = new Location("");
                // Only the camera centre is used, not the marker position or mSetPosition.
                location.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
                location.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
                clickLocationBtn(new GeoPointModel(location));
            }
        });
    }

    private void initUi() {
        mParkingAddrText = (TextView) getView().findViewById(R.id.parking_main_addr);
        LogHelper.getInstance().logDebug("AutoLink", "googlemapapi, gps to address init!!");
        // getAddress may return "-" at once and fill this text later from a server reply, so the
        // first text shown can be a placeholder.
        mParkingAddrText.setText(getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndAccidentAddr(mContext))).trim());
        locationPinLayout = (LinearLayout) getView().findViewById(R.id.ll_location_pin);
        // Starts in normal mode; the drop-pin handler toggles this visibility.
        locationPinLayout.setVisibility(View.GONE);

        mtvViewAddress = (TextView) getView().findViewById(R.id.tv_view_address);
        mtvViewAddress.setText(CommonUtil.capitalize(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_rsa/view_address")));
        mtvViewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePinLocationAddress();
            }
        });
        moveTextView = (TextView) getView().findViewById(R.id.tv_move_map);
        moveTextView.setVisibility(View.GONE);

        placeSearchEdit = getView().findViewById(R.id.et_place_search);
        placeSearchEdit.setSingleLine();
        // The keyboard's search action runs the same search as the search icon; any other action
        // returns false and gets the default handling.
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
    }

    public void clickPlaceSearchButton() {
        String search = placeSearchEdit.getText().toString();
        // Empty input is ignored, so neither the list nor the keyboard changes.
        if (search != null && !"".equalsIgnoreCase(search)) {
            addPlaceListFragment(search);
            keyboardHidden();
        }
    }

    private void addPlaceListFragment(String search) {
        FrameLayout fragmentContainer = getView().findViewById(R.id.fl_list);
        fragmentContainer.setVisibility(View.VISIBLE);

        // Looked up by tag in the activity's fragment manager, not the child manager, so an
        // existing list is reused rather than a second one being added.
        Fragment placeListFragment = getActivity().getSupportFragmentManager().findFragmentByTag(POIAccidentPlaceListFragment.TAG);

        if (placeListFragment == null) {
            // First search: the list is added with a back-stack entry so Back removes it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_list, POIAccidentPlaceListFragment.getInstance(fragmentContainer, search, getCurrentLocation()), POIAccidentPlaceListFragment.TAG)
                    .addToBackStack(POIAccidentPlaceListFragment.TAG)
                    .commit();
        } else {
            // Later searches pass the new query and location through getInstance, run
            // getPlaceSearch, and re-attach the instance returned by the no-argument getInstance.
            POIAccidentPlaceListFragment.getInstance(fragmentContainer, search, getCurrentLocation()).getPlaceSearch();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .attach(POIAccidentPlaceListFragment.getInstance())
                    .commit();
        }
    }

    private Location getCurrentLocation() {
        // The camera target is read before the GPS check, so the map must be ready; a GPS fix wins
        // when present, otherwise the camera centre is returned.
        Location location = new Location("");
        location.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
        location.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
        return (getGpsInfo().getLocation() != null) ? getGpsInfo().getLocation() : location;
    }

    private GPSUtils getGpsInfo() {
        if (gpsUtils == null) {
            gpsUtils = GPSUtils.getInstance(getContext());
        }

        return gpsUtils;
    }

    private void keyboardHidden() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard through the search field's window token.
        imm.hideSoftInputFromWindow(placeSearchEdit.getWindowToken(), 0);
    }

    private String changeStringFormat(String strDate) {
        // Turns a yyyyMMdd string into dd-MM-yyyy; null, empty or unparsable input comes back
        // unchanged, and a parse error is only printed.
        SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        SimpleDateFormat dateToStr = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            if (strDate != null && strDate.length() > 0) {
                Date date = dateForm.parse(strDate);
                strDate = dateToStr.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    private void registerReceiver() {
        // Any earlier receiver is dropped first, so a repeated call never leaves two registered.
        unregisterReceiver();

        mParkingUpdateReceiver = new ParkingUpdateReceiver();
        IntentFilter Filter = new IntentFilter();
        Filter.addAction("com.ixrotec.dcs.ble");
        Filter.addAction("com.ixrotec.dcs.dirveInfo");


        // From API 26 the overload with flags is used, registering the receiver as exported.
        if(Build.VERSION.SDK_INT >= 26) {
            getActivity().registerReceiver(mParkingUpdateReceiver, Filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(mParkingUpdateReceiver, Filter);
        }
    }

    private class ParkingUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Bluetooth status: a disconnect always shows the stored location with its address,
            // while a connect shows it only if isParkingState still holds; values matching neither
            // constant are ignored.
            if (intent.getAction().equals("com.ixrotec.dcs.ble")) {
                int _iDeviceFind = intent.getIntExtra("com.ixrotec.dcs.blestatus.data", -1);
                if (_iDeviceFind == DcsConst.MESSAGE_BT_STATE_DISCONNECTED) {
                    updateParkingLocation(true);
                } else if (_iDeviceFind == DcsConst.MESSAGE_BT_STATE_CONNECTED) {
                    updateParkingLocation(isParkingState());
                }
            } else if ("com.ixrotec.dcs.dirveInfo".equals(intent.getAction())) {
                Object driveData;
                try {
                    // Any RuntimeException from reading the extra is logged and the broadcast is
                    // dropped; a missing extra or one that is not a DriveInfo is ignored as well.
                    driveData = intent.getSerializableExtra("com.ixrotec.dcs.drive.data");
                } catch (RuntimeException e) {
                    Log.w("AutoLink", "poiaci drive info read error : " + e);
                    return;
                }
                if (!(driveData instanceof DriveInfo)) {
                    return;
                }
                DriveInfo di = (DriveInfo) driveData;
                // Acts only on a change: a stopped engine while the location is hidden shows it,
                // and a running engine while it is shown hides the address and the pin layout.
                // Broadcasts that repeat the current state have no effect.
                if (di.get_iRPM() == 0 && !isShowParkingLocation) {
                    updateParkingLocation(true);
                } else if (di.get_iRPM() != 0 && isShowParkingLocation) {
                    updateParkingLocation(false);
                    locationPinLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void unregisterReceiver() {
        // The null check and reset let both onStop and registerReceiver call this without
        // unregistering the same receiver twice.
        if (mParkingUpdateReceiver != null) {
            getActivity().unregisterReceiver(mParkingUpdateReceiver);
            mParkingUpdateReceiver = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is routed here; the other buttons have their own listeners.
        switch (view.getId()) {
            case R.id.iv_place_search:
                clickPlaceSearchButton();
                break;
        }
    }

    private String getAddress(String gpsCode) {

        // A non-empty value without "$" is already an address and is returned as is. A value with
        // "$" has every "-$" removed and is sent for reverse geocoding, "-" is returned at once,
        // and the reply later overwrites mParkingAddrText. Null or empty input also returns "-".
        if (!TextUtils.isEmpty(gpsCode) && !gpsCode.contains("$")) {
            return gpsCode;
        } else if (!TextUtils.isEmpty(gpsCode) && (gpsCode.contains("$"))) {
            LogHelper.getInstance().logDebug("gpsCheck", "poi! if address is null then get address : " + gpsCode);
            String gpsCodeTemp = gpsCode.replace("-$", "");
            serverRequest.getGPStoAddress(gpsCodeTemp, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Log.d("AutoLink", "drivelog2 rev data json poi : " + response.toString());
                        try {
                            // RESULT 0 means DATA holds the address; any other code, a missing key
                            // or a failed request falls back to the stripped input. A null
                            // response leaves the text as it was.
                            if (response.getInt("RESULT") == 0) {
                                LogHelper.getInstance().logDebug("AutoLink", "googlemapapi, gps to address00 : " + response.getString("DATA"));
                                mParkingAddrText.setText(response.getString("DATA"));
                            } else {
                                mParkingAddrText.setText(gpsCodeTemp);
                                Log.w("AutoLink", "poiaci get data from server else for setText : " + response.toString());
                            }
                        } catch (JSONException exception) {
                            mParkingAddrText.setText(gpsCodeTemp);
                            Log.w("AutoLink", "poiaci get data from server for setText : " + response);
                            Log.w("AutoLink", "poiaci get address from gps Exception for setText : " + exception.toString());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mParkingAddrText.setText(gpsCodeTemp);
                    Log.w("AutoLink", "poiaci get data from server else error : " + error);
                }
            });
        }
        return "-";
    }

    private void updatePinLocationAddress() {
        // Geocodes the current camera centre into the address text and shows that text again after
        // pin mode hid it.
        Location location = new Location("");
        location.setLatitude(mGoogleMap.getCameraPosition().target.latitude);
        location.setLongitude(mGoogleMap.getCameraPosition().target.longitude);
        updateCurrentLocationAddress(new GeoPointModel(location));
        mParkingAddrText.setVisibility(View.VISIBLE);
        LogHelper.getInstance().logDebug("AutoLink", "set enable for location button444");
        locationEditButton.setEnabled(true);
    }

    private void updateParkingLocation(boolean isVisibleAddress) {
        // Nothing can be drawn before onMapReady, and that callback calls this method itself once
        // the map exists.
        if (mGoogleMap == null) {
            return;
        }
        mGoogleMap.clear();

        LatLng sydney = null;
        String mLatitude = "", mLongitude = "";
        mLatitude = PrefDriveInfoUtil.getEndAccidentLat(mContext);
        mLongitude = PrefDriveInfoUtil.getEndAccidentLng(mContext);

        Log.e("POIAccidentFragment", "updateParkingLocation latitude : " + PrefDriveInfoUtil.getEndAccidentLat(mContext));
        Log.e("POIAccidentFragment", "updateParkingLocation longitude : " + PrefDriveInfoUtil.getEndAccidentLng(mContext));
        Log.e("POIAccidentFragment", "updateParkingLocation address : " + PrefDriveInfoUtil.getEndAccidentAddr(mContext));

        // Stored coordinates count only when both strings are non-empty, and the address is
        // written only when isVisibleAddress is true; otherwise the old text stays.
        if (!mLatitude.equals("") && !mLongitude.equals("")) {
            double latitude = Double.parseDouble(mLatitude);
            double longitude = Double.parseDouble(mLongitude);
            sydney = new LatLng(latitude, longitude);
            if (isVisibleAddress) {
                String address = getAddress(MultiLanguageUtil.changeBidiFommatString(PrefDriveInfoUtil.getEndAccidentAddr(mContext))).trim();
                LogHelper.getInstance().logDebug("AutoLink", "googlemapapi, gps to address01 : " + address);
                mParkingAddrText.setText(address);
            }
        }

        // Set before the asynchronous fix arrives, so the receiver sees the new state at once.
        isShowParkingLocation = isVisibleAddress;

        // The marker is drawn only after the device fix arrives; without a fix the settings alert
        // appears and the map stays cleared.
        GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {

                if (task.isSuccessful() && task.getResult() != null) {
                    try {

                        currentLocation = task.getResult();
                        setCurrentLocation(currentLocation, isVisibleAddress);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    GPSUtils.getInstance(getContext()).showSettingsAlert(getActivity());

                }
            }
        });
    }

    public void setCurrentLocation(Location location, boolean isVisible) {
        if (location != null) {
            LatLng sydney = null;

            // In parking state with both stored strings empty, the device fix is marked and
            // geocoded for the address; with stored coordinates those are marked instead. When not
            // parked, the device fix is marked no matter what is stored.
            if (isParkingState()) {
                Log.e("POIAccidentFragment", "setCurrentLocation latitude : " + PrefDriveInfoUtil.getEndAccidentLat(mContext));
                Log.e("POIAccidentFragment", "setCurrentLocation longitude : " + PrefDriveInfoUtil.getEndAccidentLng(mContext));
                Log.e("POIAccidentFragment", "setCurrentLocation address : " + PrefDriveInfoUtil.getEndAccidentAddr(mContext));

                String mLatitude = PrefDriveInfoUtil.getEndAccidentLat(mContext);
                String mLongitude = PrefDriveInfoUtil.getEndAccidentLng(mContext);
                if (mLatitude.equals("") && mLongitude.equals("")) {
                    updateCurrentLocationAddress(new GeoPointModel(location));
                    sydney = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    double latitude = Double.parseDouble(mLatitude);
                    double longitude = Double.parseDouble(mLongitude);
                    sydney = new LatLng(latitude, longitude);
                }
            } else {
                sydney = new LatLng(location.getLatitude(), location.getLongitude());
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(sydney);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
            mGoogleMap.addMarker(markerOptions).showInfoWindow();
            // Zoom level 16 centres the camera on the marked point.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 16f));
        }

    }

    private void updateCurrentLocationAddress(GeoPointModel locationModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 10");
        LogHelper.getInstance().logDebug("AutoLink", "accident! get current location");
        // Writes the address when RESULT is 0; otherwise, on a JSON error or on a failed request,
        // the point is shown as "lat,lng". A null response changes nothing.
        serverRequest.getGPStoAddress(locationModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        if (response.getInt("RESULT") == 0) {
                            mParkingAddrText.setText(response.getString("DATA"));
                            LogHelper.getInstance().logDebug("AutoLink", "googlemapapi, 1get data from server for mParkingAddrText : " + response);
                        } else {
                            mParkingAddrText.setText(locationModel.getLatitude() + "," + locationModel.getLongitude());
                            Log.w("AutoLink", "1get data from server else for mParkingAddrText : " + response);
                        }
                    } catch (JSONException exception) {
                        mParkingAddrText.setText(locationModel.getLatitude() + "," + locationModel.getLongitude());
                        Log.w("AutoLink", "1get data from server for mParkingAddrText : " + response);
                        Log.w("AutoLink", "1get address from gps Exception for mParkingAddrText : " + exception);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mParkingAddrText.setText(locationModel.getLatitude() + "," + locationModel.getLongitude());
                Log.w("AutoLink", "poiaci get data from server else error2 : " + error);
            }
        });
    }

    private void clickLocationBtn(GeoPointModel currentLocation) {

        LogHelper.getInstance().logDebug("gpsCheck", "accident! click use this location button");

        // Reset so that an address from an earlier attempt is never saved for this point.
        mAddress = "";

        serverRequest.getGPStoAddress(currentLocation, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        if (response.getInt("RESULT") == 0) {
                            LogHelper.getInstance().logDebug("AutoLink", "googlemapapi, gps to address : " + response);
                            mAddress = response.getString("DATA");
                        } else {
                            Log.w("AutoLink", "1get data from server else for mParkingAddrText : " + response);
                        }
                    } catch (JSONException exception) {
                        Log.w("AutoLink", "1get data from server for mParkingAddrText : " + response.toString());
                        Log.w("AutoLink", "1get address from gps Exception for mParkingAddrText : " + exception.toString());
                    }
                }
                // Saving happens whether or not an address came back, because saveAccidentLocation
                // falls back to the coordinates.
                saveAccidentLocation(currentLocation);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("AutoLink", "poiaci get data from server else error2 : " + error);
                // A failed request still saves, with the coordinates as the address.
                saveAccidentLocation(currentLocation);
            }
        });

    }

    private void saveAccidentLocation(GeoPointModel currentLocation) {
        // The answer can come after the screen was left.
        if (getActivity() == null) {
            return;
        }
        // For example, a point at 1.5, 2.25 with no geocoded address is saved with the text
        // "1.5,2.25".
        if (mAddress.isEmpty()) {
            mAddress = currentLocation.getLatitude() + "," + currentLocation.getLongitude();
        }
        mParkingAddrText.setText(mAddress);
        mParkingAddrText.setVisibility(View.VISIBLE);
        moveTextView.setVisibility(View.GONE);

        // Coordinates are stored as decimal strings, the form that updateParkingLocation and the
        // drop-pin handler parse back with Double.parseDouble; the address is read from the view
        // so that preferences and the event carry the same text.
        PrefDriveInfoUtil.setEndAccidentLat(mContext, String.valueOf((currentLocation.getLatitude())));
        PrefDriveInfoUtil.setEndAccidentLng(mContext, String.valueOf((currentLocation.getLongitude())));
        PrefDriveInfoUtil.setEndAccidentAddr(mContext, mParkingAddrText.getText().toString());

        SendAccidentLocationUpdateEvent locationUpdateEvent = new SendAccidentLocationUpdateEvent(currentLocation.getLatitude(), currentLocation.getLongitude());
        locationUpdateEvent.setAddr(mParkingAddrText.getText().toString());
        // The event is posted before the activity finishes, so subscribers receive the new
        // location and address first.
        BusProvider.getInstance().post(locationUpdateEvent);
        getActivity().finish();
    }

    private void setLocationMarker(LatLng sydney) {
        // Adds a marker without clearing the map or moving the camera.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(sydney);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));

        mGoogleMap.addMarker(markerOptions).showInfoWindow();
    }

    @Subscribe
    public void selectedPlaceEvent(SelectedPlaceEvent event) {
        // Otto calls this for each posted SelectedPlaceEvent while this object is registered on
        // the bus; the map is cleared and only the chosen place is marked, without moving the
        // camera.
        mGoogleMap.clear();
        markerItems = null;

        setLocationMarker(new LatLng(event.getItem().getGeometry().getLocation().getLat(),
                event.getItem().getGeometry().getLocation().getLng()));
    }
}
