package dorrador.com.driver_order.modules.history;

import dorrador.com.driver_order.modules.base.CoreListener;

/**
 * Declares no methods beyond those inherited from CoreListener.
 */
public interface DetailHistoryListener extends CoreListener{

    // call back for result of presenter

}
