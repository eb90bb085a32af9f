/*
 * Hosts the login dialog fragment and routes the user onward once that dialog is dismissed. Other
 * screens enter through sendLoginActivity. onCreate hides the toolbar frame and enables the
 * settings button only while RbPreference.userSettingCheck() is false. It also greys out the third
 * toolbar button, places LoginDialogFragment in fl_login and registers with the event bus. When
 * LoginDialogFragmentDismissEvent arrives, loginDialogDismissEvent picks the next screen from the
 * setup flag and LoginManager's login state, then finishes. The registration in onCreate and the
 * unregistration in onDestroy must stay paired.
 */
package com.welvara.autolink.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.welvara.autolink.MainSelect;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.login.event.LoginDialogFragmentDismissEvent;
import com.welvara.autolink.ui.login.fragment.LoginDialogFragment;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

public class LoginActivity extends BaseActivity {

    private Context mContext;
    private ImageButton tool1; //settings
    private ImageButton tool3;

    /**
     * Callers pass an application context, so NEW_TASK is required to start an activity from
     * outside an activity. CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops
     * anything above it.
     */
    public static void sendLoginActivity(Context context) {
        Intent activity = new Intent(context, LoginActivity.class);
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_login);

        findViewById(R.id.toolbar_frame).setVisibility(View.GONE);

        mContext = getApplicationContext();
        RbPreference mPreference = new RbPreference(mContext);
        tool1 = (ImageButton)findViewById(R.id.tool_01); //settings
        // When the user setting check passes, the settings shortcut is disabled; otherwise tapping
        // it opens settings.
        if(mPreference.userSettingCheck()) {
            tool1.setEnabled(false);
            tool1.setClickable(false);
        } else {
            tool1.setClickable(true);
            tool1.setOnClickListener(new View.OnClickListener() { // 클릭이벤트 설정하기.
                @Override
                public void onClick(View v) {
                    // settings activity 실행
                    Intent intent = new Intent(mContext, SettingFirstActivity.class);
                    // Settings starts in a cleared task and this screen finishes, so back cannot
                    // return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }

        tool3 = (ImageButton)findViewById(R.id.tool_03);
        // An opaque mid-grey tint marks the button as disabled, and the next lines also make it
        // unclickable.
        tool3.setColorFilter(Color.argb(255, 166, 166, 166));
        tool3.setEnabled(false);
        tool3.setClickable(false);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/login"));

        LoginDialogFragment fragment = LoginDialogFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_login, fragment)
                .commit();

        // The subscription must be active before the fragment posts its dismiss event, or the
        // event would be missed.
        BusProvider.getInstance().register(this);
        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 2);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void loginDialogDismissEvent(LoginDialogFragmentDismissEvent event) {
        RbPreference mPreference = new RbPreference(getApplicationContext());
        if(!mPreference.userSettingCheck() && LoginManager.getInstance().isLogin()) {
            mPreference.put("user_login_id", LoginManager.getInstance().getUserLoginId());
            Intent userIntent = new Intent(this, UserInformationActivity.class);
            userIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(userIntent);
        } else if (LoginManager.getInstance().isLogin()) {
            Intent userIntent = new Intent(this, MainSelect.getMainClass());
            userIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(userIntent);
        }
        finish();
    }
}
