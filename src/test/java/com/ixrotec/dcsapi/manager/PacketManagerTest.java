/*
 * Checks the frame layout that PacketManager builds under protocol version 2, and reading a
 * frame's function id and payload back. PROTOCOL_VER is static, so each test sets it first and
 * calls clearProtocol at the end.
 */
package com.ixrotec.dcsapi.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class PacketManagerTest {

    @Test
    public void framesCarryLengthCommandPayloadAndChecksum() {
        PacketManager.PROTOCOL_VER = 2;
        // The length field is the frame size minus two: 11 bytes give 9, and the empty frame below
        // has 8 bytes and 6. The checksum 0x0B here equals the low byte of the sum of the bytes
        // after SOF: 2+0+9+0+0x20+0xF0+1+0xE8+7 = 0x20B.
        byte[] frame = PacketManager.makeSendPacketWithData((short) 0xF020, new byte[]{1, (byte) 0xE8, 0x07});
        // SOF, version, reserved, length 9 (LE), command 0xF020 (LE), payload, checksum
        assertArrayEquals(new byte[]{0x02, 2, 0, 9, 0, 0x20, (byte) 0xF0, 1, (byte) 0xE8, 0x07, 0x0B}, frame);
        assertEquals("0xF020", PacketManager.getPacketFuncId(frame));
        assertArrayEquals(new byte[]{1, (byte) 0xE8, 0x07}, PacketManager.getPacketData(frame));

        byte[] empty = PacketManager.makeSendPacket((short) 0x0101);
        assertEquals(8, empty.length);
        assertEquals(6, empty[3]);
        // With no payload, the checksum sits right after the command, at index 7.
        assertEquals(PacketManager.getFullPacketFrameCheckSum(empty), empty[7]);
        assertEquals(0, PacketManager.getPacketData(empty).length);
        PacketManager.clearProtocol();
    }

    @Test
    public void aFrameCutShortHasNoPayload() {
        PacketManager.PROTOCOL_VER = 2;
        byte[] frame = PacketManager.makeSendPacketWithData((short) 0xF020, new byte[]{1, (byte) 0xE8, 0x07});
        // the length field still says 9, but the last payload byte and the checksum are missing
        assertNull(PacketManager.getPacketData(Arrays.copyOf(frame, 9)));
        // Resets the static protocol state so later tests start from it cleared.
        PacketManager.clearProtocol();
    }
}
