/*
 * Sends three requests through the app's Volley queue to BackendStandIn and checks what reaches
 * the listeners. A nearby search should be parsed into NearBySearchModel, and a version check into
 * VersionCheckResponse. A reply that cannot be read as the requested model should end up at the
 * error listener. Success and error listeners write into one AtomicReference, so await() returns
 * whichever arrives first, or null after ten seconds, and each test casts the result to the type
 * it expects.
 */
package com.welvara.autolink.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.common.model.nearbysearch.NearBySearchModel;
import com.welvara.autolink.common.network.model.VersionCheckRequest;
import com.welvara.autolink.common.network.model.VersionCheckResponse;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapNetworkManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds either the parsed result or the VolleyError; the cast in each test fails if the other
     * kind arrived.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void startBackend() {
        BackendStandIn.start(context);
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
    }

    private Object await() {
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper delivers the responses Volley posts back to it; the loop
            // spins without sleeping until the answer or the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void nearbySearchIsAnsweredAndParsed() {
        GeoPointModel lajpatNagar = new GeoPointModel(new LatLng(28.5677, 77.2433));
        MyVolley.getRequestQueue().add(GoogleMapNetworkManager.getNearBySearch(lajpatNagar, "fuel", answer::set, answer::set));

        NearBySearchModel model = (NearBySearchModel) await();
        assertEquals("OK", model.getStatus());
        assertEquals("Ring Road Fuel Station", model.getResults().get(0).getName());
        // Compared with a tolerance of one millionth, because the latitude is parsed as a
        // floating-point value.
        assertEquals(28.5690, model.getResults().get(0).getGeometry().getLocation().getLat(), 1e-6);
    }

    @Test
    public void versionCheckAnswerIsParsed() throws Exception {
        VersionCheckManager.sendVersionCheck(context, VersionCheckRequest.newInstance(context),
                response -> answer.set(VersionCheckResponse.fromJson(response)), answer::set);

        VersionCheckResponse response = (VersionCheckResponse) await();
        assertTrue(response.isSuccessed());
        assertEquals(0, response.getDATA().getIsAppUpdateTypeCode());
    }

    @Test
    public void answerThatIsNoJsonGoesToTheErrorListener() {
        // An endpoint whose answer is not JSON, so the Gson request's parsing ends in a ParseError
        // and not in a result.
        String url = new ServerPathInfo(context).getServerUrl() + "data/warrenty.aspx";
        MyVolley.getRequestQueue().add(new GsonRequest<>(Request.Method.POST, url, NearBySearchModel.class, answer::set, answer::set));

        VolleyError error = (VolleyError) await();
        assertTrue(error instanceof ParseError);
    }
}
