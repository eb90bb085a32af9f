/*
 * Renders one line-chart row in the same list of chart items, following the same pattern as the
 * bar row. It loads a typeface per item, inflates or reuses the row through a view holder,
 * restyles the chart, binds the item's LineData and animates along the X axis. Unlike the bar row,
 * it leaves the legend alone, draws the X axis line and keeps the left axis grid lines and labels.
 */
package com.welvara.autolink.ui.stats.listviewitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.welvara.autolink.R;

public class LineChartItem extends ChartItem {

    private Typeface mTf;

    public LineChartItem(ChartData<?> cd, Context c) {
        super(cd);

        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public int getItemType() {
        // Type 1 keeps recycled line rows apart from bar rows, which report 0.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder = null;

        // A fresh row is inflated only when nothing can be recycled; the holder saves the chart
        // lookup for later reuses.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_linechart, null);
            holder.chart = (LineChart) convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            // A recycled row is fully restyled below, since it may have displayed another line
            // item's data.
            holder = (ViewHolder) convertView.getTag();
        }

        // apply styling
        holder.chart.setDescription("");
        holder.chart.setDrawGridBackground(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setTextColor(Color.WHITE);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setLabelCount(5, false);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);

        // set data
        holder.chart.setData((LineData) mChartData);

        // This runs on every bind, so the line redraws from left to right over 750 ms each time
        // the row is shown.
        holder.chart.animateX(750);

        return convertView;
    }

    private static class ViewHolder {
        LineChart chart;
    }
}
