package com.welvara.autolink.ui.warrenty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;

import java.util.ArrayList;

/**
 * Binds each DataRecord's title and basic text to one row of adapter_warrenty.
 */
public class WarrentyAdapter extends RecyclerView.Adapter<WarrentyAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle, mBasic;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mBasic = (TextView) itemView.findViewById(R.id.basic);
        }
    }
    private ArrayList<DataRecord> mSubList;
    private Context mContext;

    // 어레이 리스트를 전달받은 후 어댑터에게 전달하기 위한 생성자 생성
    public WarrentyAdapter(Context mContext, ArrayList<DataRecord> mWarrentyEntries) {
        this.mContext = mContext;  // 전달 받은 파라미터를 저장
        // Keeps the caller's list itself rather than a copy. getItemCount always reflects that
        // list's current size.
        this.mSubList = mWarrentyEntries;
    }
    // oncreate : inflate한 레이아웃을 리턴하는 메소드
    @Override
    public WarrentyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_warrenty, parent, false);
        WarrentyAdapter.ViewHolder vh = new WarrentyAdapter.ViewHolder(v);
        return vh;
    }
    // onbindviewholder : 뷰홀더에 입력된 데이터를 보여줌
    @Override
    public void onBindViewHolder(WarrentyAdapter.ViewHolder holder, int position) {

        DataRecord record = mSubList.get(position);

        String title = record.getTitle();
        String basic = record.getBasic();

        // When either value is null, both views are cleared, so a recycled holder does not keep the
        // text from the row it last showed.
        if(title != null && basic != null) {
            holder.mTitle.setText(title);
            holder.mBasic.setText(basic);
        } else {
            holder.mTitle.setText("");
            holder.mBasic.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mSubList.size();
    }
}
