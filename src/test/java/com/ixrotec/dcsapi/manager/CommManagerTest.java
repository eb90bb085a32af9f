/*
 * Drives the CommManager singleton directly. A single-thread executor makes the blocking
 * synchronous call, and the helper returns once that thread is parked in WAITING. The test then
 * feeds raw notification bytes through onRawDataUpdate and checks the call's return code. Because
 * the manager is shared across tests, setUp clears any half-built frame, and the test that changes
 * the timeout field sets it back in a finally block.
 */
package com.ixrotec.dcsapi.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixrotec.dcsapi.global.GlobalConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * CommManager's rules for the frames a dongle sends: frames are cut from the byte stream however
 * the notifications split them, a reply completes the synchronous call with its function id, and a
 * bad checksum, a second call while one waits, or a refused call gives its error code.
 */
@RunWith(RobolectricTestRunner.class)
public class CommManagerTest {
    /**
     * There is only one thread, so each syncSend runs after the previous call has ended.
     * shutdownNow interrupts a call that is still waiting when the test ends.
     */
    private final ExecutorService caller = Executors.newSingleThreadExecutor();
    private CommManager comm;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        comm = CommManager.getInstance(context);
        // CommManager is one instance shared by every test, so bytes left over from an earlier
        // test would otherwise join this test's first frame.
        comm.clearFrame();
    }

    @After
    public void tearDown() {
        caller.shutdownNow();
    }

    /** Starts a synchronous request and returns once it waits for its reply. */
    private Future<Integer> syncSend(short cmd) throws Exception {
        AtomicReference<Thread> thread = new AtomicReference<>();
        Future<Integer> result = caller.submit(() -> {
            thread.set(Thread.currentThread());
            return comm.sendDataSyncForCommon(PacketManager.makeSendPacket(cmd));
        });
        // Waiting for WAITING makes sure the request was sent and the manager is blocked before
        // the test pushes a reply. A reply pushed earlier could arrive before anyone waits for it.
        while (thread.get() == null || thread.get().getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        return result;
    }

    @Test
    public void aReplySplitAcrossNotificationsCompletesTheCallWithItsFunctionId() throws Exception {
        Future<Integer> result = syncSend((short) 0x0101);
        // A second synchronous call made while the first waits returns -3 at once instead of
        // blocking.
        assertEquals(-3, comm.sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x0102)));
        // A frame with another function id comes first in the stream, so only the 0x0101 frame may
        // complete the call.
        byte[] other = PacketManager.makeSendPacketWithData((short) 0x0102, new byte[]{1});
        byte[] reply = PacketManager.makeSendPacketWithData((short) 0x0101, "SI24".getBytes());
        byte[] stream = new byte[other.length + reply.length];
        System.arraycopy(other, 0, stream, 0, other.length);
        System.arraycopy(reply, 0, stream, other.length, reply.length);

        // other is 9 bytes (8 plus 1 payload byte) and reply is 12 bytes (8 plus 4), 21 in all.
        // The cut at 5 falls right after other's length field. The second chunk holds the rest of
        // other plus reply's SOF, version, reserved and low length byte, so reply's length field
        // is split across notifications.
        comm.onRawDataUpdate(Arrays.copyOfRange(stream, 0, 5));
        comm.onRawDataUpdate(Arrays.copyOfRange(stream, 5, 13));
        comm.onRawDataUpdate(Arrays.copyOfRange(stream, 13, stream.length));

        // 0 means the matching reply arrived. recvDataSyncForCommon then gives that whole frame,
        // header and checksum included.
        assertEquals(0, (int) result.get(5, TimeUnit.SECONDS));
        assertArrayEquals(reply, comm.recvDataSyncForCommon());
    }

    @Test
    public void aFrameWithABadChecksumFailsTheWaitingCallAndIsNotHandedOn() throws Exception {
        AtomicReference<byte[]> common = new AtomicReference<>();
        comm.setFrameDataCallBackForCommon((frame, version) -> common.set(frame));
        Future<Integer> result = syncSend((short) 0x0101);
        byte[] reply = PacketManager.makeSendPacketWithData((short) 0x0101, "SI24".getBytes());
        // The last byte is the checksum, so bumping it makes it disagree with the rest of the
        // frame.
        reply[reply.length - 1]++;

        comm.onRawDataUpdate(reply);

        assertEquals(-4, (int) result.get(5, TimeUnit.SECONDS));
        // The common frame callback never receives the rejected frame.
        assertNull(common.get());
    }

    @Test
    public void aFrameWhoseLengthIsBelowTheHeaderDoesNotSwallowTheNextFrame() throws Exception {
        AtomicReference<byte[]> common = new AtomicReference<>();
        comm.setFrameDataCallBackForCommon((frame, version) -> common.set(frame));
        byte[] broken = PacketManager.makeSendPacket((short) 0x0101);
        // Byte 3 is the low byte of the length field. 3 is below the 6 that even an empty frame
        // has, and the assertion below requires the next frame to arrive whole instead of being
        // read as this frame's remainder.
        broken[3] = 3;
        byte[] next = PacketManager.makeSendPacketWithData((short) 0x0102, new byte[]{1});

        comm.onRawDataUpdate(broken);
        comm.onRawDataUpdate(next);

        assertArrayEquals(next, common.get());
    }

    @Test
    public void aSimulatedCheckCanBeStoppedBeforeOneWasStarted() {
        // Simulation mode is a global flag, so it is reset in finally. The test passes if sending
        // 0xF035 with a null callback throws nothing.
        GlobalConstant.isSimulationMode = true;
        try {
            comm.sendDataForCommon(PacketManager.makeSendPacketWithData((short) 0xF035, new byte[]{0}), null);
        } finally {
            GlobalConstant.isSimulationMode = false;
        }
    }

    @Test
    public void aSleepNoticeFailsTheWaitingCall() throws Exception {
        Future<Integer> result = syncSend((short) 0x0101);

        // A 0xF099 frame from the dongle ends the waiting call with -1.
        comm.onRawDataUpdate(PacketManager.makeSendPacket((short) 0xF099));

        assertEquals(-1, (int) result.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void aReleasedCallsTimeoutDoesNotEndTheNextCall() throws Exception {
        // Reflection shortens the private wait limit to 500 for the call below only. It is set
        // back to 15000 once that call is parked, so the next call waits with the usual limit.
        Field timeout = CommManager.class.getDeclaredField("SYNC_TIMEOUT_MAX_SEC");
        timeout.setAccessible(true);
        timeout.setInt(comm, 500);
        Future<Integer> released;
        try {
            released = syncSend((short) 0x0101);
        } finally {
            timeout.setInt(comm, 15000);
        }
        // unLockMutex releases the waiting call, which then returns -1.
        comm.unLockMutex();
        assertEquals(-1, (int) released.get(5, TimeUnit.SECONDS));

        Future<Integer> next = syncSend((short) 0x0102);
        // The one-second sleep gives the released call's shortened limit time to run out while the
        // next call waits. That call must still end with 0 on its own reply.
        Thread.sleep(1000);
        comm.onRawDataUpdate(PacketManager.makeSendPacketWithData((short) 0x0102, new byte[]{1}));

        assertEquals(0, (int) next.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void diagnosisRequestsAreRefusedWhileFirmwareIsSent() throws Exception {
        // A successful 0x0175 exchange comes first. After it, a 0x2320 request is refused with -1
        // at once, without waiting.
        Future<Integer> init = syncSend((short) 0x0175);
        comm.onRawDataUpdate(PacketManager.makeSendPacketWithData((short) 0x0175, new byte[]{1}));
        assertEquals(0, (int) init.get(5, TimeUnit.SECONDS));

        assertEquals(-1, comm.sendDataSyncForCommon(PacketManager.makeSendPacket((short) 0x2320)));
    }
}
