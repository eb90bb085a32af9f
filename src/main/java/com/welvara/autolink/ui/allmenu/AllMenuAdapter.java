/*
 * Binds each DataRecord to a row that is either a non-clickable header, when menuOrd is "0", or a
 * clickable sub-menu entry. A sub-menu row stores its subMenuId as the layout's tag; a click
 * passes that tag to startMenuActivity, which maps known ids to dedicated screens. Ids it does not
 * map open EachMenuActivity with the id as the "menuId" extra. The context comes from the
 * activity's application context, so every launch adds FLAG_ACTIVITY_NEW_TASK, which Android
 * requires when starting an activity from a non-activity context.
 */
package com.welvara.autolink.ui.allmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.WebViewActivity;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.DriveInfoPagerActivity;
import com.welvara.autolink.ui.concierge.ConciergeActivity;
import com.welvara.autolink.ui.diagnosis.DiagnosisActivity;
import com.welvara.autolink.ui.differentiatedmenu.H2hActivity;
import com.welvara.autolink.ui.differentiatedmenu.MapCareActivity;
import com.welvara.autolink.ui.differentiatedmenu.ReservationActivity;
import com.welvara.autolink.ui.maintenance.MaintenanceActivity;
import com.welvara.autolink.ui.virtualguide.VirtualGuide;
import com.welvara.autolink.ui.warrenty.WarrentyActivity;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class AllMenuAdapter extends RecyclerView.Adapter<AllMenuAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DataRecord> mSubList;
    AllMenuActivity allMenuActivity;

    public AllMenuAdapter(Context context, ArrayList<DataRecord> list, AllMenuActivity allMenuActivity) {
        mContext = context;
        mSubList = list;
        this.allMenuActivity = allMenuActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_all_menu, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // menuOrd must be non-null, since equals is called on it below.
        DataRecord dbTmp = mSubList.get(position);
        String menuId = dbTmp.getMenuId();
        String menuNm = dbTmp.getMenuNm();
        String menuOrd = dbTmp.getMenuOrd();
        String subMenuId = dbTmp.getSubMenuId();
        String subMenuNm = dbTmp.getSubMenuNm();
        String subMenuOrd = dbTmp.getSubMenuOrd();

        // Header rows show mTextView with a text keyed by menuId; sub-menu rows show mSubTextView
        // and the arrow, with a text keyed by subMenuId.
        if(menuOrd.equals("0")) { // main menu
            holder.mSubTextView.setVisibility(View.GONE);
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mListArrow.setVisibility(View.GONE);
            holder.mTextView.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId));
            holder.mTextView.setTextColor(Color.parseColor("#CCCCCC"));

            holder.mConfigLayout.setTag(subMenuId);
            // Holders are recycled, so a header bound into a holder that last showed a sub-menu
            // must drop its listener and be disabled here, or it would still open the old entry.
            holder.mConfigLayout.setOnClickListener(null);
            holder.mConfigLayout.setClickable(false);
            holder.mConfigLayout.setEnabled(false);
        } else { // sub menu
            holder.mSubTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setVisibility(View.GONE);
            holder.mListArrow.setVisibility(View.VISIBLE);
            holder.mSubTextView.setText(MultiLanguageUtil.getMultiLanguageFromSubMsgId(mContext, subMenuId));

            // The header branch disables the layout, so a recycled holder has to be re-enabled
            // before it can take clicks again.
            holder.mConfigLayout.setClickable(true);
            holder.mConfigLayout.setEnabled(true);

            holder.mConfigLayout.setTag(subMenuId);
            holder.mConfigLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the tag at click time rather than captured from this
                    // bind, so it always matches the row's current binding.
                    boolean isCalled = startMenuActivity(v.getTag().toString());
                    if(!isCalled) {
                        // Ids with no dedicated screen fall back to EachMenuActivity, which picks
                        // a fragment from the same id.
                        Intent eachMenuIntent = new Intent(mContext, EachMenuActivity.class);
                        eachMenuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        eachMenuIntent.putExtra("menuId", v.getTag().toString());
                        mContext.startActivity(eachMenuIntent);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mSubList.size();
    }

    /**
     * Returns true only when the id matched a case below and an activity was started; the caller
     * uses false to open the generic screen instead.
     */
    private boolean startMenuActivity(String menuId) {
        Intent intent = null;
        String language = LocaleUtil.getLangCode(mContext);
        String lang = "ENG";

        // A null or empty code keeps "ENG"; any code other than "FAR" is also reduced to "ENG", so
        // lang only ever holds these two values.
        if(language != null && language.length() > 0) {
            if(language.equals("FAR")) {
                lang = language;
            } else {
                lang = "ENG";
            }
        }
        // Ids that match no case leave intent null.
        switch (menuId) {
            case "H2h":
                intent = new Intent(mContext, H2hActivity.class);
                break;
            case "Reservation":
                intent = new Intent(mContext, ReservationActivity.class);
                break;
            case "Maintenance":
                intent = new Intent(mContext, MaintenanceActivity.class);
                break;
            case "MapCare":
                intent = new Intent(mContext, MapCareActivity.class);
                break;
            case "Gbrand":
                // Both web entries open WebViewActivity with a fixed page address in the "url"
                // extra.
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://www.genesis.com/me/en/genesis.html");
                break;

            case "Vehicle":
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://www.genesis.com/me/en/luxury-sedan-genesis-g90.html");
                break;

            case "Warranty":
                intent = new Intent(mContext, WarrentyActivity.class);
                break;

            case "Concierge":
                intent = new Intent(mContext, ConciergeActivity.class);
                break;

            case "HealthCheck":
                intent = new Intent(mContext, DiagnosisActivity.class);
                break;

            case "Virtual":
                intent = new Intent(mContext, VirtualGuide.class);
                break;

            // DriveInfoPagerActivity holds seven pages whose order is reversed for "FAR": each FAR
            // index is 6 minus the ENG index, e.g. Driving is page 0 in ENG and page 6 in FAR.
            case "Driving":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 6);
                } else {
                    intent.putExtra("viewpager_position", 0);
                }
                break;

            // Tire: ENG page 1, FAR page 6 − 1 = 5.
            case "Tire":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 5);
                } else {
                    intent.putExtra("viewpager_position", 1);
                }
                break;

            case "DrivingHist":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 4);
                } else {
                    intent.putExtra("viewpager_position", 2);
                }
                break;

            // Parking is the middle page, 3, which is the same in both orders (6 − 3 = 3), so no
            // language check is needed.
            case "Parking":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                intent.putExtra("viewpager_position", 3);
                break;

            // ParkingDriving: ENG page 6, FAR page 6 − 6 = 0.
            case "ParkingDriving":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 0);
                } else {
                    intent.putExtra("viewpager_position", 6);
                }
                break;

            // Speed: ENG page 5, FAR page 6 − 5 = 1.
            case "Speed":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 1);
                } else {
                    intent.putExtra("viewpager_position", 5);
                }
                break;

            case "Pattern":
                intent = new Intent(mContext, DriveInfoPagerActivity.class);
                if(lang.equals("FAR")) {
                    intent.putExtra("viewpager_position", 2);
                } else {
                    intent.putExtra("viewpager_position", 4);
                }
                break;
        }

        // setFlags replaces any flags already on the intent, leaving only FLAG_ACTIVITY_NEW_TASK.
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Caches the four views from adapter_all_menu once per holder, so binding does no view
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private TextView mSubTextView;
        private ImageView mListArrow;
        private RelativeLayout mConfigLayout;

        public ViewHolder(View v) {
            super(v);

            mListArrow = (ImageView) v.findViewById(R.id.list_arrow);
            mTextView = (TextView) v.findViewById(R.id.list_text);
            mSubTextView = (TextView) v.findViewById(R.id.list_sub);
            mConfigLayout = (RelativeLayout) v.findViewById(R.id.config_layout);
        }
    }
}
