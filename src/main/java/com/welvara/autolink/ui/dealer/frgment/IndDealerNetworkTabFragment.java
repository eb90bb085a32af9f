/*
 * Shows two dealer-list tabs in a ViewPager, with one action button below them. onAttach keeps the
 * Context and onViewCreated builds the tab adapter, links the TabLayout and labels the button from
 * the select-mode flag. Clicks on the button go to whatever listener the host set. setSelectMode
 * must be called before the view is created, and setSelectBtnEnabled only takes effect once the
 * button exists.
 */
package com.welvara.autolink.ui.dealer.frgment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 딜러 네트워크 탭(거리순/알파벳순) 화면의 프래그먼트
 */
public class IndDealerNetworkTabFragment extends BaseFragment {

    /**
     * Set in onAttach and read in onViewCreated for the button label lookup, so it is valid from
     * attach onward.
     */
    private Context mContext;

    private FragmentTabAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Button mDealerSelectBtn;
    public interface OnTabSelectBtnClickListener {
        void onBtnClick();
    }
    /**
     * May stay null; the click handler checks for null, so a click with no listener does nothing.
     */
    private DealerNetworkTabFragment.OnTabSelectBtnClickListener mOnTabSelectBtnClickListener;
    public void setOnSelectBtnClickListener (DealerNetworkTabFragment.OnTabSelectBtnClickListener listener) {
        mOnTabSelectBtnClickListener = listener;
    }
    // 선택 모드에 따라 버튼 텍스트를 바꾸기 위해.
    private boolean isSelectMode = false;
    /**
     * Only read in onViewCreated, so changing it after the view exists leaves the current button
     * text unchanged.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }
    /**
     * Before onViewCreated the button is null and the call is dropped, not remembered, so the host
     * has to call it again once the view exists.
     */
    public void setSelectBtnEnabled(boolean isEnable) {
        if (mDealerSelectBtn != null) {
            mDealerSelectBtn.setEnabled(isEnable);
        }
    }

    public static IndDealerNetworkTabFragment newInstance() {
        return new IndDealerNetworkTabFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_network_tab,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.vp_layout);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), getDealerNetworkListFragments());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        mDealerSelectBtn = view.findViewById(R.id.btn_dealer_tab_select);
        // Select mode shows the dealer-selection label; otherwise the call label is used.
        mDealerSelectBtn.setText(MultiLanguageUtil.getMultiLanguage(
                mContext,
                isSelectMode ? "autolink_r_configuration/sel_dealer" : "autolink_r_rsa/common_call"
        ));
        mDealerSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabSelectBtnClickListener != null) {
                    mOnTabSelectBtnClickListener.onBtnClick();
                }
            }
        });

    }

    /**
     * The order of the adds sets the tab order: the distance list is at position 0 and the
     * alphabetical list at 1, each titled by a localized string looked up by key.
     */
    private List<FragmentTab> getDealerNetworkListFragments() {
        List<FragmentTab> fragments = new ArrayList<>();

        IndDealerNetworkDistanceFragment fragmentServiceDistance = IndDealerNetworkDistanceFragment.newInstance();
        IndDealerNetworkAlphabetFragment fragmentServiceAlphabet = IndDealerNetworkAlphabetFragment.newInstance();

        fragments.add(new FragmentTab(fragmentServiceDistance, MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/dist_dealer")));
        fragments.add(new FragmentTab(fragmentServiceAlphabet, MultiLanguageUtil.getMultiLanguage(getContext(), "autolink_r_configuration/alph_dealer")));

        return fragments;
    }
}
