package dorrador.com.driver_order;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the start, and logging in. */
public class StartJobTest extends JobTest {
    /** Start: not logged in, the login screen opens; login opens the main screen with the driver. */
    @Test
    public void notLoggedInOpensLoginThenLoginOpensMain() {
        assertTrue(screen() instanceof LoginActivity);
        assertEquals("fcm-token", screen().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        Activity main = login();
        assertTrue(main instanceof MainActivity);
        assertTrue(driver.isOnline());
        assertEquals("fcm-token", driver.getDeviceToken());
        // The map reached the main screen, which centres it on the next fix.
        host.advance(2500);
        host.giveLocation(LAT + 0.001, LON);
        host.settle();
        GoogleMap map = map();
        assertNotNull(map.getOnMapClickListener());
        assertEquals(LAT + 0.001, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(LON, map.getCameraPosition().target.longitude, 1e-6);
        // The drawer shows the driver.
        assertEquals("An Nguyen", text(R.id.tx_taxi_dorrador));
        assertEquals(driver.getPhone(), text(R.id.txt_phone));
        assertEquals(CAR, text(R.id.txt_car_number));
        assertEquals(main.getString(R.string.str_balance) + " " + CurrencyFormatUtils.returnShortMoney2(driver.getAccountBalance()),
                text(R.id.tv_balance));
    }

    /** A permission refused before is asked for again; once allowed, fixes reach the map. */
    @Test
    public void permissionRefusedBeforeIsAskedAgain() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        host.relaunch();
        host.allowAsked();
        assertTrue(screen() instanceof MainActivity);
        host.advance(2500);
        host.giveLocation(LAT + 0.002, LON);
        host.settle();
        assertEquals(LAT + 0.002, map().getCameraPosition().target.latitude, 1e-6);
    }

    /** An empty field is refused with its message; a wrong password shows the login-failed message. */
    @Test
    public void emptyFieldIsRefusedAndWrongPasswordFails() {
        type(R.id.edt_username, PHONE);
        type(R.id.edt_password, PASSWORD);
        type(R.id.edt_car_number, "");
        tap(R.id.btn_login);
        assertEquals(screen().getString(R.string.txt_missing_carnumb), snackbar());
        host.advance(1000);
        type(R.id.edt_car_number, CAR);
        type(R.id.edt_password, "wrong");
        tap(R.id.btn_login);
        host.advance(1000);
        assertEquals(screen().getString(R.string.txt_login_failed), snackbar());
        assertTrue(screen() instanceof LoginActivity);
        assertEquals(null, driver.getToken());
    }

    /** A session the server no longer knows (403) sends the driver back to the login screen. */
    @Test
    public void expiredSessionReturnsToLogin() {
        login();
        host.backend.forceLogout(PHONE);
        tap(R.id.lnl_payment);
        host.advance(1000);
        assertTrue(screen() instanceof LoginActivity);
        assertEquals(screen().getString(R.string.txt_force_log_out), snackbar());
    }
}
