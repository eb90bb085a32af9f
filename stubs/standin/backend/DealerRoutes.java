package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in routes for the dealers the stand-in holds (see Seed), in each form the app asks for
 * them: the AutoLink shop list (dealership.aspx), the nearest dealers by position and radius
 * (JSON, both the POST and the GET form), one dealer's details, the vendor's dealer directory by
 * category with its states and cities, and the dealer locator web service (GetAllDealers and the
 * sales, service and parts departments of one dealer, in XML).
 */
final class DealerRoutes {

    private DealerRoutes() {
    }

    static void register() {
        BackendStandIn.route(DealerRoutes::shops, "dealership.aspx");
        BackendStandIn.route(DealerRoutes::nearest, "GetNearestDealer.ashx");
        BackendStandIn.route(DealerRoutes::info, "GetDealerInfo.ashx");
        BackendStandIn.route(DealerRoutes::byCategory, "findDealersByDealerCategoryAndStatus");
        BackendStandIn.route(call -> places("state", null), "getStates");
        BackendStandIn.route(call -> places("city", call.param("stateId")), "getActiveCities");
        BackendStandIn.route(DealerRoutes::allDealers, "GetAllDealers");
        BackendStandIn.route(DealerRoutes::department, "GetSalesByDealerCode", "GetServiceByDealerCode",
                "GetPartsByDealerCode");
    }

    /**
     * The shop list. The app sends the search word and its position encrypted: the stand-in opens
     * the position (lat, lon) and lists each dealer with its distance from it (dist, km) and its
     * working hours (sun to sat), nearest first or by name (sf "rp"); it finds a dealer by its
     * whole name (kw); each with its call centre (routing Y/N, name, number), roadside assistance and
     * concierge numbers. Read by ServerResponse.shopList.
     */
    private static Object shops(Call call) {
        double lat = number(Keys.open(call.param("lat")));
        double lng = number(Keys.open(call.param("lon")));
        List<JsonObject> dealers = new ArrayList<>();
        for (JsonObject dealer : Store.rows("dealers")) {
            JsonObject shop = dealer.deepCopy();
            shop.addProperty("distance", DriveRoutes.round(MapsRoutes.distanceKm(lat, lng,
                    number(Store.text(dealer, "lat")), number(Store.text(dealer, "lng"))), 1));
            dealers.add(shop);
        }
        if (Keys.is(call.param("df"), "kw")) {
            dealers.removeIf(dealer -> !Keys.is(call.param("kw"), Store.text(dealer, "name")));
        }
        dealers.sort(Keys.is(call.param("sf"), "rp") ? Comparator.comparing(dealer -> Store.text(dealer, "name"))
                : Comparator.comparingDouble(dealer -> Store.number(dealer, "distance")));
        Xml xml = new Xml().open("shoplist").leaf("count", dealers.size());
        for (JsonObject dealer : dealers) {
            xml.open("shop").leaf("shopId", Store.text(dealer, "code")).leaf("shopNm", Store.text(dealer, "name"))
                    .leaf("addr", address(dealer)).leaf("tel", Store.text(dealer, "tel"))
                    .leaf("posX", Store.text(dealer, "lat")).leaf("posY", Store.text(dealer, "lng"))
                    .leaf("callCtTel", Store.text(dealer, "callCenter")).leaf("callCt", Store.text(dealer, "callCenterRouting"))
                    .leaf("callCtNm", Store.text(dealer, "callCenterName")).leaf("rsaNm", Store.text(dealer, "rsaName"))
                    .leaf("rsaTel", Store.text(dealer, "rsaTel")).leaf("conTel", Store.text(dealer, "concierge"))
                    .leaf("dist", Store.text(dealer, "distance"));
            for (String day : new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
                xml.leaf(day, Store.text(dealer, day));
            }
            xml.close("shop");
        }
        return xml.close("shoplist").toString();
    }

    /**
     * Dealers within km of a position (all when km is -1 or absent) whose name holds the given
     * text, nearest first (orderby 1) or by name. POST: the JSON "data" of the app's request,
     * answered with RESULT and DATA; GET: lt, gt, km and nm in the query, answered with an array.
     */
    private static Object nearest(Call call) {
        boolean get = call.method.equals("GET");
        JsonObject data = AssistRoutes.object(call.json(), "data");
        double lat = number(get ? call.param("lt") : Store.text(data, "latitude"));
        double lng = number(get ? call.param("gt") : Store.text(data, "longitude"));
        double km = number(get ? call.param("km") : Store.text(data, "km"));
        String name = (get ? call.param("nm") : Store.text(data, "name")).toLowerCase(Locale.ROOT);
        String orderBy = get ? call.param("orderby") : Store.text(data, "orderby");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject dealer : Store.rows("dealers")) {
            double distance = MapsRoutes.distanceKm(lat, lng, number(Store.text(dealer, "lat")), number(Store.text(dealer, "lng")));
            if ((km <= 0 || distance <= km) && Store.text(dealer, "name").toLowerCase(Locale.ROOT).contains(name)) {
                JsonObject hit = dealer.deepCopy();
                hit.addProperty("distance", DriveRoutes.round(distance, 1));
                found.add(hit);
            }
        }
        found.sort(orderBy.equals("1") || orderBy.isEmpty()
                ? Comparator.comparingDouble(dealer -> Store.number(dealer, "distance"))
                : Comparator.comparing(dealer -> Store.text(dealer, "name")));
        JsonArray list = new JsonArray();
        for (JsonObject dealer : found) {
            list.add(get ? directory(dealer) : locator(dealer));
        }
        return get ? list : ChargingRoutes.data(0, list);
    }

    /** One dealer, by the code in the request's data. */
    private static Object info(Call call) {
        JsonObject data = AssistRoutes.object(call.json(), "data");
        for (Map.Entry<String, JsonElement> field : data.entrySet()) {
            JsonObject dealer = Store.find("dealers", "code", field.getValue().getAsString());
            if (dealer != null) {
                return ChargingRoutes.data(0, locator(dealer));
            }
        }
        return ChargingRoutes.data(1, "No such dealer.");
    }

    /** The open dealers of a category (1 sales, 2 service, 3 used cars). */
    private static Object byCategory(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject dealer : Store.rows("dealers")) {
            if (Arrays.asList(Store.text(dealer, "categories").split(",")).contains(call.param("dealerCategoryId"))
                    && (call.param("dealerStatus").isEmpty() || call.param("dealerStatus").equals("O"))) {
                list.add(directory(dealer));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("listDealers", list);
        reply.addProperty("searchValue", call.param("dealerCategoryId"));
        return reply;
    }

    /** The states that have dealers, or the cities of one state that have service dealers. */
    private static Object places(String kind, String stateId) {
        Map<String, String> found = new LinkedHashMap<>();
        for (JsonObject dealer : Store.rows("dealers")) {
            if (stateId == null || (Store.text(dealer, "stateId").equals(stateId)
                    && Arrays.asList(Store.text(dealer, "categories").split(",")).contains("2"))) {
                found.put(Store.text(dealer, kind + "Id"), Store.text(dealer, kind));
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> place : found.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Integer.parseInt(place.getKey()));
            item.addProperty("description", place.getValue());
            if (stateId != null) {
                item.addProperty("code", place.getKey());
            }
            list.add(item);
        }
        return list;
    }

    /** The dealer locator's list of all dealers. */
    private static Object allDealers(Call call) {
        Xml xml = new Xml().open("ArrayOfDealer");
        for (JsonObject dealer : Store.rows("dealers")) {
            xml.open("Dealer").leaf("dl_tradingName", Store.text(dealer, "name"))
                    .leaf("dl_physicalstreetname", Store.text(dealer, "address"))
                    .leaf("dl_physicalsuburb", Store.text(dealer, "city")).leaf("dl_physicalstate", Store.text(dealer, "state"))
                    .leaf("dl_physicalpostcode", Store.text(dealer, "postcode")).leaf("maplat", Store.text(dealer, "lat"))
                    .leaf("maplng", Store.text(dealer, "lng")).leaf("dl_phonenumber", Store.text(dealer, "tel"))
                    .leaf("dl_faxnumber", Store.text(dealer, "fax")).leaf("dl_emailaddress", Store.text(dealer, "email"))
                    .leaf("dl_code", Store.text(dealer, "code")).leaf("dl_webaddress", Store.text(dealer, "web"))
                    .leaf("dl_dealershipregion", Store.text(dealer, "state"))
                    .leaf("dl_regionstate", Store.text(dealer, "state")).leaf("dl_dealershiptype", "DLR")
                    .leaf("dl_DealershipStatus", "0").leaf("BkAServiceMobile", Store.text(dealer, "booking"))
                    .leaf("dl_dealerapplicationaccess", Store.text(dealer, "web")).close("Dealer");
        }
        return xml.close("ArrayOfDealer").toString();
    }

    /** One department of a dealer, by dealercode, with the tag names of the department asked for. */
    private static Object department(Call call) {
        JsonObject dealer = Store.find("dealers", "code", call.param("dealercode"));
        if (dealer == null) {
            return new Xml().open("Dealer").close("Dealer").toString();
        }
        String street = Store.text(dealer, "address");
        String city = Store.text(dealer, "city");
        String state = Store.text(dealer, "state");
        String postcode = Store.text(dealer, "postcode");
        String tel = Store.text(dealer, "tel");
        String fax = Store.text(dealer, "fax");
        String email = Store.text(dealer, "email");
        String code = Store.text(dealer, "code");
        Xml xml = new Xml().open("Dealer");
        if (call.name.equals("getsalesbydealercode")) {
            xml.leaf("Sl_StreetName", street).leaf("sl_physicalsuburb", city).leaf("sl_physicalstateid", state)
                    .leaf("sl_physicalpostcode", postcode).leaf("Sl_PhoneNumber", tel).leaf("sl_faxnumber", fax)
                    .leaf("Sl_Email", email).leaf("Sl_dl_Code", code);
        } else if (call.name.equals("getservicebydealercode")) {
            xml.leaf("srv_StreetAddress", street).leaf("srv_suburb", city).leaf("srv_state", state)
                    .leaf("srv_postcode", postcode).leaf("srv_PhoneNumber", tel).leaf("srv_faxnumber", fax)
                    .leaf("srv_EmailAddress", email).leaf("dl_Code", code).leaf("dl_tradingName", Store.text(dealer, "name"))
                    .leaf("BkAServiceDesktop", Store.text(dealer, "booking")).leaf("NewWinBkAServiceDesktop", "N")
                    .leaf("BkAServiceMobile", Store.text(dealer, "booking")).leaf("NewWinBkAServiceMobile", "N");
        } else {
            xml.leaf("prt_DeliveryAddress", street).leaf("prt_suburb", city).leaf("prt_state", state)
                    .leaf("prt_postcode", postcode).leaf("prt_PhoneNumber", tel).leaf("prt_faxnumber", fax)
                    .leaf("prt_mgrEmailAddress", email).leaf("dl_Code", code).leaf("dl_regionstate", state);
        }
        return xml.leaf("maplat", Store.text(dealer, "lat")).leaf("maplng", Store.text(dealer, "lng"))
                .leaf("genesisflag", "N").close("Dealer").toString();
    }

    /** A dealer as the AutoLink server lists it (upper-case keys). */
    private static JsonObject locator(JsonObject dealer) {
        JsonObject item = new JsonObject();
        item.addProperty("CODE", Store.text(dealer, "code"));
        item.addProperty("NAME", Store.text(dealer, "name"));
        item.addProperty("TEL", Store.text(dealer, "tel"));
        item.addProperty("CALLCENTERNUM", Store.text(dealer, "callCenter"));
        item.addProperty("ADDRESS", address(dealer));
        item.addProperty("EMAIL", Store.text(dealer, "email"));
        item.addProperty("LATITUDE", Store.text(dealer, "lat"));
        item.addProperty("LONGITUDE", Store.text(dealer, "lng"));
        item.addProperty("HOMEURL", Store.text(dealer, "web"));
        item.addProperty("SERVICEURL", Store.text(dealer, "booking"));
        item.addProperty("DISTANCE", (int) Math.round(Store.number(dealer, "distance")));
        item.addProperty("DEARTYPE", "DLR");
        return item;
    }

    /** A dealer as the vendor's directory lists it (distance in metres). */
    private static JsonObject directory(JsonObject dealer) {
        JsonObject item = new JsonObject();
        item.addProperty("dealerCode", Store.text(dealer, "code"));
        item.addProperty("dealerName", Store.text(dealer, "name"));
        item.addProperty("address", Store.text(dealer, "address"));
        item.addProperty("location", Store.text(dealer, "city"));
        item.addProperty("state", Store.text(dealer, "state"));
        item.addProperty("postCode", Store.text(dealer, "postcode"));
        item.addProperty("latitude", number(Store.text(dealer, "lat")));
        item.addProperty("longitude", number(Store.text(dealer, "lng")));
        item.addProperty("callNumber", Store.text(dealer, "tel"));
        item.addProperty("email", Store.text(dealer, "email"));
        item.addProperty("distance", Store.number(dealer, "distance") * 1000);
        return item;
    }

    private static String address(JsonObject dealer) {
        return Store.text(dealer, "address") + ", " + Store.text(dealer, "city") + " " + Store.text(dealer, "postcode");
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
