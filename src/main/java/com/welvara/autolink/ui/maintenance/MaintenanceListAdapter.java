/*
 * Binds a list of DataRecord maintenance intervals to RecyclerView rows, choosing an icon, text
 * colour and date line from how each record's distance term compares with its odometer reading and
 * from its check flag. Rows that are neither current nor upcoming and carry a check flag become
 * clickable. A tap stores the row's TYPE in mType and calls replaceList, which encrypts the VIN,
 * UUID and term, posts them with Volley and shows a progress dialog. The success listener parses
 * the reply with ServerResponse; for CK_YES it also keeps only checked entries, newest first. It
 * then shows the shared MaintenenceDetailDialog, while the error listener logs and closes the
 * progress dialog.
 */
package com.welvara.autolink.ui.maintenance;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.maintenance.dialog.MaintenenceDetailDialog;
import com.welvara.autolink.ui.maintenance.dialog.MaintenenceDetailDialog.TYPE;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MaintenanceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String TAG = "MaintenanceListAdapter";

    private Context mContext;

    /**
     * Read by position on every bind; the adapter keeps the caller's list, so after changing it
     * the caller must use RecyclerView's notify methods.
     */
    private ArrayList<DataRecord> mReplaceEntries;
    private MaintenanceListFragment rootFragment;
    /**
     * Created once and reused for every tap; the success listener dismisses and re-initialises it
     * before each show.
     */
    private MaintenenceDetailDialog maintenenceDetailDialog;

    private ProgressDialog dialog;

    /**
     * Width, in km, of the window in which a term counts as current: odometer minus term must fall
     * between 0 and 9999.
     */
    private static int UNIT_KM = 10000;
    /**
     * Type of the last tapped row, set in the click handler and read by replaceList and later by
     * the success listener, so a second tap before a reply arrives changes how that reply is
     * parsed.
     */
    private TYPE mType;
    private RbPreference pref;
    /**
     * Chosen in replaceList from the user-setting preference.
     */
    private String vinNumber;

    /**
     * Encrypted request values, written in replaceList and read back when Volley calls getParams
     * to build the POST body.
     */
    private String vinNumberStr;
    private String uuidStr;
    private String distanceStr;

    public MaintenanceListAdapter(Context context, MaintenanceListFragment rootFragment, ArrayList<DataRecord> replaceEntries) {
        mContext = context;
        mReplaceEntries = replaceEntries;
        this.rootFragment = rootFragment;
        // The detail dialog, progress dialog and preference helper are built once here so each tap
        // reuses them.
        maintenenceDetailDialog = MaintenenceDetailDialog.newInstance(mContext);
        dialog = new ProgressDialog(mContext, R.style.progress_style);
        pref = new RbPreference(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = inflater.inflate(R.layout.list_item_maintenance, parent, false);
        ViewHolderItem holder = new ViewHolderItem(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderItem) {
            final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;

            final DataRecord item = mReplaceEntries.get(position);
            final String replaceTerm = item.getReplaceTerm();
            final String replaceCheck = item.getReplaceCheck();
            final String replaceDate = item.getReplaceDate();

            // On the first row the timeline line is pushed down by half the icon height so it
            // starts at the icon's centre; other rows reset the padding because views are
            // recycled.
            if (position == 0) {
                viewHolderItem.lineImageView.setPadding(0, viewHolderItem.checkIconImageView.getHeight() / 2, 0, 0);
            } else {
                viewHolderItem.lineImageView.setPadding(0, 0, 0, 0);
            }

            setVeiwBasicData(replaceTerm, replaceDate, replaceCheck, item.getOdo(), viewHolderItem);

        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing, so an unreadable odometer makes
     * every positive term look upcoming in setVeiwBasicData.
     */
    private int getODOValue(String token) {
        try {
            return Integer.parseInt(token);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Picks one of four row states, tested in order: current term, upcoming term, passed term with
     * a check flag, passed term without one. Example with odo 25000: term 20000 leaves 5000,
     * inside UNIT_KM, so it is current; term 30000 is above the odometer, so it is upcoming; term
     * 10000 leaves 15000, so it falls to the check-flag branch.
     */
    private void setVeiwBasicData(final String replaceTerm, final String replaceDate, final String replaceCheck, final String odo, final ViewHolderItem viewHolder) {

        viewHolder.replaceTerm.setText(replaceTerm != null ? replaceTerm + "km" : "");
        // Cleared first because rows are recycled; only the check-flag branch sets a new listener,
        // so rows in the other states are not clickable.
        viewHolder.layout.setOnClickListener(null);

        if (replaceTerm != null && isCurrentTerm(replaceTerm, odo)) {

            setTermIconLayout(viewHolder, Color.parseColor("#002c5f"), R.drawable.maintenance_distance);
            // Hidden here and in the other branches without a flag so a recycled row does not keep
            // an earlier date line.
            viewHolder.detailLayout.setVisibility(View.INVISIBLE);

        } else if (replaceTerm != null && getODOValue(odo) < Integer.parseInt(replaceTerm)) {
            setTermIconLayout(viewHolder, Color.parseColor("#000000"), R.drawable.maintenance_check01);
            viewHolder.detailLayout.setVisibility(View.INVISIBLE);

        } else {

            // Y and N are matched ignoring case; Y shows the formatted replace date, N shows a
            // fixed not-checked label, and each branch records its TYPE in the holder for the
            // click handler.
            if (replaceCheck != null) {

                if (replaceCheck != null && "Y".equalsIgnoreCase(replaceCheck)) {
                    setTermIconLayout(viewHolder, Color.parseColor("#b7c3d2"), R.drawable.maintenance_check);
                    setReplaceDateLayout(viewHolder, changeDateFormat(replaceDate) + " checked.", Color.parseColor("#999999"));
                    viewHolder.checkType = TYPE.CK_YES;
                } else if (replaceCheck != null && "N".equalsIgnoreCase(replaceCheck)) {
                    setTermIconLayout(viewHolder, Color.parseColor("#f4ada5"), R.drawable.maintenance_nocheck);
                    setReplaceDateLayout(viewHolder, "Not Checked.", Color.parseColor("#e8340c"));
                    viewHolder.checkType = TYPE.CK_NO;
                }

                viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // A networkCheck result of 0 is treated as offline, so the tap only shows
                        // a toast and sends nothing.
                        if (UtilNetwork.networkCheck(mContext) == 0) {
                            Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/network_error"), Toast.LENGTH_SHORT).show();
                        } else {

                            // Copies the row's type into the shared field before replaceList,
                            // which picks the URL from it.
                            mType = viewHolder.checkType;

                            replaceList(replaceTerm);

                        }


                    }
                });


            } else {
                setTermIconLayout(viewHolder, Color.parseColor("#f4ada5"), R.drawable.maintenance_nocheck);
                viewHolder.layout.setOnClickListener(null);
                viewHolder.detailLayout.setVisibility(View.INVISIBLE);
            }
        }


    }

    /**
     * Sets the term's text colour and swaps the icon; ContextCompat loads the drawable against the
     * given context.
     */
    private void setTermIconLayout(ViewHolderItem viewHolder, int color, int drawble) {
        viewHolder.replaceTerm.setTextColor(color);
        viewHolder.checkIconImageView.setImageDrawable(ContextCompat.getDrawable(mContext, drawble));
    }

    private void setReplaceDateLayout(ViewHolderItem viewHolder, String date, int color) {

        viewHolder.replaceDateTextView.setText(date);
        viewHolder.replaceDateTextView.setTextColor(color);
        viewHolder.detailLayout.setVisibility(View.VISIBLE);

    }

    /**
     * True only when both strings parse and the odometer is at or past the term by less than
     * UNIT_KM; any parse failure gives false.
     */
    private boolean isCurrentTerm(String myTerm, String odo) {
        int tempOdo = 0;
        try {
            tempOdo = Integer.parseInt(odo) - Integer.parseInt(myTerm);
            if (tempOdo >= 0 && tempOdo < (UNIT_KM)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void replaceList(final String distance) {

        // Checks connectivity again and returns without sending when the result is 0.
        int statue = UtilNetwork.networkCheck(mContext);
        if (statue == 0) {
           return;
        }

        // AROUND uses a fixed literal VIN and OK uses the stored one; any other setting leaves
        // vinNumber as it was.
        if (pref.userSetting().equals("AROUND")) {
            vinNumber = "extest";
        } else if (pref.userSetting().equals("OK")) {
            vinNumber = pref.getVinNumber();
        }

        final String uuid = pref.getUUID();

        String requestURl = null;

        RequestQueue rq = MyVolley.getRequestQueue();


        ServerPathInfo path = new ServerPathInfo(mContext);

        // Both known types post to the same endpoint; the type only changes how the reply is
        // processed.
        switch (mType) {
            case CK_NO:
                requestURl = path.getServerUrl() + "data/materialsreplacehistory.aspx";
                break;

            case CK_YES:
                requestURl = path.getServerUrl() + "data/materialsreplacehistory.aspx";
                break;

            default:
                break;
        }

        // The three values are encrypted with the same key and kept in fields so the anonymous
        // request below can read them.
        try {
            vinNumberStr = AES256Cipher.AES_Encode(vinNumber, "YOUR_AES256_KEY");
            uuidStr = AES256Cipher.AES_Encode(uuid, "YOUR_AES256_KEY");
            distanceStr = AES256Cipher.AES_Encode(distance, "YOUR_AES256_KEY");

        } catch (Exception e) {

        }




        // Volley calls getParams when it needs the form body, so the encrypted fields must be set
        // before the request is queued.
        StringRequest myReq = new StringRequest(Request.Method.POST, requestURl, createSuccessListener(), createMyReqErrorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vin", vinNumberStr);
                params.put("uud", uuidStr);
                params.put("sdis", distanceStr);

                return params;
            }
        };

        //다이얼로그 show
        if (rootFragment.isVisible && dialog != null) {
            // Dismissed first so a repeated tap reuses the one dialog instead of stacking it, then
            // the message and style are reset before showing.
            dialog.dismiss();
            dialog.setMessage(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/common_wait"));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }

        // Queued on the shared Volley queue; the listeners below run when the reply or error is
        // delivered.
        rq.add(myReq);


    }

    //요청 성공 처리 리스너
    private Response.Listener<String> createSuccessListener() {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is closed only while the fragment is visible, and the
                // reference is dropped afterwards.
                if (rootFragment.isVisible && dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                Log.d("devlog1", response);

                try {
                    ServerResponse serverResponse = new ServerResponse(mContext);
                    ArrayList<DataRecord>  dataList= new ArrayList<>();

                    // CK_NO shows the parsed list as is; CK_YES also filters it to checked rows
                    // sorted newest first.
                    switch (mType) {
                        case CK_NO:
                            dataList =  serverResponse.maintenenceDetailList(response);
                            break;

                        case CK_YES:
                            dataList = serverResponse.maintenenceDetailList(response);
                            dataList = sortLisDate(dataList);
                            break;
                    }

                    // Dismissed and re-initialised before each show so the dialog reflects only
                    // this reply.
                    if (maintenenceDetailDialog != null) {
                        maintenenceDetailDialog.dismiss();
                        
                        maintenenceDetailDialog.init(mType, dataList);
                        maintenenceDetailDialog.show();
                    }
                }catch (Exception e){
                    // A parse or dialog failure is logged and reported with the same network-error
                    // toast used for an offline tap.
                    Log.e(TAG, "maintenance detail response", e);
                    Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/network_error"), Toast.LENGTH_SHORT).show();
                }
            }

        };
    }

    //에러 처리 리스너
    private Response.ErrorListener createMyReqErrorListener() {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf gives the log call text even when the error has no message.
                Log.d("devlog", String.valueOf(error.getMessage()));

                if (rootFragment.isVisible && dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

            }
        };
    }

    //전체 정비 날짜 소트 용
    static class DateCompare implements Comparator<DataRecord> {

        /**
         * Orders records by replace date, later dates first: a positive difference means the first
         * record is newer, so it returns -1.
         */
        @Override
        public int compare(DataRecord dataRecord, DataRecord t1) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date1 = null;
            Date date2 = null;
            try {
                date1 = dateFormat.parse(dataRecord.getReplaceDate());
                date2 = dateFormat.parse(t1.getReplaceDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Compared through the sign of the long difference rather than casting it, which could
            // overflow an int.
            long result = date1.getTime() - date2.getTime();

            if (result > 0) {
                return -1;
            } else {
                return result < 0 ? 1 : 0;
            }
        }
    }

    //전체 정비 날짜 소트
    private ArrayList<DataRecord> sortLisDate(ArrayList<DataRecord> arrayList) {

        // An empty input is returned as is; otherwise a new list is built and the input list is
        // not changed.
        if (arrayList.size() < 1) {
            return arrayList;
        }

        ArrayList<DataRecord> tmpList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {

            // Exact, case-sensitive match on Y, whereas the binding code ignores case; all other
            // records are dropped.
            if ("Y".equals(arrayList.get(i).getReplaceCheck())) {
                tmpList.add(arrayList.get(i));
            }
        }


        Collections.sort(tmpList, new DateCompare());

        return tmpList;
    }

    @Override
    public int getItemCount() {
        return mReplaceEntries.size();
    }


    /**
     * Caches the row's views once; checkType carries the row's state from binding to its click
     * handler.
     */
    public class ViewHolderItem extends RecyclerView.ViewHolder {

        private TextView replaceTerm;

        private TextView replaceDateTextView;
        private ImageView checkIconImageView;

        private RelativeLayout detailLayout;

        private ImageView lineImageView;

        private TYPE checkType;

        private View layout;

        public ViewHolderItem(View itemView) {
            super(itemView);

            replaceTerm = itemView.findViewById(R.id.tv_maintenance_term);
            replaceDateTextView = itemView.findViewById(R.id.tv_maintenance_date);
            checkIconImageView = itemView.findViewById(R.id.iv_maintenance_icon);

            detailLayout = itemView.findViewById(R.id.rl_maintenance_detail_layout);

            lineImageView = itemView.findViewById(R.id.iv_maintenance_line);

            // The whole row is the click target.
            layout = itemView;

        }
    }

    /**
     * Converts yyyy-MM-dd text to a short month name, two-digit day and four-digit year, using the
     * default locale; returns null when parsing fails.
     */
    private String changeDateFormat(String dateFormat) {

        SimpleDateFormat before = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat after = new SimpleDateFormat("MMM dd, yyyy");

        String result = null;

        try {
            Date date = before.parse(dateFormat);
            result = after.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }private int getOdbValue() {
        // Reads the trip value from preferences and truncates it to an int; null or empty text
        // becomes 0, so "1234.9" gives 1234.
        String osTp = pref.getOdometerTrip();

        return (int) Float.parseFloat((osTp != null && osTp.length() > 0) ? osTp : "0");
    }


}
