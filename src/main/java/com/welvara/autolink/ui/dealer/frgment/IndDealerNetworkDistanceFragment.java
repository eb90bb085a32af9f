/*
 * Fills the inherited list adapter with the dealers from IndSendDealerNetworkDistanceEvent sorted
 * nearest first, then marks the dealer whose code is stored as the temporary preference.
 */
package com.welvara.autolink.ui.dealer.frgment;

import com.welvara.autolink.ui.dealer.event.IndSendDealerNetworkDistanceEvent;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndDealerNetworkDistanceFragment extends IndDealerNetworkListFragment {

    public static IndDealerNetworkDistanceFragment newInstance() {
        return new IndDealerNetworkDistanceFragment();
    }

    @Subscribe
    public void sendDealerNetworkDistanceEvent(IndSendDealerNetworkDistanceEvent event) {
        // Events that arrive before the adapter exists are dropped and not replayed.
        if (adapter != null) {
            adapter.addAllItems(sortDealerItems(event.getDealerItems()));
            adapter.setSelectedPosition(getSelectedPosition(PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext())));
        }
    }

    /**
     * Sorts a copy by ascending distance; Collections.sort is stable, so 3.0, 1.5, 3.0 becomes 1.5
     * followed by the two 3.0 dealers in their input order.
     */
    protected List<NearestDealerModel> sortDealerItems(List<NearestDealerModel> items) {
        List<NearestDealerModel> tmpItems = new ArrayList<>();
        tmpItems.addAll(items);

        Collections.sort(tmpItems, new Comparator<NearestDealerModel>() {
            @Override
            public int compare(NearestDealerModel lhs, NearestDealerModel rhs) {
                return lhs.getDistance() < rhs.getDistance() ? -1 : lhs.getDistance() > rhs.getDistance() ? 1 : 0;
            }
        });

        return tmpItems;
    }
}
