/*
 * Holds one trip as a mutable bean. Gson fills the annotated fields from their JSON keys, and
 * screens read and rewrite them through getters and setters. Pickup and dropoff keep latitude and
 * longitude as separate doubles, which are paired into map points only on request. Three fields
 * have no JSON key and carry what the app attaches itself: route steps, a fare calculation and
 * whether cash was taken. A key absent from the JSON leaves 0 for numbers and null for strings and
 * lists.
 */
package dorrador.com.driver_order.modules.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;

/**
 * The trip the driver is offered or driving. The server sends it as "order" and, extended by
 * StateData, as "state_data"; the app builds one from a push and passes it between screens as
 * plain-Gson JSON. The JSON names here must stay distinct from those StateData declares.
 */
public class Booking {

    @Expose
    @SerializedName("booking_id")
    private String bookingId;

    /**
     * Server trip state (5 accepted, 6 arrived or started, 7/13/14 fare due, 10 ended). The
     * working screen reuses it for its own step numbers in its copy.
     */
    @Expose
    @SerializedName("state")
    private int state;

    /**
     * Display text of the state.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Together with pickupLon this forms the pickup point. A missing key leaves 0.0, which
     * getPickUpLocation turns into the point at 0,0.
     */
    @Expose
    @SerializedName("pickup_lat")
    private double pickupLat;

    @Expose
    @SerializedName("pickup_lon")
    private double pickupLon;

    @Expose
    @SerializedName("pickup_address")
    private String pickupAddress;

    @Expose
    @SerializedName("dropoff_lat")
    private double dropoffLat;

    @Expose
    @SerializedName("dropoff_lon")
    private double dropoffLon;

    @Expose
    @SerializedName("dropoff_address")
    private String dropoffAddress;

    @Expose
    @SerializedName("note")
    private String note;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("order_name")
    private String orderName;

    @Expose
    @SerializedName("price")
    private double price;

    /**
     * Metres.
     */
    @Expose
    @SerializedName("distance")
    private double distance;

    /**
     * Seconds.
     */
    @Expose
    @SerializedName("duration")
    private double duration;

    /**
     * Seconds.
     */
    @Expose
    @SerializedName("estimate_time")
    private double estimateTime;

    /**
     * Read from the JSON key rider_rate. The app can also set it through setCustomerRate.
     */
    @Expose
    @SerializedName("rider_rate")
    private double customerRate;

    private List<Direction> lstDirection;

    private CalculateResponse calculateResponse;

    /**
     * False until set. Like the two fields above it has no JSON name of its own, so plain Gson
     * uses the field name collectedCash as the key.
     */
    private boolean collectedCash;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public int getState() {
        return state;
    }

    /**
     * Overwrites the server state. A copy passed between screens carries whatever step number was
     * set last.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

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

    public String getPickupAddress() {
        return pickupAddress;
    }

    public double getDropoffLat() {
        return dropoffLat;
    }

    public void setDropoffLat(double dropoffLat) {
        this.dropoffLat = dropoffLat;
    }

    public double getDropoffLon() {
        return dropoffLon;
    }

    public void setDropoffLon(double dropoffLon) {
        this.dropoffLon = dropoffLon;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * In metres, so a value of 1500 means 1.5 km.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(double estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setCustomerRate(double customerRate) {
        this.customerRate = customerRate;
    }

    public void setLstDirection(List<Direction> lstDirection) {
        this.lstDirection = lstDirection;
    }

    public CalculateResponse getCalculateResponse() {
        return calculateResponse;
    }

    public void setCalculateResponse(CalculateResponse calculateResponse) {
        this.calculateResponse = calculateResponse;
    }

    public boolean isCollectedCash() {
        return collectedCash;
    }

    public void setCollectedCash(boolean collectedCash) {
        this.collectedCash = collectedCash;
    }

    /**
     * Builds a new LatLng on each call, so later changes to the booking do not move a point
     * already returned. LatLng clamps latitude to the range -90 to 90, so a pickupLat of 95 gives
     * 90.
     */
    public LatLng getPickUpLocation() {
        return new LatLng(pickupLat, pickupLon);
    }

    /**
     * Works like getPickUpLocation but for the dropoff point. LatLng wraps longitude, so a
     * dropoffLon of 190 becomes -170.
     */
    public LatLng getDropOffLocation() {
        return new LatLng(dropoffLat, dropoffLon);
    }
}
