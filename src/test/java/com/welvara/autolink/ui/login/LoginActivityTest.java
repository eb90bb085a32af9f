/*
 * Tests sign-in on LoginActivity against the backend started in setUp. Each test begins with the
 * local DB in place, a stored VIN and a logged-out LoginManager, whose login state is a singleton
 * shared across screens and is therefore reset every time. type fills the id and password and
 * presses the login button; the answer arrives from another thread, so waitFor polls until the
 * screen reacts. One test expects a correct sign-in to store the id and open the owner
 * information, the other expects an empty password to be refused and a wrong one to show the
 * localized error.
 */
package com.welvara.autolink.ui.login;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.login.activity.LoginActivity;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendStandIn;

/** Sign-in on the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // localDb is called only for its effect on the local DB; the handle it returns is closed
        // at once.
        localDb(RuntimeEnvironment.getApplication()).close();
        BackendStandIn.start(RuntimeEnvironment.getApplication());
        new RbPreference(RuntimeEnvironment.getApplication()).setVinNumber("KMHXX81CBLU000001");
        // Clears any login left by an earlier test.
        LoginManager.getInstance().setLogout();
    }

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    /**
     * Each attempt builds a fresh login screen and submits the given id and password on it.
     */
    private Activity signIn(String id, String pw) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, id, pw);
        return activity;
    }

    private static void type(Activity activity, String id, String pw) {
        ((EditText) activity.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_login_pw)).setText(pw);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void signInOpensTheOwnerInformation() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.push_msg_checkbox)).setChecked(true);
        // The password contains < and & and must still sign in.
        type(activity, "owner@example.com", "a<b&c");
        // The screen finishing marks a completed sign-in.
        waitFor(activity::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
        // The id is stored under user_login_id.
        assertEquals("owner@example.com", new RbPreference(activity).getValue("user_login_id", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyOrWrongEntriesAreRefused() {
        Activity empty = signIn("owner@example.com", "");
        // With an empty password, idling the looper shows that the screen stays open and nobody is
        // logged in.
        ShadowLooper.idleMainLooper();
        assertFalse(empty.isFinishing());
        assertFalse(LoginManager.getInstance().isLogin());

        signIn("owner@example.com", "right");
        waitFor(() -> LoginManager.getInstance().isLogin());
        // The correct sign-in is logged out again so the wrong attempt starts logged out.
        LoginManager.getInstance().setLogout();

        Activity wrong = signIn("owner@example.com", "wrong");
        TextView error = wrong.findViewById(R.id.tv_login_error_message);
        // Waits until the error text from the backend's refusal is shown.
        waitFor(() -> error.getText().length() > 0);
        // The expected text comes from MultiLanguageUtil for the same key, so the check follows
        // the loaded language tables.
        assertEquals(MultiLanguageUtil.getMultiLanguage(wrong, "autolink_r_configuration/check_id_password"), error.getText().toString());
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
