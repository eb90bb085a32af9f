/*
 * Shows details for one nearest dealer in a dialog, using data from the NearestDealerModel and
 * from two static lists in IndDealerNetworkMapActivity. The sales section comes from the model
 * itself. The service section comes from the entry in salesList, and the parts views come from the
 * entry in usedCarList, whose dealer code matches the model's. onViewCreated hides the service and
 * parts sections first, and each lookup shows its section again only when a match is found, so a
 * dealer missing from a list simply lacks that section. Call icons dial the number stored in their
 * tag, and the close icon dismisses the dialog.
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
import com.welvara.autolink.ui.dealer.activity.IndDealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.model.IndDealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.RbPreference;

/**
 * <div>
 * 설명 : 딜러 네트워크 상세 화면
 * </div>
 */
public class IndDealerNetworkDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "DealerNetworkDetailDialogFragment";

    /**
     * Set only through newInstance. All three sections are keyed on this model's fields, its
     * dealer code above all.
     */
    private NearestDealerModel dealerNetworkModel;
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
     * 생성자
     *
     * @param dealerNetworkModel dealerNetworkModel
     * @return IndDealerNetworkDetailDialogFragment
     */
    public static IndDealerNetworkDetailDialogFragment newInstance(NearestDealerModel dealerNetworkModel) {
        IndDealerNetworkDetailDialogFragment fragment = new IndDealerNetworkDetailDialogFragment();
        fragment.setDealerNetworkModel(dealerNetworkModel);
        return fragment;
    }

    public void setDealerNetworkModel(NearestDealerModel dealerNetworkModel) {
        this.dealerNetworkModel = dealerNetworkModel;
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

        // The model is kept only in a field, so a fragment that the system recreated has none and
        // closes.
        if (dealerNetworkModel == null) {
            dismiss();
            return;
        }

        detailImageView = view.findViewById(R.id.iv_detail_image);

        // Loads the same fixed background drawable for every dealer, tied to this fragment's
        // lifecycle.
        Glide.with(this)
                .load(R.drawable.dealer_network_bg)
                .into(detailImageView);

        salesTitleTextView = view.findViewById(R.id.tv_dealer_sales_title);
        // The dialog title is the dealer name from the model.
        salesTitleTextView.setText(dealerNetworkModel.getDealerName());

        salesAddressTextView = view.findViewById(R.id.tv_dealer_sales_address);
        // The sales address is always shown. Its text is filled in getSalesByDealerInfo.
        salesAddressTextView.setVisibility(View.VISIBLE);

        salesContactsTextView = view.findViewById(R.id.tv_dealer_sales_contacts);

        serviceAddressTextView = view.findViewById(R.id.tv_dealer_service_address);

        serviceContactsTextView = view.findViewById(R.id.tv_dealer_service_contacts);

        partsAddressTextView = view.findViewById(R.id.tv_dealer_parts_address);
        partsContactsTextView = view.findViewById(R.id.tv_dealer_parts_contacts);


        serviceWebLinkImageView = view.findViewById(R.id.iv_dealer_service_web);
        salesCallLinkImageView = view.findViewById(R.id.iv_dealer_sales_call);
        serviceCallLinkImageView = view.findViewById(R.id.iv_dealer_service_call);
        partsCallLinkImageView = view.findViewById(R.id.iv_dealer_parts_call);
        // Every icon and the close button route through onClick, which dispatches on the view id.
        serviceWebLinkImageView.setOnClickListener(this);
        salesCallLinkImageView.setOnClickListener(this);
        serviceCallLinkImageView.setOnClickListener(this);
        partsCallLinkImageView.setOnClickListener(this);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The service and parts sections and the sales divider are hidden before the fill step
        // runs. The lookups then make them visible again only on a match, and hiding them after
        // the fill would undo that.
        view.findViewById(R.id.ll_service_layout).setVisibility(View.GONE);
        view.findViewById(R.id.vi_dealer_sales_line).setVisibility(View.GONE);
        getView().findViewById(R.id.ll_parts_layout).setVisibility(View.GONE);
        getDealerDetailInfo();
    }

    /**
     * dealer 상세 정보 가져오기
     */
    private void getDealerDetailInfo() {
        // Sales is filled first, then the service section from salesList, then the parts views
        // from usedCarList. Each step writes to its own views.
        getSalesByDealerInfo();
        getServiceByDealerInfo();
        getUsedCarByDealerInfo();
    }

    /**
     * Sales by dealer info
     */
    private void getSalesByDealerInfo() {
        // Joins the three parts with single spaces, for example "5 Park Road", "Leeds" and "LS1
        // 4AB" give "5 Park Road Leeds LS1 4AB". Java string concatenation writes a null part as
        // the text "null".
        salesAddressTextView.setText(dealerNetworkModel.getAddress() + " " + dealerNetworkModel.getLocation() + " " + dealerNetworkModel.getPostCode());
        // The phone text and call icon are shown only for a non-empty number, and the icon's tag
        // carries the number for onClick.
        if (!TextUtils.isEmpty(dealerNetworkModel.getCallNumber())) {
            salesContactsTextView.setText(dealerNetworkModel.getCallNumber());
            salesContactsTextView.setVisibility(View.VISIBLE);

            salesCallLinkImageView.setTag(dealerNetworkModel.getCallNumber());
            salesCallLinkImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used car by dealer info
     */
    private void getUsedCarByDealerInfo() {
        // While the map activity's static list is null, the lookup is skipped and the parts
        // section stays hidden.
        if (IndDealerNetworkMapActivity.usedCarList != null) {
            for (IndDealerNetworkModel bean : IndDealerNetworkMapActivity.usedCarList) {
                // 매장코드 비교
                if (dealerNetworkModel.getDealerCode().equals(bean.getDealerCode())) {
                    partsAddressTextView.setText(bean.getAddress() + " " + bean.getLocation() + " " + bean.getPostCode());
                    if (!TextUtils.isEmpty(bean.getCallNumber())) {
                        partsContactsTextView.setText(bean.getCallNumber());
                        partsContactsTextView.setVisibility(View.VISIBLE);

                        partsCallLinkImageView.setTag(bean.getCallNumber());
                        partsCallLinkImageView.setVisibility(View.VISIBLE);
                    }

                    // Reveals the parts section and the divider above it, which stay hidden when
                    // no entry matches.
                    getView().findViewById(R.id.vi_dealer_service_line).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ll_parts_layout).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Service by dealer info
     */
    private void getServiceByDealerInfo() {
        // The service section is filled from the static salesList, and is skipped while that list
        // is null.
        if (IndDealerNetworkMapActivity.salesList != null) {
            for (IndDealerNetworkModel bean : IndDealerNetworkMapActivity.salesList) {
                // 매장코드 비교
                if (dealerNetworkModel.getDealerCode().equals(bean.getDealerCode())) {
                    // Uses the same address format as the sales section, built from the matched
                    // list entry rather than from the model.
                    serviceAddressTextView.setText(bean.getAddress() + " " + bean.getLocation() + " " + bean.getPostCode());
                    if (!TextUtils.isEmpty(bean.getCallNumber())) {
                        serviceContactsTextView.setText(bean.getCallNumber());
                        serviceContactsTextView.setVisibility(View.VISIBLE);

                        serviceCallLinkImageView.setTag(bean.getCallNumber());
                        serviceCallLinkImageView.setVisibility(View.VISIBLE);
                    }

                    // Shows the sales divider that onViewCreated hid, together with the service
                    // section, only after a matching code is found.
                    getView().findViewById(R.id.vi_dealer_sales_line).setVisibility(View.VISIBLE);
                    getView().findViewById(R.id.ll_service_layout).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses the dialog. Each call icon dials the number that was stored in
        // its tag when its section was filled.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.iv_dealer_sales_call || v.getId() == R.id.iv_dealer_service_call || v.getId() == R.id.iv_dealer_parts_call) {
            CallServiceUtil.startCall(getContext(), (String) v.getTag());
        } else if (v.getId() == R.id.iv_dealer_service_web) {

        }
    }
}
