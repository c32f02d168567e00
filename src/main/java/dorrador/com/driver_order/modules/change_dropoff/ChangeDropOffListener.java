/*
 * Callback through which the presenter hands a typed address to its view for searching.
 */
package dorrador.com.driver_order.modules.change_dropoff;

public interface ChangeDropOffListener {
    void onSearchNewDropOffAddress(String address);
}
