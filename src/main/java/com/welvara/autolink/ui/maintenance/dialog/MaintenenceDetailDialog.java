/*
 * Shows a full-width dialog listing replacement records as a service interval, overdue or history
 * view. A caller gets it from newInstance and calls init with a type and entries before showing
 * it. onCreate looks up the views and wires both close controls. Each onStart then rebuilds the
 * title, the odometer row and a new list adapter from the held data. With no entries, including
 * when init was never called, it shows a localised no-data message instead.
 */
package com.welvara.autolink.ui.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.DividerItemDecoration;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;

public class MaintenenceDetailDialog extends Dialog {

    private Context mContext = null;

    private ImageButton closeBtn = null;
    private RecyclerView mRecyclerView;

    private ArrayList<DataRecord> mReplaceEntries;
    private TYPE mType;
    private RbPreference pref;

    private TextView mOdbText;
    private TextView mTitleText;
    private LinearLayout mOdbLayout;
    private TextView mNoDataText;
    private LinearLayout closeBtnLayout = null;

    /**
     * requestWindowFeature has to come before setContentView, or Android throws. The window width
     * is set to the full screen width in pixels. The second setBackgroundDrawable call replaces
     * the transparent ColorDrawable set just before it.
     */
    public MaintenenceDetailDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_maintenence_detail_dialog);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getWindow().setLayout(metrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.transparent));
    }

    public enum TYPE {TITLE, CK_YES, CK_NO}

    public static MaintenenceDetailDialog newInstance(Context context) {
        MaintenenceDetailDialog dialog = new MaintenenceDetailDialog(context);
        return dialog;
    }

    /**
     * Copies the entries into the dialog's own list, so later changes to the caller's list have no
     * effect, and a second call replaces the first. A null entries list makes addAll throw. Data
     * set after the dialog is shown appears only at the next onStart.
     */
    public void init(TYPE type, ArrayList<DataRecord> entries) {
        if (mReplaceEntries == null) {
            mReplaceEntries = new ArrayList<>();
        }

        mReplaceEntries.clear();
        mReplaceEntries.addAll(entries);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext and pref are null until this runs. replaceList and getGoodsOdoText depend on
        // them, which works because Dialog calls onCreate before onStart.
        mContext = getContext();
        pref = new RbPreference(mContext);

        mRecyclerView = (RecyclerView) findViewById(R.id.pop_detail_maintenence_list_recycler);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext.getResources().getDrawable(R.drawable.divider)));

        closeBtnLayout = (LinearLayout)findViewById(R.id.pop_detail_maintenence_x_layout);
        mOdbLayout = (LinearLayout)findViewById(R.id.mainternance_odb_layout);
        mOdbText = (TextView) findViewById(R.id.goods_list_odo);
        mTitleText = (TextView) findViewById(R.id.pop_detail_maintenence_title);
        mNoDataText = (TextView)findViewById(R.id.pop_detail_maintenence_nodata);

        closeBtn = (ImageButton) findViewById(R.id.pop_detail_maintenence_x);
        // The button and its surrounding layout both dismiss the dialog, so a tap on either closes
        // it.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the dialog is shown, so the title, text and adapter are rebuilt
        // on each show.
        replaceList();
    }

    /**
     * Formats the stored trip odometer as a whole number with grouping. For example, "12345.9"
     * parses to 12345.9, is cut to 12345 and becomes "12,345", with the separator from the default
     * locale. A null or empty value counts as "0". Text that is not a number makes parseFloat
     * throw NumberFormatException.
     */
    private String getGoodsOdoText() {
        String odoTrip = pref.getOdometerTrip();

        if (odoTrip == null || odoTrip.length() <= 0) {
            odoTrip = "0";
        }

        Float floatValue = Float.parseFloat(odoTrip);
        // intValue drops the fraction by truncating toward zero.
        String getOdb = String.valueOf(floatValue.intValue());

        return String.format("%,d", Integer.parseInt(getOdb));
    }

    private void replaceList() {
        // A null type with entries present matches no branch below, so the title keeps whatever
        // state the layout gave it.
        if (mReplaceEntries != null && mReplaceEntries.size() > 0) {
            if (mType == MaintenenceDetailDialog.TYPE.TITLE) {
                mTitleText.setVisibility(View.VISIBLE);
                mOdbLayout.setVisibility(View.VISIBLE);
                mOdbText.setText(getGoodsOdoText());
                mTitleText.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/service_interval"));
            } else if (mType == MaintenenceDetailDialog.TYPE.CK_NO) {
                mTitleText.setVisibility(View.VISIBLE);
                mOdbLayout.setVisibility(View.GONE);
                mTitleText.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/service_overdue"));
            } else if (mType == MaintenenceDetailDialog.TYPE.CK_YES) {
                mTitleText.setVisibility(View.VISIBLE);
                mOdbLayout.setVisibility(View.GONE);
                mTitleText.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/service_history"));
            }
            mNoDataText.setVisibility(View.GONE);

            // Each call makes a new adapter over the dialog's own list, with the current type.
            MaintenanceDetailDialogAdapter mAdapter = new MaintenanceDetailDialogAdapter(mContext, mType, mReplaceEntries);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        } else {
            // The empty case hides the title and odometer row and shows only the no-data text.
            mTitleText.setVisibility(View.GONE);
            mOdbLayout.setVisibility(View.GONE);
            mNoDataText.setVisibility(View.VISIBLE);
            mNoDataText.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/mainte_no_replaced"));
        }
    }

}
