/*
 * Opens the dealer network map, taps the marker at latitude 18.9432 and checks the title strip and
 * then the detail dialog that a click on it opens. PlacesTestSupport.start prepares the
 * application before the test and BackendStandIn.stop ends the backend after it. The map fragment
 * and location client are replaced by the shadows named in @Config, so markers are read and tapped
 * through MapStandIn.latest().
 */
package com.welvara.autolink.ui.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.dialog.DealerNetworkDetailDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class DealerNetworkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        PlacesTestSupport.start(app);
    }

    @After
    public void stop() {
        BackendStandIn.stop();
    }

    @Test
    public void dealerTappedOnTheNetworkMapShowsItsDetails() {
        // The static helper only starts the activity; the started intent is taken from the shadow
        // and used to build and set up the activity, so whatever extras the helper put on it reach
        // the screen.
        DealerNetworkMapActivity.sendDealerNetworkActivity(app);
        DealerNetworkMapActivity activity = Robolectric.buildActivity(DealerNetworkMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the map exists and holds all four dealers; tapping earlier could miss the
        // wanted marker.
        ScreenTestSupport.waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().markers().size() == 4);

        for (MapStandIn.MarkerState marker : MapStandIn.latest().markers()) {
            // Selects the dealer by exact latitude; if no marker matches, nothing is tapped and
            // the title check fails.
            if (marker.position.latitude == 18.9432) {
                MapStandIn.latest().tapMarker(marker);
            }
        }
        assertEquals("Harbour Cars", ((TextView) activity.findViewById(R.id.tv_dealer_map_title)).getText().toString());
        activity.findViewById(R.id.ll_dealer_map_info).performClick();
        // Lets the fragment transaction posted by the click run before the dialog is looked up by
        // its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DealerNetworkDetailDialogFragment.TAG);
        // The address can fill in after the dialog appears, so it is polled rather than read once.
        ScreenTestSupport.waitFor(() -> ((TextView) dialog.getDialog().findViewById(R.id.tv_dealer_sales_address)).getText()
                .toString().equals("8 Marine Drive, Mumbai 400020"));
    }
}
