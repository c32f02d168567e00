/*
 * Holds one ChangeDropOffListener and forwards each search request to it; with no listener set,
 * onFindingSuggestPlaces does nothing.
 */
package dorrador.com.driver_order.modules.change_dropoff;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class ChangeDropOffPresenter extends CorePresenter {
    private ChangeDropOffListener listener;

    public ChangeDropOffListener getListener() {
        return listener;
    }

    public void setListener(ChangeDropOffListener listener) {
        this.listener = listener;
    }

    public void onFindingSuggestPlaces(String address) {
        // The activity sets itself as listener in initPresenter, so the call lands in its
        // onSearchNewDropOffAddress.
        if (getListener() != null) {
            getListener().onSearchNewDropOffAddress(address);
        }
    }

}
