/*
 * Collects a delivery charging request from the user. The screen shows a map fixed in place with a
 * marker at the current location, the car model and phone number filled in from saved data, and
 * two agreement checkboxes. Submit is enabled only when both text fields are non-empty and both
 * boxes are checked. Tapping the map or the location controls opens MyLocationSelectMapActivity
 * for a result, which can replace the location. The address comes from a reverse geocode request.
 * This activity is the Volley listener for the user-info and submit calls, and onResponse routes
 * each reply by its type. A successful submit saves the request index, shows a dialog and returns
 * the location, address and phone number to the caller with RESULT_OK.
 */
package com.welvara.autolink.ui.charging.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.geocode.GeocodeModel;
import com.welvara.autolink.common.model.geocode.Result;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestResponse;
import com.welvara.autolink.ui.charging.model.response.UserInfoResponse;
import com.welvara.autolink.ui.charging.network.ChargingNetworkManager;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.volley.app.App_Volley;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 배달 충전 서비스 신청
 */
public class DeliveryChargingServiceRequestActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnMapReadyCallback,
        Response.Listener, Response.ErrorListener, TextWatcher {
    /**
     * Tag for the LogHelper error and debug messages written by this class.
     */
    private static final String TAG = "ChargingServiceRequest";

    /**
     * These static strings are looked up once, when the class is initialized, through
     * App_Volley.getApplication(), so they keep the language that was active at that moment.
     */
    private static final String POLICY_CONTENT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/terms_msg_1") + " " + MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/terms_msg_2");
    private static final String PRIVACY_POLICY_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/hyundai_private_policy");
    private static final String AUTO_LINK_TERMS_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/autolink_private_policy");
    private static final String CHECK_PRIVATE_POLICY_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/policy_check_2");
    private static final String CHECK_AUTO_LINK_TERMS_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(),
            "autolink_r_configuration/policy_check_1");

    /**
     * Filled in onCreate either from the layout or from a newly created fragment; the map itself
     * arrives later in onMapReady.
     */
    private SupportMapFragment mapFragment;
    /**
     * Stays null until onMapReady runs, so every method that draws on the map depends on that
     * callback having happened.
     */
    private GoogleMap map;

    /**
     * Created on first use by getGpsInfo and reused for the rest of the activity's life.
     */
    private GpsInfo gpsInfo;
    /**
     * Comes either from GPS in setCurrentLocation or from the selection screen in
     * onActivityResult; submit does nothing while it is null.
     */
    private Location currentLocation;

    private Button submitButton;
    private EditText phoneNumberEditText;
    private EditText carTypeEditText;

    private ServerRequest serverRequest;

    /**
     * Filled by the reverse geocode reply, by a GeocodeModel response or by the selection result,
     * and returned to the caller in the result intent.
     */
    private String myAddress;
    private Marker currentMarker;

    private TextView freeServicesTextView;

    /**
     * Remaining free-service count from the user-info reply, never below 0, shown through
     * freeServicesTextView.
     */
    private int historyCount;

    private RbPreference pref;

    private CheckBox agreeCheckBox1 , agreeCheckBox2;
    private TextView myLocationSelectTextView;
    private ImageView mapZoomInImageView ;

    /**
     * Request code used to open the selection screen and matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_MY_LOCATION = 101;

    /**
     * Starts this screen for a result; the caller later receives RESULT_OK with "location",
     * "address" and "phoneNumber" extras under the same requestCode.
     */
    public static void sendDeliveryChargingServiceRequestActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity.getApplicationContext(), DeliveryChargingServiceRequestActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Static, so shared across the process: true from onCreate until onDestroy of the most recent
     * instance.
     */
    public static boolean IS_ALIVE = false;

    /**
     * Static flag that is true between onResume and onPause.
     */
    public static boolean Is_Resume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        historyCount = 0;
        IS_ALIVE = true;

        pref = new RbPreference(getApplicationContext());

        // Service Initialize
        serverRequest = new ServerRequest(this);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Must run before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_delivery_charging_service_request);
        onSimpleMode(true);

        setNaviTitle("Charge here");

        carTypeEditText = findViewById(R.id.et_car_type);
        phoneNumberEditText = findViewById(R.id.et_phone_number);
        // The watcher is attached before the setText below, so the prefill triggers onTextChanged;
        // submitButton is still null at that point, so changeSubmitButtonEnabled returns early.
        phoneNumberEditText.addTextChangedListener(this);

        // The car model is read from RbPreference under "MODELDESC" with an empty default.
        // carTypeEditText has no watcher, so an edit to it is only taken into account at the next
        // checkbox or phone change.
        carTypeEditText.setText(pref.getValue("MODELDESC", ""));
        phoneNumberEditText.setText(PrefUserInfoUtil.getString(getApplicationContext(), "user_phone_number"));

        freeServicesTextView = findViewById(R.id.tv_free_services);

        myLocationSelectTextView = findViewById(R.id.tv_my_location_select);
        myLocationSelectTextView.setOnClickListener(this);

        mapZoomInImageView = findViewById(R.id.iv_map_zoom_in);
        mapZoomInImageView.setOnClickListener(this);

        // Map Initialize.
        mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.place_map);

        // If the layout holds no fragment with id place_map, a new SupportMapFragment is placed
        // into the R.id.map container.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.map, mapFragment).commit();
        }
        // onMapReady is called later with the map instance; map stays null until then.
        mapFragment.getMapAsync(this); // GoogleMap 세팅

        agreeCheckBox1 = findViewById(R.id.cb_policy_agreed1);
        agreeCheckBox1.setOnCheckedChangeListener(this);

        agreeCheckBox2 = findViewById(R.id.cb_policy_agreed2);
        agreeCheckBox2.setOnCheckedChangeListener(this);

        // sosImageView comes from BaseActivity; on this screen it shows the disabled icon and
        // ignores taps.
        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        sosImageView.setClickable(false);

        submitButton = findViewById(R.id.policy_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled; changeSubmitButtonEnabled is the only place that enables it again.
        submitButton.setEnabled(false);

        // The flags overload of Html.fromHtml exists only from API 24 (N). Older devices use the
        // single-argument form. The count shows 0 until the user-info reply arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            freeServicesTextView.setText(Html.fromHtml(getString(R.string.delivery_charging_service_history_count_message, historyCount), Html.FROM_HTML_MODE_COMPACT));
        } else {
            freeServicesTextView.setText(Html.fromHtml(getString(R.string.delivery_charging_service_history_count_message, historyCount)));
        }
        // UISize.GetTextSize turns 43 into a pixel size, which is why the unit is COMPLEX_UNIT_PX.
        freeServicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        freeServicesTextView.setTypeface(UserFont.textRegular(getApplicationContext()));

        TextView policyAgreed1 = findViewById(R.id.tv_policy_agreed1);
        policyAgreed1.setText("I agree to the terms and conditions.");
        policyAgreed1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        policyAgreed1.setTypeface(UserFont.headRegular(getApplicationContext()));

        TextView policyAgreed2 = findViewById(R.id.tv_policy_agreed2);
        policyAgreed2.setText("I agree to the location service instructions.");
        policyAgreed2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        policyAgreed2.setTypeface(UserFont.headRegular(getApplicationContext()));

        // LinkBuilder styles only the text that matches a link's phrase. Each label contains just
        // one of the two phrases, so only one link applies to each label.
        LinkBuilder.on(policyAgreed1)
                .addLinks(getPolicyLinks())
                .build();

        LinkBuilder.on(policyAgreed2)
                .addLinks(getPolicyLinks())
                .build();

        // The reply goes to onResponse as a UserInfoResponse and updates historyCount and the
        // message text.
        getUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Is_Resume = true;
    }

    @Override
    public void onPause() {
        Is_Resume = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        IS_ALIVE = false;
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Initializes the Maps SDK classes before the map is configured.
        MapsInitializer.initialize(getApplicationContext());

        map = googleMap;
        // If neither fine nor coarse location is granted, the map is left unconfigured with no
        // marker and currentLocation stays null, so submit will do nothing.
        if (ActivityCompat.checkSelfPermission(DeliveryChargingServiceRequestActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(DeliveryChargingServiceRequestActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        initMap();
        setCurrentLocation();
    }

    /**
     * Google Map 값을 설정 및 세팅
     *
     * @throws SecurityException
     */
    @SuppressLint("MissingPermission")
    private void initMap() throws SecurityException {
        // Gestures and built-in controls are turned off so the map acts as a fixed preview; any
        // tap opens the selection screen instead.
        map.setMyLocationEnabled(false);//gps 현재 위치 표시 기능
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);//지도앱 호출 설정
        map.getUiSettings().setMyLocationButtonEnabled(false);//기본 현재 위치 표시 기능
        map.getUiSettings().setRotateGesturesEnabled(false);//회전  제스처 설정을 추가
        map.getUiSettings().setTiltGesturesEnabled(false); // 지도 틸트 설정
        map.getUiSettings().setZoomControlsEnabled(false); // 줌 설정
        map.getUiSettings().setZoomGesturesEnabled(false); // 줌 제스처 설정
        map.getUiSettings().setScrollGesturesEnabled(false);//스크롤 제스처 설정
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                sendMyLocationSelectMapActivity();
            }
        });
    }

    /**
     * GpsInfo 정보 리턴
     *
     * @return GpsInfo
     */
    private GpsInfo getGpsInfo() {
        // Lazy creation, so the GPS helper is built only once a location is actually needed.
        if (gpsInfo == null)
            gpsInfo = new GpsInfo(getApplicationContext());

        return gpsInfo;
    }

    /**
     * 현재 접속된 Device 정보로 위치 정보 취득.
     */
    private void setCurrentLocation() {
        // Skipped while the activity is finishing; otherwise the work is posted to the UI thread
        // because it touches the map.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When GPS is off, currentLocation keeps its previous value and the settings
                    // prompt is shown. The address and marker updates below still run in both
                    // branches, using whatever currentLocation holds.
                    if (getGpsInfo().isGPSEnabled()) {
                        currentLocation = getGpsInfo().getLocation();

                        MapUtil.moveCurrentLocation(currentLocation, map);
                    } else {
                        getGpsInfo().showSettingsAlert(DeliveryChargingServiceRequestActivity.this);
                    }

                    // 주소 업데이트
                    updateCurrentLocationAddress(GeoPointModel.newInstance(currentLocation));
                    // 마커 업데이트
                    updateCurrentLocationMarker(GeoPointModel.newInstance(currentLocation));
                }
            });
        }
    }

    /**
     * 현재 위치 주소 업데이트
     * 현재 위치 설정 이후 호출되는 API
     */
    private void updateCurrentLocationAddress(GeoPointModel geoPoint) {
        // The server is asked to turn the point into an address. A reply with RESULT 0 puts DATA
        // into myAddress. Other results and JSON errors are only logged, and network errors are
        // ignored, so myAddress keeps its previous value.
        LogHelper.getInstance().logDebug("AutoLink", "geocode, getGeocode url 2");

        LogHelper.getInstance().logDebug("gpsCheck", "poi! update current location address");

        serverRequest.getGPStoAddress(geoPoint, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resJson) {
                if (resJson != null) {
                    try {
                        Log.e("googlemapapi", "resJson : " + resJson.toString());

                        int result = resJson.getInt("RESULT");
                        if (result == 0) {
                            myAddress = resJson.getString("DATA");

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
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * 현재 위치 마커 업데이트
     *
     * @param geoPoint
     */
    private void updateCurrentLocationMarker(GeoPointModel geoPoint) {
        // Converts the point into a LatLng so setLocationMarker can use it.
        setLocationMarker(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
    }

    /**
     * Map에 마커를 세팅한다.
     */
    public void setLocationMarker(LatLng latLng) {
        // clear() removes all existing markers, so only one marker is ever shown; this needs map
        // to be set, which happens in onMapReady.
        map.clear();

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ev_mylocation));
        currentMarker = map.addMarker(markerOptions);
        currentMarker.showInfoWindow();
    }

    private void sendMyLocationSelectMapActivity() {
        // Passes the current location so the selection screen can open at that position.
        MyLocationSelectMapActivity.sendMyLocationSelectMapActivity(this, currentLocation, REQUEST_SELECT_MY_LOCATION);
    }

    /**
     * Builds a new list on each call, so each label gets its own Link objects. Matched text is
     * drawn in #00aad2 and turns #FF6600 while pressed, with the touch highlight alpha set to 0.
     */
    private List<Link> getPolicyLinks() {
        List<Link> links = new ArrayList<>();

        Link terms = new Link("the terms and conditions.");
        terms.setTextColor(Color.parseColor("#00aad2"));
        terms.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        terms.setHighlightAlpha(0);
        terms.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
            }
        });

        Link liability = new Link("the location service instructions.");
        liability.setTextColor(Color.parseColor("#00aad2"));
        liability.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        liability.setHighlightAlpha(0);
        liability.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
            }
        });

        links.add(terms);
        links.add(liability);

        return links;
    }

    @Override
    public void onClick(View view) {
        // BaseActivity handles its own views first; the switch below covers only this screen's
        // ids.
        super.onClick(view);

        switch (view.getId()) {
            // The text, the zoom icon and the map container all lead to the same selection screen.
            case R.id.tv_my_location_select:
            case R.id.iv_map_zoom_in:
            case R.id.map:
                sendMyLocationSelectMapActivity();
                break;
            case R.id.policy_submit:
                LogHelper.getInstance().logDebug("AutoLink", "click submit");
                // The button's enabled state ignores location, so without one a tap here returns
                // silently.
                if (currentLocation == null) {
                    return;
                }

                // A success or server failure arrives in onResponse as a
                // ChargingServiceRequestResponse. A transport error is logged and shown as a
                // toast in onErrorResponse.
                ChargingNetworkManager.requestChargingService(this, getParamsOfRequestChargingService(), this, this);
                break;
        }
    }

    /**
     * 회원 정보 조회
     * 회원 정보 조회를 통해 회원 단말을 등록했는가에 대한 여부를 판단
     */
    private void getUserInfo() {
        // The activity acts as both listener and error listener, so the reply goes through
        // onResponse and failures go through onErrorResponse.
        ChargingNetworkManager.getUserInfo(this,
                ChargingRequest.newInstance(this),
                this,
                this);
    }

    @Override
    public void onResponse(Object response) {
        // Routes the reply by its runtime type; any other type is ignored.
        if (response instanceof GeocodeModel) {
            onResponseGeocode((GeocodeModel) response);
        } else if (response instanceof ChargingServiceRequestResponse) {
            onResponseChargingServiceRequest((ChargingServiceRequestResponse) response);
        } else if (response instanceof UserInfoResponse) {
            UserInfoResponse userInfoResponse = (UserInfoResponse) response;

            if (userInfoResponse != null && userInfoResponse.isSuccessed()) {
                // The remaining count is clamped at 0: for example, -2 becomes 0 and 3 stays 3. It
                // is then stored and the message is formatted again.
                int historyCount = userInfoResponse.getData().getREMAINCNT();

                if (historyCount < 0) {
                    historyCount = 0;
                }

                this.historyCount = historyCount;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    freeServicesTextView.setText(Html.fromHtml(getString(R.string.delivery_charging_service_history_count_message, historyCount), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    freeServicesTextView.setText(Html.fromHtml(getString(R.string.delivery_charging_service_history_count_message, historyCount)));
                }
            } else {
                LogHelper.getInstance().logError(TAG, "[Fail ChargingServiceRequestCancelResponse] RESULT: " + userInfoResponse.getResult());
            }
        }
    }

    /**
     * Geocode Response 처리
     *
     * @param response response object
     */
    public void onResponseGeocode(GeocodeModel response) {
        if (response != null) {
            // Only the first result is used, and only when the status equals "ok" ignoring case
            // and at least one result exists.
            if ("ok".equalsIgnoreCase(response.getStatus()) && response.getResults() != null && response.getResults().size() > 0) {
                Result result = response.getResults().get(0);

                myAddress = result.getFormattedAddress();
            }
        }
    }

    /**
     * 충전 서비스 신청 결과 처리
     *
     * @param chargingServiceRequestResponse response object
     */
    private void onResponseChargingServiceRequest(ChargingServiceRequestResponse chargingServiceRequestResponse) {
        // On success, DATA is parsed as the request index, for example "57" becomes 57. Text that
        // is not a number is caught and logged, and the dialog is still shown.
        if (chargingServiceRequestResponse != null && chargingServiceRequestResponse.isSuccessed()) {
            try {
                LogHelper.getInstance().logError(TAG, "ChargingServiceRequestIdx : " + chargingServiceRequestResponse.getData());
                pref.setChargingServiceRequestIdx(Integer.valueOf(chargingServiceRequestResponse.getData()));
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "" + e);
            }

            showRequestCompletedDialog();
        }
        else
        {
            // On failure, the saved index is reset to -1 and the server's DATA text is shown as a
            // toast.
            pref.setChargingServiceRequestIdx(-1);
            LogHelper.getInstance().logError(TAG, "[Fail onResponseChargingServiceRequest] RESULT: " + chargingServiceRequestResponse.getResult() + ", DATA: " + chargingServiceRequestResponse.getData());

            Toast.makeText(getApplicationContext(), chargingServiceRequestResponse.getData(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No state changes on a network error, so the user can tap submit again.
        LogHelper.getInstance().logError(TAG, error + "");
        Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * 충전 서비스 신청을 위한 파라미터 생성
     *
     * @return param
     */
    private ChargingRequest getParamsOfRequestChargingService() {
        // Latitude, longitude and the trimmed phone number are each turned into a string and then
        // encoded with AES256Cipher. If encoding throws, the fields that were not yet set stay
        // unset and the request is still returned and sent.
        ChargingRequest param = ChargingRequest.newInstance(this);

        try {
            param.setLATITUDE(AES256Cipher.AES_Encode(String.valueOf(currentLocation.getLatitude()), "AES_KEY_PLACEHOLDER"));
            param.setLONGITUDE(AES256Cipher.AES_Encode(String.valueOf(currentLocation.getLongitude()), "AES_KEY_PLACEHOLDER"));
            param.setMOBILE(AES256Cipher.AES_Encode(phoneNumberEditText.getText().toString().trim(), "AES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            LogHelper.getInstance().logError(TAG, e.toString());
        }

        LogHelper.getInstance().logDebug(TAG, param.toString());

        return param;
    }

    /**
     * 충전 서비스 요청 완료 알림창
     */
    private void showRequestCompletedDialog() {
        // The OK button returns the location, the address (null if no geocode reply has arrived
        // yet) and the phone text as typed, without trimming. It then sets RESULT_OK and finishes.
        String ok = MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                "autolink_r_vehicle_management/common_ok");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_delivery_charging_service_request_completed_title);
        builder.setMessage(R.string.dialog_delivery_charging_service_request_completed_content);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent resultIntent = new Intent ();
                resultIntent.putExtra("location", currentLocation);
                resultIntent.putExtra("address", myAddress);
                resultIntent.putExtra("phoneNumber", phoneNumberEditText.getText().toString());
                setResult(Activity.RESULT_OK, resultIntent);

                finish();
            }
        });
        builder.show();
    }

    /**
     * Shows a dialog with a single button that only dismisses it.
     */
    private void showAgreementDialog(String title, String content) {
        String negative = MultiLanguageUtil.getMultiLanguage(getApplicationContext(),
                "autolink_r_vehicle_management/common_ok");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Any checkbox change re-checks whether submit should be enabled.
        changeSubmitButtonEnabled();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every edit of the phone field, because only that field has this watcher.
        changeSubmitButtonEnabled();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private void changeSubmitButtonEnabled() {
        // Needed because the phone prefill in onCreate triggers this method before submitButton is
        // assigned.
        if (submitButton == null) {
            return;
        }

        boolean enable = true;
        // Text that is only spaces counts as non-empty, because it is not trimmed here; for
        // example, a phone field holding "  " passes this check.
        enable = !TextUtils.isEmpty(carTypeEditText.getText().toString()) &&
                !TextUtils.isEmpty(phoneNumberEditText.getText().toString()) &&
                agreeCheckBox1.isChecked() == true &&
                agreeCheckBox2.isChecked() == true;

        submitButton.setEnabled(enable);
    }


    /**
     * Target Active 결과에 따른 UI 갱신 및 데이터 취득
     *
     * @param requestCode 요청 코드
     * @param resultCode  결과 코드
     * @param data        전달 받은 데이터
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this screen's request code is handled; a cancelled result or null data leaves all
        // state unchanged.
        if (REQUEST_SELECT_MY_LOCATION == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                if (data.hasExtra("location")) {
                    currentLocation = data.getParcelableExtra("location");
                }

                // Any address set here can later be overwritten, because
                // updateCurrentLocationAddress below starts a new lookup whose reply replaces
                // myAddress.
                if (data.hasExtra("address")) {
                    myAddress = data.getStringExtra("address");
                }

                // Needs map to be ready; the camera moves, then the address lookup and the marker
                // update use the new location.
                MapUtil.moveCurrentLocation(currentLocation, map);
                updateCurrentLocationAddress(GeoPointModel.newInstance(currentLocation));
                updateCurrentLocationMarker(GeoPointModel.newInstance(currentLocation));
            }
        }
    }
}
