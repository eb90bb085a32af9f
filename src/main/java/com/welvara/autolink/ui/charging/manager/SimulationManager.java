/*
 * Serves fixed demo data for the charging screens from one lazily created, process-wide instance:
 * a starting location, three charging stations, three request history entries, and a delivery
 * course parsed from a string resource. The constructor builds all of it once, so the course
 * resource is read only on the first getInstance call. moveFistDeliveryCourses and
 * moveNextDeliveryCourses share currentDeliveryLocationIndex to hand out a growing prefix of the
 * course. The first resets it to a single point, and the second then advances in steps until the
 * whole course is returned.
 */
package com.welvara.autolink.ui.charging.manager;

import android.location.Location;
import android.util.Pair;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.charging.model.ChargingServiceStation;
import com.welvara.autolink.ui.charging.model.RequestHistory;
import com.welvara.autolink.volley.app.App_Volley;

import java.util.ArrayList;
import java.util.List;

public class SimulationManager {

    public final static String MY_PHONE_NUMBER = "1234567890";

    public final static String CAR_NAME = "Ioniq(EV)";

    /**
     * Compile-time constant, so any branch on it is fixed at build time and changing it needs a
     * rebuild.
     */
    public final static boolean isSimulationMode = false;

    /**
     * Divisor that splits the course into roughly this many steps; see moveNextDeliveryCourses.
     */
    private static final int MOVE_DELIVERY_LOCATION_COUNT = 10;

    private static SimulationManager sInstance;

    private Location myLocation;
    private Location myDeliveryWatingLocation;
    private List<ChargingServiceStation> chargingServiceStationList;
    private List<Location> deliveryCourseLocationList;
    private List<Pair<Double,Double>> myDriveLocationsLatLngList;
    private List<RequestHistory> requestHistoryList;
    /**
     * Exclusive end of the prefix returned by moveNextDeliveryCourses; only
     * moveFistDeliveryCourses sets it back to 0.
     */
    private int currentDeliveryLocationIndex = 0;

    /**
     * Synchronized so concurrent first calls still build only one instance; the constructor reads
     * resources through App_Volley.getApplication(), so the first call must come once that object
     * can supply resources.
     */
    public static synchronized SimulationManager getInstance() {
        if ( sInstance == null ) {
            sInstance = new SimulationManager();
        }

        return sInstance;
    }

    private SimulationManager() {
        initMyLocation();
        initChargingServiceStationList();
        initRequestHistoryList();
        initDeliveryDriveLocationsAndMyLocation();
    }

    private void initMyLocation() {
        myLocation = new Location("My Location for Simulation");
        myLocation.setLatitude(1.293766);
        myLocation.setLongitude(103.8572424);
    }

    private void initChargingServiceStationList() {
        chargingServiceStationList = new ArrayList<>();

        //1
        ChargingServiceStation chargingServiceStationA = new ChargingServiceStation("Zeco Systems(Greenlots)", "1 Commonwealth Lane, #09-30, One Commonwealth, Singapore",
                "149544", "6562275944", "1.3092517", "103.8231487");
        chargingServiceStationList.add(chargingServiceStationA);
        //2
        ChargingServiceStation chargingServiceStationB = new ChargingServiceStation("HDT EV charging stations for Electrical car", "47 Jln Pemimpin, Singapore",
                "577200", "6562588888", "1.3356805", "103.8384265");
        chargingServiceStationList.add(chargingServiceStationB);

        //3
        ChargingServiceStation chargingServiceStationC = new ChargingServiceStation("BlueSG EV Station", "219, 252 Rochor Rd, Singapore",
                "188474", "18005471923", "1.3610919", "103.8126772");
        chargingServiceStationList.add(chargingServiceStationC);
    }

    private void initRequestHistoryList() {
        requestHistoryList = new ArrayList<>();
        RequestHistory requestHistory1 = new RequestHistory(2, "37.5071764", "127.1299195", "1 Sample-ro, Example-gu, Seoul, South Korea", "5550100000", -1,
                "37.5071764", "N");
        requestHistoryList.add(requestHistory1);

        RequestHistory requestHistory2 = new RequestHistory(4, "37.5071764", "127.1299195", "1 Sample-ro, Example-gu, Seoul, South Korea", "5550100000", -1,
                "37.5071764", "N");
        requestHistoryList.add(requestHistory2);

        RequestHistory requestHistory3 = new RequestHistory(5, "37.5071764", "127.1299195", "1 Sample-ro, Example-gu, Seoul, South Korea", "5550100000", -1,
                "37.5071764", "N");
        requestHistoryList.add(requestHistory3);
    }

    private void initDeliveryDriveLocationsAndMyLocation() {
        deliveryCourseLocationList = new ArrayList<>();

        // Course points are stored as "lat,lng|lat,lng|..."
        String[] locationArray = App_Volley.getApplication().getResources().getString(R.string.charging_service_delivery_courses).split("\\|");

        // Each entry must be a latitude and longitude separated by a comma; an entry without a
        // comma or with a non-numeric part throws here, so no instance gets created.
        for (int i = 0; i < locationArray.length; i++) {
            Location location = new Location("Delivery Location" + i);
            location.setLatitude(Double.valueOf(locationArray[i].split(",")[0]));
            location.setLongitude(Double.valueOf(locationArray[i].split(",")[1]));
            deliveryCourseLocationList.add(location);
        }

        // The waiting point is the course's final entry itself, the same Location object, not a
        // copy.
        myDeliveryWatingLocation = deliveryCourseLocationList.get(deliveryCourseLocationList.size() - 1);
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public List<ChargingServiceStation> getChargingServiceStationList() {
        return chargingServiceStationList;
    }

    public List<Location> getDeliveryCourseLocationList() {
        return deliveryCourseLocationList;
    }

    public Location getMyDeliveryWatingLocation() {
        return myDeliveryWatingLocation;
    }

    /**
     * Restarts the stepping and returns a view of just the first course point; call it before
     * moveNextDeliveryCourses to replay the course from the start. The returned subList is backed
     * by the course list.
     */
    public List<Location> moveFistDeliveryCourses() {
        currentDeliveryLocationIndex = 0;

        return deliveryCourseLocationList.subList(0, currentDeliveryLocationIndex + 1);
    }

    public List<Location> moveNextDeliveryCourses() {
        int deliveryCourseListSize;
        // A null course counts as size 0, which makes the first check below return the field
        // itself.
        if ( deliveryCourseLocationList == null ) {
            deliveryCourseListSize = 0;
        } else {
            deliveryCourseListSize = deliveryCourseLocationList.size();
        }

        // Step size is one tenth of the course, but at least one; for 25 points the step is 2, the
        // remainder 5 and the last index 24.
        int moveLocationCount = Math.max(1, deliveryCourseListSize / MOVE_DELIVERY_LOCATION_COUNT);

        int remainder = deliveryCourseListSize % MOVE_DELIVERY_LOCATION_COUNT;

        deliveryCourseListSize--;   //마지막 인덱스로 설정

        // Once the index reaches the last position, every call returns the whole course.
        if ( currentDeliveryLocationIndex >= deliveryCourseListSize ) {
            return deliveryCourseLocationList;
        }

        // Near the end a full step would reach or pass the last index, so the final jump uses the
        // remainder instead. With 25 points the index goes 2, 4, … 22, then min(22 + 5 - 1, 24) =
        // 24, returning 24 points; the next call returns all 25.
        if ( currentDeliveryLocationIndex + moveLocationCount >= deliveryCourseListSize ) {

            // With no remainder, as with 20 points and step 2, the index stops at 18 and every
            // call from then on returns the full course.
            if ( remainder == 0 ) {
                return deliveryCourseLocationList;
            }

            currentDeliveryLocationIndex = Math.min((currentDeliveryLocationIndex + remainder) - 1, deliveryCourseListSize);

        } else {
            currentDeliveryLocationIndex += moveLocationCount;
        }

        // The subList end is exclusive, so the point at the current index is left out until the
        // full list is returned.
        return deliveryCourseLocationList.subList(0, currentDeliveryLocationIndex);
    }



    public List<RequestHistory> getRequestHistoryList() {
        return requestHistoryList;
    }
}
