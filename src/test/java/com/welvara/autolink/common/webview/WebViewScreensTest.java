/*
 * Checks that the booking screen passes the dealer picked over the event bus to
 * AutoLinkWebViewActivity, with the vehicle's details added to the dealer's booking address. setUp
 * prepares the local database and marks setup as done. loaded() builds the web activity from an
 * intent and returns the last URL its WebView loaded.
 */
package com.welvara.autolink.common.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.book.activity.BookAServiceActivity;
import com.welvara.autolink.ui.dealer.event.SaveDealerEvent;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.utils.RbPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only the side effect of creating the database is needed, so the returned handle is
        // closed at once.
        ScreenTestSupport.localDb(context).close();
        new RbPreference(context).put("SETTING", "OK");
    }

    private static String loaded(Intent intent) {
        AutoLinkWebViewActivity page = Robolectric.buildActivity(AutoLinkWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl();
    }

    @Test
    public void bookAServiceOpensThePickedDealersBookingPage() {
        new RbPreference(context).setVinNumber("KMHTEST0000000001");
        BookAServiceActivity screen = Robolectric.buildActivity(BookAServiceActivity.class).setup().get();
        DealerNetworkModel dealer = new DealerNetworkModel();
        dealer.setDl_tradingName("North Motors");
        dealer.setBkAServiceMobile("https://book.example/s?d=7");
        // Posting SaveDealerEvent makes the screen take this dealer, and its trading name shows at
        // once.
        BusProvider.getInstance().post(new SaveDealerEvent(dealer));
        assertEquals("North Motors", ((android.widget.TextView) screen.findViewById(R.id.tv_favorite_dealer)).getText().toString());

        screen.findViewById(R.id.bt_book).performClick();
        // The web activity is built from the intent that the booking button started.
        String url = loaded(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The address already holds a query, so VARIANT and the stored VIN are appended with &
        // after it.
        assertTrue(url, url.startsWith("https://book.example/s?d=7&VARIANT="));
        assertTrue(url, url.contains("&VIN=KMHTEST0000000001&"));
    }
}
