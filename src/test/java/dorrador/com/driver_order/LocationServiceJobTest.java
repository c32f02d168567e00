/*
 * Checks that after login the location service reports positions, and that a screen-off broadcast
 * brings the main screen forward. A sensor reading sets the heading and a later fix sets the
 * position. The newest position the backend stored for the driver must carry both.
 */
package dorrador.com.driver_order;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;

import backend.Driver;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.services.LocationPullService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationServiceJobTest extends RideJobBase {
    @Test
    public void serviceReportsPositionsAndScreenOffBringsTheMainScreenBack() {
        loginAndLocate();
        assertNotNull(host.service(LocationPullService.class));
        // A reading a quarter turn west of north goes out as heading 270.
        shadowOf(host.sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(host.sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{(float) Math.toRadians(-90), 0, 0}).build());
        drive(10.7750, 106.6990);
        // Gives the service time to report the fix; only the last stored position is checked.
        host.advance(5000);
        Driver.Position last = host.backend.driver(PHONE).getPositions()
                .get(host.backend.driver(PHONE).getPositions().size() - 1);
        assertEquals(10.7750, last.lat, 1e-9);
        assertEquals(106.6990, last.lon, 1e-9);
        assertEquals(270, last.heading);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is handled on the main looper, which must be idled before the activity
        // started in answer can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }
}
