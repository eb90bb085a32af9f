/*
 * Binds replacement records into rows of the maintenance detail dialog, using one row layout for
 * every position. The dialog type, fixed at construction, chooses what each row shows. TITLE shows
 * the remaining and replace distances, CK_NO hides both distance blocks and skips records checked
 * "Y", and CK_YES shows the summed distance, its two parts and the reformatted exchange date. The
 * icon comes from the record's replace id. Position 0 reports a header view type, but the holder
 * and bind steps are the same for it.
 */
package com.welvara.autolink.ui.maintenance.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.maintenance.MaintenanceActivity;
import com.welvara.autolink.utils.RbPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MaintenanceDetailDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<DataRecord> mReplaceEntries;
    private MaintenenceDetailDialog.TYPE mType;
    RbPreference pref;

    /**
     * onCreateViewHolder ignores the view type, so the header type only puts the first row's
     * holder in its own recycling pool.
     */
    private static final int TYPE_HEADER = 0, TYPE_ITEM = 1;
    private static String TAG = MaintenanceDetailDialogAdapter.class.getSimpleName();

    /**
     * Keeps the given list itself. The dialog passes its own copy, filled by init.
     */
    public MaintenanceDetailDialogAdapter(Context context, MaintenenceDetailDialog.TYPE type, ArrayList<DataRecord> entries) {
        this.mContext = context;
        this.mReplaceEntries = entries;
        this.mType = type;
        pref = new RbPreference(this.mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_maintenance_pop_detail_list, viewGroup, false);

        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolderItem) {
            ViewHolderItem holder = (ViewHolderItem) viewHolder;
            // Position i indexes the list directly, so record 0 is bound like any other row.
            DataRecord record = mReplaceEntries.get(i);
            Log.v(TAG, "position: " + i);

            String replaceId = record.getReplaceId();
            String replaceName = record.getReplaceNm();
            String replaceKm = record.getReplaceKm();
            String replaceDist = record.getReplaceDist();
            String replaceDate = record.getReplaceDate();
            String replaceCheck = record.getReplaceCheck();
            record.getUseKm();
            String remainKm = record.getRemainKm();

            // For CK_NO, a record whose check is "Y" returns before any view is set. replaceCheck
            // must be non-null here, since equals is called on it.
            if (mType == MaintenenceDetailDialog.TYPE.CK_NO) {
                if (replaceCheck.equals("Y")) {
                    return;
                }
            }

            // A null id returns before the title or distances are set.
            if (replaceId == null) {
                return;
            }

            // An id not listed below leaves the image view as the layout or an earlier bind left
            // it.
            switch (replaceId) {
                case "11":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.maintenance_engineoilandfilter));
                    break;

                case "12":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_aircleanerfilter));
                    break;

                case "32":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_climatecontrolairfilter));
                    break;

                case "21":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_fuelfilter));
                    break;

                case "16":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_drivebelt));
                    break;

                case "15":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_sparkplug));
                    break;

                case "14":
                    holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.maintenance_enginecoolant));
                    break;
            }

            holder.title.setText(replaceName);
            if (mType == MaintenenceDetailDialog.TYPE.TITLE) {
                holder.mKmFirstLayout.setVisibility(View.VISIBLE);
                holder.mKmSecondLayout.setVisibility(View.GONE);
                // Values are concatenated as strings, so a null distance shows as "nullkm".
                holder.sub1.setText((remainKm) + "km");
                holder.sub2.setText(replaceKm + "km");
            } else if (mType == MaintenenceDetailDialog.TYPE.CK_NO) {
                holder.mKmFirstLayout.setVisibility(View.GONE);
                holder.mKmSecondLayout.setVisibility(View.GONE);
            } else if (mType == MaintenenceDetailDialog.TYPE.CK_YES) {
                holder.mKmFirstLayout.setVisibility(View.VISIBLE);
                holder.mKmSecondLayout.setVisibility(View.VISIBLE);
                // Both strings must hold whole numbers, or parseInt throws NumberFormatException,
                // which is not caught. For example, replaceKm "10000" and replaceDist "5000" give
                // 15000, shown as "15000km".
                int value = Integer.parseInt(replaceKm) + Integer.parseInt(replaceDist);
                holder.sub1.setText(value + "km");
                holder.sub2.setText(replaceKm + "km");
                holder.sub3.setText((replaceDist) + "km");
                // For example, "2021-03-05" becomes "Mar 05, 2021 Exchanged". An unparsable date
                // makes changeDateFormat return null, shown as "null Exchanged".
                holder.sub4.setText(changeDateFormat(replaceDate) + " Exchanged");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return mReplaceEntries.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * Views of one row. sub1 and sub2 sit in the first distance block, and the CK_YES branch also
     * fills sub3 and sub4, which it shows along with the second block.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, sub1, sub2, sub3, sub4;
        LinearLayout mKmFirstLayout;
        LinearLayout mKmSecondLayout;

        public ViewHolderItem(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.pop_mainternance_list_list_img);
            title = (TextView) view.findViewById(R.id.pop_mainternance_list_title);
            sub1 = (TextView) view.findViewById(R.id.pop_mainternance_list_list_sub1);
            sub2 = (TextView) view.findViewById(R.id.pop_mainternance_list_list_sub2);
            sub3 = (TextView) view.findViewById(R.id.pop_mainternance_list_list_sub3);
            sub4 = (TextView) view.findViewById(R.id.pop_mainternance_list_list_sub4);
            mKmFirstLayout = (LinearLayout) view.findViewById(R.id.pop_mainternance_km_first_layout);
            mKmSecondLayout = (LinearLayout) view.findViewById(R.id.pop_mainternance_km_second_layout);
        }
    }

    /**
     * Passes the fragment on only when the context is a MaintenanceActivity; a null context or any
     * other type does nothing.
     */
    private void switchFragment(Fragment fragment) {
        if (mContext == null)
            return;

        if (mContext instanceof MaintenanceActivity) {
            MaintenanceActivity activity = (MaintenanceActivity) mContext;
            activity.switchFragment(fragment);
        }
    }

    /**
     * Converts "yyyy-MM-dd" into "MMM dd, yyyy", with the month name in the default locale. On a
     * ParseException it returns null.
     */
    private String changeDateFormat(String replaceDate) {


        SimpleDateFormat originFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat transFormat = new SimpleDateFormat("MMM dd, yyyy");
        Date originDate = null;

        String toServerUnformatedDate = null;

        try {
            originDate = originFormat.parse(replaceDate);
            toServerUnformatedDate = transFormat.format(originDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toServerUnformatedDate;
    }

    /**
     * Only position 0 counts as the header.
     */
    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
