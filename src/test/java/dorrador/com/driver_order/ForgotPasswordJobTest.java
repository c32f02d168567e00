/*
 * Starts at the login screen. Sending the phone from ForgotPasswordActivity makes the backend
 * issue a reset code. The test reads the code back with lastResetCode and types it into
 * ConfirmPasswordActivity along with the new password. Back on LoginActivity the backend already
 * holds the new password. A login with phone, new password and car number then reaches
 * MainActivity with the driver online.
 */
package dorrador.com.driver_order;

import org.junit.Test;

import dorrador.com.driver_order.modules.forgot_pwd.ConfirmPasswordActivity;
import dorrador.com.driver_order.modules.forgot_pwd.ForgotPasswordActivity;
import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: forgot password. */
public class ForgotPasswordJobTest extends JobTest {
    /** Phone, then the code by SMS and the new password twice; the login screen takes the new password. */
    @Test
    public void resetCodeSetsNewPasswordThatLogsIn() {
        tap(R.id.txtForgotPwd);
        assertTrue(screen() instanceof ForgotPasswordActivity);
        type(R.id.edt_sdt, PHONE);
        tap(R.id.btn_login);
        assertTrue(screen() instanceof ConfirmPasswordActivity);
        type(R.id.edt_code, host.backend.lastResetCode(PHONE));
        type(R.id.edt_password, "newsecret");
        type(R.id.txt_confirm_pwd, "newsecret");
        tap(R.id.btn_login);
        assertTrue(screen() instanceof LoginActivity);
        assertEquals("newsecret", driver.getPassword());
        type(R.id.edt_username, PHONE);
        type(R.id.edt_password, "newsecret");
        type(R.id.edt_car_number, CAR);
        tap(R.id.btn_login);
        // Gives the login request a second of simulated time before the screen is checked.
        host.advance(1000);
        assertTrue(screen() instanceof MainActivity);
        assertTrue(driver.isOnline());
    }
}
