/*
 * Builds fast, slow1, slow2 and EV frames byte by byte and checks what each protocol version's
 * parsers, taken from DriveGuageParseFactory, read from them, including unit conversion and
 * short-frame handling. The parsers convert with the unit strings in GlobalConstant, which are
 * static, so each test sets the ones it needs and resetUnits puts the defaults back after it.
 */
package com.ixrotec.dcsapi.model.drivegauge.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixrotec.dcsapi.global.GlobalConstant;
import com.ixrotec.dcsapi.model.drivegauge.DriveGaugeParsing;
import com.ixrotec.dcsapi.model.drivegauge.DriveInfo;
import com.ixrotec.dcsapi.model.drivegauge.ETCInfo;
import com.ixrotec.dcsapi.model.drivegauge.EvStateInfo;
import com.ixrotec.dcsapi.model.drivegauge.VehicleStateInfo;
import com.ixrotec.dcsapi.model.drivegauge.parse.factory.ProtocolParseFactory;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserDefault;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserHyundaiCapital;
import com.ixrotec.dcsapi.model.drivegauge.parse.parser.slow1.Slow1ParserSpeedPattern15;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The drive gauge parsers of each protocol version on frames built here (multi-byte values
 * little-endian, as the parsers read them).
 */
@RunWith(RobolectricTestRunner.class)
public class DriveGaugeParseTest {

    /**
     * Stores the float's IEEE 754 bits as a little-endian int.
     */
    private static void putFloat(byte[] frame, int at, float value) {
        putInt(frame, at, Float.floatToIntBits(value));
    }

    /**
     * Writes four little-endian bytes at the offset; the frame must hold at least at + 4 bytes.
     */
    static void putInt(byte[] frame, int at, int value) {
        ByteBuffer.wrap(frame, at, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(value);
    }

    /** Speed 100 km/h, 2500 rpm, odometer 12345 m, total fuel 50 l, fuel level 60 %. */
    static byte[] fastFrame() {
        // For rpm 2500 = 0x09C4, the low byte 0xC4 goes to offset 1 and the high byte 0x09 to
        // offset 2.
        byte[] frame = new byte[39];
        frame[0] = 100;
        frame[1] = (byte) 2500;
        frame[2] = (byte) (2500 >> 8);
        putFloat(frame, 7, 12.5f);
        putFloat(frame, 15, 50f);
        // Odometer in metres; the parsers report it in km, 12345 / 1000 = 12.345.
        putInt(frame, 19, 12345);
        frame[29] = 'D';
        frame[31] = 60;
        // Read back as get_iEngineReady() == 1.
        frame[34] = 1;
        return frame;
    }

    /** Speed max 120, collision flag set, sudden start 7 (read only by the protocol 3 parser). */
    static byte[] slow1Frame() {
        // 106 bytes, so the protocol 3 parser can reach the sudden-start byte at offset 104.
        byte[] frame = new byte[106];
        frame[4] = 120;
        putInt(frame, 66, 33);     // the 16th speed section
        frame[98] = 1;             // collision
        frame[104] = 7;            // sudden start HC
        return frame;
    }

    /** Doors FL open, 230 kPa front left tyre, SOC 80 %. */
    static byte[] slow2Frame() {
        // 55 bytes, so the SOC byte at offset 54 is the last one.
        byte[] frame = new byte[55];
        putFloat(frame, 11, 230f);
        frame[32] = 1;
        frame[54] = 80;
        return frame;
    }

    /**
     * Puts back the unit strings that tests change, since GlobalConstant's fields outlive each
     * test.
     */
    @After
    public void resetUnits() {
        GlobalConstant.speedUnit = "km/h";
        GlobalConstant.distanceUnit = "km";
        GlobalConstant.volumeUnit = "l";
        GlobalConstant.pressureUnit = "psi";
    }

    @Test
    public void eachProtocolVersionParsesItsFrames() {
        // kPa, so the tyre pressure comes back unconverted as 230.
        GlobalConstant.pressureUnit = "kPa";
        byte[] ev = new byte[33];
        // Unlike the other frames, the EV motor speed is big-endian: 0x1388 = 5000.
        ev[0] = 0x13;              // motor 5000 rpm, high byte first
        ev[1] = (byte) 0x88;
        ev[2] = 70;
        putFloat(ev, 25, -12.5f);  // regenerative braking energy

        // Versions 0 to 3 must agree on every value except the slow1 parser class and the
        // sudden-start value.
        for (int version = 0; version <= 3; version++) {
            ProtocolParseFactory factory = new DriveGuageParseFactory().createParseFactory(version);

            DriveInfo drive = factory.createFastParser().parseData(fastFrame());
            assertEquals(100, drive.get_iSpeed());
            assertEquals(2500, drive.get_iRPM());
            assertEquals(12.345f, drive.get_iOdometerRun(), 0.001f);
            assertEquals("D", drive.get_strGearMode());
            assertEquals(1, drive.get_iEngineReady());

            ETCInfo etc = factory.createSlow1Parser().parseData(slow1Frame());
            assertEquals(120, etc.get_iHighSpeed());
            assertEquals(33, etc.get_fAccSpeed15());
            assertEquals(1, etc.get_iCollision());
            // Versions 1 and 2 read 100 bytes; version 3 (and any unknown version) also the HC values.
            boolean isProto3 = version == 0 || version == 3;
            assertEquals(isProto3 ? Slow1ParserHyundaiCapital.class : Slow1ParserSpeedPattern15.class, factory.createSlow1Parser().getClass());
            assertEquals(isProto3 ? 7 : 0, etc.getSuddenStartAccelHC());

            VehicleStateInfo state = factory.createSlow2Parser().parseData(slow2Frame());
            assertEquals(1, state.get_iDoor_FL());
            assertEquals(80, state.get_iSocState());
            assertEquals(230f, state.get_iPressure_FL(), 0.001f);

            EvStateInfo evState = factory.createEvParser().parseData(ev);
            assertEquals(5000, evState.getMoterRevolution());
            assertEquals(70, evState.getSocState());
            assertEquals(-12.5f, evState.getRegeneBrakingEnergy(), 0.001f);
        }
    }

    @Test
    public void gaugeParserKeepsAKPaReading() {
        GlobalConstant.pressureUnit = "kPa";
        // The basic-app flag is saved and restored around the test; with it off, DriveGaugeParsing
        // keeps the 230 kPa reading as it is.
        boolean basicApp = GlobalConstant.isAutoLinkBasicApp;
        GlobalConstant.isAutoLinkBasicApp = false;
        try {
            DriveGaugeParsing parsing = new DriveGaugeParsing();
            parsing.setContext(RuntimeEnvironment.getApplication());
            VehicleStateInfo state = parsing.getParsingObdPeriodSlow2FuncData(slow2Frame());
            assertEquals(230f, state.get_iPressure_FL(), 0.001f);
        } finally {
            GlobalConstant.isAutoLinkBasicApp = basicApp;
        }
    }

    @Test
    public void imperialUnitsAreConverted() {
        // With these units: 100 km/h / 1.609 = 62.1, read as 62 MPH; 12.345 km / 1.609 = 7.671
        // miles; 50 l / 3.785 = 13.21 gal.
        GlobalConstant.speedUnit = "MPH";
        GlobalConstant.distanceUnit = "mile";
        GlobalConstant.volumeUnit = "gal";
        GlobalConstant.pressureUnit = "psi";
        ProtocolParseFactory factory = new DriveGuageParseFactory().createParseFactory(3);

        DriveInfo drive = factory.createFastParser().parseData(fastFrame());
        assertEquals(62, drive.get_iSpeed());
        assertEquals(7.671f, drive.get_iOdometerRun(), 0.001f);
        assertEquals(13.21f, drive.get_dTotalFuel(), 0.01f);

        // 120 km/h / 1.609 = 74.6, reported as 74 MPH; 230 kPa x 0.145 = 33.36 psi.
        assertEquals(74, factory.createSlow1Parser().parseData(slow1Frame()).get_iHighSpeed());
        assertEquals(33.36f, factory.createSlow2Parser().parseData(slow2Frame()).get_iPressure_FL(), 0.01f);
    }

    @Test
    public void shortFrameGivesEmptyResult() {
        ProtocolParseFactory factory = new DriveGuageParseFactory().createParseFactory(3);
        // A too-short EV frame gives an empty result with SOC 0 rather than null, while the slow1
        // parsers return null.
        assertEquals(0, factory.createEvParser().parseData(new byte[10]).getSocState());
        assertNull(factory.createSlow1Parser().parseData(new byte[50]));
        // 100 bytes is too short for the protocol 3 parser, which also reads past byte 100.
        assertNull(factory.createSlow1Parser().parseData(new byte[100]));
        assertNull(new DriveGuageParseFactory().createParseFactory(1).createSlow1Parser().parseData(new byte[50]));
        assertNull(new Slow1ParserDefault().parseData(new byte[50]));
    }
}
