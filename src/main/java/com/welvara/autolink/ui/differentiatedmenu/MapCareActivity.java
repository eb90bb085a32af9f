/*
 * Shows a care picture and a call button. When the stored user setting is "AROUND", the button is
 * greyed out and disabled with no listener; otherwise tapping it places a normal call through
 * CallServiceUtil. The picture is loaded in onStart and released in onStop, so the drawable is
 * held only while the screen is visible.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.customview.FontCommonButton;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class MapCareActivity extends BaseActivity {

    private Context mContext;
    private RbPreference pref;
    private String setting;
    private ImageView mMainImage;
    private TextView Buttn_Call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapcare);

        mContext = getApplicationContext();
        pref = new RbPreference(mContext);
        setting = pref.userSetting();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_concierge/care_title"));
        mMainImage = (ImageView) findViewById(R.id.mapcare_main_img);

        Buttn_Call = (TextView) findViewById(R.id.call_btn);
        if (setting.equals("AROUND")) {
            Buttn_Call.setBackgroundColor(getResources().getColor(R.color.grey_font));
            ((FontCommonButton) Buttn_Call).setBtnAble(false);
        } else {
            ((FontCommonButton) Buttn_Call).setBtnAble(true);
            Buttn_Call.setOnClickListener(mOnClickListener);
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The image is loaded here rather than in onCreate because onStop clears it, and onStart
        // runs again each time the screen returns.
        mMainImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.mapcare_pic1));

    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the drawable reference lets its memory be reclaimed while the activity is
        // stopped.
        mMainImage.setImageDrawable(null);

    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The id check keeps this general click listener tied to the call button.
            if (v.getId() == R.id.call_btn) {
                CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
            }
        }
    };
}
