/*
 * Turns the settings list into rows. Each row's label is looked up by message id, and tapping a
 * row opens the screen chosen for its position. The list supplies only the row count. Labels and
 * destinations both depend on the fixed nine-entry order built by ConfigActivity.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.WebViewActivity;
import com.welvara.autolink.ui.place.activity.FavoriteDealerActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.ui.setting.UserInfoActivity;
import com.welvara.autolink.utils.FilePathInfo;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class ConfigAdapter extends RecyclerView.Adapter<ConfigAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mConfigList;
    private String langCode;

    public ConfigAdapter(Context context, ArrayList<String> configList, String langCode){
        mContext = context;
        mConfigList = configList;
        this.langCode = langCode;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_config, parent,false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Debug log of the entry at this row.
        Log.v("asdf", "mConfigList.get(position): " + mConfigList.get(position));

        // The unit setting item uses message id 9; the items after it shift back by one
        if (position == 6) {
            holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromConfigMsgId(mContext, 9));
        }else if(position > 6) {
            holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromConfigMsgId(mContext, position-1));
        }else{
            holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromConfigMsgId(mContext, position));
        }

        // The click handler captures the position given at bind time. That works here because the
        // list never changes after the adapter is built.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLink(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list size, but menuLink has cases only for positions 0 to 8. A
        // longer list would show rows whose taps do nothing.
        return mConfigList.size();
    }

    /**
     * Holds the clickable row container and its label. Both are looked up once when the row view
     * is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mLayout;
        private TextView mTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            mLayout = (RelativeLayout) itemView.findViewById(R.id.config_layout);
            mTextView = (TextView) itemView.findViewById(R.id.config_list_text);

            Log.v("asdf", "mTextView: " + mTextView);
        }
    }

    /**
     * The destination is chosen by position, not by the row's text. FLAG_ACTIVITY_NEW_TASK is set
     * on each intent because mContext can be a non-Activity context, and ConfigActivity passes the
     * application context, which needs that flag to start an activity.
     */
    private void menuLink(int position){

        switch(position){
            case 0:
                Intent intent = new Intent(mContext, SettingFirstActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 1:
                Intent goToUserInfo = new Intent(mContext, UserInfoActivity.class);
                // CLEAR_TOP is added as well, so if UserInfoActivity is already in the task, the
                // activities above it are finished rather than a second copy being stacked.
                goToUserInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(goToUserInfo);
                break;

            case 2:
                FavoriteDealerActivity.sendFavoriteDealerActivity(mContext);
                break;

            case 3:
                Intent goToMenuSetting = new Intent(mContext, MainMenuSettingActivity.class);
                goToMenuSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(goToMenuSetting);
                break;

            case 4:
                // This reuses the variable declared under case 0; a switch body is one scope, so
                // it is only assigned here.
                intent = new Intent(mContext, NotiSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;

            case 5:
                intent = new Intent(mContext, ProgramUpdateActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 6:
                intent = new Intent(mContext, UnitConvertActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;

            case 7:
                intent = new Intent(mContext, WebViewActivity.class);
                // The guide URL is built from the language code passed in, so the guide follows
                // the app's language setting.
                intent.putExtra("url", FilePathInfo.getQuickGuidePath(mContext, langCode));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 8:
                intent = new Intent(mContext, SalatSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }
    }
}
