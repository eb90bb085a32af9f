package com.welvara.autolink.ui.menu;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.setting.OwnerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.dongle.DongleStandIn;

/** A fresh install set up through its own screens: the main menu's live page follows the car. */
@RunWith(RobolectricTestRunner.class)
public class LivePageAfterSetupTest {

    @Test
    public void theLivePageFollowsTheCarAfterTheSetup() throws Exception {
        MainMenuActivity main = OwnerSetup.run();
        ((ViewPager) main.findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        DongleStandIn.get().state().rpm = 2100;
        OwnerSetup.await(() -> ((TextView) main.findViewById(R.id.tv_rpm)).getText().toString().equals("2100"));
    }
}
