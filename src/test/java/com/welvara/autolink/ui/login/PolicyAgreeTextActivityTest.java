/*
 * Tests PolicyAgreeTextActivity: submitting needs both term boxes ticked, and then opens
 * SettingFirstActivity and finishes. It also drives taps on two hidden areas: three left and three
 * right open nothing, while five left and three right open a dialog fragment tagged "test". A key
 * typed there replaces it with a server choice dialog under the same tag, whose local dev option
 * stores DEV in RbPreference.
 */
package com.welvara.autolink.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.login.activity.PolicyAgreeTextActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The terms screen of India and Panama: agreeing, and the hidden server switch behind it. */
@RunWith(RobolectricTestRunner.class)
public class PolicyAgreeTextActivityTest {

    @Before
    public void setUp() throws Exception {
        // Only the local DB is prepared; no backend is started for these screens.
        ScreenTestSupport.localDb(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void bothTermsMustBeTickedToGoOnToTheSetup() {
        PolicyAgreeTextActivity activity = Robolectric.buildActivity(PolicyAgreeTextActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.cb_policy_agreed1_text)).setChecked(true);
        // One ticked box keeps submit disabled.
        assertFalse(activity.findViewById(R.id.policy_submit_text).isEnabled());
        ((CheckBox) activity.findViewById(R.id.cb_policy_agreed2_text)).setChecked(true);
        activity.findViewById(R.id.policy_submit_text).performClick();

        // The second box enables submit, which starts the setup screen.
        assertEquals(SettingFirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fiveLeftAndThreeRightTapsOpenTheServerSwitch() {
        PolicyAgreeTextActivity activity = Robolectric.buildActivity(PolicyAgreeTextActivity.class).setup().get();
        tap(activity, 3, 3);
        // Three left taps are not enough, so no fragment exists under the tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("test"));
        tap(activity, 5, 3);
        DialogFragment byPass = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("test");
        ((EditText) byPass.getView().findViewById(R.id.et_bypass_key)).setText("git");
        byPass.getView().findViewById(R.id.btn_bypass_ok).performClick();
        // The idle lets the dialog swap caused by the accepted key take place before the fragment
        // is looked up again.
        ShadowLooper.idleMainLooper();

        // The same tag now holds the server choice dialog.
        DialogFragment changeUrl = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("test");
        ((RadioGroup) changeUrl.getView().findViewById(R.id.radioGroup)).check(R.id.radioLocalDev);
        changeUrl.getView().findViewById(R.id.btnChangeUrlOnlyApp).performClick();
        // Choosing local dev and applying it stores DEV as the server setting.
        assertEquals("DEV", new RbPreference(activity).getDEVOPR());
    }

    /**
     * Taps all left first, then all right, and idles so any dialog shown by the sequence is
     * committed before the caller looks for it.
     */
    private static void tap(PolicyAgreeTextActivity activity, int left, int right) {
        for (int i = 0; i < left; i++) {
            activity.findViewById(R.id.for_secret_func_left_in).performClick();
        }
        for (int i = 0; i < right; i++) {
            activity.findViewById(R.id.for_secret_func_right_in).performClick();
        }
        ShadowLooper.idleMainLooper();
    }
}
