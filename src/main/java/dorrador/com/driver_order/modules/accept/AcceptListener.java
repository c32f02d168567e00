/*
 * Callbacks from the accept screen: offer expiry, non-request expiry, accepting a booking and
 * toggling loading; each may throw.
 */
package dorrador.com.driver_order.modules.accept;

import dorrador.com.driver_order.modules.base.CoreListener;
import dorrador.com.driver_order.modules.models.Booking;

public interface AcceptListener extends CoreListener {
    void onExpiredAccept() throws Exception;
    void onExpiredNonRequest() throws Exception;
    void onClickAcceptBooking(Booking booking) throws Exception;
    void onDisplayLoadingUber(boolean isDisplay) throws Exception;

}
