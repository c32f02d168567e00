/*
 * Keeps the DetailHistoryListener handed over by setListener, which DetailHistoryFragment calls
 * with its host activity.
 */
package dorrador.com.driver_order.modules.history;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class DetailHistoryPresenter extends CorePresenter {

    private DetailHistoryListener listener;

    public void setListener(DetailHistoryListener listener){this.listener = listener;}
}
