/*
 * Hosts a Google Map of the dealer network and keeps one dealer highlighted on it, together with
 * an info panel. The fragment listens on the event bus from onAttach to onDetach. Dealer lists
 * arrive through sendDealerListEvent, which picks a dealer and hands it to addStationMarkers. That
 * method redraws every marker, fills the panel and announces the selection. Once the map is ready,
 * the fragment centres on the device location and requests the dealer list. It also reports camera
 * moves of more than 20 km so that a new list can be fetched. dealerItems, mMarkerOptions and
 * selectDealerInfo are shared by every handler, and each marker's title is its index into
 * dealerItems.
 */
package com.welvara.autolink.ui.dealer.frgment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvara.autolink.R;
import com.welvara.autolink.service.DcsLocationListener;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerNetworkMapEvent;
import com.welvara.autolink.ui.dealer.event.IndSendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.event.SendMoveLocationEvent;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.utils.GoogleServiceLocationUtil;
import com.welvara.autolink.utils.MapUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndDealerNetworkMapFragment extends Fragment {
    /**
     * Set in onAttach and used to create the location listener and to look up the button label.
     */
    private Context mContext;

    private GoogleMap mMap;
    /**
     * One entry per dealer, kept in the same order as dealerItems. The marker click handler
     * re-adds these to the map after clearing it.
     */
    private ArrayList<MarkerOptions> mMarkerOptions;

    private SupportMapFragment mMapFragment;
    /**
     * Starts as the location listener's position and is replaced by updateMyLocation. It is the
     * fallback camera target and the spot of the plain marker drawn after a marker click.
     */
    private LatLng mLatLng;
    private DcsLocationListener mLocationListener;

    /**
     * The highlighted dealer. It is set at the end of addStationMarkers and on marker clicks, and
     * read by the info panel clicks and by the selected-dealer-id query.
     */
    private NearestDealerModel selectDealerInfo = null;

    private TextView mTextTitle;
    private TextView mTextAddress;
    private TextView mTextTel;

    private LinearLayout mLayoutDealerInfo;
    private ImageButton mLocationBtn;
    private ImageView mImageView;

    private DealerNetworkMapFragment.OnSelectBtnClickListener mOnSelectBtnClickListener;

    private Button mDealerSelectBtn;

    private List<NearestDealerModel> dealerItems;
    private Location currentLocation;
    /**
     * Camera target at the last reported move. It is the baseline for the 20,000 m threshold in
     * the camera idle listener.
     */
    private Location preLocation;

    /**
     * Read only in initUi to choose the button label, so it has to be set before the view is
     * created.
     */
    private boolean isSelectMode = false;

    public void setOnSelectBtnClickListener(DealerNetworkMapFragment.OnSelectBtnClickListener listener) {
        mOnSelectBtnClickListener = listener;
    }

    public void setSelectMode(boolean isSelectMode) {
        this.isSelectMode = isSelectMode;
    }

    /**
     * Does nothing if called before the view exists.
     */
    public void setSelectBtnEnabled(boolean enabled) {
        if (mDealerSelectBtn != null) {
            mDealerSelectBtn.setEnabled(enabled);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Registering in onAttach means events can arrive before the view or map exist. Handlers
        // that touch them check for null first.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDetach() {
        if (mLocationListener != null)
            mLocationListener.stopLocationListener();
        BusProvider.getInstance().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void sendDealerListEvent(IndSendDealerNetworkMapEvent event) {
        // The whole list is replaced, and getSelectedItem may later reorder it in place.
        this.dealerItems = event.getDealerItems();

        // The three text views are assigned together in initUi, so checking one is enough. The
        // panel is cleared and only refilled if a dealer matches while drawing.
        if (mTextTitle != null) {
            mTextTitle.setText("");
            mTextAddress.setText("");
            mTextTel.setText("");
        }

        // On a map-move list, the previous selection is kept if its code is still in the new list;
        // otherwise the first item is used. The camera moves only when nothing had been selected
        // yet, so the user's panning is not undone.
        if (event.isMapMove() && this.dealerItems != null && this.dealerItems.size() > 0) {
            NearestDealerModel dealerInfo = hasDealer(selectDealerInfo) ? selectDealerInfo : dealerItems.get(0);
            addStationMarkers(dealerInfo, selectDealerInfo == null);
        } else if (dealerItems != null && dealerItems.size() > 0) {
            addStationMarkers(getSelectedItem(dealerItems), selectDealerInfo == null);
        } else if (mMap != null) {
            mMarkerOptions.clear();
            mMap.clear();
            updateMyLocation(currentLocation);
        }
    }

    /**
     * True only when item is non-null and its dealer code appears in the current dealerItems.
     */
    private boolean hasDealer(NearestDealerModel item) {
        if (dealerItems != null && dealerItems.size() > 0 && item != null) {
            for (NearestDealerModel i : dealerItems) {
                if (i.getDealerCode().equals(item.getDealerCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    private NearestDealerModel getItem(List<NearestDealerModel> list, String code) {
        // A null or empty code returns null without scanning. Otherwise list must be non-null.
        if (code != null && !"".equals(code)) {
            for (NearestDealerModel i : list) {
                if (i.getDealerCode().equals(code)) {
                    return i;
                }
            }
        }
        return null;
    }

    private NearestDealerModel getSelectedItem(List<NearestDealerModel> list) {
        NearestDealerModel item;

        // 임시 선택 딜러
        item = getItem(list, PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext()));
        if (item != null)
            return item;

        // 선택한 적이 있는 딜러
        if (selectDealerInfo != null && isSelectDealerMatch(selectDealerInfo, list))
            return selectDealerInfo;

        // 주 거래 딜러
        item = getItem(list, PrefDealerInfoUtil.getPrefDealerID(getContext()));
        if (item != null)
            return item;

        // 거리순 리스트 첫번째 딜러
        Collections.sort(list, new Comparator<NearestDealerModel>() {
            @Override
            public int compare(NearestDealerModel o1, NearestDealerModel o2) {
                if (o1.getDistance() < o2.getDistance())
                    return -1;
                else if (o1.getDistance() > o2.getDistance())
                    return 1;
                return 0;
            }
        });
        // Callers only pass non-empty lists, so index 0 exists.
        return list.get(0);
    }

    private boolean isSelectDealerMatch(NearestDealerModel selectModel, List<NearestDealerModel> list) {
        if (selectModel == null || list == null) {
            return false;
        }

        for (NearestDealerModel item : list) {
            if (item.getDealerCode().equals(selectModel.getDealerCode())) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_network_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUi(view);
        initUiEvent();
    }

    private void initUi(View view) {
        FragmentManager fragmentManager = getChildFragmentManager();

        mMarkerOptions = new ArrayList<>();

        // After recreation the child map fragment may already exist; reusing it avoids stacking a
        // second map into the container.
        mMapFragment = ((SupportMapFragment) fragmentManager.findFragmentById(R.id.place_map));
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.place_map, mMapFragment).commit();
        }

        // The map arrives asynchronously, so mMap stays null until this callback.
        // addStationMarkers returns early while it is null.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                setCurrentLocation();

                // 지도 이동 감지
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        // A Location is built only to use distanceTo, which gives metres.
                        Location pos = new Location("");
                        pos.setLatitude(mMap.getCameraPosition().target.latitude);
                        pos.setLongitude(mMap.getCameraPosition().target.longitude);

                        // The first idle only records a baseline and sends nothing.
                        if (preLocation == null) {
                            preLocation = pos;
                        } else if (dealerItems != null && (preLocation.distanceTo(pos) > 20000)) {
                            Log.d("Test", "onCameraChange : " + mMap.getCameraPosition().zoom + ", " + preLocation.distanceTo(pos));

                            // 종전위치 업데이트
                            preLocation = pos;

                            // 이벤트 보내기
                            BusProvider.getInstance().post(new SendMoveLocationEvent(pos));
                        }
                    }
                });

                // Requested only after mMap is assigned, so a list that arrives in reply can be
                // drawn instead of being skipped by addStationMarkers' null-map check.
                BusProvider.getInstance().post(new GetDealerNetworkMapEvent());
            }
        });
        mLocationListener = new DcsLocationListener(mContext);
        mLatLng = mLocationListener.getLatLng();

        mTextTitle = view.findViewById(R.id.tv_dealer_map_title);
        mTextAddress = view.findViewById(R.id.tv_dealer_map_addr);
        mTextTel = view.findViewById(R.id.tv_dealer_map_phone_num);
        mLayoutDealerInfo = view.findViewById(R.id.ll_dealer_map_info);
        mLocationBtn = view.findViewById(R.id.btn_dealer_map_location);
        mImageView = view.findViewById(R.id.iv_dealer_map_info_img);
        mDealerSelectBtn = view.findViewById(R.id.bt_dealer_map_select);
        // The label is fixed here from isSelectMode; later changes to that flag do not relabel the
        // button.
        mDealerSelectBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext, isSelectMode ? "autolink_r_configuration/sel_dealer" : "autolink_r_rsa/common_call"));
    }

    private void initUiEvent() {
        // The info image stays hidden until a dealer is highlighted in addStationMarkers or by a
        // marker click.
        mImageView.setVisibility(View.GONE);

        mLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentLocation();
            }
        });

        // The panel and the image both open the detail dialog for the current selection, and do
        // nothing when there is none.
        mLayoutDealerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDealerInfo != null) {
                    BusProvider.getInstance().post(new IndSendDealerDetailDialogEvent(selectDealerInfo));
                }
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDealerInfo != null) {
                    BusProvider.getInstance().post(new IndSendDealerDetailDialogEvent(selectDealerInfo));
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

    private void setCurrentLocation() {
        GoogleServiceLocationUtil.getLocation(getActivity(), new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                // A failed task or a null result leaves currentLocation unchanged. If moving the
                // camera throws, the new location is already stored and the exception is only
                // printed.
                if (task.isSuccessful() && task.getResult() != null) {
                    try {
                        currentLocation = task.getResult();
                        MapUtil.moveCurrentLocation(currentLocation, mMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Subscribe
    public void SendSelectedDealerId(GetSelectedDealerIdEvent event) {
        // Only a visible instance replies, so a hidden one does not answer the query. The reply
        // carries null when no dealer is selected.
        if (isVisible()) {
            if (selectDealerInfo == null) {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(null));
            } else {
                BusProvider.getInstance().post(new SendSelectedDealerIdEvent(selectDealerInfo.getDealerCode()));
            }
        }
    }

    /**
     * 판매점 정보 Marker 등록
     */
    private void addStationMarkers(NearestDealerModel mSelectDealerInfo, boolean moveCamera) {
        // Until the map is ready this returns without changing anything, including
        // selectDealerInfo. Otherwise it redraws from scratch, so calling it repeatedly never
        // duplicates markers.
        if (mMap == null) {
            return;
        }
        mMarkerOptions.clear();
        mMap.clear();

        // The own-location marker has to be re-added after clear(); this also refreshes mLatLng,
        // which is used below when no dealer is given.
        updateMyLocation(currentLocation);

        if (moveCamera) {
            LatLng latLng = mSelectDealerInfo == null ? mLatLng : new LatLng(Double.parseDouble(mSelectDealerInfo.getLatitude()), Double.parseDouble(mSelectDealerInfo.getLongitude()));
            // Zoom level 10 is used, centred on the dealer or, when the dealer is null, on
            // mLatLng.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
        }

        int index = 0;
        for (NearestDealerModel model : dealerItems) {
            LatLng location = new LatLng(Double.parseDouble(model.getLatitude()),
                    Double.parseDouble(model.getLongitude()));

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(location)
                    .title(String.valueOf(index))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));

            // Only the matching dealer gets the highlighted icon and fills the panel. If no dealer
            // matches, the panel stays as cleared by the caller.
            if (mSelectDealerInfo != null && mSelectDealerInfo.getDealerCode().equals(model.getDealerCode())) {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));

                mTextTitle.setText(model.getDealerName());
                mTextAddress.setText(model.getAddress());
                mTextTel.setText(model.getCallNumber());
                mImageView.setVisibility(View.VISIBLE);
            }

            mMap.addMarker(markerOptions);
            mMarkerOptions.add(markerOptions);

            index++;
        }

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The handler clears the map and adds a plain marker at mLatLng, not the
                // own-location icon. It then re-adds every stored marker, highlighting those whose
                // position exactly equals the clicked one, so dealers sharing coordinates are all
                // highlighted.
                mMap.clear();

                MarkerOptions markerOptions = new MarkerOptions().position(mLatLng);
                mMap.addMarker(markerOptions);

                for (int i = 0; i < mMarkerOptions.size(); i++) {
                    if (marker.getPosition().latitude == mMarkerOptions.get(i).getPosition().latitude
                            && marker.getPosition().longitude == mMarkerOptions.get(i).getPosition().longitude) {
                        mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map));
                    } else {
                        mMarkerOptions.get(i).icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_map01));
                    }
                    mMap.addMarker(mMarkerOptions.get(i));
                }

                if (marker.getTitle() != null && marker.getTitle().length() > 0) {
                    // The title index picks the dealer from dealerItems. The selection, panel and
                    // posted event all follow that index.
                    int index = Integer.parseInt(marker.getTitle());
                    if (dealerItems.size() > 0) {
                        selectDealerInfo = dealerItems.get(index);
                        mTextTitle.setText(selectDealerInfo.getDealerName());
                        mTextAddress.setText(selectDealerInfo.getAddress());
                        mTextTel.setText(selectDealerInfo.getCallNumber());
                        mImageView.setVisibility(View.VISIBLE);

                        BusProvider.getInstance().post(new IndSendSelectedDealerNetworkEvent(selectDealerInfo));
                    }
                }

                // Returning true consumes the click, so the map's default camera move and info
                // window do not happen.
                return true;
            }
        });

        // Assigned only after drawing, and the selection event is posted even when the dealer is
        // null.
        selectDealerInfo = mSelectDealerInfo;

        BusProvider.getInstance().post(new IndSendSelectedDealerNetworkEvent(selectDealerInfo));
    }

    /**
     * mLatLng takes the device location if known, otherwise the first dealer's position, otherwise
     * it is left as is. Only a real device location gets a marker, and mMap must be non-null in
     * that case, as it is for both callers.
     */
    private void updateMyLocation(Location location) {
        if (location != null) {
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else if (dealerItems != null && dealerItems.size() > 0) {
            mLatLng = new LatLng(Double.parseDouble(dealerItems.get(0).getLatitude()), Double.parseDouble(dealerItems.get(0).getLongitude()));
        } else {
            return;
        }

        if (location != null) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible it re-picks the dealer through getSelectedItem
        // and always moves the camera to it.
        if (isVisibleToUser) {
            if (dealerItems != null && dealerItems.size() > 0) {
                addStationMarkers(getSelectedItem(dealerItems), true);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public interface OnSelectBtnClickListener {
        void onBtnClick();
    }
}
