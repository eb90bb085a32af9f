/*
 * Shows a guide screen with a localized title and an image, plus a button that either launches
 * another installed app through its custom URI scheme or opens that app's store listing. The
 * image's background drawable is set in onStart and cleared in onStop, so the view holds it only
 * while the activity is visible.
 */
package com.welvara.autolink.ui.virtualguide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.utils.AppSettings;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class VirtualGuide extends BaseActivity {

    private Context mContext;
    private ImageView mImageView;
    private Button mLinkBtn;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_guide);
        // Kept for the click listener below, which passes it to the install check.
        mContext = getApplicationContext();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_virtual_guide/vr_title"));

        // Only found here; its background is filled in onStart, which runs after onCreate.
        mImageView = (ImageView) this.findViewById(R.id.vr_img);

        mLinkBtn = findViewById(R.id.app_link);
        mLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the AR app if installed, otherwise its store page
                if(AppSettings.isAppInstalled(mContext, "com.welvara.gbrandar")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK starts the launched app in its own task instead of on
                    // this activity's back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("gbrandar://com.welvara.gbrandar"));
                    startActivity(intent);
                } else {
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                    marketLaunch.setData(Uri.parse("market://details?id=com.welvara.gbrandar"));
                    marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(marketLaunch);
                    } catch (ActivityNotFoundException e) {
                        // No app can show the store page; leave the screen as it is.
                    }
                }
            }
        });

    }

    protected void onStart() {
        super.onStart();
        // Loading the drawable on each start pairs with clearing it in onStop, so a stopped screen
        // does not keep the image attached to its view.
        mImageView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vr_01));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the view's reference to the drawable; onStart sets it again when the screen
        // comes back.
        mImageView.setBackground(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
