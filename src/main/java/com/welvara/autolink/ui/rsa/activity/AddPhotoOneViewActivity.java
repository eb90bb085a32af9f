/*
 * Shows one accident photo full-screen in a zoomable PhotoView, opened through sendActivity with a
 * photo index, a source type and a Uri. onCreate reads those extras. For the device_gal and
 * device_cam types it hands the local Uri straight to Glide. For the net type it calls getToken,
 * which posts to the token handler and, on a RESULT of 0, builds the photo handler URL from
 * encrypted vehicle and user values plus the token, then loads that URL into the same view.
 * showProgressDialog covers the network wait and is hidden by every path out of the request.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.github.chrisbanes.photoview.PhotoView;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerRequest;
import com.welvara.autolink.ui.rsa.network.AccidentAssistNetworkManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPhotoOneViewActivity extends Activity {
    private static final String TAG = "AddPhotoOneView";
    /**
     * Extra keys shared by sendActivity and onCreate; renaming one side alone leaves the matching
     * field at its default.
     */
    private static final String PHOTO_INDEX_EXTRA = "photo_index_extra";
    private static final String PHOTO_TYPE_EXTRA = "photo_type_extra";
    private static final String PHOTO_URI_EXTRA = "photo_uri_extra";


    private Context context;
    private RbPreference pref;
    private ProgressDialog progressDialog;
    private PhotoView photoView;
    private ServerPathInfo serverPathInfo;
    /**
     * Sent to the server as the idx query value; stays 0 when the extra is absent.
     */
    private int idx;
    private String photoType;
    private Uri photoUri;

    /**
     * Only the types device_gal, device_cam or net lead to anything being displayed; any other
     * encType leaves the view empty.
     */
    public static void sendActivity(final Context context, int idx, String encType, Uri photoUri) {
        Intent intent = new Intent(context, AddPhotoOneViewActivity.class);
        intent.putExtra(PHOTO_INDEX_EXTRA, idx);
        intent.putExtra(PHOTO_TYPE_EXTRA, encType);
        intent.putExtra(PHOTO_URI_EXTRA, photoUri);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_add_photo_one_view);

        // The application context outlives this activity and is used for the preferences, the
        // server path and the Glide loads.
        context = getApplicationContext();
        pref = new RbPreference(context);
        serverPathInfo = new ServerPathInfo(context);

        if (getIntent().hasExtra(PHOTO_INDEX_EXTRA)) {
            idx = getIntent().getIntExtra(PHOTO_INDEX_EXTRA, -1);
        }

        if (getIntent().hasExtra(PHOTO_TYPE_EXTRA)) {
            photoType = getIntent().getStringExtra(PHOTO_TYPE_EXTRA);
        }

        if (getIntent().hasExtra(PHOTO_URI_EXTRA)) {
            photoUri = getIntent().getParcelableExtra(PHOTO_URI_EXTRA);
        }

        findViewById(R.id.add__photo_one_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoView = (PhotoView) findViewById(R.id.add_photo_one_view);

        LogHelper.getInstance().logDebug("AutoLink", "acc photo type : " + photoType);
        // The constant goes first in equals so a null photoType falls through to the else branch
        // and shows nothing.
        if ("device_gal".equals(photoType) || "device_cam".equals(photoType)) {
            Glide.with(context)
                    .load(photoUri)
                    .apply(new RequestOptions().fitCenter())
                    .into(photoView);
        } else {
            if ("net".equals(photoType)) {
                getToken();
            }
        }
    }

    private void getToken() {
        // Shown before the request; the success callback, the error callback and the JSONException
        // catch each hide it again.
        showProgressDialog(true);
        try {
            AccidentAssistNetworkManager.accidentHandler(getApplicationContext(),
                    "/Data/getTokenHandler.ashx",
                    AccidentHandlerRequest.newInstance(getApplicationContext()),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);
                            try {
                                JSONObject jRoot = new JSONObject(response);
                                // A RESULT of 0 means a token was issued; any other value is
                                // dropped silently, with the dialog already hidden.
                                if (0 == jRoot.getInt("RESULT")) {
                                    // The token is URL-encoded once here and appended to the query
                                    // as is later.
                                    String token = URLEncoder.encode(jRoot.getString("DATA"), "utf8");
                                    if (!token.isEmpty()) {
                                        String strVin = "";
                                        // VIN and UUID are AES-encoded with the fixed key and then
                                        // URL-encoded, while the user id comes already encrypted
                                        // from LoginManager. If any step throws, strVin keeps
                                        // whatever was built so far, so the query may start with
                                        // "&idx=" instead of "?".
                                        try {
                                            strVin = "?vin=" + URLEncoder.encode(AES256Cipher
                                                    .AES_Encode(pref.getVinNumber(), "AES256_KEY_PLACEHOLDER").trim(), "utf8");
                                            strVin += "&uid=" + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId().trim(), "utf8");
                                            strVin += "&uud=" + URLEncoder.encode(AES256Cipher
                                                    .AES_Encode(pref.getUUID(), "AES256_KEY_PLACEHOLDER").trim(), "utf8");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        strVin += "&idx=" + idx;
                                        strVin += "&type=S";
                                        strVin += "&token=" + token;
                                        // The final address is this path plus a query such as
                                        // "?vin=...&uid=...&uud=...&idx=3&type=S&token=...".
                                        String url = serverPathInfo.getServerUrl() + "/Data/AccidentPhotoHandler.ashx";
                                        Log.d(TAG, "imgurl::" + url);
                                        Glide.with(context)
                                                .load(url + strVin)
                                                .apply(new RequestOptions().fitCenter())
                                                .into(photoView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showProgressDialog(false);
                            Log.d("Test", "onErrorResponse : " + error.getMessage());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            showProgressDialog(false);
        }

    }

    private void showProgressDialog(boolean flag) {
        // Skips creating or showing a dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        // Created lazily and reused, so show and dismiss always act on the same instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.progress_style);
            progressDialog.setMessage(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_vehicle_management/common_wait"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot close it during the token fetch; only the request
            // callbacks dismiss it.
            progressDialog.setCancelable(false);
        }

        if (flag) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}
