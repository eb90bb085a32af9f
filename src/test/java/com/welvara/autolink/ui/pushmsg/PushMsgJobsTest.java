/*
 * Feeds data messages to AutoLinkFirebaseMessagingService and follows each through its
 * notification, the push_msg table of the local database, and the list, view and safety-alert
 * screens. The service is set up fresh before each test, after the local database has been opened
 * and closed through ScreenTestSupport.localDb. receive builds a message with the keys the service
 * reads. count queries the table directly, so tests can check what was stored or deleted without
 * going through a screen. The tests read each posted notification under the same id, 4112, so a
 * later message's notification is the one found there.
 */
package com.welvara.autolink.ui.pushmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.welvara.autolink.R;
import com.welvara.autolink.pushReceiver.fcm.AutoLinkFirebaseMessagingService;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import standin.maps.MapStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class PushMsgJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private AutoLinkFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.localDb(context).close();
        // setupService creates the service and runs onCreate, so onMessageReceived can be called
        // on it directly.
        service = Robolectric.setupService(AutoLinkFirebaseMessagingService.class);
    }

    /** Hands the service a data message as Firebase does. */
    private void receive(String pushNo, String type, String title, String message) {
        // Data messages carry only string pairs. pushNo becomes the stored push_no and the idx
        // that the screens open by, as the first test shows.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("pushNo", pushNo).addData("msgType", type)
                .addData("contentTitle", title).addData("message", message).build());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private PushMsgListActivity openList() {
        PushMsgListActivity.sendPushMessageActivity(context);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PushMsgListActivity.class, intent).setup().get();
    }

    // Counts push_msg rows matching a raw WHERE clause, so passing "1" counts every row. The
    // cursor closes through try-with-resources and the database in finally, even when the query
    // fails.
    private int count(String where) throws Exception {
        SQLiteDatabase db = ScreenTestSupport.localDb(context);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM push_msg WHERE " + where, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void aReceivedMessageIsNotifiedListedReadAndDeleted() throws Exception {
        receive("7", "Notice", "Recall", "Visit a dealer");
        // The notification's title is the message's contentTitle, and tapping it opens
        // PushMsgViewActivity.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(4112);
        assertEquals("Recall", shadowOf(notification).getContentTitle().toString());
        assertEquals(PushMsgViewActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        PushMsgListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.push_recycler);
        ScreenTestSupport.layout(rows);
        assertEquals("Recall", text(rows.getChildAt(0), R.id.push_msg_title));
        // Tapping the row starts the view screen with the push number under "idx". Opening that
        // screen marks the message read, with read_yn set to 1.
        rows.getChildAt(0).findViewById(R.id.push_msg_layout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("7", open.getStringExtra("idx"));
        PushMsgViewActivity view = Robolectric.buildActivity(PushMsgViewActivity.class, open).setup().get();
        assertEquals("Recall", text(view.getWindow().getDecorView(), R.id.push_title));
        assertEquals("Visit a dealer", text(view.getWindow().getDecorView(), R.id.push_msg));
        assertEquals(1, count("push_no = '7' AND read_yn = 1"));

        // Select mode, all, delete: the message is gone and the list shows its empty row.
        list.findViewById(R.id.pushmsg_check).performClick();
        list.findViewById(R.id.pushmsg_all).performClick();
        list.findViewById(R.id.pushmsg_del).performClick();
        assertEquals(0, count("1"));
        ScreenTestSupport.layout(rows);
        assertEquals("There are no messages.", text(rows.getChildAt(0), R.id.push_msg_title));
    }

    @Test
    public void aMessageWithoutALinkShownAfterOneWithALinkShowsNoLink() {
        // Message 5 has a url field and message 6 has none, and both are stored before either is
        // shown.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("pushNo", "5").addData("msgType", "Notice")
                .addData("contentTitle", "Offer").addData("message", "See the site").addData("url", "www.example.com").build());
        receive("6", "Notice", "Recall", "Visit a dealer");
        ActivityController<PushMsgViewActivity> view = Robolectric.buildActivity(PushMsgViewActivity.class,
                new Intent(context, PushMsgViewActivity.class).putExtra("idx", "5")).setup();
        assertEquals(View.VISIBLE, view.get().findViewById(R.id.push_url).getVisibility());
        // newIntent hands the second idx to the same screen, which must reload the message and
        // hide the link view left over from the first.
        view.newIntent(new Intent(context, PushMsgViewActivity.class).putExtra("idx", "6"));
        assertEquals("Visit a dealer", text(view.get().getWindow().getDecorView(), R.id.push_msg));
        assertEquals(View.GONE, view.get().findViewById(R.id.push_url).getVisibility());
        // Android relaunches a rotated screen with its current intent (the controller's recreate
        // keeps the first one), so that screen shows the message it was last given.
        PushMsgViewActivity turned = Robolectric.buildActivity(PushMsgViewActivity.class, view.get().getIntent()).setup().get();
        assertEquals("Visit a dealer", text(turned.getWindow().getDecorView(), R.id.push_msg));
    }

    @Test
    public void safetyAlertsOpenTheirOwnScreenWithTheirPositionAndMessagesStayOutWhenTurnedOff() throws Exception {
        // A SafetyAlert message has an empty title and packs its data into message as
        // "|"-separated fields: a tag, latitude, longitude and a digit time stamp that the screen
        // formats.
        receive("9", "SafetyAlert", "", "alert|37.5|127.0|20261217093000");
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(4112);
        // The notification opens the safety-alert screen, not the plain view screen.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMsgSafetyAlertViewActivity.class.getName(), open.getComponent().getClassName());
        PushMsgSafetyAlertViewActivity alert = Robolectric.buildActivity(PushMsgSafetyAlertViewActivity.class, open).setup().get();
        View screen = alert.getWindow().getDecorView();
        assertEquals("Safety Alert", text(screen, R.id.push_title));
        assertEquals("Dec 17, 2026 AM 09:30", text(screen, R.id.push_time_desc));
        // The map shows the alert's position with the alert marker and centres on it.
        ShadowLooper.idleMainLooper();
        MapStandIn map = MapStandIn.of((MapFragment) alert.getFragmentManager().findFragmentById(R.id.safety_alert_map));
        assertEquals(new LatLng(37.5, 127.0), map.markers().get(0).position);
        assertEquals(R.drawable.alert_icon, map.markers().get(0).icon);
        assertEquals(new LatLng(37.5, 127.0), map.camera().target);
        // the hour after noon is read on the 24-hour clock
        receive("11", "SafetyAlert", "", "alert|37.5|127.0|20261217123000");
        open = shadowOf(shadowOf(context.getSystemService(NotificationManager.class)).getNotification(4112).contentIntent).getSavedIntent();
        screen = Robolectric.buildActivity(PushMsgSafetyAlertViewActivity.class, open).setup().get().getWindow().getDecorView();
        assertEquals("Dec 17, 2026 PM 12:30", text(screen, R.id.push_time_desc));

        // With the push flag off, a received message is not stored at all.
        new RbPreference(context).setPushMsgFlag(false);
        receive("10", "Notice", "Ignored", "-");
        assertEquals(0, count("push_no = '10'"));
    }
}
