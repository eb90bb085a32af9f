/*
 * Binds DataRecord menu rows to R.layout.adapter_config rows and turns a tap into navigation. Each
 * row's label is looked up from its menu id through MultiLanguageUtil. The same id is stored as
 * the tag of both the text view and its enclosing layout. A click on either view reads the tag
 * back and hands it to menuLink, which maps known ids to a screen or to a web page shown in
 * WebViewActivity and starts it with FLAG_ACTIVITY_NEW_TASK.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.WebViewActivity;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.concierge.ConciergeActivity;
import com.welvara.autolink.ui.diagnosis.DiagnosisActivity;
import com.welvara.autolink.ui.differentiatedmenu.H2hActivity;
import com.welvara.autolink.ui.differentiatedmenu.MapCareActivity;
import com.welvara.autolink.ui.differentiatedmenu.ReservationActivity;
import com.welvara.autolink.ui.maintenance.MaintenanceActivity;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.ViewHolder> {
    // 외부에서 컨텍스트와 리스트 객체를 받음
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, and rows are read from it by position.
     */
    private ArrayList<DataRecord> mSubList;

    /**
     * The context is used to inflate rows, to look up labels and to start activities.
     */
    public SubMenuAdapter(Context context, ArrayList<DataRecord> subList) {
        mContext = context;
        mSubList = subList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 뷰 객체 정의
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_config, parent, false);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // position comes from RecyclerView and stays within 0..getItemCount()-1, which is
        // mSubList.size().
        DataRecord rec = mSubList.get(position);

        String menuId = rec.getMenuId();
        String menuNm = rec.getMenuNm();

        // 문자열 세팅
        holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromSubMsgId(mContext, menuId));
        // Views are recycled, so the tag and listener are set again on every bind to match the
        // current row's id.
        holder.mTextView.setTag(menuId);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be non-null, because toString is called on it; a row with a null
                // menu id would throw here on click.
                String tag = v.getTag().toString();

                menuLink(tag);
            }
        });

        // The layout gets the same tag and the same action, so tapping anywhere in the row
        // navigates, not only on the text.
        holder.mLayout.setTag(menuId);
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();

                menuLink(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSubList.size();
    }

    // 커스텀 뷰홀더
    // item layout 에 존재하는 위젯들을 바인딩합니다.
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private RelativeLayout mLayout;

        public ViewHolder(View convertView) {
            super(convertView);

            // Both widgets are looked up once per inflated row and reused across binds.
            mTextView = (TextView) convertView.findViewById(R.id.config_list_text);
            mLayout = (RelativeLayout) convertView.findViewById(R.id.config_layout);
        }
    }

    /**
     * Compares each known id with constant.equals(link), so a null or unknown id matches no branch
     * and nothing happens. "Ramadan" only shows a short toast. Every other match starts one
     * explicit activity.
     */
    public void menuLink(String link) {
        if ("HealthCheck".equals(link)) {
            Intent intent = new Intent(mContext, DiagnosisActivity.class);
            // Starting an activity from a non-activity context, such as the application context
            // SubMenuActivity passes, requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Maintenance".equals(link)) {
            Intent intent = new Intent(mContext, MaintenanceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Warranty".equals(link)) {
            Intent intent = new Intent(mContext, WarrentyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("MapCare".equals(link)) {
            Intent intent = new Intent(mContext, MapCareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Gbrand".equals(link)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // The page to open is passed under the "url" extra key.
            intent.putExtra("url", "https://www.brand.example/me/en/brand.html");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Vehicle".equals(link)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // Same WebViewActivity route as "Gbrand", with a different page under the same "url"
            // key.
            intent.putExtra("url", "https://www.brand.example/me/en/luxury-sedan-model.html");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Concierge".equals(link)) {
            Intent intent = new Intent(mContext, ConciergeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Ramadan".equals(link)) {
            // TODO : 라마단 추가
            Toast.makeText(mContext, "준비중.", Toast.LENGTH_SHORT).show();
        } else if ("H2h".equals(link)) {
            Intent intent = new Intent(mContext, H2hActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else if ("Reservation".equals(link)) {
            Intent intent = new Intent(mContext, ReservationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
