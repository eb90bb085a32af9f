/*
 * Robolectric tests for the emergency contact screen and the crash popup. Before each test
 * BackendStandIn starts, a driver is set on LoginManager and a Contacts provider is registered
 * under the ContactsContract authority, so a picked contact resolves to one fixed row. The first
 * test picks a contact and saves it, reopens the screen to find it in the first slot, then lets a
 * crash popup's countdown run until the popup finishes. The other tests check that the popup's
 * notification uses a channel that exists, and that with no saved contacts the popup shows a
 * failure dialog and stays open. MapStandIn's shadow replaces the fused location client.
 */
package com.welvara.autolink.ui.rsa;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.emergency.activity.EmergencyAssistActivity;
import com.welvara.autolink.ui.rsa.emergency.activity.EmergencyAssistPopupActivity;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyCrash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;


import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapStandIn.ShadowFusedLocationProviderClient.class)
public class EmergencyAssistTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The address book, with one phone row that the contact picker hands back. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Mei Tan", "+65 9123-4567"});
            return cursor;
        }

        /**
         * The provider is only queried; onCreate reports it loaded and the other methods return
         * fixed empty results.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start(context);
        localDb(context).close();
        LoginManager.getInstance().setDriveMode("driver1");
        // Registered after the backend starts, so every ContactsContract URI the screen resolves
        // reaches Contacts for the rest of the test.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
        LoginManager.getInstance().finish();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * ProgressDialog extends AlertDialog, so a progress dialog shown during a save would also pass
     * the instanceof check; excluding it makes this wait for the message dialog.
     */
    private static AlertDialog awaitDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * getLatestDialog must already hold the dialog the screen shows on start, and the wait ends
     * when that dialog is dismissed, before any slot is read.
     */
    private EmergencyAssistActivity open() {
        EmergencyAssistActivity screen = Robolectric.buildActivity(EmergencyAssistActivity.class).setup().get();
        waitFor(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void aPickedContactIsSavedAndComesBackInTheFirstSlot() {
        EmergencyAssistActivity screen = open();
        screen.findViewById(R.id.tv_emergency_phone_number2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned URI is a phone row with id 7, but Contacts ignores the URI and answers with
        // its single row.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        // The picked number loses its plus, dashes and spaces.
        assertEquals("6591234567", text(screen, R.id.tv_emergency_phone_number2));
        assertEquals("Mei Tan", text(screen, R.id.tv_emergency_name2));

        screen.findViewById(R.id.bt_save).performClick();
        AlertDialog saved = awaitDialog();
        assertEquals("Successfully saved.", shadowOf(saved).getMessage().toString());
        // After the negative button runs its posted work, the screen is finishing.
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        // Empty slots close up: the one contact comes back in the first slot.
        EmergencyAssistActivity again = open();
        // Polls because the reopened screen fills its slots after setup rather than during it.
        waitFor(() -> text(again, R.id.tv_emergency_phone_number1).equals("6591234567"));
        assertEquals("", text(again, R.id.tv_emergency_phone_number2));

        // A crash signal now goes out to that contact when the popup's countdown ends.
        EmergencyAssistPopupActivity popup = crashPopup();
        waitFor(popup::isFinishing);
    }

    /**
     * sendActivity starts the popup through the application, so its intent is taken from the
     * application's started activities to build the popup. The main looper then runs 17 seconds of
     * posted and delayed tasks, which lets the countdown reach its end.
     */
    private EmergencyAssistPopupActivity crashPopup() {
        EmergencyAssistPopupActivity.sendActivity(context, new EmergencyCrash());
        EmergencyAssistPopupActivity popup = Robolectric.buildActivity(EmergencyAssistPopupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(17, java.util.concurrent.TimeUnit.SECONDS);
        return popup;
    }

    @Test
    public void theCrashCountdownIsPostedOnAChannelOfTheApp() {
        EmergencyAssistPopupActivity.sendActivity(context, new EmergencyCrash());
        Robolectric.buildActivity(EmergencyAssistPopupActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The notification posted under id 4113 must carry a channel id, and the
        // NotificationManager must hold a channel with that id.
        String channel = shadowOf(manager).getNotification(4113).getChannelId();
        assertNotNull(channel);
        assertNotNull(manager.getNotificationChannel(channel));
    }

    @Test
    public void withoutContactsTheCrashPopupSaysTheSignalWasNotSent() {
        // No contact was saved in this test, so the countdown ends with nobody to send the signal
        // to.
        EmergencyAssistPopupActivity popup = crashPopup();
        assertEquals("Unable to send crash signal due to network error.",
                shadowOf(awaitDialog()).getMessage().toString());
        assertTrue(!popup.isFinishing());
    }
}
