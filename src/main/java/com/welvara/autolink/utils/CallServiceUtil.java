/*
 * Static helpers that dial phone numbers through the system dialer and, for roadside assistance,
 * report the position to a server first. Numbers come from preferences through call,
 * dealerServiceCall and callRsa, or from the caller through selectCall. When no dealer number is
 * stored, dealerServiceCall fetches it from the server and caches it. Dialing goes through
 * startCall, which checks the number and SIM state, keeps only digits and opens the dial screen.
 * getPhoneNumber separately reads the device's own line number.
 */
package com.welvara.autolink.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.MxDealerInfoRequest;
import com.welvara.autolink.ui.dealer.network.MxDealerNetworkManager;

import org.json.JSONException;

public class CallServiceUtil {

	/**
	 * Null or zero-length counts as wrong; any other string passes, even one with no digits.
	 */
	private static boolean checkWrongNumber(String number) {
		if (number == null || number.length() <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false, which blocks
	 * dialing in startCall and the location report in callRsa.
	 */
	public static boolean isSimReady(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}
	
	private static void showToast(Context context, String strMsg) {
		Toast.makeText(context, strMsg,
		Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, and the user still presses
	 * call. FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
	 */
	private static void dialContactPhone(Context context, final String phoneNumber) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void selectCall(Context context, String telNum) {
		startCall(context, telNum);
	}

	/**
	 * Both locale branches act alike. An empty stored dealer number triggers a server lookup; any
	 * other value, including null, goes straight to startCall, which shows a toast for null.
	 */
	public static void dealerServiceCall(Context context, Activity activity) {
		if(LocaleUtil.isIndia()){
			if("".equals(PrefDealerInfoUtil.getPrefDealerTel(context))){
				getDealerServiceNumber(context, activity);
			}else{
				startCall(context, PrefDealerInfoUtil.getPrefDealerTel(context));
			}
		}else{
			if("".equals(PrefDealerInfoUtil.getPrefDealerTel(context))){
				getDealerServiceNumber(context, activity);
			}else{
				startCall(context, PrefDealerInfoUtil.getPrefDealerTel(context));
			}
		}
	}

	/**
	 * Shows a blocking progress dialog and asks the server for the stored dealer ID's details.
	 * Each callback dismisses the dialog, and a usable reply caches the phone number so later
	 * calls skip the lookup.
	 */
	private static void getDealerServiceNumber(final Context context, Activity activity) {
		// Built from the Activity because a dialog needs an activity window; an application
		// context cannot show it.
		final ProgressDialog progressDialog = getProgressDialog(activity);
		progressDialog.show();
		GpsInfo gps = new GpsInfo(context);
		double latitude = 0 ;
		double longitude= 0 ;
		if (gps.isGPSEnabled()) {
			Location location = gps.getLocation();
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				String lat = String.valueOf(latitude) ;
				String lng = String.valueOf(longitude) ;
			}
		}
		try {
			MxDealerNetworkManager.getDealerInfo(context,
					MxDealerInfoRequest.newInstance(context, PrefDealerInfoUtil.getPrefDealerID(context)),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							progressDialog.dismiss();
							LogHelper.getInstance().logError("DUER_a", " " + response);
							DealerNetworkModel model;
							model = MxDealerNetworkManager.getDealerInfoJsonPaser(response);
							// A reply counts only if it parses and carries a street name; without
							// one the error toast shows even when a phone number is present.
							if (model != null && model.getDl_physicalstreetname() != null) {
								PrefDealerInfoUtil.setPrefDealerTel(context, model.getDl_phonenumber());
								startCall(context, model.getDl_phonenumber());
							} else {
								Toast.makeText(context, MultiLanguageUtil.getMultiLanguage(context, "autolink_r_configuration/network_msg_err"), Toast.LENGTH_LONG).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressDialog.dismiss();
							LogHelper.getInstance().logError("DealerNetworkMap DUER", "onErrorResponse : " + error.getMessage());
							Toast.makeText(context, MultiLanguageUtil.getMultiLanguage(context, "autolink_r_configuration/network_msg_err"), Toast.LENGTH_LONG).show();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// The request could not be built (MxDealerInfoRequest.newInstance), so nothing is sent.
			progressDialog.dismiss();
			LogHelper.getInstance().logError("DealerNetworkMap DUER", "getDealerInfo : " + e.getMessage());
			Toast.makeText(context, MultiLanguageUtil.getMultiLanguage(context, "autolink_r_configuration/network_msg_err"), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Not cancelable, so the back key cannot close it; every path that shows it must call dismiss.
	 */
	private static ProgressDialog getProgressDialog(Context context) {
		ProgressDialog progressDialog =  new ProgressDialog(context, R.style.progress_style);
		progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_vehicle_management/common_wait"));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public enum CALL_TYPE {NOMAL, CONCIERGE, RSA};

	/**
	 * NOMAL dials the call-centre number when the stored flag is exactly "Y", otherwise the dealer
	 * number. A null type throws NullPointerException at the switch.
	 */
	public static void call(Context context, CALL_TYPE type) {
		switch (type) {
		case NOMAL:
			if ("Y".equals(PrefDealerInfoUtil.getPrefCallCtRol(context))) {
				callCallCT(context);
			} else {
				callDealer(context);
			}
			break;
		case RSA:
			callRsa(context);
			break;
		case CONCIERGE:
			callConcierge(context);
			break;
		}
	}

	/**
	 * 컨시어지 콜
	 * @param context
	 */
	private static void callConcierge(Context context){
		// A null stored number does nothing, not even a toast; an empty one reaches startCall and
		// its toast.
		if(PrefDealerInfoUtil.getCallConTel(context)!=null){
			startCall(context, PrefDealerInfoUtil.getCallConTel(context));
		}
	}


	/**
	 * NOMAL 콜
	 * @param context
	 */
	private static void callCallCT(Context context) {
		startCall(context, PrefDealerInfoUtil.getPrefCallCtTel(context));
	}

	/**
	 * DEALER 콜
	 * @param context
	 */
	private static void callDealer(Context context) {
		startCall(context, PrefDealerInfoUtil.getPrefDealerTel(context));
	}

	/**
	 * RSA 콜
	 * @param context
	 */
	public static void callRsa(Context context) {
		// Passes no location, so the three-argument overload reads GPS itself.
		callRsa(context, PrefDealerInfoUtil.getPrefRsaTel(context));
	}

	/**
	 * RSA 콜
	 * @param context
	 * @param tel
	 */
	public static void callRsa(Context context, String tel, Location location) {
		ServerRequest serverRequest = new ServerRequest(context);
		// With a ready SIM the position is sent before dialing: a given location is used as is,
		// otherwise GPS is read. If GPS is off or every read is null, 0.0, 0.0 is sent. Without a
		// SIM nothing is sent, and startCall shows the USIM toast.
		if (isSimReady(context)) {
			LocationInfo loc = new LocationInfo();
			if (location != null) {
				loc.Accuracy = 0.0f;
				loc.Longitude = location.getLongitude();
				loc.Latitude = location.getLatitude();
			} else {
				// Keeps the smallest reported accuracy, with 0 meaning no fix kept yet. Reads of
				// 20, 8 and 12 m take 20 first, replace it with 8, then keep 8 because 12 is
				// larger.
				final int GPS_RETRY_COUNT = 3;
				GpsInfo gps = new GpsInfo(context);
				if (gps.isGPSEnabled()) {
					// keep the most accurate of several location reads
					for (int i = 0; i < GPS_RETRY_COUNT; i++) {
						location = gps.getLocation();
						if (location != null) {
							if (loc.Accuracy == 0.0f || loc.Accuracy > location.getAccuracy()) {
								loc.Accuracy = location.getAccuracy();
								loc.Longitude = location.getLongitude();
								loc.Latitude = location.getLatitude();
							}
						}
					}
				}
			}
			// Sent before startCall, so the report goes out even if the number then turns out
			// empty.
			serverRequest.sendRsaCall(loc.Latitude , loc.Longitude);
		}
		startCall(context, tel);
	}	
	
	public static void callRsa(Context context, String tel) {
		callRsa(context, tel, null);
	}
	
	
	/**
	 * 콜 
	 * @param tel
	 */
	public static void startCall(Context context, String tel) {
		LogHelper.getInstance().logDebug("hong", "Call NUM = " + tel);
		
		// Checks run in order (missing number, wrong number, SIM state), and only a ready SIM
		// reaches the dialer.
		if (tel == null || tel.equals("")) {
			showToast(context, "Sorry. Can't find any phone number.");
		} else if (checkWrongNumber(tel)) {
			showToast(context, "Please check phone number");
		} else if (isSimReady(context)) {
			try {
				// Every non-digit is stripped, including a leading plus: "+91 80-1234" becomes
				// "91801234".
				tel = tel.replaceAll("[^0-9]", "");
				dialContactPhone(context, tel);
			} catch (SecurityException e) {
				showToast(context, "Please permission check");
			}
		} else {
			showToast(context, "Please USIM check");
		}
		
		
	}

	/**
	 * Returns the device's line-1 number, or "" when it is null or reading it throws, for example
	 * without phone-state permission. A number containing "+" has every occurrence of the CodeUtil
	 * country code string removed; numbers without "+" are returned unchanged.
	 */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tMgr.getLine1Number()) {
				String num = tMgr.getLine1Number();
				if (num != null && num.contains("+")) {
					return num.replace(CodeUtil.getCountryCodeNumber(context), "");
				}
				return num;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Mutable holder for the position sent to the server; Accuracy 0 marks that no GPS fix has
	 * been kept yet.
	 */
	private static class LocationInfo {
		public float Accuracy = 0.0f;
		public double Latitude = 0.0;
		public double Longitude = 0.0;
	}

}
