package com.welvara.autolink.ui.placecustomer.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the places of a Places web service answer.
 */
public class JSONParser {

    /**
     * @param jsonString the service's answer
     * @param type "nearby" for a nearby search (address in "vicinity"); else a text search
     *             (address in "formatted_address")
     * @return the places of "results", in order; null when the answer is not readable
     */
    public List<Place> searchParse(String jsonString, String type) {
        try {
            JSONArray results = new JSONObject(jsonString).getJSONArray("results");
            List<Place> places = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                JSONObject location = item.getJSONObject("geometry").getJSONObject("location");
                Place place = new Place();
                place.setName(item.optString("name"));
                place.setAddress(item.optString("nearby".equals(type) ? "vicinity" : "formatted_address"));
                place.setFullAddressName(place.getName() + " " + place.getAddress());
                place.setLat(location.getDouble("lat"));
                place.setLng(location.getDouble("lng"));
                places.add(place);
            }
            return places;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
