package dorrador.com.driver_order.modules.promotion;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to a money transfer; only its code is read.
 */
public class TransferResponse extends CoreResponse {
}
