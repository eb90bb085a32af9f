/*
 * Shows up to nine accident photos in fixed image slots, loading each one with Glide from the
 * server's photo handler and reporting when every load has ended. setData clears and hides all
 * slots, stores the photo count in mTotalImage, then for each photo reveals its slot and calls
 * showViewPhoto. showViewPhoto builds a query from encrypted vehicle and device values, the login
 * manager's encrypted user id, the photo index and the caller's token. Each Glide success or
 * failure decrements the shared counter, and the callback that brings it to zero notifies the
 * listener set through setPhotoDownloadCompleteListner.
 */
package com.welvara.autolink.ui.rsa.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.ui.rsa.type.AccidentAssistDataWrapper;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;

import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ShareAccidentAssistPhotoView extends LinearLayout {
    private final String TAG = "ShareAccidentPhotoView";
    private Context mContext;
    private RbPreference pref;
    // Photos still loading; the listener fires once this reaches zero
    private int mTotalImage;

    /**
     * Nine slots bound in initView in order image_0 to image_8; slot i shows entry i of the list
     * given to setData.
     */
    private ImageView[] mImage = new ImageView[9];
    private ServerPathInfo mServerPathInfo;

    private OnPhotoDownloadCompleteListener mPhotoDownloadCompleteListener = null;

    public ShareAccidentAssistPhotoView(Context context) {
        super(context);
        initView(context);
    }

    public ShareAccidentAssistPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareAccidentAssistPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called from every constructor. The layout is inflated without attaching and then added, so
     * it becomes this view's child; the slots are bound and then emptied so the view starts with
     * nothing shown.
     */
    public void initView(Context context){
        mContext = context;

        mServerPathInfo = new ServerPathInfo(mContext);
        pref = new RbPreference(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_share_accident_assist_photo, this, false);
        addView(layout);

        mImage[0] = (ImageView) layout.findViewById(R.id.image_0);
        mImage[1] = (ImageView) layout.findViewById(R.id.image_1);
        mImage[2] = (ImageView) layout.findViewById(R.id.image_2);
        mImage[3] = (ImageView) layout.findViewById(R.id.image_3);
        mImage[4] = (ImageView) layout.findViewById(R.id.image_4);
        mImage[5] = (ImageView) layout.findViewById(R.id.image_5);
        mImage[6] = (ImageView) layout.findViewById(R.id.image_6);
        mImage[7] = (ImageView) layout.findViewById(R.id.image_7);
        mImage[8] = (ImageView) layout.findViewById(R.id.image_8);

        allGoneImage();
    }

    /**
     * Each slot's Glide request is cleared before it is hidden, so a load started by an earlier
     * setData cannot finish into a slot now used for a different list. The pending counter also
     * goes back to zero.
     */
    public void allGoneImage(){
        for(int i = 0; i < 9; i++){
            Glide.with(mContext).clear(mImage[i]);
            mImage[i].setVisibility(GONE);
        }

        mTotalImage = 0;
    }

    /**
     * Precondition: photoList holds at most nine entries, one per slot. An empty list leaves every
     * slot hidden and starts no load, so the listener is not called from here.
     */
    public void setData(String token, List<AccidentAssistDataWrapper.AccidentAssistPhotoData> photoList){
        allGoneImage();

        int photoCount = photoList.size();
        // Set before the loop starts any load, so every callback decrements from the full count:
        // with three photos it runs 3, 2, 1, 0 and the third callback fires the listener.
        mTotalImage = photoCount;

        for(int i = 0; i < photoCount; i++){
            mImage[i].setVisibility(VISIBLE);
            showViewPhoto(token, photoList.get(i).IDX, mImage[i]);
        }
    }

    /**
     * vin and uud are encrypted with AES256Cipher and then URL-encoded as UTF-8; uid comes already
     * encrypted from LoginManager and is only URL-encoded.
     */
    public void showViewPhoto(String token,  int idx, final ImageView imgView) {
        String url = "";
        try {
            url += "?vin=" + URLEncoder.encode(AES256Cipher.AES_Encode(pref.getVinNumber(), "YOUR_AES256_KEY_PLACEHOLDER_0000").trim(), "utf8");
            url += "&uid=" + URLEncoder.encode(LoginManager.getInstance().getEncryptUserId().trim(), "utf8");
            url += "&uud=" + URLEncoder.encode(AES256Cipher.AES_Encode(pref.getUUID(), "YOUR_AES256_KEY_PLACEHOLDER_0000").trim(), "utf8");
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token is appended as given, so the caller must pass it already URL-encoded;
        // ShareAccidentAssistView encodes it before calling setData. For idx 42 this appends
        // "&idx=42&type=s&token=" plus the token.
        url += "&idx=" + idx + "&type=s&token=" + token;

        final String imgurl = mServerPathInfo.getServerUrl() + "/Data/AccidentPhotoHandler.ashx";
        Log.d(TAG, "imgurl::" + imgurl);

        Glide.with(mContext).load(imgurl + url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(mContext, "onException : " + e.getMessage(), Toast.LENGTH_LONG).show();

                        mTotalImage--;
                        // The listener is read at callback time, so it only has to be set before
                        // the last load ends.
                        if(null != mPhotoDownloadCompleteListener && mTotalImage <= 0){
                            mPhotoDownloadCompleteListener.onPhotoDownloadCompleteEvent();
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Success takes the same countdown path as failure, so the listener fires
                        // once loads have ended, whatever their mix of results.
                        mTotalImage--;
                        if(null != mPhotoDownloadCompleteListener && mTotalImage <= 0){
                            mPhotoDownloadCompleteListener.onPhotoDownloadCompleteEvent();
                        }

                        return false;
                    }
                })
                .into(imgView);
    }

    public interface OnPhotoDownloadCompleteListener{
        void onPhotoDownloadCompleteEvent();
    }

    /**
     * Keeps one listener; a second call replaces the first.
     */
    public void setPhotoDownloadCompleteListner(OnPhotoDownloadCompleteListener listener){
        mPhotoDownloadCompleteListener = listener;
    }

}
