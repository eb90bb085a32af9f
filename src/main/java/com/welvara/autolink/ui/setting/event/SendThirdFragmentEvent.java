/*
 * Event object that wraps one Android Bundle, set in the constructor and returned unchanged by its
 * getter.
 */
package com.welvara.autolink.ui.setting.event;

import android.os.Bundle;

public class SendThirdFragmentEvent {

    private Bundle bleDevice;

    public SendThirdFragmentEvent(Bundle bleDevice) {
        this.bleDevice = bleDevice;
    }

    public Bundle getBleDevice() {
        return bleDevice;
    }
}
