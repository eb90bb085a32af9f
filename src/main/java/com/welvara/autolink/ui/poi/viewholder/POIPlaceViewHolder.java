/*
 * Binds one nearby-search Result to a list row and passes row taps to the click listener given at
 * construction. setItem picks one of two row styles. A result named all_view becomes a localized
 * "view all" row with larger text, and its address line and divider are hidden. Any other result
 * shows its name, its vicinity and a rounded distance.
 */
package com.welvara.autolink.ui.poi.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.model.nearbysearch.Result;
import com.welvara.autolink.common.view.recyclerview.RecyclerViewItemClickListener;
import com.welvara.autolink.common.view.recyclerview.viewholder.BaseViewHolder;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class POIPlaceViewHolder extends BaseViewHolder<Result> implements View.OnClickListener {

    private TextView tvName, tvAddressDistance;
    private View dividerView;

    private RecyclerViewItemClickListener itemClickListener;

    public POIPlaceViewHolder(View itemView, RecyclerViewItemClickListener itemClickListener) {
        super(itemView);

        tvName = (TextView) itemView.findViewById(R.id.tv_poi_name);
        tvAddressDistance = (TextView) itemView.findViewById(R.id.tv_poi_address_distance);

        dividerView = itemView.findViewById(R.id.vi_divider);

        this.itemClickListener = itemClickListener;

        itemView.setOnClickListener(this);
    }

    @Override
    public void setItem(Context context, Result result) {
        LogHelper.getInstance().logDebug("AutoLink", "poi, name : " + result.getName());
        // Both branches set the text size and every visibility, because a recycled holder may
        // still show the other style of row.
        if ("all_view".equals(result.getName()) || "all_view".equals(result.getName())) {

            LogHelper.getInstance().logDebug("AutoLink", "poi, in all view : " + MultiLanguageUtil.getMultiLanguage(context, "autolink_etc/all_view"));

            tvName.setText(MultiLanguageUtil.getMultiLanguage(context, "autolink_etc/all_view"));
            tvName.setTextSize(17f);
            tvAddressDistance.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            tvName.setText(result.getName());
            tvName.setTextSize(15f);
            // The distance is cut to an int before it is formatted. For example, vicinity "Main
            // St" with distance 2750.9 gives "Main St (2km)".
            tvAddressDistance.setText(result.getVicinity() + " (" + getDistanceString((int) result.getDistance()) + ")");
            tvAddressDistance.setVisibility(View.VISIBLE);

            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Integer division drops the remainder, and exactly 1000 stays in metres. So 999 gives "999m",
     * 1000 gives "1000m", and 1999 gives "1km".
     */
    private String getDistanceString(int distance) {
        if (distance > 1000) {
            return distance / 1000 + "km";
        } else {
            return distance + "m";
        }
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value reaches the listener unchanged.
            itemClickListener.onClickItemListener(v, getAdapterPosition());
        }
    }
}
