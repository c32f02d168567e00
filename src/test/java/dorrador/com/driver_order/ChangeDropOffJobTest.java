/*
 * Changes the drop-off of a started trip by search. The ride is accepted, the driver moves near
 * the pickup, and two taps on the working button bring the ride to STARTED. ChangeDropOffActivity
 * then finds the place added to the backend, and picking it returns to MainActivity. The backend
 * ride, the shown address and the shown cost follow the new place, and the estimated time differs
 * from before.
 */
package dorrador.com.driver_order;


import org.junit.Test;

import backend.Ride;
import dorrador.com.driver_order.modules.change_dropoff.ChangeDropOffActivity;
import dorrador.com.driver_order.modules.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ChangeDropOffJobTest extends RideJobBase {
    @Test
    public void searchAndPickANewDropOffDuringTheTrip() {
        host.backend.addPlace("Tao Dan Park", "Truong Dinh, District 1", 10.7745, 106.6920);
        loginAndLocate();
        Ride ride = host.backend.booking(acceptRide());
        drive(10.7727, 106.6980);
        tap(R.id.btn_working);
        tap(R.id.btn_working);
        assertEquals(Ride.Step.STARTED, ride.getStep());
        // Read before the change, so the time can be shown to differ afterwards.
        String timeBefore = text(R.id.txtEstimateTimeInfo);

        tap(R.id.txtChangeDropoff);
        assertTrue(screen() instanceof ChangeDropOffActivity);
        // A first search is cleared before the driver searches again.
        type(R.id.edFindPlace, "Truong");
        host.advance(1000);
        tap(R.id.btnClear);
        pickPlace("Tao Dan");

        // The ride stores the place's address, not its name.
        assertEquals("Truong Dinh, District 1", ride.getDropoffAddress());
        assertTrue(screen() instanceof MainActivity);
        assertEquals("Truong Dinh, District 1", text(R.id.txtDropoffInfoAddress));
        assertEquals(money(ride.getEstimatePrice()), text(R.id.txtEstimateCost));
        assertNotEquals(timeBefore, text(R.id.txtEstimateTimeInfo));
    }
}
