/*
 * Drives UserInformationActivity through the owner's form, the state list and the dealer-system
 * phone sign-in. Each test closes the result of localDb first. The tests that need the backend
 * start BackendStandIn themselves and stop it on their last line. The form test fills every text
 * entry through OwnerSetup.fill. The list and sign-in tests use ActivityController.recreate to
 * rebuild the screen as a configuration change does, then look the dialog up again in the new
 * fragment manager.
 */
package com.welvara.autolink.ui.setting;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static com.welvara.autolink.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.welvara.autolink.R;
import com.welvara.autolink.common.dialog.AlertYesNoDialog;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.common.manager.type.UserModeType;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.activity.UserRegisterActivity;
import com.welvara.autolink.ui.setting.dialog.LocationSelectDialogFragment;
import com.welvara.autolink.ui.setting.dialog.SelectDialogFragment;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.backend.BackendStandIn;

/**
 * The owner and vehicle entries: all filled with a past purchase date go on to the registration;
 * India's drive-mode sign-in through the dealer system's phone check.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {

    /**
     * One activity is used twice: a click with a future date must start nothing, and a click with
     * a past date must open the registration.
     */
    @Test
    public void filledEntriesGoOnAndAFuturePurchaseDateIsRefused() throws Exception {
        localDb(RuntimeEnvironment.getApplication()).close();
        Activity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        // fill writes "Asha" into every EditText except the email and odometer entries. The dealer
        // is set after it, so it replaces anything fill typed there.
        OwnerSetup.fill(activity.findViewById(android.R.id.content));
        ((TextView) activity.findViewById(R.id.et_favorite_dealer_in)).setText("Dealer One");

        EditText date = activity.findViewById(R.id.et_date_of_purchase_in);
        date.setText("2999-01-01");
        activity.findViewById(R.id.bt_next).performClick();
        // A null means the click started no activity, so the screen stayed open on the future
        // date.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the date changes; the entries that fill typed are still in place for the second
        // click.
        date.setText("2020-01-01");
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // "Asha" reaches the stored first name only through fill's default text, so changing that
        // default changes this expectation.
        assertEquals("Asha", PrefUserInfoUtil.getString(activity, PrefUserInfoUtil.USER_FIRST_NAME));
    }

    /**
     * The state list opens after a tap, is gone once the screen is recreated, and opens again on
     * the next tap of the new screen.
     */
    @Test
    public void theStateListTurnedWithTheScreenClosesAndOpensAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        localDb(app).close();
        BackendStandIn.start(app);
        ActivityController<UserInformationActivity> screen = Robolectric.buildActivity(UserInformationActivity.class).setup();
        screen.get().findViewById(R.id.et_user_state_in).performClick();
        // waitFor is needed because the list is not among the fragments straight after the click.
        waitFor(() -> stateList(screen.get()) != null);

        // recreated (as on a turn), the list that lost its states closes, and a tap opens it again
        screen.recreate();
        // Checked at once after recreate: no LocationSelectDialogFragment may be restored into the
        // new screen.
        assertNull(stateList(screen.get()));
        screen.get().findViewById(R.id.et_user_state_in).performClick();
        waitFor(() -> stateList(screen.get()) != null);
        BackendStandIn.stop();
    }

    /**
     * Scans the fragment manager's current fragments and returns the first
     * LocationSelectDialogFragment, or null when none is attached.
     */
    private static Fragment stateList(UserInformationActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationSelectDialogFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Two numbers are tried for the same VIN. The first one brings up an AlertYesNoDialog and is
     * not stored. The second one is stored and turns on drive mode.
     */
    @Test
    public void theDealerSystemSignsInOnlyThePhoneItHoldsForTheVehicle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        localDb(app).close();
        BackendStandIn.start(app);
        // The phone check is made for the vehicle whose VIN is stored here.
        new RbPreference(app).setVinNumber("KMHSTANDIN0000001");
        // The test expects the screen, logged out, to attach the SelectDialogFragment during
        // setup, since it is looked up by its tag straight after.
        LoginManager.getInstance().setLogout();
        UserInformationActivity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SelectDialogFragment.TAG);
        EditText phone = dialog.getView().findViewById(R.id.et_login_gdms_phone);

        phone.setText("5550100100");
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        // The AlertYesNoDialog is the refusal. The assertion after it makes sure the refused
        // number was not saved as the user's phone.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AlertYesNoDialog.TAG) != null);
        assertNotEquals("5550100100", LoginManager.getInstance().getUserPhoneNumber());

        phone.setText("5550100199");
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        // Waits until the accepted number is the stored phone; the mode check that follows relies
        // on the sign-in having finished.
        waitFor(() -> "5550100199".equals(LoginManager.getInstance().getUserPhoneNumber()));
        assertEquals(UserModeType.USER_MODE_DRIVE, LoginManager.getInstance().getUserModeType());
        BackendStandIn.stop();
    }

    /**
     * A first answer is sent and the screen is recreated before it can be used. The dialog of the
     * new screen must still be able to sign in with a second number.
     */
    @Test
    public void anAnswerForADialogGoneWithARotationIsLeftAlone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        localDb(app).close();
        BackendStandIn.start(app);
        new RbPreference(app).setVinNumber("KMHSTANDIN0000001");
        LoginManager.getInstance().setLogout();
        ActivityController<UserInformationActivity> screen = Robolectric.buildActivity(UserInformationActivity.class).setup();
        DialogFragment dialog = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(SelectDialogFragment.TAG);
        ((EditText) dialog.getView().findViewById(R.id.et_login_gdms_phone)).setText("5550100100");
        dialog.getView().findViewById(R.id.bt_confirm).performClick();
        // Recreated right after the click, while the first request may still be pending.
        screen.recreate();

        // the dialog of the new screen still signs in
        DialogFragment again = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag(SelectDialogFragment.TAG);
        ((EditText) again.getView().findViewById(R.id.et_login_gdms_phone)).setText("5550100199");
        again.getView().findViewById(R.id.bt_confirm).performClick();
        // Passing requires the second number to end up stored, so the late first answer cannot be
        // the last word.
        waitFor(() -> "5550100199".equals(LoginManager.getInstance().getUserPhoneNumber()));
        BackendStandIn.stop();
    }
}
