/*
 * Adds to CoreListener one callback, for when cash collection succeeds.
 */
package dorrador.com.driver_order.modules.cash_collection;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface CashCollectionListener extends CoreListener {
    void onClickCashCollectionSuccess() throws Exception;
}
