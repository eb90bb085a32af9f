package com.welvara.autolink.ui.qibla;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.differentiatedmenu.QIBLAMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @After
    public void stop() {
        BackendStandIn.stop();
    }

    @Test
    public void qiblaDirectionIsShownForThePhonesPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlacesTestSupport.start(app);
        QIBLAMainActivity activity = Robolectric.buildActivity(QIBLAMainActivity.class).setup().get();
        // The great-circle bearing from Lajpat Nagar to the Kaaba is 266.68°.
        assertEquals(String.format("%.1f°", 266.68), ((TextView) activity.findViewById(R.id.tv_qibladegree)).getText().toString());
    }
}
