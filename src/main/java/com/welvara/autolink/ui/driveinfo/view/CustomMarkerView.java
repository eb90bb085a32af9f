/*
 * Chart marker inflated from the custom_marker_view layout and drawn centred above the highlighted
 * point. Its text comes from setValue rather than from refreshContent.
 */
package com.welvara.autolink.ui.driveinfo.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.welvara.autolink.R;

import org.joda.time.DateTime;

public class CustomMarkerView extends MarkerView {
    TextView mToday;
    TextView mText;

    public CustomMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

    }

    @Override
    public int getXOffset(float xPos) {
        // Negative offsets move the marker left by half its width and up by its full height, so
        // its bottom centre sits on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float yPos) {
        return -getHeight();
    }

    public void setValue(String date, String mileStr) {
        mToday = (TextView) findViewById(R.id.txt_today);
        mText = (TextView) findViewById(R.id.txt_value);

        DateTime dateTime = new DateTime();
        String pattern = "yyyyMMdd";
        String today = dateTime.toString(pattern);

        // The value is truncated, so "12.7" shows "12/80". A non-numeric string throws
        // NumberFormatException.
        int mile = (int) Float.parseFloat(mileStr);
        mText.setText(String.valueOf(mile) + "/80");
    }
}
