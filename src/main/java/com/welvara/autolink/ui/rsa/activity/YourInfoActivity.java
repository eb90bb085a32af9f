/*
 * Shows a vehicle-info form with VIN, plate number, odometer and dealer, prefilled from stored
 * preferences, and lets the user pick a dealer on a map screen. onCreate registers with the event
 * bus and fills the fields. The dealer choice comes back as a SaveDealerEvent delivered to
 * selectedDealerEvent, which puts the trading name into dealerTV. onClick routes taps: the dealer
 * row opens the map, the underlined link refills the fields from preferences, and save shows a
 * toast and closes the screen. The bus registration made in onCreate is paired with unregister in
 * onDestroy.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.event.SaveDealerEvent;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

public class YourInfoActivity extends BaseActivity implements View.OnClickListener {
	
	TextView callMyInfo;
	EditText vin;
	EditText pateNumber;
	EditText odo;
	LinearLayout dealerLL;
	TextView dealerTV; 
	Button save;
	/**
	 * Static, so the value is shared by every instance; onCreate shows it only when it is longer
	 * than three characters, e.g. "12 Main" is shown but "A1" is not.
	 */
	public static String address="";
	Context context;
	
	YourInfoActivity yourInfoActivity;
	InputMethodManager imm = null;
	private TextView callmycarinfo;
	private ImageView dealerIV;
	private RbPreference rbPreference;
	

	public static void sendActivity(Context context) {
		Intent intent = new Intent(context, YourInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accident_yourinfo);
		context=getApplicationContext();
		setNaviTitle("Your vehicle");
		yourInfoActivity = this;
		rbPreference = new RbPreference(getApplication());
		
		dealerIV = (ImageView)findViewById(R.id.dealerIV);
		
		// Registration lets the bus deliver SaveDealerEvent to selectedDealerEvent; it must be
		// undone in onDestroy so the bus keeps no reference to a destroyed activity.
		BusProvider.getInstance().register(this);
		
		callmycarinfo = (TextView) findViewById(R.id.callmycarinfo);
		callmycarinfo.setClickable(true);
		callmycarinfo.setOnClickListener(this);
		// ORs in the underline flag so the paint flags already set are kept.
		callmycarinfo.setPaintFlags(callmycarinfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		
		vin = (EditText) findViewById(R.id.vin);
		vin.setText( rbPreference.getVinNumber());
		
		
		pateNumber = (EditText) findViewById(R.id.pateNumber);
		
		
		odo = (EditText) findViewById(R.id.odo);

		dealerLL = (LinearLayout) findViewById(R.id.dealerLL);
		dealerLL.setClickable(true);
		dealerLL.setOnClickListener(this);

		
		dealerTV = (TextView) findViewById(R.id.dealerTV);
		if(address != null && address.length() > 3) {
            dealerTV.setText(address);
        }


		
		callMyInfo = (TextView) findViewById(R.id.callmycarinfo);
		callMyInfo.setClickable(true);
		callMyInfo.setOnClickListener(this);
		

		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		

		// Runs after the address check above, so the stored dealer name replaces any address shown
		// there.
		dealerTV.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()));
		pateNumber.setText(PrefUserInfoUtil.getString(context,"user_license_number"));

		odo.setText(rbPreference.getOdometerTrip());

		vin.setText(rbPreference.getVinNumber());



	}


	@Override
	public void onClick(View v) {
	 switch (v.getId()){
	 	case R.id.dealerLL:
	 		// A dealer chosen on the map screen reaches this form when a SaveDealerEvent arrives
	 		// at selectedDealerEvent.
	 		DealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext(),true);
			 break;
		 // This branch returns before super.onClick, so the base class never sees this click.
		 case R.id.tool_01:
			finish();
			return;
		case R.id.save:
			String vinNumber = vin.getText().toString();
			String PateNumber = pateNumber.getText().toString();
			Toast.makeText(context,"Infos save.", Toast.LENGTH_LONG).show();
			finish();
			
			break;
		// Refreshes the dealer, plate, odometer and VIN fields from the same stored sources
		// onCreate uses, replacing any edits the user made.
		case R.id.callmycarinfo:
			
			
			dealerTV.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()));
			
			
			pateNumber.setText(PrefUserInfoUtil.getString(context,"user_license_number"));
			
			odo.setText(rbPreference.getOdometerTrip());
			
			vin.setText( rbPreference.getVinNumber());
			
			
			break;

	 }
		super.onClick(v);
	}
	public void keyboardDown() {
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

	}
	 /**
	  * The bus calls this for each SaveDealerEvent posted while the activity is registered; the
	  * selected dealer's trading name replaces whatever dealerTV shows.
	  */
	 @Subscribe
	    public void selectedDealerEvent( SaveDealerEvent saveDealerEvent){
	        Log.d("TAg","nice::" +saveDealerEvent.getSelectDealerInfo().getDl_tradingName());
		  dealerTV.setText(saveDealerEvent.getSelectDealerInfo().getDl_tradingName());
	 }
	@Override
	public void onBackPressed() {
		// Back is handled by simulating a click on the toolbar button instead of the default back
		// behaviour.
		tool01.performClick();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no event is delivered to a screen being destroyed.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}


}
