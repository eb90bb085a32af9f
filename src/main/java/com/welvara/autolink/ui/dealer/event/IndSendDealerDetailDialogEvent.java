/*
 * Bus message carrying one NearestDealerModel; the reference is stored as given and never replaced
 * after construction.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

public class IndSendDealerDetailDialogEvent {
    private NearestDealerModel selectDealerInfo;

    public IndSendDealerDetailDialogEvent(NearestDealerModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public NearestDealerModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
