package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in routes for the delivery charging service, the owner's side of it: the service
 * quota, the station list, a request with its status, cancel, history and survey, and the
 * battery reports. Drivers are the operator's and are not rebuilt: a request moves on only through
 * {@link BackendStandIn#operateChargeRequest}, which plays the operator (the seeded engineer takes
 * the request, departs, sends positions, charges, or cancels). A request belongs to the car whose
 * VIN it carries, read from the encrypted VIN (callers encrypt it under different keys).
 */
final class ChargingRoutes {

    /** Requests an owner may make a month (the stand-in's service plan). */
    static final int MONTHLY_REQUESTS = 3;
    private static final int CANCELED = -1;
    private static final int COMPLETED = 50;

    private ChargingRoutes() {
    }

    static void register() {
        BackendStandIn.route(ChargingRoutes::userInfo, "UserInfoHandler.ashx");
        BackendStandIn.route(call -> data(0, list(Store.rows("stations"))), "EVStationHandler.ashx");
        BackendStandIn.route(ChargingRoutes::request, "ServiceHistoryHandler.ashx");
        BackendStandIn.route(ChargingRoutes::status, "UserServiceStatusHandler.ashx");
        BackendStandIn.route(ChargingRoutes::cancel, "UserServiceCancelHandler.ashx");
        BackendStandIn.route(ChargingRoutes::confirmCancel, "UserPopConfirmCancelHandler.ashx");
        BackendStandIn.route(ChargingRoutes::history, "UserServiceHistoryHandler.ashx");
        BackendStandIn.route(ChargingRoutes::delete, "UserServiceDeleteHandler.ashx");
        BackendStandIn.route(ChargingRoutes::survey, "UserServiceSurveyHandler.ashx");
        BackendStandIn.route(ChargingRoutes::driverGps, "UserServiceDriverGpsHandler.ashx");
        BackendStandIn.route(ChargingRoutes::driverInfo, "UserDriverInfoHandler.ashx");
        BackendStandIn.route(ChargingRoutes::battery, "UserServiceBatteryGpsHandler.ashx");
        BackendStandIn.route(call -> null, "photo.aspx");
    }

    /** The requests left this month. */
    private static Object userInfo(Call call) {
        String month = DriveRoutes.today().substring(0, 6);
        int used = 0;
        for (JsonObject request : Store.where("chargeRequests", "owner", Keys.open(call.param("VIN")))) {
            used += Store.text(request, "REQUESTDT").replace("-", "").startsWith(month)
                    && Store.number(request, "REQSTATUS") != CANCELED ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("REMAINCNT", MONTHLY_REQUESTS - used);
        return data(0, info);
    }

    /** A new request, unless one is still open; the reply carries its number, or the reason it is refused. */
    private static Object request(Call call) {
        for (JsonObject request : Store.where("chargeRequests", "owner", Keys.open(call.param("VIN")))) {
            if (open(request)) {
                JsonObject refused = data(1, null);
                refused.addProperty("DATA", "A charging request is already in progress."); // the app shows it
                return refused;
            }
        }
        JsonObject request = Store.add("chargeRequests", new JsonObject(), "IDX");
        request.addProperty("owner", Keys.open(call.param("VIN")));
        request.addProperty("REQSTATUS", 0);
        request.addProperty("REASONCODE", 0);
        request.addProperty("REQUESTDT", utcNow());
        request.addProperty("DELYN", "N");
        for (String field : new String[]{"LATITUDE", "LONGITUDE", "MOBILE", "SOC"}) {
            request.addProperty(field, Keys.open(call.param(field)));
        }
        List<JsonObject> near = MapsRoutes.byDistance(Store.number(request, "LATITUDE"), Store.number(request, "LONGITUDE"), 5);
        request.addProperty("ADDRESS", near.isEmpty() ? "" : Store.text(near.get(0), "address"));
        return data(0, Store.text(request, "IDX"));
    }

    private static Object status(Call call) {
        JsonObject request = find(call);
        if (request == null) {
            return data(1, "No such request.");
        }
        int open = 0;
        for (JsonObject other : Store.rows("chargeRequests")) {
            open += open(other) ? 1 : 0;
        }
        JsonObject status = visible(request);
        status.addProperty("REASONCODE", (int) Store.number(request, "REASONCODE"));
        status.addProperty("DRIVERTASKCNT", open);
        return data(0, status);
    }

    /** The owner cancels an open request; TYPE, when it is a reason code, is kept with it. */
    private static Object cancel(Call call) {
        JsonObject request = find(call);
        if (request == null || !open(request)) {
            return data(1, "The request can no longer be canceled.");
        }
        String reason = Keys.word(call.param("TYPE"), "20", "21", "22", "23", "24", "25");
        request.addProperty("REQSTATUS", CANCELED);
        request.addProperty("REASONCODE", reason == null ? 1 : Integer.parseInt(reason));
        request.addProperty("CANCLEDT", utcNow());
        return data(0, echo(call));
    }

    /** The owner saw that the request was canceled on the service side. */
    private static Object confirmCancel(Call call) {
        JsonObject request = find(call);
        if (request == null || Store.number(request, "REQSTATUS") != CANCELED) {
            return data(1, "The request is not canceled.");
        }
        request.addProperty("CONFIRMED", "Y");
        return data(0, echo(call));
    }

    private static Object history(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject request : Store.where("chargeRequests", "owner", Keys.open(call.param("VIN")))) {
            if (!Store.text(request, "DELYN").equals("Y")) {
                list.add(visible(request));
            }
        }
        return data(0, list);
    }

    private static Object delete(Call call) {
        JsonObject request = find(call);
        if (request == null || open(request)) {
            return data(1, "The request can not be deleted.");
        }
        request.addProperty("DELYN", "Y");
        return data(0, echo(call));
    }

    private static Object survey(Call call) {
        JsonObject request = find(call);
        if (request == null) {
            return data(1, "No such request.");
        }
        request.addProperty("SURVEYTYPE", call.param("TYPE"));
        request.addProperty("SURVEYCOMMENT", call.param("COMMENT"));
        return data(0, call.json());
    }

    private static Object battery(Call call) {
        JsonObject report = call.json().deepCopy();
        Store.add("batteryReports", report, "idx");
        return data(0, Store.text(report, "BATTERYAMOUNT"));
    }

    /** The engineer who took the request, once one has. */
    private static Object driverInfo(Call call) {
        JsonObject request = find(call);
        if (request == null || !request.has("driver")) {
            return data(1, "No driver has taken the request.");
        }
        JsonObject info = request.getAsJsonObject("driver").deepCopy();
        info.addProperty("VINNUM", Store.text(request, "owner"));
        info.addProperty("IDX", Store.text(request, "IDX"));
        info.addProperty("REQSTATUS", Store.text(request, "REQSTATUS"));
        return data(0, info);
    }

    /** The engineer's positions so far, oldest first, as "lat,lng". */
    private static Object driverGps(Call call) {
        JsonObject request = find(call);
        return request == null ? data(1, "No such request.")
                : data(0, request.has("track") ? request.getAsJsonArray("track") : new JsonArray());
    }

    /** The operator's side (see BackendStandIn.operateChargeRequest) on the newest request. */
    static void operate(int status, int reasonCode, String... driverPositions) {
        List<JsonObject> requests = Store.rows("chargeRequests");
        if (requests.isEmpty()) {
            throw new IllegalStateException("No charging request has been made.");
        }
        JsonObject request = requests.get(requests.size() - 1);
        request.addProperty("REQSTATUS", status);
        request.addProperty("REASONCODE", reasonCode);
        if (status >= 10 && !request.has("driver")) {
            request.add("driver", Store.rows("drivers").get(0).deepCopy());
        }
        if (!request.has("track")) {
            request.add("track", new JsonArray());
        }
        for (String position : driverPositions) {
            request.getAsJsonArray("track").add(position);
        }
        if (status == COMPLETED || status == CANCELED) {
            request.addProperty(status == COMPLETED ? "COMPLEATEDT" : "CANCLEDT", utcNow());
        }
    }

    /** The fields of the call as the cancel, confirm and delete replies echo them. */
    private static JsonObject echo(Call call) {
        JsonObject echo = new JsonObject();
        for (String field : new String[]{"VIN", "UID", "UUD", "IDX", "TYPE"}) {
            echo.addProperty(field.toLowerCase(java.util.Locale.ROOT), call.param(field));
        }
        return echo;
    }

    /** Now in UTC, as the app reads request times. */
    private static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The owner's request whose number is the encrypted IDX. */
    private static JsonObject find(Call call) {
        for (JsonObject request : Store.where("chargeRequests", "owner", Keys.open(call.param("VIN")))) {
            if (Keys.is(call.param("IDX"), Store.text(request, "IDX"))) {
                return request;
            }
        }
        return null;
    }

    private static boolean open(JsonObject request) {
        double status = Store.number(request, "REQSTATUS");
        return status != CANCELED && status != COMPLETED;
    }

    /** A request as the app reads it. */
    private static JsonObject visible(JsonObject request) {
        JsonObject shown = new JsonObject();
        shown.addProperty("IDX", request.get("IDX").getAsInt());
        shown.addProperty("REQSTATUS", (int) Store.number(request, "REQSTATUS"));
        for (String field : new String[]{"REQUESTDT", "CANCLEDT", "COMPLEATEDT", "DELYN", "ADDRESS", "LATITUDE", "LONGITUDE",
                "MOBILE"}) {
            if (request.has(field)) {
                shown.add(field, request.get(field));
            }
        }
        return shown;
    }

    static JsonArray list(Iterable<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return list;
    }

    /** RESULT and DATA; a failure (result other than 0) carries no DATA, whatever type the caller reads it as. */
    static JsonObject data(int result, Object data) {
        JsonObject reply = DriveRoutes.result(result);
        if (result != 0) {
            return reply;
        } else if (data instanceof JsonObject || data instanceof JsonArray) {
            reply.add("DATA", (com.google.gson.JsonElement) data);
        } else {
            reply.addProperty("DATA", String.valueOf(data));
        }
        return reply;
    }
}
