/*
 * List page that orders dealers by ascending distance. On each dealer-list message it replaces the
 * adapter contents with a sorted copy and re-highlights the row whose code matches the stored
 * temporary dealer code, or no row when none matches.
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

public class DealerNetworkDistanceFragment extends DealerNetworkListFragment {
    public static DealerNetworkDistanceFragment newInstance() {
        return new DealerNetworkDistanceFragment();
    }

    @Subscribe
    public void sendDealerNetworkDistanceEvent(SendDealerNetworkDistanceEvent event) {
        // Skipped while the view is not yet built, since the adapter is only created in
        // onViewCreated.
        if (adapter != null) {
            adapter.addAllItems(sortDealerItems(event.getDealerItems()));
            adapter.setSelectedPosition(getSelectedPosition(PrefDealerInfoUtil.getPrefDealerCodeTemp(getContext())));
        }
    }

    @Override
    protected List<DealerNetworkModel> sortDealerItems(List<DealerNetworkModel> dealerItems) {
        List<DealerNetworkModel> list = new ArrayList<>();
        list.addAll(dealerItems);
        Collections.sort(list, new Comparator<DealerNetworkModel>() {
            @Override
            public int compare(DealerNetworkModel l1, DealerNetworkModel l2) {
                // Ascending order; equal distances return 0, and because Collections.sort is
                // stable they keep their incoming order, e.g. 3.2, 1.5, 1.5 becomes 1.5, 1.5, 3.2.
                if (l1.getDistance() < l2.getDistance()) {
                    return -1;

                } else if (l1.getDistance() > l2.getDistance()) {
                    return 1;
                }
                return 0;
            }
        });
        return list;
    }
}
