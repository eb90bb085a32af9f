/*
 * Bus message carrying one selected NearestDealerModel; the reference is stored as given and
 * cannot be replaced after construction.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

public class IndSendSelectedDealerNetworkEvent {
    private NearestDealerModel selectDealerInfo;

    public IndSendSelectedDealerNetworkEvent(NearestDealerModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public NearestDealerModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
