/*
 * Listener type for the detail screen that adds nothing to CoreListener.
 */
package dorrador.com.driver_order.modules.detail;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface DetailListener extends CoreListener {
}
