/*
 * Checks where the virtual guide's app link leads. With the guide app absent the link opens its
 * store page, and once a package of that name is installed it opens the app's own scheme.
 */
package com.welvara.autolink.ui.virtualguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirtualGuideTest {

    /**
     * Builds a new guide screen each time, so the package check is made again after the install.
     */
    private static String linkOpened() {
        VirtualGuide guide = Robolectric.buildActivity(VirtualGuide.class).setup().get();
        guide.findViewById(R.id.app_link).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void appLinkOpensTheGuideAppOrItsStorePage() throws Exception {
        ScreenTestSupport.localDb(RuntimeEnvironment.getApplication()).close();
        // No package of that name is installed yet, so the store URI is expected.
        assertEquals("market://details?id=com.welvara.gbrandar", linkOpened());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.welvara.gbrandar";
        // Installing only a PackageInfo with that package name is enough to switch the link to the
        // app's own URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertEquals("gbrandar://com.welvara.gbrandar", linkOpened());
    }
}
