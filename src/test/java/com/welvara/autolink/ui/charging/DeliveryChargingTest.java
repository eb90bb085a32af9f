/*
 * Exercises the delivery charging screens against BackendStandIn, with the map fragment and the
 * fused location client replaced by MapStandIn shadows. Every test starts from setUp's state:
 * copied local DB, a drive-mode user, a saved VIN and model, location permission and a simulated
 * GPS fix. Most tests begin with open() or request(), which bring
 * DeliveryChargingServiceDetailActivity up to a sent request. BackendStandIn.operateChargeRequest
 * then changes the request on the server, and until() moves the main looper's clock so the
 * screen's timed polls pick the change up. Alerts are found by message text and answered through
 * ok().
 */
package com.welvara.autolink.ui.charging;

import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.charging.activity.ChargingVehicleLocationActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingMapActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;
import com.welvara.autolink.ui.charging.activity.MyLocationSelectMapActivity;
import com.welvara.autolink.ui.charging.activity.RequestHistoryActivity;
import com.welvara.autolink.ui.charging.dialog.ServiceRequestCancelDialogFragment;
import com.welvara.autolink.ui.charging.dialog.SurveyDialogFragment;
import com.welvara.autolink.ui.charging.model.RequestStatus;
import com.welvara.autolink.ui.charging.view.DeliveryChargingStatusView;
import com.welvara.autolink.ui.popup.NotAcceptContactCallcenterPopupActivity;
import com.welvara.autolink.ui.popup.NotAcceptNoticePopupActivity;
import com.welvara.autolink.ui.popup.activity.ReasonForCancellationPopupActivity;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;
import standin.maps.MapStandIn;

/** The delivery charging service: request, follow, cancel, survey and history, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class DeliveryChargingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Read after each flow to check what the screens stored about the open request: its index,
    // address and location.
    private final RbPreference pref = new RbPreference(app);
    /** The detail screen that open() opened last. */
    private ActivityController<DeliveryChargingServiceDetailActivity> detail;

    // The fix is simulated with GPS enabled, so any screen asking for the phone's position gets
    // the same latitude and longitude that the tests later find in the saved request location.
    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.localDb(app).close();
        BackendStandIn.start(app);
        // The phone number given for drive mode is also saved as the user's phone, and
        // requestADeliveryCharge expects the detail screen to show it.
        LoginManager.getInstance().setDriveMode("owner1", "91234567");
        pref.setVinNumber("KMHTEST0000000001");
        pref.put("MODELDESC", "IONIQ 5");
        PrefUserInfoUtil.setString(app, "user_phone_number", "91234567");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.568);
        here.setLongitude(77.242);
        // simulateLocation hands the fix to the location listeners and makes it the last known
        // location as well.
        shadowOf(lm).simulateLocation(here);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /** The shown alert whose message holds the text, once it shows. */
    private static AlertDialog dialog(String text) {
        // A one-element array lets the lambda hand the match back out; when several showing alerts
        // match, the last one in the shown list wins.
        AlertDialog[] found = new AlertDialog[1];
        // Uses until rather than waitFor because the alert may come only after timed work on the
        // screen, which needs the looper's clock to move.
        until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                    found[0] = (AlertDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    // Presses the positive button, or the negative one when the positive is not visible, so
    // single-button alerts built on either side are handled. An empty text matches any shown
    // alert, since every message contains it.
    private static void ok(String text) {
        AlertDialog dialog = dialog(text);
        View button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        (button.getVisibility() == View.VISIBLE ? button : dialog.getButton(AlertDialog.BUTTON_NEGATIVE)).performClick();
        // Runs the click's follow-up work on the main thread before the caller checks any result.
        ShadowLooper.idleMainLooper();
    }

    // Starts the detail screen through its own launcher in the NORMAL state and builds it from the
    // captured intent. The controller is kept in detail so later tests can pause, destroy or
    // recreate the screen.
    private DeliveryChargingServiceDetailActivity open() {
        DeliveryChargingServiceDetailActivity.sendDeliveryChargingServiceDetailActivity(app, RequestStatus.Value.NORMAL.getNumber());
        Intent intent = shadowOf(app).getNextStartedActivity();
        detail = Robolectric.buildActivity(DeliveryChargingServiceDetailActivity.class, intent).setup();
        DeliveryChargingServiceDetailActivity screen = detail.get();
        TextView free = screen.findViewById(R.id.tv_free_services);
        // The free-service label ends with ": 0" until the server's answer arrives, so waiting for
        // any other ending waits for that load. Both policy boxes are ticked afterwards for the
        // request flows that follow.
        waitFor(() -> !free.getText().toString().endsWith(": 0"));
        ((CheckBox) screen.findViewById(R.id.cb_policy_agreed1)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.cb_policy_agreed2)).setChecked(true);
        return screen;
    }

    /** Opens the screen and sends a request for the car where the phone is. */
    private DeliveryChargingServiceDetailActivity request() {
        DeliveryChargingServiceDetailActivity screen = open();
        TextView address = screen.findViewById(R.id.tv_charging_request_location);
        // The request is only sent once the location label has text, so the saved address that
        // requestADeliveryCharge compares is not empty.
        waitFor(() -> address.getText().length() > 0);
        screen.findViewById(R.id.btn_service_request).performClick();
        // The confirmation alert is the sign that the server took the request; ok() dismisses it.
        ok("The charging vehicle will visit you shortly");
        return screen;
    }

    /** Waits while the screen's clock runs on (its status poll comes every 5 s). */
    private static void until(BooleanSupplier condition) {
        // Each check first moves the main looper's clock by 200 ms and sleeps 20 ms of real time,
        // so both timed callbacks and answers from other threads can land. waitFor still stops
        // after 10 s of real time. A 30 s wait on the looper's clock takes 150 rounds, which is
        // about 3 s of sleeping.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, since a BooleanSupplier cannot throw a
                // checked exception.
                throw new AssertionError(e);
            }
            return condition.getAsBoolean();
        });
    }

    @Test
    public void requestADeliveryCharge() {
        DeliveryChargingServiceDetailActivity screen = request();
        // With a request open, the request panel shows and the form is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_request).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_service_request).getVisibility());
        assertEquals("91234567", ((TextView) screen.findViewById(R.id.tv_phone_number)).getText().toString());
        String address = ((TextView) screen.findViewById(R.id.tv_location)).getText().toString();
        assertTrue(address, address.length() > 0);
        // The shown address has to be the saved one, and the saved index is positive only once the
        // server has taken the request.
        assertEquals(address, pref.getChargingServiceRequestAddress());
        assertTrue(pref.getChargingServiceRequestIdx() > 0);
        // The saved location is the latitude and the longitude of setUp's fix, joined by a comma.
        assertEquals("28.568,77.242", pref.getChargingServiceRequestMyLocation());
    }

    @Test
    public void pickTheCarsLocationOnTheMap() {
        DeliveryChargingServiceDetailActivity screen = open();
        screen.findViewById(R.id.iv_request_map_zoom_in).performClick();
        // The zoom button starts the picker for a result; the intent is kept both to build the
        // picker and to send its result back later.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        MyLocationSelectMapActivity picker = Robolectric.buildActivity(MyLocationSelectMapActivity.class, asked).setup().get();
        // Waits until the picker's camera is centred on the phone's latitude, so the drag that
        // follows is a real move away from the start.
        waitFor(() -> MapStandIn.latest() != null && MapStandIn.latest().camera().target.latitude == 28.568);
        MapStandIn.latest().dragTo(new LatLng(28.5646, 77.2343));
        picker.findViewById(R.id.bt_edit_parking_location).performClick();
        // An empty text confirms whichever alert the edit button raised.
        ok("");
        assertTrue(picker.isFinishing());
        // Hands the picker's result intent back to the detail screen as if the picker had returned
        // on its own.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView address = screen.findViewById(R.id.tv_charging_request_location);
        // Non-breaking spaces in the label are turned into plain spaces before the comparison.
        waitFor(() -> address.getText().toString().replace('\u00a0', ' ').equals("Lala Lajpat Rai Marg, New Delhi"));
        screen.findViewById(R.id.btn_service_request).performClick();
        ok("The charging vehicle will visit you shortly");
        // The request now carries the dragged position instead of the phone's fix.
        assertEquals("28.5646,77.2343", pref.getChargingServiceRequestMyLocation());
    }

    @Test
    public void theStationMapHandsAnOpenRequestToItsDetailScreen() {
        request();
        DeliveryChargingMapActivity.sendDeliveryChargingMapActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The map is paused right after setup; the handoff to the detail screen must still come
        // while a request is open.
        Robolectric.buildActivity(DeliveryChargingMapActivity.class, intent).setup().pause();
        waitFor(() -> {
            // peek leaves the intent queued, so the getNextStartedActivity below reads the same
            // intent the wait has seen.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && DeliveryChargingServiceDetailActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // -100 is returned when the extra is missing, so a missing requestStatus fails the
        // comparison instead of matching.
        assertEquals(RequestStatus.Value.USERREQUEST.getNumber(), shadowOf(app).getNextStartedActivity().getIntExtra("requestStatus", -100));
    }

    @Test
    public void aServiceRequestPushReachingTheOpenStationMapOpensTheDetailScreen() {
        DeliveryChargingMapActivity.sendDeliveryChargingMapActivity(app);
        ActivityController<DeliveryChargingMapActivity> map = Robolectric.buildActivity(DeliveryChargingMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // A push of type pushTypeServiceRequest reaches the running map through newIntent; the
        // started activity is read before pause().
        map.newIntent(new Intent(app, DeliveryChargingMapActivity.class).putExtra("type", "pushTypeServiceRequest"));
        Intent next = shadowOf(app).getNextStartedActivity();
        map.pause();
        // A null class name when nothing was started makes the failure message plain instead of
        // throwing.
        assertEquals(DeliveryChargingServiceDetailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void theStationMapMarksEachStation() {
        DeliveryChargingMapActivity.sendDeliveryChargingMapActivity(app);
        DeliveryChargingMapActivity screen = Robolectric.buildActivity(DeliveryChargingMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().pause().get();
        MapStandIn map = MapStandIn.of((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map));
        // Markers are told apart by their snippet; the served station list is expected to give
        // exactly two station markers.
        waitFor(() -> map.markers().stream().filter(m -> "STATION_MARKER".equals(m.snippet)).count() == 2);
        assertTrue(map.markers().stream().anyMatch(m -> m.position.latitude == 28.5492 && m.position.longitude == 77.2519));
        assertTrue(map.markers().stream().anyMatch(m -> m.position.latitude == 28.495 && m.position.longitude == 77.0895));
    }

    @Test
    public void theStationMapFollowsThePhoneAgainOnceAStationIsLeft() {
        DeliveryChargingMapActivity.sendDeliveryChargingMapActivity(app);
        ActivityController<DeliveryChargingMapActivity> screen = Robolectric.buildActivity(DeliveryChargingMapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        MapStandIn map = MapStandIn.of((SupportMapFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.map));
        waitFor(() -> map.markers().stream().anyMatch(m -> "STATION_MARKER".equals(m.snippet))
                && map.markers().stream().anyMatch(m -> "MY_MARKER".equals(m.snippet)));
        // Tapping a station and then an empty spot on the map leaves the station, after which a
        // new fix should move the phone marker.
        map.tapMarker(map.markers().stream().filter(m -> "STATION_MARKER".equals(m.snippet)).findFirst().get());
        map.tapMap(new LatLng(28.6, 77.2));
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(28.58);
        moved.setLongitude(77.25);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(moved);
        // The pause and resume round lets the screen's resume-time work run with the moved fix
        // already in place.
        screen.pause().resume();
        until(() -> map.markers().stream().anyMatch(m -> "MY_MARKER".equals(m.snippet) && m.position.latitude == 28.58));
        screen.pause();
    }

    @Test
    public void aSecondRequestWhileOneIsOpenIsRefused() {
        request();
        int first = pref.getChargingServiceRequestIdx();
        DeliveryChargingServiceDetailActivity again = open();
        assertTrue(((TextView) again.findViewById(R.id.tv_free_services)).getText().toString().endsWith("left this month: 2"));
        again.findViewById(R.id.btn_service_request).performClick();
        waitFor(() -> pref.getChargingServiceRequestIdx() == -1);
        assertEquals("A charging request is already in progress.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_service_request).getVisibility());
        assertTrue(first > 0);
    }

    @Test
    public void followTheEngineerThenAnswerTheSurvey() {
        DeliveryChargingServiceDetailActivity screen = request();
        // Changes the request on the server; the detail screen is then polled until its status
        // view reaches DELIVERING.
        BackendStandIn.operateChargeRequest(20, 0, "28.5500,77.2500", "28.5600,77.2450");
        DeliveryChargingStatusView status = screen.findViewById(R.id.view_delivery_charging_status);
        until(() -> status.getStatus() == DeliveryChargingStatusView.Status.DELIVERING);
        MapStandIn map = MapStandIn.of((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.status_map));
        // The engineer's marker is expected at the last of the positions passed to
        // operateChargeRequest.
        until(() -> map.markers().stream().anyMatch(m -> m.position.latitude == 28.56 && m.position.longitude == 77.245));
        screen.findViewById(R.id.iv_map_zoom_in).performClick();
        Intent toFollow = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargingVehicleLocationActivity.class.getName(), toFollow.getComponent().getClassName());
        ChargingVehicleLocationActivity follow = Robolectric.buildActivity(ChargingVehicleLocationActivity.class, toFollow).setup().get();
        // latest() is read right after the follow screen is built, so it refers to that screen's
        // map and not to the status map.
        MapStandIn followMap = MapStandIn.latest();
        TextView driver = follow.findViewById(R.id.driver_profile_name);
        until(() -> driver.getText().toString().equals("Ravi Kumar")
                && followMap.markers().stream().anyMatch(m -> m.position.latitude == 28.56 && m.position.longitude == 77.245));
        MapStandIn.MarkerState engineer = followMap.markers().stream().filter(m -> "DRIVER_MARKER".equals(m.snippet)).findFirst().get();
        followMap.tapMarker(engineer);
        // Tapping the engineer's marker has to open its info window.
        assertTrue("the arrival time window opens on the engineer", engineer.infoWindowShown);
        // Only the follow screen closes; the detail screen keeps polling and picks up the statuses
        // that follow.
        follow.finish();

        BackendStandIn.operateChargeRequest(40, 0);
        ok("started charging");
        // Once the charging-started alert is confirmed, the cancel button is gone.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cancel_service).getVisibility());

        BackendStandIn.operateChargeRequest(50, 0);
        ok("Charging is completed");
        // Runs pending work so the survey fragment has been added before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        SurveyDialogFragment survey = (SurveyDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SurveyDialogFragment.TAG);
        ((RatingBar) survey.getView().findViewById(R.id.ratingbar_survey_rating)).setRating(4);
        survey.getView().findViewById(R.id.button_survey_submit).performClick();
        // Submitting a rating closes the detail screen.
        waitFor(screen::isFinishing);
    }

    @Test
    public void aLocationAnswerAfterTheFollowScreenClosedPollsNoMore() {
        request();
        // The follow screen is built without an intent. Each operateChargeRequest call here
        // replaces the engineer position that the server hands out.
        BackendStandIn.operateChargeRequest(20, 0, "28.5500,77.2500");
        ActivityController<ChargingVehicleLocationActivity> follow = Robolectric.buildActivity(ChargingVehicleLocationActivity.class).setup();
        MapStandIn map = MapStandIn.latest();
        until(() -> map.markers().stream().anyMatch(m -> m.position.latitude == 28.55));
        BackendStandIn.operateChargeRequest(20, 0, "28.5600,77.2450");
        // Ten seconds on the looper's clock let the follow screen ask for the second position
        // before it is destroyed. The answer to that request still lands on the map afterwards,
        // but no later poll may bring the third position.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        follow.pause().stop().destroy();
        until(() -> map.markers().stream().anyMatch(m -> m.position.latitude == 28.56));
        BackendStandIn.operateChargeRequest(20, 0, "28.5700,77.2400");
        // 30 s on the looper's clock would cover several 5 s polls, and none of them may show the
        // third position.
        long end = SystemClock.uptimeMillis() + 30000;
        until(() -> SystemClock.uptimeMillis() > end);
        assertFalse(map.markers().stream().anyMatch(m -> m.position.latitude == 28.57));
    }

    @Test
    public void refreshingTheFollowScreenBeforeAnyTrackLeavesOneMarkerOfThePhone() {
        // Only created: refresh is pressed once before start and resume, while no track exists,
        // then twice more once the map has markers. Just one phone marker may remain after all
        // three presses.
        ActivityController<ChargingVehicleLocationActivity> follow = Robolectric.buildActivity(ChargingVehicleLocationActivity.class).create();
        View refresh = follow.get().findViewById(R.id.iv_vehicle_location_refresh);
        refresh.performClick();
        follow.start().resume();
        MapStandIn map = MapStandIn.latest();
        until(() -> !map.markers().isEmpty());
        refresh.performClick();
        refresh.performClick();
        // Phone markers are counted by their icon resource, not by their snippet.
        assertEquals(1, map.markers().stream().filter(m -> Integer.valueOf(R.drawable.ev_mylocation).equals(m.icon)).count());
        follow.pause().stop().destroy();
    }

    @Test
    public void aClosedDetailScreenPollsTheRequestNoMore() {
        DeliveryChargingServiceDetailActivity screen = request();
        DeliveryChargingStatusView status = screen.findViewById(R.id.view_delivery_charging_status);
        // Lets one 5 s poll pass before the screen is destroyed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        detail.pause().stop().destroy();
        // The 10 s settle lets any answer already on its way land. The status then changes on the
        // server, and after 30 s more with no poll to fetch it, the status view must still show
        // SERVICE_REQUEST.
        long settled = SystemClock.uptimeMillis() + 10000;
        until(() -> SystemClock.uptimeMillis() > settled);
        BackendStandIn.operateChargeRequest(10, 0);
        long end = SystemClock.uptimeMillis() + 30000;
        until(() -> SystemClock.uptimeMillis() > end);
        assertEquals(DeliveryChargingStatusView.Status.SERVICE_REQUEST, status.getStatus());
    }

    @Test
    public void aStatusPollLostToTheNetworkIsFollowedByTheNextOne() {
        DeliveryChargingServiceDetailActivity screen = request();
        // Starting BackendStandIn again returns its base URL, which is kept so the server base can
        // be put back. In between, the base points at a local port where nothing answers, so the
        // polls made in those 10 s fail.
        String server = BackendStandIn.start(app);
        ServerPathInfo.setServerBase(app, "http://127.0.0.1:1");
        long lost = SystemClock.uptimeMillis() + 10000;
        until(() -> SystemClock.uptimeMillis() > lost);
        // After the base is restored and the status changes, a later poll still has to bring
        // REQUEST_COMPLETED.
        ServerPathInfo.setServerBase(app, server);
        BackendStandIn.operateChargeRequest(10, 0);
        DeliveryChargingStatusView status = screen.findViewById(R.id.view_delivery_charging_status);
        until(() -> status.getStatus() == DeliveryChargingStatusView.Status.REQUEST_COMPLETED);
    }

    @Test
    public void aRecreatedDetailScreenStillShowsTheOpenRequest() {
        request();
        // recreate() rebuilds the activity as on a configuration change; detail was set by the
        // open() inside request().
        DeliveryChargingServiceDetailActivity screen = detail.recreate().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_request).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_service_request).getVisibility());
    }

    @Test
    public void aConfirmedNoticeThatNoEngineerTookTheRequestCancelsItAMinuteLater() {
        DeliveryChargingServiceDetailActivity screen = request();
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // 59 s on the looper's clock after the request has to bring up the not-accepted notice.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        Intent notice = nextPopup(screen);
        assertEquals(NotAcceptNoticePopupActivity.class.getName(), notice.getComponent().getClassName());
        // The result is delivered between pause and resume, which is the order Android uses when
        // an activity started for a result returns.
        phone.callActivityOnPause(screen);
        // The screen receives isOK set to true as the notice's answer; another 59 s must then
        // bring up the call-centre popup.
        shadowOf(screen).receiveResult(notice, Activity.RESULT_OK, new Intent().putExtra("isOK", true));
        phone.callActivityOnResume(screen);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(NotAcceptContactCallcenterPopupActivity.class.getName(), nextPopup(screen).getComponent().getClassName());
    }

    /** The next not-accepted popup (notice or call centre) that the screen opens for a result, once it opens. */
    private static Intent nextPopup(Activity screen) {
        // Empties the screen's for-result queue, skipping other activities, until one whose class
        // name starts with the popup package plus ".NotAccept" turns up; both NotAccept popups
        // match that prefix.
        Intent[] found = new Intent[1];
        until(() -> {
            // The loop stops at the first match, so any intents queued after it stay for the next
            // call.
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent().getClassName().startsWith(NotAcceptNoticePopupActivity.class.getPackage().getName() + ".NotAccept")) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void anEngineersCancelIsConfirmedBackToTheForm() {
        DeliveryChargingServiceDetailActivity screen = request();
        // Makes the server report a cancel by the engineer. The cancel dialog fragment must appear
        // with its reason before its button is pressed.
        BackendStandIn.operateChargeRequest(-1, 3);
        until(() -> screen.getSupportFragmentManager().findFragmentByTag(ServiceRequestCancelDialogFragment.TAG) != null);
        View dialog = ((ServiceRequestCancelDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ServiceRequestCancelDialogFragment.TAG)).getView();
        assertEquals("Unable to contact customer", ((TextView) dialog.findViewById(R.id.service_request_cancel_reason_desc)).getText().toString());
        dialog.findViewById(R.id.btn_service_request_cancel_list).performClick();
        // Confirming clears the saved index to -1 and brings the form back, without closing the
        // screen.
        until(() -> pref.getChargingServiceRequestIdx() == -1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_service_request).getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cancelWithAReasonThenSeeAndDeleteItInTheHistory() {
        DeliveryChargingServiceDetailActivity screen = request();
        screen.findViewById(R.id.btn_cancel_service).performClick();
        // The cancel button asks for a reason in a popup started for a result.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ReasonForCancellationPopupActivity reason = Robolectric.buildActivity(ReasonForCancellationPopupActivity.class, asked).setup().get();
        ((RadioButton) reason.findViewById(R.id.rb_dialog_option4)).setChecked(true);
        // With the fourth option chosen, OK finishes the popup; the screen then gets an empty
        // result intent.
        reason.findViewById(R.id.btn_cancellation_ok).performClick();
        waitFor(reason::isFinishing);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());
        ok("has been canceled");
        assertTrue(screen.isFinishing());
        // -1 is the saved index when no request is open.
        assertEquals(-1, pref.getChargingServiceRequestIdx());

        RequestHistoryActivity history = Robolectric.buildActivity(RequestHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.request_history_recycler);
        // The history is loaded from the server; a single row is expected, for the cancelled
        // request.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The layout is forced so the row view exists before it is read.
        ScreenTestSupport.layout(list);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_status).getVisibility());
        assertTrue(((TextView) row.findViewById(R.id.tv_address)).getText().length() > 0);
        // The waste icon deletes the row once its confirmation alert is accepted, after which the
        // list is empty.
        row.findViewById(R.id.ll_waste).performClick();
        ok("");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
