/*
 * Plays one ride from acceptance to rating, checking the booking's step and the screens after each
 * action. Simulated fixes move the driver, each tap of the working button moves the trip on one
 * step, and the booking's fare, distance and collected cash are compared with the cash and
 * earnings screens.
 */
package dorrador.com.driver_order;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Geo;
import backend.Ride;
import dorrador.com.driver_order.modules.cash_collection.CashCollectionActivity;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.rating.RatingFragment;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TripJobTest extends RideJobBase {
    @Test
    public void arriveStartCollectCashRateAndTheTripIsInToday() {
        loginAndLocate();
        String id = acceptRide();
        // The booking from the backend, read after each action for its step, distance, fare and
        // cash.
        Ride ride = host.backend.booking(id);

        // Two fixes come before arrival, and after them the working button must be enabled.
        drive(10.7769, 106.6980);
        drive(10.7727, 106.6980);
        assertTrue(screen().findViewById(R.id.btn_working).isEnabled());
        tap(R.id.btn_working);
        assertEquals(Ride.Step.ARRIVED, ride.getStep());
        assertEquals(screen().getString(R.string.txt_start_trip), text(R.id.txt_status_btn_working));

        tap(R.id.btn_working);
        assertEquals(Ride.Step.STARTED, ride.getStep());
        // Only fixes after the start count: the expected distance below runs from the last
        // pre-start point through these two.
        drive(10.7725, 106.6900);
        drive(10.7627, 106.6824);

        tap(R.id.btn_working);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(Ride.Step.FARE_COMPUTED, ride.getStep());
        assertTrue(screen() instanceof CashCollectionActivity);
        assertEquals(Math.round(Geo.length(Geo.points(new double[]{10.7727, 106.6980}, new double[]{10.7725, 106.6900},
                new double[]{10.7627, 106.6824}))), ride.getDistance(), 0);
        assertEquals(money(ride.getFare()), text(R.id.txt_trip_fare));
        assertEquals("0", text(R.id.txt_title_rider_outstanding_balance));
        assertEquals(money(ride.getFare()), text(R.id.txt_total_cost));
        assertEquals(ride.getDropoffAddress(), text(R.id.txtDropoffAddress));
        // A 5000 toll raises the total, so a fare F shows F + 5000.
        type(R.id.txt_toll, "5000");
        assertEquals(money(ride.getFare() + 5000), text(R.id.txt_total_cost));

        tap(R.id.btn_cash_collection);
        assertEquals(Ride.Step.CASH_COLLECTED, ride.getStep());
        assertEquals(ride.getFare() + 5000, ride.getCollected(), 0);
        assertTrue(screen() instanceof MainActivity);
        assertTrue(panel() instanceof RatingFragment);

        // The driver changes the stars before sending them with the button.
        MaterialRatingBar stars = panel().getView().findViewById(R.id.numRating);
        // Changing the stars alone must not send the rating: after 500 ms the step is still
        // CASH_COLLECTED, and the button then sends the last value, 4.
        stars.setRating(2);
        stars.setRating(4);
        host.advance(500);
        assertEquals(Ride.Step.CASH_COLLECTED, ride.getStep());
        tap(R.id.btn_rating_customer);
        host.advance(500);
        assertEquals(Ride.Step.RATED, ride.getStep());
        assertEquals(4, ride.getRating());
        assertTrue(panel() instanceof InfoBottomFragment);
        assertEquals("đ" + money(ride.getCollected()), text(R.id.txtCostFirstTrip));
    }
}
