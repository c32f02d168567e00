/*
 * Splash presenter that adds nothing beyond CorePresenter's no-argument construction.
 */
package dorrador.com.driver_order.modules.splash;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class SplashPresenter extends CorePresenter {

    public SplashPresenter() {
        super();
    }
}
