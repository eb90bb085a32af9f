/*
 * Binds each DataRecord of a replacement list to one row. A row shows the item name, its km and
 * month limits, what is left or overdue on each, the last exchange date, and two progress bars
 * coloured by how far they have run. onBindViewHolder builds every row from the record's string
 * fields: missing limits default to zero, usage and dates are parsed, and remaining km and days
 * are derived with HmDateUtil and turned into percentages. All labels come from MultiLanguageUtil
 * lookups. The list is held by reference, so changes made to it later only show once the adapter
 * is notified.
 */
package com.welvara.autolink.ui.replace;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.HmDateUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;

public class ReplaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<DataRecord> mReplaceEntries;
    /**
     * View types reported by getItemViewType; onCreateViewHolder ignores them and always inflates
     * the same row, so position 0 only differs in the recycling pool it uses.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static String TAG = "ReplaceListAdapter";

    RbPreference pref;

    public ReplaceListAdapter(Context context, ArrayList<DataRecord> replaceEntries){
        this.mContext = context;
        this.mReplaceEntries = replaceEntries;

        pref = new RbPreference(mContext);
    }

    /**
     * Caches the row's views once per inflated row. The default text colours are captured here,
     * before any binding recolours them, so a reused row can be reset to the layout colours.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {

        private TextView mGoodsName;
        private TextView mReplaceTerm;
        private TextView mGoodsTextMile;
        private TextView mGoodsTextMonth;
        private TextView mReplaceExchangedText;

        private ProgressBar mGoodsProgressMile;
        private ProgressBar mGoodsProgressMonth;
        private RelativeLayout mGoodsResetBtn;
        private TextView mGoodsResetText;
        private ImageView mGoodsResetImg;
        private ColorStateList mDefaultMileColors;
        private ColorStateList mDefaultMonthColors;

        public ViewHolderItem(View view) {
            super(view);

            mGoodsName = (TextView) view.findViewById(R.id.goods_list_name);
            mReplaceTerm = (TextView)view.findViewById(R.id.replace_term);
            mGoodsProgressMile = (ProgressBar)view.findViewById(R.id.goods_list_progress_mile);
            mGoodsProgressMonth = (ProgressBar)view.findViewById(R.id.goods_list_progress_month);
            mGoodsTextMile = (TextView)view.findViewById(R.id.goods_list_text_mile);
            mGoodsTextMonth = (TextView)view.findViewById(R.id.goods_list_text_month);
            mReplaceExchangedText = (TextView)view.findViewById(R.id.replace_exchange);
            mDefaultMileColors = mGoodsTextMile.getTextColors();
            mDefaultMonthColors = mGoodsTextMonth.getTextColors();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to parent itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_list, parent, false); //Inflating the layout

        return new ViewHolderItem(itemView); //Creating ViewHolder and passing the object of type view

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolderItem) {
            ViewHolderItem VH = (ViewHolderItem) holder;

            // position indexes the list directly, so row 0, typed as header, still shows the first
            // record.
            DataRecord record = mReplaceEntries.get(position);
            Log.v(TAG, "position: " + position);

            String ids = record.getReplaceId();
            String sName = MultiLanguageUtil.getMultiLanguageFromReplaceMsgId(mContext, ids);
            // sMonth takes the km limit and sMile the period in months. A null or empty limit
            // becomes "0" so parsing succeeds, while the later checks read the raw record fields
            // to tell a missing limit from a real zero.
            String sMonth = record.getReplaceKm();
            if (sMonth == null || sMonth.length() <= 0)
                sMonth = "0";
            String sMile = record.getReplaceGigan();
            if (sMile == null || sMile.length() <= 0)
                sMile = "0";
            // Usage counts and the change date get no default: they must hold numeric text, and
            // sDate must be non-null because its dashes are stripped below.
            String sUseKm = record.getUseKm();
            String sUseGigan = record.getUseGigan();
            String sDate = record.getChangeDate();

            // Dashes are stripped before every HmDateUtil call. dRemainDay is the day count
            // HmDateUtil gives between the change date and that date moved forward by sMile
            // months, i.e. the whole period in days.
            float dRemainDay = HmDateUtil.doDiffOfDate(sDate.replaceAll("-", ""), HmDateUtil.monthAdd(sDate.replaceAll("-",""),sMile));
            int iMonth = Integer.parseInt(sMonth);
            int iMile = Integer.parseInt(sMile);
            int iUseKm = Integer.parseInt(sUseKm);        // 누적 사용 km
            int iUseGigan = Integer.parseInt(sUseGigan); // 누적 사용 일
            // Both remainders go negative once usage passes the limit; a 5000 km limit with 5300
            // km used gives -300, later shown as 300 km passed.
            int iRemainMile = iMonth - iUseKm;  // 남은 km
            int iRemainDay = (int)dRemainDay - iUseGigan; // 남은 일

            // sStartDate is the change date plus the days already used, and sEndDate adds the
            // remaining days to it; the pair bounds the month count shown when whole months
            // remain.
            String sStartDate = HmDateUtil.dayAdd(sDate.replaceAll("-", ""), iUseGigan);
            String sEndDate = HmDateUtil.dayAdd(sStartDate, iRemainDay);
            float dMile = 0;
            float dDay = 0;

            if (iMonth > 0) {
                // This is integer arithmetic truncated before the float assignment: 4500 of 5000
                // km gives 450000 / 5000 = 90, and 4999 km gives 99 rather than 99.98.
                dMile = (iUseKm * 100) / iMonth;
            } else {
                dMile = 0;
            }

            // An exhausted or overrun km limit pins the bar at 100. With no km limit, iRemainMile
            // equals -iUseKm, so this fires too, and the empty-field check after it must come last
            // to bring the bar back to 0.
            if (iRemainMile <= 0)
                dMile = 100;

            if (record.getReplaceKm() == null || record.getReplaceKm().equals("")) {
                dMile = 0;
            }

            if (iRemainDay > 0) {
                if (iMile > 0) {
                    // Unlike the km bar, this divides in float and truncates once: 90 used days of
                    // a 180-day period gives 50. When no days remain, the bar is full.
                    dDay = (int)((iUseGigan / dRemainDay) * 100);
                } else {
                    dDay = 0;
                }

            } else {
                dDay = 100;
            }

            if (record.getReplaceGigan() == null || record.getReplaceGigan().equals("")) {
                dDay = 0;
            }

            // The current month's last day is used as the month length, and Java division
            // truncates toward zero. So 75 days against 31 gives 2 months and 13 days, while -10
            // days gives 0 months and -10 days, which takes the days-passed branch.
            int remainMonth = iRemainDay / HmDateUtil.getCurrentLastDay();
            int remainDay = iRemainDay % HmDateUtil.getCurrentLastDay();



            VH.mGoodsName.setText(sName);
            String sMonthComma = String.format("%,d", iMonth);
            String sMonthMile = sMonthComma + "km / " + sMile + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_month");
            String sMonthOnly = sMile + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_month");
            String sMileOnly = sMonthComma + "km ";
            // With no km limit only the months are shown, and with no period only the km. If both
            // are missing, the second check wins and the row reads "0km ".
            if (record.getReplaceKm() == null || record.getReplaceKm().equals("")) {
                sMonthMile = sMonthOnly;
            }
            if (record.getReplaceGigan() == null || record.getReplaceGigan().equals("")) {
                sMonthMile = sMileOnly;
            }

            VH.mReplaceTerm.setText(sMonthMile);


            // Zero remaining uses the same "left" wording as a positive remainder; only a negative
            // one switches to the absolute value with the "passed" label.
            if (iRemainMile > 0) {
                String sRemainMile= String.format("%,d", iRemainMile) + "km " + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_left");
                VH.mGoodsTextMile.setText(sRemainMile);
            } else if (iRemainMile == 0) {
                String sRemainMile= String.format("%,d", iRemainMile) + "km " + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_left");
                VH.mGoodsTextMile.setText(sRemainMile);
            } else if (iRemainMile < 0) {
                String sRemainMile= String.format("%,d", Math.abs(iRemainMile)) + "km " + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_passed");
                VH.mGoodsTextMile.setText(sRemainMile);
            }

            // A missing km limit overrides the remaining-km text set above with a fixed string,
            // not a translated lookup.
            if (record.getReplaceKm() == null || record.getReplaceKm().equals("")) {
                VH.mGoodsTextMile.setText("No limit");
            }

            // The branch is chosen by remainMonth, but the month number shown comes from
            // HmDateUtil.getRemainMonth over sStartDate and sEndDate, not from remainMonth.
            if (remainMonth > 0) {
                String sRemainMonth = HmDateUtil.getRemainMonth(sStartDate, sEndDate) + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_mon_left");
                VH.mGoodsTextMonth.setText(sRemainMonth);
            } else if (remainMonth == 0 && remainDay > 0) {
                String sRemainDay= remainDay + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_day_left");
               VH.mGoodsTextMonth.setText(sRemainDay);
            } else if (remainMonth < 0) {
                String sRemainMonth = Math.abs(HmDateUtil.getRemainMonth(sStartDate, sEndDate)) + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_mon_passed");
               VH.mGoodsTextMonth.setText(sRemainMonth);
            } else if (remainMonth == 0 && remainDay < 0) {
               String sRemainDay= Math.abs(remainDay) + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_day_passed");
               VH.mGoodsTextMonth.setText(sRemainDay);
            } else if (remainMonth == 0 && remainDay == 0) {
                String sRemainDay= remainDay + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_day_left");
               VH.mGoodsTextMonth.setText(sRemainDay);
            }

            // A missing period likewise overrides whichever month text the branches above set,
            // here through the translation lookup.
            if (record.getReplaceGigan() == null || record.getReplaceGigan().equals("")) {
                VH.mGoodsTextMonth.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_no_limit"));
            }

            String sTemp = sDate + MultiLanguageUtil.getMultiLanguage(mContext, "autolink_vehicle_maintenance/mainte_exchanged");
            VH.mReplaceExchangedText.setText(sTemp);

            // The casts drop any fraction, and ProgressBar clamps values outside its range.
            VH.mGoodsProgressMile.setProgress((int) dMile);
            VH.mGoodsProgressMonth.setProgress((int) dDay);
            Resources resourceLoader = VH.itemView.getResources();
            // Above 96 the error colour is applied, and from 90 to 96 the warning colour. Below 90
            // the default colours are restored.
            if ((int) dMile > 96) {
                VH.mGoodsTextMile.setTextColor(resourceLoader.getColor(R.color.goods_progress_error));
                VH.mGoodsProgressMile.getProgressDrawable().setColorFilter(resourceLoader.getColor(R.color.goods_progress_error), PorterDuff.Mode.SRC_IN);
            } else if ((int) dMile >= 90 && (int) dMile <= 96) {
                VH.mGoodsTextMile.setTextColor(resourceLoader.getColor(R.color.goods_progress_warning));
                VH.mGoodsProgressMile.getProgressDrawable().setColorFilter(resourceLoader.getColor(R.color.goods_progress_warning), PorterDuff.Mode.SRC_IN);
            } else {
                // Rows are reused, so restoring the captured colours and clearing the filter keeps
                // a row from inheriting the warning or error tint of the record it showed before.
                VH.mGoodsTextMile.setTextColor(VH.mDefaultMileColors);
                VH.mGoodsProgressMile.getProgressDrawable().clearColorFilter();
            }

            if ((int) dDay > 96) {
                VH.mGoodsTextMonth.setTextColor(resourceLoader.getColor(R.color.goods_progress_error));
                VH.mGoodsProgressMonth.getProgressDrawable().setColorFilter(resourceLoader.getColor(R.color.goods_progress_error), PorterDuff.Mode.SRC_IN);
            } else if ((int) dDay >= 90 && (int) dDay <= 96) {
                VH.mGoodsTextMonth.setTextColor(resourceLoader.getColor(R.color.goods_progress_warning));
                VH.mGoodsProgressMonth.getProgressDrawable().setColorFilter(resourceLoader.getColor(R.color.goods_progress_warning), PorterDuff.Mode.SRC_IN);
            } else {
                VH.mGoodsTextMonth.setTextColor(VH.mDefaultMonthColors);
                VH.mGoodsProgressMonth.getProgressDrawable().clearColorFilter();
            }
        }
    }


    @Override
    public int getItemCount() {
        return mReplaceEntries.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    /**
     * Forwards only when the adapter's context is a ReplaceActivity; any other context, such as an
     * application context, makes the call do nothing.
     */
    private void switchFragment(Fragment fragment) {
        if (mContext == null)
            return;

        if (mContext instanceof ReplaceActivity) {
            ReplaceActivity someActivity = (ReplaceActivity)mContext;
            someActivity.switchFragment(fragment);
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
