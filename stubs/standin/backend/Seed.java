package standin.backend;

import com.google.gson.JsonObject;

/**
 * The reference data that the real servers hold and no app call creates: dealers, places,
 * charging stations and the charging service's engineer, reservation services, consumable parts, warranty terms, a service history,
 * companies, known vehicles (the app's test VIN and the dongle stand-in's, both of model AB, whose
 * update files the stand-in serves; a scan DB name has the 6 characters that the module keeps) and
 * the running eco-driving event. Loaded when the stand-in starts.
 */
final class Seed {

    private Seed() {
    }

    static void load() {
        dealer("D1001", "Sunrise Motors", "12 Ring Road, Lajpat Nagar", "New Delhi", "11", "Delhi", "4", "110024",
                28.5677, 77.2433, "1,2,3");
        dealer("D1002", "Cityline Auto", "45 MG Road", "Gurugram", "21", "Haryana", "7", "122002", 28.4793, 77.0800, "1,2");
        dealer("D1003", "Harbour Cars", "8 Marine Drive", "Mumbai", "31", "Maharashtra", "12", "400020", 18.9432, 72.8235,
                "2,3");
        place("Ring Road Fuel Station", "20 Ring Road, Lajpat Nagar, New Delhi", 28.5690, 77.2410, "gas_station");
        place("Lajpat Parking", "3 Market Lane, Lajpat Nagar, New Delhi", 28.5665, 77.2440, "parking");
        place("Moolchand Hospital", "Lala Lajpat Rai Marg, New Delhi", 28.5646, 77.2343, "hospital");
        place("Defence Colony Police Station", "Defence Colony, New Delhi", 28.5730, 77.2310, "police");
        place("Connaught Place", "Connaught Place, New Delhi", 28.6315, 77.2167, "point_of_interest");
        station(1, "Nehru Place EV Hub", "Nehru Place, New Delhi", "110019", "+91 11 4100 2001", 28.5492, 77.2519);
        station(2, "Cyber City Charging", "DLF Cyber City, Gurugram", "122002", "+91 124 410 2002", 28.4950, 77.0895);
        row("drivers", "GID", "ENG0001", "ID", "eng.ravi", "TOKEN", "token-eng0001", "DRIVERNAME", "Ravi Kumar",
                "DRIVERMOBILE", "9000000101");
        row("services", "serviceId", "S01", "name", "Periodic maintenance", "name_local", "Periodic maintenance");
        row("services", "serviceId", "S02", "name", "Engine oil change", "name_local", "Engine oil change");
        row("services", "serviceId", "S03", "name", "Brake inspection", "name_local", "Brake inspection");
        row("materials", "replaceId", "11", "replaceNm", "Engine oil", "replaceKm", "10000", "replaceTerm", "12", "changeDate", "2024-01-15");
        row("materials", "replaceId", "12", "replaceNm", "Air filter", "replaceKm", "20000", "replaceTerm", "24", "changeDate", "2024-01-15");
        row("materials", "replaceId", "21", "replaceNm", "Brake fluid", "replaceKm", "40000", "replaceTerm", "24", "changeDate", "2024-01-15");
        row("warranty", "title", "Basic warranty", "basic", "3 years or 100,000 km");
        row("warranty", "title", "Battery warranty", "basic", "8 years or 160,000 km");
        row("serviceHistory", "vin", "TESTVIN0000000000", "date", "15-01-2024", "description", "Periodic maintenance");
        row("serviceHistory", "vin", "TESTVIN0000000000", "date", "20-07-2024", "description", "Engine oil change");
        row("companies", "companyid", "COMP0001", "companyname", "Example Fleet Services");
        row("vehicleModels", "VIN", "TESTVIN0000000000", "AREA", "HME", "MODEL_CODE", "AB", "MODEL_DESC", "Compact",
                "MODEL_YEAR", "2020", "ENGINE_CODE", "G4", "ENGINE_DESC", "1.2 Petrol", "SCANDB", "AB_SCN", "FCSDB",
                "AB_FCS", "VC_CODE", "0001", "VC_APP", "Y", "PHONE", "9000000000");
        row("vehicleModels", "VIN", "KMHSTANDIN0000001", "AREA", "HME", "MODEL_CODE", "AB", "MODEL_DESC", "Compact",
                "MODEL_YEAR", "2022", "ENGINE_CODE", "G6", "ENGINE_DESC", "1.6 Petrol", "SCANDB", "AB_SCN", "FCSDB",
                "AB_FCS", "VC_CODE", "0002", "VC_APP", "Y", "PHONE", "5550100199");
        row("releases", "version", "1.0", "mandatory", "N");
        // the event's dates as the server sends them (yyyy-MM-dd), which the app shows as they come
        row("events", "start", DriveRoutes.shift(DriveRoutes.today(), -7).replaceAll("(\\d{4})(\\d{2})", "$1-$2-"),
                "enddt", DriveRoutes.shift(DriveRoutes.today(), 23).replaceAll("(\\d{4})(\\d{2})", "$1-$2-"), "distance", "500");
    }

    private static void dealer(String code, String name, String address, String city, String cityId, String state,
                               String stateId, String postcode, double lat, double lng, String categories) {
        JsonObject dealer = row("dealers", "code", code, "name", name, "address", address, "city", city, "cityId", cityId,
                "state", state, "stateId", stateId, "postcode", postcode, "categories", categories,
                "tel", "+91 11 4000 " + code.substring(1), "fax", "+91 11 4100 " + code.substring(1),
                "email", code.toLowerCase() + "@dealer.example", "web", "https://dealer.example/" + code,
                "booking", "https://dealer.example/" + code + "/booking", "callCenter", "1800 100 " + code.substring(1),
                // sales dealers (category 1) route the owner's calls to their call centre
                "callCenterRouting", categories.contains("1") ? "Y" : "N", "callCenterName", name + " Care Desk",
                "rsaName", name + " Roadside", "rsaTel", "1800 200 " + code.substring(1), "concierge", "+91 11 4200 " + code.substring(1));
        dealer.addProperty("lat", String.valueOf(lat));
        dealer.addProperty("lng", String.valueOf(lng));
        // working hours by day, as the shop list sends them
        for (String day : new String[]{"mon", "tue", "wed", "thu", "fri"}) {
            dealer.addProperty(day, "09:00 - 18:00");
        }
        dealer.addProperty("sat", "09:00 - 13:00");
        dealer.addProperty("sun", "10:00 - 14:00");
    }

    private static void place(String name, String address, double lat, double lng, String types) {
        JsonObject place = row("places", "id", "place-" + (Store.rows("places").size() + 1), "name", name,
                "address", address, "types", types);
        place.addProperty("lat", String.valueOf(lat));
        place.addProperty("lng", String.valueOf(lng));
    }

    private static void station(int idx, String name, String address, String zip, String tel, double lat, double lng) {
        JsonObject station = row("stations", "NAME", name, "ADDRESS", address, "ZIPCODE", zip, "TEL", tel);
        station.addProperty("IDX", idx);
        station.addProperty("LATITUDE", String.valueOf(lat));
        station.addProperty("LONGITUDE", String.valueOf(lng));
    }

    /** Adds a row of name/value pairs to a table. */
    private static JsonObject row(String table, String... pairs) {
        JsonObject row = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            row.addProperty(pairs[i], pairs[i + 1]);
        }
        return Store.add(table, row, null);
    }
}
