/*
 * List page that orders dealers by trading name. It reuses the shared list fragment's setup and
 * click handling, and on each dealer-list message it fills the adapter with a sorted copy, then
 * reselects the row matching the stored temporary dealer code.
 */
package com.welvara.autolink.ui.dealer.frgment;

import com.welvara.autolink.ui.dealer.event.SendDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DealerNetworkAlphabetFragment extends DealerNetworkListFragment {
    public static DealerNetworkAlphabetFragment newInstance() {
        return new DealerNetworkAlphabetFragment();
    }

    @Subscribe
    public void sendDealerNetworkDistanceEvent(SendDealerNetworkDistanceEvent event) {
        // The adapter exists only after onViewCreated, so a message arriving earlier is dropped.
        if (adapter != null) {
            adapter.addAllItems(sortDealerItems(event.getDealerItems()));
            adapter.setSelectedPosition(getSelectedPosition(PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext())));
        }
    }

    @Override
    protected List<DealerNetworkModel> sortDealerItems(List<DealerNetworkModel> dealerItems) {
        // Sorting a copy leaves the event's list, which the distance page also receives, in its
        // original order.
        List<DealerNetworkModel> list = new ArrayList<>();
        list.addAll(dealerItems);
        Collections.sort(list, new Comparator<DealerNetworkModel>() {
            @Override
            public int compare(DealerNetworkModel l1, DealerNetworkModel l2) {
                return l1.getDl_tradingName().compareTo(l2.getDl_tradingName());
            }
        });
        return list;
    }
}
