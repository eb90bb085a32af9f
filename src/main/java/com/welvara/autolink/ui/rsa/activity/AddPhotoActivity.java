/*
 * Lets the user fill photo slots for an accident report from the camera or the gallery, shown in a
 * grid through AddPhotoAdapter. The slots live in the static imagePath list, which outlives this
 * screen and is edited in place by both this activity and the adapter; Save only closes the screen
 * and leaves the list as it is. Tapping an empty slot opens a camera-or-gallery dialog, and
 * onActivityResult writes the chosen image into the slot recorded in clickKey. When any slot holds
 * a server photo, a token is fetched first and passed to the adapter so it can load those
 * thumbnails.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.rsa.model.AccidentHandlerRequest;
import com.welvara.autolink.ui.rsa.network.AccidentAssistNetworkManager;
import com.welvara.autolink.ui.rsa.type.AccidentPhoto;
import com.welvara.autolink.utils.FilePath;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.ServerPathInfo;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 사진 첨부
 */
public class AddPhotoActivity extends BaseActivity implements View.OnClickListener {
    private GridView gridView;

    Context context;
    private Button save;
    ServerPathInfo serverPathInfo;
    /**
     * Slot index of the last grid tap. It is static and saved in onSaveInstanceState, so the
     * camera or gallery result lands in the right slot even if the activity is recreated
     * meanwhile.
     */
    private static int clickKey = -1;
    /**
     * Where the camera is told to write its picture. It is kept here because the camera result
     * intent is not read for the image.
     */
    private static Uri outputFileUri;

    /**
     * Slot types used in this code are "empty", "net", "device_cam" and "device_gal". The list is
     * static, so its contents carry over between openings of this screen.
     */
    public static ArrayList<AccidentPhoto> imagePath = new ArrayList<AccidentPhoto>();

    String TAG = "AddPhotoAc";

    String json = "";
    String url = "";

    AddPhotoAdapter pAdapter;
    int CAMERA_REQUEST = 100;
    int GALLERY_REQUEST = 101;

    private String mToken;

    public static void sendActivity(Context context) {
        Intent intent = new Intent(context, AddPhotoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Glide setting
     */
    public RequestManager mGlideRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_add_photo);
        context = getApplicationContext();
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/add_photo"));

        // Restores the pending slot and camera target when the activity is rebuilt, for example
        // after being destroyed while the camera app was in front.
        if (savedInstanceState != null) {
            clickKey = savedInstanceState.getInt("clickKey", clickKey);
            if (savedInstanceState.containsKey("outputFileUri")) {
                outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            }
        }

        mGlideRequestManager = Glide.with(this);
        // fill the grid up to 9 slots with empty entries
        for (int i = 0, g = 9 - imagePath.size(); g > i; i++) {
            imagePath.add(new AccidentPhoto("empty", 0, "",
                    0, "", "", 0,
                    null, ""));
        }
        pAdapter = new AddPhotoAdapter(AddPhotoActivity.this, this.context, imagePath, mGlideRequestManager);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(pAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                clickKey = position;
                // Filled slots open a single-photo view with the slot's idx, type and URI, and
                // empty slots offer a way to add a photo.
                if (!imagePath.get(clickKey).getType().equals("empty")) {
                    AddPhotoOneViewActivity.sendActivity(AddPhotoActivity.this,
                            imagePath.get(clickKey).getIdx(),
                            imagePath.get(clickKey).getType(),
                            imagePath.get(clickKey).getUri());
                } else {
                    openConfirm();
                }
            }
        });

        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);

        // The loop stops at the first server photo, so at most one token request is made. Posting
        // to a Handler runs getToken after onCreate returns rather than during it.
        for (int i = 0; imagePath.size() > i; i++) {
            if ("net".equals(imagePath.get(i).getType())) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        getToken();
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("clickKey", clickKey);
        if (outputFileUri != null) {
            outState.putParcelable("outputFileUri", outputFileUri);
        }
    }

    private void getToken() {
        showProgressDialog(true);
        try {
            String path = "/Data/getTokenHandler.ashx";

            AccidentAssistNetworkManager.accidentHandler(getApplicationContext(), path, AccidentHandlerRequest.newInstance(context),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showProgressDialog(false);
                            try {
                                JSONObject jObject = new JSONObject(response);

                                int resultCode = jObject.getInt("RESULT");
                                // On RESULT 0 the DATA token is URL-encoded and handed to the
                                // adapter, which redraws the grid. Any other result or a parse
                                // error leaves the token empty, so server thumbnails stay
                                // unloaded.
                                if (resultCode == 0) {
                                    mToken = URLEncoder.encode(jObject.getString("DATA"), "utf8");
                                    pAdapter.setToken(mToken);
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
            // A JSONException raised while setting up the call closes the progress dialog, since
            // no callback will run to do it.
            e.printStackTrace();
            showProgressDialog(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save:
                this.finish();
                break;
        }
    }

    private void openConfirm() {
        new AlertDialog.Builder(this)
                .setTitle(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/add_photo_desc"))
                .setCancelable(true)
                .setPositiveButton(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/rsa_camera"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The photo file is created in advance under the public Pictures directory
                        // and named by the current time, so the camera has a target to write into.
                        String tempPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Folder/";
                        File fileDirectory = new File(tempPath);
                        fileDirectory.mkdirs();

                        CharSequence now = DateFormat.format("yyyy-MM-dd_hhmmss", new Date());
                        String fileName = tempPath + now.toString() + ".jpg";

                        File newfile = new File(fileName);
                        try {
                            // If the file cannot be created, the camera is not launched and the
                            // slot stays empty.
                            newfile.createNewFile();
                        } catch (IOException e) {
                            Log.e(TAG, "createNewFile failed: " + fileName, e);
                            return;
                        }

                        if (Build.VERSION.SDK_INT >= 24) {
                            outputFileUri = FileProvider.getUriForFile(AddPhotoActivity.this, "com.welvara.autolink.in.provider", newfile);
                        } else {
                            outputFileUri = Uri.fromFile(newfile);
                        }

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        cameraIntent.putExtra("return-data", true);

                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                })
                .setNegativeButton(MultiLanguageUtil.getMultiLanguage(context, "autolink_r_rsa/rsa_gallery"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system document picker limited to openable images; the picked
                        // URI comes back in onActivityResult.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");

                        startActivityForResult(intent, GALLERY_REQUEST);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                Log.d(TAG, "carmer::" + clickKey + "::" + imagePath.size());
                // With EXTRA_OUTPUT set, the image is read from the URI chosen before launch
                // rather than from the returned intent.
                Uri returnedUri = outputFileUri;
                imagePath.set(clickKey, new AccidentPhoto("device_cam", 0, "", 0, "", "", 0, returnedUri, ""));
                pAdapter.notifyDataSetChanged();
            } else if (requestCode == GALLERY_REQUEST) {
                Uri returnedUri = (Uri) data.getParcelableExtra("uriString");

                Uri selectedFileUri = data.getData();

                Uri uri = data.getData();

                // The gallery slot stores both the content URI, which the adapter loads, and the
                // file path that FilePath resolves from it.
                String filePath = FilePath.getPath(this, uri);
                File selectedFile = new File(filePath);
                Log.d(TAG, "file::" + selectedFile.getPath() + "::" + filePath);

                imagePath.set(clickKey, new AccidentPhoto("device_gal", 0, "", 0, "", "", 0, uri, filePath));
                pAdapter.notifyDataSetChanged();
            }
        }
    }

}
