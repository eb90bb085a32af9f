/*
 * Menu screen fragment that fills six text views with localized labels. Each label is looked up
 * through MultiLanguageUtil by the matching menuId field inherited from MenuFragment. The view
 * also gets the settings background color. At view creation it also reads the user setting string
 * and the main menu list into fields.
 */
package com.welvara.autolink.ui.config.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.menu.MenuFragment;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;

public class GridFragment extends MenuFragment {

    private TextView mainText1 = null;
    private TextView mainText2 = null;
    private TextView mainText3 = null;
    private TextView mainText4 = null;
    private TextView mainText5 = null;
    private TextView mainText6 = null;

    private ArrayList<DataRecord> mainArrayEntries;
    private RbPreference pref;
    private String setting;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu_setting_grid, container, false);
        // Cached here and used for every lookup below; getContext is non-null while the fragment
        // is attached and creating its view.
        mContext = getContext();

        v.setBackgroundColor(ContextCompat.getColor(mContext, R.color.set_main_menu_back));
        pref = new RbPreference(mContext);
        // Read once per view creation, so a setting changed elsewhere appears only after the view
        // is recreated.
        setting = pref.userSetting();

        mainArrayEntries = getMainMenuList();
        mainText1 = (TextView) v.findViewById(R.id.main_text_1);
        // Labels map one-to-one: main_text_1 with menuId1, up to main_text_6 with menuId6. Adding
        // a seventh label needs a field, a view id in the layout and a menu id.
        mainText1.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId1));
        mainText2 = (TextView) v.findViewById(R.id.main_text_2);
        mainText2.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId2));
        mainText3 = (TextView) v.findViewById(R.id.main_text_3);
        mainText3.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId3));
        mainText4 = (TextView) v.findViewById(R.id.main_text_4);
        mainText4.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId4));
        mainText5 = (TextView) v.findViewById(R.id.main_text_5);
        mainText5.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId5));
        mainText6 = (TextView) v.findViewById(R.id.main_text_6);
        mainText6.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId6));
        return v;
    }

}
