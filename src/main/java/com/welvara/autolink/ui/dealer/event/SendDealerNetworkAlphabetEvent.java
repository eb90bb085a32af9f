/*
 * Bus message passing a list of DealerNetworkModel items; the list is stored uncopied, so a
 * receiver that reorders it reorders the sender's list.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

import java.util.List;

public class SendDealerNetworkAlphabetEvent {
    private List<DealerNetworkModel> dealerItems;

    public SendDealerNetworkAlphabetEvent(List<DealerNetworkModel> dealerItems) {
        this.dealerItems = dealerItems;
    }

    public List<DealerNetworkModel> getDealerItems() {
        return dealerItems;
    }
}
