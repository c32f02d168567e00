package dorrador.com.driver_order;

import org.junit.Test;

import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartJobTest extends JobTest {
    @Test
    public void notLoggedInOpensLoginThenLoginOpensMain() {
        assertTrue(screen() instanceof LoginActivity);
        assertTrue(login() instanceof MainActivity);
        assertEquals(true, driver.isOnline());
    }
}
