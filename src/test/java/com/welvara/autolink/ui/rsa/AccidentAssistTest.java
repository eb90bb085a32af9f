/*
 * Robolectric tests for the accident report screen and the other person's form. Before each test
 * BackendStandIn starts, the local database is opened once and a driver is set on LoginManager.
 * After each test the backend stops and LoginManager.finish runs. The first test fills the plate,
 * licence and location fields and picks the kind of accident from SelectDialogFragment's list. It
 * then confirms the save dialog and waits until the history list shows one entry. The second test
 * dismisses the warning on a partly filled form and checks that the form stays open with its typed
 * text.
 */
package com.welvara.autolink.ui.rsa;

import static com.welvara.autolink.ui.ScreenTestSupport.clickRow;
import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.activity.AccidentAssistActivity;
import com.welvara.autolink.ui.rsa.activity.OtherPeopleAddActivity;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class AccidentAssistTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start(context);
        localDb(context).close();
        // Sets a drive mode on the shared LoginManager singleton; stopBackend calls finish on the
        // same singleton after each test.
        LoginManager.getInstance().setDriveMode("driver1");
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
        LoginManager.getInstance().finish();
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(AccidentAssistActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(AccidentAssistActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses the given button of the latest AlertDialog, then runs the main looper's pending
     * tasks, so work posted by the click has run before the test goes on.
     */
    private static void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anAccidentIsSavedAndListedInTheHistory() {
        AccidentAssistActivity screen = Robolectric.buildActivity(AccidentAssistActivity.class).setup().get();
        type(screen, R.id.plate_number, "SG 1234");
        type(screen, R.id.driver_license_number, "S7654321");
        type(screen, R.id.locationTit, "12 Orchard Road, Singapore");
        screen.findViewById(R.id.happenTit).performClick();
        // Runs posted work so the select dialog fragment is added before it is looked up by its
        // tag.
        ShadowLooper.idleMainLooper();
        DialogFragment select = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SelectDialogFragment.TAG);
        // clickRow clicks the row whose tv_name reads the given text, and the chosen text then
        // appears in happenTit.
        clickRow((RecyclerView) select.getDialog().findViewById(R.id.rv_list), R.id.tv_name, "Hit an object");
        assertEquals("Hit an object", text(screen, R.id.happenTit));

        screen.findViewById(R.id.accidentBtn).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ListView history = screen.findViewById(R.id.list);
        // The save goes through BackendStandIn, so the test polls until the history adapter
        // reaches exactly one row.
        waitFor(() -> history.getAdapter().getCount() == 1);
    }

    @Test
    public void closingTheRequiredFieldWarningKeepsTheOtherPersonsForm() {
        OtherPeopleAddActivity form = Robolectric.buildActivity(OtherPeopleAddActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.first)).setText("Ann");
        // Only the first name is filled, so saving raises a dialog instead of closing the form;
        // its ok_btn is pressed next.
        form.findViewById(R.id.save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(form.isFinishing());
        assertEquals("Ann", ((EditText) form.findViewById(R.id.first)).getText().toString());
    }
}
