package standin.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the map renderer of Google Play services, which these machines don't have: without
 * it play-services-maps' SupportMapFragment and MapFragment never hand out a GoogleMap. Under
 * Robolectric, with {@code @Config(shadows = MapStandIn.ShadowSupportMapFragment.class)} (and
 * {@code ShadowMapFragment} for the framework's MapFragment), each map fragment answers
 * getMapAsync with one GoogleMap of its own whose state is kept here: the camera (moved by
 * CameraUpdateFactory's updates, which then report camera move and idle as a map does), the markers
 * with their position, title, snippet and icon (the drawable id given to BitmapDescriptorFactory),
 * the traffic layer and the listeners. It draws nothing. {@link #tapMarker}, {@link #tapMap} and
 * {@link #dragTo} are the user's gestures on it. Play services' fused location provider is missing
 * for the same reason: with {@code MapStandIn.ShadowFusedLocationProviderClient} its last location
 * is the one the phone's LocationManager knows (GPS, else network), as the fused provider gives it.
 */
public final class MapStandIn {

    /** One marker as the app added it. */
    public static final class MarkerState {
        public LatLng position;
        public String title;
        public String snippet;
        public Object icon;
        public boolean infoWindowShown;
        final String id;
        zzx delegate;

        MarkerState(String id) {
            this.id = id;
        }
    }

    private static final Map<Object, MapStandIn> MAPS = new WeakHashMap<>();
    private static MapStandIn latest;

    private final GoogleMap map;
    private final List<MarkerState> markers = new ArrayList<>();
    private final Map<String, Object> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private boolean traffic;
    private int markerCount;

    private MapStandIn() {
        installFactories();
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this::onMap));
        latest = this;
    }

    /** The map of a SupportMapFragment (made on first use). */
    public static MapStandIn of(SupportMapFragment fragment) {
        return forFragment(fragment);
    }

    /** The map of a MapFragment (made on first use). */
    public static MapStandIn of(MapFragment fragment) {
        return forFragment(fragment);
    }

    private static MapStandIn forFragment(Object fragment) {
        MapStandIn standIn = MAPS.get(fragment);
        if (standIn == null) {
            standIn = new MapStandIn();
            MAPS.put(fragment, standIn);
        }
        return standIn;
    }

    /** Hands a fragment's callback its stand-in map, after the current work as a map does. */
    private static void handOut(Object fragment, OnMapReadyCallback callback) {
        GoogleMap map = forFragment(fragment).map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The map handed out last. */
    public static MapStandIn latest() {
        return latest;
    }

    public GoogleMap map() {
        return map;
    }

    public CameraPosition camera() {
        return camera;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    /** The markers on the map now, in the order they were added. */
    public List<MarkerState> markers() {
        return new ArrayList<>(markers);
    }

    /**
     * The user taps a marker: the marker click listener hears it and, unless it consumes the tap,
     * the map centres on the marker and opens its info window.
     */
    public void tapMarker(MarkerState marker) {
        if (!Boolean.TRUE.equals(fire("setOnMarkerClickListener", marker.delegate))) {
            camera = CameraPosition.builder(camera).target(marker.position).build();
            marker.infoWindowShown = true;
        }
    }

    /** The user taps the map at a point. */
    public void tapMap(LatLng point) {
        fire("setOnMapClickListener", point);
    }

    /** The user drags the map so that its centre comes to a point. */
    public void dragTo(LatLng target) {
        fire("setOnCameraMoveStartedListener", 1);
        camera = CameraPosition.builder(camera).target(target).build();
        fire("setOnCameraMoveListener");
        fire("setOnCameraIdleListener");
    }

    private Object onMap(Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                CameraUpdate update = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                camera = update.apply(camera);
                // A map reports a camera change after it has drawn the new position.
                handler.post(() -> {
                    fire("setOnCameraMoveListener");
                    fire("setOnCameraIdleListener");
                });
                return null;
            case "clear":
                markers.clear();
                return null;
            case "addMarker":
                return addMarker((MarkerOptions) args[0]);
            case "setTrafficEnabled":
                traffic = (Boolean) args[0];
                return null;
            case "isTrafficEnabled":
                return traffic;
            default:
                if (method.getName().startsWith("setOn") && args != null && args.length == 1) {
                    listeners.put(method.getName(), args[0]);
                    return null;
                }
                return none(method);
        }
    }

    private zzx addMarker(MarkerOptions options) {
        final MarkerState marker = new MarkerState("m" + markerCount++);
        marker.position = options.getPosition();
        marker.title = options.getTitle();
        marker.snippet = options.getSnippet();
        marker.icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
        marker.delegate = proxy(zzx.class, (method, args) -> onMarker(marker, method, args));
        markers.add(marker);
        return marker.delegate;
    }

    // The marker delegate's methods, as com.google.android.gms.maps.model.Marker calls them.
    private Object onMarker(MarkerState marker, Method method, Object[] args) {
        switch (method.getName()) {
            case "zzi":
                return marker.position;
            case "zzj":
                return marker.id;
            case "zzk":
                return marker.snippet;
            case "zzl":
                return marker.title;
            case "zzu":
                marker.position = (LatLng) args[0];
                return null;
            case "zzw":
                marker.snippet = (String) args[0];
                return null;
            case "zzy":
                marker.title = (String) args[0];
                return null;
            case "zzs":
                marker.icon = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                return null;
            case "zzB":
                marker.infoWindowShown = true;
                return null;
            case "zzm":
                marker.infoWindowShown = false;
                return null;
            case "zzF":
                return marker.infoWindowShown;
            case "zzn":
                markers.remove(marker);
                return null;
            case "zzG":
                return markers.contains(marker);
            case "zzC":
                return args[0] == marker.delegate;
            case "zzg":
                return marker.id.hashCode();
            default:
                return none(method);
        }
    }

    // Calls the listener that the app set with the given setter, if any, and gives its answer.
    private Object fire(String setter, Object... args) {
        Object listener = listeners.get(setter);
        if (listener == null) {
            return null;
        }
        for (Method method : listener.getClass().getMethods()) {
            if (method.getName().equals("zzb") && method.getParameterTypes().length == args.length) {
                try {
                    method.setAccessible(true);
                    return method.invoke(listener, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return null;
    }

    /** A camera change; CameraUpdateFactory wraps one of these in each CameraUpdate. */
    private interface CameraUpdate {
        CameraPosition apply(CameraPosition from);
    }

    private static boolean factoriesInstalled;

    private static void installFactories() {
        if (factoriesInstalled) {
            return;
        }
        factoriesInstalled = true;
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (method, args) -> {
            CameraUpdate update;
            switch (method.getName()) {
                case "newLatLng":
                    update = from -> CameraPosition.builder(from).target((LatLng) args[0]).build();
                    break;
                case "newLatLngZoom":
                    update = from -> CameraPosition.builder(from).target((LatLng) args[0]).zoom((Float) args[1]).build();
                    break;
                case "newCameraPosition":
                    update = from -> (CameraPosition) args[0];
                    break;
                case "newLatLngBounds":
                case "newLatLngBoundsWithSize":
                    update = from -> CameraPosition.builder(from).target(((LatLngBounds) args[0]).getCenter()).build();
                    break;
                case "zoomTo":
                    update = from -> CameraPosition.builder(from).zoom((Float) args[0]).build();
                    break;
                case "zoomBy":
                case "zoomByWithFocus":
                    update = from -> CameraPosition.builder(from).zoom(from.zoom + (Float) args[0]).build();
                    break;
                case "zoomIn":
                    update = from -> CameraPosition.builder(from).zoom(from.zoom + 1).build();
                    break;
                case "zoomOut":
                    update = from -> CameraPosition.builder(from).zoom(from.zoom - 1).build();
                    break;
                default:
                    update = from -> from;
            }
            return ObjectWrapper.wrap(update);
        }));
        // Each descriptor holds what it was made from: a drawable id, a hue, a file or a bitmap.
        BitmapDescriptorFactory.zza(proxy(zzi.class,
                (method, args) -> ObjectWrapper.wrap(args == null || args.length == 0 ? "default" : args[0])));
    }

    private interface Answer {
        Object answer(Method method, Object[] args);
    }

    private static <T> T proxy(Class<T> type, final Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return self == args[0];
                        case "hashCode":
                            return System.identityHashCode(self);
                        default:
                            return type.getSimpleName() + " stand-in";
                    }
                }
                return answer.answer(method, args);
            }
        }));
    }

    // What a method that the stand-in does not model answers: nothing, zero or false.
    private static Object none(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        } else if (type == int.class) {
            return 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type.isInterface()) {
            return proxy(type, (m, a) -> none(m));
        }
        return null;
    }

    /** Hands each SupportMapFragment's callbacks its stand-in map, after the current work as a map does. */
    @Implements(SupportMapFragment.class)
    public static class ShadowSupportMapFragment {
        @RealObject
        private SupportMapFragment fragment;

        @Implementation
        public void getMapAsync(final OnMapReadyCallback callback) {
            handOut(fragment, callback);
        }
    }

    /** Hands each MapFragment's callbacks its stand-in map, as ShadowSupportMapFragment does. */
    @Implements(MapFragment.class)
    public static class ShadowMapFragment {
        @RealObject
        private MapFragment fragment;

        @Implementation
        public void getMapAsync(final OnMapReadyCallback callback) {
            handOut(fragment, callback);
        }
    }

    /** The fused provider's last location: the last fix of the phone's GPS, else of its network provider. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocationProviderClient {
        @RealObject
        private FusedLocationProviderClient client;

        @Implementation
        public Task<Location> getLastLocation() {
            LocationManager manager = (LocationManager) client.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            try {
                Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                return Tasks.forResult(location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            } catch (SecurityException e) {
                return Tasks.forException(e);
            }
        }
    }
}
