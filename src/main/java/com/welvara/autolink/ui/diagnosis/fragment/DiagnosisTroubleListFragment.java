/*
 * Turns raw diagnosis results into list rows. Each system whose result is "NG" gets a header row
 * with the system name and, when one exists, a child row with the localized message of its most
 * severe active trouble code. Severity ranks class "1" highest, then "2A", "2B" and "3C";
 * getMaxLevel picks the code using getClassLevle, and getTroubleItems looks up its text under a
 * "TMS/" key. The rows are built in onViewCreated and shown in a vertical list.
 */
package com.welvara.autolink.ui.diagnosis.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotec.dcsapi.model.diagnosis.DTCInfo;
import com.ixrotec.dcsapi.model.diagnosis.DiagResult;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.ui.diagnosis.adapter.DiagnosisAdapter;
import com.welvara.autolink.ui.diagnosis.model.DiagnosisItemModel;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisTroubleListFragment extends BaseFragment {
    private static final String NG = "NG";

    public static final String DTC_STATUS_ACTIVE = "ACTIVE";

    private static final String DTC_CLASS_LEVEL_1 = "1";

    private static final String DTC_CLASS_LEVEL_2A = "2A";

    private static final String DTC_CLASS_LEVEL_2B = "2B";

    private static final String DTC_CLASS_LEVEL_3C = "3C";

    /**
     * Set only through newInstance or setTroubleItems; null produces an empty list.
     */
    private List<DiagResult> troubleItems;

    /**
     * 진단 결과 목록으로 Fragment 생성
     *
     * @param items 진단 결과(DiagResult의 리스트)
     * @return DiagnosisTroubleListFragment
     */
    public static DiagnosisTroubleListFragment newInstance(List<DiagResult> items) {
        DiagnosisTroubleListFragment fragment = new DiagnosisTroubleListFragment();
        fragment.setTroubleItems(items);
        return fragment;
    }

    public void setTroubleItems(List<DiagResult> items) {
        this.troubleItems = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diagnosis_trouble_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The conversion runs on every view creation, so the list reflects troubleItems as they
        // are at that moment.
        DiagnosisAdapter adapter = new DiagnosisAdapter(getContext(), getTroubleItems(troubleItems));
        RecyclerView recyclerView = view.findViewById(R.id.rv_trouble);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private List<DiagnosisItemModel> getTroubleItems(List<DiagResult> items) {
        List<DiagnosisItemModel> newItems = new ArrayList<>();
        if (items == null) {
            return newItems;
        }
        for (DiagResult item : items) {
            // Systems with any other result, including null, are skipped; calling equals on the
            // constant avoids dereferencing a null result.
            if (NG.equals(item.get_strResult())) {
                // Parent Item
                newItems.add(new DiagnosisItemModel(item.get_strSystem()));
                // Child Item
                DTCInfo dtcInfo = getMaxLevel(item.get_arrDTCInfo());
                // getMaxLevel returns null when no code is active; the header row is then kept
                // without a child row.
                if (dtcInfo != null) {
                    // The key is "TMS/" plus the lowercased message id, so id "ABC" looks up
                    // "TMS/abc"; lowercasing uses the default locale.
                    newItems.add(new DiagnosisItemModel(MultiLanguageUtil.getMultiLanguage(getContext(), "TMS/" + dtcInfo.get_strTmsMsg().toLowerCase()), true));
                }
            }
        }

        return newItems;
    }

    /**
     * Returns the first active code with the strictly highest rank, and ties keep the earlier
     * code. For example, active classes "2B", "1", "2A" rank 2, 4, 3, so "1" is chosen and the
     * later "2A" does not replace it. Inactive codes are ignored, and a null list throws.
     */
    private DTCInfo getMaxLevel(ArrayList<DTCInfo> list) {
        DTCInfo maxLevel = null;

        for (DTCInfo vo : list) {
            // The first active code seeds maxLevel, and the check below then compares it with
            // itself and fails. For inactive codes the && short-circuits, so maxLevel is never
            // null when ranks are compared.
            if (maxLevel == null && DTC_STATUS_ACTIVE.equalsIgnoreCase(vo.get_strStatus())) {
                maxLevel = vo;
            }
            if (DTC_STATUS_ACTIVE.equalsIgnoreCase(vo.get_strStatus()) && getClassLevle(vo.get_strClass()) > getClassLevle(maxLevel.get_strClass())) {
                maxLevel = vo;
            }
        }
        return maxLevel;
    }

    /**
     * Maps a class to a rank from 4 down to 1, ignoring case; any other value, including null,
     * ranks 4.
     */
    private int getClassLevle(String classLevel) {

        if (DTC_CLASS_LEVEL_1.equalsIgnoreCase(classLevel)) {
            return 4;
        } else if (DTC_CLASS_LEVEL_2A.equalsIgnoreCase(classLevel)) {
            return 3;
        } else if (DTC_CLASS_LEVEL_2B.equalsIgnoreCase(classLevel)) {
            return 2;
        } else if (DTC_CLASS_LEVEL_3C.equalsIgnoreCase(classLevel)) {
            return 1;
        }

        // An unknown class therefore ties with class "1", and if it comes first, no later code can
        // displace it.
        return 4;
    }

}
