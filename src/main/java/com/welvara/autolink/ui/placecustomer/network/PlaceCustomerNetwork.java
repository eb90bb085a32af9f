/*
 * Looks up places near the device and turns map coordinates into a street address, using the
 * Google Places nearby search and Geocoding web services. getAddrsFromNearSearch first reads the
 * device location through getLocation, which needs both location permissions. It then builds a
 * nearby-search URL and runs SearchTask off the main thread. The task's parsed Place list is
 * copied into sCurrentPlaces and posted to the Handler as an UPDATE_LIST_DATA message.
 * getAddrFromGps builds a geocode URL, runs GeoAddrLoaderTask and waits on the calling thread for
 * its result.
 */
package com.welvara.autolink.ui.placecustomer.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.welvara.autolink.common.network.GoogleMapNetworkManager;
import com.welvara.autolink.ui.placecustomer.PlaceCustomerActivity;
import com.welvara.autolink.utils.ServerPathInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class PlaceCustomerNetwork {

    private Context mContext = null;
    private Handler handler = null;
    /**
     * Last known device location; set by getLocation and later by its listener, and still null
     * until a location has been read.
     */
    private Location mLocation = null;
    private static final String BASE_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
    private static final String API_KEY = "&key=";
    /**
     * The same list instance is handed to the Handler on every update, so a receiver holding it
     * sees it cleared and refilled by the next search.
     */
    private List<Place> sCurrentPlaces = null;
    /**
     * Only one listener stays registered, because getLocation removes this one before storing a
     * new one.
     */
    private LocationListener mLocationListener = null;


    public PlaceCustomerNetwork(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;
        sCurrentPlaces = new ArrayList<>();
    }

    /**
     * Fetches the nearby-search JSON in the background and delivers the parsed list on the UI
     * thread; any failure ends as a null result that is only logged.
     */
    private class SearchTask extends AsyncTask<String, String, List<Place>> {

        @Override
        protected void onPreExecute() {
            Log.i("placesearch", "Starting task");
        }

        @Override
        protected List<Place> doInBackground(String... url) {
            BufferedReader reader = null;
            try {
                // The request URL goes through ServerPathInfo.redirect before the connection
                // opens.
                URL u = new URL(ServerPathInfo.redirect(mContext, url[0]));
                HttpURLConnection con = (HttpURLConnection) u.openConnection();
                // A read stalled for more than 10 s or a connect taking more than 15 s throws an
                // IOException, which ends in a null result.
                con.setReadTimeout(10000 /*milliseconds*/);
                con.setConnectTimeout(15000 /* milliseconds */);
                con.setRequestMethod("GET");
                con.connect();

                StringBuilder sb = new StringBuilder();
                reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are put back so the parser gets the body with its original line
                    // structure.
                    sb.append(line + "\n");
                }
                String jsonString = sb.toString();

                if(jsonString != null) {
                    JSONParser mParser = new JSONParser();
                    // The raw JSON is handed to JSONParser with the "nearby" mode, and its list
                    // becomes the task result.
                    return mParser.searchParse(jsonString, "nearby");
                }


            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try { reader.close(); } catch (Exception e) { }
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Place> places) {
            if(places != null){
                // Clearing and refilling, instead of replacing the field, keeps the list reference
                // already sent in earlier messages valid.
                sCurrentPlaces.clear();
                sCurrentPlaces.addAll(places);

                Message msg = Message.obtain();
                msg.what = PlaceCustomerActivity.UPDATE_LIST_DATA;
                msg.obj = sCurrentPlaces;

                // The message carries the list only when parsing succeeded; a null result sends
                // nothing.
                handler.sendMessage(msg);

            }else{
                Log.i("placesearch", "can't parse, places is null");
            }
            Log.i("placesearch", "task finished");
        }
    }


    /**
     * Starts a nearby search around the current location; range is in miles as text, and searchKey
     * becomes the keyword parameter.
     */
    public void getAddrsFromNearSearch(String searchKey, String range ){


        // location networkProvider 사용 가능 여부 체크
        getLocation();
        // mLocation stays null when permissions are missing and no location was read earlier, or
        // when the network provider has no last known fix, so the user is told and no request is
        // made.
        if (mLocation == null) {
            Toast.makeText(mContext, "Device location network provider is not enabled", Toast.LENGTH_LONG).show();
            return;
        }

        // miles to meter convert
        double mile = Double.parseDouble(range);
        // Converts miles to metres and drops the fraction, for example "2" gives 3218.68 and then
        // a radius of 3218; a non-numeric range throws NumberFormatException.
        double meter = mile * 1609.34;
        int intMeter = (int)meter;

        // key와 주소처리
        try {
            // Encoding keeps spaces and symbols in the keyword from breaking the query string.
            searchKey = URLEncoder.encode(searchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // create URL String
        String sLocation = "&location=" + mLocation.getLatitude() + "," + mLocation.getLongitude();
        String sRange = "&radius=" + intMeter + "";
        String sType = "&keyword=" + searchKey;
        // The key comes from GoogleMapNetworkManager and is appended last after the key= prefix.
        String mURL = BASE_URL + sLocation + sRange + sType + API_KEY + GoogleMapNetworkManager.getGoogleMapKey();

        // async task 생성
        SearchTask task = new SearchTask();
        // Returns at once, because results arrive later through the Handler.
        task.execute(mURL);

    }

    /**
     * Reads the last known network location at once and registers a listener so later fixes update
     * mLocation; without permission it changes nothing.
     */
    private void getLocation(){

        if(checkPermission()){

            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mLocation = location;
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                    Log.i("placesearch", "location status changed");
                }

                @Override
                public void onProviderEnabled(String s) {
                    Log.i("placesearch", "location provider enabled");
                }

                @Override
                public void onProviderDisabled(String s) {
                    Log.i("placesearch", "location provider disabled");
                }
            };

            if (mLocationListener != null) {
                lm.removeUpdates(mLocationListener);
            }
            mLocationListener = locationListener;

            // Updates are requested every 5000 ms or 10 m only when the device has a network
            // provider and it is enabled.
            if(lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)){
                boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isNetworkEnabled){
                    lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, locationListener);
                }
            }

            // The current call uses this immediate value, since the listener only fires after
            // requestLocationUpdates has had time to report.
            mLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    /**
     * 권한 체크
     */
    private boolean checkPermission() {
        String permission = "";
        String[] permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        // Both fine and coarse location must be granted, and the loop returns false at the first
        // missing one.
        for(int i = 0 ; i < permissionArray.length ; i++) {

            permission = permissionArray[i];

            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {

                return false;

            }

        }

        return true;
    }

    /**
     * Downloads geocode JSON and pulls out the first formatted_address by scanning text lines
     * instead of parsing the JSON.
     */
    private class GeoAddrLoaderTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {
            new GsonBuilder().serializeNulls().create();

            URL url = null;
            try {
                url = new URL(ServerPathInfo.redirect(mContext, strings[0]));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            String answer = null;
            BufferedReader bufferedReader = null;
            try {
                URLConnection conn = url.openConnection();

                InputStreamReader input = new InputStreamReader(conn.getInputStream(), "utf-8");
                bufferedReader = new BufferedReader(input);
                String str;
                String[] tokens = null;
                String addressKeyword ="formatted_address";
                while ((str = bufferedReader.readLine()) != null) {
                    if (str.contains(addressKeyword)) {

                        // For a line like "formatted_address" : "Main St 1", the part after the
                        // first colon is taken, and the text between its first two quotes becomes
                        // the answer.
                        tokens = str.split(":");

                        if(tokens[1] != null){
                            int start = tokens[1].indexOf("\"");
                            int end = tokens[1].indexOf("\"", start+1);
                            // An empty value or a line without both quotes is skipped, and the
                            // scan moves on to the next matching line.
                            if(start != -1 && end != -1 && end - start > 1){
                                answer = tokens[1].substring(start+1, end);
                                break;
                            }
                        }
                    }
                }
                bufferedReader.close();

                // Returns null when no line produced an address.
                return answer;

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try { bufferedReader.close(); } catch (IOException e) { }
                }
            }
            return null;
        }
    }

    /**
     * Returns the address for the coordinates or an empty string when the lookup fails or finds
     * none.
     */
    public String getAddrFromGps(com.google.android.gms.maps.model.LatLng latLng){
        String addr = "";
        String lngVal = String.valueOf(latLng.longitude);
        String latVal = String.valueOf(latLng.latitude);
        if((lngVal.length() > 0) && (latVal.length() > 0) ) {
            lngVal = lngVal.substring(0, lngVal.length() > 0 ? lngVal.length() : 0);
            latVal = latVal.substring(0, latVal.length() > 0 ? latVal.length() : 0);
            lngVal = (String) lngVal.subSequence(0, lngVal.length() > 0 ? lngVal.length() : 0);
            latVal = (String) latVal.subSequence(0, latVal.length() > 0 ? latVal.length() : 0);

            StringBuilder sb = new StringBuilder();
            sb.append("https://maps.googleapis.com/maps/api/geocode/json?latlng=");
            // Latitude goes first and longitude second, matching the order of the latlng
            // parameter.
            sb.append(Double.parseDouble(latVal));

            sb.append(",");
            sb.append(Double.parseDouble(lngVal));

            sb.append("&key=");
            sb.append(GoogleMapNetworkManager.getGoogleMapKey());

            String geocodeUrl = sb.toString();

            AsyncTask<String, Void, String> task = null;
            try {
                LogHelper.getInstance().logDebug("AutoLink","geocode, getGeocode url customer network");
                task = new GeoAddrLoaderTask().execute(geocodeUrl);
                // get() blocks the calling thread until the background download and scan finish.
                addr = task.get();

                if (addr != null && addr.length() > 0) {
                    return addr;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        // Interruption, task failure and a null or empty address all end here with an empty
        // string.
        return "";
    }


}
