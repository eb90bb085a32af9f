/*
 * Builds the roadside assistance information dialog and picks its image, title and body text by
 * region. onCreateView inflates the layout. onViewCreated then sets the localized heading and text
 * styles and takes one of three paths. Outside the target country, only a localized description
 * shows. When LocaleUtil.isIndia() is true, a fixed English text ending in a URL is shown, and
 * getContentLinks makes that URL tappable so it opens an in-app web view. Otherwise, localized
 * messages and a subtitle appear. The close icon dismisses the dialog through onClick.
 */
package com.welvara.autolink.ui.rsa.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.UISize;
import com.welvara.autolink.utils.UserFont;
import com.welvara.autolink.volley.app.App_Volley;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import java.util.ArrayList;
import java.util.List;

public class RsaInfoDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = "RsaInfoDialogFragment";

    /**
     * Fixed English body for the isIndia branch. It is not localized, and IN_LINK_URL is appended
     * after it so the URL text can be found and linked.
     */
    private static final String IN_TEXT_MESSAGE = "Autobrand Road Side Assistance Programme is a 24x7 emergency support provided in the event of any mechanical or electrical breakdown and or traffic accident of a vehicle. " + "\n"
            + "The scheme will be available as a complimentary service for vehicles with in basic warranty period. " + "\n"
            + "The 24×7 Road Side Assistance program covers services such as: wheel change, fuel delivery up to 5 litres, taxi co-ordination, opening the vehicle in the event of a key lock-out, rectifying electrical problems related to the battery and fuse, on-spot repairs for complaints that can be attended to on site and car towing to the nearest workshop in cases of an accident or breakdown. " + "\n" + "\n"
            + "Our Road side assistance number is 18005550100 (toll free), (0100) 5550100 (call charges apply)." + "\n" + "\n"
            + "Benefits of Road Side Assistance" + "\n"
            + "- Break Down/Accident : Roadside repair or vehicle recovery in case of breakdown/road traffic accident." + "\n"
            + "- Tire Related : Tire punctures-replacement of punctured tire with the spare tire." + "\n"
            + "- Battery Related : Dead battery-jump start." + "\n"
            + "- Key Related : Locked keys, lost keys or broken vehicle keys." + "\n"
            + "- Fuel Related : Out of fuel, incorrect fuel or contaminated fuel." + "\n" + "\n"
            + "Terms & Conditions:" + "\n"
            + "• The service is applicable for the basic warranty period of the vehicle. " + "\n"
            + "• The 24 x 7 Road side Assistance is available up to a distance of 50 kilometer from an Autobrand authorized workshop. " + "\n"
            + "• The service is applicable for a condition in which the vehicle has been immobile. " + "\n"
            + "• Cost of parts replacement is not included, unless covered under Autobrand Warranty. " + "\n"
            + "• Cost of repairs made to your vehicle is not included, unless it is covered under Autobrand Warranty." + "\n"
            + "* Road traffic accident covered for vehicles sold after 1st March 2014";

    public static final String AU_LINK_URL = "http://www.autobrand-au.example/owning/terms-roadside-support-plan";
    /**
     * Built once when the class is initialized, using the application context. The looked-up
     * strings stay fixed for the life of the class, and later changes to what MultiLanguageUtil
     * returns are not picked up.
     */
    public static final String AU_TEXT_MESSAGE = MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_rsa/rsa_msg_sg_1") + "\n\n"
            + MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_rsa/rsa_msg_sg_2") + "\n\n"
            + MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_rsa/rsa_msg_sg_3") + "\n";

    public static final String IN_LINK_URL = "http://customercare.autobrand-in.example/subindex_RoadSideAssistance-87.aspx";

    /**
     * Takes no arguments, because all content is chosen at view time from the region checks.
     */
    public static RsaInfoDialogFragment newInstance() {
        RsaInfoDialogFragment fragment = new RsaInfoDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_fragment_rsa_info, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_rsa_dialog_title)).setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/rsa").replace("\\n", "\n"));
        ImageView ivRsaImg = view.findViewById(R.id.iv_rsa_img);
        TextView tvRsaContent = view.findViewById(R.id.tv_rsa_content);
        TextView tvRsaTitle = view.findViewById(R.id.tv_rsa_title);
        TextView tvRsaSubTitle = view.findViewById(R.id.tv_rsa_sub_title);

        TextView tvRsaSubContent = view.findViewById(R.id.tv_rsa_sub_content);

        // Both body views get a size that UISize derives from the base value 43. It is applied in
        // raw pixels, so no further sp scaling happens.
        tvRsaContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        tvRsaContent.setTypeface(UserFont.textRegular(getContext()));
        tvRsaSubContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, UISize.GetTextSize(getContext(), 43));
        tvRsaSubContent.setTypeface(UserFont.textRegular(getContext()));
        // Outside the target country, the title is hidden and only a localized description is set.
        // The image, subtitle and sub-content keep whatever the layout defines.
        if (!AppLocationManager.getInstance().isTargetCountry()) {
            tvRsaTitle.setVisibility(View.GONE);
            tvRsaContent.setText(MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/rsa_desc1"));
        } else {
            // This branch hides every text view except the main content, so the fixed text and its
            // link carry the whole message beside the image.
            if (LocaleUtil.isIndia()) {
                tvRsaTitle.setVisibility(View.GONE);
                tvRsaSubTitle.setVisibility(View.GONE);
                tvRsaSubContent.setVisibility(View.GONE);

                ivRsaImg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rsa_img_in));

                // The URL is appended after a blank line. LinkBuilder then matches that exact text
                // in the view and turns it into a clickable span.
                tvRsaContent.setText(IN_TEXT_MESSAGE + "\n\n" + IN_LINK_URL);

                LinkBuilder.on(tvRsaContent)
                        .addLinks(getContentLinks())
                        .build();
            } else {
                // The title stays visible here and takes the localized subtitle string, while the
                // subtitle and sub-content views keep their default visibility.
                tvRsaTitle.setText(MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_rsa/rsa_sub_title"));
                ivRsaImg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rsa_dialog_img_au));

                tvRsaContent.setText(AU_TEXT_MESSAGE);

                // The sentence naming AU_LINK_URL is removed from the premium message only by
                // exact match. If the localized string words it any other way, nothing is removed
                // and the sentence stays.
                tvRsaSubContent.setText(MultiLanguageUtil.getMultiLanguage(App_Volley.getApplication(), "autolink_r_rsa/premium_msg_1").replace("Terms and conditions apply, see " + AU_LINK_URL, ""));

            }
        }

        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Returns a one-element list whose link text is the URL chosen by LocaleUtil.isIndia(). That
     * is the same check onViewCreated used to pick the text, so LinkBuilder can find the URL in
     * the view.
     */
    private List<Link> getContentLinks() {
        List<Link> links = new ArrayList<>();
        Link link;

        if (LocaleUtil.isIndia()) {
            link = new Link(IN_LINK_URL);
        } else {
            link = new Link(AU_LINK_URL);
        }
        // The link shows in one colour and switches to another while pressed. A highlight alpha of
        // 0 makes the pressed background highlight transparent.
        link.setTextColor(Color.parseColor("#00aad2"));
        link.setTextColorOfHighlightedLink(Color.parseColor("#FF6600"));
        link.setHighlightAlpha(0);
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                // The locale is checked again at click time to pick the URL. The web view title is
                // the localized rsa string, with literal backslash-n sequences turned into real
                // line breaks.
                if (LocaleUtil.isIndia()) {
                    AutoLinkWebViewActivity.sendWebViewActivity(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/rsa").replace("\\n", "\n"), IN_LINK_URL, false);
                } else {
                    AutoLinkWebViewActivity.sendWebViewActivity(getContext(), MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_rsa/rsa").replace("\\n", "\n"), AU_LINK_URL, false);
                }
            }
        });
        links.add(link);

        return links;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon registers this fragment as its click listener, so any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                // Dismisses through getDialog(), which relies on the fragment being shown as a
                // dialog.
                getDialog().dismiss();
                break;
        }
    }
}
