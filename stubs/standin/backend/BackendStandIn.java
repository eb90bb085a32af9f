package standin.backend;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welvara.autolink.utils.ServerPathInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the AutoLink backend under
 * ServerPathInfo.getServerUrl(), its FOTA and photo services, the vendor and dealer web services,
 * the dongle library's remote-control history and the Google Maps web services. It is not the
 * maker's server: it is written from the app's own callers. It runs on this machine's loopback
 * inside the JVM, keeps what the app posts in memory ({@link Store}) and answers every call from
 * what was stored and from the request, in the format the calling code reads.
 *
 * <p>Start it with {@link #start(Context)}, which also points the app's server and Maps settings
 * at it. Calls are routed by the last segment of their path ("dtc.aspx", "getStates", "geocode"),
 * so the host and folder that a caller names do not matter.
 */
public final class BackendStandIn {

    /** Answers one call: a String, a JsonElement, byte[] (a file), or null for "not found". */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer sServer;
    private static String sBaseUrl;

    private BackendStandIn() {
    }

    /** Starts the stand-in once and points the app's server and Maps addresses at it. */
    public static String start(Context context) {
        String base = start();
        ServerPathInfo.setServerBase(context, base);
        ServerPathInfo.setMapsBase(context, base);
        return base;
    }

    /** Starts the stand-in once and returns its base address, such as http://127.0.0.1:40123. */
    public static synchronized String start() {
        if (sServer == null) {
            if (ROUTES.isEmpty()) {
                AccountRoutes.register();
                DriveRoutes.register();
                ReservationRoutes.register();
                AssistRoutes.register();
                ChargingRoutes.register();
                DealerRoutes.register();
                CareRoutes.register();
                UpdateRoutes.register();
                MapsRoutes.register();
            }
            try {
                sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            sServer.createContext("/", BackendStandIn::serve);
            sServer.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            synchronized (Store.class) {
                Seed.load();
                UpdateRoutes.load();
            }
            sServer.start();
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
        }
        return sBaseUrl;
    }

    /** Stops the stand-in and forgets everything it stored. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            Store.clear();
        }
    }

    /**
     * Publishes a file on the update service besides those of its data folder (published at the
     * start): the FOTA calls offer the newest of a category (COMMON, SOURCE, COUNTRY, MASTER, SCANDB,
     * FCSDB, CTDB) to apps whose version of it differs; modelCode "" is for every model.
     */
    public static void publishUpdate(String category, String version, String fileName, String modelCode, byte[] data) {
        start();
        synchronized (Store.class) {
            UpdateRoutes.publish(category, version, fileName, modelCode, data);
        }
    }

    /**
     * Plays the charging service's operator on the newest charging request, which the stand-in never
     * moves by itself: sets its status (the app's RequestStatus numbers: 10 accepted, 20 departed,
     * 30 arrived, 40 charging, 50 completed, -1 canceled) and reason code (0, or a cancel reason),
     * hands it to the seeded engineer from "accepted" on, and adds the engineer's positions
     * ("lat,lng") to the track that the app polls.
     */
    public static void operateChargeRequest(int status, int reasonCode, String... driverPositions) {
        start();
        synchronized (Store.class) {
            ChargingRoutes.operate(status, reasonCode, driverPositions);
        }
    }

    static void route(Route route, String... names) {
        for (String name : names) {
            ROUTES.put(name.toLowerCase(Locale.ROOT), route);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type;
        try {
            Call call = new Call(exchange);
            Route route = ROUTES.get(call.name);
            Object answer;
            synchronized (Store.class) {
                answer = route == null ? null : route.answer(call);
            }
            if (answer == null) {
                status = 404;
                body = new byte[0];
                type = "text/plain";
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = body.length > 3 && body[1] == 'P' && body[2] == 'N' ? "image/png" : "application/octet-stream";
            } else {
                String text = answer instanceof JsonElement ? GSON.toJson((JsonElement) answer) : answer.toString();
                body = text.getBytes(StandardCharsets.UTF_8);
                type = (text.startsWith("<") ? "text/xml" : text.startsWith("{") || text.startsWith("[")
                        ? "application/json" : "text/plain") + "; charset=utf-8";
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
