/*
 * Hosts two dealer list pages, one ordered by distance and one alphabetical, in a ViewPager linked
 * to a TabLayout, with a button below whose label depends on the select mode. The button forwards
 * taps to the listener the host sets. setSelectMode must be called before the view is created,
 * since the label is set only once in onViewCreated.
 */
package com.welvara.autolink.ui.dealer.frgment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.tab.FragmentTab;
import com.welvara.autolink.common.tab.FragmentTabAdapter;
import com.welvara.autolink.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class DealerNetworkTabFragment extends BaseFragment {

    private FragmentTabAdapter   adapter;
    private TabLayout            tabLayout;
    private ViewPager            viewPager;
    private Context              mContext;

    private boolean isSelectMode = false;
    private OnTabSelectBtnClickListener mOnTabSelectBtnClickListener;
    private Button mDealerSelectBtn;

    public static DealerNetworkTabFragment newInstance() {
        return new DealerNetworkTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_dealer_network_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = (ViewPager) view.findViewById(R.id.vp_layout);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);

        // Pages live in the child fragment manager, so they belong to this fragment; their order
        // follows the list: distance first, alphabetical second.
        adapter   = new FragmentTabAdapter(getChildFragmentManager(), getDealerNetworkListFragments());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        mDealerSelectBtn = view.findViewById(R.id.btn_dealer_tab_select);

        // The label is fixed here from isSelectMode and not updated afterwards.
        mDealerSelectBtn.setText(MultiLanguageUtil.getMultiLanguage(mContext,isSelectMode ? "autolink_r_configuration/sel_dealer" : "autolink_r_rsa/common_call"));
        mDealerSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabSelectBtnClickListener != null) {
                    mOnTabSelectBtnClickListener.onBtnClick();
                }
            }
        });
    }

    public void setOnSelectBtnClickListener(OnTabSelectBtnClickListener listener) {
        mOnTabSelectBtnClickListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Calls made before the view exists are dropped, not remembered.
     */
    public void setSelectBtnEnabled(boolean enabled) {
        if (mDealerSelectBtn != null) {
            mDealerSelectBtn.setEnabled(enabled);
        }
    }

    private List<FragmentTab> getDealerNetworkListFragments() {
        List<FragmentTab> fragments = new ArrayList<>();
        // Tab titles are looked up through MultiLanguageUtil by key, so they follow the app's
        // language setting.
        fragments.add(new FragmentTab(DealerNetworkDistanceFragment.newInstance(), MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_configuration/dist_dealer")));
        fragments.add(new FragmentTab(DealerNetworkAlphabetFragment.newInstance(), MultiLanguageUtil.getMultiLanguage(getContext(),"autolink_r_configuration/alph_dealer")));
        return fragments;
    }

    public interface OnTabSelectBtnClickListener {
        void onBtnClick();
    }
}
