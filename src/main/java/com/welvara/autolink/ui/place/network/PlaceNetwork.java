/*
 * Fetches dealer lists from the server and saves a chosen dealer, sending AES-encrypted form
 * parameters through Volley. Each public call stores the transfer type and its inputs in fields.
 * transferDealerData then builds the parameter map on a background HandlerThread and hands it
 * through a Bundle to retParam, which runs on the thread that created this object. retParam picks
 * the URL from the stored type and queues a POST whose body is the shared params field. A fetch
 * result is parsed and posted to the event bus, while a save only shows toasts; because every
 * stage rereads the type field, one transfer should finish before the next starts.
 */
package com.welvara.autolink.ui.place.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.controller.ServerResponse;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.service.GpsInfo;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.place.eventbus.FinishNetworkGetDataEvent;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaceNetwork {
	private enum TRANSFERTYPE {
		GET,
		SET
	};

	// key used to encrypt the request parameters
	private static final String SECRET_KEY = "YOUR_AES256_SECRET_KEY";

	/**
	 * For fetches this must be an Activity, because the error listener casts it to check
	 * isFinishing and to close the screen.
	 */
	private Context mContext;
	private PlaceActivity.TypeRequest mType;
	private String mSearchWord;

	private String dealerGetUrl;
	private String dealerSetUrl;

	Handler mHandler;
	/**
	 * Written by each public call and read again by the background builder, retParam and both
	 * listeners, so it decides the URL and the response handling for whichever transfer is
	 * pending.
	 */
	TRANSFERTYPE mTranseferType;
	/**
	 * Replaced on every hand-off by the map from the background builder. requestData's getParams
	 * returns whatever this field holds when Volley asks for it.
	 */
	Map<String, String> params;
	private DataRecord mSelectedDealer;
	HandlerThread mThread;

	private ProgressDialog progressDialog;
	private ArrayList<DataRecord> mDealerEntries ;

	public PlaceNetwork(Context context) {
		mContext = context;

		ServerPathInfo serverPathInfo = new ServerPathInfo(mContext);
		dealerGetUrl = serverPathInfo.getServerUrl()+ "data/dealership.aspx";
		dealerSetUrl = serverPathInfo.getServerUrl()+ "data/settingedit.aspx";

		// Parameter building, which includes the GPS lookup and the encryption, runs on this
		// looper thread rather than on the caller's thread.
		mThread = new HandlerThread("PlaceNetworkThread");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());

		params = new HashMap<String,String>();
	}

	/**
	 * Shows a spinner before starting. The type decides which keys setParameterGetData adds, and
	 * the search word is sent only for the three search-word types.
	 */
	public void getDealerData(PlaceActivity.TypeRequest type, String searchWord) {
		showProgressDialog();

		mType = type;
		mTranseferType = TRANSFERTYPE.GET;
		mSearchWord = searchWord;

		transferDealerData();
	}

	/**
	 * Shows no spinner of its own and does not change mType or mSearchWord, so a later fetch retry
	 * still uses the last fetch's inputs.
	 */
	public void setDealerData(DataRecord selectedDealer) {
		mTranseferType = TRANSFERTYPE.SET;
		mSelectedDealer = selectedDealer;

		transferDealerData();
	}

	/**
	 * Built without a looper argument while the constructor runs, so it binds to the constructing
	 * thread's looper. A null map means the build failed, and it goes down the same error path as
	 * a failed request.
	 */
	Handler retParam = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			params=(Map<String, String>) bundle.getSerializable("params");
			if (params == null) {
				responseErrorListener().onErrorResponse(new VolleyError("parameters unavailable"));
				return;
			}

			if(mTranseferType == TRANSFERTYPE.GET){
				requestData(dealerGetUrl);
			}
			else if( mTranseferType == TRANSFERTYPE.SET){
				requestData(dealerSetUrl);
			}

		}
	};

	//user 세팅
	private Map<String, String> setParameterSetData() {
		RbPreference sp = new RbPreference(mContext);

		Map<String, String> params = new HashMap<String, String>();
		String vinNumber = sp.getVinNumber() ;
		String uuid = sp.getUUID() ;
		try {
			params.put("vin", AES256Cipher.AES_Encode(vinNumber, SECRET_KEY));
			params.put("uud", AES256Cipher.AES_Encode(uuid, SECRET_KEY));

			params.put("cn", AES256Cipher.AES_Encode(mSelectedDealer.getShopNm(), SECRET_KEY));
			params.put("cc", AES256Cipher.AES_Encode(mSelectedDealer.getShopId(), SECRET_KEY));
			params.put("df", AES256Cipher.AES_Encode("cor", SECRET_KEY));
			if (AppLocationManager.getInstance().isTargetCountry()) {
				params.put("uid", LoginManager.getInstance().getEncryptUserId());
			}
		} catch (Exception e) {
			try {
				showErrorDialog();
			} catch (Exception ex) {
				System.out.println("ex----" + ex);
			}
		}
		return params;
	}


	private void transferDealerData() {
		// When networkCheck returns 0, the spinner closes here and neither listener runs.
		if(UtilNetwork.networkCheck(mContext) == 0) {
			dismissProgressDialog();
			return;
		}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				// Both builders run on mThread. Their maps are stored under the key "params",
				// which retParam reads back.
				bundle.putSerializable("params", (mTranseferType == TRANSFERTYPE.GET  ?
						(Serializable) setParameterGetData() :
						(Serializable) setParameterSetData()));
				Message msg = retParam.obtainMessage();
				msg.setData(bundle);
				retParam.sendMessage(msg);
			}
		});
	}

	private void requestData(String url) {
		// Volley calls getParams when it writes the request body, so the body is the params field
		// at that moment.
		StringRequest request = new StringRequest(Request.Method.POST, url, responseSuccessListener(), responseErrorListener()) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
		};
		MyVolley.getRequestQueue().add(request);
	}


	//딜러 세팅
	private Map<String, String> setParameterGetData() {
		RbPreference sp = new RbPreference(mContext);

		Map<String, String> params = new HashMap<String, String>();
		String vinNumber = sp.getVinNumber() ;
		String uuid = sp.getUUID() ;
		GpsInfo gpsInfo = new GpsInfo(mContext);

		Location gpsLocation = gpsInfo.getLocation(); // current location.
		try {
			params.put("vin", AES256Cipher.AES_Encode(vinNumber,SECRET_KEY));
			params.put("uud", AES256Cipher.AES_Encode(uuid,SECRET_KEY));

			if (mType == PlaceActivity.TypeRequest.MAP_SEARCHWORD ||
					mType == PlaceActivity.TypeRequest.DISTANCE_SEARCHWORD ||
					mType == PlaceActivity.TypeRequest.ALPHABET_SEARCHWORD ){
				params.put("df", AES256Cipher.AES_Encode("kw",SECRET_KEY)); // search word and curr location.
			}
			else{
				params.put("df", AES256Cipher.AES_Encode("clr",SECRET_KEY)); // curr location.
			}

			// A null location throws here and is caught. The request is then not sent.
			params.put("lat", AES256Cipher.AES_Encode(String.valueOf(gpsLocation.getLatitude()), SECRET_KEY));
			params.put("lon", AES256Cipher.AES_Encode(String.valueOf(gpsLocation.getLongitude()),SECRET_KEY));

			params.put("rad", AES256Cipher.AES_Encode("50000", SECRET_KEY));

			if (mType == PlaceActivity.TypeRequest.ALPHABET ||
				mType == PlaceActivity.TypeRequest.ALPHABET_SEARCHWORD ){
					params.put("sf", AES256Cipher.AES_Encode("rp", SECRET_KEY));
				}
				else{
					// Types without alphabet ordering still send the sf key, holding an encrypted
					// empty string.
					params.put("sf", AES256Cipher.AES_Encode("", SECRET_KEY));
			}

			if (mType == PlaceActivity.TypeRequest.MAP_SEARCHWORD ||
					mType == PlaceActivity.TypeRequest.DISTANCE_SEARCHWORD ||
					mType == PlaceActivity.TypeRequest.ALPHABET_SEARCHWORD ){
				params.put("kw",AES256Cipher.AES_Encode(mSearchWord, SECRET_KEY));
			}
		} catch (Exception e) {
			try {
				showErrorDialog();
			} catch (Exception ex) {
				System.out.println("ex----" + ex);
			}
			// Returning null here, rather than the partial map, makes retParam report an error
			// instead of sending a request without coordinates.
			return null;
		}
		return params;
	}

	private Response.Listener<String> responseSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dismissProgressDialog();

				if (mTranseferType == TRANSFERTYPE.GET) {
					try {
						ServerResponse receivedValue = new ServerResponse(mContext);
						// Any exception from parsing or posting goes to the error listener, which
						// for a fetch offers a retry dialog.
						mDealerEntries = receivedValue.shopList(response);

						BusProvider.getInstance().post(new FinishNetworkGetDataEvent(mDealerEntries));
					} catch (Exception e) {
						responseErrorListener().onErrorResponse(new VolleyError(e));
					}
				}
				else if( mTranseferType == TRANSFERTYPE.SET){
					RbPreference sp = new RbPreference(mContext);
					// Either success string counts as saved, and any other body is reported as a
					// failure. No toast is shown in either case when userSettingCheck is false.
					if ("success_Create".equals(response) | "success_Update".equals(response)) {
						if (sp.userSettingCheck())
							Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/config_succ_modify"), Toast.LENGTH_LONG).show();
					} else {
						if (sp.userSettingCheck())
							Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}

	private Response.ErrorListener responseErrorListener(){

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();


				if (mTranseferType == TRANSFERTYPE.GET) {
					// mContext is the screen that asked: PlaceActivity or FavoriteDealerActivity. No
					// dialog is shown while it is finishing.
					if (!((Activity) mContext).isFinishing()) {
						new AlertDialog.Builder(mContext)
								.setMessage(MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/load_dealer_fail"))
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int which) {
										// The retry calls transferDealerData directly, so it
										// reuses the stored type and search word and shows no
										// spinner.
										transferDealerData();
										dialog.dismiss();
									}
								})
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										((Activity) mContext).finish();
									}
								})
								.show();
					}
				} else if (mTranseferType == TRANSFERTYPE.SET) {
					// String.valueOf turns a null message into "null", so the log call still gets
					// a string.
					Log.d("PlaceNetwork",String.valueOf(error.getMessage()));
					RbPreference sp = new RbPreference(mContext);
					if (sp.userSettingCheck()) {
						Toast.makeText(mContext, MultiLanguageUtil.getMultiLanguage(mContext,"autolink_r_configuration/config_fail_modify"), Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}


	private void showErrorDialog() {
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Saves never create a spinner, so this may be null or may refer to a dialog already
		// dismissed by an earlier fetch.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

}
