/*
 * Names the two outcomes a parking memo update event can carry.
 */
package com.welvara.autolink.ui.parking.type;

public enum ParkingMemoType {
    OK, RETRY
}
