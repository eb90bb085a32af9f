/*
 * Builds Volley GET requests for the Distance Matrix and Places nearby search services, which
 * GsonRequest parses into the matching model classes. Each URL is the Maps base from
 * ServerPathInfo, then the service path, then query parameters including the key. The methods
 * return the request without queuing it, so the caller decides when it is sent.
 */
package com.welvara.autolink.common.network;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.welvara.autolink.common.model.distancematrix.DistanceMatrixModel;
import com.welvara.autolink.common.model.nearbysearch.NearBySearchModel;
import com.welvara.autolink.ui.poi.model.GeoPointModel;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.App_Volley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

import java.util.Collections;
import java.util.List;

/**
 * Requests to the Google Maps web services. The caller adds the request to the queue.
 */
public class GoogleMapNetworkManager {

    /**
     * Sent as the key parameter of every request built here, and handed out by getGoogleMapKey.
     */
    private static final String GOOGLE_MAP_KEY = "YOUR_API_KEY";

    private GoogleMapNetworkManager() {
    }

    public static String getGoogleMapKey() {
        return GOOGLE_MAP_KEY;
    }

    public static Request<DistanceMatrixModel> getDistanceMatrix(GeoPointModel origin, GeoPointModel destination,
                                                                 Response.Listener<DistanceMatrixModel> listener,
                                                                 Response.ErrorListener errorListener) {
        // Wraps each point in a one-item list, so the answer holds one row with one element.
        return getDistanceMatrix(Collections.singletonList(origin), Collections.singletonList(destination),
                listener, errorListener);
    }

    /** One row per origin, one element per destination, in the given order. */
    public static Request<DistanceMatrixModel> getDistanceMatrix(List<GeoPointModel> origins, List<GeoPointModel> destinations,
                                                                 Response.Listener<DistanceMatrixModel> listener,
                                                                 Response.ErrorListener errorListener) {
        // appendQueryParameter percent-encodes each value, so the '|' and ',' that join puts
        // between points reach the service escaped inside the query text.
        String url = Uri.parse(getMapsApiUrl() + "distancematrix/json").buildUpon()
                .appendQueryParameter("origins", join(origins))
                .appendQueryParameter("destinations", join(destinations))
                .appendQueryParameter("key", GOOGLE_MAP_KEY)
                .build().toString();
        return new GsonRequest<>(Request.Method.GET, url, DistanceMatrixModel.class, listener, errorListener);
    }

    /** Places matching the keyword, nearest first. */
    public static Request<NearBySearchModel> getNearBySearch(GeoPointModel location, String keyword,
                                                             Response.Listener<NearBySearchModel> listener,
                                                             Response.ErrorListener errorListener) {
        // With rankby=distance the service orders places by distance from location and takes no
        // radius, so none is sent.
        String url = Uri.parse(getMapsApiUrl() + "place/nearbysearch/json").buildUpon()
                .appendQueryParameter("location", location.getLatitude() + "," + location.getLongitude())
                .appendQueryParameter("rankby", "distance")
                .appendQueryParameter("keyword", keyword)
                .appendQueryParameter("key", GOOGLE_MAP_KEY)
                .build().toString();
        return new GsonRequest<>(Request.Method.GET, url, NearBySearchModel.class, listener, errorListener);
    }

    /** The Maps web services, where ServerPathInfo's Maps setting points them. */
    private static String getMapsApiUrl() {
        // A new ServerPathInfo is built from the application on every call, so a changed Maps
        // setting applies to the next request.
        return new ServerPathInfo(App_Volley.getApplication()).getMapsUrl() + "/maps/api/";
    }

    /**
     * Example: points (37.5, 127.1) and (35.1, 129.2) give "37.5,127.1|35.1,129.2"; an empty list
     * gives an empty string.
     */
    private static String join(List<GeoPointModel> points) {
        StringBuilder sb = new StringBuilder();
        for (GeoPointModel point : points) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(point.getLatitude()).append(',').append(point.getLongitude());
        }
        return sb.toString();
    }
}
