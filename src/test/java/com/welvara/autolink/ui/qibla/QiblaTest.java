package com.welvara.autolink.ui.qibla;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.PlacesTestSupport;
import com.welvara.autolink.ui.differentiatedmenu.QIBLAMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @After
    public void stop() {
        BackendStandIn.stop();
    }

    @Test
    public void qiblaDirectionIsShownForThePhonesPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlacesTestSupport.start(app);
        QIBLAMainActivity activity = Robolectric.buildActivity(QIBLAMainActivity.class).setup().get();
        // The great-circle bearing from Lajpat Nagar to the Kaaba is 266.68°.
        assertEquals(String.format("%.1f°", 266.68), ((TextView) activity.findViewById(R.id.tv_qibladegree)).getText().toString());
    }

    @Test
    public void theCompassTurnsItsDialAndArrowWithThePhonesHeading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlacesTestSupport.start(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(magnetic);
        QIBLAMainActivity activity = Robolectric.buildActivity(QIBLAMainActivity.class).setup().get();

        // The phone lies flat, its top to the north (the compass keeps 50 readings), then turns to the east.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{0, 0, 9.81f}).build());
        for (int i = 0; i < 50; i++) {
            heading(sensors, magnetic, 0);
        }
        heading(sensors, magnetic, 90);
        Frame frame = new Frame();
        activity.findViewById(R.id.qibla_mainframe).draw(frame);
        assertEquals(-90, frame.rotations.get(0), 0.5); // the dial's north turns to the left
        assertEquals(266.68 - 90, frame.rotations.get(1), 0.5); // the arrow still points to the qibla
        assertEquals("90", frame.texts.get(0));

        // Facing the qibla, the arrow points ahead and the heading gives way to it.
        heading(sensors, magnetic, 266.68);
        frame = new Frame();
        activity.findViewById(R.id.qibla_mainframe).draw(frame);
        assertEquals(0, frame.rotations.get(1), 0.5);
        assertEquals(0, frame.texts.size());
    }

    /** The earth's field as the phone's magnetometer reads it with its top to the given heading. */
    private static void heading(SensorManager sensors, Sensor magnetic, double degrees) {
        double h = Math.toRadians(degrees);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{(float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -40}).build());
    }

    /** A canvas that keeps the turn (degrees clockwise, -180..180) of each bitmap and the texts that the compass draws. */
    private static final class Frame extends Canvas {
        final List<Double> rotations = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        Frame() {
            super(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            float[] m = new float[9];
            matrix.getValues(m);
            rotations.add(Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }
}
