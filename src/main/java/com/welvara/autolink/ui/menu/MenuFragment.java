/*
 * Reads main menu rows from a SQLite file under the DCS root path and copies the first six into
 * numbered fields that subclasses can read. Each call opens a handler if none is open, reads the
 * list and resolves each label through MultiLanguageUtil. It then closes and clears the handler in
 * finally, so the next call opens a new one. It must run while the fragment is attached, because
 * the path and lookups depend on getContext.
 */
package com.welvara.autolink.ui.menu;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.CodeUtil;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;

public class MenuFragment extends Fragment {

    HmDBHandler dbHandler;
    private Context mContext;

    /**
     * Slot n holds the number, id and translated name of list entry n-1; rows past the sixth are
     * read but not stored, and unused slots keep earlier values.
     */
    protected int menuNo1;
    protected int menuNo2;
    protected int menuNo3;
    protected int menuNo4;
    protected int menuNo5;
    protected int menuNo6;

    protected String menuId1;
    protected String menuId2;
    protected String menuId3;
    protected String menuId4;
    protected String menuId5;
    protected String menuId6;

    protected String menuNm1;
    protected String menuNm2;
    protected String menuNm3;
    protected String menuNm4;
    protected String menuNm5;
    protected String menuNm6;

    public MenuFragment() {
    }

    public ArrayList<DataRecord> getMainMenuList() {

        mContext = getContext();
        if (dbHandler == null) {
            String dbPath = DcsConst.getDcsRootPath(mContext) + "/dvci/DB/localdb/dcs.sqlite";
            dbHandler = HmDBHandler.open(mContext, dbPath);
        }

        // Stays null if the query throws, and null is then returned.
        ArrayList<DataRecord> menuList = null;

        try {
            menuList = dbHandler.getMainMenuList();
            for (int i = 0; i < menuList.size(); i++) {
                DataRecord info = menuList.get(i);

                int menuNo = info.getMenuNo();
                String menuId = info.getMenuId();
                String menuNm = info.getMenuNm();
                String menuLang = info.getMenuLang();

                // "h_to_h" is swapped for "reservation" only when the country code is "SA", e.g.
                // such a row in SA looks up autolink_main/reservation; a null menuLang throws here
                // and stops filling slots.
                if(menuLang.equals("h_to_h")){
                    if(CodeUtil.getCountryCode().equals("SA")){
                        menuLang = "reservation";
                    }
                }

                String menuMid = "autolink_main/" + menuLang;
                if (i == 0) {
                    menuNo1 = menuNo;
                    menuId1 = menuId;
                    menuNm1 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                } else if (i == 1) {
                    menuNo2 = menuNo;
                    menuId2 = menuId;
                    menuNm2 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                } else if (i == 2) {
                    menuNo3 = menuNo;
                    menuId3 = menuId;
                    menuNm3 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                } else if (i == 3) {
                    menuNo4 = menuNo;
                    menuId4 = menuId;
                    menuNm4 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                } else if (i == 4) {
                    menuNo5 = menuNo;
                    menuId5 = menuId;
                    menuNm5 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                } else if (i == 5) {
                    menuNo6 = menuNo;
                    menuId6 = menuId;
                    menuNm6 = MultiLanguageUtil.getMultiLanguageFromMainFromDB(mContext, menuMid);
                }
            }
        } catch (Exception e) {
            // Errors are logged; whatever was loaded so far is returned
            Log.e("MenuFragment", "Failed to load main menu list", e);
        } finally {
            // Runs on success and failure alike, so no handler stays open between calls.
            if (dbHandler != null) {
                dbHandler.close();
                dbHandler = null;
            }
        }

        // Returns the whole list, rows beyond the sixth included, even if filling the slots
        // stopped partway.
        return menuList;
    }

}
