/*
 * Tests the main menu: the drawer and bottom bar items start their screens, and back on the first
 * page asks before the activity finishes. next takes started activities from the application's
 * shadow one at a time and gives their class name, or null once none is left.
 */
package com.welvara.autolink.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.config.NotiSettingActivity;
import com.welvara.autolink.ui.poi.activity.IndPOIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private static String next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // null means no started activity is waiting.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void drawerMenuEntryAndBottomMenuStartTheirScreens() throws Exception {
        ScreenTestSupport.localDb(RuntimeEnvironment.getApplication()).close();
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains the activities started while the menu opened, so later next() calls only see
        // those started by the clicks.
        while (next() != null) { }

        main.findViewById(R.id.nav_wing).performClick();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Configuration");
        // The first row click opens the Configuration group, the second picks its Application
        // settings entry.
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Application settings");
        assertEquals(NotiSettingActivity.class.getName(), next());

        // tool_05 of the bottom bar opens the POI screen.
        main.findViewById(R.id.fl_bottom_menu).findViewById(R.id.tool_05).performClick();
        assertEquals(IndPOIActivity.class.getName(), next());
    }

    @Test
    public void backOnTheFirstPageAsksBeforeLeaving() throws Exception {
        ScreenTestSupport.localDb(RuntimeEnvironment.getApplication()).close();
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back only shows the question; the activity keeps running until it is answered.
        assertFalse(main.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets work queued by the positive button run before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }
}
