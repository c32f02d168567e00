/*
 * Callback the host activity implements to receive the star count and comment.
 */
package dorrador.com.driver_order.modules.rating;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface RatingListener extends CoreListener {
    void onRatingCustomerSuccess(byte starNum, String comment) throws Exception;
}
