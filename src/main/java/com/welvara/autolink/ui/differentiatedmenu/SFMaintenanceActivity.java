/*
 * Shows maintenance text with a link and a call button. The link opens ShowImgActivity with the
 * "concierge_img" extra set to "maintenance", and the call button places a normal call through
 * CallServiceUtil. Unlike the screens that read the user setting, this class never disables the
 * call button.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.showimage.ShowImgActivity;
import com.welvara.autolink.utils.CallServiceUtil;

public class SFMaintenanceActivity extends BaseActivity {

    private Context mContext;
    private TextView SFM_Text, SFM_LINK_Text, Buttn_Call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfm);
        mContext = getApplicationContext();


        SFM_Text = (TextView) findViewById(R.id.sfm_text);

        SFM_LINK_Text = (TextView) findViewById(R.id.sfm_link_text);
        // The link's intent is built from the application context but started by this activity.
        SFM_LINK_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("concierge_img", "maintenance");
                startActivity(intent);
            }
        });

        setNaviTitle(getResources().getString(R.string.sfm_title_text));

        Buttn_Call = (TextView) findViewById(R.id.call_btn);
        Buttn_Call.setOnClickListener(mOnClickListener);

    }



    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the call button has this listener, but the id is still checked before calling.
            if (v.getId() == R.id.call_btn) {
                CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
            }
        }
    };
}
