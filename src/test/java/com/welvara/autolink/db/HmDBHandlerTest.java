/*
 * Copies the bundled database with HmDBFile, opens it through HmDBHandler and checks two round
 * trips. Push messages are inserted, listed and marked read. Drive buckets are stored under a
 * drive key in two kinds and read back for that key.
 */
package com.welvara.autolink.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welvara.autolink.model.DataRecord;
import com.welvara.autolink.utils.DcsConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The local DB as the app copies it from its assets (HmDBFile) and the screens write and read it. */
@RunWith(RobolectricTestRunner.class)
public class HmDBHandlerTest {

    private HmDBHandler db;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new HmDBFile(context).copyDataBase();
        db = HmDBHandler.open(context, DcsConst.getDcsRootPath(context) + "/dvci/DB/localdb/dcs.sqlite");
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void pushMessageIsStoredReadBackAndMarkedRead() {
        // The insert returns 1 for the one stored row.
        assertEquals(1, db.pushMsgInsert("P1", "Recall", "Visit a dealer", "", "20240115", "", "", "N"));
        ArrayList<DataRecord> list = db.getPushMsgList(false);
        assertEquals(1, list.size());
        assertEquals("Recall", list.get(0).getTitle());
        assertEquals(0, list.get(0).getReadYn());
        // getPushMsgList(false) returns the new message with read flag 0, while
        // getPushMsgList(true) returns none of it.
        assertEquals(0, db.getPushMsgList(true).size());

        db.pushMsgRead("P1");
        assertEquals(1, db.getPushMsgList(false).get(0).getReadYn());
    }

    @Test
    public void driveBucketsOfBothKindsComeBackForTheirKey() {
        DataRecord bucket = new DataRecord();
        bucket.setStatus(3);
        bucket.setSec(45f);
        ArrayList<DataRecord> buckets = new ArrayList<>();
        buckets.add(bucket);
        // The last argument picks the kind: 0 and 1 for the same key give two rows, and the drive2
        // row must not appear among drive1's.
        db.driveInfoInsert("drive1", buckets, 20240115, 0);
        db.driveInfoInsert("drive1", buckets, 20240115, 1);
        db.driveInfoInsert("drive2", buckets, 20240116, 0);

        ArrayList<DataRecord> rows = db.driveInfo("drive1");
        assertEquals(2, rows.size());
        // Rows come back with kind s first and p second; the second row carries the bucket's
        // status as its step, its 45 seconds and the day value passed in.
        assertEquals("s", rows.get(0).getDriveGb());
        assertEquals("p", rows.get(1).getDriveGb());
        assertEquals(3, rows.get(1).getStepGb());
        assertEquals(45f, rows.get(1).getSec(), 0f);
        assertEquals(20240115, rows.get(1).getToday());
    }
}
