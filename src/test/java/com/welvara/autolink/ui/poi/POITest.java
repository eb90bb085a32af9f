/*
 * Checks two point-of-interest screens. IndPOIActivity lists search results and marks the chosen
 * one on the map. POIAccidentActivity posts a dropped pin with its address to the Otto bus and
 * also stores it. The accident test hears the event through the Listener class, which is
 * registered before the screen starts and unregistered once the event has come.
 * PlacesTestSupport.start runs before each test and BackendStandIn.stop after it.
 */
package com.welvara.autolink.ui.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.activity.IndPOIActivity;
import com.welvara.autolink.ui.poi.activity.POIAccidentActivity;
import com.welvara.autolink.ui.poi.event.SendAccidentLocationUpdateEvent;
import com.welvara.autolink.utils.PrefDriveInfoUtil;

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
public class POITest {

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
    public void searchedPlaceIsListedAndShownOnTheMap() {
        IndPOIActivity activity = Robolectric.buildActivity(IndPOIActivity.class).setup().get();
        TextView address = activity.findViewById(R.id.tv_address_ind);
        // The search is only started once the screen shows the address of the current position,
        // which contains "Ring Road".
        ScreenTestSupport.waitFor(() -> address.getText().toString().contains("Ring Road"));
        ((EditText) activity.findViewById(R.id.et_place_search_ind)).setText("fuel");
        activity.findViewById(R.id.iv_place_search_ind).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_place_list);
        // The list gets its adapter only once results come back, so the test waits for it.
        ScreenTestSupport.waitFor(() -> list.getAdapter() != null);

        // Choosing a row puts a marker with the ico_map icon at the place's position and enables
        // the navigation button.
        ScreenTestSupport.clickRow(list, R.id.tv_poi_name, "Ring Road Fuel Station");
        MapStandIn.MarkerState marker = MapStandIn.latest().markers().get(0);
        assertEquals(new LatLng(28.5690, 77.2410), marker.position);
        assertEquals(R.drawable.ico_map, marker.icon);
        assertTrue(activity.findViewById(R.id.iv_navigation_ind).isEnabled());
    }

    // Otto calls a method marked @Subscribe on a registered object for each posted event of its
    // parameter type. This class keeps the last event it receives in its field.
    public static class Listener {
        /**
         * Stays null until an event arrives, which is what the test waits on.
         */
        SendAccidentLocationUpdateEvent event;

        @Subscribe
        public void on(SendAccidentLocationUpdateEvent event) {
            this.event = event;
        }
    }

    @Test
    public void accidentSpotGoesOnTheBusToTheScreenThatAsked() {
        Listener listener = new Listener();
        // Registering before the screen starts means no event the screen posts can be missed.
        BusProvider.getInstance().register(listener);
        Activity activity = Robolectric.buildActivity(POIAccidentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.bt_PIN_manage).performClick();
        ShadowLooper.idleMainLooper();
        MapStandIn.latest().dragTo(new LatLng(28.5646, 77.2343));
        // the address of the phone's own position has come back before the drop (a later answer would replace the shown text)
        TextView shown = activity.findViewById(R.id.parking_main_addr);
        ScreenTestSupport.waitFor(() -> shown.getText().toString().equals("12 Ring Road, Lajpat Nagar, New Delhi"));
        activity.findViewById(R.id.bt_edit_parking_location).performClick();
        // the spot is saved once its own address lookup has answered
        ScreenTestSupport.waitFor(() -> listener.event != null);
        // Unregistering keeps the listener from receiving later events on the instance BusProvider
        // hands out.
        BusProvider.getInstance().unregister(listener);
        String address = shown.getText().toString();

        // The event carries the dragged position and the address found for it, which equals the
        // text on screen. The latitude is also stored in preferences as the string "28.5646".
        assertEquals(28.5646, listener.event.getLat(), 1e-9);
        assertEquals(77.2343, listener.event.getLng(), 1e-9);
        assertEquals("Lala Lajpat Rai Marg, New Delhi", listener.event.getAddr());
        assertEquals(address, listener.event.getAddr());
        assertEquals("28.5646", PrefDriveInfoUtil.getEndAccidentLat(app));
        assertTrue(activity.isFinishing());
    }
}
