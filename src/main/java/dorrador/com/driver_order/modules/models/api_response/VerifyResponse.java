package dorrador.com.driver_order.modules.models.api_response;

import dorrador.com.driver_order.modules.base.CoreResponse;

/**
 * Reply to a phone verification request; only its code is read.
 */
public class VerifyResponse extends CoreResponse {
}
