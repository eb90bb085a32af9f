/*
 * Shows the consent screen with the terms, conditions and privacy texts written out in full in
 * scrollable TextViews rather than as links. setMsg fills the string fields from app resources and
 * MultiLanguageUtil, and onCreate then puts them into the views. A WebView in the layout is
 * configured but set to GONE. Ticking both checkboxes enables submit, which opens
 * SettingFirstActivity and finishes. Five left taps followed by three right taps on the hidden
 * areas opens ByPassDialogFragment.
 */
package com.welvara.autolink.ui.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.client.AutoLinkWebViewClient;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dialog.ByPassDialogFragment;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class PolicyAgreeTextActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The string fields below stay null until setMsg runs, so onCreate must call it before any
     * setText that reads them.
     */
    private CheckBox agreeCheckBox1, agreeCheckBox2;
    private String ACCEPTANCE_OF_TERMS_OF_SERVICE;
    private String PRIVACY_POLICY;
    private String TERMS_CONDITIONS;
    private String TITLE_PRIVACY_POLICY;
    private String TITLE_TERMS_CONDITIONS;
    private Button submitButton;

    private int countForHiddenFunctionLeft = 0;
    private int countForHiddenFunctionRight = 0;
    private View secretFunctionLeft;
    private View secretFunctionRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;
        setContentView(R.layout.activity_policy_agree_text);
        WebView myWebView = (WebView) findViewById(R.id.webTest);
        // The WebView is hidden with GONE right after lookup, and the settings below configure it
        // regardless.
        myWebView.setVisibility(View.GONE);
        WebSettings settings = myWebView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Mixed content mode is set only when SDK_INT is above 21, so API level 21 itself keeps
        // the default mode.
        if (21 < Build.VERSION.SDK_INT) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        myWebView.setInitialScale(1);
        myWebView.setWebViewClient(new AutoLinkWebViewClient(this));
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // 로딩이 진행됨에 따라 프로세스바(ProgressBar)를 보여주기
                PolicyAgreeTextActivity.this.setProgress(progress * 1000);
            }
        });
        // setMsg has to run before the TextView setup below, which reads the fields it fills.
        setMsg();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/private_policy"));

        agreeCheckBox1 = findViewById(R.id.cb_policy_agreed1_text);
        agreeCheckBox1.setOnCheckedChangeListener(PolicyAgreeTextActivity.this);

        agreeCheckBox2 = findViewById(R.id.cb_policy_agreed2_text);
        agreeCheckBox2.setOnCheckedChangeListener(PolicyAgreeTextActivity.this);

        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        sosImageView.setClickable(false);

        submitButton = findViewById(R.id.policy_submit_text);
        submitButton.setOnClickListener(PolicyAgreeTextActivity.this);
        // Submit starts disabled; onCheckedChanged enables it only when both boxes are ticked.
        submitButton.setEnabled(false);

        secretFunctionLeft = findViewById(R.id.for_secret_func_left_in);
        secretFunctionLeft.setOnClickListener(PolicyAgreeTextActivity.this);
        secretFunctionRight = findViewById(R.id.for_secret_func_right_in);
        secretFunctionRight.setOnClickListener(PolicyAgreeTextActivity.this);

        TextView policyAgreedText1 = findViewById(R.id.tv_policy_agreed1_text);
        // ScrollingMovementMethod lets the long policy text scroll inside its own TextView.
        policyAgreedText1.setMovementMethod(new ScrollingMovementMethod());
        policyAgreedText1.setText(ACCEPTANCE_OF_TERMS_OF_SERVICE);
        LinearLayout policyAgreedText1_layout = findViewById(R.id.AcceptanceOfTerms);
        // For Panama the layout holding the acceptance text is hidden, even though its text was
        // already set.
        if (LocaleUtil.isPanama()) {
            policyAgreedText1_layout.setVisibility(View.GONE);
        }

        TextView policyAgreedText2 = findViewById(R.id.tv_policy_agreed2_text);
        policyAgreedText2.setMovementMethod(new ScrollingMovementMethod());
        policyAgreedText2.setText(TERMS_CONDITIONS);

        TextView policyAgreedText3 = findViewById(R.id.tv_policy_agreed3_text);
        policyAgreedText3.setMovementMethod(new ScrollingMovementMethod());
        policyAgreedText3.setText(PRIVACY_POLICY);

        TextView txt_title_TermsAndConditions = findViewById(R.id.txt_title_TermsAndConditions);
        txt_title_TermsAndConditions.setText(TITLE_TERMS_CONDITIONS);

        TextView txt_title_PrivacyPolicy = findViewById(R.id.txt_title_PrivacyPolicy);
        txt_title_PrivacyPolicy.setText(TITLE_PRIVACY_POLICY);
    }

    private void setMsg() {
        ACCEPTANCE_OF_TERMS_OF_SERVICE = getResources().getString(R.string.termsOfService);
        PRIVACY_POLICY = getResources().getString(R.string.privacyPolicy);
        TERMS_CONDITIONS = getResources().getString(R.string.termsAndCondition);
        // Titles put a fixed prefix before the localized text, while the three body texts come
        // from Android string resources rather than MultiLanguageUtil.
        TITLE_PRIVACY_POLICY = "Acme's " + MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/privacy_policy");
        TITLE_TERMS_CONDITIONS = "Acme Auto Link " + MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_configuration/terms_and_conditions");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.policy_submit_text:
                sendSettingActivity();
                break;
            // A left tap clears the right count and adds one to the left count.
            case R.id.for_secret_func_left_in:

                countForHiddenFunctionRight = 0;
                countForHiddenFunctionLeft += 1;
                LogHelper.getInstance().logDebug("AutoLink", "secret : " + countForHiddenFunctionLeft);

                break;
            case R.id.for_secret_func_right_in:

                countForHiddenFunctionRight += 1;

                LogHelper.getInstance().logDebug("AutoLink", "secret L : " + countForHiddenFunctionLeft + " R : " + countForHiddenFunctionRight);

                // The dialog opens only on the third right tap after exactly five left taps, for
                // example L=5 followed by R=1, 2, 3.
                if (countForHiddenFunctionLeft == 5 && countForHiddenFunctionRight == 3) {
                    LogHelper.getInstance().logDebug("AutoLink", "Show bypass Popup");
                    ByPassDialogFragment byPassDialogFragment = new ByPassDialogFragment();
                    byPassDialogFragment.setContext(PolicyAgreeTextActivity.this);
                    byPassDialogFragment.show(getSupportFragmentManager(), "test");
                }
                // From R=3 onward the left count is cleared, so the sequence has to restart with
                // left taps, and those also zero R.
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
        Intent intent = new Intent(PolicyAgreeTextActivity.this, SettingFirstActivity.class);
        // Reuses an existing SettingFirstActivity and clears the activities above it; finish then
        // removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Arguments are ignored and both boxes are read again, so unticking either one disables
        // submit.
        submitButton.setEnabled(agreeCheckBox1.isChecked() && agreeCheckBox2.isChecked());
    }
}
