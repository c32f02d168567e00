/*
 * Holder for the pickup side of a two-way trip: coordinates, address, booking id and a driver mode
 * code. Its defaults are 0, 0.0 and empty strings, so an untouched instance never returns null
 * from its getters.
 */
package dorrador.com.driver_order.modules.models;

public class TwoWayData {

    private int typeDriverMode = 0;
    private double pickupLat = 0.0;
    private double pickupLon = 0.0;
    private String pickupAddress = "";
    private String bookingId = "";


    public double getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(double pickupLat) {
        this.pickupLat = pickupLat;
    }

    public double getPickupLon() {
        return pickupLon;
    }

    public void setPickupLon(double pickupLon) {
        this.pickupLon = pickupLon;
    }

    public int getTypeDriverMode() {
        return typeDriverMode;
    }

    public void setTypeDriverMode(int typeDriverMode) {
        this.typeDriverMode = typeDriverMode;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
