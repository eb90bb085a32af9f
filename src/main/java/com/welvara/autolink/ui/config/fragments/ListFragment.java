/*
 * Builds the view for a settings list screen. It inflates the layout, paints the background
 * colour, reads the user setting from RbPreference and takes the menu list from the superclass. It
 * then fills six labels with localized text looked up by the inherited menuId1 to menuId6. Only
 * the view hierarchy is returned; the setting and list stay in fields.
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

public class ListFragment extends MenuFragment {
    private Context mContext;

    private TextView mainText1 = null;
    private TextView mainText2 = null;
    private TextView mainText3 = null;
    private TextView mainText4 = null;
    private TextView mainText5 = null;
    private TextView mainText6 = null;

    private ArrayList<DataRecord> mainArrayEntries;
    private RbPreference pref;
    private String setting;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_menu_setting_list, container, false);
        // mContext is assigned inside this call, so this line must stay before the RbPreference
        // and lookup calls below that read it.
        v.setBackgroundColor(ContextCompat.getColor((mContext = getContext()), R.color.set_main_menu_back));

        pref = new RbPreference(mContext);
        setting = pref.userSetting();
        mainArrayEntries = getMainMenuList();

        // Each label is looked up and filled in one step. The layout must hold all six ids, since
        // findViewById returns null for a missing id and setText on it would throw.
        mainText1 = v.findViewById(R.id.main_text_1);
        mainText1.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId1));
        mainText2 = v.findViewById(R.id.main_text_2);
        mainText2.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId2));
        mainText3 = v.findViewById(R.id.main_text_3);
        mainText3.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId3));
        mainText4 = v.findViewById(R.id.main_text_4);
        mainText4.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId4));
        mainText5 = v.findViewById(R.id.main_text_5);
        mainText5.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId5));
        mainText6 = v.findViewById(R.id.main_text_6);
        mainText6.setText(MultiLanguageUtil.getMultiLanguageFromMainMsgId(mContext, menuId6));

        return v;
    }
}
