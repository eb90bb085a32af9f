/*
 * Binds each OtherDriver to a row with a name, a car type and a delete icon, and tags all three
 * views with the row position. One onClick handles every tap. The delete icon asks for
 * confirmation, then removes that index from AccidentAssistActivity.otherDrivers and refreshes the
 * owning activity's adapter. A tap on the name or the type opens OtherDriverAddActivity with the
 * position. A removal shows up in this adapter because OtherDriverActivity passes that same static
 * list as items.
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
import com.welvara.autolink.ui.rsa.type.OtherDriver;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.List;

public class OtherDriverAdapter extends BaseAdapter implements View.OnClickListener {

    private List<OtherDriver> items;
    private OtherDriverActivity activity;
    private Context context;

    private int selectedPosition = 0;

    public OtherDriverAdapter(OtherDriverActivity activity, Context context, List<OtherDriver> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; tags and listeners are set again on every call so a
        // reused row carries its new position.
        View view = convertView;
        Context context = parent.getContext();

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.activity_accident_others_driver_row, parent, false);
        }

        ImageView view_del = view.findViewById(R.id.del);
        view_del.setClickable(true);
        view_del.setTag(position);
        view_del.setOnClickListener(this);
        TextView view_name = view.findViewById(R.id.name);
        view_name.setClickable(true);
        view_name.setTag(position);
        view_name.setOnClickListener(this);
        TextView view_type = view.findViewById(R.id.type);
        view_type.setClickable(true);
        view_type.setTag(position);
        view_type.setOnClickListener(this);
        OtherDriver item = items.get(position);
        // The first and last name are joined by two spaces.
        view_name.setText(item.getFirstName()+"  "+item.getLastName());
        view_type.setText(item.getCarType());
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OtherDriver getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.del) {
            new AlertDialog.Builder(activity)
                    .setTitle(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/question_delete"))
                    .setCancelable(false)
                    .setPositiveButton(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/common_ok"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Log.d("hhhh", "sss"+v.getTag()+"::"+AccidentAssistActivity.otherDrivers.size());
                            // The tag holds an Integer that is parsed back to an int, so
                            // remove(int) deletes by index and not by object; a tag of 2 removes
                            // the third driver.
                            AccidentAssistActivity.otherDrivers.remove(Integer.parseInt(v.getTag().toString()));
                            activity.adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/common_cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
        } else if (id == R.id.name || id == R.id.type) {
            // The tagged position tells OtherDriverAddActivity which list entry the tapped row
            // stands for.
            OtherDriverAddActivity.sendActivity(context, Integer.parseInt(v.getTag().toString()));
        }
    }
}
