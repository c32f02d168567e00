/*
 * Holds the InfoBottomListener for the bottom panel; InfoBottomFragment sets it from its host
 * activity and reads it back, null-checking it only for relocate clicks.
 */
package dorrador.com.driver_order.modules.info_bottom;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class InfoBottomPresenter extends CorePresenter {
    private InfoBottomListener listener;

    public InfoBottomListener getListener() {
        return listener;
    }

    public void setListener(InfoBottomListener listener) {
        this.listener = listener;
    }

    public InfoBottomPresenter() {

    }

}
