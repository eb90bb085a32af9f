package standin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;
import standin.dongle.DongleStandIn;
import standin.maps.MapStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part of starting the app on a phone. Robolectric makes the
 * application (App_Volley, from the manifest); this starts the manifest's launcher activity beside the backend,
 * dongle and map stand-ins, lets the app run, follows each screen that it opens and writes a screenshot of each to
 * target/screens. As the phone would, it starts the services that the app starts, answers the app's permission
 * requests (granted, as the user's "Allow") and hands a finished screen's result back to the screen that asked for it. It presses nothing in the app.
 * The phone has granted the permissions that the manifest asks for, as after a first start; -Dstart.fresh=true
 * starts as a fresh install instead.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MapStandIn.ShadowSupportMapFragment.class, MapStandIn.ShadowMapFragment.class, MapStandIn.ShadowFusedLocationProviderClient.class})
public class AppStart {

    private static final int MAX_SCREENS = Integer.getInteger("start.screens", 12);

    private final Map<String, Service> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn.start(app);
        DongleStandIn.install(app);
        if (!Boolean.getBoolean("start.fresh")) {
            // the phone as after the first start: the permissions that the manifest asks for are granted
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        int shots = 0;
        ShadowActivity.PermissionsRequest answered = null;
        while (shots < MAX_SCREENS) {
            if (next != null) {
                if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                    stack.pop(); // a screen that finished as it opened the next one leaves the back stack
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                stack.push(Robolectric.buildActivity(type, next).setup());
                run();
                shoot(stack.peek().get(), new File(dir, String.format("%02d-%s.png", ++shots, type.getSimpleName())));
            }
            Activity top = stack.peek().get();
            ShadowActivity shadow = shadowOf(top);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request == answered) {
                request = null;
            }
            if (request != null) {
                answered = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                run();
            }
            next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // a screen of another app (browser, store, dialer): not followed
            }
            if (next == null && top.isFinishing() && stack.size() > 1) {
                stack.pop();
                Activity back = stack.peek().get();
                try {
                    shadowOf(back).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without asking for a result: nothing to hand back
                }
                run();
                next = shadowOf(back).getNextStartedActivity();
            } else if (next == null && request == null) {
                break;
            }
        }
    }

    /**
     * Lets the app run: its main thread, its timers, the answers of the stand-ins on their threads and
     * the services that it starts (each made once, as the phone makes them, and bound where it binds them).
     */
    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 40; i++) {
            for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
                Service service = services.get(start.getComponent().getClassName());
                if (service == null) {
                    service = Robolectric.buildService(Class.forName(start.getComponent().getClassName()).asSubclass(Service.class), start)
                            .create().get();
                    services.put(start.getComponent().getClassName(), service);
                    shadowOf(app).setComponentNameAndServiceForBindService(start.getComponent(), service.onBind(start));
                }
                service.onStartCommand(start, 0, 1);
            }
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
