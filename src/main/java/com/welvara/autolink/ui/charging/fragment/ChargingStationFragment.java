/*
 * Builds a map info window for a charging station. The factory packs the station and a coordinate
 * pair into the arguments. onViewCreated unpacks them, fills in the name, the address with a
 * distance suffix and the phone number, and wires two buttons. The call button dials the station's
 * number, and the navigation button passes the supplied coordinates to PackageUtil.sendNavigation.
 */
package com.welvara.autolink.ui.charging.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.PhoneNumberUtil;
import com.welvara.autolink.utils.TextUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class ChargingStationFragment extends Fragment {

    private static final String PARAM_STATION = "station";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";

    /**
     * Set from the arguments in onViewCreated. It stays null when no station was passed; the text
     * views then keep their layout content and the call button does nothing.
     */
    private ChargingServiceStation station = null;

    /**
     * The station goes through the bundle as a Serializable. lat and lng are stored separately
     * from it and are the coordinates later used for navigation.
     */
    public static ChargingStationFragment newInstance(ChargingServiceStation station, double lat, double lng) {
        ChargingStationFragment fragment = new ChargingStationFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_STATION, station);
        args.putDouble(PARAM_LAT, lat);
        args.putDouble(PARAM_LNG, lng);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.infowindow_charging_station, container, false);
    }

    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Without arguments these stay 0, so navigation would target latitude 0, longitude 0.
        double lat = 0;
        double lng = 0;

        if (getArguments() != null) {
            this.station = (ChargingServiceStation) getArguments().getSerializable(PARAM_STATION);
            lat = getArguments().getDouble(PARAM_LAT);
            lng = getArguments().getDouble(PARAM_LNG);
        }

        // Declared final so the navigation listener can capture it. The provider string is only a
        // label for this hand-built Location.
        final Location stationLocation = new Location("Station");
        stationLocation.setLatitude(lat);
        stationLocation.setLongitude(lng);

        TextView nameTextView = (TextView) v.findViewById(R.id.tv_name);
        TextView addressTextView = (TextView) v.findViewById(R.id.tv_address);
        TextView telTextView = (TextView) v.findViewById(R.id.tv_tel);

        LinearLayout llCallButton = (LinearLayout) v.findViewById(R.id.ll_call_button);
        LinearLayout llNaviButton = (LinearLayout) v.findViewById(R.id.ll_navi_button);
        llCallButton.setClickable(true);
        llNaviButton.setClickable(true);

        if (station != null) {
            nameTextView.setText(TextUtil.convertNoBreakSpace(station.getStationName()));
            setSpannableAddress(addressTextView);
            // getTel is converted with String.valueOf before formatting, and the call button below
            // uses the same conversion.
            telTextView.setText(PhoneNumberUtil.parseSingapore(String.valueOf(station.getTel())));
        }

        // 전화 아이콘 클릭시
        llCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (station != null) {
                    CallServiceUtil.startCall(getActivity(), String.valueOf(station.getTel()));
                }
            }
        });

        // 네비 아이콘 클릭시
        llNaviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check is needed here, because stationLocation is always built, either
                // from the arguments or from the 0 defaults.
                PackageUtil.sendNavigation(getActivity(), GeoPointModel.newInstance(stationLocation));
            }
        });
    }

    /**
     * Only called when station is non-null. The distance suffix is appended to the address and
     * styled smaller and light grey. For example, an address of 12 Main St (10 characters) with
     * distance 3.2 gives "12 Main St (3.2km)", and both spans cover indices 10 to 18.
     */
    private void setSpannableAddress(TextView addressTextView) {
        String strDistance = " (" + String.valueOf(station.getDistance()) + "km)";
        String originalString = TextUtil.convertNoBreakSpace(station.getStationAddress());

        String mySelectedString = originalString + strDistance;
        Spannable WordtoSpan = new SpannableString(mySelectedString);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(UISize.GetTextSize(getContext(), 37)), originalString.length(), (originalString + strDistance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lightgrey_font)), originalString.length(), (originalString + strDistance).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addressTextView.setText(WordtoSpan, TextView.BufferType.SPANNABLE);
        // Both sizes are in pixels. The span uses GetTextSize for 37 and the whole view uses it
        // for 43, so the suffix renders smaller than the address.
        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        addressTextView.setTypeface(UserFont.textRegular(getContext()));
    }
}
