/*
 * Shows the two saved parking photos in a dialog, each with its save time and memo, and lets the
 * user delete a photo or open the memo screen for one. onViewCreated binds the views and runs
 * loadImageView once per slot, which shows either the photo, remove button and memo, or only the
 * add button, depending on whether the slot's file exists. After that, the remove button's
 * visibility is the per-slot state. sendCameraImage proceeds only while it is visible. saveFile
 * deletes both stored copies when it is gone, and otherwise copies the temp photo over the parking
 * one. Memos and save times are read from RbPreference keys named per slot.
 */
package com.welvara.autolink.ui.parking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.ui.parking.activity.ParkingMemoActivity;
import com.welvara.autolink.ui.parking.config.ParkingConfig;
import com.welvara.autolink.utils.RbPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 주차용 사진저장 팝업
 */

public class ParkingGalleryDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = ParkingGalleryDialogFragment.class.getSimpleName();

    private ImageView cameraImageView1;
    private ImageView removeImageView1;

    private ImageView cameraImageView2;
    private ImageView removeImageView2;

    private TextView cameraTimeTextView1;
    private TextView cameraTimeTextView2;

    private ImageView addImageView1;
    private ImageView addImageView2;

    private TextView memoTextView1;
    private TextView memoTextView2;

    /**
     * The pattern gives the month abbreviation, a two-digit day, the year, an AM/PM marker, then
     * the 12-hour hour and minute. No Locale is passed, so the month and marker text follow the
     * device's default locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy aa hh:mm");


    public static ParkingGalleryDialogFragment newInstance() {
        return new ParkingGalleryDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_parking_gallery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cameraImageView1 = view.findViewById(R.id.iv_camera_image1);
        removeImageView1 = view.findViewById(R.id.iv_camera_remove1);

        cameraImageView2 = view.findViewById(R.id.iv_camera_image2);
        removeImageView2 = view.findViewById(R.id.iv_camera_remove2);

        cameraTimeTextView1 = view.findViewById(R.id.tv_camera_save_time1);
        cameraTimeTextView2 = view.findViewById(R.id.tv_camera_save_time2);

        addImageView1 = view.findViewById(R.id.iv_camera_add1);
        addImageView2 = view.findViewById(R.id.iv_camera_add2);

        // The memo labels start hidden; loadImageView shows them only when the slot's photo file
        // exists.
        memoTextView1 = view.findViewById(R.id.tv_parking_memo_1);
        memoTextView1.setVisibility(View.GONE);

        memoTextView2 = view.findViewById(R.id.tv_parking_memo_2);
        memoTextView2.setVisibility(View.GONE);

        // Each slot pairs its photo path with the preference key that holds its memo text;
        // removeMemoText clears the same keys.
        String fileMemo = "camera_1_memo";
        loadImageView(ParkingConfig.getFilePathCamera1(getContext()),
                cameraImageView1, removeImageView1, memoTextView1, fileMemo, addImageView1);

        fileMemo = "camera_2_memo";
        loadImageView(ParkingConfig.getFilePathCamera2(getContext()),
                cameraImageView2, removeImageView2, memoTextView2, fileMemo, addImageView2);

        // Photo taps are registered even for empty slots, and sendCameraImage ignores them while
        // the remove button is hidden.
        removeImageView1.setOnClickListener(this);
        removeImageView2.setOnClickListener(this);
        cameraImageView1.setOnClickListener(this);
        cameraImageView2.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Puts one slot in either its filled state or its empty state, chosen only by whether a file
     * exists at fileName. The filled state shows the photo, remove button, save time and memo, and
     * hides the add button.
     */
    private void loadImageView(String fileName, ImageView imageView, ImageView removeImageView,
                               TextView memoTextView, String fileMemo, ImageView addImageView) {
        File file = new File(fileName);
        if (!file.exists()) {
            removeCameraImage(imageView, removeImageView, addImageView);
        } else {
            // Both Glide caches are skipped, so a photo rewritten at the same path is decoded from
            // disk again rather than shown from an earlier cached image.
            Glide.with(getActivity())
                    .load(file)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(imageView);
            removeImageView.setVisibility(View.VISIBLE);

            // updateFileSaveTime compares fileName with the camera-1 path to decide which time
            // label to fill.
            updateFileSaveTime(fileName);

            addImageView.setVisibility(View.GONE);
            // A slot with no stored memo still shows its memo label, just empty.
            memoTextView.setText(new RbPreference(getActivity()).getValue(fileMemo, ""));
            memoTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 타임스탬프 가져오기.
     */
    private void updateFileSaveTime(String fileName) {
        // The saved camera-1 photo fills the first label; the other photo fills the second.
        if (ParkingConfig.getFilePathCamera1(getContext()).equals(fileName)) {
            String fileSaveTime1 = getFileSaveTime("camera_1_save_time");
            cameraTimeTextView1.setText(fileSaveTime1);
        } else {
            String fileSaveTime2 = getFileSaveTime("camera_2_save_time");
            cameraTimeTextView2.setText(fileSaveTime2);
        }
    }

    /**
     * 타임스탬프 가져오기.
     *
     * @param name 가져오는 타임스탬프 이름
     */
    private String getFileSaveTime(String name) {
        // Reads the stored millisecond time under name. A missing key reads as 0, which means no
        // save time and returns an empty label instead of a formatted epoch date.
        RbPreference mPrefs = new RbPreference(getActivity());
        long saveTime = mPrefs.getValue(name, (long) 0);
        if (saveTime == 0) {
            return "";
        }

        return simpleDateFormat.format(new Date(saveTime));
    }

    /**
     * <p>카메라 촬영 이미지 삭제</p>
     *
     * @param cameraImageView 카메라 이미지뷰
     * @param removeView      삭제 버튼
     * @param viewAddImage    삭제후 추가 버튼
     */

    private void removeCameraImage(ImageView cameraImageView, ImageView removeView, ImageView viewAddImage) {
        // Replaces whatever Glide drew into the slot and swaps the remove button for the add
        // button; the file and memo are left untouched here.
        Glide.with(getActivity())
                .load("")
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().skipMemoryCache(true))
                .into(cameraImageView);
        removeView.setVisibility(View.GONE);
        viewAddImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each remove button empties its slot at once and deletes both stored copies, clears the
        // slot's memo preference and blanks its time label.
        if (v.getId() == R.id.iv_close) {
            getDialog().dismiss();
        } else if (v.getId() == R.id.iv_camera_remove1) {
            removeCameraImage(cameraImageView1, removeImageView1, addImageView1);
            // Must come after removeCameraImage, because saveFile reads the remove button's
            // visibility, which that call has just set to GONE, and so takes its delete path.
            saveFile(removeImageView1, "image_1.jpg");
            removeMemoText(memoTextView1, "camera_1_memo");
            cameraTimeTextView1.setText("");
        } else if (v.getId() == R.id.iv_camera_remove2) {
            removeCameraImage(cameraImageView2, removeImageView2, addImageView2);
            saveFile(removeImageView2, "image_2.jpg");
            removeMemoText(memoTextView2, "camera_2_memo");
            cameraTimeTextView2.setText("");
        } else if (v.getId() == R.id.bt_camera_save) {
            saveButtonClick();
            getDialog().dismiss();
        } else if (v.getId() == R.id.iv_camera_image1) {
            // The slot is passed to the memo screen as 100 for the first photo or 200 for the
            // second.
            sendCameraImage(removeImageView1, 100);
        } else if (v.getId() == R.id.iv_camera_image2) {
            sendCameraImage(removeImageView2, 200);
        }
    }

    private void sendCameraImage(ImageView removeImageView, int cameraId) {
        // A visible remove button marks a slot that holds a photo; empty slots do not open the
        // memo screen.
        if (removeImageView.getVisibility() != View.VISIBLE) return;

        // 다음화면 메모 패드
        ParkingMemoActivity.sendParkingMemoActivity(getContext(), cameraId, true);
    }

    /**
     * Returns the temp copy when it exists, and otherwise the file under the parking path, whether
     * or not that file exists.
     */
    private File getImageFile(String fileName) {
        File file = new File(ParkingConfig.getFileTempPath(getContext()) + fileName);
        if (file.exists()) return file;

        return new File(ParkingConfig.getParkingFilePath(getContext()) + fileName);
    }

    /**
     * Clears both the label and the stored memo, so the next loadImageView shows an empty memo for
     * this slot.
     */
    private void removeMemoText(TextView memoTextView, String fileMemo) {
        memoTextView.setText("");
        memoTextView.setVisibility(View.GONE);
        new RbPreference(getActivity()).put(fileMemo, "");
    }

    /**
     * Commits or deletes each slot according to its remove button, the first slot before the
     * second.
     */
    private void saveButtonClick() {
        saveFile(removeImageView1, "image_1.jpg");
        saveFile(removeImageView2, "image_2.jpg");
    }

    /**
     * The remove button's visibility decides the outcome. GONE deletes the photo from both the
     * temp and the parking directory; otherwise any temp photo is copied over the parking one and
     * then deleted.
     */
    private void saveFile(ImageView imageView, String fileName) {
        if (imageView.getVisibility() == View.GONE) {
            removeFile(ParkingConfig.getFileTempPath(getContext()) + fileName);
            removeFile(ParkingConfig.getParkingFilePath(getContext()) + fileName);
        } else {
            File file = new File(ParkingConfig.getFileTempPath(getContext()) + fileName);
            if (file.exists()) {
                File destFile = new File(ParkingConfig.getParkingFilePath(getContext()) + fileName);
                copyFile(file, destFile);
                // copyFile only logs its errors, so the copy is checked by comparing file lengths
                // and the temp file is kept when they differ.
                if (destFile.length() != file.length()) return;
            }

            // Reached when there was no temp file, where File.delete on a missing path just
            // returns false, or after a copy whose length matched.
            removeFile(ParkingConfig.getFileTempPath(getContext()) + fileName);
        }
    }

    /**
     * File.delete reports failure by returning false, which is ignored, so a missing file is not
     * treated as an error.
     */
    private void removeFile(String filePath) {
        try {
            File removeFile = new File(filePath);
            removeFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams sourceFile into destFile in 1024-byte chunks. FileOutputStream truncates an existing
     * destFile first, so the copy replaces it rather than appending.
     */
    public void copyFile(File sourceFile, File destFile) {
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(destFile);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file and never 0 for a non-empty buffer, so the > 0 test
            // ends the loop only at end of file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close of the input still lets the
            // output close.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
