/*
 * Draws each photo slot of AddPhotoActivity's list as a grid cell, loading images through the
 * request manager passed in by the activity. Local photos load from their URI. Server photos load
 * from a handler URL whose query carries encrypted vehicle and device values, the encrypted user
 * id, the photo idx and the token given through setToken. Both kinds get a remove control that
 * writes an empty entry back into the activity's static list and refreshes the grid, while empty
 * slots keep the layout's default look.
 */
package com.welvara.autolink.ui.rsa.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.type.AccidentPhoto;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import java.net.URLEncoder;
import java.util.List;

/**
 * 사진 첨부 Adapter
 */
public class AddPhotoAdapter extends BaseAdapter {
    AddPhotoActivity activity;
    private Context context;
    RbPreference pref;
    private String json = "";
    private String url = "";
    private String TAG = "AddPhotoAd";
    private int selectedPosition = 0;

    private List<AccidentPhoto> items;
    ServerPathInfo serverPathInfo;

    public AddPhotoAdapter(AddPhotoActivity activity, Context context, List<AccidentPhoto> items, RequestManager requestManager) {
        this.activity = activity;
        this.context = context;
        pref = new RbPreference(this.context);
        this.items = items;
        serverPathInfo = new ServerPathInfo(context);

        mRequestManager = requestManager;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AccidentPhoto getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String mToken = "";

    /**
     * Called once the activity's token request succeeds. The redraw it triggers is what makes
     * server thumbnails appear, because getView skips them while the token is empty.
     */
    public void setToken(String token) {
        mToken = token;
        notifyDataSetChanged();
    }

    public RequestManager mRequestManager;

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {

        Context mContext = viewGroup.getContext();

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused, so no state from an
        // earlier slot can carry into this one.
        convertView = inflater.inflate(R.layout.activity_accident_add_photo_row, viewGroup, false);

        RequestOptions requestOptions = null;

        AccidentPhoto row = items.get(pos);

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.FIT_START);

        ImageView add = (ImageView) convertView.findViewById(R.id.add);
        ImageView remove = (ImageView) convertView.findViewById(R.id.remove);

        String type = row.getType();
        if ("device_gal".equals(type) || "device_cam".equals(type)) {
            requestOptions = new RequestOptions();
            requestOptions = requestOptions.centerCrop();
            // The request manager comes from Glide.with on the activity, so these loads follow
            // that activity's lifecycle.
            mRequestManager.load(row.getUri()).apply(requestOptions).into(image);
            remove.setVisibility(View.VISIBLE);
            remove.setTag(pos);
            remove.setClickable(true);
            // Clearing writes a fresh empty entry at this position instead of removing it, so the
            // grid keeps its slot count and the other slots keep their positions.
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.imagePath.set(pos, new AccidentPhoto("empty", 0, "",
                            0, "", "", 0,
                            null, ""));

                    activity.pAdapter.notifyDataSetChanged();
                }
            });
        } else if ("net".equals(type)) {

            if (!mToken.isEmpty()) {
                String param = "";
                try {
                    // vin and uud are AES-encrypted before URL encoding. If any step throws, param
                    // keeps only what was built before the failure, and the idx, type and token
                    // part is still appended.
                    param += "?" + "vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(pref.getVinNumber(), "AES_KEY_PLACEHOLDER").trim(), "utf8");
                    param += "&" + "uid=" + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId().trim(), "utf8");
                    param += "&" + "uud=" + URLEncoder.encode(AES256Cipher.AES_Encode(pref.getUUID(), "AES_KEY_PLACEHOLDER").trim(), "utf8");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The token is appended as it is, since the activity already URL-encoded it.
                param += "&" + "idx=" + row.getIdx() + "&type=t&token=" + mToken;

                url = serverPathInfo.getServerUrl() + "/Data/AccidentPhotoHandler.ashx";
                Log.d(TAG, "imgurl::" + url);
                mRequestManager.load(url + param).apply(new RequestOptions().centerCrop()).into(image);
            }

            remove.setVisibility(View.VISIBLE);
            remove.setTag(pos);
            remove.setClickable(true);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.imagePath.set(pos, new AccidentPhoto("empty", 0, "",
                            0, "", "", 0,
                            null, ""));

                    activity.pAdapter.notifyDataSetChanged();
                }
            });
        }
        Log.d("AddPhotoAda", "getView23");

        return convertView;
    }

    /**
     * Resolves a content URI to a file path through the media DATA column, using the first row of
     * the result. With no cursor or no rows it falls back to the URI's own path, and a null URI
     * gives null.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                return cursor.getString(column_index);
            }
        }
        return uri.getPath();
    }
}
