/*
 * Callbacks the presenter uses to switch the top menu for each screen and to show the driver's
 * status.
 */
package dorrador.com.driver_order.modules.main;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface MainListener extends CoreListener {
    void displayMenuTopAccept();

    void displayMenuTopWorking();

    void displayMenuTopDetail();

    void displayMenuTopMainHome();

    void refreshMenuTopStatusDriver(boolean enable);
}
