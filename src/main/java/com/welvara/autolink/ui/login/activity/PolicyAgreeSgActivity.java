/*
 * Shows a consent screen with two checkboxes. Submit is enabled only while both are ticked, and
 * submitting opens SettingFirstActivity and finishes this screen. The content text and both
 * checkbox labels get clickable links from getPolicyLinks. Each link opens AutoLinkWebViewActivity
 * with a URL chosen by whether the locale is Singapore. Two hidden tap areas share a pair of
 * counters in onClick, and a fixed left-then-right tap sequence opens ByPassDialogFragment.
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

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dialog.ByPassDialogFragment;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.volley.app.App_Volley;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class PolicyAgreeSgActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These localized strings are resolved through the application context once, when the class is
     * initialized, and every instance reuses them instead of reading them again in onCreate.
     */
    private static final String POLICY_TITLE = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_and_conditions");
    /**
     * The content text is two message parts joined by a single space.
     */
    private static final String POLICY_CONTENT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_msg_1") + " " + MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_msg_2");
    /**
     * LinkBuilder searches each TextView for this exact link text (and for the one below), so a
     * link appears only where the content or a label contains the string.
     */
    private static final String PRIVACY_POLICY_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/hyundai_private_policy");
    private static final String AUTO_LINK_TERMS_LINK_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/autolink_private_policy");
    private static final String CHECK_PRIVATE_POLICY_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/policy_check_2");
    private static final String CHECK_AUTO_LINK_TERMS_TEXT = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/policy_check_1");
    private CheckBox agreeCheckBox1, agreeCheckBox2;
    private Button submitButton;

    /**
     * Tap counters for the two hidden areas, changed only in onClick. They are instance fields, so
     * a newly created activity starts both at zero.
     */
    private int countForHiddenFunctionLeft = 0;
    private int countForHiddenFunctionRight = 0;
    private View secretFunctionLeft;
    private View secretFunctionRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_policy_agree_au);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/private_policy"));

        agreeCheckBox1 = findViewById(R.id.cb_policy_agreed1);
        // Both checkboxes share one listener that re-evaluates the submit button.
        agreeCheckBox1.setOnCheckedChangeListener(PolicyAgreeSgActivity.this);

        agreeCheckBox2 = findViewById(R.id.cb_policy_agreed2);
        agreeCheckBox2.setOnCheckedChangeListener(PolicyAgreeSgActivity.this);

        // The inherited title icon gets the title_rsa_dis drawable and is made unclickable on this
        // screen.
        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        sosImageView.setClickable(false);

        submitButton = findViewById(R.id.policy_submit);
        submitButton.setOnClickListener(PolicyAgreeSgActivity.this);
        // Submit starts disabled, and onCheckedChanged is the only place that turns it on.
        submitButton.setEnabled(false);

        secretFunctionLeft = findViewById(R.id.forSecretFuncLeft);
        secretFunctionLeft.setOnClickListener(PolicyAgreeSgActivity.this);
        secretFunctionRight = findViewById(R.id.forSecretFuncRight);
        secretFunctionRight.setOnClickListener(PolicyAgreeSgActivity.this);

        TextView policyAgreedTitleText = findViewById(R.id.tv_policy_agreed_title);
        policyAgreedTitleText.setText(POLICY_TITLE);

        TextView policyAgreedText = findViewById(R.id.tv_policy_agreed_content);
        policyAgreedText.setText(POLICY_CONTENT);
        // UISize.GetTextSize returns a pixel size, hence COMPLEX_UNIT_PX. The same size is used
        // for all three texts.
        policyAgreedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        policyAgreedText.setTypeface(UserFont.textRegular(getApplicationContext()));

        TextView policyAgreedText1 = findViewById(R.id.tv_policy_agreed1);
        policyAgreedText1.setText(CHECK_AUTO_LINK_TERMS_TEXT);
        policyAgreedText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        policyAgreedText1.setTypeface(UserFont.textRegular(getApplicationContext()));

        TextView policyAgreedText2 = findViewById(R.id.tv_policy_agreed2);
        policyAgreedText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getApplicationContext(), 43));
        policyAgreedText2.setText(CHECK_PRIVATE_POLICY_TEXT);
        policyAgreedText2.setTypeface(UserFont.textRegular(getApplicationContext()));

        // Each TextView gets a new list from its own getPolicyLinks call, so no Link object is
        // shared between views. Text that contains neither link string gets no link.
        LinkBuilder.on(policyAgreedText).addLinks(getPolicyLinks()).build();
        LinkBuilder.on(policyAgreedText1).addLinks(getPolicyLinks()).build();
        LinkBuilder.on(policyAgreedText2).addLinks(getPolicyLinks()).build();
    }

    /**
     * Builds a new two-item list, privacy link first and terms link second. Each link has a normal
     * colour and a different colour while pressed, and a highlight alpha of zero so no background
     * shade appears on press.
     */
    private List<Link> getPolicyLinks() {
        List<Link> links = new ArrayList<>();

        Link privacyPolicyLink = new Link(PRIVACY_POLICY_LINK_TEXT);
        privacyPolicyLink.setTextColor(Color.parseColor("#00aad2"));
        privacyPolicyLink.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        privacyPolicyLink.setHighlightAlpha(0);
        // A click opens the in-app web view titled with the localized private_policy string, using
        // the privacy URL for the current locale.
        privacyPolicyLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                LogHelper.getInstance().logDebug("AutoLink", "webview, go to view type : " + WebViewType.WEB_VIEW_PRIVACY_TERMS_CONDITION);
                AutoLinkWebViewActivity.sendWebViewActivity(
                        getApplicationContext(),
                        MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/private_policy"),
                        getPolicyPrivacyUrl(),
                        WebViewType.WEB_VIEW_PRIVACY_TERMS_CONDITION);

            }
        });
        Link autoLinkTermsLink = new Link(AUTO_LINK_TERMS_LINK_TEXT);
        autoLinkTermsLink.setTextColor(Color.parseColor("#00aad2"));
        autoLinkTermsLink.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        autoLinkTermsLink.setHighlightAlpha(0);
        autoLinkTermsLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // Opens the terms page under the terms_and_conditions_title string, passing the
                // same WebViewType as the privacy link.
                AutoLinkWebViewActivity.sendWebViewActivity(
                        getApplicationContext(),
                        MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_configuration/terms_and_conditions_title"),
                        getAutoTermsUrl(),
                        WebViewType.WEB_VIEW_PRIVACY_TERMS_CONDITION);
            }
        });
        links.add(privacyPolicyLink);
        links.add(autoLinkTermsLink);
        return links;
    }

    private String getPolicyPrivacyUrl() {
        // For Singapore this is an anchored section of the same page that getAutoTermsUrl returns
        // for Singapore; every other locale gets a separate privacy page.
        return LocaleUtil.isSingapore() ? "https://terms.distributor-sg.example/Site_Eng/Terms/content/terms_conditions_grab.html#privacy" : "https://www.vendor-au.example/privacy.aspx?mode=app";
    }

    private String getAutoTermsUrl() {
        // The locale is checked on each click rather than cached, so it is read when the link is
        // tapped.
        return LocaleUtil.isSingapore() ? "https://terms.distributor-sg.example/Site_Eng/Terms/content/terms_conditions_grab.html" : "https://www.vendor-au.example/AutoLinkTermsAndConditions.aspx?mode=app";
    }

    @Override
    public void onClick(View view) {
        // BaseActivity handles every click first; this switch then reacts only to this screen's
        // three ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.policy_submit:
                sendSettingActivity();
                break;
            // A left tap clears the right count and adds one to the left count.
            case R.id.forSecretFuncLeft:

                countForHiddenFunctionRight = 0;
                countForHiddenFunctionLeft += 1;
                LogHelper.getInstance().logDebug("AutoLink", "secret : " + countForHiddenFunctionLeft);

                break;
            case R.id.forSecretFuncRight:

                // Trace: five left taps give L=5 R=0, then three right taps give R=1, R=2 and R=3,
                // and the dialog opens on the third. Six left taps, or a left tap in between
                // (which zeroes R), never reach L=5 R=3.
                countForHiddenFunctionRight += 1;

                LogHelper.getInstance().logDebug("AutoLink", "secret L : " + countForHiddenFunctionLeft + " R : " + countForHiddenFunctionRight);

                if (countForHiddenFunctionLeft == 5 && countForHiddenFunctionRight == 3) {
                    LogHelper.getInstance().logDebug("AutoLink", "Show bypass Popup");
                    // The dialog is given this activity as its context and is then shown under the
                    // tag "test".
                    ByPassDialogFragment byPassDialogFragment = new ByPassDialogFragment();
                    byPassDialogFragment.setContext(PolicyAgreeSgActivity.this);
                    byPassDialogFragment.show(getSupportFragmentManager(), "test");
                }
                // From the third right tap on, the left count is cleared, so more right taps
                // cannot open the dialog again. The right count keeps growing until a left tap
                // zeroes it, and a new run of five left taps is needed.
                if (countForHiddenFunctionRight > 2) {
                    countForHiddenFunctionLeft = 0;
                    LogHelper.getInstance().logDebug("AutoLinkP", "secret, left init!");
                }
                break;
            default:
                break;
        }
    }

    private void sendSettingActivity() {
        Intent intent = new Intent(PolicyAgreeSgActivity.this, SettingFirstActivity.class);
        // If SettingFirstActivity is already in the task, the activities above it are removed and
        // that instance is reused rather than recreated. finish then removes this screen so Back
        // does not return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both arguments are ignored and both boxes are read again, so unticking either one
        // disables submit.
        submitButton.setEnabled(agreeCheckBox1.isChecked() && agreeCheckBox2.isChecked());
    }
}
