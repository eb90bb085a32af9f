/*
 * Checks PlaceCustomerActivity in the mode where it picks a pickup place. A name search near the
 * phone's network fix lists places in a popup, and the chosen place is handed back as the activity
 * result. Every test starts from the activity built in start with the pickup extras. Map classes
 * are shadowed through MapStandIn, and BackendStandIn is stopped after each test.
 */
package com.welvara.autolink.ui.placecustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.placecustomer.network.Place;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class PlaceCustomerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PlaceCustomerActivity activity;

    @Before
    public void start() throws Exception {
        PlacesTestSupport.start(app);
        // As ReservationH2HActivity asks for a pickup place.
        Intent intent = new Intent(app, PlaceCustomerActivity.class).putExtra("btnname", "pickuplocation")
                .putExtra("isload", "false").putExtra("issavemode", "true");
        // The extras are all passed as strings, including the flags "false" and "true".
        activity = Robolectric.buildActivity(PlaceCustomerActivity.class, intent).setup().get();
    }

    @After
    public void stop() {
        BackendStandIn.stop();
    }

    // Types a word into the search field and presses search. The result popup or a toast follows
    // from that click.
    private void search(String word) {
        ((EditText) activity.findViewById(R.id.place_search_edit)).setText(word);
        activity.findViewById(R.id.place_search_btn).performClick();
    }

    @Test
    public void nearbyPlaceFoundByNameIsHandedBack() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(PlacesTestSupport.LAT);
        here.setLongitude(PlacesTestSupport.LNG);
        // The search needs a last known fix from the network provider, which the third test leaves
        // unset.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        search("parking");
        // Results appear in a popup window whose content view is the result list.
        ScreenTestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);

        RecyclerView list = (RecyclerView) shadowOf(app).getLatestPopupWindow().getContentView();
        ScreenTestSupport.clickRow(list, R.id.dealer_addr, "Lajpat Parking 3 Market Lane, Lajpat Nagar, New Delhi");
        // Selecting finishes the screen and sets the result. btnname is echoed back unchanged, and
        // the place is a serializable Place under "userGpsLocation".
        activity.findViewById(R.id.dealer_select).performClick();

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("pickuplocation", result.getStringExtra("btnname"));
        Place place = (Place) result.getSerializableExtra("userGpsLocation");
        // The coordinates are doubles, so they are compared with a tolerance of 1e-9.
        assertEquals(28.5665, place.getLat(), 1e-9);
        assertEquals(77.2440, place.getLng(), 1e-9);
    }

    @Test
    public void theScreenRecreatedAfterARotationShowsThePositionOnTheMap() {
        // A second screen is built from the same intent and recreated, as on a rotation. After the
        // idle, its first marker must be at PlacesTestSupport.LAT, LNG.
        ActivityController<PlaceCustomerActivity> screen = Robolectric.buildActivity(PlaceCustomerActivity.class, activity.getIntent()).setup();
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(new LatLng(PlacesTestSupport.LAT, PlacesTestSupport.LNG), MapStandIn.latest().markers().get(0).position);
    }

    @Test
    public void searchWithoutANetworkFixOnlyTellsTheUser() {
        search("parking");
        // Without a network fix the search only shows this toast.
        assertEquals("Device location network provider is not enabled", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing() && shadowOf(app).getLatestPopupWindow() == null);
    }
}
