package standin.dongle;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the dongle stand-in (see DongleStandIn): the dongle's side of the packet protocol, free
 * of any Bluetooth. It gathers the bytes the app writes into frames, answers each request frame
 * with frames computed from the VehicleState, and while drive info is on it streams the drive
 * (0xF001), ETC (0xF002) and vehicle state (0xF003) frames on every tick.
 *
 * Frame: SOF 0x02, protocol version, reserved 0, length (LE, version to payload), command (LE),
 * payload, checksum (low byte of the sum of all bytes but SOF and the checksum). Numbers in the
 * payloads are little-endian.
 */
public class DongleFirmware {
    public static final byte SOF = 0x02;
    public static final byte PROTOCOL_VERSION = 2;

    public static final int CMD_DRIVE_INFO = 0xF001;
    public static final int CMD_ETC_INFO = 0xF002;
    public static final int CMD_VEHICLE_STATE = 0xF003;
    public static final int CMD_START_DRIVE_INFO = 0xF020;
    public static final int CMD_SET_ODOMETER = 0xF200;

    /** Slow frames go out every this many drive info frames. */
    private static final int ETC_EVERY = 10;
    private static final int VEHICLE_STATE_EVERY = 5;
    /** Idle consumption in l/h while the engine runs and the car stands. */
    private static final float IDLE_LITER_PER_HOUR = 0.8f;

    private final VehicleState state;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int expectedLength = -1;

    private volatile boolean driveInfoOn = false;
    private long tickCount = 0;
    private int engineRunSeconds = 0;
    private double tripMeters = 0;
    private float tripFuelLiter = 0;
    private float lastFuelCc = 0;
    private int maxSpeed = 0;
    private int maxRpm = 0;
    private long speedSum = 0;
    private long rpmSum = 0;

    public DongleFirmware(VehicleState state) {
        this.state = state;
    }

    public boolean isDriveInfoOn() {
        return driveInfoOn;
    }

    /**
     * Takes the next written bytes (a frame may come in several writes, several frames in one) and
     * returns the answers of the frames completed by them. A frame with a bad checksum is dropped
     * unanswered, as the dongle does.
     */
    public synchronized List<byte[]> receive(byte[] bytes) {
        List<byte[]> answers = new ArrayList<>();
        for (byte b : bytes) {
            if (pending.size() == 0 && b != SOF) {
                continue;
            }
            pending.write(b);
            if (pending.size() == 5) {
                byte[] head = pending.toByteArray();
                expectedLength = ((head[3] & 0xFF) | (head[4] & 0xFF) << 8) + 2;
            }
            if (expectedLength > 0 && pending.size() == expectedLength) {
                byte[] frame = pending.toByteArray();
                pending.reset();
                expectedLength = -1;
                if (checksum(frame) == frame[frame.length - 1]) {
                    int cmd = (frame[5] & 0xFF) | (frame[6] & 0xFF) << 8;
                    byte[] payload = new byte[frame.length - 8];
                    System.arraycopy(frame, 7, payload, 0, payload.length);
                    answers.addAll(answer(cmd, payload));
                }
            }
        }
        return answers;
    }

    /**
     * The frames the dongle sends on its own after time has passed: one drive info frame per tick
     * while drive info is on, and the ETC and vehicle state frames every few ticks.
     */
    public synchronized List<byte[]> tick(float seconds) {
        List<byte[]> frames = new ArrayList<>();
        drive(seconds);
        if (!driveInfoOn) {
            return frames;
        }
        tickCount++;
        frames.add(frame(CMD_DRIVE_INFO, driveInfo()));
        if (tickCount % VEHICLE_STATE_EVERY == 0) {
            frames.add(frame(CMD_VEHICLE_STATE, vehicleState()));
        }
        if (tickCount % ETC_EVERY == 0) {
            frames.add(frame(CMD_ETC_INFO, etcInfo()));
        }
        return frames;
    }

    private List<byte[]> answer(int cmd, byte[] payload) {
        List<byte[]> frames = new ArrayList<>();
        switch (cmd) {
            case CMD_START_DRIVE_INFO: {
                boolean start = payload.length > 0 && payload[0] == 1;
                if (start && !driveInfoOn) {
                    startTrip();
                }
                driveInfoOn = start;
                ByteBuffer reply = le(8).put((byte) (start ? 1 : 0)).put(rtc());
                frames.add(frame(cmd, reply.array()));
                break;
            }
            case CMD_SET_ODOMETER: {
                int meters = ByteBuffer.wrap(payload, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                state.odometer = meters / 1000.0;
                frames.add(frame(cmd, new byte[]{1}));
                break;
            }
            default:
                break;
        }
        return frames;
    }

    private void startTrip() {
        tickCount = 0;
        engineRunSeconds = 0;
        tripMeters = 0;
        tripFuelLiter = 0;
        maxSpeed = 0;
        maxRpm = 0;
        speedSum = 0;
        rpmSum = 0;
    }

    /** Moves the car on by the given time at its current speed. */
    private void drive(float seconds) {
        if (!state.engineOn) {
            lastFuelCc = 0;
            return;
        }
        double meters = state.speed * seconds / 3.6;
        float liters = state.speed > 0 && state.fuelEfficiency > 0
                ? (float) (meters / 1000 / state.fuelEfficiency)
                : IDLE_LITER_PER_HOUR * seconds / 3600f;
        tripMeters += meters;
        state.odometer += meters / 1000;
        tripFuelLiter += liters;
        lastFuelCc = liters * 1000;
        engineRunSeconds += Math.round(seconds);
        maxSpeed = Math.max(maxSpeed, state.speed);
        maxRpm = Math.max(maxRpm, state.rpm);
        speedSum += state.speed;
        rpmSum += state.rpm;
    }

    /** 0xF001, read by FastParserDefault: 39 bytes. */
    private byte[] driveInfo() {
        ByteBuffer b = le(39);
        b.put((byte) state.speed).putShort((short) state.rpm).putInt(engineRunSeconds);
        b.putFloat(state.speed > 0 ? state.fuelEfficiency : 0f).putFloat(lastFuelCc).putFloat(tripFuelLiter);
        b.putInt((int) Math.round(tripMeters)).putInt((int) Math.round(state.odometer * 1000));
        b.put((byte) state.brakePedal).put((byte) state.gearStage).put((byte) state.gearMode);
        b.put((byte) (state.speed > 0 && state.accelPedal == 0 ? 1 : 0));
        b.put((byte) state.fuelLevel).put((byte) state.accelPedal).put((byte) state.engineLoad);
        b.put((byte) (state.engineOn ? 1 : 0)).putFloat(0f);
        return b.array();
    }

    /** 0xF002, read by Slow1ParserHyundaiCapital: 106 bytes. */
    private byte[] etcInfo() {
        ByteBuffer b = le(106);
        b.position(4);
        b.put((byte) maxSpeed).put((byte) (tickCount > 0 ? speedSum / tickCount : 0));
        for (int section = 0; section < 16; section++) {
            b.putInt(0);
        }
        b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(engineRunSeconds);
        b.putShort((short) 0).putShort((short) 0).putShort((short) maxRpm);
        b.putShort((short) (tickCount > 0 ? rpmSum / tickCount : 0));
        return b.array();
    }

    /** 0xF003, read by Slow2ParserSOC: 55 bytes. */
    private byte[] vehicleState() {
        ByteBuffer b = le(55);
        b.putFloat(state.batteryVoltage).putFloat(0f);
        b.put((byte) state.batteryCharge).put((byte) 100).put((byte) 100);
        for (float pressure : state.tirePressure) {
            b.putFloat(pressure);
        }
        b.put((byte) state.dtcs.size()).put((byte) (state.headlamp ? 1 : 0)).put((byte) 0).put((byte) 0);
        b.put((byte) state.doors[5]);
        for (int door = 0; door < 4; door++) {
            b.put((byte) state.doors[door]);
        }
        b.put((byte) state.coolantTemp).put((byte) state.doors[4]);
        for (float temperature : state.tireTemperature) {
            b.putFloat(temperature);
        }
        b.put((byte) state.soc);
        return b.array();
    }

    /** Date and time now: year (LE), month, day, hour, minute, second. */
    static byte[] rtc() {
        Calendar now = Calendar.getInstance();
        return le(7).putShort((short) now.get(Calendar.YEAR)).put((byte) (now.get(Calendar.MONTH) + 1))
                .put((byte) now.get(Calendar.DATE)).put((byte) now.get(Calendar.HOUR_OF_DAY))
                .put((byte) now.get(Calendar.MINUTE)).put((byte) now.get(Calendar.SECOND)).array();
    }

    static byte[] ascii(String text, int length) {
        byte[] out = new byte[length];
        byte[] in = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(in, 0, out, 0, Math.min(in.length, length));
        return out;
    }

    static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static byte[] frame(int cmd, byte[] payload) {
        byte[] frame = new byte[payload.length + 8];
        frame[0] = SOF;
        frame[1] = PROTOCOL_VERSION;
        int length = payload.length + 6;
        frame[3] = (byte) length;
        frame[4] = (byte) (length >> 8);
        frame[5] = (byte) cmd;
        frame[6] = (byte) (cmd >> 8);
        System.arraycopy(payload, 0, frame, 7, payload.length);
        frame[frame.length - 1] = checksum(frame);
        return frame;
    }

    static byte checksum(byte[] frame) {
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }
}
