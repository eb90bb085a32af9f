/*
 * Shows a dialog with an EV charging station's name, address and phone number, and closes it from
 * the close icon. The station comes in through newInstance or setDealerModel before the dialog is
 * shown. onViewCreated looks up the rows and fills them from it, so the model must be set before
 * the view is built. Rows whose value is null are hidden, and the website and comment rows are
 * always hidden when a station is present.
 */
package com.welvara.autolink.ui.poi.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseDialogFragment;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;
import com.welvara.autolink.utils.RbPreference;

public class ChargingStationDetailDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    public static final String TAG = "ChargingStationDetailDialogFragment";

    private LinearLayout dealerNameLayout;
    private LinearLayout dealerAddressLayout;
    private LinearLayout dealerPhoneLayout;
    private LinearLayout dealerWebsiteLayout;
    private LinearLayout dealerCommentLayout;

    private TextView dealerNameTextView;
    private TextView dealerAddressTextView;
    private TextView dealerPhoneTextView;
    private TextView dealerWebsiteTextViw;
    private TextView dealerCommentTextView;

    private ChargingServiceStation mChargingServiceStation;

    private RbPreference rbPreference;
    private String dealerTitle;
    private String dealerCode;

    /**
     * Stores the station directly on the new instance; nothing is put into the fragment arguments.
     */
    public static ChargingStationDetailDialogFragment newInstance (ChargingServiceStation chargingServiceStation) {
        ChargingStationDetailDialogFragment detailDialogFragment = new ChargingStationDetailDialogFragment();
        detailDialogFragment.setDealerModel(chargingServiceStation);
        return detailDialogFragment;
    }

    public void setDealerModel (ChargingServiceStation chargingServiceStation) {
        this.mChargingServiceStation = chargingServiceStation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rbPreference = new RbPreference(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_fragment_charging_station_detail,container,false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dealerNameLayout = view.findViewById(R.id.ll_evstation_name);
        dealerAddressLayout = view.findViewById(R.id.ll_evstation_address);
        dealerPhoneLayout = view.findViewById(R.id.ll_evstation_phone);
        dealerWebsiteLayout = view.findViewById(R.id.ll_evstation_website);
        dealerCommentLayout = view.findViewById(R.id.ll_evstation_comment);

        dealerNameTextView = view.findViewById(R.id.tv_evstation_name);
        dealerAddressTextView = view.findViewById(R.id.tv_evstation_address);
        dealerPhoneTextView = view.findViewById(R.id.tv_evstation_phone);
        dealerWebsiteTextViw = view.findViewById(R.id.tv_evstation_website);
        dealerCommentTextView = view.findViewById(R.id.tv_evstation_comment);

        // With no station set, the rows keep whatever the layout XML gives them and nothing is
        // filled in.
        if (mChargingServiceStation != null) {

            // The name row is never hidden; unlike the address and phone rows, it has no null
            // check.
            dealerNameTextView.setText(mChargingServiceStation.getStationName());

            if (mChargingServiceStation.getStationAddress() != null) {
                dealerAddressLayout.setVisibility(View.VISIBLE);
                dealerAddressTextView.setText(mChargingServiceStation.getStationAddress());
            } else {
                dealerAddressLayout.setVisibility(View.GONE);
            }

            if (mChargingServiceStation.getTel() != null) {
                dealerPhoneLayout.setVisibility(View.VISIBLE);
                // The stored number gets a leading plus, and its spaces become hyphens: "1 555
                // 0100" becomes "+1-555-0100". An empty string still passes the null check and
                // shows the row with only "+".
                String phoneStr = "+" + mChargingServiceStation.getTel().replace(" ", "-");
                dealerPhoneTextView.setText(phoneStr);
            } else {
                dealerPhoneLayout.setVisibility(View.GONE);
            }

            // These two rows are hidden for every station, whatever its data.
            dealerWebsiteLayout.setVisibility(View.GONE);
            dealerCommentLayout.setVisibility(View.GONE);
        }

        // The close icon is the only view wired to this listener, so onClick only has to match its
        // id.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
