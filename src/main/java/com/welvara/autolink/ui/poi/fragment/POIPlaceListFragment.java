/*
 * Lists nearby places for a keyword around the device location, nearest first, behind a leading
 * "all places" row. It also drops a map marker for each result on the hosting screen. The
 * getInstance overloads configure one shared instance with the keyword and location; two of them
 * also set a static host activity. onViewCreated starts a Volley nearby search, and this
 * fragment's own callbacks handle the answer. A good response gets distances and markers, is
 * sorted, gains the synthetic first row and is shown in a new adapter. A tap posts either the
 * whole list or one result on the event bus.
 */
package com.welvara.autolink.ui.poi.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.model.nearbysearch.NearBySearchModel;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.activity.IndPOIActivity;
import com.welvara.autolink.ui.poi.activity.POIActivity;
import com.welvara.autolink.ui.poi.adapter.POIPlaceListAdapter;
import com.welvara.autolink.ui.poi.event.SelectedAllPlaceEvent;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class POIPlaceListFragment extends BaseFragment implements Response.Listener<NearBySearchModel>, Response.ErrorListener, RecyclerViewItemClickListener {

    public static final String TAG                  = "POIPlaceListFragment";
    public static final String ALL_VIEW = "all_view";

    private static final String STATUS_OK = "ok";

    /**
     * Every getInstance overload reuses this instance and overwrites its keyword and location
     * instead of creating a new fragment.
     */
    private static POIPlaceListFragment instance;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private String keyword;
    private Location location;

    private POIPlaceListAdapter adapter;

    /**
     * Static hosts, set by the getInstance overloads that take an activity. Which one is used
     * depends on the screen that hosts the list.
     */
    private static POIActivity poiActivity;
    private static IndPOIActivity indPoiActivity;

    public static POIPlaceListFragment getInstance() {
        if (instance == null) {
            instance = new POIPlaceListFragment();
        }
        return instance;
    }

    public static POIPlaceListFragment getInstance(String keyword, Location location) {
        if (instance == null) {
            instance = new POIPlaceListFragment();
        }
        instance.setKeyword(keyword);
        instance.setLocation(location);
        return instance;
    }

    /**
     * The location is read from GpsInfo at call time; if it is null, getPlaceSearch skips the
     * search.
     */
    public static POIPlaceListFragment getInstance(String keyword, GpsInfo gpsInfo) {
        if (instance == null) {
            instance = new POIPlaceListFragment();
        }
        instance.setKeyword(keyword);
        instance.setLocation(gpsInfo.getLocation());
        return instance;
    }

    public static POIPlaceListFragment getInstance(POIActivity activity, String keyword,  GpsInfo gpsInfo) {
        if (instance == null) {
            instance = new POIPlaceListFragment();
        }
        poiActivity = activity;
        instance.setKeyword(keyword);
        instance.setLocation(gpsInfo.getLocation());
        return instance;
    }

    public static POIPlaceListFragment getInstance(IndPOIActivity activity, String keyword,  GpsInfo gpsInfo) {
        if (instance == null) {
            instance = new POIPlaceListFragment();
        }
        indPoiActivity = activity;
        instance.setKeyword(keyword);
        instance.setLocation(gpsInfo.getLocation());
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_place_list, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both host references are dropped at every detach, so they hold a value only between a
        // getInstance call that takes an activity and the next detach.
        poiActivity = null;
        indPoiActivity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.pb_place_search);
        recyclerView = view.findViewById(R.id.rv_place_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A search runs each time the view is created, reusing the keyword and location last set.
        getPlaceSearch();
    }

    public void getPlaceSearch() {
        // With no location, nothing is requested: the progress bar is not shown and the current
        // rows stay.
        if (location == null) {
            return;
        }
        getPlaceSearch(GeoPointModel.newInstance(location), keyword);
    }

    private void getPlaceSearch(GeoPointModel geoPointModel, String keyword) {

        // Shown here and hidden by whichever callback Volley invokes.
        progressBar.setVisibility(View.VISIBLE);

        // Clearing first means a failed or empty search leaves no stale rows.
        removeAllResultItem();

        MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getNearBySearch(
                geoPointModel,
                keyword,
                this,
                this));
    }

    private void removeAllResultItem() {

        if (adapter != null) {
            adapter.removeAllItem();
        }
    }

    public void onResponseNearBySearch(NearBySearchModel soloistSearchModel) {

        // Only a non-empty result set whose status is "ok", in any letter case, is shown. The size
        // check also makes sure list.get(0) below exists.
        if (soloistSearchModel != null
                && STATUS_OK.equalsIgnoreCase(soloistSearchModel.getStatus())
                && soloistSearchModel.getResults() != null
                && soloistSearchModel.getResults().size() > 0) {

            List<Result> list = soloistSearchModel.getResults();

            for (Result result : list) {
                // Stores on each result its distance in metres from the search location, which the
                // sort below reads.
                result.setDistance(location.distanceTo(getItemLocation(result)));

                com.google.android.gms.maps.model.LatLng latLng = new LatLng(result.getGeometry().getLocation().getLat(), result.getGeometry().getLocation().getLng());
                // The marker goes to the screen that hosts the list: IndPOIActivity or
                // POIActivity, each set by its getInstance overload. Markers are placed in
                // response order, before sorting.
                if (getActivity() instanceof IndPOIActivity) {
                    ((IndPOIActivity) getActivity()).setLocationMarker(latLng);
                } else if (getActivity() instanceof POIActivity) {
                    ((POIActivity) getActivity()).setLocationMarker(latLng);
                }
            }

            // Sorts the response's own list in place, ascending: distances 850, 120 and 400 become
            // 120, 400, 850.
            Collections.sort(list, new Comparator<Result>() {
                @Override
                public int compare(Result lhs, Result rhs) {
                    return Float.compare(lhs.getDistance(), rhs.getDistance());
                }
            });

            LogHelper.getInstance().logDebug("AutoLink", "poi, set all item");
            // Inserted after sorting so that it stays at index 0. The row carries the ALL_VIEW
            // name, an empty vicinity and the geometry of the nearest result. Because the list is
            // modified in place, the row also appears in the list held by the response model.
            list.add(0, getAllItem(list.get(0)));

            // A fresh adapter is made for each response and wraps this same list, so getAllItems
            // later returns it with the synthetic row first.
            adapter = new POIPlaceListAdapter(getContext(), list, this);
            adapter.setCurrentLocation(location);
            recyclerView.setAdapter(adapter);
        }
    }

    private Location getItemLocation(Result result) {

        // The provider string is just the place name; distanceTo reads only the coordinates.
        Location itemLocation = new Location(result.getName());
        itemLocation.setLatitude(result.getGeometry().getLocation().getLat());
        itemLocation.setLongitude(result.getGeometry().getLocation().getLng());
        return itemLocation;
    }

    private Result getAllItem(Result result) {

        Result item = new Result();
        item.setName(ALL_VIEW);
        item.setVicinity("");
        item.setGeometry(result.getGeometry());

        return item;
    }


    @Override
    public void onResponse(NearBySearchModel soloistSearchModel) {
        progressBar.setVisibility(View.GONE);

        onResponseNearBySearch(soloistSearchModel);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onClickItemListener(View v, int position) {

        // The first row is the "all places" entry
        if (position == 0) {
            // The posted list is the adapter's own list with the synthetic row included, so
            // subscribers find that row at index 0.
            BusProvider.getInstance().post(new SelectedAllPlaceEvent(adapter.getAllItems()));

        } else {
            // Any other position is a real result: position n is the n-th nearest place.
            BusProvider.getInstance().post(new SelectedPlaceEvent(adapter.getItem(position)));
        }
    }
}
