/*
 * Binds each OtherPeople in the given list to a row that shows the full name and the type, and
 * handles taps on the row's views itself. Each clickable view carries its row position as a tag.
 * onClick reads that tag back to delete the entry after a confirmation dialog, or to open
 * OtherPeopleAddActivity for that position.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.rsa.type.OtherPeople;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.List;

public class OtherPeopleAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;

    private List<OtherPeople> items;

    private int selectedPosition = 0;

    private OtherPeopleActivity activity;

    public OtherPeopleAdapter(OtherPeopleActivity parent, Context context, List<OtherPeople> items) {
        this.context = context;
        this.items = items;
        this.activity = parent;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OtherPeople getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        Context context = parent.getContext();

        View view;

        // Recycled rows are rebound on every call, position tags included, because a reused view
        // may now stand for a different position.
        if (convertView == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_accident_others_people_row, parent, false);
        } else {
            view = convertView;
        }

        ImageView deleteIcon = (ImageView) view.findViewById(R.id.del);
        deleteIcon.setClickable(true);
        deleteIcon.setTag(pos);
        deleteIcon.setOnClickListener(this);

        TextView tvName = (TextView) view.findViewById(R.id.name);
        tvName.setClickable(true);
        tvName.setTag(pos);
        tvName.setOnClickListener(this);

        TextView tvType = (TextView) view.findViewById(R.id.type);
        tvType.setClickable(true);
        tvType.setTag(pos);
        tvType.setOnClickListener(this);

        OtherPeople item = items.get(pos);
        // Joins first and last name with two spaces.
        tvName.setText(item.getFirstname() + "  " + item.getLastname());
        tvType.setText(item.getType());

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del:
                // The dialog is built on the activity rather than the stored context, because an
                // AlertDialog needs an Activity window.
                new AlertDialog.Builder(activity).setTitle(MultiLanguageUtil.getMultiLanguage(context,"autolink_r_rsa/question_delete")).setCancelable(true)
                        .setPositiveButton(MultiLanguageUtil.getMultiLanguage(context,"autolink_r_rsa/common_ok"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d("hhhh", "sss" + view.getTag() + "::" + AccidentAssistActivity.otherPeoples.size());
                                // Integer.parseInt yields a primitive int, so remove(int) deletes
                                // by position rather than by equality. The removal goes to
                                // AccidentAssistActivity.otherPeoples directly, which is the same
                                // list OtherPeopleActivity gave this adapter.
                                AccidentAssistActivity.otherPeoples.remove(Integer.parseInt(view.getTag().toString()));
                                // activity.adapter is the adapter the activity created, so this
                                // redraws the visible list.
                                activity.adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(
                        MultiLanguageUtil.getMultiLanguage(context,"autolink_r_rsa/common_cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;

            case R.id.name:
            case R.id.type:
                // The tapped row's position is passed on as the index of the entry to open. The
                // context here is the constructor's, which OtherPeopleActivity supplies as its
                // application context.
                OtherPeopleAddActivity.sendActivity(context, Integer.parseInt(view.getTag().toString()));
                break;
        }
    }
}
