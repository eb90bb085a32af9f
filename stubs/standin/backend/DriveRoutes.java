package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

/**
 * Stand-in routes for drives: the uploads (drive, DTC, vehicle status, SOS and remote-control
 * records, one-second fleet logs, drive history tracks, fill-ups, drive types, start/end markers)
 * and every statistic the app reads back (average.aspx in its forms, mileage standard, event
 * info, the dashboard). The encrypted uploads are kept as they came; the statistics are worked
 * out from the drives that the app sends at each engine stop (driving.aspx, decoded; one per drive
 * key, the latest one counts; a drive's distance is its drivdist) and the fill-ups.
 */
final class DriveRoutes {

    private DriveRoutes() {
    }

    static void register() {
        BackendStandIn.route(call -> upload("drives", call), "driving.aspx");
        BackendStandIn.route(call -> upload("dtcs", call), "dtc.aspx");
        BackendStandIn.route(call -> upload("vehicleStates", call), "VehicleStatus.aspx");
        BackendStandIn.route(call -> upload("sos", call), "sos.aspx");
        BackendStandIn.route(call -> upload("remoteHistory", call), "insertVehicleControlHistory.kgss");
        BackendStandIn.route(DriveRoutes::fleet, "DrivingInterval.aspx");
        BackendStandIn.route(DriveRoutes::track, "setDriveInfo.aspx");
        BackendStandIn.route(DriveRoutes::origin, "DrivingOriginHandler.ashx");
        BackendStandIn.route(DriveRoutes::fillUp, "FillUpHandler.ashx");
        BackendStandIn.route(DriveRoutes::driveType, "DrivingTypeHandler.ashx");
        BackendStandIn.route(DriveRoutes::average, "average.aspx");
        BackendStandIn.route(call -> "success_" + round(efficiency(trips()), 1), "mileagestandard.aspx");
        BackendStandIn.route(DriveRoutes::eventInfo, "EventInfo.aspx");
        BackendStandIn.route(DriveRoutes::dashboard, "StatisticsHandler.ashx");
    }

    /** Keeps an encrypted record; the same record sent again is kept once. */
    private static Object upload(String table, Call call) {
        JsonObject row = AccountRoutes.fields(call);
        if (Store.text(row, "dt").isEmpty()) {
            return call.name.endsWith(".kgss") ? result(1) : "fail_Parameters";
        }
        for (JsonObject kept : Store.where(table, "dt", Store.text(row, "dt"))) {
            if (Store.text(kept, "vin").equals(Store.text(row, "vin"))) {
                return call.name.endsWith(".kgss") ? result(0) : "success_Update";
            }
        }
        row.addProperty("received", today());
        Store.add(table, row, "idx");
        return call.name.endsWith(".kgss") ? result(0) : "success_Create";
    }

    /** A zipped one-second log: an open JSON array of drive records, kept record by record. */
    private static Object fleet(Call call) throws IOException {
        Call.Part file = call.part("drivefile");
        if (file == null) {
            return "fail_File";
        }
        String text = unzip(file.data).trim();
        if (!text.endsWith("]")) {
            text += "]";
        }
        JsonArray records = JsonParser.parseString(text).getAsJsonArray();
        for (JsonElement record : records) {
            JsonObject row = record.getAsJsonObject();
            row.addProperty("owner", call.param("vin"));
            Store.add("fleet", row, null);
        }
        return "success_" + records.size();
    }

    /** A zipped drive history: "{lat,lon,speed,hardBrake,rapidAcc,rapidCorn}" points. */
    private static Object track(Call call) throws IOException {
        Call.Part file = call.part("drivefile");
        if (file == null) {
            return "fail_File";
        }
        Matcher point = Pattern.compile("\\{([^}]*)\\}").matcher(unzip(file.data));
        JsonObject row = AccountRoutes.fields(call);
        double km = 0;
        double maxSpeed = 0;
        int points = 0;
        int[] events = new int[3];
        double[] last = null;
        while (point.find()) {
            String[] value = point.group(1).split(",");
            double[] at = {number(value[0]), number(value[1])};
            km += last == null ? 0 : MapsRoutes.distanceKm(last[0], last[1], at[0], at[1]);
            maxSpeed = Math.max(maxSpeed, number(value[2]));
            for (int i = 0; i < 3 && i + 3 < value.length; i++) {
                events[i] += number(value[i + 3]) > 0 ? 1 : 0;
            }
            last = at;
            points++;
        }
        row.addProperty("points", points);
        row.addProperty("distance", round(km, 2));
        row.addProperty("maxSpeed", maxSpeed);
        row.addProperty("hardBraking", events[0]);
        row.addProperty("rapidAccel", events[1]);
        row.addProperty("rapidCornering", events[2]);
        row.addProperty("file", file.fileName);
        Store.add("tracks", row, "idx");
        return "success";
    }

    /** A drive's start or end marker with the three raw gauge frames. */
    private static Object origin(Call call) {
        JsonElement dt = call.json().get("dt");
        if (dt == null || !dt.isJsonObject() || Store.text(dt.getAsJsonObject(), "key").isEmpty()) {
            return result(1);
        }
        JsonObject row = dt.getAsJsonObject().deepCopy();
        row.addProperty("vin", call.param("vin"));
        Store.add("origins", row, "idx");
        return result(0);
    }

    /** A fill-up; the reply carries its number. */
    private static Object fillUp(Call call) {
        JsonElement main = call.json().get("FillUpMain");
        if (main == null || !main.isJsonObject()) {
            return result(1);
        }
        JsonObject row = Store.add("fillUps", main.getAsJsonObject().deepCopy(), "IDX");
        row.addProperty("vin", call.param("vin"));
        JsonObject reply = result(0);
        reply.addProperty("DATA", Store.text(row, "IDX"));
        return reply;
    }

    /** Marks the listed drives personal or business, with a memo. */
    private static Object driveType(Call call) {
        JsonElement main = call.json().get("DrivingTypeMain");
        if (main == null || !main.isJsonObject()) {
            return result(1);
        }
        JsonObject type = main.getAsJsonObject();
        JsonElement keys = type.get("DRIVEKEY");
        int changed = 0;
        for (JsonElement key : keys != null && keys.isJsonArray() ? keys.getAsJsonArray() : new JsonArray()) {
            JsonObject row = Store.find("driveTypes", "key", key.getAsString());
            if (row == null) {
                row = Store.add("driveTypes", new JsonObject(), null);
                row.addProperty("key", key.getAsString());
            }
            row.addProperty("type", Store.text(type, "DRIVECURTYPE"));
            row.addProperty("memo", Store.text(type, "DRIVEMEMO"));
            changed++;
        }
        JsonObject reply = result(0);
        reply.addProperty("DATA", changed);
        return reply;
    }

    // ---- statistics ----

    /** The drives: for each drive key the latest drive the app sent, in the order they began. */
    static List<JsonObject> trips() {
        Map<String, JsonObject> trips = new LinkedHashMap<>();
        for (JsonObject drive : Store.rows("drives")) {
            JsonElement sent = JsonParser.parseString(Keys.open(Store.text(drive, "dt")));
            if (sent.isJsonObject()) {
                JsonObject trip = sent.getAsJsonObject();
                trip.addProperty("owner", Store.text(drive, "vin"));
                trips.put(Store.text(trip, "key"), trip);
            }
        }
        return new ArrayList<>(trips.values());
    }

    /** The day of a drive, yyyyMMdd, from its start time. */
    static String day(JsonObject trip) {
        String digits = Store.text(trip, "starttime").replaceAll("\\D", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : today();
    }

    /** The drives of the given number of days up to and including the day given. */
    static List<JsonObject> within(List<JsonObject> trips, String lastDay, int days) {
        String first = shift(lastDay, 1 - days);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject trip : trips) {
            if (day(trip).compareTo(first) >= 0 && day(trip).compareTo(lastDay) <= 0) {
                found.add(trip);
            }
        }
        return found;
    }

    static double sum(List<JsonObject> trips, String field) {
        double total = 0;
        for (JsonObject trip : trips) {
            total += Store.number(trip, field);
        }
        return total;
    }

    static double max(List<JsonObject> trips, String field) {
        double most = 0;
        for (JsonObject trip : trips) {
            most = Math.max(most, Store.number(trip, field));
        }
        return most;
    }

    /** A per-drive field averaged over the drives, weighted by their driving time. */
    static double weighted(List<JsonObject> trips, String field) {
        double time = sum(trips, "drivetime");
        double total = 0;
        for (JsonObject trip : trips) {
            total += Store.number(trip, field) * (time > 0 ? Store.number(trip, "drivetime") : 1);
        }
        return trips.isEmpty() ? 0 : total / (time > 0 ? time : trips.size());
    }

    /** Kilometres per litre over the drives, and over the fill-ups when the drives give none. */
    static double efficiency(List<JsonObject> trips) {
        double fuel = sum(trips, "fuelconsume");
        if (fuel > 0) {
            return sum(trips, "drivdist") / fuel;
        }
        List<JsonObject> fills = new ArrayList<>(Store.rows("fillUps"));
        fills.sort((a, b) -> Double.compare(Store.number(a, "odo"), Store.number(b, "odo")));
        double litres = 0;
        for (int i = 1; i < fills.size(); i++) {
            litres += Store.number(fills.get(i), "amount");
        }
        double km = fills.size() < 2 ? 0
                : Store.number(fills.get(fills.size() - 1), "odo") - Store.number(fills.get(0), "odo");
        return litres > 0 ? km / litres : 0;
    }

    /** Drive-pattern counter 0 is idling; the others are driving. */
    static double idling(List<JsonObject> trips) {
        double total = 0;
        for (JsonObject trip : trips) {
            total += Store.number(sub(trip, "drivepattern"), "0");
        }
        return total;
    }

    static double driving(List<JsonObject> trips) {
        double total = 0;
        for (JsonObject trip : trips) {
            for (int i = 1; i < 5; i++) {
                total += Store.number(sub(trip, "drivepattern"), String.valueOf(i));
            }
        }
        return total;
    }

    /** The drives grouped by day, for the "average" (per driving day) figures. */
    static List<List<JsonObject>> days(List<JsonObject> trips) {
        Map<String, List<JsonObject>> days = new LinkedHashMap<>();
        for (JsonObject trip : trips) {
            List<JsonObject> list = days.get(day(trip));
            if (list == null) {
                list = new ArrayList<>();
                days.put(day(trip), list);
            }
            list.add(trip);
        }
        return new ArrayList<>(days.values());
    }

    /** This vehicle's rank (1 = best) by fuel efficiency among the vehicles that drove; -1 and -1 without drives. */
    static int[] rank(List<JsonObject> trips, String vin) {
        Map<String, List<JsonObject>> vehicles = new LinkedHashMap<>();
        for (JsonObject trip : trips) {
            String owner = Store.text(trip, "owner");
            if (!vehicles.containsKey(owner)) {
                vehicles.put(owner, new ArrayList<>());
            }
            vehicles.get(owner).add(trip);
        }
        if (vehicles.isEmpty()) {
            return new int[]{-1, -1};
        }
        String me = vehicles.containsKey(vin) ? vin : Store.text(trips.get(trips.size() - 1), "owner");
        double mine = efficiency(vehicles.get(me));
        int rank = 1;
        for (List<JsonObject> other : vehicles.values()) {
            rank += efficiency(other) > mine ? 1 : 0;
        }
        return new int[]{rank, Math.round(rank * 100f / vehicles.size())};
    }

    private static final String[] PERIODS = {"daily", "weekly", "monthly", "average"};
    private static final int[] PERIOD_DAYS = {1, 7, 30};

    /** The average.aspx statistics, picked by the encrypted df word. */
    private static Object average(Call call) {
        String df = Keys.word(call.param("df"), "edi", "dp", "vdp", "vsp", "vedi", "frk", "erk");
        if (df == null) {
            return "success_" + round(efficiency(trips()), 1);
        }
        List<JsonObject> all = trips();
        String today = today();
        if (df.equals("frk")) {
            Xml xml = header(new Xml().open("rankStatisticModel"), "fuelrankingCount", 3).open("fuelrankingBody")
                    .open("fuelrankingList");
            for (int i = 0; i < 3; i++) {
                int[] rank = rank(within(all, today, PERIOD_DAYS[i]), call.param("vin"));
                xml.open(PERIODS[i]).leaf("percentage", rank[1]).leaf("rank", rank[0]).close(PERIODS[i]);
            }
            return xml.close("fuelrankingList").close("fuelrankingBody").close("rankStatisticModel").toString();
        }
        if (df.equals("erk")) {
            return eventResult(call, all);
        }
        String root = df.equals("vsp") ? "statisticsSpeedModel" : df.endsWith("dp") ? "statisticsPattenModel"
                : df.equals("vedi") ? "statisticsInfoModel" : "communityStatisticModel";
        Xml xml = header(new Xml().open(root), "statisticsCommunityCount", 4).open("statisticsCommunityBody")
                .open("statisticsCommunityList");
        for (int i = 0; i < 4; i++) {
            xml.open(PERIODS[i]);
            if (i < 3) {
                figures(xml, df, within(all, today, PERIOD_DAYS[i]), call.param("vin"), 1);
            } else {
                List<List<JsonObject>> days = days(all);
                List<JsonObject> joined = new ArrayList<>();
                for (List<JsonObject> dayTrips : days) {
                    joined.addAll(dayTrips);
                }
                figures(xml, df, joined, call.param("vin"), Math.max(1, days.size()));
            }
            xml.close(PERIODS[i]);
        }
        return xml.close("statisticsCommunityList").close("statisticsCommunityBody").close(root).toString();
    }

    /** The figures of one period; counts are divided by perDays (1, or the days driven). */
    private static void figures(Xml xml, String df, List<JsonObject> trips, String vin, int perDays) {
        if (df.endsWith("dp")) {
            xml.leaf("idling", Math.round(idling(trips) / perDays)).leaf("driving", Math.round(driving(trips) / perDays));
        } else if (df.equals("vsp")) {
            for (int i = 0; i < 16; i++) {
                double total = 0;
                for (JsonObject trip : trips) {
                    total += Store.number(sub(trip, "speed"), String.valueOf(i));
                }
                xml.leaf("speed" + i, Math.round(total / perDays));
            }
            xml.leaf("max", Math.round(max(trips, "maxspeed"))).leaf("avg", Math.round(weighted(trips, "avgspeed")))
                    .leaf("maxrpm", Math.round(max(trips, "maxrpm"))).leaf("avgrpm", Math.round(weighted(trips, "avgrpm")));
        } else {
            xml.leaf("fuelEfficiency", round(efficiency(trips), 1))
                    .leaf("rapidEcceleration", Math.round(sum(trips, "rpdaccele") / perDays))
                    .leaf("hardBraking", Math.round(sum(trips, "hadbraking") / perDays));
            if (df.equals("vedi")) {
                int[] rank = rank(trips, vin);
                xml.leaf("fuelConsume", round(sum(trips, "fuelconsume") / perDays, 2)).leaf("rank", rank[0])
                        .leaf("percentage", rank[1]).leaf("fuelScore", Math.round(weighted(trips, "fuelscore")));
            }
        }
    }

    private static Xml header(Xml xml, String countTag, int count) {
        return xml.open("msgHeader").leaf("headerMsg", "success").leaf(countTag, count).close("msgHeader");
    }

    /** The running eco-driving event: the latest event that the stand-in holds (see Seed). */
    private static Object eventInfo(Call call) {
        List<JsonObject> events = Store.rows("events");
        Xml xml = new Xml().open("eventinfoModel").open("msgHeader").leaf("headerMsg", "success")
                .leaf("eventinfoCount", events.size()).close("msgHeader").open("eventinfoBody").open("eventinfoList");
        if (!events.isEmpty()) {
            JsonObject event = events.get(events.size() - 1);
            xml.open("eventDate").leaf("start", Store.text(event, "start")).leaf("enddt", Store.text(event, "enddt"))
                    .leaf("distance", Store.text(event, "distance")).close("eventDate");
        }
        return xml.close("eventinfoList").close("eventinfoBody").close("eventinfoModel").toString();
    }

    /** This vehicle's owner, model and VIN (as registered), its distance in the event whose start date is the encrypted eventD, and its rank. */
    private static Object eventResult(Call call, List<JsonObject> all) {
        JsonObject event = null;
        for (JsonObject candidate : Store.rows("events")) {
            if (Keys.is(call.param("eventD"), Store.text(candidate, "start"))) {
                event = candidate;
            }
        }
        Xml xml = new Xml().open("eventResultModel").open("msgHeader").leaf("headerMsg", event == null ? "fail" : "success")
                .leaf("rankinfoCount", event == null ? 0 : 1).close("msgHeader").open("userinfoBody").open("userinfoList");
        if (event != null) {
            String start = Store.text(event, "start").replace("-", "");
            String end = Store.text(event, "enddt").replace("-", "");
            Map<String, Double> distances = new LinkedHashMap<>();
            for (JsonObject trip : all) {
                if (day(trip).compareTo(start) >= 0 && day(trip).compareTo(end) <= 0) {
                    String owner = Store.text(trip, "owner");
                    distances.put(owner, (distances.containsKey(owner) ? distances.get(owner) : 0) + Store.number(trip, "drivdist"));
                }
            }
            String me = distances.containsKey(call.param("vin")) || all.isEmpty() ? call.param("vin")
                    : Store.text(all.get(all.size() - 1), "owner");
            double mine = distances.containsKey(me) ? distances.get(me) : 0;
            int rank = 1;
            for (double other : distances.values()) {
                rank += other > mine ? 1 : 0;
            }
            JsonObject car = null;
            for (JsonObject vehicle : Store.rows("vehicles")) {
                car = Keys.open(Store.text(vehicle, "vin")).equals(Keys.open(call.param("vin"))) ? vehicle : car;
            }
            xml.open("user").leaf("firstName", Keys.open(Store.text(car, "fun"))).leaf("lastName", Keys.open(Store.text(car, "lun")))
                    .leaf("vehiclename", Keys.open(Store.text(car, "vn"))).leaf("vin", Keys.open(Store.text(car, "vin")))
                    .leaf("odo", round(mine, 1)).leaf("rnk", rank).close("user");
        }
        return xml.close("userinfoList").close("userinfoBody").close("eventResultModel").toString();
    }

    /** The week up to the requested day: one entry per day and the count of good, normal and bad days. */
    private static Object dashboard(Call call) {
        String date = call.param("data").replaceAll("\\D", "");
        if (!Keys.is(call.param("type"), "DashBoard") || date.length() != 8) {
            return result(1);
        }
        List<JsonObject> all = trips();
        double standard = RATED_KM_PER_LITRE;
        JsonArray week = new JsonArray();
        int[] results = new int[4];
        for (int i = 6; i >= 0; i--) {
            String day = shift(date, -i);
            JsonObject item = dayFigures(within(all, day, 1), day, standard);
            results[Integer.parseInt(Store.text(item, "RESULT"))]++;
            week.add(item);
        }
        int driven = Math.max(1, results[1] + results[2] + results[3]);
        JsonObject summary = new JsonObject();
        summary.addProperty("GOODDRIVECOUNT", String.valueOf(results[3]));
        summary.addProperty("NORMALDRIVECOUNT", String.valueOf(results[2]));
        summary.addProperty("BADDRIVECOUNT", String.valueOf(results[1]));
        summary.addProperty("GOODDRIVEPERCENT", String.valueOf(Math.round(results[3] * 100f / driven)));
        summary.addProperty("NORMALDRIVEPERCENT", String.valueOf(Math.round(results[2] * 100f / driven)));
        summary.addProperty("BADDRIVEPERCENT", String.valueOf(Math.round(results[1] * 100f / driven)));
        JsonObject data = new JsonObject();
        data.add("DrivingInfo", week);
        data.add("DrivingResult", summary);
        JsonObject reply = result(0);
        reply.add("DATA", data);
        return reply;
    }

    /** The day's km/l as a share of the rated km/l: 6 from 100 %, 5 from 90, 4 from 80, 3 from 70, 2 from 60, 1 from 1, else 0. */
    static int fuelLevel(double efficiency, double standard) {
        int percent = standard > 0 ? (int) (efficiency / standard * 100) : 0;
        return percent >= 100 ? 6 : percent >= 60 ? percent / 10 - 4 : percent >= 1 ? 1 : 0;
    }

    /** The fuel efficiency (km/l) that the stand-in's vehicle is rated at (its VehicleSpec FUEL_EFF row), the dashboard's reference. */
    static final double RATED_KM_PER_LITRE = 15.2;

    /**
     * One day of the dashboard. Each of the five scores starts at 20 and loses points: 2 a rapid
     * acceleration, 2 a hard braking, the idling share, 2 a drive over 4000 rpm, and the
     * shortfall of the day's km/l against the vehicle's rated km/l. The eco score is their sum (0-100);
     * RESULT is 3 (good) from 80, 2 (normal) from 60, 1 (bad) below, 0 without drives.
     */
    private static JsonObject dayFigures(List<JsonObject> trips, String day, double standard) {
        double km = sum(trips, "drivdist");
        double fuel = sum(trips, "fuelconsume");
        double efficiency = fuel > 0 ? km / fuel : 0;
        long speedUp = score(sum(trips, "rpdaccele") * 2);
        long speedDown = score(sum(trips, "hadbraking") * 2);
        double pattern = idling(trips) + driving(trips);
        long idle = score(pattern > 0 ? idling(trips) * 20 / pattern : 0);
        int overRevs = 0;
        for (JsonObject trip : trips) {
            overRevs += Store.number(trip, "maxrpm") > 4000 ? 1 : 0;
        }
        long revs = score(overRevs * 2);
        long mileage = score(standard > 0 && efficiency < standard ? (standard - efficiency) * 20 / standard : 0);
        long eco = trips.isEmpty() ? 0 : speedUp + speedDown + idle + revs + mileage;
        double benefit = standard > 0 && fuel > 0 ? km / standard - fuel : 0;
        JsonObject item = new JsonObject();
        item.addProperty("YYYYMMDD", day);
        item.addProperty("SUMDRIVINGDISTANCE", String.valueOf(round(km, 1)));
        item.addProperty("SUMDRIVINGTIME", String.valueOf(Math.round(sum(trips, "drivetime"))));
        item.addProperty("SUMFUELCONSUMPTION", String.valueOf(round(fuel, 2)));
        item.addProperty("FUELEFFICIENCY", String.valueOf(round(efficiency, 1)));
        item.addProperty("FUELLEVEL", String.valueOf(fuelLevel(efficiency, standard)));
        item.addProperty("DRIVINGCNT", String.valueOf(trips.size()));
        item.addProperty("AVGBURSTOFSPEED", String.valueOf(round(trips.isEmpty() ? 0 : sum(trips, "rpdaccele") / trips.size(), 1)));
        item.addProperty("AVGBURSTOFLOWSPEED", String.valueOf(round(trips.isEmpty() ? 0 : sum(trips, "hadbraking") / trips.size(), 1)));
        item.addProperty("SUMBURSTOFSPEED", String.valueOf(Math.round(sum(trips, "rpdaccele"))));
        item.addProperty("SUMBURSTOFLOWSPEED", String.valueOf(Math.round(sum(trips, "hadbraking"))));
        item.addProperty("MILEAGESCORE", String.valueOf(mileage));
        item.addProperty("SUMBURSTOFSPEEDSCORE", String.valueOf(speedUp));
        item.addProperty("SUMBURSTOFLOWSPEEDSCORE", String.valueOf(speedDown));
        item.addProperty("MAXSPEED", String.valueOf(Math.round(max(trips, "maxspeed"))));
        item.addProperty("RAPIDROTATIONSCORE", String.valueOf(revs));
        item.addProperty("IDLETIMESCORE", String.valueOf(idle));
        item.addProperty("ECOPERSENT", trips.isEmpty() ? "0" : "100");
        item.addProperty("PLUSBENEFIT", String.valueOf(round(Math.max(0, benefit), 2)));
        item.addProperty("MINUSBENEFIT", String.valueOf(round(Math.min(0, benefit), 2)));
        item.addProperty("BENEFIT", String.valueOf(round(benefit, 2)));
        item.addProperty("ECORNK", trips.isEmpty() ? "0" : "1");
        item.addProperty("ECOSCORE", String.valueOf(eco));
        item.addProperty("TOTVIN", trips.isEmpty() ? "0" : "1");
        item.addProperty("RESULT", trips.isEmpty() ? "0" : eco >= 80 ? "3" : eco >= 60 ? "2" : "1");
        item.addProperty("SMILEAGE", String.valueOf(round(standard, 1)));
        item.addProperty("GOAL", goal(day));
        item.addProperty("VINNUM", String.valueOf(trips.isEmpty() ? 0 : 1));
        item.addProperty("SAFETYDRIVINGINDEX", String.valueOf(trips.isEmpty() ? 0 : Math.round((speedUp + speedDown) * 2.5)));
        item.addProperty("SAFETYDRIVINGINDEX_RANK", trips.isEmpty() ? "0" : "1");
        return item;
    }

    /**
     * The eco-score goal in force on the day: the latest SetGoal dated on or before it, else 100,
     * the goal the dashboard and the goal picker start from (one of the picker's 5..100).
     */
    private static String goal(String day) {
        String goal = "100";
        String dated = "";
        for (JsonObject function : Store.rows("functions")) {
            String date = Store.text(function, "Date");
            if (Store.text(function, "FunctionName").equals("SetGoal") && date.compareTo(day) <= 0
                    && date.compareTo(dated) >= 0) {
                goal = Store.text(function, "Value");
                dated = date;
            }
        }
        return goal;
    }

    private static long score(double penalty) {
        return Math.max(0, Math.round(20 - penalty));
    }

    static JsonObject result(int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("RESULT", code);
        return reply;
    }

    private static JsonObject sub(JsonObject row, String field) {
        JsonElement element = row.get(field);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /** The yyyyMMdd day the given number of days after day. */
    static String shift(String day, int days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return day;
        }
    }

    /** The text of the first entry of a zip file, or the data itself when it is no zip. */
    static String unzip(byte[] data) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            if (zip.getNextEntry() == null) {
                return new String(data, StandardCharsets.UTF_8);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = zip.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
