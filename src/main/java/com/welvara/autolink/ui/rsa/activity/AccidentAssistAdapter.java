/*
 * Binds a list of AccidentAssistRow items to list rows, each with a checkbox and two date texts.
 * Checkbox state lives in the static AccidentAssistActivity.chkAL list of row indexes kept as
 * strings. getView writes to that list when every row is forced checked and reads from it
 * otherwise, and onClick adds or removes the tapped row's index. Each row's tit value is read as a
 * timestamp and shown as a day title and as a date with time.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.rsa.type.AccidentAssistRow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 사고 접수 리스트
 */
public class AccidentAssistAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * When false, the checkbox area is left as the inflated layout sets it, and the checked state
     * is not touched.
     */
    private boolean all;
    private boolean allCheck;
    private int selectedPosition = 0;
    private List<AccidentAssistRow> items;

    private String TAG = "AccidentAssistAd";

    public AccidentAssistAdapter(Context context,
                                 List<AccidentAssistRow> items,
                                 boolean all,
                                 boolean allCheck) {
        this.context = context;
        this.items = items;
        this.all = all;
        this.allCheck = allCheck;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccidentAssistRow getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        Context mContext = viewGroup.getContext();

        // Reuses a recycled row when one is given, so any value not set below keeps what the
        // earlier row left in it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.activity_accident_assist_row, viewGroup, false);

        }

        AccidentAssistRow view = items.get(pos);

        CheckBox chklist = (CheckBox) convertView.findViewById(R.id.chklist);
        RelativeLayout chkRL = (RelativeLayout) convertView.findViewById(R.id.chkRL);

        chklist.setClickable(true);
        chklist.setOnClickListener(this);
        // The tag carries the row index as text, and onClick reads it back as the key into chkAL,
        // so both places must use the same string form.
        chklist.setTag(view.getIdx() + "");
        if (this.all) {
            chkRL.setVisibility(View.VISIBLE);
            if (this.allCheck) {
                chklist.setChecked(true);
                // The contains check keeps repeated redraws of the same row from adding its index
                // twice.
                if (!AccidentAssistActivity.chkAL.contains(view.getIdx() + "")) {
                    AccidentAssistActivity.chkAL.add(view.getIdx() + "");
                }
            } else {
                if (AccidentAssistActivity.chkAL.contains(view.getIdx() + "")) {
                    chklist.setChecked(true);
                } else {
                    chklist.setChecked(false);
                }
            }
        }
        TextView tit = (TextView) convertView.findViewById(R.id.tit);
        TextView date = (TextView) convertView.findViewById(R.id.date2);
        TextView date2 = (TextView) convertView.findViewById(R.id.date3);

        String rDate = "";
        String yRDate = "";

        Log.d(TAG, String.valueOf(view.getTit()));
        // Values that are null, the literal text "null", or five characters or fewer skip parsing,
        // so both date strings stay empty and the title reads just " ACCIDENT".
        if (view.getTit() != null && !"null".equals(view.getTit()) && view.getTit().length() > 5) {
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                // The T separator becomes a space. With the date-only pattern, parse reads just
                // the leading date and ignores the rest, so a value with no time part still gives
                // a title.
                Date date_raw = df.parse(view.getTit().replaceAll("T", " "));
                df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                yRDate = df.format(date_raw);
                yRDate = yRDate.replace(".", "");

                // This parse needs the time part. If it is missing, ParseException skips the rest
                // after yRDate is already set, so the title shows but the date text stays empty. A
                // time of 14:07 comes out ending in "PM 02:07".
                df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date_raw = df.parse(view.getTit().replaceAll("T", " "));
                df = new SimpleDateFormat("dd MMM yyyy aa hh:mm", Locale.ENGLISH);
                rDate = df.format(date_raw);
                rDate = rDate.replace(".", "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tit.setText(yRDate + " ACCIDENT");
        date.setText(rDate);
        date2.setText(view.getDate2());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the checkbox is handled. setChecked calls in getView do not reach this listener, so
        // chkAL changes here only on a user tap.
        switch (v.getId()) {
            case R.id.chklist:
                CheckBox checkBox = (CheckBox) v;
                if (checkBox.isChecked()) {
                    AccidentAssistActivity.chkAL.add((String) checkBox.getTag());
                } else {
                    AccidentAssistActivity.chkAL.remove((String) checkBox.getTag());
                }
                break;
        }
    }
}
