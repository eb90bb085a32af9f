/*
 * Shows dealers in the name-ordered tab and talks to the rest of the screen only through the
 * shared event bus. It registers on attach and unregisters on detach. In between, a
 * GetAlphabetListEvent asks for the list, and the SendListAlphabetEvent reply refills the adapter.
 * The temporary dealer id saved in preferences is then applied as the checked row. The isVisible
 * flag, set from the visibility hint, decides whether the list is requested when the view is built
 * and whether a GetSelectedDealerIdEvent gets an answer.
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
import com.welvara.autolink.ui.place.eventbus.GetAlphabetListEvent;
import com.welvara.autolink.ui.place.eventbus.GetSelectedDealerIdEvent;
import com.welvara.autolink.ui.place.eventbus.SendListAlphabetEvent;
import com.welvara.autolink.ui.place.eventbus.SendSelectedDealerIdEvent;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PlaceAlphabetTabFragment extends Fragment implements ViewPager.OnPageChangeListener{

    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    private View view;
    private boolean isVisible = false;

    /**
     * An empty list handed to the adapter, which keeps and refills this same object.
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
    public void getShopList(SendListAlphabetEvent listAlphabetEvent) {
        if (listAlphabetEvent == null || mAdapter == null) {
            return;
        }
        ((PlaceAdapter)mAdapter).updateItemList(listAlphabetEvent.getShopEntries());
        ((PlaceAdapter)mAdapter).setSelectedDealerId(
                PrefDealerInfoUtil.getPrefDealerIDTemp(getContext()));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts the given list in place by shop name using String.compareTo, which orders by character
     * code, so uppercase names come before lowercase ones. Returns that same list.
     */
    private ArrayList<DataRecord> sortEntry(ArrayList<DataRecord> entriesToSort) {
        Collections.sort(entriesToSort, new Comparator<DataRecord>() {
            @Override
            public int compare(DataRecord lhs, DataRecord rhs) {
                return lhs.getShopNm().compareTo(rhs.getShopNm());
            }
        });

        return entriesToSort;
    }

    /**
     * Each time the tab becomes visible, the checked row is set again from the id currently saved
     * in preferences.
     */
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


    public PlaceAlphabetTabFragment() {}


    @Override
    public void onDetach() {
        super.onDetach();
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_place_alphabet_tab, container,
                false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Type 2 hides the distance text in each row.
        mAdapter = new PlaceAdapter(mContext, mReplaceEntries, 2);
        mRecyclerView.setAdapter(mAdapter);

        ((PlaceAdapter)mAdapter).setSelectedDealerId(
                PrefDealerInfoUtil.getPrefDealerIDTemp(getContext()));

        // If the tab was marked visible before its view existed, the list is requested here, now
        // that getShopList has an adapter to fill.
        if (isVisible) {
            BusProvider.getInstance().post(new GetAlphabetListEvent());
        }


        return view;
    }


    @Override
    public void onPageSelected(int position) {
        // Page 1 is treated as this tab's page; selecting it asks for a fresh list.
        if (position == 1) {
            BusProvider.getInstance().post(new GetAlphabetListEvent());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
