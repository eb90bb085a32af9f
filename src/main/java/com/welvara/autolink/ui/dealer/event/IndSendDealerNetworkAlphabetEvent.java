/*
 * Bus message passing a list of NearestDealerModel items; the list is stored without copying, so
 * changes made by a receiver reach the sender's list.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

import java.util.List;

public class IndSendDealerNetworkAlphabetEvent {
    private List<NearestDealerModel> dealerItems;

    public IndSendDealerNetworkAlphabetEvent(List<NearestDealerModel> dealerItems) {
        this.dealerItems = dealerItems;
    }

    public List<NearestDealerModel> getDealerItems() {
        return dealerItems;
    }
}
