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
 * (0xF001), ETC (0xF002) and vehicle state (0xF003) frames on every tick; a change of the engine
 * state is reported with 0xF045.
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
    public static final int CMD_ENGINE_STATUS = 0xF045;
    public static final int CMD_DB_INFO = 0xF010;
    public static final int CMD_UPDATE_INIT = 0x0175;
    public static final int CMD_UPDATE_DATA = 0x0275;
    public static final int CMD_UPDATE_COMPLETE = 0x0375;
    public static final int CMD_RESET = 0x0475;
    public static final int CMD_SET_VEHICLE_TYPE = 0x0150;
    public static final int CMD_HARDWARE_CHECK = 0x0151;
    public static final int CMD_VEHICLE_INFO = 0x0402;
    public static final int CMD_NETWORK_STATUS = 0x3080;
    public static final int CMD_NETWORK_FAIL = 0x3081;
    public static final int CMD_MODULE_ACTIVE = 0x3082;
    public static final int CMD_LOCK_VIN = 0xC010;
    public static final int CMD_UNLOCK_VIN = 0xC020;
    public static final int CMD_READ_LOCK_VIN = 0xC030;
    public static final int CMD_HW_ENABLE = 0xF070;
    public static final int CMD_MAKE_SAVE_DATA = 0xF992;
    public static final int CMD_SAVED_DATA = 0xF080;
    public static final int CMD_SAVED_DATA_END = 0xF082;
    /* Remote control: the 4BP request (index, item, 0x80 for a status query, control) and the 4P commands */
    public static final int CMD_REMOTE = 0x2320;
    public static final int CMD_DOOR_UNLOCK = 0x2301;
    public static final int CMD_DOOR_LOCK = 0x2302;
    public static final int CMD_ENGINE_ON = 0x2303;
    public static final int CMD_ENGINE_OFF = 0x2304;
    public static final int CMD_LAMP_ON = 0x2305;
    public static final int CMD_SENSOR_INIT = 0x2307;
    public static final int CMD_SETTING_COMPLETE = 0x2308;
    public static final int CMD_CHANGE_APN = 0x2309;
    public static final int CMD_DOOR_UNLOCK_STATUS = 0x2311;
    public static final int CMD_DOOR_LOCK_STATUS = 0x2312;
    public static final int CMD_ENGINE_STATE = 0x2313;
    public static final int CMD_PASS_THRU = 0x1003;
    public static final int CMD_PASS_THRU_REPLY = 0x1002;
    public static final int CMD_START_FCS = 0xF035;
    public static final int CMD_FCS_RESULT = 0xF036;
    public static final int CMD_FCS_END = 0xF037;
    /* VciCertification and VehicleModel */
    public static final int CMD_READ_SERIAL = 0x0101;
    public static final int CMD_READ_VCI_INFO = 0x0102;
    public static final int CMD_READ_HIDDEN_SERIAL = 0x0103;
    public static final int CMD_READ_TERMINAL_INFO = 0x0104;
    public static final int CMD_READ_CTRL_AVAIL = 0x0105;
    public static final int CMD_READ_TEMPERATURE = 0x0106;
    public static final int CMD_SET_PREMIUM_TYPE = 0x0107;
    public static final int CMD_SET_DEBUG_TYPE = 0x0108;
    public static final int CMD_READ_VIN = 0x0110;

    private static final int REMOTE_ENGINE = 0x01;
    private static final int REMOTE_DOOR = 0x02;
    private static final int REMOTE_HAZARD = 0x04;
    /** The ETC frame goes out every this many seconds of the car's time, the vehicle state frame every this many ticks. */
    private static final int ETC_EVERY = 5;
    private static final int VEHICLE_STATE_EVERY = 5;
    /** A speed change between two ticks faster than this (km/h a second) is a rapid acceleration or deceleration; a run of them one way is one event. */
    private static final int RAPID_KMH_PER_SECOND = 8;
    /** Idle consumption in l/h while the engine runs and the car stands. */
    private static final float IDLE_LITER_PER_HOUR = 0.8f;

    private final VehicleState state;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private int expectedLength = -1;

    private volatile boolean driveInfoOn = false;
    private Boolean reportedEngineOn = null;
    private Transfer transfer = null;
    private boolean resetRequested = false;
    private long tickCount = 0;
    private int engineRunSeconds = 0;
    private double tripMeters = 0;
    private float tripFuelLiter = 0;
    private float lastFuelCc = 0;
    private int maxSpeed = 0;
    private int maxRpm = 0;
    private double speedSum = 0;
    private double rpmSum = 0;
    /** The trip's seconds in each speed section (0 km/h, then 10 km/h each, the last from 131 km/h) and drive pattern. */
    private final int[] sectionSeconds = new int[15];
    private int idleSeconds, stopSeconds, brakeSeconds, coastSeconds;
    private int rapidAccelerations, rapidDecelerations;
    private int lastSpeed = 0;
    /** The way of the last tick's rapid change: 1 up, -1 down, 0 none. */
    private int rapidWay = 0;
    private float etcSeconds = 0;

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
     * while drive info is on, the ETC frame every few seconds of the car's time and the vehicle
     * state frame every few ticks.
     */
    public synchronized List<byte[]> tick(float seconds) {
        List<byte[]> frames = new ArrayList<>();
        if (reportedEngineOn != null && !reportedEngineOn && state.engineOn) {
            startTrip(); // each engine start begins a trip: run time, distance and fuel from 0
        }
        drive(seconds);
        if (reportedEngineOn != null && reportedEngineOn != state.engineOn) {
            frames.add(frame(CMD_ENGINE_STATUS, new byte[]{(byte) (state.engineOn ? 1 : 0)}));
        }
        reportedEngineOn = state.engineOn;
        if (!driveInfoOn) {
            return frames;
        }
        tickCount++;
        frames.add(frame(CMD_DRIVE_INFO, driveInfo()));
        if (tickCount % VEHICLE_STATE_EVERY == 0) {
            frames.add(frame(CMD_VEHICLE_STATE, vehicleState()));
        }
        etcSeconds += seconds;
        if (etcSeconds >= ETC_EVERY) {
            etcSeconds = 0;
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
            case CMD_DB_INFO: {
                ByteBuffer reply = le(24).put(ascii(state.masterDbName, 6)).putShort((short) state.masterDbVersion)
                        .put(ascii(state.slaveDbName, 6)).putShort((short) state.slaveDbVersion).put(ascii("NONEDB", 6));
                frames.add(frame(cmd, reply.array()));
                break;
            }
            case CMD_UPDATE_INIT:
                transfer = new Transfer(payload);
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_UPDATE_DATA:
                frames.add(frame(cmd, new byte[]{(byte) (transfer != null && transfer.add(payload) ? 1 : 0)}));
                break;
            case CMD_UPDATE_COMPLETE:
                frames.add(frame(cmd, new byte[]{(byte) (transfer != null && transfer.install() ? 1 : 0)}));
                transfer = null;
                break;
            case CMD_RESET:
                resetRequested = true;
                break;
            case CMD_NETWORK_STATUS: {
                // The request's GUID comes back with the modem state: registered on a premium
                // module, no modem on the others.
                byte[] reply = new byte[33];
                System.arraycopy(payload, 0, reply, 0, Math.min(32, payload.length));
                reply[32] = (byte) (isPremium() ? 0x01 : 0x00);
                frames.add(frame(cmd, reply));
                break;
            }
            case CMD_LOCK_VIN:
                state.lockedVin = state.vin;
                frames.add(frame(cmd, new byte[]{0}));
                break;
            case CMD_UNLOCK_VIN:
                state.lockedVin = null;
                frames.add(frame(cmd, new byte[]{0}));
                break;
            case CMD_READ_LOCK_VIN: {
                String locked = state.lockedVin;
                byte[] reply = new byte[17];
                if (locked == null) {
                    java.util.Arrays.fill(reply, (byte) 0xFF);
                } else {
                    reply = ascii(locked, 17);
                }
                frames.add(frame(cmd, reply));
                break;
            }
            case CMD_SET_VEHICLE_TYPE:
            case CMD_HARDWARE_CHECK:
            case CMD_NETWORK_FAIL:
            case CMD_MODULE_ACTIVE:
            case CMD_VEHICLE_INFO:
            case CMD_HW_ENABLE:
            case CMD_MAKE_SAVE_DATA:
            case CMD_SET_PREMIUM_TYPE:
            case CMD_SET_DEBUG_TYPE:
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_START_FCS:
                if (payload.length > 0 && payload[0] == 1) {
                    frames.add(frame(CMD_FCS_RESULT, faultCheck()));
                    frames.add(frame(CMD_FCS_END, new byte[0]));
                }
                break;
            case CMD_SAVED_DATA:
                // The dongle keeps no drive records of its own, so it has none saved to hand over.
                frames.add(frame(cmd, new byte[]{(byte) (payload.length > 0 && payload[0] == 0 ? 1 : 0), 0}));
                break;
            case CMD_SAVED_DATA_END:
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_REMOTE:
                frames.add(frame(cmd, remote(payload)));
                break;
            case CMD_DOOR_UNLOCK:
            case CMD_DOOR_LOCK:
                state.doorsLocked = cmd == CMD_DOOR_LOCK;
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_ENGINE_ON:
            case CMD_ENGINE_OFF:
                state.engineOn = cmd == CMD_ENGINE_ON;
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_LAMP_ON:
            case CMD_SENSOR_INIT:
            case CMD_SETTING_COMPLETE:
            case CMD_CHANGE_APN:
                frames.add(frame(cmd, new byte[]{1}));
                break;
            case CMD_DOOR_UNLOCK_STATUS:
            case CMD_DOOR_LOCK_STATUS:
                frames.add(frame(cmd, le(4).putInt(state.doorsLocked ? 0 : 0x0F).array()));
                break;
            case CMD_ENGINE_STATE:
                frames.add(frame(cmd, le(8).put(4, (byte) (state.engineOn ? 0x03 : 0x01)).array()));
                break;
            case CMD_PASS_THRU:
                frames.add(passThru(payload));
                break;
            case CMD_READ_SERIAL:
                frames.add(frame(cmd, state.serialNumber.getBytes(StandardCharsets.US_ASCII)));
                break;
            case CMD_READ_VCI_INFO:
                frames.add(frame(cmd, le(6).put((byte) 0).put((byte) state.moduleType)
                        .putShort((short) state.bootVersion).putShort((short) state.moduleVersion).array()));
                break;
            case CMD_READ_HIDDEN_SERIAL:
                frames.add(frame(cmd, ascii(state.hiddenSerial, 7)));
                break;
            case CMD_READ_TERMINAL_INFO:
                frames.add(frame(cmd, le(74).put(ascii(state.vin, 18)).array()));
                break;
            case CMD_READ_CTRL_AVAIL: {
                byte available = (byte) (isPremium() ? 1 : 0);
                byte[] reply = new byte[9];
                java.util.Arrays.fill(reply, 1, 9, available);
                frames.add(frame(cmd, reply));
                break;
            }
            case CMD_READ_TEMPERATURE:
                frames.add(frame(cmd, le(7).put((byte) 1).put((byte) 1).put((byte) 1)
                        .putShort((short) 170).putShort((short) 320).array()));
                break;
            case CMD_READ_VIN:
                frames.add(frame(cmd, ascii(state.vin, 17)));
                break;
            default:
                break;
        }
        return frames;
    }

    /** True once after the app asked the module to restart. */
    public synchronized boolean takeResetRequest() {
        boolean requested = resetRequested;
        resetRequested = false;
        return requested;
    }

    private boolean isPremium() {
        return state.moduleType >= 6 && state.moduleType <= 12;
    }

    /**
     * 0xF036, read by FCSParsing: the ECU id, function type 0xF0, state, odometer (m), time, then 4
     * bytes per stored code: the code (2 bytes and 0xFF) and the status 0x89 (active, MIL on).
     */
    private byte[] faultCheck() {
        ByteBuffer b = le(18 + 4 * state.dtcs.size());
        b.put(ascii(state.ecuId, 4)).putShort((short) 0xF0).put((byte) 1);
        b.putInt((int) Math.round(state.odometer * 1000)).put(rtc());
        for (String code : state.dtcs) {
            int value = dtcBytes(code);
            b.put((byte) (value >> 8)).put((byte) value).put((byte) 0xFF).put((byte) 0x89);
        }
        return b.array();
    }

    /**
     * 0x2320: carries out a control (engine, doors, hazard lights, horn) or answers a status query,
     * with the request's index, item and control, the result (1 done, 0 refused), the refusal
     * reasons (bits, LE 8 bytes), the engine state (3 running, 1 off), the unlocked doors (bits
     * 0x10-0x80) and the lamps; a request carrying a BT key gets it back.
     */
    private byte[] remote(byte[] request) {
        int item = request[1] & 0xFF;
        boolean status = (request[2] & 0x80) != 0;
        int control = request[3] & 0xFF;
        long refused = 0;
        if (!status) {
            if (item == REMOTE_ENGINE) {
                if (state.speed > 0) {
                    refused = 0x4000;
                } else {
                    state.engineOn = control == 1;
                }
            } else if (item == REMOTE_DOOR) {
                for (int door = 0; door < 4; door++) {
                    refused |= control == 0 && state.doors[door] == 1 ? 1L << door : 0;
                }
                refused |= control == 0 && state.doors[5] == 1 ? 0x10 : 0;
                if (refused == 0) {
                    state.doorsLocked = control == 0;
                }
            } else if (item == REMOTE_HAZARD) {
                state.hazard = control == 1;
            }
        }
        ByteBuffer reply = le(request.length >= 28 ? 32 : 16);
        reply.put(request[0]).putShort((short) item).put((byte) control).put((byte) (refused == 0 ? 1 : 0)).putLong(refused);
        reply.put((byte) (state.engineOn ? 0x03 : 0x01)).put((byte) (state.doorsLocked ? 0 : 0xF0));
        reply.put((byte) ((state.headlamp ? 0x01 : 0) | (state.hazard ? 0x02 : 0) | (state.brakePedal > 0 ? 0x10 : 0)));
        if (request.length >= 28) {
            reply.put(request, 8, 16);
        }
        return reply.array();
    }

    /**
     * 0x1003: 4 zero bytes, a PASSTHRU_MSG header (six LE ints, the fifth the data size) and a
     * request to the engine ECU. An empty message opens the channel and gets a bare 0x1003; a
     * request gets 0x1002 with the same header (data size set) and the ECU's answer.
     */
    private byte[] passThru(byte[] payload) {
        if (payload.length < 28) {
            return frame(CMD_PASS_THRU, new byte[0]);
        }
        ByteBuffer in = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
        int size = in.getInt(20);
        if (size <= 0) {
            return frame(CMD_PASS_THRU, new byte[0]);
        }
        byte[] request = java.util.Arrays.copyOfRange(payload, 28, 28 + Math.min(size, payload.length - 28));
        byte[] reply = engineEcu(request);
        ByteBuffer out = le(24 + reply.length).put(payload, 4, 16).putInt(reply.length).put(payload, 24, 4).put(reply);
        return frame(CMD_PASS_THRU_REPLY, out.array());
    }

    /**
     * The engine ECU's diagnostic services: start (0x10 0x81) and stop (0x10 0x01) diagnostic
     * sessions, and the freeze frame (0x12 0x00): the first stored code, coolant temperature (+40),
     * rpm x 4 (big-endian) and speed. Other requests get a negative answer (service not supported).
     */
    private byte[] engineEcu(byte[] request) {
        int service = request[0] & 0xFF;
        if (service == 0x10 && request.length > 1) {
            return new byte[]{0x50, request[1]};
        }
        if (service == 0x12) {
            int code = state.dtcs.isEmpty() ? 0 : dtcBytes(state.dtcs.get(0));
            int rpm = state.rpm * 4;
            return new byte[]{0x52, 0x00, (byte) (code >> 8), (byte) code, (byte) (state.coolantTemp + 40),
                    (byte) (rpm >> 8), (byte) rpm, (byte) state.speed};
        }
        return new byte[]{0x7F, (byte) service, 0x11};
    }

    /** A code such as "P0300" in its two-byte form: letter and first digit in the top nibble. */
    private static int dtcBytes(String code) {
        int letter = "PCBU".indexOf(Character.toUpperCase(code.charAt(0)));
        return (letter << 14) | Integer.parseInt(code.substring(1, 5), 16);
    }

    /** A DB or firmware image the app sends in pieces (0x0175, 0x0275, 0x0375). */
    private class Transfer {
        final String name;
        final int size;
        final int version;
        final int checksum;
        final ByteArrayOutputStream data = new ByteArrayOutputStream();

        Transfer(byte[] init) {
            ByteBuffer b = ByteBuffer.wrap(init).order(ByteOrder.LITTLE_ENDIAN);
            boolean db = init.length >= 14;
            name = db ? new String(init, 0, 6, StandardCharsets.US_ASCII).trim() : "";
            size = db ? b.getInt(6) : -1;
            version = db ? b.getShort(10) & 0xFFFF : 0;
            checksum = db ? b.getShort(12) & 0xFFFF : 0;
        }

        boolean add(byte[] piece) {
            int length = (piece[0] & 0xFF) | (piece[1] & 0xFF) << 8;
            if (length != piece.length - 2) {
                return false;
            }
            data.write(piece, 2, length);
            return true;
        }

        boolean install() {
            byte[] image = data.toByteArray();
            int sum = 0;
            for (byte b : image) {
                sum += b & 0xFF;
            }
            if (size >= 0 && (image.length != size || (sum & 0xFFFF) != checksum)) {
                return false;
            }
            if (name.equalsIgnoreCase(state.masterDbName)) {
                state.masterDbVersion = version;
            } else if (name.equals("BOOTFW")) {
                state.bootVersion = version;
            } else if (name.equals("APPLFW")) {
                state.moduleVersion = version;
            } else if (!name.isEmpty()) {
                state.slaveDbName = name;
                state.slaveDbVersion = version;
            }
            return true;
        }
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
        java.util.Arrays.fill(sectionSeconds, 0);
        idleSeconds = stopSeconds = brakeSeconds = coastSeconds = rapidAccelerations = rapidDecelerations = 0;
        lastSpeed = state.speed;
        rapidWay = 0;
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
        int whole = Math.round(seconds);
        engineRunSeconds += whole;
        maxSpeed = Math.max(maxSpeed, state.speed);
        maxRpm = Math.max(maxRpm, state.rpm);
        speedSum += state.speed * seconds;
        rpmSum += state.rpm * seconds;
        sectionSeconds[Math.min(14, (state.speed + 9) / 10)] += whole;
        boolean moving = state.speed > 0;
        idleSeconds += moving ? 0 : whole;
        stopSeconds += !moving && state.brakePedal > 0 ? whole : 0;
        brakeSeconds += moving && state.brakePedal > 0 ? whole : 0;
        coastSeconds += moving && state.accelPedal == 0 ? whole : 0;
        int speed = state.speed;
        float change = seconds > 0 ? (speed - lastSpeed) / seconds : 0;
        int way = change > RAPID_KMH_PER_SECOND ? 1 : change < -RAPID_KMH_PER_SECOND ? -1 : 0;
        rapidAccelerations += way == 1 && rapidWay != 1 ? 1 : 0;
        rapidDecelerations += way == -1 && rapidWay != -1 ? 1 : 0;
        rapidWay = way;
        lastSpeed = speed;
    }

    /** 0xF001, read by FastParserDefault: 39 bytes; the km/l is the trip's (0 before it uses fuel). */
    private byte[] driveInfo() {
        ByteBuffer b = le(39);
        b.put((byte) state.speed).putShort((short) (state.engineOn ? state.rpm : 0)).putInt(engineRunSeconds);
        b.putFloat(tripFuelLiter > 0 ? (float) (tripMeters / 1000 / tripFuelLiter) : 0f).putFloat(lastFuelCc).putFloat(tripFuelLiter);
        b.putInt((int) Math.round(tripMeters)).putInt((int) Math.round(state.odometer * 1000));
        b.put((byte) state.brakePedal).put((byte) state.gearStage).put((byte) state.gearMode);
        b.put((byte) (state.speed > 0 && state.accelPedal == 0 ? 1 : 0));
        b.put((byte) state.fuelLevel).put((byte) state.accelPedal).put((byte) state.engineLoad);
        b.put((byte) (state.engineOn ? 1 : 0)).putFloat(0f);
        return b.array();
    }

    /**
     * 0xF002, read by DriveGaugeParsing: 106 bytes; a frame of protocol 2 has 15 speed sections
     * before the five drive pattern times (idle: standing with the engine on; stop: standing on the
     * brake; braking and coasting: moving on the brake or off the accelerator; the engine time),
     * then the rapid decelerations and accelerations and the rpm, all over the trip in seconds of
     * the car's time; averages are per second.
     */
    private byte[] etcInfo() {
        ByteBuffer b = le(106);
        b.position(4);
        b.put((byte) maxSpeed).put((byte) (engineRunSeconds > 0 ? speedSum / engineRunSeconds : 0));
        for (int seconds : sectionSeconds) {
            b.putInt(seconds);
        }
        b.putInt(idleSeconds).putInt(stopSeconds).putInt(brakeSeconds).putInt(coastSeconds).putInt(engineRunSeconds);
        b.putShort((short) rapidDecelerations).putShort((short) rapidAccelerations).putShort((short) maxRpm);
        b.putShort((short) (engineRunSeconds > 0 ? rpmSum / engineRunSeconds : 0));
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
