/*
 * Carries no data; posting an instance on the bus is itself the whole message.
 */
package com.welvara.autolink.ui.dealer.event;

public class GetDealerNetworkAlphabetEvent {
}
