/*
 * Takes up to two parking photos, each with a memo, and keeps them in the parking folder. Tapping
 * an empty slot starts the camera, which writes into a temp file. onActivityResult rewrites that
 * file upright, shows it, stores the capture time and opens ParkingMemoActivity. The
 * ParkingMemoUpdateEvent that comes back either shows the memo or clears the slot. Save copies
 * each filled slot's temp file over its saved file and stores the memo, and deletes both files for
 * an empty slot; each slot's remove-icon visibility serves as its filled flag.
 */
package com.welvara.autolink.ui.parking.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.ui.parking.activity.ParkingMemoActivity;
import com.welvara.autolink.ui.parking.config.ParkingConfig;
import com.welvara.autolink.ui.parking.event.ParkingMemoUpdateEvent;
import com.welvara.autolink.ui.parking.type.ParkingMemoType;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ParkingCameraDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "ParkingCameraDialogFragment";

    private ImageView cameraImageView1;
    private ImageView removeImageView1;
    private ImageView cameraImageView2;
    private ImageView removeImageView2;
    private ImageView addImageView1;
    private ImageView addImageView2;
    private TextView memoTextView1;
    private TextView memoTextView2;
    /**
     * Set by getImageFilePath for the slot whose camera was last launched, and read back in
     * onActivityResult when the result carries no data or URI; imagePath is the same file as a
     * plain path, which the bitmap decoding reads.
     */
    private Uri imageFilePath;
    private String imagePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view or camera work, so the parking folder and its parents exist before
        // a temp file is written into it.
        createFolder();
    }

    private void createFolder() {
        File folder = new File(ParkingConfig.getParkingFilePath(getContext()));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
    }

    public static ParkingCameraDialogFragment newInstance() {
        return new ParkingCameraDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_fragment_parking_camera, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraImageView1 = view.findViewById(R.id.iv_camera_image1);
        removeImageView1 = view.findViewById(R.id.iv_camera_remove1);
        cameraImageView2 = view.findViewById(R.id.iv_camera_image2);
        removeImageView2 = view.findViewById(R.id.iv_camera_remove2);

        addImageView1 = view.findViewById(R.id.iv_camera_add1);
        addImageView2 = view.findViewById(R.id.iv_camera_add2);

        memoTextView1 = view.findViewById(R.id.tv_parking_memo_1);
        memoTextView1.setVisibility(View.GONE);
        memoTextView2 = view.findViewById(R.id.tv_parking_memo_2);
        memoTextView2.setVisibility(View.GONE);

        // getImageFile prefers a leftover temp file over the saved one, so an unsaved capture is
        // shown if one exists; otherwise a missing file leaves the slot in its empty state.
        if (!AppLocationManager.getInstance().isTargetCountry()) {
            loadImageView(getImageFile(ParkingConfig.FILE_NAME_CAMERA_1).getAbsolutePath(), cameraImageView1, removeImageView1, addImageView1);
            loadImageView(getImageFile(ParkingConfig.FILE_NAME_CAMERA_2).getAbsolutePath(), cameraImageView2, removeImageView2, addImageView2);
        }

        removeImageView1.setOnClickListener(this);
        removeImageView2.setOnClickListener(this);
        cameraImageView1.setOnClickListener(this);
        cameraImageView2.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.bt_camera_save).setOnClickListener(this);
    }

    private void loadImageView(String filePath, ImageView cameraImageView, ImageView removeImageView, ImageView addImageView) {
        File file = new File(filePath);

        if (file.exists()) {
            // Both caches are off, so each load reads the file's current content even though every
            // capture for a slot reuses the same file name.
            Glide.with(getActivity())
                    .load(file)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true))
                    .into(cameraImageView);
            removeImageView.setVisibility(View.VISIBLE);
            cameraImageView.setScaleType(ImageView.ScaleType.CENTER);
            addImageView.setVisibility(View.GONE);
        } else {
            removeCameraImage(cameraImageView, removeImageView, addImageView);
        }
    }

    /**
     * A null URI falls back to the URI of the last camera launch.
     */
    private void updateImageView(Uri filePath, ImageView cameraImageView, ImageView removeImageView, ImageView addImageView) {
        Glide.with(getActivity())
                .load(filePath != null ? filePath : imageFilePath)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(cameraImageView);
        removeImageView.setVisibility(View.VISIBLE);
        cameraImageView.setScaleType(ImageView.ScaleType.CENTER);
        addImageView.setVisibility(View.GONE);
    }

    private void updateImageView(String filePath, ImageView cameraImageView, ImageView removeImageView, ImageView addImageView) {
        Glide.with(getActivity())
                .load(filePath)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(cameraImageView);
        removeImageView.setVisibility(View.VISIBLE);
        cameraImageView.setScaleType(ImageView.ScaleType.CENTER);
        addImageView.setVisibility(View.GONE);
    }

    /**
     * Hiding the remove icon marks the slot as empty, which later lets sendCameraImage launch the
     * camera and makes saveFile delete the slot's files.
     */
    private void removeCameraImage(ImageView cameraImageView, ImageView removeImageView, ImageView addImageView) {
        Glide.with(getActivity())
                .load("")
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(cameraImageView);
        removeImageView.setVisibility(View.GONE);
        cameraImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The remove buttons only reset the view and memo text; files on disk are changed only
        // when save is pressed.
        if (v.getId() == R.id.iv_close) {
            getDialog().dismiss();
        } else if (v.getId() == R.id.iv_camera_image1) {
            sendCameraImage(ParkingConfig.REQUEST_CODE_CAMERA_1, removeImageView1, ParkingConfig.FILE_NAME_CAMERA_1);
        } else if (v.getId() == R.id.iv_camera_image2) {
            sendCameraImage(ParkingConfig.REQUEST_CODE_CAMERA_2, removeImageView2, ParkingConfig.FILE_NAME_CAMERA_2);
        } else if (v.getId() == R.id.iv_camera_remove1) {
            removeCameraImage(cameraImageView1, removeImageView1, addImageView1);
            memoTextView1.setText("");
            memoTextView1.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_camera_remove2) {
            removeCameraImage(cameraImageView2, removeImageView2, addImageView2);
            memoTextView2.setText("");
            memoTextView2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.bt_camera_save) {
            // Files are saved before the dialog is dismissed, while the view state that saveFile
            // reads is still available.
            saveButtonClick();
            getDialog().dismiss();
        }
    }

    private void saveButtonClick() {
        saveFile(removeImageView1, ParkingConfig.FILE_NAME_CAMERA_1, memoTextView1.getText().toString(), ParkingConfig.CAMERA_1_MEMO);
        saveFile(removeImageView2, ParkingConfig.FILE_NAME_CAMERA_2, memoTextView2.getText().toString(), ParkingConfig.CAMERA_2_MEMO);
    }

    /**
     * For an empty slot, both the temp and the saved file are deleted and the stored memo is left
     * as is. For a filled slot, a temp file, if present, replaces the saved file and its memo is
     * stored. A slot showing only the saved photo keeps its stored memo.
     */
    private void saveFile(ImageView removeImageView, String fileName, String memo, String memoKey) {
        if (removeImageView.getVisibility() == View.GONE) {
            removeFile(ParkingConfig.getFileTempPath(getContext()) + fileName);
            removeFile(ParkingConfig.getParkingFilePath(getContext()) + fileName);
        } else {
            File file = new File(ParkingConfig.getFileTempPath(getContext()) + fileName);
            if (file.exists()) {
                File destFile = new File(ParkingConfig.getParkingFilePath(getContext()) + fileName);
                copyFile(file, destFile);
                // copyFile only logs its errors, so the temp file is kept when the copy is short.
                if (destFile.length() != file.length()) return;
                saveMemoText(memoKey, memo);
            }
            // Reached when no temp file existed or the copy matched in length, so the temp file
            // can go.
            removeFile(ParkingConfig.getFileTempPath(getContext()) + fileName);
        }
    }

    /**
     * File.delete returns false rather than throwing when the file is missing, so clearing a slot
     * that never had a file is harmless.
     */
    private void removeFile(String filePath) {
        try {
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCameraImage(int requestCode, ImageView removeImageView, String fileName) {
        // A slot that already shows a photo must be cleared first; tapping it does nothing.
        if (removeImageView.getVisibility() == View.GONE) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes straight into the slot's temp file, leaving the saved photo
            // untouched until save is pressed.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageFilePath(fileName));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, requestCode);
        }
    }

    private Uri getImageFilePath(String fileName) {
        try {
            File file = new File(ParkingConfig.getFileTempPath(getContext()) + fileName);
            imagePath = file.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageFilePath = FileProvider.getUriForFile(getActivity(), "com.welvara.autolink.in.provider", file);
            } else {
                imageFilePath = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
        return imageFilePath;
    }

    /**
     * Returns the saved file even when it does not exist, so callers check exists themselves.
     */
    private File getImageFile(String fileName) {
        File file = new File(ParkingConfig.getFileTempPath(getContext()) + fileName);
        if (file.exists()) return file;

        file = new File(ParkingConfig.getParkingFilePath(getContext()) + fileName);
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture leaves the slot and its files as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == ParkingConfig.REQUEST_CODE_CAMERA_1) {
            // The temp file is decoded, rotated and written back before the view loads it, so the
            // view shows the upright image; the URI from the result is only checked for null by
            // getReadBitmap.
            saveImage(ParkingConfig.getFileTempPathCamera1(getContext()), getReadBitmap(getCameraUri(data), ParkingConfig.FILE_NAME_CAMERA_1));
            updateImageView(getCameraUri(data), cameraImageView1, removeImageView1, addImageView1);
            saveFileTime(ParkingConfig.CAMERA_1_SAVE_TIME);
            sendParkingMemoActivity(requestCode);
        } else if (requestCode == ParkingConfig.REQUEST_CODE_CAMERA_2) {
            saveImage(ParkingConfig.getFileTempPathCamera2(getContext()), getReadBitmap(getCameraUri(data), ParkingConfig.FILE_NAME_CAMERA_2));
            updateImageView(getCameraUri(data), cameraImageView2, removeImageView2, addImageView2);
            saveFileTime(ParkingConfig.CAMERA_2_SAVE_TIME);
            sendParkingMemoActivity(requestCode);
        }
    }

    private void sendParkingMemoActivity(int requestCode) {
        ParkingMemoActivity.sendParkingMemoActivity(getContext(), requestCode);
    }

    /**
     * The time is recorded at capture, not when save is pressed, and is kept even if the photo is
     * later discarded.
     */
    private void saveFileTime(String key) {
        RbPreference rbPreference = new RbPreference(getActivity());
        rbPreference.put(key, System.currentTimeMillis());
    }

    private void saveMemoText(String key, String memo) {
        RbPreference rbPreference = new RbPreference(getActivity());
        rbPreference.put(key, memo);
    }

    private Uri getCameraUri(Intent data) {
        // Many camera apps return no data when an output file was given, hence the fallback to the
        // requested URI.
        return data == null ? imageFilePath : data.getData();
    }

    // Decodes the captured image and rotates it upright according to its EXIF orientation.
    private Bitmap getReadBitmap(Uri filePath, String fileName) {
        // When neither URI is known, the paths are rebuilt from the slot's file name so imagePath
        // points at the temp file; the decode below always reads imagePath, not the passed URI.
        if (filePath == null && imageFilePath == null) {
            getImageFilePath(fileName);
        }

        // This pass reads only the dimensions, which become the source width and height for
        // createBitmap below.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        BitmapFactory.Options Imageoptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, Imageoptions);

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // ORIENTATION_NORMAL is used when the file has no EXIF data.
        int mOrientation = ExifInterface.ORIENTATION_NORMAL;

        if (exif != null) {
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            // The EXIF orientation is stored as a numeric string, for example "6", which equals
            // ORIENTATION_ROTATE_90.
            mOrientation = orientString != null ? Integer.parseInt(orientString)
                    : ExifInterface.ORIENTATION_NORMAL;
        }

        // Only the three pure rotations are handled; mirrored orientations keep 0 degrees and the
        // image stays as decoded.
        int degreesRotated = 0;
        if (mOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degreesRotated = 90;
        }
        if (mOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degreesRotated = 180;
        }
        if (mOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degreesRotated = 270;
        }

        // Example: a 4000x3000 bitmap with ORIENTATION_ROTATE_90 turns 90 degrees about (2000,
        // 1500).
        Matrix matrix = new Matrix();
        if (bitmap != null)
            matrix.setRotate(degreesRotated,
                    (float) bitmap.getWidth() / 2,
                    (float) bitmap.getHeight() / 2);
        else
            matrix.setRotate(degreesRotated,
                    (float) 500,
                    (float) 500);


        Bitmap rotatedBitmap = null;
        try {
            // createBitmap fits the output to the transformed bounds, so the 4000x3000 example
            // comes out 3000x4000; a null bitmap or bad size throws, which is logged and yields
            // null, and saveImage then skips writing.
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    options.outWidth,
                    options.outHeight,
                    matrix,
                    true);
        } catch (IllegalArgumentException Ex) {
            Ex.printStackTrace();
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Overwrites the given file with the bitmap as a JPEG at quality 100; a null bitmap leaves the
     * file as it is.
     */
    public void saveImage(String getFileName, Bitmap bmp) {
        if (bmp == null) {
            return;
        }

        File filename = new File(getFileName);

        OutputStream fout = null;
        try {
            filename.createNewFile();
            fout = new BufferedOutputStream(new FileOutputStream(filename));

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not the write succeeded, so the caller must not
            // use it afterwards.
            bmp.recycle();
            try {
                fout.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are only logged, so the destination may end up partial; saveFile compares file
     * lengths to detect that.
     */
    @SuppressLint("NewApi")
    public void copyFile(File oldFile, File newFile) {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            inStream = new FileInputStream(oldFile);
            outStream = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            int length;
            // The loop ends when read returns -1; a 2500-byte file is copied in chunks of 1024,
            // 1024 and 452 bytes.
            while ((length = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void parkingMemoUpdateEvent(ParkingMemoUpdateEvent event) {
        // The request code from the camera result comes back in the event, so a code other than
        // the slot 1 code is treated as slot 2.
        if (event.getParkingMemoType() == ParkingMemoType.OK) {
            if (event.getRequestCode() == ParkingConfig.REQUEST_CODE_CAMERA_1) {
                memoTextView1.setText(event.getMemo());
                memoTextView1.setVisibility(View.VISIBLE);
                // The image is reloaded from the temp file path after the memo screen closes.
                updateImageView(ParkingConfig.getFileTempPathCamera1(getContext()), cameraImageView1, removeImageView1, addImageView1);
            } else {
                memoTextView2.setText(event.getMemo());
                memoTextView2.setVisibility(View.VISIBLE);
                updateImageView(ParkingConfig.getFileTempPathCamera2(getContext()), cameraImageView2, removeImageView2, addImageView2);
            }
        } else {
            if (event.getRequestCode() == ParkingConfig.REQUEST_CODE_CAMERA_1) {
                // A slot cleared here counts as empty on save, so both its temp and saved files
                // are deleted then.
                removeCameraImage(cameraImageView1, removeImageView1, addImageView1);
            } else {
                removeCameraImage(cameraImageView2, removeImageView2, addImageView2);
            }
        }
    }
}
