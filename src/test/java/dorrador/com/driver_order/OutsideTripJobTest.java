/*
 * Checks trips the driver books outside the offer flow. One test books a two-way trip to a
 * searched place, drives it and collects cash. After a state reload it books the return leg; the
 * first report of that leg gets an empty answer and is sent again, and the backend must then hold
 * a completed return booking. The other test checks that on a sw600dp screen the confirm dialog's
 * message and OK button take the size of the _13sdp dimension.
 */
package dorrador.com.driver_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Ride;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.working.WorkingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OutsideTripJobTest extends RideJobBase {
    /** Taps OK on the confirm dialog showing. */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles so the work started by OK finishes before the next check.
        host.settle();
    }

    @Test
    public void twoWayStreetTripIsBookedDrivenAndItsReturnLegReported() {
        // Two places the search can find; pickPlace taps the first suggestion, so each search text
        // names one of them.
        host.backend.addPlace("Ben Thanh Market", "Le Loi, District 1", 10.7725, 106.6980);
        host.backend.addPlace("Tao Dan Park", "Truong Dinh, District 1", 10.7745, 106.6920);
        loginAndLocate();

        tap(R.id.btnOutsideTrip);
        assertTrue(panel() instanceof FindOutsideTripFragment);
        pickPlace("Ben Thanh");
        assertEquals(View.VISIBLE, screen().findViewById(R.id.layoutCost).getVisibility());
        // Read before booking, so the booked ride's estimate, formatted with money(), can be
        // compared with what the screen showed.
        String estimate = text(R.id.estimateCost);
        ((CheckBox) screen().findViewById(R.id.checkBoxTwoWay)).setChecked(true);
        tap(R.id.btnStartOutsideTrip);
        confirm();

        Ride ride = host.backend.driver(PHONE).getCurrentRide();
        assertEquals(Ride.Step.STARTED, ride.getStep());
        assertEquals(1, ride.getTwoWay());
        assertEquals("Le Loi, District 1", ride.getDropoffAddress());
        assertEquals(money(ride.getEstimatePrice()), estimate);
        assertTrue(panel() instanceof WorkingFragment);
        assertEquals("Le Loi, District 1", text(R.id.txtDropoffInfoAddress));

        // The trip ends at the market and its fare is collected.
        drive(10.7725, 106.6980);
        tap(R.id.btn_working);
        confirm();
        tap(R.id.btn_cash_collection);
        assertEquals(Ride.Step.CASH_COLLECTED, ride.getStep());

        // The server now waits for the return leg; the app learns it on its next state reload.
        host.advance(2000);
        host.push(host.backend.reloadState());
        assertEquals(screen().getString(R.string.txt_2ways), text(R.id.txtOutsideTrip));
        tap(R.id.btnOutsideTrip);
        // The return leg starts where the first trip dropped off.
        assertEquals("Le Loi, District 1", text(R.id.tv_addess_origin));
        pickPlace("Tao Dan");
        // An empty answer to the report is shown as a server error, and the driver sends it again.
        host.backend.answerEmptyOnce("report_twoway");
        tap(R.id.btnStartOutsideTrip);
        confirm();
        assertEquals(screen().getString(R.string.txt_data_error), snackbar());
        tap(R.id.btnStartOutsideTrip);
        confirm();

        // The return leg is expected as the booking id right after the first trip's, for example
        // 41 after 40.
        Ride back = host.backend.booking(String.valueOf(Long.parseLong(ride.getId()) + 1));
        assertEquals(Ride.Step.COMPLETED, back.getStep());
        assertEquals("Le Loi, District 1", back.getPickupAddress());
        assertEquals("Tao Dan Park", back.getDropoffAddress());
        assertEquals(screen().getString(R.string.message_report_two_way_success), snackbar());
        host.advance(1000);
        assertEquals(View.GONE, screen().findViewById(R.id.btnOutsideTrip).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp-xhdpi")
    public void confirmDialogTextOnATabletHasTheSizeOfItsDimension() {
        loginAndLocate();
        tap(R.id.btnOutsideTrip);
        // With no place picked, the start button still opens the confirm dialog, which is all this
        // test needs.
        tap(R.id.btnStartOutsideTrip);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        float size = screen().getResources().getDimension(R.dimen._13sdp);
        // Half a pixel of tolerance allows for rounding of text sizes.
        assertEquals(size, ((TextView) dialog.findViewById(android.R.id.message)).getTextSize(), 0.5f);
        assertEquals(size, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getTextSize(), 0.5f);
    }
}
