/*
 * An offered ride ends CANCELLED on the backend, and the panel returns to InfoBottomFragment, in
 * two ways: the driver taps to cancel, or the offer's countdown runs out. After 25 seconds the
 * offer is still shown and OFFERED; 7 seconds later, 32 in all, it is cancelled.
 */
package dorrador.com.driver_order;

import org.junit.Test;

import backend.Ride;
import dorrador.com.driver_order.modules.accept.AcceptFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeclineOfferJobTest extends RideJobBase {
    @Test
    public void declineCancelsTheOffer() {
        login();
        String id = offerRide();
        tap(R.id.tap_to_cancel);
        host.advance(500);
        assertEquals(Ride.Step.CANCELLED, host.backend.booking(id).getStep());
        assertTrue(panel() instanceof InfoBottomFragment);
    }

    @Test
    public void expiredCountdownCancelsTheOffer() {
        login();
        String id = offerRide();
        host.advance(25000);
        assertTrue(panel() instanceof AcceptFragment);
        assertEquals(Ride.Step.OFFERED, host.backend.booking(id).getStep());
        host.advance(7000);
        assertEquals(Ride.Step.CANCELLED, host.backend.booking(id).getStep());
        assertTrue(panel() instanceof InfoBottomFragment);
    }
}
