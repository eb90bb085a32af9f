/*
 * Shows the dealer network as a selectable list and turns taps on rows into bus events. The
 * adapter is built with this fragment as its click listener. Taps come back through
 * onClickItemListener, which posts either a selection event or a detail-dialog event for the
 * tapped dealer. Each time the fragment becomes visible, the highlighted row is re-synced to the
 * dealer code held in the temporary dealer preference.
 */
package com.welvara.autolink.ui.dealer.frgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.ui.dealer.adapter.IndDealerNetworkAdapter;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.IndSendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.IndSendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.util.List;

public class IndDealerNetworkListFragment extends BaseFragment implements RecyclerViewItemClickListener {
    protected RecyclerView recyclerView;
    protected IndDealerNetworkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_network_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Passing this fragment as the listener is what routes every row click to
        // onClickItemListener below.
        adapter = new IndDealerNetworkAdapter(getContext(), this);

        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Posted only after the adapter is attached to the list, so it is in place when this
        // request is handled.
        BusProvider.getInstance().post(new GetDealerNetworkDistanceEvent());
    }

    @Override
    public void onClickItemListener(View v, int position) {
        // A tap on the radio button selects the dealer: it posts the selection and moves the
        // highlight. A tap on any other view only opens the detail dialog and leaves the selection
        // unchanged.
        if (v instanceof RadioButton) {
            BusProvider.getInstance().post(new IndSendSelectedDealerNetworkEvent(adapter.getItem(position)));
            adapter.setSelectedPosition(position);
        } else {
            BusProvider.getInstance().post(new IndSendDealerDetailDialogEvent(adapter.getItem(position)));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // setUserVisibleHint can run before onViewCreated while adapter is still null, so the
            // guard avoids a crash on the first call.
            if (adapter != null && adapter.getAllItems() != null) {
                // If the stored temporary code matches no row, getSelectedPosition returns -1 and
                // that value is passed to the adapter unchanged.
                adapter.setSelectedPosition(getSelectedPosition(PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext())));
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Linear scan that returns the index of the first item whose dealer code equals code, or -1
     * when the list is null or nothing matches. For codes [A, B, C] and code B it returns 1. A
     * null code matches nothing.
     */
    protected int getSelectedPosition(String code) {
        List<NearestDealerModel> items = adapter.getAllItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getDealerCode().equals(code)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
