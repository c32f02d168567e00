/*
 * Checks that a trip in progress survives a relaunch. After the ride is accepted and started, a
 * fresh start with a new fix must return to the main screen with the working panel showing the
 * drop-off step and address.
 */
package dorrador.com.driver_order;

import org.junit.Test;

import backend.Ride;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.working.WorkingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RestoreTripJobTest extends RideJobBase {
    @Test
    public void freshStartReturnsToTheStartedTrip() {
        loginAndLocate();
        String id = acceptRide();
        drive(10.7727, PICKUP_LON);
        // Two taps near the pickup move the ride to started, as the backend check below confirms.
        tap(R.id.btn_working);
        tap(R.id.btn_working);
        assertEquals(Ride.Step.STARTED, host.backend.booking(id).getStep());

        host.relaunch();
        host.giveLocation(10.7700, 106.6950);
        host.advance(1500);
        assertTrue(screen() instanceof MainActivity);
        assertTrue(panel() instanceof WorkingFragment);
        assertEquals(screen().getString(R.string.txt_dropoff_user_outside), text(R.id.txt_status_btn_working));
        assertEquals(host.backend.booking(id).getDropoffAddress(), text(R.id.txtDropoffInfoAddress));
    }
}
