/*
 * Offers an RSA call button that dials through CallServiceUtil.callRsa only while GPS is enabled;
 * otherwise it shows the GPS settings alert. The inherited SOS image is made non-clickable on this
 * screen.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class RSA_Activity extends BaseActivity {

    private GpsInfo mGpsInfo;
    private Context mContext;
    private CheckBox mRsaCheckBox;
    private TextView Nav_Title, RSACare_Text, Buttn_Call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsa);
        mContext = getApplicationContext();
        Nav_Title = (TextView) findViewById(R.id.nav_title);
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_rsa/rsa"));
        // GpsInfo is built with the application context and queried on every tap, so the GPS state
        // is checked at click time rather than at screen creation.
        mGpsInfo = new GpsInfo(mContext);

        RSACare_Text = (TextView) findViewById(R.id.rsa_text);

        Buttn_Call = (TextView) findViewById(R.id.call_btn);
        Buttn_Call.setOnClickListener(mOnClickListener);
        sosImageView.setClickable(false);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.call_btn) {
                if (mGpsInfo.isGPSEnabled()) {
                    CallServiceUtil.callRsa(mContext);
                } else {
                    // The activity itself, not mContext, is passed here because the alert is shown
                    // over this screen.
                    mGpsInfo.showSettingsAlert(RSA_Activity.this);
                }
            }
        }
    };
}
