/*
 * Checks three dealer flows. Picking a dealer on FavoriteDealerActivity's map stores it as the
 * favourite. Picking one on PlaceActivity with a ready SIM dials it without storing it.
 * PlaceActivity's distance tab orders dealers by distance from the last known GPS fix and opens a
 * detail dialog with opening hours. Each screen is started the way the app starts it, through its
 * static send method, and the intent that call records on the application is then built into an
 * activity. Each test runs after PlacesTestSupport.start and ends with BackendStandIn.stop.
 */
package com.welvara.autolink.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.place.activity.FavoriteDealerActivity;
import com.welvara.autolink.ui.place.fragments.listfragments.PlaceDistanceTabFragment;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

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
public class FavoriteDealerTest {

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
    public void dealerTappedOnTheMapIsSavedAsTheFavourite() {
        FavoriteDealerActivity.sendFavoriteDealerActivity(app);
        // The send method only records the start, since Robolectric does not launch activities, so
        // the recorded intent is taken and built by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FavoriteDealerActivity activity = Robolectric.buildActivity(FavoriteDealerActivity.class, intent).setup().get();
        // Markers arrive after loading, so the test waits for all 4 before looking for a dealer.
        ScreenTestSupport.waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().markers().size() == 4);

        MapStandIn map = MapStandIn.latest();
        MapStandIn.MarkerState cityline = null;
        // The dealer is found by its exact latitude, 28.4793, which the title check below ties to
        // Cityline Auto.
        for (MapStandIn.MarkerState marker : map.markers()) {
            if (marker.position.latitude == 28.4793) {
                cityline = marker;
            }
        }
        map.tapMarker(cityline);
        assertEquals("Cityline Auto", ((TextView) activity.findViewById(R.id.place_map_title)).getText().toString());
        // Selecting stores the tapped dealer's ID and name in preferences and closes the screen.
        // The idle runs the work posted by the click.
        activity.findViewById(R.id.dealer_select).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("D1002", PrefDealerInfoUtil.getPrefDealerID(app));
        assertEquals("Cityline Auto", PrefDealerInfoUtil.getPrefDealerName(app));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dealerPickedInCallModeIsCalledAndNotSaved() {
        // The SIM is set ready before PlaceActivity starts. In that state, selecting a dealer on
        // this screen starts a dial intent.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        PlaceActivity.sendPlaceActivity(app);
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ScreenTestSupport.waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().markers().size() == 4);
        for (MapStandIn.MarkerState marker : MapStandIn.latest().markers()) {
            if (marker.position.latitude == 28.4793) {
                MapStandIn.latest().tapMarker(marker);
                break;
            }
        }
        place.findViewById(R.id.dealer_select).performClick();
        ShadowLooper.idleMainLooper();

        Intent call = shadowOf(app).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and places no call itself.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:18001001002", call.getDataString());
        // The stored dealer ID is unchanged, so calling a dealer does not make it the favourite.
        assertEquals("", PrefDealerInfoUtil.getPrefDealerID(app));
    }

    // Reads the text of a TextView inside a given row or dialog view.
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void placeScreenListsTheDealersNearestFirstAndShowsTheirHours() {
        Location gurugram = new Location(LocationManager.GPS_PROVIDER);
        gurugram.setLatitude(28.4793);
        gurugram.setLongitude(77.0800);
        // The last GPS fix is put at Cityline Auto's latitude, so Cityline Auto is listed first at
        // 0.0km and the others follow by growing distance.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gurugram);
        PlaceActivity.sendPlaceActivity(app);
        PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        place.findViewById(R.id.place_category_btn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment list = place.getSupportFragmentManager().findFragmentById(R.id.place_fragment);
        // A one-element array lets the lambda below hand back the RecyclerView it finds, since a
        // lambda cannot assign a local variable.
        RecyclerView[] byDistance = new RecyclerView[1];
        ScreenTestSupport.waitFor(() -> {
            // The tabs are child fragments of the list fragment and only have views once created.
            // Each poll therefore looks again until the distance tab has a view and its adapter
            // holds all 3 dealers.
            for (Fragment tab : list.getChildFragmentManager().getFragments()) {
                if (tab instanceof PlaceDistanceTabFragment && tab.getView() != null) {
                    byDistance[0] = tab.getView().findViewById(R.id.recycler_view);
                }
            }
            return byDistance[0] != null && byDistance[0].getAdapter().getItemCount() == 3;
        });
        // ScreenTestSupport.layout is run so the rows exist as child views before getChildAt reads
        // them in list order.
        ScreenTestSupport.layout(byDistance[0]);
        String[][] rows = {{"Cityline Auto", "(0.0km)"}, {"Sunrise Motors", "(18.7km)"}, {"Harbour Cars", "(1145.2km)"}};
        for (int i = 0; i < rows.length; i++) {
            View row = byDistance[0].getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.dealer_name));
            assertEquals(rows[i][1], text(row, R.id.dealer_radius));
        }

        // Tapping the second row, Sunrise Motors, opens its detail dialog. That dialog is a
        // framework DialogFragment tagged "dialog", so it is found through getFragmentManager and
        // not through the support manager.
        byDistance[0].getChildAt(1).findViewById(R.id.dealer_layout).performClick();
        ShadowLooper.idleMainLooper();
        View detail = ((DialogFragment) place.getFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("Sunrise Motors", text(detail, R.id.dealer_detail_title));
        assertEquals("09:00 - 18:00", text(detail, R.id.dealer_detail_mon_time));
        assertEquals("10:00 - 14:00", text(detail, R.id.dealer_detail_sun_time));
    }
}
