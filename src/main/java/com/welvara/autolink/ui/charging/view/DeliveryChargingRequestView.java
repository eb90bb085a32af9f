/*
 * Builds the delivery-charging request form: a static map preview of the device's position, the
 * resolved street address, prefilled car-type and phone fields, and two policy checkboxes whose
 * linked phrases open policy dialogs. The view is its own click, checkbox, text, map-ready and
 * Volley listener, so every input event comes back to it. Once the map is delivered and a location
 * permission is granted, the GPS fix is read, the camera and marker move to it, and a server
 * reverse-geocode fills in the address. The submit button turns on only when both fields are
 * filled and both boxes are checked. Taps on the map, history and submit go to the host through
 * DeliveryChargingRequestViewListener.
 */
package com.welvara.autolink.ui.charging.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.geocode.GeocodeModel;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.dialog.ChargingServicePolicyDialogFragment;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.TextUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view registers itself as the listener on its own widgets and on the map fragment, so the
 * callbacks below run on its own fields.
 */
public class DeliveryChargingRequestView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnMapReadyCallback, Response.Listener, Response.ErrorListener, TextWatcher {
    private static final String TAG = "DeliveryChargingRequest";

    /**
     * Must be a DeliveryChargingServiceDetailActivity, since initView and setCurrentLocation cast
     * it to one; otherwise those casts throw ClassCastException.
     */
    private Context mContext;
    private GpsInfo gpsInfo;
    /**
     * The raw address string from the latest successful geocode, not the no-break-space version
     * shown on screen. It stays null until the first response arrives and is passed as-is to the
     * listener.
     */
    private String myAddress;

    private DeliveryChargingRequestViewListener deliveryChargingRequestViewListener;

    private TextView locationTextView, freeServicesTextView;
    private EditText carTypeEditText, phoneNumberEditText;
    private CheckBox agreeCheckBox1, agreeCheckBox2;
    private Marker currentMarker;
    /**
     * Stays null until a GPS fix or setMap supplies one; while it is null, submit does nothing and
     * map or history clicks pass null to the listener.
     */
    private Location currentLocation;
    private GoogleMap map;
    private SupportMapFragment mapFragment;
    private ServerRequest serverRequest;
    private Button submitButton, historyButton;

    private RbPreference pref;

    private ImageView mapZoomInImageView;

    /**
     * These values are the mode argument of onChargingMyVehicleLocationClick and tell the host
     * which control was tapped.
     */
    public static final int BTN_SUBMIT = 10010;
    public static final int BTN_HISTORY = 10011;
    public static final int BTN_MAP = 10012;

    /**
     * Set to 0 in initView and shown at once, so the message reads with a count of 0 until
     * setHistoryCount is called.
     */
    private int historyCount;

    public DeliveryChargingRequestView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DeliveryChargingRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Resets the form for reuse. Unchecking a box fires onCheckedChanged, which turns the submit
     * button off again.
     */
    public void initData() {
        if (agreeCheckBox1.isChecked()) agreeCheckBox1.setChecked(false);
        if (agreeCheckBox2.isChecked()) agreeCheckBox2.setChecked(false);
        // Before onMapReady has stored the map there is nothing to draw on, so location lookup is
        // left to onMapReady.
        if (map == null) return;
        setCurrentLocation();
    }

    private void initView() {
        View view;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and then added by hand, so it becomes
        // this LinearLayout's only child.
        view = inflater.inflate(R.layout.view_delivery_charging_request, this, false);

        addView(view);

        serverRequest = new ServerRequest(mContext);

        FragmentManager fm = ((DeliveryChargingServiceDetailActivity) mContext).getSupportFragmentManager();

        pref = new RbPreference(mContext);

        historyCount = 0;

        carTypeEditText = (EditText) view.findViewById(R.id.et_car_type);
        // Both text watchers are attached before the setText calls below, so prefilling fires
        // changeSubmitButtonEnabled. At that moment submitButton is still null, and its null guard
        // returns early.
        carTypeEditText.addTextChangedListener(this);

        phoneNumberEditText = (EditText) view.findViewById(R.id.et_charging_request_phone_number);
        phoneNumberEditText.addTextChangedListener(this);

        locationTextView = (TextView) view.findViewById(R.id.tv_charging_request_location);

        carTypeEditText.setText(pref.getValue("MODELDESC", ""));

        phoneNumberEditText.setText(PrefUserInfoUtil.getString(mContext, "user_phone_number"));

        freeServicesTextView = (TextView) view.findViewById(R.id.tv_free_services);

        mapZoomInImageView = (ImageView) view.findViewById(R.id.iv_request_map_zoom_in);
        mapZoomInImageView.setOnClickListener(this);

        // The map fragment is looked up in the activity's fragment manager. A new one is created
        // only if none is found, and it goes into the map container. getMapAsync then calls
        // onMapReady later.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.place_map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);

        agreeCheckBox1 = (CheckBox) view.findViewById(R.id.cb_policy_agreed1);
        agreeCheckBox1.setOnCheckedChangeListener(this);

        agreeCheckBox2 = (CheckBox) view.findViewById(R.id.cb_policy_agreed2);
        agreeCheckBox2.setOnCheckedChangeListener(this);

        submitButton = (Button) view.findViewById(R.id.btn_service_request);
        submitButton.setOnClickListener(this);
        // The button starts off; changeSubmitButtonEnabled turns it on only when the full set of
        // conditions is met.
        submitButton.setEnabled(false);

        historyButton = (Button) view.findViewById(R.id.btn_service_history);
        historyButton.setOnClickListener(this);

        freeServicesTextView = (TextView) view.findViewById(R.id.tv_free_services);

        // From API 24 (N) the flag-taking Html.fromHtml overload is used; older devices only have
        // the single-argument form. setHistoryCount repeats the same branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            freeServicesTextView.setText(Html.fromHtml(mContext.getString(R.string.delivery_charging_service_history_count_message, historyCount), Html.FROM_HTML_MODE_COMPACT));
        } else {
            freeServicesTextView.setText(Html.fromHtml(mContext.getString(R.string.delivery_charging_service_history_count_message, historyCount)));
        }

        freeServicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(mContext, 43));
        freeServicesTextView.setTypeface(UserFont.textRegular(mContext));

        TextView agree1 = (TextView) view.findViewById(R.id.tv_policy_agreed1);
        agree1.setText(mContext.getResources().getString(R.string.charging_service_request_terms_and_condition));
        agree1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(mContext, 43));
        agree1.setTypeface(UserFont.headRegular(mContext));

        TextView agree2 = (TextView) view.findViewById(R.id.tv_policy_agreed2);
        agree2.setText(mContext.getResources().getString(R.string.charging_service_request_location));
        agree2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(mContext, 43));
        agree2.setTypeface(UserFont.headRegular(mContext));

        // getPolicyLinks is called once per TextView, so each TextView gets its own Link objects
        // carrying both policy phrases.
        LinkBuilder.on(agree1)
                .addLinks(getPolicyLinks()).build();

        LinkBuilder.on(agree2)
                .addLinks(getPolicyLinks()).build();
    }

    /**
     * All three map-related ids report BTN_MAP, so the zoom icon and the map container lead to the
     * same host action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_request_map_zoom_in:
            case R.id.map:
            case R.id.tv_my_location_select:
                if (null != deliveryChargingRequestViewListener) {
                    deliveryChargingRequestViewListener.onChargingMyVehicleLocationClick(BTN_MAP, currentLocation, myAddress);
                }
                break;

            case R.id.btn_service_history:
                if (null != deliveryChargingRequestViewListener) {
                    deliveryChargingRequestViewListener.onChargingMyVehicleLocationClick(BTN_HISTORY, currentLocation, myAddress);
                }
                break;

            case R.id.btn_service_request:
                // Submitting needs a known position; with no fix yet, the click is ignored without
                // notifying the host.
                if (currentLocation == null) {
                    return;
                }

                // The phone number is stored untrimmed, unlike getPhoneNumber. The address stored
                // is the displayed, space-converted text, while the listener receives the raw
                // myAddress.
                pref.setChargingServiceRequestMobileNumber(phoneNumberEditText.getText().toString());
                pref.setChargingServiceRequestAddress(locationTextView.getText().toString());

                if (null != deliveryChargingRequestViewListener) {
                    deliveryChargingRequestViewListener.onChargingMyVehicleLocationClick(BTN_SUBMIT, currentLocation, myAddress);
                }
                break;
        }
    }

    public void setDeliveryChargingRequestViewListener(DeliveryChargingRequestViewListener deliveryChargingRequestViewListener) {
        this.deliveryChargingRequestViewListener = deliveryChargingRequestViewListener;
    }

    /**
     * The count is formatted into the string resource and then parsed as HTML, so markup in the
     * resource is rendered rather than shown as text.
     */
    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            freeServicesTextView.setText(Html.fromHtml(mContext.getString(R.string.delivery_charging_service_history_count_message, this.historyCount), Html.FROM_HTML_MODE_COMPACT));
        } else {
            freeServicesTextView.setText(Html.fromHtml(mContext.getString(R.string.delivery_charging_service_history_count_message, this.historyCount)));
        }
    }

    /**
     * The value is trimmed here, so it can differ from what the submit click saved to preferences.
     */
    public String getPhoneNumber() {
        return phoneNumberEditText.getText().toString().trim();
    }

    /**
     * Lets the host set a different position. It needs the map already delivered by onMapReady,
     * because setLocationMarker calls map.clear(). It runs the same camera, address and marker
     * steps as setCurrentLocation.
     */
    public void setMap(Location location) {
        currentLocation = location;
        MapUtil.moveCurrentLocation(currentLocation, map);
        updateCurrentLocationAddress(GeoPointModel.newInstance(currentLocation));
        updateCurrentLocationMarker(GeoPointModel.newInstance(currentLocation));
    }

    /**
     * The map is stored before the permission check. That way a later initData can still reach
     * setCurrentLocation when neither location permission was granted here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Either fine or coarse permission is enough; with neither, the map is left unconfigured
        // and no location is read.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        initMap();
        setCurrentLocation();
    }

    /**
     * Turns off every gesture and control so the map works as a fixed preview.
     * setMyLocationEnabled is the call that can throw SecurityException without a location
     * permission, and onMapReady calls this method only after that check.
     */
    private void initMap() throws SecurityException {
        map.setMyLocationEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(false);//핀치
        map.getUiSettings().setScrollGesturesEnabled(false); //화면이동
        // With gestures off, a tap only forwards BTN_MAP to the host, passing the current location
        // and address just like the zoom icon.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (null != deliveryChargingRequestViewListener) {
                    deliveryChargingRequestViewListener.onChargingMyVehicleLocationClick(BTN_MAP, currentLocation, myAddress);
                }
            }
        });
    }

    /**
     * Creates the GpsInfo once and reuses it, so the enabled check, the fix and the settings alert
     * in setCurrentLocation all use one instance.
     */
    private GpsInfo getGpsInfo() {
        if (gpsInfo == null) {
            gpsInfo = new GpsInfo(mContext);
        }

        return gpsInfo;
    }

    /**
     * The work is posted through runOnUiThread because it touches the map and views. If GPS is on
     * but no fix is available, the host is told through onNoGpsAlert. If GPS is off, the settings
     * alert is shown and currentLocation is left unchanged.
     */
    private void setCurrentLocation() {
        ((DeliveryChargingServiceDetailActivity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                if (getGpsInfo().isGPSEnabled()) {
                    currentLocation = getGpsInfo().getLocation();

                    if (currentLocation != null) {
                        MapUtil.moveCurrentLocation(currentLocation, map);
                        updateCurrentLocationAddress(GeoPointModel.newInstance(currentLocation));
                        updateCurrentLocationMarker(GeoPointModel.newInstance(currentLocation));
                    } else {
                        if (null != deliveryChargingRequestViewListener) {
                            deliveryChargingRequestViewListener.onNoGpsAlert();
                        }
                    }
                } else {
                    getGpsInfo().showSettingsAlert((DeliveryChargingServiceDetailActivity) mContext);
                }
            }
        });
    }

    /**
     * Asks the server to reverse-geocode the point. The answer comes back later, so the marker is
     * placed before the address text changes.
     */
    private void updateCurrentLocationAddress(GeoPointModel geoPointModel) {
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 4");
        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");

        serverRequest.getGPStoAddress(geoPointModel, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    try {
                        Log.e("googlemapapi","resJson : " + response.toString());
                        // A RESULT of 0 means DATA holds the address. Any other value, a missing
                        // key, or a null response leaves the old address and label as they were.
                        if(response.getInt("RESULT") == 0) {
                            myAddress = response.getString("DATA");

                            String address = TextUtil.convertNoBreakSpace(myAddress);
                            locationTextView.setText(address);
                        } else {
                            Log.w("googlemapapi","2get data from server else for mParkingAddrText : " + response.toString());
                        }
                    } catch (JSONException e) {
                        Log.w("googlemapapi","2get data from server for mParkingAddrText : " + response.toString());
                        Log.w("googlemapapi","2get address from gps Exception for mParkingAddrText : " + e.toString());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void updateCurrentLocationMarker(GeoPointModel geoPointModel) {
        LatLng latLng = new LatLng(geoPointModel.getLatitude(), geoPointModel.getLongitude());
        setLocationMarker(latLng);
    }

    /**
     * map.clear() removes every earlier marker, so at most one position marker is ever shown.
     */
    public void setLocationMarker(LatLng latlng) {
        map.clear();

        MarkerOptions options = new MarkerOptions();
        options.position(latlng);

        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_mylocation));
        currentMarker = map.addMarker(options);
        currentMarker.showInfoWindow();

        LatLng current = new LatLng(latlng.latitude, latlng.longitude);
        // This runs after MapUtil.moveCurrentLocation in both callers, so the camera always ends
        // centered on the marker at zoom 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(current.latitude, current.longitude), 16.0f));
    }

    /**
     * Handles Volley results typed as GeocodeModel; any other response type is ignored.
     */
    @Override
    public void onResponse(Object response) {
        if (response instanceof GeocodeModel) {
            GeocodeModel model = (GeocodeModel) response;
            // Only the first result is used, and only when the status is "ok" in any letter case
            // and the results list is non-empty. Otherwise myAddress and the label stay unchanged.
            if (model != null && "ok".equalsIgnoreCase(model.getStatus()) && model.getResults() != null && model.getResults().size() > 0) {
                myAddress = model.getResults().get(0).getFormattedAddress();
                String address = TextUtil.convertNoBreakSpace(myAddress);

                locationTextView.setText(address);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.getInstance().logError(TAG, "" + error);
    }

    /**
     * Builds two clickable phrases, the terms phrase and the location-service phrase. Each opens a
     * policy dialog filled from its own title, purpose, data and period strings.
     */
    private List<Link> getPolicyLinks() {
        List<Link> links = new ArrayList<Link>();

        // 이용약관
        Link agree1 = new Link(mContext.getResources().getString(R.string.charging_service_request_terms_and_condition_sub));
        agree1.setTextColor(Color.parseColor("#00aad2")); // custom textColor
        agree1.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        agree1.setHighlightAlpha(0f);
        agree1.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                showAgreementDialog(mContext.getString(R.string.dialog_delivery_charging_service_terms_agree_title),
                        mContext.getString(R.string.dialog_delivery_charging_service_terms_agree_purpose),
                        mContext.getString(R.string.dialog_delivery_charging_service_terms_agree_data),
                        mContext.getString(R.string.dialog_delivery_charging_service_terms_agree_period));
            }
        });

        // 위치기반 서비스 이용약관
        Link agree2 = new Link(mContext.getResources().getString(R.string.charging_service_request_location_sub));
        agree2.setTextColor(Color.parseColor("#00aad2")); // custom textColor
        agree2.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        agree2.setHighlightAlpha(0f);
        agree2.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                showAgreementDialog(mContext.getString(R.string.dialog_delivery_charging_service_location_agree_title),
                        mContext.getString(R.string.dialog_delivery_charging_service_location_agree_purpose),
                        mContext.getString(R.string.dialog_delivery_charging_service_location_agree_data),
                        mContext.getString(R.string.dialog_delivery_charging_service_location_agree_period));
            }
        });

        links.add(agree1);
        links.add(agree2);

        return links;
    }

    /**
     * Casts mContext to AppCompatActivity to get its fragment manager. The dialog is added under
     * ChargingServicePolicyDialogFragment.TAG.
     */
    private void showAgreementDialog(String title, String purpose, String data, String period) {
        ChargingServicePolicyDialogFragment fragment = ChargingServicePolicyDialogFragment.newInstance();
        fragment.setContents(title, purpose, data, period);
        fragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ChargingServicePolicyDialogFragment.TAG);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        changeSubmitButtonEnabled();
    }

    /**
     * Also runs during initView before the button and checkboxes are looked up, which is why the
     * null check comes first.
     */
    private void changeSubmitButtonEnabled() {
        if (submitButton == null) return;

        // Only car type and phone-number edits and checkbox toggles re-run this check. TextUtils.isEmpty does
        // not trim, so a field holding only spaces counts as filled.
        if (TextUtils.isEmpty(carTypeEditText.getText().toString())
                || TextUtils.isEmpty(phoneNumberEditText.getText().toString())
                || !agreeCheckBox1.isChecked()
                || !agreeCheckBox2.isChecked()) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeSubmitButtonEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Implemented by the host to receive the view's requests.
     */
    public interface DeliveryChargingRequestViewListener {
        /**
         * Called only when GPS is enabled but GpsInfo returns no location.
         */
        void onNoGpsAlert();

        /**
         * mode is one of BTN_SUBMIT, BTN_HISTORY or BTN_MAP. location is non-null only on submit,
         * and myAddress may be null if no geocode has succeeded yet.
         */
        void onChargingMyVehicleLocationClick(int mode, Location location, String myAddress);
    }
}
