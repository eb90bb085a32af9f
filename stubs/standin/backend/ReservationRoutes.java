package standin.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in routes for service reservations (reservation.aspx) and home-to-home service
 * (hometohome.aspx). A vehicle, known by its encrypted VIN, has at most one open booking of each
 * kind. The encrypted df word picks the operation; the booking itself (dt) is kept as it came,
 * and the reply carries what the stand-in knows: the case number it gave, the status and when.
 */
final class ReservationRoutes {

    private ReservationRoutes() {
    }

    static void register() {
        BackendStandIn.route(call -> book(call, "reservations", "R", "reconfirm", "reservation", "reupd",
                "reservationCount"), "reservation.aspx");
        BackendStandIn.route(call -> book(call, "homeToHome", "H", "hoconfirm", "hth", "hthupd",
                "hometohomeCount"), "hometohome.aspx");
        BackendStandIn.route(call -> call.param("vin").isEmpty() ? "FAIL_NOVIN"
                : open("reservations", call.param("vin")) == null && open("homeToHome", call.param("vin")) == null
                ? "SUCCESS_POSSIBLE" : "FAIL_IMPOSSIBLE", "reshomecheck.aspx");
    }

    private static Object book(Call call, String table, String prefix, String enable, String create, String modify,
                               String countTag) {
        String vin = call.param("vin");
        if (vin.isEmpty()) {
            return "FAIL_NOVIN";
        }
        String operation = Keys.word(call.param("df"), enable, create, modify, "info", "service", "cancel");
        if (operation == null) {
            return "FAIL_PARAMETERS";
        }
        JsonObject booking = open(table, vin);
        if (operation.equals(enable)) {
            return booking == null ? "SUCCESS_POSSIBLE" : "FAIL_IMPOSSIBLE";
        } else if (operation.equals(create)) {
            if (booking != null) {
                return "FAIL_IMPOSSIBLE";
            }
            if (call.param("dt").isEmpty()) {
                return "FAIL_CREATE";
            }
            booking = Store.add(table, new JsonObject(), "idx");
            booking.addProperty("vin", vin);
            booking.addProperty("dt", call.param("dt"));
            booking.addProperty("caseNumber", prefix + String.format(Locale.ENGLISH, "%08d", booking.get("idx").getAsInt()));
            booking.addProperty("status", "RESERVED");
            booking.addProperty("createDateTime", now());
            return "SUCCESS_CREATE";
        } else if (operation.equals(modify)) {
            if (booking == null || call.param("dt").isEmpty()) {
                return "FAIL_UPDATE";
            }
            booking.addProperty("dt", call.param("dt"));
            booking.addProperty("updateDateTime", now());
            return "SUCCESS_UPDATE";
        } else if (operation.equals("cancel")) {
            if (booking == null || !Keys.is(call.param("cnb"), Store.text(booking, "caseNumber"))) {
                return "FAIL_CANCEL";
            }
            booking.addProperty("status", "CANCELED");
            return "SUCCESS_CANCEL";
        } else if (operation.equals("service")) {
            List<JsonObject> services = Store.rows("services");
            Xml xml = new Xml().open("serviceList").leaf("headerMsg", "success").leaf("serviceCount", services.size());
            for (JsonObject service : services) {
                xml.open("service").leaf("serviceId", Store.text(service, "serviceId")).leaf("name", Store.text(service, "name"))
                        .leaf("name_local", Store.text(service, "name_local")).close("service");
            }
            return xml.close("serviceList").toString();
        }
        Xml xml = new Xml().open("confirm").leaf("headerMsg", "success").leaf(countTag, booking == null ? 0 : 1);
        if (booking != null) {
            xml.leaf("caseNumber", Store.text(booking, "caseNumber")).leaf("status", Store.text(booking, "status"))
                    .leaf("createDateTime", Store.text(booking, "createDateTime"));
        }
        return xml.close("confirm").toString();
    }

    /** The vehicle's open booking in the table, or null. */
    private static JsonObject open(String table, String vin) {
        for (JsonObject booking : Store.where(table, "vin", vin)) {
            if (Store.text(booking, "status").equals("RESERVED")) {
                return booking;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
