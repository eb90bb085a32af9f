/*
 * Carries a CommunityStatisticModel as an Otto event; EcoDrivingStatisticFragment takes from it
 * the community figures that match its own date type.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.community.CommunityStatisticModel;

public class CommunityStatisticEvent {
    private CommunityStatisticModel communityStatisticModel;

    public CommunityStatisticEvent(CommunityStatisticModel communityStatisticModel) {
        this.communityStatisticModel = communityStatisticModel;
    }

    public CommunityStatisticModel getCommunityStatisticModel() {
        return communityStatisticModel;
    }
}
