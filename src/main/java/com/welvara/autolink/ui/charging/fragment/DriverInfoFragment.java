/*
 * Builds a map info window for a driver. The factory stores the driver record and two coordinate
 * pairs in the arguments. onViewCreated shows the driver's name, loads a profile photo from a URL
 * with encrypted parameters, and requests the Distance Matrix travel time from the lat/lng pair to
 * the my_lat/my_lng pair. The caller must supply a Context through setContext before the view is
 * created, because the photo code uses that stored context rather than the fragment's own.
 * Everything beyond binding the views is skipped when no driver record was passed.
 */
package com.welvara.autolink.ui.charging.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.distancematrix.DistanceMatrixModel;
import com.welvara.autolink.common.model.distancematrix.Element;
import com.welvara.autolink.common.model.distancematrix.Row;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.ui.charging.model.UserDriverInfo;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import java.net.URLEncoder;

public class DriverInfoFragment extends Fragment {

    private static final String TAG = "DriverInfoFragment";

    private static final String PARAM_DRIVER = "driver";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";
    private static final String PARAM_MY_LAT = "my_lat";
    private static final String PARAM_MY_LNG = "my_lng";

    private UserDriverInfo driverInfo = null;

    /**
     * Set from outside through setContext, not taken from getContext. It must be set before
     * onViewCreated, otherwise the photo code below receives null.
     */
    private Context mContext;
    private ImageView driverProfileImage;
    private TextView driverNameTv;
    /**
     * Kept as a field because the asynchronous distance callback writes to it after onViewCreated
     * returns.
     */
    private TextView minuteTv;

    public static DriverInfoFragment newInstance(UserDriverInfo driverInfo, double lat, double lng, double myLat, double myLng) {

        DriverInfoFragment fragment = new DriverInfoFragment();

        Bundle args = new Bundle();
        args.putSerializable(PARAM_DRIVER, driverInfo);
        args.putDouble(PARAM_LAT, lat);
        args.putDouble(PARAM_LNG, lng);
        args.putDouble(PARAM_MY_LAT, myLat);
        args.putDouble(PARAM_MY_LNG, myLng);

        fragment.setArguments(args);
        return fragment;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.info_window_driver, container, false);
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // These default to 0 when arguments are missing, which would send a distance request for
        // coordinates 0,0.
        double lat = 0;
        double lng = 0;
        double myLat = 0;
        double myLng = 0;

        if (getArguments() != null) {
            this.driverInfo = (UserDriverInfo) getArguments().getSerializable(PARAM_DRIVER);
            lat = getArguments().getDouble(PARAM_LAT);
            lng = getArguments().getDouble(PARAM_LNG);
            myLat = getArguments().getDouble(PARAM_MY_LAT);
            myLng = getArguments().getDouble(PARAM_MY_LNG);
        }

        driverProfileImage = (ImageView) v.findViewById(R.id.iv_info_driver_profile);
        driverNameTv = (TextView) v.findViewById(R.id.tv_info_driver_profile_name);
        minuteTv = (TextView) v.findViewById(R.id.tv_info_driver_minute);

        if (driverInfo != null) {
            driverNameTv.setText(driverInfo.getDRIVERNAME());

            String uid = driverInfo.getGID();
            String token = driverInfo.getTOKEN();

            // Both GID and TOKEN must be non-null. Each is AES-encrypted with the key and
            // URL-encoded with the platform default charset before going into the UID and TOKEN
            // query parameters.
            if (uid != null && token != null) {
                try {
                    String key = "AES_KEY_PLACEHOLDER";
                    String enUid = URLEncoder.encode(AES256Cipher.AES_Encode(uid, key));
                    String enToken = URLEncoder.encode(AES256Cipher.AES_Encode(token, key));
                    String photoUrl = new ServerPathInfo(mContext).getPhotoUrl();
                    String url = photoUrl + "?UID=" + enUid
                            + "&TOKEN=" + enToken;

                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo url : " + photoUrl);
                    Glide.with(mContext).load(url).into(driverProfileImage);

                } catch (Exception e) {
                    LogHelper.getInstance().logError(TAG, "getUserDriverInfo exception : " + e.getMessage());
                }
            }

            // 출발지
            LatLng latLngOrigins = new LatLng(lat, lng);

            // 목적지
            LatLng latLngDestinations = new LatLng(myLat, myLng);
            // Queued on the shared Volley queue. The callbacks run later, so the result reaches
            // the view only through the minuteTv field.
            MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getDistanceMatrix(GeoPointModel.newInstance(latLngOrigins), GeoPointModel.newInstance(latLngDestinations),
                    new Response.Listener<DistanceMatrixModel>() {
                        @Override
                        public void onResponse(DistanceMatrixModel response) {

                            // The status check ignores case, so both "OK" and "ok" pass. Any other
                            // status leaves the minute text unchanged.
                            if (response != null && "ok".equalsIgnoreCase(response.getStatus())) {
                                if (response.getRows() != null && response.getRows().size() > 0) {

                                    // With one origin and one destination, row 0, element 0 is the
                                    // only pair, and the code expects that row to hold at least
                                    // one element.
                                    Element e = response.getRows().get(0).getElements().get(0);
                                    if (e != null && e.getDuration() != null) {
                                        minuteTv.setText(e.getDuration().getValue());
                                    }
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged, and minuteTv keeps its layout text.
                            LogHelper.getInstance().logError(TAG, error + "");
                        }
                    }));
        }
    }
}
