/*
 * Host callbacks for the bottom info panel, extending CoreListener with onClickInfoDetail.
 */
package dorrador.com.driver_order.modules.info_bottom;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface InfoBottomListener extends CoreListener {
    void onClickInfoDetail();
}
