/*
 * Shows the dealer network on a map, highlights one dealer and shows its name, street and phone
 * number in an info panel. Dealer data arrives through the Otto bus: once the map is ready the
 * fragment posts a GetDealerNetworkMapEvent, and the SendDealerNetworkMapEvent subscriber stores
 * the list, picks the dealer to highlight and redraws every marker. A marker tap redraws the
 * markers with the tapped one highlighted and posts the new selection on the bus, while the select
 * button only forwards to the listener the host sets. Registration with the bus happens on attach
 * and ends on detach, so events reach this fragment only in between.
 */
package com.welvara.autolink.ui.dealer.frgment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsLocationListener;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.SendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DealerNetworkMapFragment extends Fragment {

    private Context  mContext;
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;

    /**
     * Camera target used when no dealer is highlighted; first read from the location listener in
     * initUi, then replaced in addStationMarkers by the device position or, without one, the first
     * dealer's coordinates.
     */
    private LatLng              mLatLng;
    private DcsLocationListener mLocationListener;
    private GpsInfo             gpsInfo;

    private LinearLayout mLayoutDealerInfo;
    private TextView     mTextTitle;
    private TextView     mTextAddress;
    private TextView     mTextTel;
    private ImageButton  mLocationBtn;
    private ImageView    mImageView;
    private Button       mDealerSelectBtn;
    /**
     * Dealer currently highlighted; the info panel tap and the GetSelectedDealerIdEvent reply read
     * it, and each redraw and each marker tap replace it.
     */
    private DealerNetworkModel selectDealerInfo;
    /**
     * Options of the dealer markers in dealerItems order, kept so a marker tap can rebuild the map
     * after clearing it and swap the icons.
     */
    private ArrayList<MarkerOptions> mMarkerOptions;

    /**
     * Read only in initUi to choose the button label, so setSelectMode takes effect only if called
     * before the view is created.
     */
    private boolean isSelectMode = false;
    private OnSelectBtnClickListener mOnSelectBtnClickListener;

    /**
     * List from the last SendDealerNetworkMapEvent; getSelectedItem may reorder it by distance,
     * and marker titles are indexes into it.
     */
    private List<DealerNetworkModel> dealerItems;

    /**
     * Linear search by dl_code; a null or empty code returns null without scanning, and with
     * duplicate codes the first match wins.
     */
    private DealerNetworkModel getItem(List<DealerNetworkModel> dealerItems, String dealerCode) {
        if (dealerCode != null && !"".equals(dealerCode)) {
            for (DealerNetworkModel item : dealerItems) {
                if (item.getDl_code().equals(dealerCode)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the dealer to highlight in priority order: the temporary preference code, then the
     * current selection if its code is still in the list, then the saved preference ID matched
     * against dl_code, else the nearest dealer. For example, with nothing matching and distances
     * 5.2 and 1.3, the list becomes 1.3, 5.2 and the 1.3 dealer is returned; an empty list gives
     * null.
     */
    private DealerNetworkModel getSelectedItem(List<DealerNetworkModel> dealerItems) {
        DealerNetworkModel item = getItem(dealerItems, PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext()));

        if (item != null) {
            return item;
        }

        if (selectDealerInfo != null && isSelectDealerMatch(selectDealerInfo, dealerItems)) {
            return selectDealerInfo;
        }

        item = getItem(dealerItems, PrefDealerInfoUtil.getPrefDealerID(getContext()));

        if (item != null) {
            return item;
        }

        // Sorts the caller's list in place, which is the same list dealerItems holds, so the
        // markers drawn next are numbered in distance order.
        Collections.sort(dealerItems, new Comparator<DealerNetworkModel>() {
            @Override
            public int compare(DealerNetworkModel lhs, DealerNetworkModel rhs) {
                return lhs.getDistance() < rhs.getDistance() ? -1 : lhs.getDistance() > rhs.getDistance() ? 1 : 0;
            }
        });

        return dealerItems.size() > 0 ? dealerItems.get(0) : null;
    }

    /**
     * Compares by dl_code rather than by reference, so a selection taken from an earlier list
     * still matches a newly received list holding the same dealer.
     */
    private boolean isSelectDealerMatch(DealerNetworkModel selectDealerInfo, List<DealerNetworkModel> dealers) {
        if (selectDealerInfo == null || dealers == null) {
            return false;
        }

        for (DealerNetworkModel dealer : dealers) {
            if (dealer.getDl_code().equals(selectDealerInfo.getDl_code())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        if (mLocationListener != null) {
            mLocationListener.stopLocationListener();
        }

        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        gpsInfo = new GpsInfo(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dealer_network_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
        initUiEvent();
    }

    private void initUi(View view) {
        FragmentManager fragmentManager = getChildFragmentManager();
        mMarkerOptions = new ArrayList<>();
        // Looks up an existing map fragment first so a recreated view reuses it instead of adding
        // a second one.
        mMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.place_map);

        if(mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.place_map, mMapFragment).commit();
        }

        // The dealer list is requested only once the map exists, so the SendDealerNetworkMapEvent
        // that answers finds mMap set and can draw.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                BusProvider.getInstance().post(new GetDealerNetworkMapEvent());
            }
        });

        // A recreated view stops the previous listener so only one keeps running.
        if (mLocationListener != null) {
            mLocationListener.stopLocationListener();
        }
        mLocationListener = new DcsLocationListener(mContext);
        mLatLng = mLocationListener.getLatLng();

        mTextTitle = view.findViewById(R.id.tv_dealer_map_title);
        mTextAddress = view.findViewById(R.id.tv_dealer_map_addr);
        mTextTel = view.findViewById(R.id.tv_dealer_map_phone_num);
        mLayoutDealerInfo = view.findViewById(R.id.ll_dealer_map_info);
        mLocationBtn = view.findViewById(R.id.btn_dealer_map_location);
        mImageView   = view.findViewById(R.id.iv_dealer_map_info_img);
        mDealerSelectBtn = view.findViewById(R.id.bt_dealer_map_select);
        // The label is chosen once here; later calls to setSelectMode do not change it.
        mDealerSelectBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext,isSelectMode ? "autolink_r_configuration/sel_dealer" : "autolink_r_rsa/common_call"));
    }

    private void initUiEvent() {

        mImageView.setVisibility(View.GONE);

        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Moves the camera to the current position when GPS is on; otherwise shows the
                // settings prompt.
                if (gpsInfo.isGPSEnabled()) {
                    MapUtil.moveCurrentLocation(mContext, mMap);
                } else {
                    gpsInfo.showSettingsAlert(getActivity());
                }
            }
        });

        mLayoutDealerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the panel does nothing until a dealer is highlighted.
                if (selectDealerInfo != null) {
                    BusProvider.getInstance().post(new SendDealerDetailDialogEvent(selectDealerInfo));
                }
            }
        });

        mDealerSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectBtnClickListener != null) {
                    mOnSelectBtnClickListener.onBtnClick();
                }
            }
        });

    }

    public void setOnSelectBtnClickListener(OnSelectBtnClickListener listener) {
        mOnSelectBtnClickListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Calls made before the view exists are dropped, not remembered.
     */
    public void setSelectBtnEnabled(boolean enabled) {
        if (mDealerSelectBtn != null) {
            mDealerSelectBtn.setEnabled(enabled);
        }
    }

    @Subscribe
    public void sendDealerListEvent(SendDealerNetworkMapEvent event) {
        dealerItems = event.getDealerItems();
        if (mTextTitle != null) {
            mTextTitle.setText("");
            mTextAddress.setText("");
            mTextTel.setText("");
        }

        addStationMarkers(getSelectedItem(dealerItems));
    }

    @Subscribe
    public void SendSelectedDealerId(GetSelectedDealerIdEvent event) {
        if (isVisible()) {

            if (selectDealerInfo == null) {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(null));
            } else {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(selectDealerInfo.getDl_code()));
            }

        }
    }

    private void addStationMarkers() {
        addStationMarkers(null);
    }


    /**
     * Redraws everything: clears the map and the stored options, centres the camera at zoom 10 on
     * the highlighted dealer or else mLatLng, adds one marker per dealer, then records dealerModel
     * as the selection and posts it. Without a map nothing happens; without a device position and
     * with no dealers it returns after clearing.
     */
    private void addStationMarkers(DealerNetworkModel dealerModel) {
        if (mMap == null) {
            return;
        }

        // A new GpsInfo reads the current position on each call; it is final so the tap handler
        // can re-add the my-location marker.
        final Location location = new GpsInfo(mContext).getLocation();
        mMarkerOptions.clear();
        mMap.clear();
        if (location != null) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            if (dealerItems == null || dealerItems.size() <= 0) {
                return;
            }

            // Without a device position the first dealer's coordinates become the camera target;
            // Double.parseDouble throws NumberFormatException for non-numeric coordinate strings.
            mLatLng = new LatLng(Double.parseDouble(dealerItems.get(0).getMaplat()) , Double.parseDouble(dealerItems.get(0).getMaplng()));
        }

        if (location != null) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dealerModel == null ? mLatLng : new LatLng(Double.parseDouble(dealerModel.getMaplat()) , Double.parseDouble(dealerModel.getMaplng())), 10));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(dealerModel == null ? mLatLng : new LatLng(Double.parseDouble(dealerModel.getMaplat()) , Double.parseDouble(dealerModel.getMaplng())), 10));
        }

        // Each marker's title is its index in dealerItems, so the third dealer is titled "2",
        // which the tap handler parses back to find the dealer.
        int cnt = 0;
        for (DealerNetworkModel item : dealerItems) {

            LatLng latLng = new LatLng(Double.parseDouble(item.getMaplat()), Double.parseDouble(item.getMaplng()));
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(String.valueOf(cnt))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));

            // The highlighted dealer is matched by code, gets the selected icon and fills the info
            // panel.
            if(dealerModel != null && dealerModel.getDl_code().equals(item.getDl_code())) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));
                mTextTitle.setText(item.getDl_tradingName());
                mTextAddress.setText(item.getDl_physicalstreetname());
                mTextTel.setText(item.getDl_phonenumber());
                mImageView.setVisibility(View.VISIBLE);
            }

            mMap.addMarker(markerOptions);
            mMarkerOptions.add(markerOptions);
            cnt++;
        }

        // Clearing removes every marker, so the handler re-adds all of them from mMarkerOptions;
        // the tapped marker is found by exact position, so dealers sharing coordinates are all
        // highlighted together.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    mMap.clear();

                    if (location != null) {
                        mMap.addMarker(new MarkerOptions()
                                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
                    }

                    for(int i=0; i<mMarkerOptions.size(); i++) {
                        if(marker.getPosition().latitude == mMarkerOptions.get(i).getPosition().latitude && marker.getPosition().longitude == mMarkerOptions.get(i).getPosition().longitude) {
                            mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));
                        } else {
                            mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));
                        }
                        mMap.addMarker(mMarkerOptions.get(i));
                    }

                    // The my-location marker has no title, so clicking it changes no selection.
                    if(marker.getTitle() != null && marker.getTitle().length() > 0) {
                        // The parsed title indexes dealerItems in the order it had when the
                        // markers were drawn.
                        int idx = Integer.parseInt(marker.getTitle());

                        if(dealerItems.size() > 0) {
                            selectDealerInfo = dealerItems.get(idx);
                            mTextTitle.setText(selectDealerInfo.getDl_tradingName());
                            mTextAddress.setText(selectDealerInfo.getDl_physicalstreetname());
                            mTextTel.setText(selectDealerInfo.getDl_phonenumber());

                            mImageView.setVisibility(View.VISIBLE);

                            // Tells other bus subscribers which dealer the user picked on the map.
                            BusProvider.getInstance().post(new SendSelectedDealerNetworkEvent(selectDealerInfo));
                        }
                    }

                    // Returning true consumes the tap, so the map skips its default info window
                    // and camera move.
                    return true;
                }
            });

        // Set even when dealerModel is null, so a redraw with no match clears the previous
        // selection.
        selectDealerInfo = dealerModel;

        if(selectDealerInfo != null) {
            BusProvider.getInstance().post(new SendSelectedDealerNetworkEvent(selectDealerInfo));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            if(dealerItems != null) {
                addStationMarkers(getSelectedItem(dealerItems));
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface OnSelectBtnClickListener {
        void onBtnClick();
    }
}
