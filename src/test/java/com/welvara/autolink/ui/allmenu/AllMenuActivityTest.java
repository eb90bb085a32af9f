/*
 * Walks from the all-menu list to the concierge screen and checks what the concierge does with the
 * saved dealer's contact number. The local database is copied and a dealer record saved before any
 * screen is built, and the SIM state is set to ready. The menu row click has to start
 * ConciergeActivity, which is then built from that intent; its call button starts a dial intent
 * and its service layout shows a dialog fragment.
 */
package com.welvara.autolink.ui.allmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.concierge.ConciergeActivity;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AllMenuActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void conciergeEntryOpensTheConciergeWhichCallsItsNumberAndShowsItsTopics() throws Exception {
        ScreenTestSupport.localDb(context).close();
        DataRecord dealer = new DataRecord();
        dealer.setConTel("+65 6000-1234");
        PrefDealerInfoUtil.savePrefDealerInfo(context, dealer);
        // Set before the concierge is built, so that screen sees a ready SIM when its call button
        // is pressed.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);

        AllMenuActivity menu = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        // clickRow lays the list out first and matches the row by its visible list_sub text, not
        // by its position.
        ScreenTestSupport.clickRow(menu.findViewById(R.id.config_recycler), R.id.list_sub, "Service");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConciergeActivity.class.getName(), next.getComponent().getClassName());

        ConciergeActivity concierge = Robolectric.buildActivity(ConciergeActivity.class, next).setup().get();
        concierge.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Only the digits of the saved number reach the tel: URI: the plus sign, the space and the
        // hyphen are all gone.
        assertEquals("tel:6560001234", call.getDataString());

        concierge.findViewById(R.id.service_layout).performClick();
        // Runs the main thread's pending work, so the dialog fragment can be found by its tag and
        // its dialog is already showing.
        ShadowLooper.idleMainLooper();
        assertTrue(((DialogFragment) concierge.getFragmentManager().findFragmentByTag("dialog")).getDialog().isShowing());
    }
}
