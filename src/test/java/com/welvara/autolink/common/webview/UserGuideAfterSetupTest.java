/*
 * Runs the whole owner setup through its screens with OwnerSetup.run(), then opens the side menu,
 * expands Configuration and picks User guide. It checks that the page the guide activity loads is
 * a local file whose text holds the guide's heading.
 */
package com.welvara.autolink.common.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.webview.activity.AutoLinkWebViewActivity;
import com.welvara.autolink.ui.ScreenTestSupport;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.menu.MainMenuActivity;
import com.welvara.autolink.ui.setting.OwnerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

/** A fresh install set up through its own screens: the side menu's user guide opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideAfterSetupTest {

    @Test
    public void theUserGuideOpensItsPage() throws Exception {
        MainMenuActivity main = OwnerSetup.run();
        main.findViewById(R.id.nav_wing).performClick();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "Configuration");
        ScreenTestSupport.clickRow(menu, R.id.tv_menu_name, "User guide");

        AutoLinkWebViewActivity guide = DriveFixture.next(AutoLinkWebViewActivity.class);
        String url = shadowOf((WebView) guide.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The loaded URL has to be a file URI: it is turned back into a path and read as UTF-8,
        // and the URL itself serves as the failure message.
        assertTrue(url, new String(Files.readAllBytes(new File(URI.create(url)).toPath()), "UTF-8").contains("<h1>AutoLink user guide</h1>"));
    }
}
