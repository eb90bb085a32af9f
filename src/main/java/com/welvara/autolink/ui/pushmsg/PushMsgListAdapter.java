/*
 * Shows stored push messages as rows in a RecyclerView, with optional per-row checkboxes for
 * deleting several at once, and opens a detail screen when a row is tapped. The adapter keeps a
 * list of check states that runs parallel to the message list, indexed by row position, and resets
 * it whenever the list is replaced. Deletion collects the push numbers of checked rows and hands
 * them to the local database handler. An empty list is shown as one placeholder row carrying a "no
 * message" text instead of an empty view.
 */
package com.welvara.autolink.ui.pushmsg;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewPushActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.GPSUtils;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PushMsgListAdapter extends RecyclerView.Adapter<PushMsgListAdapter.ViewHolder>{
    private Context mContext;
    private ArrayList<DataRecord> mMsgEntries;
    /**
     * One Boolean per entry in mMsgEntries at the same index; onBindViewHolder, checkAllList and
     * removeLog all read it by row position.
     */
    private ArrayList<Boolean> mCheckBoxStates;
    /**
     * When true, rows show their checkboxes; the caller sets it with setCheckBoxList.
     */
    private Boolean isSetCheckBoxList;
    private boolean mIsCalled;
    private RbPreference rbPreference;
    private boolean isVehicleReport;
    /**
     * Opened lazily by removeLog and closed and set back to null after each delete, so every call
     * reopens it.
     */
    HmDBHandler dbHandler;

    /**
     * Caches each row's child views so binding does not search the layout again for every row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox pushCheckBox;
        private TextView pushTitle;
        private TextView pushDate;
        private TextView pushDesc;
        private ImageView pushImg;
        private View pushUnderlineImg;
        private LinearLayout pushLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            pushCheckBox = (CheckBox)itemView.findViewById(R.id.push_msg_checkbox);
            pushTitle = (TextView)itemView.findViewById(R.id.push_msg_title);
            pushDate = (TextView)itemView.findViewById(R.id.push_msg_date);
            pushDesc = (TextView)itemView.findViewById(R.id.push_msg_desc);
            pushLayout = (LinearLayout)itemView.findViewById(R.id.push_msg_layout);
            pushImg = (ImageView)itemView.findViewById(R.id.push_msg_select_img);
            pushUnderlineImg = itemView.findViewById(R.id.msg_list_underline) ;
        }
    }

    public PushMsgListAdapter(Context context, ArrayList<DataRecord> msgEntries, boolean isVehicleReport, boolean isCalled) {
        mContext = context;
        mMsgEntries = msgEntries;
        mCheckBoxStates = new ArrayList<Boolean>();
        isSetCheckBoxList = false;
        this.isVehicleReport = isVehicleReport;
        mIsCalled = isCalled;
        // Runs after mMsgEntries is set, so each entry starts unchecked.
        initCheckboxStates();
        this.rbPreference = new RbPreference(mContext);
    }

    public void updateList(ArrayList<DataRecord> msgEntries) {
        // The new entries are copied into the list given to the constructor rather than replacing
        // the reference; if that list was null, nothing is stored.
        if (mMsgEntries != null) {
            mMsgEntries.clear();
            mMsgEntries.addAll(msgEntries);
        }
        // Replacing the entries drops all earlier selections.
        initCheckboxStates();
    }

    public void setCheckBoxList(boolean check) {
        isSetCheckBoxList = check;
    }

    public boolean isSetCheckBoxList() {
        return isSetCheckBoxList;
    }

    private void initCheckboxStates() {

        // With no entries the old state list is kept as it is; the row loops in removeLog and
        // checkAllList run over mMsgEntries, so they do nothing.
        if (mMsgEntries == null || mMsgEntries.size() == 0)
            return;

        mCheckBoxStates = new ArrayList<>();

        for (int i = 0; i < mMsgEntries.size(); i++) {
            mCheckBoxStates.add(i, false);
        }
    }

    public void checkAllList() {

        if (mCheckBoxStates == null || mCheckBoxStates.size() == 0)
            return;

        // The first row's state decides the toggle: if it is unchecked every row becomes checked,
        // otherwise every row becomes unchecked. The adapter is not notified here, so rows show
        // the new states when they are next bound.
        final boolean isChecked = !mCheckBoxStates.get(0);

        if (mMsgEntries == null || mMsgEntries.size() == 0)
            return;

        for (int position = 0; position < mMsgEntries.size(); position++) {
            mCheckBoxStates.set(position, isChecked);
        }
    }

    public int removeLog() {
        int retVal = 0;
        String pushNos = "";

        // Builds a comma-separated list of checked push numbers; checked rows with push numbers 12
        // and 15 give "12,15," here.
        for (int position = 0; position < mMsgEntries.size(); position++) {
            if (mCheckBoxStates.get(position)) {
            	pushNos += mMsgEntries.get(position).getPushNo();
                pushNos += ",";
            }
        }

        // No checked rows means nothing to delete, and 0 is returned.
        if (pushNos == null || pushNos.length() == 0)
            return retVal;

        StringBuilder strBuilder = new StringBuilder(pushNos);
        // Removes only the final comma, turning "12,15," into "12,15".
        strBuilder.replace(pushNos.lastIndexOf(","), pushNos.lastIndexOf(",") + 1, "");
        pushNos = strBuilder.toString();

		if (dbHandler == null){
			String localDbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite"; 
			dbHandler = HmDBHandler.open(mContext, localDbPath);
		}
	    
	    try {
	    	// The return value of pushMsgDelete is passed back to the caller; if it throws, the
	    	// exception is swallowed and 0 is returned.
	    	retVal = dbHandler.pushMsgDelete(pushNos);
		} catch (Exception e) {
		} finally {
			// Runs on success and on failure, so the handler never stays open between calls.
			if (dbHandler != null) {
				dbHandler.close();
				dbHandler = null;
			}
		}
        
        return retVal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_pushmsg_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty or null list falls through to the placeholder branch, matching the single row
        // that getItemCount reports.
        if (mMsgEntries != null && mMsgEntries.size() != 0) {
            holder.pushImg.setVisibility(View.VISIBLE);
            holder.pushUnderlineImg.setVisibility(View.VISIBLE);
            final DataRecord pushDr = mMsgEntries.get(position);
            if (isSetCheckBoxList)
                holder.pushCheckBox.setVisibility(View.VISIBLE);
            else
                holder.pushCheckBox.setVisibility(View.GONE);
            String msgNo = String.valueOf(pushDr.getMsgNo());
            final String msgType = pushDr.getMsgType();
            String title = pushDr.getTitle();
            String regDate = pushDr.getRegDate();
            String msgDesc = pushDr.getMsg();
            String pushNo = pushDr.getPushNo();
            // The checkbox is reset before the saved state is applied, because a recycled row may
            // still show the previous row's checkmark.
            holder.pushCheckBox.setChecked(false);
            if (mCheckBoxStates.size() != 0)
                holder.pushCheckBox.setChecked(mCheckBoxStates.get(position));
            // The listener captures this bind's position and flips the stored state and the
            // checkbox together, so the state survives recycling.
            holder.pushCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean isChecked = mCheckBoxStates.get(position);
                    mCheckBoxStates.set(position, !isChecked);
                    holder.pushCheckBox.setChecked(!isChecked);
                }
            });
            try {
                // Stored dates are 14-digit strings that are reformatted to an English month name,
                // day, year, AM/PM marker and 12-hour time; periods are then stripped from the
                // result. If parsing fails, the raw string is shown.
                SimpleDateFormat before = new SimpleDateFormat("yyyyMMddHHmmss");
                SimpleDateFormat after = new SimpleDateFormat("MMM dd, yyyy a hh:mm", Locale.ENGLISH);
                regDate = after.format(before.parse(regDate));
                regDate = regDate.replace(".", "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The push number is kept as the view's tag and read back in onClick as the "idx"
            // extra for the detail screen.
            holder.pushLayout.setTag(pushNo);
            holder.pushLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // "SafetyAlert" opens the safety alert screen, "WebViewPush" opens a web view
                    // with the entry's title and URL, and any other type, including null, opens
                    // the plain message screen.
                    if (msgType != null && msgType.equals("SafetyAlert")) {
                        intent = new Intent(mContext, PushMsgSafetyAlertViewActivity.class);
                    } else if (msgType != null && msgType.equals("WebViewPush")) {
                        String url = pushDr.getUrl();
                        intent = new Intent(mContext, AutoLinkWebViewPushActivity.class);
                        intent.putExtra("title", pushDr.getTitle());
                        intent.putExtra("url", url);
                        intent.putExtra("history_back", true);
                        intent.putExtra("type", WebViewType.WEB_VIEW_NONE);
                    } else {
                        intent = new Intent(mContext, PushMsgViewActivity.class);
                    }
                    intent.putExtra("idx", v.getTag().toString());
                    intent.putExtra("isCalled", true);
                    // Needed so startActivity also works when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            holder.pushImg.setTag(pushNo);
            // The arrow image opens the same screen as tapping the row, using the same tag and
            // extras.
            holder.pushImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (msgType != null && msgType.equals("SafetyAlert")) {
                        intent = new Intent(mContext, PushMsgSafetyAlertViewActivity.class);
                    } else if (msgType != null && msgType.equals("WebViewPush")) {
                        String url = pushDr.getUrl();
                        intent = new Intent(mContext, AutoLinkWebViewPushActivity.class);
                        intent.putExtra("title", pushDr.getTitle());
                        intent.putExtra("url", url);
                        intent.putExtra("history_back", true);
                        intent.putExtra("type", WebViewType.WEB_VIEW_NONE);
                    } else {
                        intent = new Intent(mContext, PushMsgViewActivity.class);
                    }
                    intent.putExtra("idx", v.getTag().toString());
                    intent.putExtra("isCalled", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });

            if (msgType != null && msgType.equals("SafetyAlert")) {
                // Untitled safety alerts store their data in the message as pipe-separated fields;
                // fields 1, 2 and 3 are read as latitude, longitude and speed, so the message
                // needs at least four fields.
                if (title == null || title.length() == 0) {
                    msgDesc = msgDesc.trim();
                    String[] msgArray = msgDesc.split("\\|");
                    String lat = msgArray[1];
                    String lon = msgArray[2];
                    String speed = msgArray[3];

                    Location location = GPSUtils.getInstance(mContext).getLocation();

                    // The title shows the distance from the device's current location to the
                    // alert; a distance of 111.19 km is formatted to one decimal as "Safety Alert
                    // (111.2km away)".
                    double disKM = distance(location.getLatitude(), location.getLongitude(), Double.valueOf(lat), Double.valueOf(lon), "kilometer");
                    title = String.format("Safety Alert (%.1fkm away)", disKM);
                }
                holder.pushTitle.setText(title);
                holder.pushDate.setText(regDate);
                // INVISIBLE rather than GONE keeps the description's space, so safety alert rows
                // keep the same height as other rows.
                holder.pushDesc.setVisibility(View.INVISIBLE);
            } else {
                holder.pushTitle.setText(title);
                holder.pushDate.setText(regDate);
                holder.pushDesc.setText(msgDesc);
                holder.pushDesc.setVisibility(View.VISIBLE);
            }
            int resourceID;
            int readYn = pushDr.getReadYn();
            // A readYn of 1 marks the message as read and picks the read color; any other value
            // uses the unread color.
            if (readYn == 1)
                resourceID = R.color.push_read_color;
            else
                resourceID = R.color.push_color;
            updateTextColor(holder, resourceID);
        } else {
            // The placeholder text differs for the vehicle report list and the general message
            // list.
            if (isVehicleReport)
                holder.pushTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/push_no_msg1"));
            else
                holder.pushTitle.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/push_no_msg"));
            holder.pushCheckBox.setVisibility(View.GONE);
            holder.pushImg.setVisibility(View.GONE);
            holder.pushUnderlineImg.setVisibility(View.GONE);
            updateTextColor(holder, R.color.black_font);
        }
    }

    /**
     * Title and description share the same color resource, resolved through ContextCompat.
     */
    private void updateTextColor(ViewHolder holder, int color) {
        holder.pushTitle.setTextColor(ContextCompat.getColor(mContext, color));
        holder.pushDesc.setTextColor(ContextCompat.getColor(mContext, color));
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list, so the placeholder row is bound.
        if (mMsgEntries != null && mMsgEntries.size() != 0)
            return mMsgEntries.size();
        else
            return 1;
    }

    /**
     * Great-circle distance by the spherical law of cosines: the angle between the two points in
     * degrees, times 60 nautical miles per degree, times 1.1515, gives statute miles. Two points
     * one degree of latitude apart give 69.09 miles, which the "kilometer" unit turns into about
     * 111.19 km.
     */
    private static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;

        // "kilometer" and "meter" convert the miles using 1.609344 km per mile; any other unit
        // returns statute miles unchanged.
        if (unit == "kilometer") {
            dist = dist * 1.609344;
        } else if (unit == "meter") {
            dist = dist * 1609.344;
        }

        return (dist);
    }

    // This function converts decimal degrees to radians
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    // This function converts radians to decimal degrees
    private static double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

}
