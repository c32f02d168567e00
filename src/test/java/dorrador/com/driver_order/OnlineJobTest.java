/*
 * Checks that the drawer switch and the switch on the offline layout drive the same online state.
 * The drawer switch takes the driver offline and shows the offline layout. The layout's switch
 * brings the driver back online, hides the layout and checks the drawer switch again.
 */
package dorrador.com.driver_order;

import android.view.View;
import android.widget.Switch;

import org.junit.Test;

import java.util.Map;

import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OnlineJobTest extends RideJobBase {
    @Test
    public void drawerSwitchGoesOfflineMainSwitchGoesOnline() {
        login();
        // Both switches share one id, so each is found inside its own container.
        Switch drawerSwitch = (Switch) screen().findViewById(R.id.nav_drawer).findViewById(R.id.switchMode);
        Switch mainSwitch = (Switch) screen().findViewById(R.id.layoutOfflineMode).findViewById(R.id.switchMode);
        Map<String, String> offer = host.backend.offerRide(PHONE, PICKUP_LAT, PICKUP_LON, DROP_LAT, DROP_LON,
                RIDER, RIDER_PHONE);

        tap(R.id.icon_menu_left);
        drawerSwitch.performClick();
        host.advance(500);
        assertFalse(driver.isOnline());
        assertEquals(View.VISIBLE, screen().findViewById(R.id.layoutOfflineMode).getVisibility());
        assertFalse(mainSwitch.isChecked());

        // A ride offer pushed while offline leaves the panel on the info fragment instead of the
        // offer screen.
        host.push(offer);
        assertTrue(panel() instanceof InfoBottomFragment);

        mainSwitch.performClick();
        host.advance(500);
        assertTrue(driver.isOnline());
        assertEquals(View.GONE, screen().findViewById(R.id.layoutOfflineMode).getVisibility());
        assertTrue(drawerSwitch.isChecked());
    }
}
