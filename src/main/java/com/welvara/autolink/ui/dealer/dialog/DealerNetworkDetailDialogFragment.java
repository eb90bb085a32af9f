/*
 * Shows one dealer's details in a dialog whose model, code and title are set through newInstance
 * into plain fields before it is shown. After the view exists, onViewCreated looks up every
 * section view, loads a fixed background image, sends all icon clicks to onClick and then fills
 * the screen. Only the sales section is filled, from the model's street name and phone number. The
 * service and parts sections and both divider lines are then hidden. In onClick, the close icon
 * dismisses the dialog, a call icon dials the number stored in its tag, and the web icon opens
 * bookAServiceUrl in the app's web view activity.
 */
package com.welvara.autolink.ui.dealer.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.RbPreference;

/**
 * <div>
 * 설명 : 딜러 네트워크 상세 화면
 * </div>
 */
public class DealerNetworkDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "DealerNetworkDetailDialogFragment";

    private String dealerCode;
    private String dealerTitle;

    /**
     * Source of the sales address and phone number. When it is null, or its street name is null,
     * the whole sales section is hidden instead.
     */
    private DealerNetworkModel selectDealerInfo;
    private RbPreference rbPreference;

    private ImageView detailImageView;

    private TextView salesTitleTextView;
    private TextView salesAddressTextView;
    private TextView salesContactsTextView;
    private TextView serviceAddressTextView;
    private TextView serviceContactsTextView;
    private TextView partsAddressTextView;
    private TextView partsContactsTextView;

    private ImageView serviceWebLinkImageView;
    private ImageView salesCallLinkImageView;
    private ImageView serviceCallLinkImageView;
    private ImageView partsCallLinkImageView;

    /**
     * Copied from the model's application-access value in setDealerNetworkModel, and opened when
     * the service web icon is clicked.
     */
    private String bookAServiceUrl;

    /**
     * 생성자
     *
     * @param dealerNetworkModel    dealerNetworkModel
     * @param dealerCode            dealerCode
     * @param dealerTitle           dealerTitle
     * @return                      DealerNetworkDetailDialogFragment
     */
    public static DealerNetworkDetailDialogFragment newInstance(DealerNetworkModel dealerNetworkModel, String dealerCode, String dealerTitle) {
        // The values live only in instance fields, not in a Bundle of arguments. A fragment that
        // the system re-creates therefore starts with them null, which leads to a hidden sales
        // section and no title.
        DealerNetworkDetailDialogFragment fragment = new DealerNetworkDetailDialogFragment();
        fragment.setDealerCode(dealerCode);
        fragment.setDealerTitle(dealerTitle);
        fragment.setDealerNetworkModel(dealerNetworkModel);
        return fragment;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setDealerTitle(String dealerTitle) {
        this.dealerTitle = dealerTitle;
    }

    public void setDealerNetworkModel(DealerNetworkModel dealerNetworkModel) {
        this.selectDealerInfo = dealerNetworkModel;
        // Reads from the model at once, so a null model throws NullPointerException here rather
        // than reaching the null check used when the view is filled.
        this.bookAServiceUrl = selectDealerInfo.getDl_dealerapplicationaccess();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getContext());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.dialog_fragment_dealer_network_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        detailImageView = view.findViewById(R.id.iv_detail_image);

        // Loads a fixed drawable, so the header image is the same for every dealer.
        Glide.with(getActivity())
                .load(R.drawable.dealer_network_bg)
                .into(detailImageView);

        salesTitleTextView = view.findViewById(R.id.tv_dealer_sales_title);
        // The title comes from the value passed to newInstance, not from the model.
        salesTitleTextView.setText(dealerTitle);

        salesAddressTextView = view.findViewById(R.id.tv_dealer_sales_address);

        salesContactsTextView = view.findViewById(R.id.tv_dealer_sales_contacts);

        serviceAddressTextView = view.findViewById(R.id.tv_dealer_service_address);

        serviceContactsTextView = view.findViewById(R.id.tv_dealer_service_contacts);

        partsAddressTextView = view.findViewById(R.id.tv_dealer_parts_address);
        partsContactsTextView = view.findViewById(R.id.tv_dealer_parts_contacts);


        serviceWebLinkImageView = view.findViewById(R.id.iv_dealer_service_web);
        salesCallLinkImageView = view.findViewById(R.id.iv_dealer_sales_call);
        serviceCallLinkImageView = view.findViewById(R.id.iv_dealer_service_call);
        partsCallLinkImageView = view.findViewById(R.id.iv_dealer_parts_call);

        // All four icons share this fragment's onClick, which tells them apart by view id.
        serviceWebLinkImageView.setOnClickListener(this);
        salesCallLinkImageView.setOnClickListener(this);
        serviceCallLinkImageView.setOnClickListener(this);
        partsCallLinkImageView.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);

        // Has to run after the views above are bound, because the fill step writes into these
        // fields and uses getView to hide sections.
        getDealerDetailInfo();
    }

    /**
     * dealer 상세 정보 가져오기
     */
    private void getDealerDetailInfo() {
        // Sales is filled first. The lines below then hide the sales divider and the service and
        // parts sections in every case, so at most the sales section stays visible.
        getSalesByDealerInfo();
        getView().findViewById(R.id.vi_dealer_sales_line).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_service_layout).setVisibility(View.GONE);
        getView().findViewById(R.id.vi_dealer_service_line).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_parts_layout).setVisibility(View.GONE);
    }

    /**
     * Sales by dealer info
     */
    private void getSalesByDealerInfo() {
        // A non-null street name is what decides whether the section is shown. The phone number is
        // written even when it is null or empty.
        if (selectDealerInfo != null && selectDealerInfo.getDl_physicalstreetname() != null) {
            salesAddressTextView.setText(selectDealerInfo.getDl_physicalstreetname());
            salesContactsTextView.setText(selectDealerInfo.getDl_phonenumber());
            // The number is stored as the icon's tag so onClick can dial it without looking the
            // model up again. The icon is made visible only when there is a number to call.
            if (!TextUtils.isEmpty(selectDealerInfo.getDl_phonenumber())) {
                salesCallLinkImageView.setTag(selectDealerInfo.getDl_phonenumber());
                salesCallLinkImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Hides both the section and its divider when there is no dealer or no street name.
            getView().findViewById(R.id.ll_sales_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.vi_dealer_sales_line).setVisibility(View.GONE);
        }
    }


    /**
     * Part by dealer info
     */
    private void getPartsByDealerInfo() {
        if (selectDealerInfo != null && selectDealerInfo.getDl_physicalstreetname() != null) {
            partsAddressTextView.setText(selectDealerInfo.getDl_physicalstreetname());
            partsContactsTextView.setText(selectDealerInfo.getDl_phonenumber());
            if (!TextUtils.isEmpty(selectDealerInfo.getDl_phonenumber())) {
                partsCallLinkImageView.setTag(selectDealerInfo.getDl_phonenumber());
                partsCallLinkImageView.setVisibility(View.VISIBLE);
            }
        } else {
            getView().findViewById(R.id.ll_parts_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Service by dealer info
     */
    private void getServiceByDealerInfo() {
        if (selectDealerInfo != null && selectDealerInfo.getDl_physicalstreetname() != null) {
            partsAddressTextView.setText(selectDealerInfo.getDl_physicalstreetname());
            partsContactsTextView.setText(selectDealerInfo.getDl_phonenumber());
            if (!TextUtils.isEmpty(selectDealerInfo.getDl_phonenumber())) {
                partsCallLinkImageView.setTag(selectDealerInfo.getDl_phonenumber());
                partsCallLinkImageView.setVisibility(View.VISIBLE);
            }
        } else {
            getView().findViewById(R.id.ll_parts_layout).setVisibility(View.GONE);
        }
        if (selectDealerInfo != null && selectDealerInfo.getDl_physicalstreetname() != null) {
            serviceAddressTextView.setText(selectDealerInfo.getDl_physicalstreetname());
            serviceContactsTextView.setText(selectDealerInfo.getDl_phonenumber());
            if (!TextUtils.isEmpty(selectDealerInfo.getDl_phonenumber())) {
                serviceCallLinkImageView.setTag(selectDealerInfo.getDl_phonenumber());
                serviceCallLinkImageView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(selectDealerInfo.getDl_dealerapplicationaccess())) {
                bookAServiceUrl = selectDealerInfo.getDl_dealerapplicationaccess();
                serviceWebLinkImageView.setVisibility(View.VISIBLE);
            }
        } else {
            getView().findViewById(R.id.ll_service_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.vi_dealer_service_line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the close icon, the three call icons and the web icon. Any other id
        // does nothing.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_dealer_sales_call || v.getId() == R.id.iv_dealer_service_call || v.getId() == R.id.iv_dealer_parts_call) {
            // Each call icon carries its own number in its tag, put there while the section was
            // filled.
            CallServiceUtil.startCall(getContext(), (String) v.getTag());
        } else if (v.getId() == R.id.iv_dealer_service_web) {
            // Passes an empty title along with the URL taken from the model.
            AutoLinkWebViewActivity.sendWebViewActivity(getContext(), "", bookAServiceUrl);
        }
    }
}
