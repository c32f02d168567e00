/*
 * After login, a position fix and an accepted ride, checks that the call button sends an
 * ACTION_CALL intent for the rider's number, and that the top bar's instruction changes as the
 * driver moves along the route.
 */
package dorrador.com.driver_order;

import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CallRiderJobTest extends RideJobBase {
    @Test
    public void callDialsTheRider() {
        loginAndLocate();
        acceptRide();
        tap(R.id.btn_call);
        Intent dial = host.otherApps.get(host.otherApps.size() - 1);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:+84912345678", dial.getDataString());
    }

    @Test
    public void topBarFollowsTheRouteTurnByTurn() {
        loginAndLocate();
        acceptRide();
        drive(LAT, 106.7000);
        assertEquals("Head west", text(R.id.txt_title));
        drive(10.7730, PICKUP_LON);
        assertEquals("Turn left", text(R.id.txt_title));
    }
}
