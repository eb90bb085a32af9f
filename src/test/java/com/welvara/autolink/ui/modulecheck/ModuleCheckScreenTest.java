/*
 * Tests ModuleCheckActivity's start button and its reaction to dongle broadcasts. clickStart
 * presses start, idles the looper and returns the fragment under BluetoothFailDialog.TAG, which
 * holds whichever failure dialog was shown, or null. The first test starts three screens:
 * Bluetooth off gives BluetoothFailDialog, stored state 13 gives ModuleCheckFailDialog, and stored
 * state 11 gives no dialog and broadcasts the check. The second writes a message table, reloads
 * MultiLanguageUtil, and checks a failed certification row and its retry icon; the third expects a
 * VIN broadcast to mark the communication row failed.
 */
package com.welvara.autolink.ui.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.modulecheck.activity.ModuleCheckActivity;
import com.welvara.autolink.ui.modulecheck.dialog.BluetoothFailDialog;
import com.welvara.autolink.ui.modulecheck.dialog.ModuleCheckFailDialog;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The module check: which dialog a start without a dongle link gives, and the check it sends. */
@RunWith(RobolectricTestRunner.class)
public class ModuleCheckScreenTest {

    /**
     * The application context, shared with the screens built in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static Fragment clickStart(ModuleCheckActivity activity) {
        activity.findViewById(R.id.bt_start_bluetooth).performClick();
        ShadowLooper.idleMainLooper();
        // Both failure dialogs use this one tag, so instanceof tells which was shown.
        return activity.getSupportFragmentManager().findFragmentByTag(BluetoothFailDialog.TAG);
    }

    @Test
    public void startChecksBluetoothThenTheDongleLinkThenSendsTheCheck() throws Exception {
        ScreenTestSupport.localDb(context).close();
        // Stored before any screen is built, so every screen of this test starts with it.
        new RbPreference(context).put("SETTING", "OK");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ModuleCheckActivity off = Robolectric.buildActivity(ModuleCheckActivity.class).setup().get();
        // With the adapter disabled, start stops at the Bluetooth dialog.
        assertTrue(clickStart(off) instanceof BluetoothFailDialog);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Bluetooth is on but the stored state is 13, which the start treats as not linked.
        new RbPreference(context).setBluetoothState(13);
        ModuleCheckActivity unlinked = Robolectric.buildActivity(ModuleCheckActivity.class).setup().get();
        assertTrue(clickStart(unlinked) instanceof ModuleCheckFailDialog);

        new RbPreference(context).setBluetoothState(11);
        ModuleCheckActivity linked = Robolectric.buildActivity(ModuleCheckActivity.class).setup().get();
        // State 11 gives no failure dialog.
        assertEquals(null, clickStart(linked));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent by the app is the module check.
        assertEquals("com.welvara.autolink.BT_MODULE_CHECK", sent.get(sent.size() - 1).getAction());
        // After the check is sent, the communication start button is disabled.
        assertFalse(linked.findViewById(R.id.bt_start_communication).isEnabled());
    }

    @Test
    public void aFailedRowsIconSendsItsCheckAgainWhateverTheMessageTableCallsTheFail() throws Exception {
        ScreenTestSupport.localDb(context).close();
        File table = new File(DcsConst.getDcsRootPath(context) + "/dvci/DB/systemdb/MSG_B_EN_US.xml");
        table.getParentFile().mkdirs();
        // The table maps module_check_fail to "Failed", so the row text can be matched whatever
        // the default tables hold.
        Files.write(table.toPath(), ("<messagetree><module desc=\"autolink_r_configuration\">"
                + "<message msgid=\"module_check_fail\" desc=\"Failed\" /></module></messagetree>").getBytes(StandardCharsets.UTF_8));
        // Reloading makes MultiLanguageUtil read the new table.
        MultiLanguageUtil.reload(context);
        try {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            ModuleCheckActivity check = Robolectric.buildActivity(ModuleCheckActivity.class).setup().get();
            // A certification broadcast whose data extra is false marks the Bluetooth row failed.
            context.sendBroadcast(new Intent("VCI_CERTIFICATION").putExtra("com.ixrotec.dcs.data", "false"));
            ShadowLooper.idleMainLooper();
            assertEquals("Failed", ((TextView) check.findViewById(R.id.tv_bluetooth_state)).getText().toString());
            // Tapping the failed row's icon sends the module check again.
            check.findViewById(R.id.iv_bluetooth_progress_icon).performClick();
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            assertEquals("com.welvara.autolink.BT_MODULE_CHECK", sent.get(sent.size() - 1).getAction());
        } finally {
            // The table is deleted and the texts reloaded even when an assertion fails, so later
            // tests get the earlier texts.
            table.delete();
            MultiLanguageUtil.reload(context);
        }
    }

    @Test
    public void aVinReadWithoutTheSerialPartShowsTheCheckFailed() throws Exception {
        ScreenTestSupport.localDb(context).close();
        ModuleCheckActivity check = Robolectric.buildActivity(ModuleCheckActivity.class).setup().get();
        // A READ_AUTOVIN broadcast carries the VIN in its data extra.
        context.sendBroadcast(new Intent("READ_AUTOVIN").putExtra("com.ixrotec.dcs.data", "KMHTEST0000000001"));
        ShadowLooper.idleMainLooper();
        // The expected text is looked up with the same key, so the check does not depend on one
        // language.
        assertEquals(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_configuration/module_check_fail"),
                ((TextView) check.findViewById(R.id.tv_communication_state)).getText().toString());
    }
}
