/*
 * Shows each string in a list_item_setting row with a radio button, checking and highlighting only
 * the row at selectedPosition. The value starts at -1, which leaves every row unchecked.
 */
package com.welvara.autolink.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvara.autolink.R;

@Deprecated
public class DeviceAdapter extends ArrayAdapter<String> {
    private int selectedPosition = -1;
    String[] objects;
    boolean radioButtonChecked ;
    RadioButton mRadioButton;

    public DeviceAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        String item = getItem(position);

        if(convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_setting, parent, false);
        }

        TextView itemContents = convertView.findViewById(R.id.list_item_text);
        itemContents.setText(item);

        RadioButton radioButton = convertView.findViewById(R.id.setting_radio);



        // 선택한 위치만 체크
        if (selectedPosition == position){
            radioButton.setChecked(true);
            itemContents.setSelected(true);
        }else{
            radioButton.setChecked(false);
            itemContents.setSelected(false);
        }
        return convertView;
    }

    /**
     * Only stores the index; rows are redrawn when getView runs again, so callers must refresh the
     * list to show the change.
     */
    public void setSelected(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

}
