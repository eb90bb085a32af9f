/*
 * Hosts a QIBLAMainFrame view and asks it to redraw each time the screen resumes.
 */
package com.welvara.autolink.ui.differentiatedmenu;

import android.os.Bundle;
import android.view.View;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.qibla.QIBLAMainFrame;

public class QIBLAMainActivity extends BaseActivity {
    private QIBLAMainFrame mQIBLAMainFrame;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiblamain);
        mQIBLAMainFrame = (QIBLAMainFrame) findViewById(R.id.qibla_mainframe);

        // mBtnRamadan is inherited; the listener attached to it has an empty body, so a tap on it
        // does nothing here.
        mBtnRamadan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // invalidate() marks the frame to be drawn again on the next pass.
        mQIBLAMainFrame.invalidate();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
