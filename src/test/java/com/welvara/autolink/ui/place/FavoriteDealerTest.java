package com.welvara.autolink.ui.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.place.activity.FavoriteDealerActivity;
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
        Intent intent = shadowOf(app).getNextStartedActivity();
        FavoriteDealerActivity activity = Robolectric.buildActivity(FavoriteDealerActivity.class, intent).setup().get();
        ScreenTestSupport.waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().markers().size() == 4);

        MapStandIn map = MapStandIn.latest();
        MapStandIn.MarkerState cityline = null;
        for (MapStandIn.MarkerState marker : map.markers()) {
            if (marker.position.latitude == 28.4793) {
                cityline = marker;
            }
        }
        map.tapMarker(cityline);
        assertEquals("Cityline Auto", ((TextView) activity.findViewById(R.id.place_map_title)).getText().toString());
        activity.findViewById(R.id.dealer_select).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("D1002", PrefDealerInfoUtil.getPrefDealerID(app));
        assertEquals("Cityline Auto", PrefDealerInfoUtil.getPrefDealerName(app));
        assertTrue(activity.isFinishing());
    }
}
