/*
 * Maps an order reply whose "order" key becomes a Booking, and keeps one copy in shared
 * preferences under "REF_REQUEST_ORDER_RESPONSE"/"KEY_REQUEST_ORDER_RESPONSE". Static helpers save
 * it, read it back through Gson, check for it, clear it, and change the cached booking's price in
 * place.
 */
package dorrador.com.driver_order.modules.models.api_response;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.base.CoreSharePreference;
import dorrador.com.driver_order.modules.models.Booking;

public class RequestOrderResponse extends CoreResponse {

    @Expose
    @SerializedName("order")
    private Booking booking;

    public Booking getBooking() {
        return booking;
    }

    public void setBooking(Booking booking) {
        this.booking = booking;
    }

    public static void saveRequestOrder(RequestOrderResponse data, Activity activity) {
        CoreSharePreference.cacheDataObject(data, "REF_REQUEST_ORDER_RESPONSE", "KEY_REQUEST_ORDER_RESPONSE", activity);
    }

    public static RequestOrderResponse getCachedRequestOrderResponse(Activity activity) {
        String json = CoreSharePreference.getCachedDataObject("REF_REQUEST_ORDER_RESPONSE", "KEY_REQUEST_ORDER_RESPONSE", activity);
        return json != null ? new Gson().fromJson(json, RequestOrderResponse.class) : null;
    }

    /**
     * Changes the price only if an order is cached and it holds a booking. For example, a cached
     * booking at 30 updated with 45 is saved with 45 and everything else kept; in every other case
     * nothing is written.
     */
    public static void updatePriceRequestOrder(Activity activity,double price) {
        String json = CoreSharePreference.getCachedDataObject("REF_REQUEST_ORDER_RESPONSE", "KEY_REQUEST_ORDER_RESPONSE", activity);
      if(json!=null){
          RequestOrderResponse requestOrderResponse = new Gson().fromJson(json, RequestOrderResponse.class);
          if(requestOrderResponse!=null){
              if(requestOrderResponse.getBooking()!=null){
                  requestOrderResponse.getBooking().setPrice(price);
                  saveRequestOrder(requestOrderResponse,activity);
              }
          }
      }
    }


        /**
         * True whenever any string is stored under the key; it is not parsed, so a cached order
         * whose booking is null still counts.
         */
        public static boolean isCachedRequestOrderResponse(Activity activity) {
        String json = CoreSharePreference.getCachedDataObject("REF_REQUEST_ORDER_RESPONSE", "KEY_REQUEST_ORDER_RESPONSE", activity);
        return json != null;
    }

    /**
     * After this, getCachedRequestOrderResponse returns null and updatePriceRequestOrder does
     * nothing.
     */
    public static void clearCurrentRequestOrder(Activity activity) {
        CoreSharePreference.clearShareReferences("REF_REQUEST_ORDER_RESPONSE", activity);
    }
}
