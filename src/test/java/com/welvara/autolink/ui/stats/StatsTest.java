package com.welvara.autolink.ui.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.common.manager.FleetDataManager;
import com.welvara.autolink.controller.ServerRequest;
import com.welvara.autolink.ui.drivelog.DriveFixture;
import com.welvara.autolink.ui.stats.activity.SpeedStatisticActivity;
import com.welvara.autolink.utils.DcsConst;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @After
    public void tearDown() {
        DriveFixture.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedStatisticsShowTodaysDrivesAsTheAppSentThem() throws Exception {
        Context context = DriveFixture.start();
        // Two of today's drives, logged and sent the way the app sends its one-second logs.
        String folder = String.format(DcsConst.getFleetDataFilePath(context), DriveFixture.VIN);
        new File(folder).mkdirs();
        String start = new DateTime().toString("yyyy-MM-dd HH:mm:ss");
        try (FileWriter log = new FileWriter(folder + "log.txt")) {
            log.write("[{\"key\":\"1\",\"starttime\":\"" + start + "\",\"maxspeed\":95,\"avgspeed\":40,\"maxrpm\":3100,\"avgrpm\":1800,\"drivetime\":600},"
                    + "{\"key\":\"2\",\"starttime\":\"" + start + "\",\"maxspeed\":70,\"avgspeed\":60,\"maxrpm\":2500,\"avgrpm\":2000,\"drivetime\":1800}");
        }
        assertTrue(FleetDataManager.sendToServer(context, new ServerRequest(context), DriveFixture.VIN));
        DriveFixture.await(() -> new File(folder).list().length == 0);

        Activity speed = Robolectric.buildActivity(SpeedStatisticActivity.class).setup().get();
        DriveFixture.await(() -> text(speed, R.id.tv_maximum_speed).equals("95"));
        assertEquals("3100", text(speed, R.id.tv_maximum_rpm));
    }
}
