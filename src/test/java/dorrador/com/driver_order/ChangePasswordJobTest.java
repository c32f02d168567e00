/*
 * Goes from the main screen through settings to ChangePasswordActivity, where the same form is
 * sent twice. The first time it carries a wrong old password and the backend password stays as it
 * was. The second time the backend password changes and the app returns to SettingActivity.
 */
package dorrador.com.driver_order;

import org.junit.Test;

import dorrador.com.driver_order.modules.change_pwd.ChangePasswordActivity;
import dorrador.com.driver_order.modules.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: change password. */
public class ChangePasswordJobTest extends JobTest {
    /** A wrong old password shows its message; the right one changes the password on the server. */
    @Test
    public void oldAndNewPasswordChangeIt() {
        login();
        tap(R.id.lnl_change_setting);
        tap(R.id.btnChangePassword);
        assertTrue(screen() instanceof ChangePasswordActivity);
        type(R.id.edt_old_pwd, "wrong");
        type(R.id.edt_password, "newsecret");
        type(R.id.txt_confirm_pwd, "newsecret");
        // The submit button reuses the btn_login id.
        tap(R.id.btn_login);
        assertEquals(screen().getString(R.string.txt_error_change_pwd_19001), snackbar());
        assertEquals(PASSWORD, driver.getPassword());
        // Only the old password is typed again; the new and confirm fields are not retyped.
        type(R.id.edt_old_pwd, PASSWORD);
        tap(R.id.btn_login);
        assertEquals("newsecret", driver.getPassword());
        assertTrue(screen() instanceof SettingActivity);
    }
}
