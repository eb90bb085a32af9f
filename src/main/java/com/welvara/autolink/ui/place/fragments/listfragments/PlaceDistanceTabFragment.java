/*
 * Shows dealers in the distance-ordered tab, with the same bus flow as the name tab. It registers
 * on attach and unregisters on detach. It asks with GetDistanceListEvent and refills its adapter
 * from the SendListDistanceEvent reply, then checks the row whose id is saved in preferences. Its
 * adapter uses type 1, so each row shows its distance in km. The isVisible flag decides whether
 * the list is requested when the view is built and whether this tab answers a
 * GetSelectedDealerIdEvent.
 */
package com.welvara.autolink.ui.place.fragments.listfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.GetDistanceListEvent;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendListDistanceEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PlaceDistanceTabFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private View view;
    private boolean isVisible = false;

    /**
     * Starts empty; the adapter holds this same object and refills it on each update.
     */
    private ArrayList<DataRecord> mReplaceEntries;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        BusProvider.getInstance().register(this);

        mReplaceEntries = new ArrayList<>();
    }

    @Subscribe
    public void getShopList(SendListDistanceEvent listDistanceEvent) {
        if (listDistanceEvent == null || mAdapter == null) {
            return;
        }

        ((PlaceAdapter)mAdapter).updateItemList(listDistanceEvent.getShopEntries());
        ((PlaceAdapter)mAdapter).setSelectedDealerId(
                PrefDealerInfoUtil.getPrefDealerIDTemp(getContext()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            isVisible = true;
            if (mAdapter != null) {
                ((PlaceAdapter) mAdapter).setSelectedDealerId(
                        PrefDealerInfoUtil.getPrefDealerIDTemp(getContext()));
            }
        }
        else {
            isVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe
    public void SendSelectedDealerId(GetSelectedDealerIdEvent event) {
        if (isVisible) {
            BusProvider.getInstance().post(
                    new SendSelectedDealerIdEvent(((PlaceAdapter)mAdapter).getSelectedDealerId()));
        }
    }


    public PlaceDistanceTabFragment() {}

    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_place_distance_tab, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Type 1 makes each row show its distance text.
        mAdapter = new PlaceAdapter(mContext, mReplaceEntries, 1);
        mRecyclerView.setAdapter(mAdapter);

        ((PlaceAdapter)mAdapter).setSelectedDealerId(
                PrefDealerInfoUtil.getPrefDealerIDTemp(getContext()));

        // Covers a visibility hint that arrived before the view was built: the list is requested
        // once there is an adapter to fill.
        if (isVisible) {
            BusProvider.getInstance().post(new GetDistanceListEvent());
        }

        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 is treated as this tab's page; selecting it asks for a fresh distance list.
        if (position == 0) {
            BusProvider.getInstance().post(new GetDistanceListEvent());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
