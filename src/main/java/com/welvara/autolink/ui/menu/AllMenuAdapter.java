/*
 * Binds the menu rows loaded by AllMenuActivity into a RecyclerView. Rows whose menu order is "0"
 * become grey, non-clickable headings; all other rows become tappable submenu entries with an
 * arrow. A tapped entry's submenu id is stored as the row view's tag and is passed to
 * AllMenuActivity.menuLink, which starts the matching screen.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class AllMenuAdapter extends RecyclerView.Adapter<AllMenuAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DataRecord> mSubList;
    /**
     * Receives row taps through menuLink. It must be set for a submenu row click to do anything.
     */
    AllMenuActivity allMenuActivity;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mListArrow;
        private TextView mTextView;
        private TextView mSubTextView;
        private RelativeLayout mConfigLayout;

        public ViewHolder(View view) {
            super(view);

            mListArrow = view.findViewById(R.id.list_arrow);
            mTextView = view.findViewById(R.id.list_text);
            mSubTextView = view.findViewById(R.id.list_sub);
            mConfigLayout = view.findViewById(R.id.config_layout);
        }
    }

    public AllMenuAdapter(Context context, ArrayList<DataRecord> configList, AllMenuActivity allMenuActivity) {
        mContext = context;
        mSubList = configList;
        this.allMenuActivity = allMenuActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_menu, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Positions index straight into the list given to the constructor, so that list must not
        // change without notifying the adapter.
        DataRecord menu = mSubList.get(position);
        String menuId = menu.getMenuId();
        String menuNm = menu.getMenuNm();
        String menuOrd = menu.getMenuOrd();

        String subMenuId = menu.getSubMenuId();
        String subMenuNm = menu.getSubMenuNm();
        String subMenuOrd = menu.getSubMenuOrd();

        // menuOrd must not be null here. Heading rows show the main-menu text and hide the submenu
        // text and arrow; submenu rows do the reverse.
        if (menuOrd.equals("0")) {
            holder.mSubTextView.setVisibility(View.GONE);
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mListArrow.setVisibility(View.GONE);
            holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId));
            holder.mTextView.setTextColor(Color.parseColor("#CCCCCC"));
            // Row holders are recycled, so a heading must clear any listener and tag left by an
            // earlier submenu row. Otherwise tapping the heading would open that earlier row's
            // screen.
            holder.mConfigLayout.setOnClickListener(null);
            holder.mConfigLayout.setTag(null);
        } else {
            holder.mSubTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setVisibility(View.GONE);
            holder.mListArrow.setVisibility(View.VISIBLE);
            holder.mSubTextView.setText(MultiLanguageUtil.getMultiLanguageFromSubMsgId(mContext, subMenuId));
            // The click listener reads the id back from this tag, so the tag and the listener are
            // always set together for a submenu row.
            holder.mConfigLayout.setTag(subMenuId);
            holder.mConfigLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

                    allMenuActivity.menuLink(view.getTag().toString());
        }
    });

    }

    }

    @Override
    public int getItemCount() {
        return mSubList.size();
    }

}
