/*
 * Declares an empty presenter with only CorePresenter's inherited behaviour.
 */
package dorrador.com.driver_order.modules.info_customer;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class InfoCustomerPresenter extends CorePresenter{
}
