/*
 * Lets the user choose between a list and a grid layout for the main menu, shows a preview
 * fragment for the selected style, and stores the choice only when Save is pressed. initUi finds
 * the views, creates both fragments once and selects the radio button and fragment that match the
 * stored menu type. initUiEvent must run after that, because it attaches listeners to the views
 * initUi found. Tapping a radio button only swaps the preview; the Save button writes the type and
 * shows a toast.
 */
package com.welvara.autolink.ui.config;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.config.fragments.GridFragment;
import com.welvara.autolink.ui.config.fragments.ListFragment;
import com.welvara.autolink.utils.MenuInfoUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UserFont;

public class MainMenuSettingActivity extends BaseActivity {

    Context mContext;

    RadioButton mListRadioBtn;
    RadioButton mGridRadioBtn;
    Button mSaveBtn;

    /**
     * Both fragments are created once in initUi and the same instances are swapped in and out of
     * the frame on each switch.
     */
    Fragment listFragment;
    Fragment gridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu_settings);

        mContext = getApplicationContext();

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_config/menu_setting_1"));

        initUi();
        initUiEvent();
    }

    private void initUi(){

        mListRadioBtn = (RadioButton)findViewById(R.id.menu_setting_list_btn);
        mListRadioBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_config/menu_setting_2"));
        mListRadioBtn.setTypeface(UserFont.TextFont(mContext));

        mGridRadioBtn = (RadioButton)findViewById(R.id.menu_setting_grid_btn);
        mGridRadioBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_config/menu_setting_3"));
        mGridRadioBtn.setTypeface(UserFont.TextFont(mContext));

        mSaveBtn = (Button)findViewById(R.id.menu_setting_save_btn);

        listFragment = new ListFragment();
        gridFragment = new GridFragment();

        // A stored type of 1 means list; any other value starts the screen in grid mode.
        if(MenuInfoUtil.getMenuType(mContext) == 1){

            mListRadioBtn.setChecked(true);
            mGridRadioBtn.setChecked(false);

            switchFragment(listFragment);

        }else{
            mListRadioBtn.setChecked(false);
            mGridRadioBtn.setChecked(true);

            switchFragment(gridFragment);
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    private void initUiEvent(){

        // These handlers only change the preview; the stored menu type stays the same until Save
        // is pressed.
        mListRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(listFragment);
            }
        });

        mGridRadioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(gridFragment);
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored value comes from the radio state alone: 1 for list, 2 for grid.
                if (mListRadioBtn.isChecked()){
                    MenuInfoUtil.setMenuType(getApplicationContext(), 1);
                }else{
                    MenuInfoUtil.setMenuType(getApplicationContext(), 2);
                }

                String save = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_common/btn_save");

                Toast.makeText(mContext, save, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Replaces whatever fragment is in the frame with the given one. commitAllowingStateLoss still
     * commits after the activity's state has been saved, where commit would throw, and an
     * IllegalStateException is caught and ignored.
     */
    public void switchFragment(Fragment fragment){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.menu_setting_frame, fragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }
}
