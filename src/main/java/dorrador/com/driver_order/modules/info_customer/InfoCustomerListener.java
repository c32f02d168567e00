/*
 * Declares an empty listener type that inherits all of its methods from CoreListener.
 */
package dorrador.com.driver_order.modules.info_customer;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface InfoCustomerListener extends CoreListener {
}
