/*
 * A LinearLayout that shows one other driver and vehicle from an accident record. Every
 * constructor calls initView, which inflates the layout and caches its TextViews, so setData can
 * be called right after construction. setData fills those views from an AccidentAssistDriverData
 * and numbers the title. Under the Panama locale a fixed Spanish hint replaces the license number
 * hints.
 */
package com.welvara.autolink.ui.rsa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.rsa.type.AccidentAssistDataWrapper;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class ShareAccidentAssistOtherDriverView extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mFirstNameTextView;
    private TextView mLastNameTextView;
    private TextView mLicenseNumberTextView;
    private TextView mMobileNumberTextView;
    private TextView mStateTextView;
    private TextView mPostcodeTextView;
    private TextView mTypeTextView;
    private TextView mMakeTextView;
    private TextView mModelTextView;

    public ShareAccidentAssistOtherDriverView(Context context) {
        super(context);
        initView();
    }

    public ShareAccidentAssistOtherDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareAccidentAssistOtherDriverView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Inflating with attachToRoot false and then calling addView makes the layout a single child
     * of this view. Calling initView again would add a second copy and point the fields at it.
     */
    public void initView() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        View v = li.inflate(R.layout.view_share_accident_assist_other_driver, this, false);
        addView(v);

        mTitleTextView = (TextView)v.findViewById(R.id.title);
        mFirstNameTextView = (TextView)v.findViewById(R.id.first_name);
        mLastNameTextView = (TextView)v.findViewById(R.id.last_name);
        mLicenseNumberTextView = (TextView)v.findViewById(R.id.license_number);

        // This runs only under the Panama locale; other locales keep the hint from the layout. A
        // hint shows only while the text is empty, so a non-empty LICENCENUMER from setData hides
        // it.
        if(LocaleUtil.isPanama()){
            String message = "Numero de cedula o pasaporte";
            LogHelper.getInstance().logDebug("AutoLink,panama","spa trans, set message1 : " + message);
            mLicenseNumberTextView.setHint(message);
        }

        mMobileNumberTextView = (TextView)v.findViewById(R.id.mobile_number);
        mStateTextView = (TextView)v.findViewById(R.id.state);
        mPostcodeTextView = (TextView)v.findViewById(R.id.postcode);
        mTypeTextView = (TextView)v.findViewById(R.id.type);
        mMakeTextView = (TextView)v.findViewById(R.id.make);
        mModelTextView = (TextView)v.findViewById(R.id.model);

        // Sets the same hint on a second view, txtLicenseNumber. The layout must contain that id,
        // or findViewById returns null and setHint throws.
        if(LocaleUtil.isPanama()){
            TextView txt = (TextView)v.findViewById(R.id.txtLicenseNumber);
            String message = "Numero de cedula o pasaporte";
            LogHelper.getInstance().logDebug("AutoLink,panama","spa trans, set message2 : " + message);
            txt.setHint(message);
            LogHelper.getInstance().logDebug("AutoLink,panama","spa trans, set message3 : " + message);
        }


    }

    /**
     * index is shown as given: index 2 gives "2. " followed by the localized heading, so the
     * caller decides whether numbering starts at 0 or 1. driverData must be non-null; null string
     * fields show as empty text.
     */
    public void setData(int index, AccidentAssistDataWrapper.AccidentAssistDriverData driverData) {
        mTitleTextView.setText(index + ". " + MultiLanguageUtil.getMultiLanguage(this.getContext(), "autolink_r_rsa/other_drivers_and_vehicles"));
        mFirstNameTextView.setText(driverData.FIRSTNAME);
        mLastNameTextView.setText(driverData.LASTNAME);
        mLicenseNumberTextView.setText(driverData.LICENCENUMER);
        mMobileNumberTextView.setText(driverData.MOBILE);
        mStateTextView.setText(driverData.REGIONSTATE);
        mPostcodeTextView.setText(driverData.POSTCODE);
        mTypeTextView.setText(driverData.VEHICLETYPE);
        // The VEHICLESALE value is shown in the make field.
        mMakeTextView.setText(driverData.VEHICLESALE);
        mModelTextView.setText(driverData.VEHICLEMODEL);
    }
}
