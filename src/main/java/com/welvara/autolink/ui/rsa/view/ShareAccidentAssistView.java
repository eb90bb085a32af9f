/*
 * Renders a shareable summary of one accident assist record. It copies main fields into text
 * views, fills up to ten driver and ten people subviews and a memo, and hides each section that
 * has no data. Photos need a server token, so setData calls getToken only when the record has
 * photos. getToken POSTs encrypted vehicle, user and device values as text in form field "data".
 * Its response handler URL-encodes the returned DATA value as mToken and passes it with the photo
 * list to ShareAccidentAssistPhotoView. The caller's OnResourceReadyListener is stored in a field
 * and read later by the asynchronous handlers, so state set in setData must be in place before the
 * request completes.
 */
package com.welvara.autolink.ui.rsa.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.type.AccidentAssistDataWrapper;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAccidentAssistView extends LinearLayout {
    private final String TAG = "ShareAccidentAssistView";
    Context mContext;

    TextView mMemoTextView;

    LinearLayout mShareMemoLayout;
    LinearLayout mContentView;

    /**
     * Fixed pools of ten subviews each; entry i of the matching list goes to slot i and is
     * numbered i + 1, so each list may hold at most ten entries.
     */
    ShareAccidentAssistOtherDriverView[] mShareOtherDriverView = new ShareAccidentAssistOtherDriverView[10];
    ShareAccidentAssistOtherPeopleView[] mShareOtherPeopleView = new ShareAccidentAssistOtherPeopleView[10];

    TextView mShareCredtmTextView;
    TextView mShareAccaddressTextView;
    TextView mShareWhathappendTextView;

    TextView mSharePlateNumberTextView;
    TextView mShareLicenceNumberTextView;
    String mSharePlateNumber;
    String mShareLicenceNumber;

    TextView mTitleScene;

    /**
     * URL-encoded token from the latest successful token response, handed unchanged to the photo
     * view.
     */
    String mToken;
    ShareAccidentAssistPhotoView mShareAccidentPhotoView;

    ServerPathInfo mServerPathInfo;
    RbPreference pref;

    /**
     * Request body built by getToken and read by getParams when Volley sends the request, which
     * happens after getToken returns; it is a field so the anonymous request can reach it.
     */
    String mJson;

    /**
     * Kept so the asynchronous token response can find the photo list from the call that started
     * it.
     */
    AccidentAssistDataWrapper mAccidentAssistDataWrapper;

    /**
     * Callback from the most recent setData; the handlers read this field when they run, so a
     * later setData changes which listener an in-flight request signals.
     */
    OnResourceReadyListener mResourceReadyListener;

    RequestQueue mRequestQueue;

    public ShareAccidentAssistView(Context context) {
        super(context);
        initView(context);
    }

    public ShareAccidentAssistView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareAccidentAssistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor; inflates and binds the layout, then hides the driver, people,
     * photo, title and memo text views until setData decides what to show. The memo layout's
     * visibility is set only by setData.
     */
    public void initView(Context context){
        mContext = context;

        mServerPathInfo = new ServerPathInfo(mContext);
        pref = new RbPreference(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_share_accident_assist, this, false);
        addView(layout);

        mContentView = (LinearLayout)layout.findViewById(R.id.content_view);

        mSharePlateNumberTextView = (TextView)layout.findViewById(R.id.share_plate_number);
        mShareLicenceNumberTextView = (TextView)layout.findViewById(R.id.share_license_number);
        mShareCredtmTextView = (TextView)layout.findViewById(R.id.share_credtm);
        mShareAccaddressTextView = (TextView)layout.findViewById(R.id.share_accaddress);
        mShareWhathappendTextView = (TextView)layout.findViewById(R.id.share_whathappend);

        mTitleScene = (TextView)layout.findViewById(R.id.title_scene);

        mShareOtherDriverView[0] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_0);
        mShareOtherDriverView[1] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_1);
        mShareOtherDriverView[2] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_2);
        mShareOtherDriverView[3] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_3);
        mShareOtherDriverView[4] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_4);
        mShareOtherDriverView[5] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_5);
        mShareOtherDriverView[6] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_6);
        mShareOtherDriverView[7] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_7);
        mShareOtherDriverView[8] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_8);
        mShareOtherDriverView[9] = (ShareAccidentAssistOtherDriverView) layout.findViewById(R.id.share_other_driver_9);

        mShareOtherPeopleView[0] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_0);
        mShareOtherPeopleView[1] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_1);
        mShareOtherPeopleView[2] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_2);
        mShareOtherPeopleView[3] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_3);
        mShareOtherPeopleView[4] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_4);
        mShareOtherPeopleView[5] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_5);
        mShareOtherPeopleView[6] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_6);
        mShareOtherPeopleView[7] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_7);
        mShareOtherPeopleView[8] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_8);
        mShareOtherPeopleView[9] = (ShareAccidentAssistOtherPeopleView) layout.findViewById(R.id.share_other_people_9);

        for(int i = 0; i < 10; i++){
            mShareOtherDriverView[i].setVisibility(GONE);
            mShareOtherPeopleView[i].setVisibility(GONE);
        }

        mShareAccidentPhotoView = (ShareAccidentAssistPhotoView) layout.findViewById(R.id.share_photo_view);
        mShareAccidentPhotoView.setVisibility(GONE);

        mShareMemoLayout = (LinearLayout)layout.findViewById(R.id.share_memo_layout);
        mMemoTextView = (TextView)layout.findViewById(R.id.share_memo);

        mTitleScene.setVisibility(GONE);
        mMemoTextView.setVisibility(GONE);
    }

    /**
     * Fills each section from the wrapper and hides the empty ones. With no photos the callback
     * fires before this returns. Otherwise it fires when the token request fails, or after every
     * photo has loaded or failed.
     */
    public void setData(AccidentAssistDataWrapper accidentAssistDataWrapper, OnResourceReadyListener callback){

        mResourceReadyListener = callback;

        mAccidentAssistDataWrapper = accidentAssistDataWrapper;

        // Needs the wrapper's DATA and its AccidentAssistMain to be non-null; the same holds for
        // the MEMO string and the three lists read below.
        mSharePlateNumberTextView.setText(accidentAssistDataWrapper.DATA.AccidentAssistMain.PLATENUMBER);
        mShareLicenceNumberTextView.setText(accidentAssistDataWrapper.DATA.AccidentAssistMain.LICENCENUMER);

        String oldDateString = accidentAssistDataWrapper.DATA.AccidentAssistMain.CREDTM;
        String strCredtm = "";
        // Parses the server timestamp with seconds but no zone or fraction, using the device's
        // default locale and time zone.
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // 12-hour time with the AM/PM marker, so 14:07 prints as "02:07 PM", with the English month
        // abbreviation.
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        String newDateString;

        try {
            Date date = oldDateFormat.parse(oldDateString);
            newDateString = newDateFormat.format(date);
            strCredtm = newDateString;
        } catch (ParseException e) {
            // On a parse failure strCredtm stays empty, so the creation-time view is cleared, not
            // left with an earlier record's value.
            e.printStackTrace();
        }

        mShareCredtmTextView.setText(strCredtm);
        mShareAccaddressTextView.setText(accidentAssistDataWrapper.DATA.AccidentAssistMain.ACCADDRESS);

        mShareWhathappendTextView.setText(accidentAssistDataWrapper.DATA.AccidentAssistMain.WHATHAPPEND);

        // Hides every subview first so entries from an earlier setData do not stay visible when
        // this record has fewer.
        for(int i = 0; i < 10; i++){
            mShareOtherDriverView[i].setVisibility(GONE);
            mShareOtherPeopleView[i].setVisibility(GONE);
        }

        // peopleCnt holds the driver count and petCnt the people count.
        int peopleCnt = accidentAssistDataWrapper.DATA.AccidentAssistDriver.size();
        int petCnt = accidentAssistDataWrapper.DATA.AccidentAssistPeople.size();
        // The scene title shows when at least one of drivers, people, memo or photos exists; for
        // example, a record with only one photo still shows it.
        if(peopleCnt == 0 && petCnt == 0 &&
                accidentAssistDataWrapper.DATA.AccidentAssistMain.MEMO.isEmpty()  &&
                accidentAssistDataWrapper.DATA.AccidentAssistPhoto.size() == 0 ) {
            mTitleScene.setVisibility(GONE);
        } else {
            mTitleScene.setVisibility(VISIBLE);
        }

        for(int i = 0; i < 10; i++){
            mShareOtherDriverView[i].setVisibility(GONE);
            mShareOtherPeopleView[i].setVisibility(GONE);
        }

        // Two drivers fill slots 0 and 1, labelled 1 and 2; the slots after them stay hidden.
        for(int i = 0; i < peopleCnt; i++){
            mShareOtherDriverView[i].setVisibility(VISIBLE);
            mShareOtherDriverView[i].setData(i + 1, accidentAssistDataWrapper.DATA.AccidentAssistDriver.get(i));
        }

        // peopleCnt is reused here for the people list.
        peopleCnt = accidentAssistDataWrapper.DATA.AccidentAssistPeople.size();
        for(int i = 0; i < peopleCnt; i++){
            mShareOtherPeopleView[i].setVisibility(VISIBLE);
            mShareOtherPeopleView[i].setData(i + 1, accidentAssistDataWrapper.DATA.AccidentAssistPeople.get(i));
        }

        if(accidentAssistDataWrapper.DATA.AccidentAssistMain.MEMO.isEmpty() == false){
            mShareMemoLayout.setVisibility(VISIBLE);
            mMemoTextView.setVisibility(VISIBLE);

            String memo = accidentAssistDataWrapper.DATA.AccidentAssistMain.MEMO;
            // Escaping comes before the newline swap so characters such as "<" typed in the memo
            // show literally while the inserted <br> tags still act as line breaks; in the other
            // order the <br> tags would be escaped into text.
            memo = TextUtils.htmlEncode(memo);
            memo = memo.replaceAll("\n", "<br>");

            // The grey label and the black memo share one TextView, built from HTML.
            mMemoTextView.setText(Html.fromHtml("<font color=\"#a3a3a3\">Memo&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp</font><font color=\"#000000\">" + memo + "</font>"));
        } else {
            mShareMemoLayout.setVisibility(GONE);
            mMemoTextView.setVisibility(GONE);
        }

        // Stays hidden until a token arrives; the response handler shows it just before loading
        // photos.
        mShareAccidentPhotoView.setVisibility(GONE);
        if(accidentAssistDataWrapper.DATA.AccidentAssistPhoto.size() > 0){
            getToken();
        } else {
            if(mResourceReadyListener != null){
                mResourceReadyListener.onResourceReadyEvent();
            }
        }
    }

    /**
     * mJson is reset first so repeated calls do not append to an earlier body. vin and uud are
     * encrypted with AES256Cipher and uid is LoginManager's encrypted id. On an encryption
     * exception the trace is printed, mJson keeps only what was appended before it, and the
     * request is still sent.
     */
    public void getToken(){
        String reqUrl = mServerPathInfo.getServerUrl() + "/Data/getTokenHandler.ashx";
        mJson = "";
        try {
            mJson += " {" + "\"vin\":\"" + AES256Cipher.AES_Encode(pref.getVinNumber(), "YOUR_AES256_KEY_PLACEHOLDER_0000").trim() + "\", ";
            mJson += "        \"uid\":\"" + LoginManager.getInstance().getEncryptUserId().trim() + "\",  ";
            mJson += "         \"uud\":\"" + AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_0000").trim() + "\",  ";
            mJson += "     } ";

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
        Log.d(TAG, "res:emer");
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, reqUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "resssss");
                        JSONObject responseJson;
                        try {
                            responseJson = new JSONObject(response);
                            // Encoded once here as UTF-8 because the photo view appends the token
                            // into its query without encoding it.
                            mToken = URLEncoder.encode(responseJson.getString("DATA"), "utf8");

                            // Registered before setData starts the loads, so their countdown
                            // reaches the caller's listener.
                            mShareAccidentPhotoView.setPhotoDownloadCompleteListner(new ShareAccidentAssistPhotoView.OnPhotoDownloadCompleteListener() {
                                @Override
                                public void onPhotoDownloadCompleteEvent() {
                                    if(mResourceReadyListener != null){
                                        mResourceReadyListener.onResourceReadyEvent();
                                    }
                                }
                            });
                            mShareAccidentPhotoView.setVisibility(VISIBLE);
                            mShareAccidentPhotoView.setData(mToken, mAccidentAssistDataWrapper.DATA.AccidentAssistPhoto);
                        } catch (JSONException e) {
                            // After a JSON error no photo is requested, so the ready callback
                            // fires at once.
                            e.printStackTrace();
                            if(mResourceReadyListener != null){
                                mResourceReadyListener.onResourceReadyEvent();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is logged and mResourceReadyListener is signalled.
                Log.d(TAG, "eeeeresssss:" + error.toString());
                if(mResourceReadyListener != null){
                    mResourceReadyListener.onResourceReadyEvent();
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("data", mJson);

                return params;
            }
        };

        // The request queue is created on the first call and reused afterwards.
        if(mRequestQueue == null){
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        mRequestQueue.add(stringRequest);
    }

    /**
     * One no-argument callback telling the owner that the view's content, photos included when
     * present, has finished loading or failed.
     */
    public interface OnResourceReadyListener {
        void onResourceReadyEvent();
    }
}
