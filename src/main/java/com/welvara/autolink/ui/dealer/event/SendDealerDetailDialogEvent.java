/*
 * Bus message carrying one DealerNetworkModel; the list fragment posts it when a row is tapped
 * anywhere except its radio button.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

public class SendDealerDetailDialogEvent {
    private DealerNetworkModel selectDealerInfo;

    public SendDealerDetailDialogEvent(DealerNetworkModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public DealerNetworkModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
