package com.welvara.autolink.ui.setting;

import static com.welvara.autolink.ui.ScreenTestSupport.localDb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.activity.UserRegisterActivity;
import com.welvara.autolink.utils.PrefUserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner and vehicle entries: all filled with a past purchase date go on to the registration. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {

    @Test
    public void filledEntriesGoOnAndAFuturePurchaseDateIsRefused() throws Exception {
        localDb(RuntimeEnvironment.getApplication()).close();
        Activity activity = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        fill(activity.findViewById(android.R.id.content));
        ((TextView) activity.findViewById(R.id.et_favorite_dealer_in)).setText("Dealer One");

        EditText date = activity.findViewById(R.id.et_date_of_purchase_in);
        date.setText("2999-01-01");
        activity.findViewById(R.id.bt_next).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        date.setText("2020-01-01");
        activity.findViewById(R.id.bt_next).performClick();
        assertEquals(UserRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", PrefUserInfoUtil.getString(activity, PrefUserInfoUtil.USER_FIRST_NAME));
    }

    /** Types into every entry of the form, as the owner does. */
    private static void fill(View view) {
        if (view instanceof EditText) {
            ((EditText) view).setText(view.getId() == R.id.et_user_email ? "asha@example.com" : view.getId() == R.id.et_odometer_in ? "1200" : "Asha");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fill(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
