/*
 * Carries the page index to open in the driving-information pager.
 */
package com.welvara.autolink.ui.driveinfo.event;

public class DrivingInformationPageEvent {
    private int position;

    public DrivingInformationPageEvent(int position){
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
