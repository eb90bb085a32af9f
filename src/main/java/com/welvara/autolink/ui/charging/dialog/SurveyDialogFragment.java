/*
 * Shows a star-rating dialog with an optional comment and hands the result to the host through
 * OnSurveyButtonClickListener, as either a skip or a submit callback. The host must call
 * setListenerTarget before the fragment's onCreate runs, because onCreate throws when no listener
 * is set. When the view is created, the views are bound first, then the button and rating
 * listeners are attached, and the caption starts at its unrated text. A background driver-info
 * request then fills in the user's name and, when possible, a profile photo.
 */
package com.welvara.autolink.ui.charging.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.ui.charging.model.UserDriverInfoRequest;
import com.welvara.autolink.ui.charging.model.response.UserDriverInfoResponse;
import com.welvara.autolink.ui.charging.network.UserInfoNetworkManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.ServerPathInfo;

import java.net.URLEncoder;

/**
 * The fragment is its own click listener for both buttons, and onClick dispatches on the view id.
 */
public class SurveyDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "SurveyDialogFragmentTag";

    private EditText commentEditText;
    private TextView ratingTextView;
    private RatingBar ratingBar;
    private Button skipButton;
    private Button submitButton;
    private ImageView profileImage;
    private TextView profileName;

    /**
     * Both callbacks receive the dialog instance so the host can act on it, for example dismiss
     * it. Submit also passes the raw star value and the comment text, which may be empty.
     */
    public interface OnSurveyButtonClickListener {
        void onClickSkipButton(SurveyDialogFragment surveyDialogFragment);

        void onClickSubmitButton(SurveyDialogFragment surveyDialogFragment, float ratingCount, String comment);
    }

    private OnSurveyButtonClickListener onSurveyButtonClickListener;

    /**
     * Attaches an empty argument bundle that nothing reads; the listener is supplied separately
     * through setListenerTarget.
     */
    public static SurveyDialogFragment newInstance() {

        SurveyDialogFragment fragment = new SurveyDialogFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this before the fragment is added, because onCreate rejects a null listener.
     */
    public void setListenerTarget(OnSurveyButtonClickListener listener) {
        this.onSurveyButtonClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the listener field across configuration changes. An
        // instance created fresh by the system would not have it set, and onCreate would throw.
        setRetainInstance(true);

        if (onSurveyButtonClickListener == null) {
            throw new NullPointerException("Calling SurveyDialogFragment must implement OnSurveyButtonClickListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_survey, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, since setListeners and the caption line below dereference the
        // fields it assigns.
        initView(view);
        setListeners();

        // DefaultRating
        ratingTextView.setText(getRatingMessage(0));

        // 프로필 정보 요청
        getUserDriverInfo();
    }

    private void initView(View v) {
        commentEditText = (EditText) v.findViewById(R.id.edit_survey_comment);
        ratingTextView = (TextView) v.findViewById(R.id.text_survey_rating);
        ratingBar = (RatingBar) v.findViewById(R.id.ratingbar_survey_rating);
        skipButton = (Button) v.findViewById(R.id.button_survey_skip);
        submitButton = (Button) v.findViewById(R.id.button_survey_submit);
        profileImage = (ImageView) v.findViewById(R.id.profile_image);
        profileName = (TextView) v.findViewById(R.id.profile_name);
    }

    private void setListeners() {
        skipButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Submit stays enabled only while the rating is above zero. Submit and the caption are
        // recoloured together, so both show either the active colour or the disabled colour.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                Resources resource = getContext().getResources();
                if (rating > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setTextColor(resource.getColor(R.color.base_bg_active_blue));
                    ratingTextView.setTextColor(resource.getColor(R.color.base_bg_active_blue));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setTextColor(resource.getColor(R.color.base_disable_color));
                    ratingTextView.setTextColor(resource.getColor(R.color.base_disable_color));
                }
                // The float is truncated, so 3.5 becomes 3 and shows the average message. A rating
                // of 0.5 becomes 0 and falls back to the please-rate text even though submit is
                // enabled.
                ratingTextView.setText(getRatingMessage((int) rating));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_survey_skip:
                if (onSurveyButtonClickListener != null) {
                    onSurveyButtonClickListener.onClickSkipButton(this);
                }
                break;

            case R.id.button_survey_submit:
                if (onSurveyButtonClickListener != null) {
                    // Sends the current star value as a float, not the truncated int used for the
                    // caption, together with the comment exactly as typed.
                    onSurveyButtonClickListener.onClickSubmitButton(this, ratingBar.getRating(), commentEditText.getText().toString());
                }
                break;
        }
    }

    /**
     * Maps 1 to 5 onto captions running from very dissatisfied to very satisfied. Any other value,
     * including 0, gives the please-rate prompt.
     */
    private String getRatingMessage(int rating) {

        String ratingMessage = "";
        switch (rating) {
            case 1:
                ratingMessage = getResources().getString(R.string.charging_service_survey_very_dissatisfied);
                break;
            case 2:
                ratingMessage = getResources().getString(R.string.charging_service_survey_dissatisfied);
                break;
            case 3:
                ratingMessage = getResources().getString(R.string.charging_service_survey_average);
                break;
            case 4:
                ratingMessage = getResources().getString(R.string.charging_service_survey_satisfied);
                break;
            case 5:
                ratingMessage = getResources().getString(R.string.charging_service_survey_very_satisfied);
                break;

            default:
                ratingMessage = getResources().getString(R.string.charging_service_survey_please_rate);
                break;
        }

        return ratingMessage;
    }

    /**
     * The name is set whenever DATA is present. The photo is requested only when both GID and
     * TOKEN are non-null.
     */
    private void getUserDriverInfo() {

        UserDriverInfoRequest userDriverInfoRequest = UserDriverInfoRequest.newInstance(getContext());
        UserInfoNetworkManager.getUserDriverInfo(getContext(), userDriverInfoRequest, new Response.Listener<UserDriverInfoResponse>() {
            @Override
            public void onResponse(UserDriverInfoResponse userDriverInfoResponse) {
                if (userDriverInfoResponse != null && userDriverInfoResponse.getDATA() != null) {

                    // 이름 셋팅
                    profileName.setText(userDriverInfoResponse.getDATA().getDRIVERNAME());

                    String uid = userDriverInfoResponse.getDATA().getGID();
                    String token = userDriverInfoResponse.getDATA().getTOKEN();

                    LogHelper.getInstance().logError(TAG, "userDriverInfoResponse uid : " + uid);

                    if (uid != null && token != null) {
                        try {
                            // GID and TOKEN are each AES-encrypted with the same key and then
                            // URL-encoded by the one-argument URLEncoder.encode, which uses the
                            // platform default charset. This lets the ciphertext travel as query
                            // parameters.
                            String key = "AES_KEY_PLACEHOLDER";
                            String enUid = URLEncoder.encode(AES256Cipher.AES_Encode(uid, key));
                            String enToken = URLEncoder.encode(AES256Cipher.AES_Encode(token, key));
                            String photoUrl = new ServerPathInfo(getActivity()).getPhotoUrl();
                            String url = photoUrl + "?UID=" + enUid
                                    + "&TOKEN=" + enToken;

                            LogHelper.getInstance().logError(TAG, "userDriverInfoResponse url : " + photoUrl);
                            Glide.with(getContext()).load(url).into(profileImage);

                        } catch (Exception e) {
                            LogHelper.getInstance().logError(TAG, "getUserDriverInfo exception : " + e.getMessage());
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //do nothing
            }
        });
    }
}
