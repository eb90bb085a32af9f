/*
 * Lists nearby places for a keyword around a given location, nearest first, inside a host frame
 * that is hidden once a place is chosen. getInstance configures one shared instance with the
 * keyword, location and frame. Creating the view starts a Volley nearby search, and this fragment
 * handles both success and error. A good response gets a distance per result, is sorted and is
 * shown in a fresh adapter. A tap posts the result on the event bus.
 */
package com.welvara.autolink.ui.poi.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.model.nearbysearch.NearBySearchModel;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.adapter.POIPlaceListAdapter;
import com.welvara.autolink.ui.poi.event.SelectedPlaceEvent;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class POIAccidentPlaceListFragment extends BaseFragment implements Response.Listener<NearBySearchModel>, Response.ErrorListener, RecyclerViewItemClickListener {

    public static final String TAG                  = "POIAccidentPlaceListFragment";
    public static final String ALL_VIEW = "all_view";

    private static final String STATUS_OK = "ok";

    /**
     * One shared instance is reused across calls; getInstance overwrites its keyword and location
     * rather than making a new fragment.
     */
    private static POIAccidentPlaceListFragment instance;

    /**
     * Host container set by getInstance and hidden after a row is tapped; cleared in onDestroy
     * along with the instance.
     */
    public static FrameLayout frame;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    private String keyword;
    private Location location;

    private POIPlaceListAdapter adapter;

    public static POIAccidentPlaceListFragment getInstance() {
        if (instance == null) {
            instance = new POIAccidentPlaceListFragment();
        }
        return instance;
    }

    public static POIAccidentPlaceListFragment getInstance(FrameLayout f, String keyword, Location location) {
        if (instance == null) {
            instance = new POIAccidentPlaceListFragment();
        }
        instance.setKeyword(keyword);
        instance.setLocation(location);

        frame = f;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poi_place_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.pb_place_search);
        recyclerView = view.findViewById(R.id.rv_place_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new search runs each time the view is created, using the keyword and location last
        // set.
        getPlaceSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static references are cleared only while they still point at this fragment, so a
        // different current instance is left alone.
        if (instance == this) {
            instance = null;
            frame = null;
        }
    }

    public void getPlaceSearch() {
        getPlaceSearch(GeoPointModel.newInstance(location), keyword);
    }

    private void getPlaceSearch(GeoPointModel geoPointModel, String keyword) {

        // The bar is hidden again by either the success callback or the error callback.
        progressBar.setVisibility(View.VISIBLE);

        // Clearing the old adapter first means a failed or empty search leaves an empty list
        // instead of stale rows.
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

        // Results are shown only when the status equals "ok" in any letter case and at least one
        // result exists; otherwise the list stays cleared.
        if (soloistSearchModel != null
                && STATUS_OK.equalsIgnoreCase(soloistSearchModel.getStatus())
                && soloistSearchModel.getResults() != null
                && soloistSearchModel.getResults().size() > 0) {

            List<Result> list = soloistSearchModel.getResults();

            for (Result result : list) {
                // distanceTo gives metres from the search location to the result's coordinates.
                // The value is stored on the result so the sort below can read it.
                result.setDistance(location.distanceTo(getItemLocation(result)));
            }

            // Sorts the response's list in place by ascending distance, so row 0 is the nearest
            // place. Float.compare puts any NaN distance after all the others.
            Collections.sort(list, new Comparator<Result>() {
                @Override
                public int compare(Result lhs, Result rhs) {
                    return Float.compare(lhs.getDistance(), rhs.getDistance());
                }
            });

            adapter = new POIPlaceListAdapter(getContext(), list, this);
            adapter.setCurrentLocation(location);
            recyclerView.setAdapter(adapter);
        }
    }

    private Location getItemLocation(Result result) {

        // The Location provider string is just the place name; distanceTo reads only the
        // coordinates.
        Location itemLocation = new Location(result.getName());
        itemLocation.setLatitude(result.getGeometry().getLocation().getLat());
        itemLocation.setLongitude(result.getGeometry().getLocation().getLng());
        return itemLocation;
    }

    @SuppressWarnings("unused")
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

        // Positions map directly onto the sorted results, because this list has no extra leading
        // row.
        BusProvider.getInstance().post(new SelectedPlaceEvent(adapter.getItem(position)));
        frame.setVisibility(View.GONE);
    }
}
