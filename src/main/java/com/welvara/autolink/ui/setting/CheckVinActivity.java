/*
 * Lets the user type a VIN by hand when the automatic read gives no 17-character value. The field
 * forces capitals and a 17-character limit, and the next button opens UpdateDbActivity with the
 * VIN only when exactly 17 characters were entered; otherwise it shows a localized toast. Tapping
 * the user layout hides the keyboard, and the back key finishes the screen.
 */
package com.welvara.autolink.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.initprogress.InitProgressView;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class CheckVinActivity extends BaseActivity {


    RbPreference pref;

    LinearLayout userLayout = null;
    EditText editVin = null;

    TextView editVinHead = null;
    TextView editVinText = null;
    TextView editVinGuide = null;

    private View dialogView;  // 다이얼로그에 표시되는 부분
    EditText getEditVin = null;
    InputMethodManager imm = null;
    private Context mContext;
    private TextView Nav_Title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageGb = 0;

        setContentView(R.layout.activity_checkvin);

        mContext = getApplicationContext();

        pref = new RbPreference(mContext);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/settings"));

        editVinHead = (TextView)findViewById(R.id.edit_vin_head);
        editVinText = (TextView)findViewById(R.id.edit_vin_text);

        // getEditVin and editVin are found by the same id, so the hint and the input filters apply
        // to one field.
        getEditVin = (EditText)findViewById(R.id.edit_vin);
        getEditVin.setHint( MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/config_enter_17_vin") );

        editVin = (EditText) findViewById(R.id.edit_vin);
        // AllCaps turns typed letters into capitals and LengthFilter stops input at 17, so the
        // check below only rejects shorter entries: 16 characters gives the toast.
        editVin.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button nextBtn = (Button) findViewById(R.id.setting_btn_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String vinnumber = editVin.getText().toString();
                // Empty and short input both show the same prompt toast.
                if(vinnumber != null && vinnumber.length() > 0) {
                    if(vinnumber.length() == 17) {

                        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editVin.getWindowToken(), 0);
                        Intent i = new Intent(mContext, UpdateDbActivity.class);
                        i.putExtra("vinNumber", vinnumber);
                        // This screen is not finished here, so it stays on the back stack below
                        // UpdateDbActivity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/config_enter_vin"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/config_enter_vin"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        userLayout = (LinearLayout)findViewById(R.id.user_layout);
        // Tapping outside the field hides the soft keyboard opened by SOFT_INPUT_STATE_VISIBLE.
        userLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editVin.getWindowToken(), 0);
            }
        });

        new InitProgressView(getApplicationContext(), findViewById(R.id.vi_init_progress), 1);
    }

    public void finishDialog() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishDialog only calls finish(); the event is still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDialog();
        }
        return super.onKeyDown(keyCode, event);
    }

}
