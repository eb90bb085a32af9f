package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Google Maps web services that the app calls (geocode, place nearby search,
 * distance matrix), answered in Google's JSON from the places that the stand-in knows: its own
 * (see Seed), the dealers and the charging stations. Also the AutoLink server's own reverse
 * geocoding (GPStoAddressHandler). Distances are straight lines; travel times assume 40 km/h.
 */
final class MapsRoutes {

    private static final double KMH = 40;

    private MapsRoutes() {
    }

    /**
     * None of these routes reads the key parameter, unlike Google's web services, which answer
     * REQUEST_DENIED to a request without a valid API key.
     */
    static void register() {
        BackendStandIn.route(MapsRoutes::geocode, "geocode");
        BackendStandIn.route(MapsRoutes::nearby, "nearbysearch");
        BackendStandIn.route(MapsRoutes::distanceMatrix, "distancematrix");
        BackendStandIn.route(MapsRoutes::gpsToAddress, "GPStoAddressHandler.ashx");
    }

    /** Reverse (latlng: the nearest places first) or forward (address: the places that match it). */
    private static Object geocode(Call call) {
        List<JsonObject> found;
        if (!call.param("latlng").isEmpty()) {
            double[] at = point(call.param("latlng"));
            // Reverse results come only from the known places within 5 km, so a point farther away
            // gives ZERO_RESULTS here, whereas Google answers from its full map data.
            found = byDistance(at[0], at[1], 5);
        } else {
            String address = call.param("address").toLowerCase(Locale.ROOT);
            found = new ArrayList<>();
            for (JsonObject place : places()) {
                // Forward lookup is a plain substring match on a known place's name or address,
                // and the results lack Google's address_components.
                if (!address.isEmpty() && (Store.text(place, "address").toLowerCase(Locale.ROOT).contains(address)
                        || Store.text(place, "name").toLowerCase(Locale.ROOT).contains(address))) {
                    found.add(place);
                }
            }
        }
        JsonArray results = new JsonArray();
        for (JsonObject place : found) {
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", Store.text(place, "address"));
            result.add("geometry", geometry(place));
            result.addProperty("place_id", Store.text(place, "id"));
            result.add("types", types(place));
            results.add(result);
        }
        return status(results);
    }

    /** Places within radius metres of location whose name, address or types hold the keyword. */
    private static Object nearby(Call call) {
        double[] at = point(call.param("location"));
        // Without a radius this searches 50 km, whereas Google's nearby search requires a radius
        // unless results are ranked by distance.
        double radiusKm = call.param("radius").isEmpty() ? 50 : number(call.param("radius")) / 1000;
        String keyword = (call.param("keyword") + " " + call.param("name") + " " + call.param("type"))
                .replace('_', ' ').trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonObject place : byDistance(at[0], at[1], radiusKm)) {
            String text = (Store.text(place, "name") + " " + Store.text(place, "address") + " "
                    + Store.text(place, "types")).replace('_', ' ').toLowerCase(Locale.ROOT);
            if (keyword.isEmpty() || text.contains(keyword)) {
                JsonObject result = new JsonObject();
                result.add("geometry", geometry(place));
                result.addProperty("name", Store.text(place, "name"));
                result.addProperty("vicinity", Store.text(place, "address"));
                result.addProperty("place_id", Store.text(place, "id"));
                result.add("types", types(place));
                results.add(result);
            }
        }
        return status(results);
    }

    /** One row per origin, one element per destination ("lat,lng" points joined by "|"). */
    private static Object distanceMatrix(Call call) {
        String[] origins = call.param("origins").split("\\|");
        String[] destinations = call.param("destinations").split("\\|");
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            // Each origin and destination must be "lat,lng"; an address, which Google also
            // accepts, parses to 0,0 here.
            double[] from = point(origin);
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                double[] to = point(destination);
                double km = distanceKm(from[0], from[1], to[0], to[1]);
                JsonObject element = new JsonObject();
                element.add("distance", measure(Math.round(km * 1000), String.format(Locale.ENGLISH, "%.1f km", km)));
                long seconds = Math.round(km / KMH * 3600);
                element.add("duration", measure(seconds, Math.max(1, Math.round(seconds / 60.0)) + " mins"));
                // Every element gets OK, unlike Google, which reports NOT_FOUND or ZERO_RESULTS
                // for points it cannot route between.
                element.addProperty("status", "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        // Both lists stay empty, whereas Google fills them with the addresses it matched.
        reply.add("destination_addresses", new JsonArray());
        reply.add("origin_addresses", new JsonArray());
        reply.add("rows", rows);
        reply.addProperty("status", "OK");
        return reply;
    }

    /** The address of the nearest known place within 5 km of the JSON data's position. */
    private static Object gpsToAddress(Call call) {
        JsonObject data = AssistRoutes.object(call.json(), "data");
        List<JsonObject> found = byDistance(number(Store.text(data, "latitude")), number(Store.text(data, "longitude")), 5);
        return ChargingRoutes.data(found.isEmpty() ? 1 : 0, found.isEmpty() ? "" : Store.text(found.get(0), "address"));
    }

    /** The seeded places, the dealers and the charging stations, as places. */
    static List<JsonObject> places() {
        List<JsonObject> places = new ArrayList<>(Store.rows("places"));
        for (JsonObject dealer : Store.rows("dealers")) {
            JsonObject place = new JsonObject();
            place.addProperty("id", "dealer-" + Store.text(dealer, "code"));
            place.addProperty("name", Store.text(dealer, "name"));
            place.addProperty("address", Store.text(dealer, "address") + ", " + Store.text(dealer, "city"));
            place.addProperty("lat", Store.text(dealer, "lat"));
            place.addProperty("lng", Store.text(dealer, "lng"));
            place.addProperty("types", "car_dealer,car_repair");
            places.add(place);
        }
        for (JsonObject station : Store.rows("stations")) {
            JsonObject place = new JsonObject();
            place.addProperty("id", "station-" + Store.text(station, "IDX"));
            place.addProperty("name", Store.text(station, "NAME"));
            place.addProperty("address", Store.text(station, "ADDRESS"));
            place.addProperty("lat", Store.text(station, "LATITUDE"));
            place.addProperty("lng", Store.text(station, "LONGITUDE"));
            place.addProperty("types", "electric_vehicle_charging_station");
            places.add(place);
        }
        return places;
    }

    /** The places within km of a point, nearest first. */
    static List<JsonObject> byDistance(double lat, double lng, double km) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (distanceKm(lat, lng, number(Store.text(place, "lat")), number(Store.text(place, "lng"))) <= km) {
                found.add(place);
            }
        }
        found.sort(Comparator.comparingDouble(place -> distanceKm(lat, lng, number(Store.text(place, "lat")),
                number(Store.text(place, "lng")))));
        return found;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject status(JsonArray results) {
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply;
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", number(Store.text(place, "lat")));
        location.addProperty("lng", number(Store.text(place, "lng")));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    private static JsonArray types(JsonObject place) {
        JsonArray types = new JsonArray();
        for (String type : Store.text(place, "types").split(",")) {
            types.add(type);
        }
        return types;
    }

    private static JsonObject measure(long value, String text) {
        JsonObject measure = new JsonObject();
        measure.addProperty("text", text);
        measure.addProperty("value", value);
        return measure;
    }

    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{number(parts[0]), parts.length > 1 ? number(parts[1]) : 0};
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
