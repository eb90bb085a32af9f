/*
 * Customer-care menu screen with three tappable entries: one dials a support number through
 * CallServiceUtil, one opens a help-centre page in the app's web view under a localized title, and
 * one opens SubmitRequestActivity. The constants hold the links and numbers, and CALL_NUMBER_2 is
 * also read by SubmitRequestActivity's call-centre row.
 */
package com.welvara.autolink.ui.rsa.au.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class RsaAuActivity extends BaseActivity implements View.OnClickListener {

    private static final String WEB_LINK_1 = "https://support.example/hc";
    private static final String WEB_LINK_2 = "https://support.example/hc/en-us/requests/new";
    /**
     * Public so other screens can dial the same numbers.
     */
    public static final String CALL_NUMBER_1 = "1800555010";
    public static final String CALL_NUMBER_2 = "65550100";

    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, RsaAuActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsa_au);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_customer_care"));

        findViewById(R.id.iv_rsa_call_2).setOnClickListener(this);
        findViewById(R.id.iv_rsa_web_1).setOnClickListener(this);
        findViewById(R.id.iv_rsa_web_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; ids not matched below get no further
        // action.
        super.onClick(v);

        if (v.getId() == R.id.iv_rsa_call_2) {
            CallServiceUtil.selectCall(getApplication(), CALL_NUMBER_2);
        } else if (v.getId() == R.id.iv_rsa_web_1) {
            AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_rsa/customer_care"), WEB_LINK_1);
        } else if (v.getId() == R.id.iv_rsa_web_2) {
            SubmitRequestActivity.sendActivity(getApplicationContext());
        }
    }
}
