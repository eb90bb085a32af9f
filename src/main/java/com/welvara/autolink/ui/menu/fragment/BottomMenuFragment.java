/*
 * Renders a five-button bottom toolbar for a BaseActivity host and sends each tap to a screen
 * chosen by user settings and by region checks from AppLocationManager and LocaleUtil.
 * onViewCreated looks up the buttons and decides which badge pair, slot 03 or slot 04, shows the
 * unread push count. It then wires the listeners and tints the buttons by pageGb. onResume
 * refreshes that badge from a local SQLite database on every resume. onClick always ends by asking
 * the host activity to close its drawer, so the activity must be set by then.
 */
package com.welvara.autolink.ui.menu.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.common.base.BaseFragment;
import com.welvara.autolink.common.manager.AppLocationManager;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.common.webview.type.WebViewType;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.activity.IndDealerNetworkMapActivity;
import com.welvara.autolink.ui.login.network.LoginNetwork;
import com.welvara.autolink.ui.parking.activity.ParkingManagementActivity;
import com.welvara.autolink.ui.place.PlaceActivity;
import com.welvara.autolink.ui.poi.activity.IndPOIActivity;
import com.welvara.autolink.ui.poi.activity.POIActivity;
import com.welvara.autolink.ui.pushmsg.PushMsgListActivity;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.LocaleUtil;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.volley.app.App_Volley;

public class BottomMenuFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton tool01;
    private ImageButton tool02;
    private ImageButton tool03;
    private ImageButton tool04;
    private ImageButton tool05;
    /**
     * Bound in onViewCreated to the slot 04 badge text in target countries and to the slot 03
     * badge text elsewhere; updatePushMessageCount relies on it being bound before onResume.
     */
    protected TextView pushCount;
    private LinearLayout pushBadge;
    /**
     * Read only by getBottomBar: 0 greys out and disables tool02 to tool05, and any other value,
     * including the default 2, tints all five black.
     */
    protected int pageGb = 2;
    private BaseActivity activity;
    private RbPreference rbPreference;

    /**
     * The activity and page index are kept only in fields, not in the arguments bundle. A fragment
     * the system recreates on its own therefore has pageGb 2, and its activity is taken from the
     * host in onCreate.
     */
    public static BottomMenuFragment newInstance( final BaseActivity a,final int pagegb){
        BottomMenuFragment f = new BottomMenuFragment();
        f.setActivity(a);
        f.setPageGb(pagegb);
        return f;
    }

    public void setPageGb(final int pageGb){
        this.pageGb = pageGb;
    }
    public void setActivity( final BaseActivity a) {
        this.activity = a;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the host only when newInstance supplied no activity, so onClick still has
        // a target for its launches and for closeDrawerLayout.
        if (activity == null && getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
        }
        // Created here so onClick can call userSettingCheck on the first tap.
        rbPreference = new RbPreference(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_toolbar_bottom, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tool01 = getView().findViewById(R.id.tool_01);
        tool02 = getView().findViewById(R.id.tool_02);
        tool03 = getView().findViewById(R.id.tool_03);
        tool04 = getView().findViewById(R.id.tool_04);
        tool05 = getView().findViewById(R.id.tool_05);
        // Uses the stored activity as the drawable context and skips the work when it is null or
        // finishing; the next block sets both images again, so what stays on screen is decided
        // there.
        if (AppLocationManager.getInstance().isTargetCountry()) {
            if (activity!=null && !activity.isFinishing()){
                tool03.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bottom_03_au_selector));
                tool04.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bottom_03_selector));
            }
        }
        // In target countries slot 03 acts as the home button and slot 04 carries the push badge;
        // elsewhere slot 03 is the push button, which matches the routing in onClick.
        if (AppLocationManager.getInstance().isTargetCountry()) {
            if(LocaleUtil.isIndia()){
                tool03.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.bottom_03_au_selector));
            }
            else{
                tool03.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.bottom_03_selector));
            }
            tool04.setImageDrawable(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.bottom_04_selector));
            pushCount = getView().findViewById(R.id.tool_badge_count_04);
            pushBadge = getView().findViewById(R.id.tool_badge_04);
        } else {
            pushCount = getView().findViewById(R.id.tool_badge_count_03);
            pushBadge = getView().findViewById(R.id.tool_badge_03);
        }
        // resetViewClickable must run before getBottomBar, because pageGb 0 disables four buttons
        // and a later reset would enable them again.
        initEvent();
        resetViewClickable();
        getBottomBar(pageGb);
    }


    private void initEvent(){
        tool01.setOnClickListener(this);
        tool02.setOnClickListener(this);
        tool03.setOnClickListener(this);
        tool04.setOnClickListener(this);
        tool05.setOnClickListener(this);
    }

    private void resetViewClickable(){
        tool01.setClickable(true);
        tool02.setClickable(true);
        tool03.setClickable(true);
        tool04.setClickable(true);
        tool05.setClickable(true);
    }


    @Override
    public void onClick(View v) {

        // Dealer maps and places open only when userSettingCheck passes; otherwise the tap only
        // closes the drawer.
        if(v.getId() == R.id.tool_02){
            if(rbPreference.userSettingCheck()) {
                if(AppLocationManager.getInstance().isTargetCountry()) {
                    if(LocaleUtil.isIndia()){
                        IndDealerNetworkMapActivity.sendDealerNetworkActivity(activity);
                    }else{
                        DealerNetworkMapActivity.sendDealerNetworkActivity(activity);
                    }
                }
                else {
                    PlaceActivity.sendPlaceActivity(activity);
                }
            }
        }else if(v.getId() == R.id.tool_03){
            // Slot 03 opens a region-specific web page in target countries, hands off to another
            // app in Panama, and elsewhere opens the push list behind the settings check.
            if(AppLocationManager.getInstance().isTargetCountry()){
                if(LocaleUtil.isIndia()) {
                    AutoLinkWebViewActivity.sendWebViewActivity(activity, "Hyundai India","https://www.welvara.com/in/en", WebViewType.WEB_VIEW_HOME);
                }else if (LocaleUtil.isSingapore()) {
                    AutoLinkWebViewActivity.sendWebViewActivity(activity,
                            MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_menu/menu_hyundai_home"),
                            "https://www.welvara.com/sg/#/main",
                            WebViewType.WEB_VIEW_HOME);
                } else if (LocaleUtil.isPanama()) {
                    linkPanamaApp();
                }
                else {
                    AutoLinkWebViewActivity.sendWebViewActivity(activity,
                            MultiLanguageUtil.getMultiLanguage(activity, "autolink_r_menu/menu_hyundai_home"),
                            LoginNetwork.getWebLoginUrl(),
                            WebViewType.WEB_VIEW_HOME);
                }
            }else {
                if(rbPreference.userSettingCheck()) {
                    PushMsgListActivity.sendPushMessageActivity(activity);
                }
            }
        }else if(v.getId() == R.id.tool_04){
            // Slot 04 is the push list in target countries, gated by userSettingCheck; the parking
            // screen in the else branch opens without that check.
            if(AppLocationManager.getInstance().isTargetCountry()){
                if(rbPreference.userSettingCheck()) {
                    PushMsgListActivity.sendPushMessageActivity(activity);
                }
            }
            else {
                ParkingManagementActivity.sendParkingManagementActivity(activity);
            }
        }else if(v.getId() == R.id.tool_05){
            // Only the India check applies here, with no target-country test, unlike the other
            // slots.
            if(LocaleUtil.isIndia()) {
                IndPOIActivity.sendPOIActivity(activity);
            }else {
                POIActivity.sendPOIActivity(activity);
            }
        }
        // tool_01 has no branch of its own, so tapping it only reaches this line and closes the
        // drawer.
        this.activity.closeDrawerLayout();
    }

    /**
     * For example, pageGb 0 gives tool01 an opaque black filter and tool02 to tool05 an opaque
     * grey (166,166,166) and makes them non-clickable; pageGb 2 makes all five black and leaves
     * clickability as resetViewClickable set it.
     */
    private void getBottomBar(int pageGb) {
        if( pageGb == 0 ) {
            tool01.setColorFilter(Color.argb(255, 0, 0, 0));
            tool02.setColorFilter(Color.argb(255, 166, 166,166));
            tool03.setColorFilter(Color.argb(255, 166, 166,166));
            tool04.setColorFilter(Color.argb(255, 166, 166,166));
            tool05.setColorFilter(Color.argb(255, 166, 166,166));
            tool02.setClickable(false);
            tool03.setClickable(false);
            tool04.setClickable(false);
            tool05.setClickable(false);
        }else {
            tool01.setColorFilter(Color.argb(255, 0, 0, 0));
            tool02.setColorFilter(Color.argb(255, 0, 0, 0));
            tool03.setColorFilter(Color.argb(255, 0, 0, 0));
            tool04.setColorFilter(Color.argb(255, 0, 0, 0));
            tool05.setColorFilter(Color.argb(255, 0, 0, 0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badge picks up count changes made while the fragment was
        // not in front.
        updatePushMessageCount();
    }

    private void updatePushMessageCount(){
        // pushMsgCnt pads values under 10 with two spaces, and trim removes them before parsing;
        // for example, a count of 3 gives "  3", which parses to 3 and shows "  3". The database
        // is read a second time for the text.
        if(Integer.parseInt(pushMsgCnt().trim()) > 0) {
            pushCount.setText(pushMsgCnt());
            pushBadge.setVisibility(View.VISIBLE);
            pushCount.setVisibility(View.VISIBLE);
        } else {
            // A count of zero hides the badge and its text together.
            pushCount.setText("");
            pushBadge.setVisibility(View.GONE);
            pushCount.setVisibility(View.GONE);
        }
    }

    public String pushMsgCnt(){

        int cnt = 0;

        HmDBHandler handler = null;
        // The database sits at a fixed relative path under the DcsConst root for this context.
        String dcs_Major_Path = DcsConst.getDcsRootPath(this.getContext()) + "/dvci/DB/localdb/dcs.sqlite";
        handler = HmDBHandler.open(App_Volley.getApplication(), dcs_Major_Path);

        try {
            // cnt stays 0 if the query throws, which makes updatePushMessageCount hide the badge.
            cnt = handler.getPushMsgReadCnt();
        } catch (Exception e) {

        } finally {
            // The handler is closed in finally whether or not the read succeeded.
            if(handler != null){
                handler.close();
            }
        }
        // For example, 7 becomes "  7" and 12 stays "12", so one-digit and two-digit counts take
        // up similar width in the badge.
        return cnt < 10? "  " + String.valueOf(cnt): String.valueOf(cnt) ;
    }


    private void linkPanamaApp() {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity; in that case the tap does nothing but close the drawer.
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.petroautos.sucursalvirtual");
        if (launchIntent == null) {
            return;
        }
        // NEW_TASK starts the other app in its own task rather than on top of this one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }
}
