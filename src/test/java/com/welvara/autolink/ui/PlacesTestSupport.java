/*
 * Sets up the shared start of the place-screen tests. start() runs BackendStandIn, copies the
 * local database into place, signs in a fixed user id, grants fine and coarse location, and gives
 * the GPS provider a last known fix at LAT and LNG, so a screen that reads the last location finds
 * it without waiting for updates.
 */
package com.welvara.autolink.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.login.model.LoginModel;

import standin.backend.BackendStandIn;

/** The place screens' start: backend stand-in, local DB, a signed-in user, location allowed and the phone at Lajpat Nagar. */
public final class PlacesTestSupport {

    /**
     * The coordinates of the fix that start() reports, kept public so tests can compare map
     * positions and saved locations against them.
     */
    public static final double LAT = 28.5677, LNG = 77.2433;

    private PlacesTestSupport() {
    }

    /**
     * Call before building a place screen; BackendStandIn is started here and is not stopped, so
     * stopping it falls to the calling test.
     */
    public static void start(Application app) throws Exception {
        BackendStandIn.start(app);
        ScreenTestSupport.localDb(app).close();
        LoginModel user = new LoginModel();
        user.setId("U100001");
        LoginManager.getInstance().setLoginModel(user, false, "");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }
}
