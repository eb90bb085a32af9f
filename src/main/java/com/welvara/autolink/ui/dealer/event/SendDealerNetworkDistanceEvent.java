/*
 * Bus message pairing a list of DealerNetworkModel items with an android Location; both list
 * fragments subscribe to it, sort their own copy of the list and ignore the location.
 */
package com.welvara.autolink.ui.dealer.event;

import android.location.Location;

import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;

import java.util.List;

public class SendDealerNetworkDistanceEvent {
    private List<DealerNetworkModel> dealerItems;
    private Location location;

    public SendDealerNetworkDistanceEvent(List<DealerNetworkModel> dealerItems, Location location) {
        this.dealerItems = dealerItems;
        this.location = location;
    }

    public List<DealerNetworkModel> getDealerItems() {
        return dealerItems;
    }

    public Location getLocation() {
        return location;
    }
}
