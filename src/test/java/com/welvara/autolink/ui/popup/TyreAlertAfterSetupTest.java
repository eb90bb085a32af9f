package com.welvara.autolink.ui.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.popup.activity.TPMSAlertPopupActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.dongle.DongleStandIn;
import standin.dongle.VehicleState;

/**
 * A fresh install set up through its own screens: a tyre below the minimum of the model's spec
 * (TPMS_SPEC, 207 kPa) brings up the tyre popup once the car is on its way, which shows the
 * reading in the owner's unit (kPa by default).
 */
@RunWith(RobolectricTestRunner.class)
public class TyreAlertAfterSetupTest {

    @Test
    public void aLowTyreBringsUpTheTyrePopup() throws Exception {
        OwnerSetup.run();
        DongleStandIn dongle = DongleStandIn.get();
        OwnerSetup.await(dongle::isDriveInfoOn);
        VehicleState car = dongle.state();
        car.tirePressure[1] = 150f;
        car.speed = 60;
        dongle.advance(40); // 0.67 km of the trip
        Intent[] popup = new Intent[1];
        OwnerSetup.await(() -> {
            Intent next = popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(TPMSAlertPopupActivity.class.getName());
        });
        TPMSAlertPopupActivity shown = Robolectric.buildActivity(TPMSAlertPopupActivity.class, popup[0]).setup().get();
        assertEquals("150 kPa", ((TextView) shown.findViewById(R.id.tv_tpms_fr)).getText() + " " + ((TextView) shown.findViewById(R.id.tv_tpms_fr_unit)).getText());
    }
}
