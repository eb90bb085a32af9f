package com.welvara.autolink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.welvara.autolink.utils.RbPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;

/** A start before the owner's setting clears the drive values that the service and the drive screens share. */
@RunWith(RobolectricTestRunner.class)
public class StartResetTest {

    @Test
    public void aStartBeforeTheSettingClearsTheOdometerThatTheServiceKeeps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.start(app);
        DongleStandIn.install(app);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        new RbPreference(app).setOdometer("42");

        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals("0", new RbPreference(app).getOdometer());
    }
}
