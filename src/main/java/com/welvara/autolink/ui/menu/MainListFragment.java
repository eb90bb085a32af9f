/*
 * Shows the main menu as six list rows and sends each row tap to a screen; the code matches
 * MainGridFragment except that it inflates fragment_main_list. onCreateView reads the user
 * setting, calls the inherited getMainMenuList, and wires rows main_1 to main_6 with labels from
 * the inherited menuNm1 to menuNm6 fields. A tap resolves the row's view id to the inherited
 * menuId field with the same number, and menuLink chooses the activity by comparing that id with
 * fixed strings.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.ui.DriveInfoPagerActivity;
import com.welvara.autolink.ui.virtualguide.VirtualGuide;
import com.welvara.autolink.utils.RbPreference;

import java.util.ArrayList;

/**
 * List Layout
 * */

public class MainListFragment extends MenuFragment implements View.OnClickListener {

    private Context mContext;
    /**
     * Set up in onCreateView and read again in menuLink, so menuLink must not run before the view
     * exists.
     */
    private RbPreference pref;
    private String setting;

    private ArrayList<DataRecord> mainArrayEntries;

    private LinearLayout main1 = null;
    private ImageView mainIcon1 = null;
    private TextView mainText1 = null;

    private LinearLayout main2 = null;
    private ImageView mainIcon2 = null;
    private TextView mainText2 = null;

    private LinearLayout main3 = null;
    private ImageView mainIcon3 = null;
    private TextView mainText3 = null;

    private LinearLayout main4 = null;
    private ImageView mainIcon4 = null;
    private TextView mainText4 = null;

    private LinearLayout main5 = null;
    private ImageView mainIcon5 = null;
    private TextView mainText5 = null;

    private LinearLayout main6 = null;
    private ImageView mainIcon6 = null;
    private TextView mainText6 = null;


    @Override
    public View onCreateView(
            LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.fragment_main_list, container, false);

        mContext = getContext();
        pref = new RbPreference(mContext);

        // Fetched once per view build; the "AROUND" comparison below throws if this value is null.
        setting = pref.userSetting();

        // Runs before the labels are assigned. The labels come from the inherited menuNm fields
        // rather than from this list.
        mainArrayEntries = this.getMainMenuList();

        main1 = root.findViewById(R.id.main_1);
        main1.setOnClickListener(this);
        mainText1 = root.findViewById(R.id.main_text_1);
        mainText1.setText(menuNm1);

        main2 = root.findViewById(R.id.main_2);
        main2.setOnClickListener(this);
        mainText2 = root.findViewById(R.id.main_text_2);
        mainText2.setText(menuNm2);

        main3 = root.findViewById(R.id.main_3);
        main3.setOnClickListener(this);
        mainText3 = root.findViewById(R.id.main_text_3);
        mainText3.setText(menuNm3);

        // With the "AROUND" setting, rows 1 and 3 show disabled icons and their text at 0.3 alpha.
        // They keep their click listeners, so a tap still goes through menuLink.
        if (setting.equals("AROUND")) {
            ImageView main_icon_1 = root.findViewById(R.id.main_icon_1);
            main_icon_1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.main_icon01_dis));
            ImageView main_icon_3 = root.findViewById(R.id.main_icon_3);
            main_icon_3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.main_icon03_dis));

            mainText1.setAlpha(0.3f);
            mainText3.setAlpha(0.3f);
        }

        main4 = root.findViewById(R.id.main_4);
        main4.setOnClickListener(this);
        mainText4 = root.findViewById(R.id.main_text_4);
        mainText4.setText(menuNm4);

        main5 = root.findViewById(R.id.main_5);
        main5.setOnClickListener(this);
        mainText5 = root.findViewById(R.id.main_text_5);
        mainText5.setText(menuNm5);

        main6 = root.findViewById(R.id.main_6);
        main6.setOnClickListener(this);
        mainText6 = root.findViewById(R.id.main_text_6);
        mainText6.setText(menuNm6);

        return root;
    }

    @Override
    public void onClick(View view) {
        // Row ids map to menuIds by number: for example, tapping main_2 calls menuLink(menuId2).
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.main_1:
                menuLink(menuId1);
                break;

            case R.id.main_2:
                menuLink(menuId2);
                break;

            case R.id.main_3:
                menuLink(menuId3);
                break;

            case R.id.main_4:
                menuLink(menuId4);
                break;

            case R.id.main_5:
                menuLink(menuId5);
                break;

            case R.id.main_6:
                menuLink(menuId6);
                break;
        }
    }

    /**
     * 페이지 연결
     */
    public void menuLink(String menuId) {

        // Each branch tests constant.equals(menuId), so null or unrecognised ids start nothing.
        // Launches go through the fragment's startActivity and need no extra flags.
        if ("DriveInfo".equals(menuId)) {
            // The drive-info pager starts only if userSettingCheck() returns true.
            if (pref.userSettingCheck()) {
                startActivity(new Intent(mContext, DriveInfoPagerActivity.class));
            }

        } else if ("Maintenance".equals(menuId)) {
            if (pref.userSettingCheck()) {
                // Maintenance is gated by the same check. Promotion, Genesis and Service open
                // SubMenuActivity without it. All four pass their id as the "menuId" extra so
                // SubMenuActivity knows which group to show.
                Intent maintenanceIntent = new Intent(mContext, SubMenuActivity.class);
                maintenanceIntent.putExtra("menuId", menuId);
                startActivity(maintenanceIntent);
            }

        } else if ("Promotion".equals(menuId)) {
            Intent promotionIntent = new Intent(mContext, SubMenuActivity.class);
            promotionIntent.putExtra("menuId", menuId);
            startActivity(promotionIntent);

        } else if ("Genesis".equals(menuId)) {
            Intent genesisIntent = new Intent(mContext, SubMenuActivity.class);
            genesisIntent.putExtra("menuId", menuId);
            startActivity(genesisIntent);

        } else if ("Service".equals(menuId)) {
            Intent serviceIntent = new Intent(mContext, SubMenuActivity.class);
            serviceIntent.putExtra("menuId", menuId);
            startActivity(serviceIntent);
        } else if ("Virtual".equals(menuId)) {
            // The "menuId" extra given to VirtualGuide is always "Virtual" on this branch.
            Intent virtualIntent = new Intent(mContext, VirtualGuide.class);
            virtualIntent.putExtra("menuId", menuId);
            startActivity(virtualIntent);
        }
    }
}
