package com.welvara.autolink.ui.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvara.autolink.R;
import com.welvara.autolink.SplashActivity;
import com.welvara.autolink.service.DcsService;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.login.activity.PolicyAgreeTextActivity;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.activity.UserRegisterActivity;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

/**
 * Test helper: the owner's setup of a fresh install through the app's own screens, against the
 * backend and dongle stand-ins, as the start command starts the app: the start, the policy, the
 * module search, the VIN read, the DB update (which downloads the vehicle's files from the backend
 * stand-in), the owner information and the registration, up to the main menu and the DcsService
 * that it starts.
 */
public final class OwnerSetup {

    private OwnerSetup() {
    }

    /** From the launcher's screen to the main menu, with the service it starts running and bound as the phone binds it. */
    public static MainMenuActivity run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.start(app);
        DongleStandIn.install(app);
        // the phone as after the first start: the permissions that the manifest asks for are granted
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Activity policy = DriveFixture.next(PolicyAgreeTextActivity.class);
        ((CheckBox) policy.findViewById(R.id.cb_policy_agreed1_text)).setChecked(true);
        ((CheckBox) policy.findViewById(R.id.cb_policy_agreed2_text)).setChecked(true);
        policy.findViewById(R.id.policy_submit_text).performClick();
        DriveFixture.next(SettingFirstActivity.class).findViewById(R.id.setting_btn_start).performClick();
        Intent update = findModuleAndVin(DriveFixture.next(SettingActivity.class));
        updateDb(update);

        UserInformationActivity information = DriveFixture.next(UserInformationActivity.class);
        // the dealer system's sign-in that India offers first: the owner closes it
        ((DialogFragment) information.getSupportFragmentManager().findFragmentByTag(SelectDialogFragment.TAG))
                .getView().findViewById(R.id.bt_cancel).performClick();
        fill(information.findViewById(android.R.id.content));
        ((TextView) information.findViewById(R.id.et_favorite_dealer_in)).setText("Dealer One");
        ((EditText) information.findViewById(R.id.et_date_of_purchase_in)).setText("2020-01-01");
        information.findViewById(R.id.bt_next).performClick();
        Activity register = DriveFixture.next(UserRegisterActivity.class);
        register.findViewById(R.id.policy_submit).performClick();
        await(register::isFinishing);

        MainMenuActivity main = DriveFixture.next(MainMenuActivity.class);
        Intent start = shadowOf(app).getNextStartedService();
        DcsService service = Robolectric.buildService(DcsService.class, start).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DcsService.class),
                service.onBind(new Intent(app, DcsService.class)));
        return main;
    }

    /** The module search (the owner picks the dongle found) and the VIN read; the intent of the DB update that follows. */
    static Intent findModuleAndVin(Activity search) throws Exception {
        await(() -> search.findViewById(R.id.setting_btn_next) != null);
        search.findViewById(R.id.setting_btn_next).performClick();
        Activity findVin = DriveFixture.next(AutoFindVinActivity.class);
        await(findVin::isFinishing);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The DB update of the setup for the VIN read: the app's own download of the vehicle's files
     * from the backend stand-in (DB update screen opened as the VIN read opens it).
     */
    public static void updateDb(Context context, String vin) throws Exception {
        BackendStandIn.start(context);
        updateDb(new Intent(context, UpdateDbActivity.class).putExtra("vinNumber", vin));
    }

    private static void updateDb(Intent intent) throws Exception {
        Activity update = Robolectric.buildActivity(UpdateDbActivity.class, intent).setup().get();
        await(update::isFinishing);
    }

    /** Types into every entry of the form, as the owner does. */
    static void fill(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setText(view.getId() == R.id.et_user_email ? "asha@example.com" : view.getId() == R.id.et_odometer_in ? "1200" : "Asha");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Runs the main looper, its clock five times as fast as the real one, until the condition
     * holds (the search waits 5 s; the stand-ins
     * answer on their own threads).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // go on waiting
            }
        }
    }
}
