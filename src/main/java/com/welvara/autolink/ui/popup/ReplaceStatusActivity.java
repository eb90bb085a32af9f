/*
 * Shows a dialog-styled screen whose message comes from the launching intent's "replaceDesc"
 * extra, with a close button and a call button. The close button and the back key finish the
 * screen. The call button places a call through CallServiceUtil and leaves the popup open.
 */
package com.welvara.autolink.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogActivity;
import com.welvara.autolink.utils.CallServiceUtil;

/**
 * 탈부착(교체) 안내 팝업
 *
 *
 */

public class ReplaceStatusActivity extends BaseDialogActivity {
    /**
     * Stays null when there is no intent or the extra is absent; setText(null) then shows empty
     * text.
     */
    private String replaceDescStr  = null;
    private Context mContext;

    Button replaceBtnCall	     = null;
    TextView replaceDesc	     = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_replace_status);


        mContext = getApplicationContext();
        Intent intent = getIntent();
        if(intent != null){
            replaceDescStr = intent.getStringExtra("replaceDesc");
        }
        //  view 셋팅
        replaceDesc = (TextView) findViewById(R.id.replace_desc);
        replaceDesc.setText(replaceDescStr);

        // 닫기 버튼 클릭시 Activity 종료
        ImageButton btnClose =(ImageButton) findViewById(R.id.pop_replace_x);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 전화 걸기
        replaceBtnCall =(Button) findViewById(R.id.pop_replace_call);
        replaceBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the application context, and the popup is not finished here, so it remains
                // open behind the call.
                CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Always returns true, so every key is consumed here and the framework's default key
        // handling never runs; only back closes the screen.
        return true;
    }
}
