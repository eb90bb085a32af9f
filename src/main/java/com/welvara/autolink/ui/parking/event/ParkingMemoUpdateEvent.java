/*
 * Carries the result of a parking memo step (OK or RETRY), the caller's request code and,
 * optionally, the memo text. Fields are set only in the constructors and have getters but no
 * setters.
 */
package com.welvara.autolink.ui.parking.event;

import com.welvara.autolink.ui.parking.type.ParkingMemoType;

public class ParkingMemoUpdateEvent {
    private ParkingMemoType parkingMemoType;
    private String memo;
    private int requestCode;

    /**
     * Leaves memo unset, so getMemo returns null for events built this way.
     */
    public ParkingMemoUpdateEvent(ParkingMemoType parkingMemoType, int requestCode) {
        this.parkingMemoType = parkingMemoType;
        this.requestCode = requestCode;
    }

    public ParkingMemoUpdateEvent(ParkingMemoType parkingMemoType, String memo, int requestCode) {
        this.parkingMemoType = parkingMemoType;
        this.memo = memo;
        this.requestCode = requestCode;
    }

    public ParkingMemoType getParkingMemoType() {
        return parkingMemoType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getMemo() {
        return memo;
    }
}
