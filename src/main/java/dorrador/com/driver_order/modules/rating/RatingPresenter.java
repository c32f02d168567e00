/*
 * Holds the RatingListener the fragment calls; it is null until setListener runs, and nothing else
 * is kept.
 */
package dorrador.com.driver_order.modules.rating;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class RatingPresenter extends CorePresenter {

    private RatingListener listener;

    public RatingListener getListener() {
        return listener;
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

}
