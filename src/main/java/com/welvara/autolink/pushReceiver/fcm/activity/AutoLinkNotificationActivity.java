/*
 * Routes a tapped notification whose "type" extra is "pushTypeServiceRequest" to a charging
 * screen, passing along every extra it received, and then closes itself so it leaves no screen of
 * its own behind.
 */
package com.welvara.autolink.pushReceiver.fcm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvara.autolink.ui.charging.activity.DeliveryChargingMapActivity;
import com.welvara.autolink.ui.charging.activity.DeliveryChargingServiceDetailActivity;

public class AutoLinkNotificationActivity extends Activity {
	
	@Override protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		String type = getIntent().getStringExtra("type");
		if("pushTypeServiceRequest".equals(type)) {
			
			Intent intent = null;
			// The static IS_LIVE flag picks the screen: when it is true the detail screen opens,
			// otherwise the map screen opens.
			if(DeliveryChargingServiceDetailActivity.IS_LIVE) {
				intent = new Intent(this, DeliveryChargingServiceDetailActivity.class);
			}else {
				intent = new Intent(this, DeliveryChargingMapActivity.class);
			}
			
			intent.putExtras(getIntent());
			// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target to the front,
			// finishing the activities above it, instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			
			finish();
			
		}
	}

}
