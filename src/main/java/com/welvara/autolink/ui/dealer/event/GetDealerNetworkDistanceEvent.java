/*
 * Carries no data; the list fragments post it once their views are built, to ask for the dealer
 * list.
 */
package com.welvara.autolink.ui.dealer.event;

public class GetDealerNetworkDistanceEvent {
}
