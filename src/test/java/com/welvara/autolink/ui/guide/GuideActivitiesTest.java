/*
 * Checks the two guide screens: each shows its texts, and its button sets a result code with a
 * PERMISSION_RESULT_WHERE extra and finishes. The permission guide returns 1000 with 1 and the
 * background guide 1001 with 2, so a caller can tell which guide came back.
 */
package com.welvara.autolink.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welvara.autolink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivitiesTest {

    @Test
    public void permissionGuideListsThePermissionsAndReturnsToItsCaller() {
        Activity activity = Robolectric.buildActivity(PermissionGuideActivity.class).setup().get();

        assertEquals("Camera", ((TextView) activity.findViewById(R.id.txtPermissionCamera)).getText().toString());
        // Only checks that the location explanation is not empty.
        assertTrue(((TextView) activity.findViewById(R.id.txtPermissionLocationExplain)).getText().length() > 0);

        activity.findViewById(R.id.btnGotoCheckPermissions).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1000, shadow.getResultCode());
        // getIntExtra defaults to 0 here, so a missing extra fails the check.
        assertEquals(1, shadow.getResultIntent().getIntExtra("PERMISSION_RESULT_WHERE", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundGuideExplainsTheCollectionAndReturnsToItsCaller() {
        Activity activity = Robolectric.buildActivity(BackgroundGuideActivity.class).setup().get();

        assertEquals("Background data collection", ((TextView) activity.findViewById(R.id.txtBackgroundCollectTitle)).getText().toString());
        assertEquals("Your rights", ((TextView) activity.findViewById(R.id.txtRights)).getText().toString());

        activity.findViewById(R.id.btnBackgroundExplainDone).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(1001, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("PERMISSION_RESULT_WHERE", 0));
        // The activity finishes itself after setting its result.
        assertTrue(activity.isFinishing());
    }
}
