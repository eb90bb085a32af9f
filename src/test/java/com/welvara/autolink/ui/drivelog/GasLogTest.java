/*
 * Tests the fill-up form and how a saved fill-up reaches the backend and the drive log. openForm
 * starts the form the way the drive info screen does, then posts a picked place on the event bus,
 * so the location label is filled as if it came from the POI map. One test saves a fill-up, waits
 * for the backend to record it, and checks the drive log row and the fill-up view; the other
 * checks when saving is enabled and how the amount and odometer fields react to input.
 * DriveFixture prepares and stops the environment around each test.
 */
package com.welvara.autolink.ui.drivelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.event.SendAccidentLocationUpdateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.BackendRows;

@RunWith(RobolectricTestRunner.class)
public class GasLogTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // The application context returned by the fixture is the one used to launch the form.
        context = DriveFixture.start();
    }

    @After
    public void tearDown() {
        DriveFixture.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The fill-up form as the drive info screen opens it, with the place picked on the POI map. */
    private GasLogActivity openForm(String odo) {
        // The odometer is passed as text; "12,345" carries a grouping comma.
        GasLogActivity.sendAddFillupActivity(context, odo);
        GasLogActivity form = DriveFixture.next(GasLogActivity.class);
        DriveFixture.idle(500);
        SendAccidentLocationUpdateEvent place = new SendAccidentLocationUpdateEvent(37.5665, 126.978);
        place.setAddr("1 Fuel Street, Springfield");
        // The place is posted only after the form is built and idled, so that the form is already
        // set up to receive it.
        BusProvider.getInstance().post(place);
        return form;
    }

    @Test
    public void aFillUpIsSavedSentAndShownInTheDriveLog() {
        GasLogActivity form = openForm("12,345");
        assertEquals("1 Fuel Street, Springfield", text(form, R.id.tv_location));
        type(form, R.id.et_price_liter, "152.4");
        type(form, R.id.et_cost, "5000");
        // The assertions expect the amount to be 100 times cost over price: 5000 / 152.4 × 100 ≈
        // 3280.84, and later 3000 / 150 × 100 = 2000.0.
        assertEquals("3280.84", text(form, R.id.tv_amount));

        form.findViewById(R.id.save_btn).performClick();
        // Save closes the form at once, while the upload completes asynchronously, so the backend
        // is polled below.
        assertTrue(form.isFinishing());
        // await idles the looper and sleeps until the backend has one fillUps row, failing after
        // 10 seconds.
        DriveFixture.await(() -> BackendRows.rows("fillUps").size() == 1);
        List<JsonObject> sent = BackendRows.rows("fillUps");
        // The odometer reaches the backend without its grouping comma.
        assertEquals("12345", sent.get(0).get("ODO").getAsString());
        assertEquals("5000", sent.get(0).get("COST").getAsString());

        Activity log = Robolectric.buildActivity(DriveLogActivity.class).setup().get();
        DriveFixture.idle(500);
        View row = ((RecyclerView) log.findViewById(R.id.drivelog_recycler)).getChildAt(0);
        // The fill-up appears on the first row of the drive log with its gas block visible and the
        // picked address.
        assertEquals(View.VISIBLE, row.findViewById(R.id.gas_hist_ll).getVisibility());
        assertEquals("1 Fuel Street, Springfield", ((TextView) row.findViewById(R.id.gas_hist_location)).getText().toString());
        row.performClick();
        GasLogViewActivity view = DriveFixture.next(GasLogViewActivity.class);
        DriveFixture.idle(500);
        // The fill-up view shows the odometer with its grouping comma again.
        assertEquals("12,345", text(view, R.id.tv_odo));
        assertEquals("5000", text(view, R.id.tv_cost));
        assertEquals("3280.84", text(view, R.id.tv_amount));
    }

    @Test
    public void theFormChecksItsFields() {
        // An empty odometer is passed, so only cost and price decide whether save is enabled.
        GasLogActivity form = openForm("");
        // Saving needs a price per litre as well as the cost.
        assertFalse(form.findViewById(R.id.save_btn).isEnabled());
        type(form, R.id.et_cost, "3000");
        assertFalse(form.findViewById(R.id.save_btn).isEnabled());
        type(form, R.id.et_price_liter, "150");
        assertEquals("2000.0", text(form, R.id.tv_amount));
        assertTrue(form.findViewById(R.id.save_btn).isEnabled());
        type(form, R.id.et_price_liter, "");
        assertFalse(form.findViewById(R.id.save_btn).isEnabled());
        // Emptying the price disables save and resets the amount to 0.
        assertEquals("0", text(form, R.id.tv_amount));
        // An emptied odometer reads 0, and it stops at 999,999.
        type(form, R.id.et_odo, "");
        // The emptied odometer field is rewritten to 0 rather than left blank.
        assertEquals("0", text(form, R.id.et_odo));
        type(form, R.id.et_odo, "1234567");
        // 1234567 is capped to 999999 and shown with grouping.
        assertEquals("999,999", text(form, R.id.et_odo));
    }
}
