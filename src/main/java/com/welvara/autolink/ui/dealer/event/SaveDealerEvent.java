/*
 * Bus message wrapping one DealerNetworkModel, stored at construction and only read afterwards
 * through its getter.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

public class SaveDealerEvent {
    private DealerNetworkModel selectDealerInfo;

    public SaveDealerEvent(DealerNetworkModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public DealerNetworkModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
