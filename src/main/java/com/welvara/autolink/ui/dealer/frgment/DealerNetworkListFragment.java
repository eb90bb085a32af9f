/*
 * Shared base for the dealer list pages. Once the view exists it builds the adapter and
 * RecyclerView, then posts a request for the dealer list; subclasses subscribe to the reply and
 * fill the adapter through their own sortDealerItems. Row taps go back out on the bus, and the
 * highlighted row is recomputed from the stored temporary dealer code whenever the page becomes
 * visible.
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
import com.welvara.autolink.ui.dealer.adapter.DealerNetworkAdapter;
import com.welvara.autolink.ui.dealer.event.GetDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.event.SendDealerDetailDialogEvent;
import com.welvara.autolink.ui.dealer.event.SendSelectedDealerNetworkEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.util.List;

public abstract class DealerNetworkListFragment extends BaseFragment implements RecyclerViewItemClickListener {
    protected RecyclerView recyclerView;
    protected DealerNetworkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealer_network_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, not in onCreateView, so code that can run before this point
        // must check it for null.
        adapter = new DealerNetworkAdapter(getContext(), this);
        recyclerView = view.findViewById(R.id.rv_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Posted only after the adapter is attached, so a reply handled straight away finds an
        // adapter to fill.
        BusProvider.getInstance().post(new GetDealerNetworkDistanceEvent());
    }

    @Override
    public void onClickItemListener(View v, int pos) {
        // A tap on the radio button both announces the new selection and highlights it locally;
        // any other tap only asks for the detail dialog.
        if (v instanceof RadioButton) {
            BusProvider.getInstance().post(new SendSelectedDealerNetworkEvent(adapter.getItem(pos)));
            adapter.setSelectedPosition(pos);

        } else {
            BusProvider.getInstance().post(new SendDealerDetailDialogEvent(adapter.getItem(pos)));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // getAllItems is checked because getSelectedPosition walks that list.
            if (adapter != null && adapter.getAllItems() != null) {
                adapter.setSelectedPosition(getSelectedPosition(PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext())));
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected abstract List<DealerNetworkModel> sortDealerItems(List<DealerNetworkModel> dealerItems);

    protected int getSelectedPosition(String code) {
        // Linear search for the first item whose code equals the given one; returns -1 when none
        // matches, e.g. codes A, B, C searched for B gives 1.
        int pos = -1;
        List<DealerNetworkModel> items = adapter.getAllItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDl_code().equals(code)) {
                pos = i;

                break;
            }
        }
        return pos;
    }
}
