/*
 * Dialog fragment that shows one of four concierge popups, chosen by an int type stored in its
 * arguments. Types 1 to 3 are information pages with a main image, which is loaded in onStart and
 * released in onStop. Type 4 is an email form, pre-filled from preferences and the device line
 * number. Its send button checks the network and that both fields are non-empty. sendEmailinfo
 * then encrypts every field and posts it through the shared Volley queue to the server's sendemail
 * page, and only logs the reply.
 */
package com.welvara.autolink.ui.concierge.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.customview.FontTitleConciergeView;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.utils.UtilNetwork;
import com.welvara.autolink.volley.app.MyVolley;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ConciergeDialogFragment extends DialogFragment {

    private ImageButton closeBtn;
    private Button sendBtn;
    /**
     * The six encrypted values are written by sendEmailinfo and read later, when Volley calls
     * getParams. If encoding throws, a field keeps its earlier value, which is null on the first
     * send.
     */
    private String emailStr = null;
    private String toStr = null;
    private String subjStr = null;
    private String commentStr = null;
    private String vinNumberStr;
    /**
     * Plain value chosen from the user setting; vinNumberStr holds its encrypted form.
     */
    private String vinNumber;
    private String uuidStr;
    private FontTitleConciergeView conciergePopupTitle = null;

    /**
     * Looked up only for types other than 4, which is why onStart handles only 1 to 3 and onStop
     * skips type 4.
     */
    private ImageView mMainImg;

    private int type;

    private Context mContext;

    RbPreference pref;

    /**
     * The type goes into arguments rather than a field, so it is still there when the framework
     * recreates the fragment through the no-argument constructor.
     */
    public static ConciergeDialogFragment newInstance(int type) {

        ConciergeDialogFragment f = new ConciergeDialogFragment();

        // 입력 파라메터를 argument로 전달
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }
    public ConciergeDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so type is known when the layout is chosen.
        type = getArguments().getInt("type");
    }
	
	@Override
	public void onResume() {
		super.onResume();
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		
		// 디바이스 높이 및 넓이에 따른 팝업 사이즈 조절
		int height = (metrics.heightPixels-200);
		int width = (metrics.widthPixels-50);
		getDialog().getWindow().setLayout(width, height);
	}
	
	
	@Override 
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Window features must be requested before content is attached, so this comes first,
		// before the view is inflated and returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
		pref = new RbPreference(getActivity());
		
		View view=null;
		
		switch (type) {
		case 1:
				view = inflater.inflate(R.layout.pop_concierge_service, container,false);
				break;
		case 2:
			view = inflater.inflate(R.layout.pop_concierge_privilege, container,false);
			break;
		case 3:
			view = inflater.inflate(R.layout.pop_concierge_care, container,false);
			break;
		case 4:
			view = inflater.inflate(R.layout.pop_concierge_email, container,false);
			break;
		}
        // Kept for the later helpers: the send listener, sendEmailinfo and onStart all use
        // mContext.
        mContext = view.getContext();
		
		//email인 경우에 대해서만 추가정보를 설정해주면 된다. 
		if(type==4){
			((TextView)view.findViewById(R.id.pop_email_from)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_concierge/concierge_email_from"));
			//From
			((TextView)view.findViewById(R.id.pop_email_subject)).setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_concierge/concierge_email_subject"));
	        //제목    
	        final TextView emailText = (TextView)view.findViewById(R.id.pop_email_email);
	        // The address field shows fixed text and cannot be edited, so the send check below
	        // sees the text set just after.
	        emailText.setEnabled(false);
	        emailText.setFocusable(false);
	        emailText.setFocusableInTouchMode(false);
	        emailText.setClickable(false);
	        final TextView commentText = (TextView)view.findViewById(R.id.pop_email_comment);
	        
	        emailText.setText("Genesis Connected Service");

	        TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(mContext.TELEPHONY_SERVICE);
	        String phoneNumber="";
		    // getLine1Number may return null; in that case the phone line in the body is left
		    // empty.
		    if(mTelephonyMgr.getLine1Number() != null){phoneNumber=mTelephonyMgr.getLine1Number();}
		     
	        //내용 - 내용 설정하기 
	        StringBuffer contentBuffer = new StringBuffer();
	        // The body is a set of labelled lines: name, plate number, then a contact heading with
	        // email and phone indented two spaces, then a request-content heading for the user to
	        // write under. Every label is uppercased.
	        contentBuffer.append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/name")).toUpperCase()+" : "+PrefUserInfoUtil.getString(mContext, PrefUserInfoUtil.USER_FIRST_NAME)+" "+PrefUserInfoUtil.getString(mContext, PrefUserInfoUtil.USER_LAST_NAME))
	                 .append("\n\n")
	                 .append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/lic_num")).toUpperCase()+" : "+pref.getPlateNumber()).append("\n\n")
	                 .append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_concierge/concierge_email_contactpoint")).toUpperCase()+"\n  ")
	                 .append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/email")).toUpperCase()+" : "+PrefUserInfoUtil.getString(mContext, PrefUserInfoUtil.USER_EMAIL_ADDRESS)).append("\n  ")
	                 .append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/phone")).toUpperCase()+" : "+phoneNumber).append("\n\n")
	                 .append((MultiLanguageUtil.getMultiLanguage(mContext, "autolink_concierge/concierge_email_reqcontent")).toUpperCase()+"\n");        
	         commentText.setText(contentBuffer.toString());
	         
	         
	         sendBtn = (Button)view.findViewById(R.id.email_send_btn);
	         sendBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_concierge/concierge_email_send"));
	         sendBtn.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // With no network the tap does nothing visible and the dialog stays open.
                     if(UtilNetwork.networkCheck(mContext) == 0){
                         // 네트워크 연결이 없으면 전송하지 않는다
                     }else{
                         String emailValue = emailText.getText().toString();
                         String commentValue = commentText.getText().toString();
                         
                         // An empty field shows the fill_info toast and moves focus to it. On
                         // success the request is queued and the dialog closes at once, without
                         // waiting for a reply. The comment is pre-filled, so it passes unless the
                         // user clears it.
                         if(emailValue!=null && emailValue.length()>0){
                             if(commentValue!=null && commentValue.length()>0){
                                 sendEmailinfo(emailValue, commentValue);
                                 ConciergeDialogFragment.this.dismiss();
                             }else{
                                Toast.makeText(getActivity(), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/fill_info"), Toast.LENGTH_SHORT).show();
                                 commentText.requestFocus();
                             }
                         }else{
                             Toast.makeText(getActivity(), MultiLanguageUtil.getMultiLanguage(mContext, "autolink_app_setting/fill_info"), Toast.LENGTH_SHORT).show();
                             emailText.requestFocus();
                         }
                     }                            
                 }
             }); 
		}else{
			if (type > 0 && type < 4) {

				// For the RUS language code the popup title is shrunk to 17dip.
				if(LocaleUtil.getLangCode(mContext).equalsIgnoreCase("RUS")){
					conciergePopupTitle = (FontTitleConciergeView) view.findViewById(R.id.shop_title);
					conciergePopupTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				}
			}
            mMainImg = (ImageView) view.findViewById(R.id.concierge_main_img);
		}
		
         // Every one of the four layouts is expected to contain this close button.
         closeBtn = (ImageButton)view.findViewById(R.id.pop_close_img);
         closeBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 getDialog().dismiss();
             }
         });

        return view;
	}
	 private void sendEmailinfo(String email,String content){
		 
		 //vinnumber, uuid 받아오기 
		  if(pref.userSetting().equals("AROUND")){
		      vinNumber="extest";
		  }else if(pref.userSetting().equals("OK")){
			  vinNumber=pref.getVinNumber();
		  }
		   
		   String uuid = pref.getUUID();
		  RequestQueue queue = MyVolley.getRequestQueue();
          String url2 = new ServerPathInfo(mContext).getServerUrl() + "data/sendemail.aspx";
          
		  try {
			  // Every value is encrypted with the same key; sender, recipient and subject are
			  // constants. A checked exception is only printed, and the request is still built
			  // from whatever the fields hold.
			  vinNumberStr = AES256Cipher.AES_Encode(vinNumber,"AES_KEY_PLACEHOLDER");
			  uuidStr = AES256Cipher.AES_Encode(uuid,"AES_KEY_PLACEHOLDER");
			  emailStr = AES256Cipher.AES_Encode("service@sender.example","AES_KEY_PLACEHOLDER");
			  toStr = AES256Cipher.AES_Encode("assistance@helpdesk.example","AES_KEY_PLACEHOLDER");
			  subjStr = AES256Cipher.AES_Encode("GENESIS CONNECTED SERVICE","AES_KEY_PLACEHOLDER");
	    	  commentStr = AES256Cipher.AES_Encode(content,"AES_KEY_PLACEHOLDER");
			  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		  // The body is built from getParams, which reads the encrypted fields when Volley calls
		  // it.
		  StringRequest sumReq = new StringRequest(Request.Method.POST,url2,createSuccessListener(),createMyReqErrorListener()) {						
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("vin", vinNumberStr);
					params.put("uud", uuidStr);
    		   		params.put("from", emailStr);
    		   		params.put("to", toStr);
    		   		params.put("subj", subjStr);
					params.put("cont", commentStr);
                    // uid is added only when the user is in a target country.
                    if(AppLocationManager.getInstance().isTargetCountry()){
                        params.put("uid", LoginManager.getInstance().getEncryptUserId());
                    }
					return params;
				}
		  };
		  // Sending is asynchronous and its outcome reaches only the two log listeners below.
		  queue.add(sumReq);
	 }
	 private Response.Listener<String> createSuccessListener() {
			return new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A successful reply is only logged; the user gets no feedback, as the
						// dialog has already closed.
						LogHelper.getInstance().logDebug("concierge1", response);

					}
			};
		}
	 private Response.ErrorListener createMyReqErrorListener() {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogHelper.getInstance().logDebug("concierge", error.getMessage());
					
				}
	  };
	}
	
	@Override  
	public void onStart() {    
		super.onStart();
		 // The image is set on each start, and onStop clears it, so the drawable is not held while
		 // the dialog is stopped.
		 switch (type) {

             case 1:
                 mMainImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.concierge_01));
                 break;
             case 2:
                 mMainImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.concierge_02));
                 break;
             case 3:
                 mMainImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.concierge_03));
                 break;
         }
	 }    

	@Override  
	public void onStop() {    
		super.onStop();
		// mMainImg is never looked up for type 4, so it is skipped here.
		if(type != 4){
            mMainImg.setImageDrawable(null);
        }
	}

}
