/*
 * Fills the inherited list adapter with the dealers from IndSendDealerNetworkDistanceEvent sorted
 * by dealer name, then marks the dealer whose code is stored as the temporary preference.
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

public class IndDealerNetworkAlphabetFragment extends IndDealerNetworkListFragment {

    public static IndDealerNetworkAlphabetFragment newInstance() {
        return new IndDealerNetworkAlphabetFragment();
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
     * Sorts a copy so the event's list keeps its order; compareTo is case-sensitive, so "Zeta"
     * comes before "alpha".
     */
    protected List<NearestDealerModel> sortDealerItems(List<NearestDealerModel> dealers) {
        List<NearestDealerModel> items = new ArrayList<>();
        items.addAll(dealers);

        Collections.sort(items, new Comparator<NearestDealerModel>() {
            @Override
            public int compare(NearestDealerModel lhs, NearestDealerModel rhs) {
                return lhs.getDealerName().compareTo(rhs.getDealerName());
            }
        });

        return items;
    }
}
