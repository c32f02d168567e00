package backend;

import java.util.List;

/**
 * A booking of the backend stand-in, moving through its steps. The app sees the step as the
 * numeric trip state: 5 accepted, 6 arrived or started, 7 fare computed, 13 the same after the
 * rider left during the trip, 10 finished, 8 cancelled by the driver, 9 cancelled by the rider.
 */
public class Ride {
    /** The steps of a booking, in the order they are reached. */
    public enum Step {
        OFFERED, ACCEPTED, ARRIVED, STARTED, FARE_COMPUTED, CASH_COLLECTED, COMPLETED, RATED, CANCELLED
    }

    final String id;
    final Driver driver;
    /** The rider, or null for a street passenger. */
    final Rider rider;
    double pickupLat;
    double pickupLon;
    String pickupAddress;
    /** 0 when the drop-off is not known. */
    double dropoffLat;
    double dropoffLon;
    String dropoffAddress;
    String note = "";
    int paymentMethod = 1;
    int twoWay;
    Step step;
    boolean cancelledByRider;
    /** The rider cancelled after the trip had started; the fare is still due. */
    boolean riderLeft;
    /** The return leg of this two-way ride was reported. */
    boolean returnReported;
    /** Unix seconds; 0 until reached. */
    long offeredAt;
    int waitingTime;
    long acceptedAt;
    long arrivedAt;
    long startedAt;
    /** How many positions the driver had sent at the start; the way driven takes only later ones. */
    int firstPosition;
    long endedAt;
    double startLat;
    double startLon;
    double endLat;
    double endLon;
    /** Estimates for the way from pickup to drop-off: metres, seconds, đ. */
    double estimateDistance;
    long estimateTime;
    double estimatePrice;
    /** Distance driven (m) and fare (đ), known once the fare is computed. */
    double distance;
    double fare;
    double toll;
    double collected;
    int rating;
    String comment;

    Ride(String id, Driver driver, Rider rider) {
        this.id = id;
        this.driver = driver;
        this.rider = rider;
    }

    /** Records the way driven: its length, to the metre, as the distance, and that distance's fare. */
    void drove(List<double[]> path) {
        distance = Math.round(Geo.length(path));
        fare = Geo.fare(distance);
    }

    boolean hasDropoff() {
        return dropoffLat != 0 || dropoffLon != 0;
    }

    /** The numeric trip state the app reads. */
    int stateCode() {
        switch (step) {
            case OFFERED:
                return 1;
            case ACCEPTED:
                return 5;
            case ARRIVED:
                return 6;
            case STARTED:
            case FARE_COMPUTED:
                return riderLeft ? 13 : step == Step.STARTED ? 6 : 7;
            case CANCELLED:
                return cancelledByRider ? 9 : 8;
            default:
                return riderLeft ? 13 : 10;
        }
    }

    /** Display text of the step. */
    String statusText() {
        switch (step) {
            case OFFERED:
                return "Offered";
            case ACCEPTED:
                return "Going to pick up";
            case ARRIVED:
                return "Arrived at pickup";
            case STARTED:
                return riderLeft ? "Rider left the trip" : "On trip";
            case FARE_COMPUTED:
                return "Collecting fare";
            case CANCELLED:
                return cancelledByRider ? "Cancelled by rider" : "Cancelled by driver";
            default:
                return "Completed";
        }
    }

    public String getId() {
        return id;
    }

    public Step getStep() {
        return step;
    }

    public int getState() {
        return stateCode();
    }

    public String getDriverPhone() {
        return driver.phone;
    }

    public double getPickupLat() {
        return pickupLat;
    }

    public double getPickupLon() {
        return pickupLon;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public double getDropoffLat() {
        return dropoffLat;
    }

    public double getDropoffLon() {
        return dropoffLon;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public int getTwoWay() {
        return twoWay;
    }

    public double getEstimatePrice() {
        return estimatePrice;
    }

    public double getDistance() {
        return distance;
    }

    public double getFare() {
        return fare;
    }

    public double getToll() {
        return toll;
    }

    public double getCollected() {
        return collected;
    }

    public int getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }
}
