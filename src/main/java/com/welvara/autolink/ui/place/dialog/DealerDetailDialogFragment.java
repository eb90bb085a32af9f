/*
 * Shows one dealer's details in a dialog: shop name, an optional contact number, a second name and
 * phone, a shop image, and opening hours for each weekday. newInstance stores the DataRecord in
 * the fragment arguments. onCreateView reads it back, fills the views and wires the close button.
 * onResume then widens the window to nearly the full screen width. checkNullStr turns each day's
 * time string into display text and gives the day label and its time the same color. mContext, set
 * by the onAttach overloads, supplies localized strings, colors and the dp conversion.
 */
package com.welvara.autolink.ui.place.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welvara.autolink.R;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.DisplayUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class DealerDetailDialogFragment extends DialogFragment {
    public static final String TAG = "DealerDetailDialogFragment";

    // UI references for the dialog
    private ImageView mDealerPlaceImg;
    /**
     * Set in onAttach and read by onResume, onCreateView and checkNullStr, so those calls need the
     * fragment to be attached first.
     */
    private Context mContext;
    private TextView mTitle;
    private TextView mContactNumber;
    private TextView mDealerName;
    private TextView mDealerNumber;
    /**
     * Day-name labels; checkNullStr recolors each one to match the color of its time value.
     */
    private TextView mOperantionMon;
    private TextView mOperantionTue;
    private TextView mOperantionWed;
    private TextView mOperantionThu;
    private TextView mOperantionFri;
    private TextView mOperantionSat;
    private TextView mOperantionSun;

    /**
     * Stores the record under the key "dealerinfo", which onCreateView reads back. putSerializable
     * requires DataRecord to be Serializable, and arguments are kept when the fragment is
     * recreated.
     */
    public static DealerDetailDialogFragment newInstance(DataRecord entry) {
        DealerDetailDialogFragment dealerDetailDialogFragment = new DealerDetailDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("dealerinfo", entry);
        dealerDetailDialogFragment.setArguments(args);
        return dealerDetailDialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // Leaves a 10 dp margin in total across the width. For example, on a 1080 px screen where
        // pxFromDp returns 30, the window is 1050 px wide. The height follows the content.
        int screenWidth = (int) (metrics.widthPixels - DisplayUtil.pxFromDp(mContext, 10.0F));
        getDialog().getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads write mContext, and the value that stays is from whichever runs
        // last; this one stores the application context.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_place_dealer_detail, container, false);
        // A window feature must be requested before the dialog's content is set, and the
        // DialogFragment sets that content only after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        // get dataRecord from bundle
        DataRecord myDealerData = (DataRecord) getArguments().get("dealerinfo");

        // init view for display
        mDealerPlaceImg = (ImageView) view.findViewById(R.id.pop_dealer_img);
        mTitle = (TextView) view.findViewById(R.id.dealer_detail_title);
        mContactNumber = (TextView) view.findViewById(R.id.dealer_detail_contact_number);
        // Kept local because it is only needed to hide the title when there is no number.
        TextView mContactNumberTitle = (TextView) view.findViewById(R.id.dealer_detail_contact_number_title);
        mDealerName = (TextView) view.findViewById(R.id.dealer_detail_info_name);
        mDealerNumber = (TextView) view.findViewById(R.id.dealer_detail_info_tel);
        mOperantionMon = (TextView) view.findViewById(R.id.dealer_detail_mon);
        mOperantionTue = (TextView) view.findViewById(R.id.dealer_detail_tue);
        mOperantionWed = (TextView) view.findViewById(R.id.dealer_detail_wed);
        mOperantionThu = (TextView) view.findViewById(R.id.dealer_detail_thu);
        mOperantionFri = (TextView) view.findViewById(R.id.dealer_detail_fri);
        mOperantionSat = (TextView) view.findViewById(R.id.dealer_detail_sat);
        mOperantionSun = (TextView) view.findViewById(R.id.dealer_detail_sun);

        // Time views for each day, filled through checkNullStr in the block below.
        TextView mDealerPlaceMon = (TextView) view.findViewById(R.id.dealer_detail_mon_time);
        TextView mDealerPlaceTue = (TextView) view.findViewById(R.id.dealer_detail_tue_time);
        TextView mDealerPlaceWed = (TextView) view.findViewById(R.id.dealer_detail_wed_time);
        TextView mDealerPlaceThu = (TextView) view.findViewById(R.id.dealer_detail_thu_time);
        TextView mDealerPlaceFri = (TextView) view.findViewById(R.id.dealer_detail_fri_time);
        TextView mDealerPlaceSat = (TextView) view.findViewById(R.id.dealer_detail_sat_time);
        TextView mDealerPlaceSun = (TextView) view.findViewById(R.id.dealer_detail_sun_time);

        mTitle.setText(myDealerData.getShopNm());
        // A null or empty phone hides the title, the number and the divider line, so no blank row
        // is left.
        if (myDealerData.getTel() == null || "".equals(myDealerData.getTel())) {
            mContactNumberTitle.setVisibility(View.GONE);
            mContactNumber.setVisibility(View.GONE);
            view.findViewById(R.id.dealer_detail_contact_number_line).setVisibility(View.GONE);

        } else {
            mContactNumber.setText(myDealerData.getTel());
        }
        mDealerName.setText(myDealerData.getRsaNm());
        mDealerNumber.setText(myDealerData.getRsaTel());

        // Opening hours come only from the first entry of the sub-list. Any NullPointerException
        // or IndexOutOfBoundsException in this block, such as from a null or empty sub-list,
        // leads to every day being shown as no service.
        try {
            // Day names are localized first because checkNullStr then recolors these same labels.
            mOperantionMon.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/mon"));
            mOperantionTue.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/tue"));
            mOperantionWed.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/wed"));
            mOperantionThu.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/thu"));
            mOperantionFri.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/fri"));
            mOperantionSat.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/sat"));
            mOperantionSun.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/sun"));

            // Each day reads the first sub-list entry. checkNullStr turns null or "00:00 - 00:00"
            // into the no-service text and keeps any other value.
            mDealerPlaceMon.setText(checkNullStr(mOperantionMon, mDealerPlaceMon, myDealerData.getSubArrayList().get(0).getMon()));
            mDealerPlaceTue.setText(checkNullStr(mOperantionTue, mDealerPlaceTue, myDealerData.getSubArrayList().get(0).getTue()));
            mDealerPlaceWed.setText(checkNullStr(mOperantionWed, mDealerPlaceWed, myDealerData.getSubArrayList().get(0).getWed()));
            mDealerPlaceThu.setText(checkNullStr(mOperantionThu, mDealerPlaceThu, myDealerData.getSubArrayList().get(0).getThu()));
            mDealerPlaceFri.setText(checkNullStr(mOperantionFri, mDealerPlaceFri, myDealerData.getSubArrayList().get(0).getFri()));
            mDealerPlaceSat.setText(checkNullStr(mOperantionSat, mDealerPlaceSat, myDealerData.getSubArrayList().get(0).getSat()));
            mDealerPlaceSun.setText(checkNullStr(mOperantionSun, mDealerPlaceSun, myDealerData.getSubArrayList().get(0).getSun()));
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // Labels are set again because the try block may have stopped before all of them were
            // filled.
            mOperantionMon.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/mon"));
            mOperantionTue.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/tue"));
            mOperantionWed.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/wed"));
            mOperantionThu.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/thu"));
            mOperantionFri.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/fri"));
            mOperantionSat.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/sat"));
            mOperantionSun.setText(MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_configuration/sun"));

            // Passing null gives every day the no-service text and color, including days already
            // filled before the exception.
            mDealerPlaceMon.setText(checkNullStr(mOperantionMon, mDealerPlaceMon, null));
            mDealerPlaceTue.setText(checkNullStr(mOperantionTue, mDealerPlaceTue, null));
            mDealerPlaceWed.setText(checkNullStr(mOperantionWed, mDealerPlaceWed, null));
            mDealerPlaceThu.setText(checkNullStr(mOperantionThu, mDealerPlaceThu, null));
            mDealerPlaceFri.setText(checkNullStr(mOperantionFri, mDealerPlaceFri, null));
            mDealerPlaceSat.setText(checkNullStr(mOperantionSat, mDealerPlaceSat, null));
            mDealerPlaceSun.setText(checkNullStr(mOperantionSun, mDealerPlaceSun, null));
        }

        // The close icon dismisses the dialog, in addition to tapping outside it.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Glide loads the shop image asynchronously into the header view, tied to the hosting
        // activity's lifecycle.
        Glide.with(getActivity()).load(myDealerData.getShopImage()).into(mDealerPlaceImg);

        return view;
    }

    /**
     * Returns the text for one day's time and colors the day and time views the same way. Only
     * null and the exact string "00:00 - 00:00" count as closed. "09:00 - 18:00" is returned
     * unchanged in black_font, while "00:00-00:00" without spaces is shown as an ordinary time.
     */
    private String checkNullStr(TextView day, TextView time, String timeValue) {
        String strNoservice = MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/no_service");
        String returnStr;
        if (timeValue == null || "00:00 - 00:00".equals(timeValue)) {
            returnStr = strNoservice;
            time.setTextColor(ContextCompat.getColor(mContext, R.color.no_service_text_color));
            day.setTextColor(ContextCompat.getColor(mContext, R.color.no_service_text_color));

        } else {
            returnStr = timeValue;
            time.setTextColor(ContextCompat.getColor(mContext, R.color.black_font));
            day.setTextColor(ContextCompat.getColor(mContext, R.color.black_font));
        }

        return returnStr;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }
}
