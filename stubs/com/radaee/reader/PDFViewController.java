package com.radaee.reader;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the Radaee PDF library's view controller (the library is not served): a page
 * number "n/total" at the foot of the layout that holds the document view.
 */
public class PDFViewController {
    private final TextView mPageNo;
    private final PDFLayoutView mView;

    public PDFViewController(Context context, RelativeLayout parent, PDFLayoutView view) {
        mView = view;
        mPageNo = new TextView(context);
        mPageNo.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mPageNo.setTextColor(Color.WHITE);
        mPageNo.setPadding(16, 8, 16, 8);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(mPageNo, lp);
        OnPageChanged(0);
    }

    public void OnPageChanged(int pageno) {
        mPageNo.setText((pageno + 1) + "/" + mView.getCount());
    }
}
