/*
 * Bus message carrying a list of NearestDealerModel items plus a boolean flag read through
 * isMapMove(); the list is stored uncopied and the flag is fixed at construction.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

import java.util.List;

public class IndSendDealerNetworkMapEvent {

    private List<NearestDealerModel> dealerItems;
    private boolean isMapMove;

    public IndSendDealerNetworkMapEvent(List<NearestDealerModel> dealerItems, boolean isMapMove) {
        this.dealerItems = dealerItems;
        this.isMapMove = isMapMove;
    }

    public List<NearestDealerModel> getDealerItems() {
        return dealerItems;
    }

    public boolean isMapMove() {
        return isMapMove;
    }
}
