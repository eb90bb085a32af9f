package com.welvara.autolink.ui.drivelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvara.autolink.db.HmDBFile;
import com.welvara.autolink.db.HmDBHandler;
import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.DcsConst;
import com.welvara.autolink.utils.RbPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendStandIn;

/**
 * Test helper for the drive screens: the app as it stands after its start (local DB copied, the
 * DB folders of the DB update in place, the vehicle's VIN known) with the backend stand-in, and
 * drives stored the way the app stores a finished drive.
 */
public final class DriveFixture {
    public static final String VIN = "KMHSTANDIN0000001";

    private DriveFixture() {
    }

    public static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new HmDBFile(context).copyDataBase();
        new File(DcsConst.getDcsRootPath(context) + "/dvci/DB/specdb").mkdirs();
        new RbPreference(context).setVinNumber(VIN);
        BackendStandIn.start(context);
        return context;
    }

    public static void stop() {
        BackendStandIn.stop();
    }

    /** A finished drive: key yyyyMMddHHmmss, km, seconds, litres, rapid accelerations, hard brakes. */
    public static void drive(String key, String km, String seconds, String litres, int accels, int brakes) {
        Context context = RuntimeEnvironment.getApplication();
        HmDBHandler db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/dcs.sqlite");
        try {
            DataRecord record = new DataRecord();
            record.setVinNumber(VIN);
            record.setKey(key);
            record.setMile(km);
            record.setTime(seconds);
            record.setKph("40");
            record.setTotFuel(litres);
            record.setAvgFuel(String.valueOf(Float.parseFloat(km) / Float.parseFloat(litres)));
            record.setRegDate(key.substring(0, 8));
            record.setUpDate(key.substring(0, 8));
            record.setSTime(key.substring(8, 10) + ":" + key.substring(10, 12));
            record.setETime(key.substring(8, 10) + ":" + key.substring(10, 12));
            record.setStartAddr("Home");
            record.setEndAddr("Office");
            assertEquals(1, db.drivingHistInsert(record, "12000", "personal", ""));
            db.ecoDriveInfoInsert(new ArrayList<>(Arrays.asList(key, litres, record.getAvgFuel(), km, seconds,
                    String.valueOf(accels), String.valueOf(brakes), "90", "40", "3200", "1800", "60", "0",
                    key.substring(0, 8), "0", "0", seconds)));
        } finally {
            db.close();
        }
    }

    /** Runs the main looper for the given time, as the app's own delays run. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper with the real clock until the condition holds (answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, of the class expected, opened with that intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
