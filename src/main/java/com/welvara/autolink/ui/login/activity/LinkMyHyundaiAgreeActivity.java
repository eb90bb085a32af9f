/*
 * Asks the user whether to link an existing account and branches on the answer when the next
 * button is pressed. onCreate styles and localizes the checkbox and disables the header emergency
 * icon inherited from BaseActivity. It also wires the next button to onClick and the first toolbar
 * button to back navigation. With the box checked, onClick hands off to LoginActivity. With it
 * unchecked, getDriveModeId requests an id from the server, stores it in LoginManager on success
 * and opens UserInformationActivity. A failed or unexpected reply only shows a toast and leaves
 * the user on this screen to try again.
 */
package com.welvara.autolink.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.setting.activity.UserInformationActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;

public class LinkMyHyundaiAgreeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its checked state is read only when the next button is pressed, not on every change.
     */
    private CheckBox agreeCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_link_my_hyundai_agree);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/settings"));

        agreeCheckBox = findViewById(R.id.cb_policy_agreed);
        agreeCheckBox.setTypeface(UserFont.textRegular(getApplicationContext()));
        // The size unit is pixels, so the value from UISize.GetTextSize is applied without further
        // scaling.
        agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX,UISize.GetTextSize(getApplicationContext(),43));
        agreeCheckBox.setText(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/link_to_myhyundai_check"));

        // On this screen the inherited emergency icon is swapped for its disabled image and made
        // unclickable.
        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        sosImageView.setClickable(false);

        findViewById(R.id.policy_next).setOnClickListener(this);

        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 2);

        tool01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Base handling runs first so shared toolbar clicks still work; this method handles only
        // the next button.
        super.onClick(view);

        if (view.getId() == R.id.policy_next) {
            if (agreeCheckBox.isChecked()) {
                // A checked box means the user wants to link, so login starts while this activity
                // stays open beneath it.
                LoginActivity.sendLoginActivity(this.getApplicationContext());
            } else {
                getDriveModeId();
            }
        }
    }



    /**
     * 드라이브모드 아이디 받기
     */
    private void getDriveModeId() {
        // The dialog is shown before the request and hidden in both the response and the error
        // listener, so every outcome dismisses it.
        showProgressDialog(true);

        ServerPathInfo serverPathInfo = new ServerPathInfo(getApplication());
        String url = serverPathInfo.getServerUrl() + "data/drivemodeid.aspx";

        LoginNetwork.getDriveModeIdApi(getApplicationContext(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid : " + response);
                // A reply counts as success when it contains success_, and the stored id is what
                // remains after removing it, e.g. success_42 stores 42. replace removes every
                // occurrence, not just a leading one.
                if (response.contains("success_")) {
                    LoginManager.getInstance().setDriveMode(response.replace("success_", ""));
                    sendUserInfoActivity();
                } else {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/network_msg_err"), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showProgressDialog(false);
                Log.d("Test", "drivemodeid volleyerror : " + error.getMessage());
                // The error toast is skipped once the activity is already finishing.
                if (!isFinishing()) {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/network_msg_err"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendUserInfoActivity() {
        Intent activity = new Intent(this, UserInformationActivity.class);
        // NEW_TASK is added, and this activity is not finished, so back returns here.
        activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(activity);
    }
}
