/*
 * Checks the screens that the care screens open. The maintenance and warranty image pages must
 * count their pages as the user swipes. The warranty booklet must be copied to the app root for
 * ShowPdfActivity and removed when that screen is destroyed. Each test starts with the local DB
 * closed and the backend running, and tearDown stops the backend.
 */
package com.welvara.autolink.ui.showimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.differentiatedmenu.BestWarrantyActivity;
import com.welvara.autolink.ui.differentiatedmenu.SFMaintenanceActivity;
import com.welvara.autolink.ui.showpdf.ShowPdfActivity;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.DcsConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import standin.backend.BackendStandIn;

/** The image pages and the PDF viewer that the care screens open. */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {

    /**
     * The test application, used for the DB setup, the backend and the path of the PDF copy.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.localDb(context).close();
        BackendStandIn.start(context);
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /** Taps the screen's link and opens the image screen that it starts. */
    private static ShowImgActivity openFrom(Activity screen, int link) {
        // The started intent is taken from the application's shadow and not from the screen's, so
        // it is found whichever context starts it.
        screen.findViewById(link).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ShowImgActivity.class, open).setup().get();
    }

    /**
     * Reads the page counter text as shown, for example "1/7".
     */
    private static String counter(ShowImgActivity activity) {
        return ((TextView) activity.findViewById(R.id.mainternance_page_num_text)).getText().toString();
    }

    @Test
    public void imagePagesCountAsTheUserSwipes() {
        // The counter is one-based: the first page shows "1/7", and setCurrentItem(2) selects the
        // third page, so it shows "3/7".
        ShowImgActivity maintenance = openFrom(Robolectric.buildActivity(SFMaintenanceActivity.class).setup().get(), R.id.sfm_link_text);
        ShowImgViewPager pager = maintenance.findViewById(R.id.view_pager);
        assertEquals("1/7", counter(maintenance));
        pager.setCurrentItem(2);
        assertEquals("3/7", counter(maintenance));

        ShowImgActivity warranty = openFrom(Robolectric.buildActivity(BestWarrantyActivity.class).setup().get(), R.id.bw_link_text);
        // A second image screen from another care screen reports its own total of 14 pages.
        assertEquals("1/14", counter(warranty));
    }

    @Test
    public void warrantyBookletIsCopiedForTheViewerAndRemovedAfter() {
        WarrentyActivity warranty = Robolectric.buildActivity(WarrentyActivity.class).setup().get();
        warranty.findViewById(R.id.warranty_link_btn).performClick();
        Intent open = shadowOf(warranty).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ShowPdfActivity> pdf = Robolectric.buildActivity(ShowPdfActivity.class, open).setup();
        // The copy is expected at the root path under the name ea_eng.pdf while the viewer is
        // open.
        File copy = new File(DcsConst.getDcsRootPath(context), "ea_eng.pdf");
        assertTrue(copy.length() > 0);
        // Runs the viewer through pause, stop and destroy. The copy must be gone once it is
        // destroyed.
        pdf.pause().stop().destroy();
        assertFalse(copy.exists());
    }
}
