package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in routes for roadside help: accident reports with their drivers, people and photos
 * (saved, listed, read, deleted, photos served behind a token), kept per user id (the app encrypts
 * the VIN under different keys for these calls), and the emergency assist contacts and crash
 * signals, kept per encrypted VIN.
 */
final class AssistRoutes {

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy HH:mm a", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss"};

    private AssistRoutes() {
    }

    static void register() {
        BackendStandIn.route(AssistRoutes::saveAccident, "AccidentHandler.ashx", "AccidentUpdateHandler.ashx");
        BackendStandIn.route(AssistRoutes::listAccidents, "AccidentListHandler.ashx");
        BackendStandIn.route(AssistRoutes::getAccident, "AccidentGetHandler.ashx");
        BackendStandIn.route(AssistRoutes::deleteAccidents, "AccidentDeleteHandler.ashx");
        BackendStandIn.route(AssistRoutes::photoToken, "getTokenHandler.ashx");
        BackendStandIn.route(AssistRoutes::photo, "AccidentPhotoHandler.ashx");
        BackendStandIn.route(AssistRoutes::emergencySetting, "EmergencySettingHandler.ashx");
        BackendStandIn.route(AssistRoutes::emergencyGet, "EmergencyGetHandler.ashx");
        BackendStandIn.route(AssistRoutes::crash, "EmergencySendHandler.ashx", "EmergencyCrashHandler.ashx");
    }

    /**
     * A new report, or a change to the report numbered idx. Listed photos that have an IDX stay;
     * each uploaded file becomes a new photo.
     */
    private static Object saveAccident(Call call) {
        JsonObject data = JsonParser.parseString(call.param("data")).getAsJsonObject();
        JsonObject main = object(data, "AccidentAssistMain");
        JsonObject report;
        if (call.name.equals("accidentupdatehandler.ashx")) {
            report = Store.find("accidents", "IDX", Store.text(data, "idx"));
            if (report == null || !Store.text(report, "owner").equals(Store.text(data, "uid"))) {
                return DriveRoutes.result(1);
            }
        } else {
            report = Store.add("accidents", new JsonObject(), "IDX");
            report.addProperty("owner", Store.text(data, "uid"));
            report.addProperty("CREDTM", isoDate(ReservationRoutes.now()));
        }
        main.addProperty("IDX", Store.text(report, "IDX"));
        main.addProperty("CREDTM", Store.text(report, "CREDTM"));
        main.addProperty("ACCDATE", isoDate(Store.text(main, "ACCDATE")));
        report.add("AccidentAssistMain", main);
        report.add("AccidentAssistDriver", array(data, "AccidentAssistDriver"));
        report.add("AccidentAssistPeople", array(data, "AccidentAssistPeople"));
        JsonArray photos = new JsonArray();
        for (JsonElement listed : array(data, "AccidentAssistPhoto")) {
            JsonObject kept = Store.find("photos", "IDX", Store.text(listed.getAsJsonObject(), "IDX"));
            if (kept != null && Store.text(kept, "report").equals(Store.text(report, "IDX"))) {
                photos.add(describe(kept));
            }
        }
        for (Call.Part part : call.parts) {
            if (part.fileName != null) {
                JsonObject photo = Store.add("photos", new JsonObject(), "IDX");
                photo.addProperty("report", Store.text(report, "IDX"));
                photo.addProperty("FNAME", part.fileName);
                photo.addProperty("FSIZE", part.data.length);
                photo.addProperty("data", Base64.getEncoder().encodeToString(part.data));
                photos.add(describe(photo));
            }
        }
        report.add("AccidentAssistPhoto", photos);
        JsonObject reply = DriveRoutes.result(0);
        reply.addProperty("DATA", Store.text(report, "IDX"));
        return reply;
    }

    private static Object listAccidents(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject report : Store.where("accidents", "owner", call.param("uid"))) {
            JsonObject main = object(report, "AccidentAssistMain");
            JsonObject row = new JsonObject();
            row.addProperty("IDX", report.get("IDX").getAsInt());
            for (String field : new String[]{"ACCDATE", "LATITUDE", "LONGITUDE", "ACCADDRESS", "VIN"}) {
                if (main.has(field)) {
                    row.add(field, main.get(field));
                }
            }
            row.addProperty("CREDTM", Store.text(report, "CREDTM"));
            list.add(row);
        }
        JsonObject reply = DriveRoutes.result(0);
        reply.add("DATA", list);
        return reply;
    }

    private static Object getAccident(Call call) {
        JsonObject report = Store.find("accidents", "IDX", call.param("idx"));
        if (report == null || !Store.text(report, "owner").equals(call.param("uid"))) {
            return DriveRoutes.result(1);
        }
        JsonObject data = report.deepCopy();
        data.remove("owner");
        data.remove("IDX");
        data.remove("CREDTM");
        JsonObject reply = DriveRoutes.result(0);
        reply.add("DATA", data);
        return reply;
    }

    /** Deletes the reports numbered in idx ("3" or "3,5") that belong to the vehicle. */
    private static Object deleteAccidents(Call call) {
        List<String> numbers = Arrays.asList(call.param("idx").split(","));
        int deleted = 0;
        for (Iterator<JsonObject> it = Store.rows("accidents").iterator(); it.hasNext(); ) {
            JsonObject report = it.next();
            if (numbers.contains(Store.text(report, "IDX")) && Store.text(report, "owner").equals(call.param("uid"))) {
                Store.rows("photos").removeIf(photo -> Store.text(photo, "report").equals(Store.text(report, "IDX")));
                it.remove();
                deleted++;
            }
        }
        JsonObject reply = DriveRoutes.result(deleted > 0 ? 0 : 1);
        reply.addProperty("DATA", deleted);
        return reply;
    }

    /** A token that lets the app load the photos of its reports. */
    private static Object photoToken(Call call) {
        String token = UUID.randomUUID().toString();
        JsonObject row = Store.add("photoTokens", new JsonObject(), null);
        row.addProperty("token", token);
        JsonObject reply = DriveRoutes.result(0);
        reply.addProperty("DATA", token);
        return reply;
    }

    /** The photo numbered idx, for a token that the stand-in gave. */
    private static Object photo(Call call) {
        JsonObject photo = Store.find("photos", "IDX", call.param("idx"));
        if (photo == null || Store.find("photoTokens", "token", call.param("token")) == null) {
            return null;
        }
        return Base64.getDecoder().decode(Store.text(photo, "data"));
    }

    /** The vehicle's emergency message and contacts, replaced as a whole. */
    private static Object emergencySetting(Call call) {
        JsonObject setting = Store.find("emergency", "owner", call.param("vin"));
        if (setting == null) {
            setting = Store.add("emergency", new JsonObject(), null);
            setting.addProperty("owner", call.param("vin"));
        }
        setting.add("EmergencyAssistMain", object(call.json(), "EmergencyAssistMain"));
        setting.add("EmergencyAssistContact", array(call.json(), "EmergencyAssistContact"));
        JsonObject reply = DriveRoutes.result(0);
        reply.addProperty("DATA", String.valueOf(setting.getAsJsonArray("EmergencyAssistContact").size()));
        return reply;
    }

    private static Object emergencyGet(Call call) {
        JsonObject setting = Store.find("emergency", "owner", call.param("vin"));
        JsonObject data = new JsonObject();
        data.add("EmergencyAssistMain", setting == null ? new JsonObject() : object(setting, "EmergencyAssistMain"));
        data.add("EmergencyAssistContact", setting == null ? new JsonArray() : array(setting, "EmergencyAssistContact"));
        JsonObject reply = DriveRoutes.result(0);
        reply.add("DATA", data);
        return reply;
    }

    /**
     * A crash signal (EmergencyCrashHandler) or the call for help (EmergencySendHandler); the
     * reply counts the contacts it goes to. Without contacts there is no one to send to.
     */
    private static Object crash(Call call) {
        JsonObject crash = object(call.json(), "EmergencyCrash");
        JsonObject setting = Store.find("emergency", "owner", call.param("vin"));
        int contacts = setting == null ? 0 : array(setting, "EmergencyAssistContact").size();
        crash.addProperty("owner", call.param("vin"));
        crash.addProperty("kind", call.name.startsWith("emergencysend") ? "send" : "crash");
        crash.addProperty("contacts", contacts);
        Store.add("crashes", crash, "idx");
        JsonObject reply = DriveRoutes.result(contacts > 0 || crash.get("kind").getAsString().equals("crash") ? 0 : 1);
        reply.addProperty("DATA", String.valueOf(contacts));
        return reply;
    }

    private static JsonObject describe(JsonObject photo) {
        JsonObject listed = new JsonObject();
        listed.addProperty("IDX", photo.get("IDX").getAsInt());
        listed.addProperty("FNAME", Store.text(photo, "FNAME"));
        listed.addProperty("FSIZE", photo.get("FSIZE").getAsInt());
        listed.addProperty("SNAME", "s_" + Store.text(photo, "FNAME"));
        listed.addProperty("TNAME", "t_" + Store.text(photo, "FNAME"));
        listed.addProperty("TSIZE", photo.get("FSIZE").getAsInt());
        return listed;
    }

    /** A date in any form the app sends, as the server gives it back: yyyy-MM-dd'T'HH:mm:ss. */
    private static String isoDate(String date) {
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(DATE_FORMATS[0], Locale.ENGLISH)
                        .format(new SimpleDateFormat(format, Locale.ENGLISH).parse(date));
            } catch (Exception e) {
                // try the next form
            }
        }
        return date;
    }

    static JsonObject object(JsonObject parent, String field) {
        JsonElement element = parent.get(field);
        return element != null && element.isJsonObject() ? element.getAsJsonObject().deepCopy() : new JsonObject();
    }

    static JsonArray array(JsonObject parent, String field) {
        JsonElement element = parent.get(field);
        return element != null && element.isJsonArray() ? element.getAsJsonArray().deepCopy() : new JsonArray();
    }
}
