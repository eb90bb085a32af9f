/*
 * Shows a service-booking form pre-filled from stored vehicle preferences and opens an in-app web
 * page whose query string carries the vehicle and user details. Tapping the dealer label opens the
 * dealer map. The dealer picked there comes back as a SaveDealerEvent on the shared bus and is
 * kept in dealerNetworkModel. That dealer's booking address then replaces the stored one. Events
 * are only received between the bus registration in onCreate and the unregister in onDestroy.
 */
package com.welvara.autolink.ui.book.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.dealer.activity.DealerNetworkMapActivity;
import com.welvara.autolink.ui.dealer.event.SaveDealerEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.PrefDealerInfoUtil;
import com.welvara.autolink.utils.PrefUserInfoUtil;
import com.welvara.autolink.utils.RbPreference;
import com.squareup.otto.Subscribe;

public class BookAServiceActivity extends BaseActivity{

    private EditText modelEditText;
    private EditText mileageEditText;
    private EditText vinNumberEditText;
    private EditText regEditText;
    private TextView dealerTextView;

    private RbPreference rbPreference;
    /**
     * Stays null until a dealer event arrives, so the saved preference address is used until the
     * user picks a dealer.
     */
    private DealerNetworkModel dealerNetworkModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_a_service);

        // Registration must be paired with the unregister in onDestroy so the bus holds no
        // reference to a destroyed screen.
        BusProvider.getInstance().register(this);

        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_book_a_service"));

        rbPreference = new RbPreference(getApplication());
        initView();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initView() {

        modelEditText = findViewById(R.id.et_service_model);
        mileageEditText = findViewById(R.id.et_service_mileage);
        vinNumberEditText = findViewById(R.id.et_service_vin_number);
        regEditText = findViewById(R.id.et_service_reg);
        dealerTextView = findViewById(R.id.tv_favorite_dealer);
        // The activity itself is the listener, so both clicks are routed through onClick below.
        dealerTextView.setOnClickListener(this);

        // Model, mileage and VIN come from stored data and are shown read-only.
        modelEditText.setEnabled(false);
        mileageEditText.setEnabled(false);
        vinNumberEditText.setEnabled(false);

        modelEditText.setText(rbPreference.getValue("MODELDESC", ""));
        mileageEditText.setText(rbPreference.getOdometerTrip());
        vinNumberEditText.setText(rbPreference.getVinNumber());

        dealerTextView.setText(PrefDealerInfoUtil.getPrefDealerName(getApplicationContext()) );

        findViewById(R.id.bt_book).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.bt_book) {
            sendWebViewActivity();
        } else if (v.getId() == R.id.tv_favorite_dealer) {
            DealerNetworkMapActivity.sendDealerNetworkActivity(getApplicationContext(), true);
        }
    }

    private void sendWebViewActivity() {

        // A dealer chosen in this session wins over the saved dealer's booking address.
        String bookAServiceUrl = dealerNetworkModel != null ? dealerNetworkModel.getBkAServiceMobile() : PrefDealerInfoUtil.getPrefBookAService(getApplicationContext());

        AutoLinkWebViewActivity.sendWebViewActivity(getApplicationContext(), MultiLanguageUtil.getMultiLanguage(getApplicationContext(), "autolink_r_menu/menu_book_a_service"),getBookAServiceUrl(getApplicationContext(),bookAServiceUrl));
    }


    /**
     * Appends parameters with "&", so the key must already contain a query part. Commas are
     * stripped from odometer and phone, so "12,345" becomes Mileage=12345. Names, phone and email
     * are percent-encoded, but VIN and mileage are not. Any exception while reading or joining
     * values returns a fixed default page instead.
     */
    private static String getBookAServiceUrl(Context context, String key){
        try {
            return key + "&VARIANT=HYUNDAIAUSTRALIA" + "&VIN=" + new RbPreference(context).getVinNumber() + "&Mileage=" + PrefUserInfoUtil.getString(context, "user_odometer").replace(",", "") + "&cfn=" + Uri.encode(PrefUserInfoUtil.getString(context, "user_first_name")) + "&cln=" + Uri.encode(PrefUserInfoUtil.getString(context, "user_last_name")) + "&cpn=" + Uri.encode(PrefUserInfoUtil.getString(context, "user_phone_number").replace(",", "")) + "&cem=" + Uri.encode(PrefUserInfoUtil.getString(context, "user_email_address")) + "&KEYWORD=Autolink";
        }catch (Exception e){
            e.printStackTrace();
            return "https://www.carmaker.example/sg/#/main";
        }
    }

    @Subscribe
    public void selectedDealerEvent(SaveDealerEvent dealerEvent) {
        dealerNetworkModel = dealerEvent.getSelectDealerInfo();
        // The label shows the dealer's trading name, while the stored model supplies the booking
        // address later.
        dealerTextView.setText(dealerEvent.getSelectDealerInfo().getDl_tradingName());
    }

}
