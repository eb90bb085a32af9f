/*
 * Bus message carrying a list of DealerNetworkModel items, stored as given without copying and
 * only read back through its getter.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

import java.util.List;

public class SendDealerNetworkMapEvent {

    private List<DealerNetworkModel> dealerItems;

    public SendDealerNetworkMapEvent(List<DealerNetworkModel> dealerItems) {
        this.dealerItems = dealerItems;
    }

    public List<DealerNetworkModel> getDealerItems() {
        return dealerItems;
    }
}
