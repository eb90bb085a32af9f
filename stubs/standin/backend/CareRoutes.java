package standin.backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in routes for vehicle care: the consumable parts with the distance driven since they were
 * last changed (the car's odometer: the one the owner registered plus the drives the app sent since),
 * the maintenance checklist by distance, the parts
 * due at one distance, the warranty terms, and the dealers' service history web service (SOAP).
 */
final class CareRoutes {

    /** The checklist steps, in km. */
    static final int STEP_KM = 10000;

    private CareRoutes() {
    }

    static void register() {
        BackendStandIn.route(CareRoutes::materials, "materials.aspx");
        BackendStandIn.route(CareRoutes::checklist, "materialsimple.aspx");
        BackendStandIn.route(CareRoutes::dueAt, "materialsreplacehistory.aspx");
        BackendStandIn.route(CareRoutes::warranty, "warrenty.aspx");
        BackendStandIn.route(CareRoutes::serviceHistory, "ServiceHistory_WebService.asmx");
    }

    /** Each part with its interval, the km driven since it was changed and when (ServerResponse.goodsList). */
    private static Object materials(Call call) {
        long driven = Math.round(registered(call) + DriveRoutes.sum(DriveRoutes.trips(), "drivdist"));
        Xml xml = new Xml().open("goodslist");
        for (JsonObject part : Store.rows("materials")) {
            long changedAt = (long) Store.number(part, "changedAtKm");
            xml.open("goods").leaf("replaceId", Store.text(part, "replaceId")).leaf("replaceNm", Store.text(part, "replaceNm"))
                    .leaf("replaceKm", Store.text(part, "replaceKm")).leaf("replaceGigan", Store.text(part, "replaceTerm"))
                    .leaf("useKm", driven - changedAt).leaf("useGigan", daysSince(Store.text(part, "changeDate")))
                    .leaf("changeDate", Store.text(part, "changeDate")).close("goods");
        }
        return xml.close("goodslist").toString();
    }

    /**
     * The checklist steps (replaceTerm, in km) up to one step past the distance driven (odo); steps
     * behind it were checked (Y) on the day the drives reached them (replaceDate, yyyy-MM-dd); a
     * step without that day (one the car had passed before it was registered) is not checked (N).
     * Read by ServerResponse.maintenenceCheckList.
     */
    private static Object checklist(Call call) {
        double registered = registered(call);
        long driven = Math.round(registered + DriveRoutes.sum(DriveRoutes.trips(), "drivdist"));
        Xml xml = new Xml().open("checklist");
        for (long km = STEP_KM; km <= driven + STEP_KM; km += STEP_KM) {
            String day = reachedOn(km, registered);
            xml.open("check").leaf("odo", driven).leaf("replaceCheck", day.isEmpty() ? "N" : "Y")
                    .leaf("replaceTerm", km).leaf("replaceDate", day).close("check");
        }
        return xml.close("checklist").toString();
    }

    /**
     * The day (yyyy-MM-dd) of the drive that took the odometer from the registered one to km, or ""
     * before that (and for a distance the car had before it was registered).
     */
    private static String reachedOn(long km, double registered) {
        double driven = registered;
        if (driven >= km) {
            return "";
        }
        for (JsonObject trip : DriveRoutes.trips()) {
            driven += Store.number(trip, "drivdist");
            if (driven >= km) {
                return DriveRoutes.day(trip).replaceFirst("(\\d{4})(\\d{2})(\\d{2})", "$1-$2-$3");
            }
        }
        return "";
    }

    /** Whole days from day (yyyy-MM-dd) to today, or "" for no day. */
    private static String daysSince(String day) {
        try {
            long since = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(DriveRoutes.today()).getTime()
                    - new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(day).getTime();
            return String.valueOf(since / 86400000L);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The parts due at the encrypted distance sdis, whose interval divides it, checked (Y) with the
     * checklist's day once the drives reached it (ServerResponse.maintenenceDetailList).
     */
    private static Object dueAt(Call call) {
        double registered = registered(call);
        List<String> steps = new ArrayList<>();
        for (int km = STEP_KM; km <= 30 * STEP_KM; km += STEP_KM) {
            steps.add(String.valueOf(km));
        }
        String distance = Keys.word(call.param("sdis"), steps.toArray(new String[0]));
        Xml xml = new Xml().open("goodslist");
        for (JsonObject part : Store.rows("materials")) {
            long interval = (long) Store.number(part, "replaceKm");
            if (distance != null && interval > 0 && Long.parseLong(distance) % interval == 0) {
                xml.open("goods").leaf("replaceId", Store.text(part, "replaceId")).leaf("replaceNm", Store.text(part, "replaceNm"))
                        .leaf("replaceKm", interval).leaf("replaceDist", distance)
                        .leaf("replaceCheck", reachedOn(Long.parseLong(distance), registered).isEmpty() ? "N" : "Y")
                        .leaf("replaceDate", reachedOn(Long.parseLong(distance), registered)).close("goods");
            }
        }
        return xml.close("goodslist").toString();
    }

    /** The odometer (km) that the owner registered for the caller's vehicle (settings.aspx), or 0. */
    private static double registered(Call call) {
        String vin = Keys.open(call.param("vin"));
        for (JsonObject vehicle : Store.rows("vehicles")) {
            if (!vin.isEmpty() && vin.equals(Keys.open(Store.text(vehicle, "vin")))) {
                try {
                    return Double.parseDouble(Keys.open(Store.text(vehicle, "odo")));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /** The warranty terms (ServerResponse.goodsWarrenty). */
    private static Object warranty(Call call) {
        Xml xml = new Xml().open("warrentylist");
        for (JsonObject term : Store.rows("warranty")) {
            xml.open("warrenty").leaf("title", Store.text(term, "title")).leaf("basic", Store.text(term, "basic"))
                    .close("warrenty");
        }
        return xml.close("warrentylist").toString();
    }

    /** GetServiceHistoryByVIN: the services done on the VIN, for a caller that gives credentials. */
    private static Object serviceHistory(Call call) {
        Xml xml = new Xml().raw("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        if (call.xml("userName").isEmpty() || call.xml("password").isEmpty()) {
            return xml.open("soap:Fault").leaf("faultcode", "soap:Client").leaf("faultstring", "Authentication required")
                    .close("soap:Fault").raw("</soap:Body></soap:Envelope>").toString();
        }
        xml.open("GetServiceHistoryByVINResponse").open("GetServiceHistoryByVINResult");
        for (JsonObject service : Store.where("serviceHistory", "vin", call.xml("VIN"))) {
            xml.open("ServiceHistory").leaf("vin", Store.text(service, "vin")).leaf("date", Store.text(service, "date"))
                    .leaf("description", Store.text(service, "description")).close("ServiceHistory");
        }
        return xml.close("GetServiceHistoryByVINResult").close("GetServiceHistoryByVINResponse")
                .raw("</soap:Body></soap:Envelope>").toString();
    }
}
