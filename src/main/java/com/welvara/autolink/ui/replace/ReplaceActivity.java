/*
 * Hosts the replacement-item screen: it sets a localized title and wires a link that opens
 * ShowImgActivity with the "maintenance" image extra. It also wires a button that places a call
 * through CallServiceUtil, and puts ReplaceListFragment into the goods_relative container. Later
 * fragments can be swapped into that same container through switchFragment.
 */
package com.welvara.autolink.ui.replace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.showimage.ShowImgActivity;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class ReplaceActivity extends BaseActivity {
	
	private Context mContext;
	private Button mCallBtn;
	private TextView mDetailMaintananceText; 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		// Application context, used for the title lookup and by both click listeners below.
		mContext = getApplicationContext();

		super.setNaviTitle(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_vehicle_management/mainte_main"));

		mDetailMaintananceText = (TextView)findViewById(R.id.maintenance_link_btn);
		mDetailMaintananceText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ShowImgActivity.class);
				intent.putExtra("concierge_img", "maintenance");
				startActivity(intent);
			}
			});
		
		mCallBtn = (Button)findViewById(R.id.maintenance_call_btn);
        mCallBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	CallServiceUtil.call(mContext, CallServiceUtil.CALL_TYPE.NOMAL);
            }
        });
		
		// On recreation the FragmentManager restores the list fragment itself, so adding it again
		// would stack a second copy in the container; the listeners above still need wiring every
		// time, which is why this check comes after them.
		if (savedInstanceState != null) return;
		FragmentManager fragmentMgr = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();

		ReplaceListFragment fragment = new ReplaceListFragment();
		fragmentTransaction.add(R.id.goods_relative, fragment);

		try {
	        fragmentTransaction.commit();
	    } catch (IllegalStateException e) {
	        // commit can fail once the activity has been put in the background
	    }
	}
	
	/**
	 * Replaces whatever fragment occupies goods_relative and records the change on the back stack,
	 * so Back returns to the previous fragment instead of leaving the activity.
	 */
	public void switchFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.goods_relative, fragment);
		transaction.addToBackStack(null);

		try {
	        transaction.commit();
	    } catch (IllegalStateException e) {
	        // commit can fail once the activity has been put in the background
	    }

	}

}
