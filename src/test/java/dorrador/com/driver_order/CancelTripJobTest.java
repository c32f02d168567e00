/*
 * Covers the ways an accepted trip ends in cancellation. The driver's cancel button opens a
 * confirm dialog. Only after its positive button does the backend ride become CANCELLED and the
 * bottom panel return to InfoBottomFragment. The second test sends server pushes in order: a
 * drop-off change updates the address and estimate at once, a change made without a push shows
 * only after a reload push, a rider cancel returns the panel with a snackbar, and a forced logout
 * lands on LoginActivity.
 */
package dorrador.com.driver_order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Ride;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.working.WorkingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CancelTripJobTest extends RideJobBase {
    @Test
    public void driverCancelsTheTripAfterConfirming() {
        loginAndLocate();
        Ride ride = host.backend.booking(acceptRide());

        tap(R.id.btn_cancel_trip);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message makes sure the dialog is the cancel confirmation and not some other
        // dialog.
        assertEquals(screen().getString(R.string.str_confirm_cancel_trip),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the cancel request finish before the ride's step is read.
        host.settle();

        assertEquals(Ride.Step.CANCELLED, ride.getStep());
        assertTrue(panel() instanceof InfoBottomFragment);
    }

    @Test
    public void riderChangesDropOffServerReloadsRiderCancelsAndLogsOut() {
        loginAndLocate();
        String id = acceptRide();
        Ride ride = host.backend.booking(id);

        host.push(host.backend.riderChangesDropOff(id, 10.7745, 106.6920, "Tao Dan Park"));
        assertEquals("Tao Dan Park", text(R.id.txtDropoffInfoAddress));
        // The shown cost must equal the backend ride's estimate, formatted by money().
        assertEquals(money(ride.getEstimatePrice()), text(R.id.txtEstimateCost));

        // The server changes the ride without a push of its own, then tells the app to reload.
        host.backend.riderChangesDropOff(id, 10.7800, 106.7000, "Nha Rong Wharf");
        host.push(host.backend.reloadState());
        // Gives the reload a second of simulated time before the panel is checked.
        host.advance(1000);
        assertTrue(panel() instanceof WorkingFragment);
        assertEquals("Nha Rong Wharf", text(R.id.txtDropoffInfoAddress));

        host.push(host.backend.riderCancels(id));
        assertTrue(panel() instanceof InfoBottomFragment);
        assertEquals(screen().getString(R.string.txt_cancel_trip), snackbar());

        host.push(host.backend.forceLogout(PHONE));
        assertTrue(screen() instanceof LoginActivity);
        assertEquals(screen().getString(R.string.txt_force_log_out), snackbar());
    }
}
