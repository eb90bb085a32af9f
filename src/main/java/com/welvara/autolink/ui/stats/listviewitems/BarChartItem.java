/*
 * Renders one bar-chart row in a list of chart items. The constructor loads a typeface from the
 * app assets for each item. getView inflates or reuses a row view, restyles its BarChart and binds
 * the item's chart data. getItemType reports 0, which separates these rows from line rows that
 * report 1. Styling hides the legend, the grid lines, the axis lines and the axis labels, so the
 * chart shows only the bars and their value text.
 */
package com.welvara.autolink.ui.stats.listviewitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.welvara.autolink.R;

public class BarChartItem extends ChartItem {

    /**
     * Loaded once in the constructor and applied to the X axis, both Y axes and the data set's
     * value text on every getView call.
     */
    private Typeface mTf;

    public BarChartItem(ChartData<?> cd, Context c) {
        super(cd);

        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public int getItemType() {
        // A list adapter can use this id to hand a recycled row back only to the same kind of
        // item; LineChartItem returns 1.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder = null;

        // A null convertView means there is no row to recycle, so the layout is inflated and the
        // chart lookup is cached in a tag so later reuses skip findViewById.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(R.layout.list_item_barchart, null);
            holder.chart = (BarChart) convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            // A reused row carries the holder stored at inflate time. The styling and data below
            // are reapplied on every call because the row may last have shown another item's
            // chart.
            holder = (ViewHolder) convertView.getTag();
        }

        // apply styling
        holder.chart.setDescription("");
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBarShadow(false);

        Legend l = holder.chart.getLegend();
        l.setEnabled(false);

        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);

        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(false);

        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setLabelCount(5, false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setDrawGridLines(false);

        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setTextColor(Color.WHITE);
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(20f);
        rightAxis.setDrawGridLines(false);

        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(false);

        // set data
        mChartData.setValueTypeface(mTf);
        // The cast requires the ChartData given to the constructor to be a BarData; any other kind
        // fails here with ClassCastException, not at construction.
        holder.chart.setData((BarData) mChartData);

        // The animation runs on each getView, so a row scrolled back into view animates its bars
        // again over 700 ms.
        holder.chart.animateY(700);

        return convertView;
    }

    private static class ViewHolder {
        BarChart chart;
    }
}
