/*
 * Bus message pairing a list of NearestDealerModel items with an android Location; both are stored
 * as given, uncopied and unchecked, so a subscriber may receive null for either.
 */
package com.welvara.autolink.ui.dealer.event;

import android.location.Location;

import com.welvara.autolink.ui.dealer.model.NearestDealerModel;

import java.util.List;

public class IndSendDealerNetworkDistanceEvent {
    private List<NearestDealerModel> dealerItems;
    private Location location;

    public IndSendDealerNetworkDistanceEvent(List<NearestDealerModel> dealerItems, Location location) {
        this.dealerItems = dealerItems;
        this.location = location;
    }

    public List<NearestDealerModel> getDealerItems() {
        return dealerItems;
    }

    public Location getLocation() {
        return location;
    }
}
