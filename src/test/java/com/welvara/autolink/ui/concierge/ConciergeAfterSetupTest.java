/*
 * Drives a freshly set-up install through picking a favourite dealer and then using the concierge
 * screen. OwnerSetup.run prepares the owner and app state first. A last known GPS fix is set so
 * the dealer list can load. The test then selects the "Harbour Cars" row and checks the stored
 * dealer values. The concierge's Call must start a dial intent with the expected number. Its
 * e-mail dialog must produce a backend mail row whose decoded body holds the owner's name and
 * e-mail.
 */
package com.welvara.autolink.ui.concierge;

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
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.place.activity.FavoriteDealerActivity;
import com.welvara.autolink.ui.place.fragments.listfragments.PlaceDistanceTabFragment;
import com.welvara.autolink.ui.setting.OwnerSetup;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRows;
import standin.maps.MapStandIn;

/**
 * A fresh install set up through its own screens, the favourite dealer picked on the app's dealer
 * list: the concierge's Call dials that dealer's concierge number and its e-mail carries the
 * owner's name and e-mail to the backend (sendemail.aspx).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class ConciergeAfterSetupTest {

    @Test
    public void callDialsThePickedDealersConciergeAndTheEmailCarriesTheOwner() throws Exception {
        OwnerSetup.run();
        Application app = RuntimeEnvironment.getApplication();
        // the phone has a position: the dealer list is asked for around it
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Sets the position from PlacesTestSupport's fixed coordinates so the dealer list has a
        // known point to sort by distance.
        here.setLatitude(PlacesTestSupport.LAT);
        here.setLongitude(PlacesTestSupport.LNG);
        // The location goes into the shadow LocationManager as the GPS provider's last known fix,
        // so nothing has to wait for a live update.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FavoriteDealerActivity.sendFavoriteDealerActivity(app);
        // Picks up the FavoriteDealerActivity that the static send call started, rather than
        // building a second instance.
        FavoriteDealerActivity dealers = DriveFixture.next(FavoriteDealerActivity.class);
        dealers.findViewById(R.id.place_category_btn).performClick();
        // Idling the main looper lets the work posted by the category click run before the list is
        // searched.
        ShadowLooper.idleMainLooper();
        // A one-element array is used because the lambda below can only capture effectively final
        // locals, yet it must hand back the RecyclerView it finds.
        RecyclerView[] list = new RecyclerView[1];
        OwnerSetup.await(() -> {
            // The list lives in a child fragment of place_fragment, so each child is checked and
            // only a PlaceDistanceTabFragment whose view exists counts.
            for (Fragment tab : dealers.getSupportFragmentManager().findFragmentById(R.id.place_fragment).getChildFragmentManager().getFragments()) {
                if (tab instanceof PlaceDistanceTabFragment && tab.getView() != null) {
                    list[0] = tab.getView().findViewById(R.id.recycler_view);
                }
            }
            // The wait ends only when the adapter reports exactly three dealers, so a half-loaded
            // list is never searched.
            return list[0] != null && list[0].getAdapter().getItemCount() == 3;
        });
        // Forces a layout pass so the RecyclerView has attached row views; without it
        // getChildCount would be zero and no row could be clicked.
        ScreenTestSupport.layout(list[0]);
        for (int i = 0; i < list[0].getChildCount(); i++) {
            View row = list[0].getChildAt(i);
            // Rows are matched by their shown dealer name, not by position, so a different
            // distance order still picks the same dealer.
            if (((TextView) row.findViewById(R.id.dealer_name)).getText().toString().equals("Harbour Cars")) {
                row.findViewById(R.id.dealer_radio).performClick();
            }
        }
        dealers.findViewById(R.id.dealer_select).performClick();
        ShadowLooper.idleMainLooper();
        // Joins the stored concierge number and call-control flag with a space so one assertion
        // checks both preference values.
        assertEquals("1800 200 1003 N", PrefDealerInfoUtil.getPrefRsaTel(app) + " " + PrefDealerInfoUtil.getPrefCallCtRol(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        // setup() takes the activity through create, start and resume, so its buttons are live for
        // the clicks below.
        ConciergeActivity concierge = Robolectric.buildActivity(ConciergeActivity.class).setup().get();
        concierge.findViewById(R.id.call_btn).performClick();
        // getNextStartedActivity returns the intent the Call button launched, which lets the
        // action and number be checked without dialling.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:911142001003", call.getDataString());

        concierge.findViewById(R.id.email_btn).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) concierge.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.email_send_btn).performClick();
        // Sending runs off the click, so the test waits until at least one row exists in the
        // backend's "mails" table.
        OwnerSetup.await(() -> !BackendRows.rows("mails").isEmpty());
        String body = AES256Cipher.AES_Decode(BackendRows.rows("mails").get(0).get("cont").getAsString(), "AES_KEY_PLACEHOLDER");
        // The body is passed as the assertion message so a failure prints what was actually sent.
        assertTrue(body, body.contains(" : Asha Asha\n") && body.contains(" : asha@example.com\n"));
    }
}
