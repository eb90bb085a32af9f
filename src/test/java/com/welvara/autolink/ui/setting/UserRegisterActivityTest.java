/*
 * Checks the registration screen. It starts from the files of a DB update and the owner's details
 * stored in preferences. Two submits are made to fail on purpose, and each must close the progress
 * dialog so the owner can try again. A third submit must finish the screen, mark the setup done
 * and open the main class chosen by MainSelect.
 */
package com.welvara.autolink.ui.setting;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.setting.activity.UserRegisterActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.backend.BackendStandIn;

/** Registration: the owner's entries go to the server with the signed terms, and the setup is done. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    @After
    public void tearDown() {
        BackendStandIn.stop();
    }

    @Test
    public void submittingRegistersTheOwnerAndOpensTheMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        localDb(app).close();
        // the setup's DB update before: the system DB and the VIN in place
        OwnerSetup.updateDb(app, "KMHSTANDIN0000001");
        RbPreference pref = new RbPreference(app);
        PrefUserInfoUtil.setString(app, PrefUserInfoUtil.USER_FIRST_NAME, "Asha");
        PrefUserInfoUtil.setString(app, "user_state", "Goa");
        PrefUserInfoUtil.setString(app, "user_post_code", "403001");

        Activity activity = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // State and post code are shown joined as "state (postcode)", here "Goa (403001)".
        assertEquals("Goa (403001)", ((TextView) activity.findViewById(R.id.tv_register_state_postcode)).getText().toString());
        // a screenshot that cannot be saved ends the wait, and the owner submits again
        File shot = new File(DcsConst.getDcsRootPath(app) + "/dvci/" + pref.getVinNumber() + ".jpg");
        // A directory is created at the screenshot's own .jpg path, so the file cannot be written
        // there. The assertion also makes sure the path did not exist before.
        assertTrue(shot.mkdirs());
        activity.findViewById(R.id.policy_submit).performClick();
        // The progress dialog closing, and not the screen finishing, is what marks the failed
        // submit.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // delete succeeds only because the directory is still empty, and removing it lets the next
        // submit save the screenshot.
        assertTrue(shot.delete());
        // so does a connection lost before the upload
        ConnectivityManager connections = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored after the offline attempt.
        NetworkInfo network = connections.getActiveNetworkInfo();
        // With no active network info, the submit finds no connection.
        shadowOf(connections).setActiveNetworkInfo(null);
        activity.findViewById(R.id.policy_submit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(connections).setActiveNetworkInfo(network);
        activity.findViewById(R.id.policy_submit).performClick();
        waitFor(activity::isFinishing);
        // sending leaves the main thread uninterrupted
        assertFalse(Thread.currentThread().isInterrupted());

        // userSettingCheck turns true only once registration has gone through.
        assertTrue(pref.userSettingCheck());
        assertEquals(MainSelect.getMainClass().getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
