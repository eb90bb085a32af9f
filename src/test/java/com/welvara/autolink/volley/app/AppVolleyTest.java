/*
 * Checks that the test run's application is the one App_Volley returns and that MyVolley provides
 * its request queue and image loader.
 */
package com.welvara.autolink.volley.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppVolleyTest {

    @Test
    public void applicationStartsWithItsRequestQueue() {
        assertSame(RuntimeEnvironment.getApplication(), App_Volley.getApplication());
        assertNotNull(MyVolley.getRequestQueue());
        assertNotNull(MyVolley.getImageLoader());
    }
}
