/*
 * Shows dealers as markers on a Google map, highlights a selected one, and fills an info panel
 * with its name, address and phone number. Each onStart posts a GetMapListEvent. The
 * SendListMapEvent reply stores the list, resolves a selected dealer id and draws the markers; if
 * the map is not ready yet, the map-ready callback draws the stored list instead. Marker taps
 * redraw the highlight, update the panel and post the chosen dealer, while
 * GetSelectedDealerIdEvent is answered with the current dealer's id. mEntry, shared by the drawing
 * code, the click listeners and the bus handlers, holds the dealer the panel refers to.
 */
package com.welvara.autolink.ui.place.fragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.service.DcsLocationListener;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.place.dialog.DealerDetailDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.GetMapListEvent;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendListMapEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PlaceMapFragment extends Fragment {
    private Context mContext;
    private SupportMapFragment mMapFragment;
    private GoogleMap mMap;
    private LinearLayout mLayoutDealerInfo;
    private ImageButton mLocationBtn;
    private TextView mTextTitle;
    private TextView mTextAddress;
    private TextView mTextTel;
    private ImageView mImageView;
    private DcsLocationListener mLocationListener;
    private LatLng mLatLng;
    /**
     * Mirror of the dealer markers added to the map, in mShopEntries order. The marker click
     * listener uses it to redraw them after clearing the map.
     */
    private ArrayList<MarkerOptions> mMarkerOptions;
    /**
     * Latest list from SendListMapEvent. It is null until the first reply, which is what the
     * map-ready callback checks.
     */
    private ArrayList<DataRecord> mShopEntries;
    /**
     * The dealer the info panel shows. Null means nothing is selected, so tapping the panel opens
     * nothing.
     */
    private DataRecord mEntry;
    private GpsInfo gpsInfo;

    public PlaceMapFragment() {
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start so that a dealer from an earlier visit is not reported or opened
        // before the new list arrives.
        mEntry = null;
        // Requests the dealer list. The reply is delivered to getShopList because this instance
        // registered in onAttach.
        BusProvider.getInstance().post(new GetMapListEvent());
    }

    @Override
    public void onDetach() {
        // Guarded because the listener is only created in initUi, which runs when the view is
        // created.
        if (mLocationListener != null)
            mLocationListener.stopLocationListener();
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Empties the panel text. It is filled again when markers are drawn with a selected dealer
        // or when a marker is tapped.
        mTextTitle.setText("");
        mTextAddress.setText("");
        mTextTel.setText("");
    }

    @Subscribe
    public void getShopList(SendListMapEvent event) {
        this.mShopEntries = event.getShopEntries();
        String selectedDealerId = getSelectedDealerId();
        // Writes the resolved id back to the temporary preference, so the fallback choice becomes
        // the first candidate on the next lookup. An empty list stores an empty id.
        PrefDealerInfoUtil.setPrefDealerIDTemp(getContext(), selectedDealerId);
        // Matching is case-insensitive. With no match, the map is drawn without a selection and
        // centred on the current location.
        for (DataRecord item : mShopEntries) {
            if (selectedDealerId.equalsIgnoreCase(item.getShopId())) {
                addStationMarkers(item);
                return;
            }
        }
        addStationMarkers();
    }

    /**
     * Resolves the selection in this order: the temporary dealer id, then the saved dealer id,
     * then the first entry's shop id. For example, an empty temporary id and a saved id of A12
     * give A12, whatever the list holds. mShopEntries must be set before the last step is reached.
     */
    private String getSelectedDealerId() {
        String prefPersonalDealerId = PrefDealerInfoUtil.getPrefDealerIDTemp(getContext());
        if (!"".equals(prefPersonalDealerId)) {
            return prefPersonalDealerId;
        }
        if (!"".equals(PrefDealerInfoUtil.getPrefDealerID(getContext()))) {
            return PrefDealerInfoUtil.getPrefDealerID(getContext());
        }
        // Reached only when both preferences are empty; an empty list yields no selection.
        if (mShopEntries.isEmpty()) {
            return "";
        }
        return mShopEntries.get(0).getShopId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        gpsInfo = new GpsInfo(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_place_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUi(view);
        initUiEvent();
    }

    private void initUi(View view) {
        FragmentManager mapFm = getChildFragmentManager();
        mMarkerOptions = new ArrayList<>();
        // Reuses a map fragment the child manager already holds, such as one restored after
        // recreation, and creates and commits a new one only when none is found.
        mMapFragment = (SupportMapFragment) mapFm.findFragmentById(R.id.place_map);
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            androidx.fragment.app.FragmentTransaction ft = mapFm.beginTransaction();
            ft.replace(R.id.place_map, mMapFragment).commit();
        }
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // mMap stays null until this callback runs, and addStationMarkers draws nothing
                // before then, so a list that already arrived is drawn here.
                mMap = map;
                if (mShopEntries != null) {
                    String selectedDealerId = getSelectedDealerId();
                    for (DataRecord item : mShopEntries) {
                        if (selectedDealerId.equalsIgnoreCase(item.getShopId())) {
                            addStationMarkers(item);
                            return;
                        }
                    }
                    addStationMarkers();
                }
            }
        });
        mLocationListener = new DcsLocationListener(mContext);
        // Initial position only. addStationMarkers replaces it with the GPS location each time it
        // draws.
        mLatLng = mLocationListener.getLatLng();
        mTextTitle = view.findViewById(R.id.place_map_title);
        mTextAddress = view.findViewById(R.id.place_map_addr);
        mTextTel = view.findViewById(R.id.place_map_phone_num);
        mLayoutDealerInfo = view.findViewById(R.id.place_info);
        mLocationBtn = view.findViewById(R.id.location_btn);
        mImageView = view.findViewById(R.id.place_info_img);

    }

    private void initUiEvent() {
        // The panel image stays hidden until a dealer is written into the panel.
        mImageView.setVisibility(View.GONE);
        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With GPS on, the camera moves to the current location; otherwise the user is
                // shown the settings prompt.
                if(gpsInfo.isGPSEnabled()) {
                    MapUtil.moveCurrentLocation(mContext, mMap);
                } else {
                    gpsInfo.showSettingsAlert(getActivity());
                }
            }
        });

        mLayoutDealerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEntry != null) {
                    showDealerDetailDialog(mEntry);
                }
            }
        });
    }

    @Subscribe
    public void SendSelectedDealerId(GetSelectedDealerIdEvent event) {
        // Only a visible instance replies. A null id in the reply means nothing is selected.
        if (isVisible()) {
            if (mEntry == null) {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(null));
            } else {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(mEntry.getShopId()));
            }
        }
    }

    private void addStationMarkers() {
        addStationMarkers(null);
    }

    /**
     * Redraws the whole map: first the GPS location marker, then one marker per dealer. The dealer
     * matching selectEntry by shop id gets the highlighted icon and is copied into the panel.
     * Returns without drawing until the map is ready.
     */
    private void addStationMarkers(DataRecord selectEntry) {
        if (mMap == null) {
            return;
        }
        GpsInfo gps = new GpsInfo(mContext);
        Location location = gps.getLocation();

        // Both the map and the mirror list are cleared, so markers from a previous draw neither
        // stay visible nor get redrawn by the click listener.
        mMarkerOptions.clear();
        mMap.clear();
        mLatLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(location.getLatitude(),
                location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location));
        mMap.addMarker(markerOptions);
        // At zoom 10, centres on the selected dealer, reading posX as latitude and posY as
        // longitude, or on the current location when nothing is selected.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                selectEntry == null ? mLatLng : new LatLng(Double.parseDouble(selectEntry.getPosX()),
                        Double.parseDouble(selectEntry.getPosY())), 10);
        mMap.moveCamera(cameraUpdate);
        for (int i = 0; i < mShopEntries.size(); i++) {
            // mEntry serves as the loop cursor here and is reset to selectEntry after the loop.
            mEntry = mShopEntries.get(i);

            LatLng positionMarker = new LatLng(Double.parseDouble(mEntry.getPosX()),
                    Double.parseDouble(mEntry.getPosY()));

            // The title is the entry's index as text. With three dealers the titles are 0, 1 and
            // 2, and the click listener parses the title back to find the entry.
            MarkerOptions mOptions = new MarkerOptions().position(positionMarker).title(String.valueOf(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));
            if (selectEntry != null && selectEntry.getShopId().equalsIgnoreCase(mEntry.getShopId())) {
                mOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));
                mTextTitle.setText(mEntry.getShopNm());
                mTextAddress.setText(mEntry.getAddr());
                mTextTel.setText(mEntry.getTel());
                mImageView.setVisibility(View.VISIBLE);
            }
            mMap.addMarker(mOptions);
            mMarkerOptions.add(mOptions);
        }
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Rebuilds all markers from mMarkerOptions with updated icons. The location marker
                // comes back as a default marker at mLatLng.
                mMap.clear();
                MarkerOptions currentLocationMarkerOptions = new MarkerOptions()
                        .position(mLatLng);
                mMap.addMarker(currentLocationMarkerOptions);
                for (int i = 0; i < mMarkerOptions.size(); i++) {
                    // Matches by exact coordinates, so every dealer at the tapped position is
                    // highlighted. The icon change is stored in the mirror list and carries into
                    // later redraws from this listener.
                    if (marker.getPosition().latitude == mMarkerOptions.get(i).getPosition().latitude
                            && marker.getPosition().longitude == mMarkerOptions.get(i).getPosition().longitude) {
                        mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));
                    } else {
                        mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));
                    }
                    mMap.addMarker(mMarkerOptions.get(i));
                }

                // marker titles hold the index into mShopEntries
                if (marker.getTitle() != null && marker.getTitle().length() > 0) {
                    int index = Integer.parseInt(marker.getTitle());
                    if (mShopEntries.size() > 0) {
                        mEntry = mShopEntries.get(index);
                        mTextTitle.setText(mEntry.getShopNm());
                        mTextAddress.setText(mEntry.getAddr());
                        mTextTel.setText(mEntry.getTel());
                        mImageView.setVisibility(View.VISIBLE);
                        // Tells other bus subscribers which dealer was picked on the map.
                        BusProvider.getInstance().post(new SendSelectedDealerEvent(mEntry));
                    }
                }

                // Returning true consumes the tap, so the map skips its default camera move and
                // info window.
                return true;
            }
        });
        // After drawing, the panel's dealer is the selection passed in, or null when none was
        // passed.
        mEntry = selectEntry;
    }

    /**
     * Shows the dealer detail dialog.
     */
    private void showDealerDetailDialog(DataRecord entry) {
        // Uses the activity's platform fragment manager, so mContext must be an Activity. Any
        // fragment already tagged dialog is removed in the same transaction, so only one dialog is
        // shown.
        final FragmentTransaction ft = ((Activity) mContext).getFragmentManager().beginTransaction();
        android.app.Fragment prev = ((Activity) mContext).getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        DealerDetailDialogFragment dlg = DealerDetailDialogFragment.newInstance(entry);
        dlg.show(ft, "dialog");
    }
}
