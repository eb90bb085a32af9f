/*
 * Shows the diagnosis result screen. It stamps the current date and time, wires the call button,
 * and decides per region whether to show a "book a service" button or to embed a trouble list
 * built from the diagnosis results. The results come in through newInstance and wait in
 * troubleItems until onViewCreated passes them to DiagnosisTroubleListFragment, so setTroubleItems
 * must run before the view is created. Clicks on the call button branch by region again: they dial
 * the preferred dealer, dial a fixed number, or show an alert whose text comes from
 * DiagnosisManager.
 */
package com.welvara.autolink.ui.diagnosis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.welvara.autolink.R;
import com.welvara.autolink.ui.diagnosis.fragment.DiagnosisTroubleListFragment;
import com.welvara.autolink.ui.diagnosis.manager.DiagnosisManager;
import com.welvara.autolink.utils.CallServiceUtil;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.PackageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiagnosisTroubleFragment extends Fragment implements View.OnClickListener {
    /**
     * Held only in memory, not in the arguments Bundle, so it is null after the system recreates
     * the fragment; the list fragment then treats null as an empty list.
     */
    private List<DiagResult> troubleItems;

    /**
     * 진단 결과 목록으로 Fragment 생성
     *
     * @param items 진단 결과(DiagResult의 리스트)
     * @return DiagnosisTroubleFragment
     */
    public static DiagnosisTroubleFragment newInstance(List<DiagResult> items) {
        DiagnosisTroubleFragment fragment = new DiagnosisTroubleFragment();
        fragment.setTroubleItems(items);
        return fragment;
    }

    public void setTroubleItems(List<DiagResult> items) {
        this.troubleItems = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnosis_trouble, container, false);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 현재 날짜/시간
        TextView timeTextView = (TextView) view.findViewById(R.id.tv_diagnosis_current_time);
        // The pattern gives the abbreviated month, day, year, AM/PM marker, then 12-hour hours and
        // minutes, with month and marker text in the default locale.
        timeTextView.setText((new SimpleDateFormat("MMM dd, yyyy aa hh:mm")).format(new Date()));

        // The call button is wired in every region; only the booking button and the list container
        // change per region.
        view.findViewById(R.id.diagnosis_btn_call).setOnClickListener(this);

        // India shows and wires the booking button, while the list container stays invisible but
        // still takes layout space.
        if (LocaleUtil.isIndia()) {
            view.findViewById(R.id.bt_book_a_service).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_book_a_service).setOnClickListener(this);
            view.findViewById(R.id.fl_trouble_list).setVisibility(View.INVISIBLE);

        } else if (LocaleUtil.isSingapore()) {
            // Singapore has no booking button and no visible trouble list.
            view.findViewById(R.id.bt_book_a_service).setVisibility(View.GONE);
            view.findViewById(R.id.fl_trouble_list).setVisibility(View.INVISIBLE);

        } else {
            view.findViewById(R.id.bt_book_a_service).setVisibility(View.GONE);
            // Other regions show the trouble list. It is added through the activity's fragment
            // manager into the container inside this fragment's layout; replace drops any fragment
            // already in that container, and commit applies the change asynchronously.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_trouble_list, DiagnosisTroubleListFragment.newInstance(troubleItems)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.diagnosis_btn_call) {
            // India dials the preferred dealer only when a dealer phone number has been saved;
            // otherwise it falls through to the alert.
            if (LocaleUtil.isIndia()) {
                // 딜러 전화번호가 있을 경우
                if (!TextUtils.isEmpty(PrefDealerInfoUtil.getPrefDealerTel(getContext()))) {
                    CallServiceUtil.dealerServiceCall(getContext(), getActivity());

                } else {
                    // 딜러 정보 없음 Alert 노출
                    showAlertDialog(DiagnosisManager.DTC_DEALER_PHONE_NUMBER_NOT_AVAILABLE, "Ok", null);
                }
            } else if (LocaleUtil.isSingapore()) {
                // Singapore and Panama dial a fixed number directly, without checking dealer
                // information.
                CallServiceUtil.startCall(getContext(), "65550100");

            } else if (LocaleUtil.isPanama()) {
                CallServiceUtil.startCall(getContext(), "5550100");

            } else {
                // 딜러 정보 없음 Alert 노출
                showAlertDialog(DiagnosisManager.DTC_DEALER_PHONE_NUMBER_NOT_AVAILABLE, "Ok", null);
            }

        } else if (v.getId() == R.id.bt_book_a_service) {
            // Only India can reach this branch, because it is the only branch that registers this
            // listener on bt_book_a_service.
            PackageUtil.sendBookAService(getContext());
        }
    }

    protected void showAlertDialog(String message, String okButtonLabel,
                                   DialogInterface.OnClickListener okButtonClickListener) {
        // The single button is set as the negative button; with a null listener, tapping it just
        // dismisses the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(message).setNegativeButton(okButtonLabel, okButtonClickListener).show();
    }
}
