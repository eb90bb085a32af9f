/*
 * Bus message wrapping one chosen NearestDealerModel, set once in the constructor and only read
 * back through its getter.
 */
package com.welvara.autolink.ui.dealer.event;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

public class IndSaveDealerEvent {
    private NearestDealerModel selectDealerInfo;

    public IndSaveDealerEvent(NearestDealerModel selectDealerInfo) {
        this.selectDealerInfo = selectDealerInfo;
    }

    public NearestDealerModel getSelectDealerInfo() {
        return selectDealerInfo;
    }
}
