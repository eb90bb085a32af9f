/*
 * Concierge menu screen. The three service areas and the email button each open a dialog fragment
 * whose type number, 1 to 4, selects its layout. The call button places a concierge call instead.
 * The user setting read from preferences at creation decides whether the call button is usable:
 * for AROUND it is greyed, disabled and gets no click listener.
 */
package com.welvara.autolink.ui.concierge;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.concierge.fragment.ConciergeDialogFragment;
import com.welvara.autolink.ui.customview.FontCommonButton;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class ConciergeActivity extends BaseActivity implements View.OnClickListener{
	
	RelativeLayout serviceLayout;
    RelativeLayout privilegeLayout;
    RelativeLayout careLayout;
    Button callBtn;
    Button emailBtn;
    private RbPreference pref;
    /**
     * Read once in onCreate, so a later change to the preference is not seen until the activity is
     * created again.
     */
    private String setting;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concierge);
        
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_concierge/concierge_title"));
        
        pref = new RbPreference(getApplicationContext());
        setting = pref.userSetting();
        
        serviceLayout =  (RelativeLayout)findViewById(R.id.service_layout);
        privilegeLayout = (RelativeLayout)findViewById(R.id.privilege_layout);
        careLayout = (RelativeLayout)findViewById(R.id.care_layout);
        callBtn = (Button)findViewById(R.id.call_btn);
        emailBtn = (Button)findViewById(R.id.email_btn);
        
        serviceLayout.setOnClickListener(this);
        privilegeLayout.setOnClickListener(this);
        careLayout.setOnClickListener(this);
        
        
        //비지정 사용자 버튼 색상 흐리게 변경 및 비활성화 처리
        if(setting.equals("AROUND")) {
        	callBtn.setBackgroundColor(getResources().getColor(R.color.grey_font));
        	((FontCommonButton) callBtn).setBtnAble(false);
        	emailBtn.setOnClickListener(this);
        }else {
            ((FontCommonButton)callBtn).setBtnAble(true);
            // The call listener is attached only in this branch, so with AROUND the call_btn case
            // in onClick is never reached.
            callBtn.setOnClickListener(this);
            emailBtn.setOnClickListener(this);
        }
    }

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the switch then handles the ids this screen owns,
		// and unknown ids fall to default.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.service_layout:
				// The numbers map to layouts in ConciergeDialogFragment: 1 service, 2 privilege, 3
				// care, 4 email.
				showConciergeDialog(1);
			break;
		case R.id.privilege_layout:
				showConciergeDialog(2);
			break;
		case R.id.care_layout:
				showConciergeDialog(3);
			break;
		case R.id.call_btn:
		    CallServiceUtil.call(getApplicationContext(), CallServiceUtil.CALL_TYPE.CONCIERGE);
			break;
		case R.id.email_btn:
		    showConciergeDialog(4);
			break;
		
		default:
			break;
		}
		
	}

	
	private void showConciergeDialog(int type) {
	//이전 다이얼로그를 제거하여 동시에 여러개가 생성되지 않도록 한다.
		FragmentTransaction ft=getFragmentManager().beginTransaction();
		Fragment prev=getFragmentManager().findFragmentByTag("dialog");
		// The removal and the new dialog share transaction ft, which show commits, so both take
		// effect together under the same tag.
		if(prev!=null){ft.remove(prev);}
		
		ConciergeDialogFragment dialogFragment=ConciergeDialogFragment.newInstance(type);
		dialogFragment.show(ft, "dialog");
	}
	
}
