/*
 * Inflates the qibla layout into itself and connects it to the CompassView inside it through a
 * Handler. The compass uses that Handler to ask for the labels to be shown or hidden. The bearing
 * label is filled once at construction, from the position the compass read in its own constructor.
 * The custom font is then applied to every TextView in the tree.
 */
package com.welvara.autolink.ui.qibla;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvara.autolink.R;

public class QIBLAMainFrame extends LinearLayout {
    private LinearLayout mQIBLAMainFrame = null;

    private LinearLayout mll_TextviewsArea = null;
    private CompassView mCompassView = null;
    private TextView mTvQIBLADegree = null;
    private ImageView mIvTri = null;

    private MsgHandler mHandler = null;

    /**
     * Created on the constructing thread, so messages are handled on that thread's looper. Codes
     * other than show and hide, including azimuth updates, pass through the switch with no effect.
     */
    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case CommonUtil._HANDLER_MSG_SHOWCOMPASS:
                    // Reading the position again refreshes the coordinates that the next onDraw
                    // uses.
                    mCompassView.initSensors();
                    mCompassView.invalidate();
                    mll_TextviewsArea.setVisibility(VISIBLE);
                    mIvTri.setVisibility(VISIBLE);
                    break;
                case CommonUtil._HANDLER_MSG_HIDECOMPASS:
                    mCompassView.invalidate();
                    mll_TextviewsArea.setVisibility(GONE);
                    mIvTri.setVisibility(GONE);
                    break;
            }
        }
    }

    public QIBLAMainFrame(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mQIBLAMainFrame = (LinearLayout)inflater.inflate(R.layout.qibla_mainframe, this, true);
        mHandler = new MsgHandler();

        mCompassView = (CompassView) mQIBLAMainFrame.findViewById(R.id.compassview);
        // This is set before the view is attached, so the show or hide message from
        // onAttachedToWindow reaches this handler.
        mCompassView.setMsgHandler(mHandler);


        mTvQIBLADegree = (TextView) mQIBLAMainFrame.findViewById(R.id.tv_qibladegree);
        // Formatted with one decimal, so a bearing of 67.43 shows as 67.4°; the handler above does
        // not change this label.
        mTvQIBLADegree.setText(String.format("%.1f°", mCompassView.getQIBLADegree()));
        mll_TextviewsArea = (LinearLayout)mQIBLAMainFrame.findViewById(R.id.ll_textviewsarea);
        mIvTri = (ImageView)mQIBLAMainFrame.findViewById(R.id.iv_tri);

        CommonUtil.setGlobalFont(context, mQIBLAMainFrame);
    }

    public CompassView getmCompassView(){
        return mCompassView;
    }
}
