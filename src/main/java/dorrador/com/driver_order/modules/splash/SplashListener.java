/*
 * Marker listener for the splash module; it declares nothing beyond CoreListener.
 */
package dorrador.com.driver_order.modules.splash;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface SplashListener extends CoreListener {

}
