/*
 * Presenter for the directions screen that adds nothing to its base class.
 */
package dorrador.com.driver_order.modules.directions;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class DirectionsPresenter extends CorePresenter {
}
