/*
 * Checks the ride offer panel. An offer shows a countdown of at most 30 that drops by two over two
 * seconds. Accepting it marks the booking accepted, opens the working panel with the rider, and
 * draws one route from the driver to the pickup. An offer pushed after its waiting time has run
 * out leaves the info panel in place.
 */
package dorrador.com.driver_order;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.Ride;
import dorrador.com.driver_order.modules.accept.AcceptFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.working.WorkingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RideOfferJobTest extends RideJobBase {
    @Test
    public void offerCountsDownAndAcceptOpensTripWithRouteToPickup() {
        loginAndLocate();
        String id = offerRide();
        assertTrue(panel() instanceof AcceptFragment);
        int secondsLeft = Integer.parseInt(text(R.id.timeCount));
        // The lower bound leaves room for time spent before the first read.
        assertTrue(secondsLeft > 25 && secondsLeft <= 30);
        host.advance(2000);
        assertEquals(secondsLeft - 2, Integer.parseInt(text(R.id.timeCount)));

        tap(R.id.tap_to_accept);
        host.advance(1500);
        Ride ride = host.backend.booking(id);
        assertEquals(Ride.Step.ACCEPTED, ride.getStep());
        assertTrue(panel() instanceof WorkingFragment);
        assertEquals(ride.getPickupAddress(), text(R.id.txtPickupInfoAddress));
        assertEquals(RIDER, text(R.id.txt_user_name));
        // The rider phone 0912345678 is shown with its leading 0 replaced by +84.
        assertEquals("+84912345678", text(R.id.txtPhoneUser));
        List<Polyline> routes = map().getPolylines();
        assertEquals(1, routes.size());
        Polyline route = routes.get(0);
        LatLng from = route.getPoints().get(0);
        LatLng to = route.getPoints().get(route.getPoints().size() - 1);
        assertEquals(LAT, from.latitude, 1e-5);
        assertEquals(LON, from.longitude, 1e-5);
        assertEquals(PICKUP_LAT, to.latitude, 1e-5);
        assertEquals(PICKUP_LON, to.longitude, 1e-5);
    }

    /** An offer whose waiting time ran out before its push arrived is not shown. */
    @Test
    public void offerPushedTooLateIsNotShown() {
        loginAndLocate();
        Map<String, String> push = host.backend.offerRide(PHONE, PICKUP_LAT, PICKUP_LON, DROP_LAT, DROP_LON,
                RIDER, RIDER_PHONE);
        long sent = Long.parseLong(push.get("timestamp"));
        // Moves the send time back by the waiting time plus 10, so the offer has already expired
        // when it arrives. For example, a timestamp of 1000 with a waiting time of 30 becomes 960.
        push.put("timestamp", String.valueOf(sent - Long.parseLong(push.get("waiting_time")) - 10));
        host.push(push);
        assertTrue(panel() instanceof InfoBottomFragment);
    }
}
