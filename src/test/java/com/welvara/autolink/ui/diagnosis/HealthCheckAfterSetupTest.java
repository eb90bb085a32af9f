package com.welvara.autolink.ui.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;
import com.welvara.autolink.utils.AES256Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRows;
import standin.dongle.VehicleState;
import standin.dongle.DongleStandIn;

/**
 * A fresh install set up through its own screens: the vehicle health check of a car with two
 * trouble codes ends on the trouble screen and sends both codes, with their class, to the backend
 * (dtc.aspx); Book a service there opens one screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckAfterSetupTest {

    @Test
    public void bothTroubleCodesShowAndGoToTheBackend() throws Exception {
        MainMenuActivity main = OwnerSetup.run();
        VehicleState car = DongleStandIn.get().state();
        car.dtcs.add("P0300");
        car.dtcs.add("P0107");

        main.findViewById(R.id.nav_wing).performClick();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Vehicle Management");
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Vehicle health check");
        DiagnosisActivity check = DriveFixture.next(DiagnosisActivity.class);
        // the check starts once the screens have the car's state (parked, engine on): the live page shows it
        ((ViewPager) main.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        car.rpm = 900;
        OwnerSetup.await(() -> ((TextView) main.findViewById(R.id.tv_rpm)).getText().toString().equals("900"));
        check.findViewById(R.id.diagnosis_btn_start).performClick();

        OwnerSetup.await(() -> check.getSupportFragmentManager().findFragmentById(R.id.diagnosis_relative) instanceof DiagnosisTroubleFragment);
        OwnerSetup.await(() -> !BackendRows.rows("dtcs").isEmpty());
        String sent = AES256Cipher.AES_Decode(BackendRows.rows("dtcs").get(0).get("dt").getAsString(), "YOUR_AES256_KEY_PLACEHOLDER_32CH");
        // each with its class and TMS id from the level DB
        assertTrue(sent, sent.contains("\"dtc\":\"P0300\"") && sent.contains("\"dtc\":\"P0107\"")
                && sent.contains("\"tmsid\":\"ATM1\",\"class\":\"1A\"") && sent.contains("\"tmsid\":\"ATM7\",\"class\":\"2B\""));

        // Book a service opens one screen: the booking app's store page, as it is not installed
        shadowOf(main.getApplication()).clearNextStartedActivities();
        check.getSupportFragmentManager().findFragmentById(R.id.diagnosis_relative).getView().findViewById(R.id.bt_book_a_service).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }
}
