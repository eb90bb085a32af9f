/*
 * Shows a fixed explanation screen about background data collection and returns a result to
 * whoever started it. onCreate inflates the layout, binds the title, the body and three
 * heading/explanation pairs plus the done button, and wires the button. Only after that does it
 * call setMultiLanguage, which fills every text view with localized text looked up by key.
 * Pressing the button is the only exit the code defines. It sets result code 1001 with
 * PERMISSION_RESULT_WHERE set to 2 and finishes, so the caller can tell this screen's answer apart
 * from the permission guide's.
 */
package com.welvara.autolink.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvara.autolink.R;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class BackgroundGuideActivity extends AppCompatActivity {


    /**
     * Application context used for the localized string lookups; it outlives this activity, so
     * holding it does not keep the activity alive.
     */
    Context mContext;

    TextView txtBackgroundCollectTitle;
    TextView txtTitle;
    TextView txtItem;
    TextView txtPretext;
    TextView txtPretextExplain;
    TextView txtPrivacyProtection;
    TextView txtPrivacyProtectionExplain;
    TextView txtRights;
    TextView txtRightsExplain;
    Button btnBackgroundExplainDone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_guide);
        mContext = getApplicationContext();

        txtBackgroundCollectTitle = (TextView)findViewById(R.id.txtBackgroundCollectTitle);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtItem = (TextView)findViewById(R.id.txtItem);
        txtPretext = (TextView)findViewById(R.id.txtPretext);
        txtPretextExplain = (TextView)findViewById(R.id.txtPretextExplain);
        txtPrivacyProtection = (TextView)findViewById(R.id.txtPrivacyProtection);
        txtPrivacyProtectionExplain = (TextView)findViewById(R.id.txtPrivacyProtectionExplain);
        txtRights = (TextView)findViewById(R.id.txtRights);
        txtRightsExplain = (TextView)findViewById(R.id.txtRightsExplain);
        btnBackgroundExplainDone = (Button)findViewById(R.id.btnBackgroundExplainDone);

        // The label is a literal set in code, so unlike the other texts it stays the same in every
        // language.
        btnBackgroundExplainDone.setText("Ok");
        btnBackgroundExplainDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent carries only the PERMISSION_RESULT_WHERE marker; a caller
                // reading it gets 2, paired with result code 1001 below.
                Intent i = new Intent();
                i.putExtra("PERMISSION_RESULT_WHERE", 2);
                setResult(1001, i);
                finish();
            }
        });

        // Must run after all the findViewById calls above, because each setText goes through a
        // field bound there.
        setMultiLanguage();
    }

    /**
     * Each text view receives the string stored under its own key in the autolink_permission
     * group, one key per view.
     */
    private void setMultiLanguage() {
        txtBackgroundCollectTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_title"));
        txtTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_desc"));
        txtItem.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collectionItem_msg"));
        txtPretext.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_pretext_title"));
        txtPretextExplain.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_pretext_msg"));
        txtPrivacyProtection.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_privacy_title"));
        txtPrivacyProtectionExplain.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_privacy_msg"));
        txtRights.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_rights_title"));
        txtRightsExplain.setText(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_permission/background_collection_rights_msg"));
    }
}
