/*
 * Binds a list of DataRecord menu entries to rows inflated from adapter_mainlist, one row per
 * entry. Each row shows the same icon and a label that MultiLanguageUtil looks up from the entry's
 * name, and its menu box carries the entry's id as its tag.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class MainRecyclerListAdapter extends RecyclerView.Adapter<MainRecyclerListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<DataRecord> mMainEntries;

    private MainMenuActivity mainMenuActivity;

    public MainRecyclerListAdapter(Context c, ArrayList<DataRecord> data, MainMenuActivity mainMenuActivity) {
        mContext = c;
        // The list is kept by reference; later changes to it show only after the adapter is
        // notified.
        mMainEntries = data;
        this.mainMenuActivity = mainMenuActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_mainlist, parent, false);
        // MATCH_PARENT for width and height makes each row as large as the RecyclerView itself.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataRecord mBC = mMainEntries.get(position);
        int mainNo = mBC.getMenuNo();
        String mainId = mBC.getMenuId();
        String mainNm = mBC.getMenuNm();

        // Every row gets the same main_icon01 drawable, whatever the entry.
        holder.mImageView.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.main_icon01));
        holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, mainNm));
        // The menu id is stored on the box view and can be read back with getTag.
        holder.menuBox.setTag(mainId);
        holder.menuBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so a null list throws here.
        return mMainEntries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout menuBox;
        private ImageView mImageView;
        private TextView mTextView;

        public ViewHolder(View v) {
            super(v);
            // The three views are found once per holder, and the casts assume the layout uses
            // these view types.
            menuBox = (LinearLayout) v.findViewById(R.id.menu_box);
            mImageView = (ImageView) v.findViewById(R.id.main_list_icon);
            mTextView = (TextView) v.findViewById(R.id.main_list_text);
        }
    }

}
