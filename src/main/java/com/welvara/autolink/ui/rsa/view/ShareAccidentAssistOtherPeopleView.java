/*
 * A LinearLayout that shows one other person involved in an accident record. Each constructor
 * calls initView, which inflates the layout and caches eight TextViews. setData then fills them
 * from an AccidentAssistPeopleData and prefixes the title with a number. Unlike the driver view,
 * it sets no locale-specific hints.
 */
package com.welvara.autolink.ui.rsa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.rsa.type.AccidentAssistDataWrapper;
import com.welvara.autolink.utils.MultiLanguageUtil;

public class ShareAccidentAssistOtherPeopleView extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mFirstNameTextView;
    private TextView mLastNameTextView;
    private TextView mTypeTextView;
    private TextView mMobileNumberTextView;
    private TextView mStateTextView;
    private TextView mPostcodeTextView;
    private TextView mMemoTextView;




    public ShareAccidentAssistOtherPeopleView(Context context) {
        super(context);
        initView();
    }

    public ShareAccidentAssistOtherPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareAccidentAssistOtherPeopleView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Inflates the layout without attaching it, then adds it as a child. Running initView a second
     * time would append another copy and rebind the fields to it.
     */
    public void initView() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        View v = li.inflate(R.layout.view_share_accident_assist_other_people, this, false);
        addView(v);

        mTitleTextView = (TextView)v.findViewById(R.id.title);
        mFirstNameTextView = (TextView)v.findViewById(R.id.first_name);
        mLastNameTextView = (TextView)v.findViewById(R.id.last_name);
        mTypeTextView = (TextView)v.findViewById(R.id.type);
        mMobileNumberTextView = (TextView)v.findViewById(R.id.mobile_number);
        mStateTextView = (TextView)v.findViewById(R.id.state);
        mPostcodeTextView = (TextView)v.findViewById(R.id.postcode);
        mMemoTextView = (TextView)v.findViewById(R.id.memo);
    }

    /**
     * With index 1 the title reads "1. " followed by the localized text for the other-people key.
     * data must be non-null, and null fields show as empty text.
     */
    public void setData(int index, AccidentAssistDataWrapper.AccidentAssistPeopleData data) {
        mTitleTextView.setText(index + ". " + MultiLanguageUtil.getMultiLanguage(this.getContext(), "autolink_r_rsa/other_people_involved"));
        mFirstNameTextView.setText(data.FIRSTNAME);
        mLastNameTextView.setText(data.LASTNAME);
        // PEOPLETYPE is shown as the raw server string, with no translation.
        mTypeTextView.setText(data.PEOPLETYPE);
        mMobileNumberTextView.setText(data.MOBILE);
        mStateTextView.setText(data.REGIONSTATE);
        mPostcodeTextView.setText(data.POSTCODE);
        mMemoTextView.setText(data.MEMO);
    }
}
