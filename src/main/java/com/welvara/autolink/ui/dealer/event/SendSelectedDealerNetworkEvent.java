/*
 * Bus message carrying one DealerNetworkModel; the list fragment posts it with the row's item when
 * that row's radio button is tapped.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

public class SendSelectedDealerNetworkEvent {
    private DealerNetworkModel selectDealerInfo;

    public SendSelectedDealerNetworkEvent(DealerNetworkModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public DealerNetworkModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
