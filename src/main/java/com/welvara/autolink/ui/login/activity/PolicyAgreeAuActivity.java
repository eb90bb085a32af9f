/*
 * Presents the terms and privacy agreement screen and moves on to first-time settings once both
 * agreement boxes are ticked. Localized texts are read into static constants when the class is
 * first loaded. They therefore use the application's language at that moment and do not change
 * later in the same process. onCreate binds and styles the texts, turns the two policy names into
 * tappable links in each text, and keeps the submit button disabled. onCheckedChanged enables the
 * button only while both boxes are checked; submit opens SettingFirstActivity and finishes this
 * screen, and each link opens the web view on its policy page.
 */
package com.welvara.autolink.ui.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.volley.app.App_Volley;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class PolicyAgreeAuActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The static initializers call App_Volley.getApplication(), so that application object must
     * already be available when this class loads.
     */
    private static final String POLICY_TITLE = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_and_conditions");
    /**
     * The body text is the two message parts joined by a single space.
     */
    private static final String POLICY_CONTENT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_msg_1") + ' ' + MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_msg_2");

    /**
     * The links match these exact strings, so text elsewhere becomes tappable only where it
     * contains one of them verbatim.
     */
    private static final String PRIVACY_POLICY_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/hyundai_private_policy");
    private static final String AUTO_LINK_TERMS_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/autolink_private_policy");

    private static final String CHECK_PRIVATE_POLICY_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/policy_check_2");
    private static final String CHECK_AUTO_LINK_TERMS_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/policy_check_1");

    private Button submitButton;
    private CheckBox agreeCheckBox1;
    private CheckBox agreeCheckBox2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_policy_agree_au);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/private_policy"));

        // Both boxes report to onCheckedChanged, which derives the submit state from both of them.
        agreeCheckBox1 = findViewById(R.id.cb_policy_agreed1);
        agreeCheckBox1.setOnCheckedChangeListener(this);
        agreeCheckBox2 = findViewById(R.id.cb_policy_agreed2);
        agreeCheckBox2.setOnCheckedChangeListener(this);

        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        sosImageView.setClickable(false);

        submitButton = findViewById(R.id.policy_submit);
        submitButton.setOnClickListener(this);
        // Starts disabled because both boxes start unchecked; only onCheckedChanged enables it.
        submitButton.setEnabled(false);

        TextView policyTitle = findViewById(R.id.tv_policy_agreed_title);
        policyTitle.setText(POLICY_TITLE);

        TextView policyContent = findViewById(R.id.tv_policy_agreed_content);
        policyContent.setText(POLICY_CONTENT);
        policyContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,UISize.GetTextSize(getApplicationContext(),43));
        policyContent.setTypeface(UserFont.textRegular(getApplicationContext()));

        TextView policyChecking_1 = findViewById(R.id.tv_policy_agreed1);
        // The first box's label is the terms text (policy_check_1); the second box's label is the
        // privacy text (policy_check_2).
        policyChecking_1.setText(CHECK_AUTO_LINK_TERMS_TEXT);
        policyChecking_1.setTextSize(TypedValue.COMPLEX_UNIT_PX,UISize.GetTextSize(getApplicationContext(),43));
        policyChecking_1.setTypeface(UserFont.textRegular(getApplicationContext()));
        TextView policyChecking_2 = findViewById(R.id.tv_policy_agreed2);
        policyChecking_2.setTextSize(TypedValue.COMPLEX_UNIT_PX,UISize.GetTextSize(getApplicationContext(),43));
        policyChecking_2.setText(CHECK_PRIVATE_POLICY_TEXT);
        policyChecking_2.setTypeface(UserFont.textRegular(getApplicationContext()));
        // getPolicyLinks is called once per view, so each text gets its own Link objects; wherever
        // any of the three texts contains a policy name, that name becomes tappable.
        LinkBuilder.on(policyContent).addLinks(getPolicyLinks()).build();
        LinkBuilder.on(policyChecking_1).addLinks(getPolicyLinks()).build();
        LinkBuilder.on(policyChecking_2).addLinks(getPolicyLinks()).build();
    }

    /**
     * Builds two links, privacy first and terms second, with the same colours. A highlight alpha
     * of 0 hides the pressed background, so only the text colour changes when a link is pressed.
     */
    private List<Link> getPolicyLinks() {
        List<Link> linkList = new ArrayList<>();
        Link privacyPolicyLink = new Link(PRIVACY_POLICY_LINK_TEXT);
        privacyPolicyLink.setTextColor(Color.parseColor("#00aad2"));
        privacyPolicyLink.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        privacyPolicyLink.setHighlightAlpha(0);
        privacyPolicyLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Both links use the private_policy string as the web view title; only the address
                // differs.
                AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(),
                        MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/private_policy"),
                        getPolicyPrivacyUrl());
            }
        });

        Link policyLink = new Link(AUTO_LINK_TERMS_LINK_TEXT);
        policyLink.setTextColor(Color.parseColor("#00aad2"));
        policyLink.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        policyLink.setHighlightAlpha(0);
        policyLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(),
                        MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/private_policy"),
                        getAutoTermsUrl());
            }
        });

        linkList.add(privacyPolicyLink);
        linkList.add(policyLink);
        return linkList;
    }

    /**
     * Both branches return the same address, so the result does not depend on isTargetCountry().
     */
    private String getPolicyPrivacyUrl() {
        if(AppLocationManager.getInstance().isTargetCountry()) {
            return "https://www.carportal.example/privacy.aspx?mode=app";
        } else {
            return "https://www.carportal.example/privacy.aspx?mode=app";
        }
    }

    /**
     * Follows the same pattern as getPolicyPrivacyUrl: the terms address is identical in both
     * branches.
     */
    private String getAutoTermsUrl() {
        if(AppLocationManager.getInstance().isTargetCountry()) {
            return "https://www.carportal.example/AutoLinkTermsAndConditions.aspx?mode=app";
        } else {
            return "https://www.carportal.example/AutoLinkTermsAndConditions.aspx?mode=app";
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit button is handled here; base handling runs first for shared views.
        if (v.getId() == R.id.policy_submit) {
            sendSettingActivity();
        }
    }

    private void sendSettingActivity() {
        final Intent activity = new Intent(this, SettingFirstActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing settings screen in the back stack. finish
        // then removes this screen, so back does not return to the agreement.
        activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(activity);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recomputes from both boxes rather than using isChecked, so ticking one box alone keeps
        // submit disabled; e.g. box1 true and box2 false gives false.
        submitButton.setEnabled(agreeCheckBox1.isChecked() && agreeCheckBox2.isChecked());
    }
}
