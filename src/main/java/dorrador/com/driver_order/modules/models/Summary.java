/*
 * Gson target for an aggregate over a period: trip count, total distance and total income between
 * a start and an end time. It has only getters and setters.
 */
package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Summary {

    /**
     * The trip count is a double, so JSON such as 3 or 3.0 both parse, and callers that show it as
     * a whole number must convert it themselves.
     */
    @Expose
    @SerializedName("num_trip")
    private double numTrip;

    /**
     * Held as long so that large epoch-style values fit; nothing here checks that endTime is not
     * before startTime.
     */
    @Expose
    @SerializedName("start_time")
    private long startTime;

    @Expose
    @SerializedName("total_distance")
    private double totalDistance;

    @Expose
    @SerializedName("total_income")
    private double totalIncome;

    @Expose
    @SerializedName("end_time")
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getNumTrip() {
        return numTrip;
    }

    public void setNumTrip(double numTrip) {
        this.numTrip = numTrip;
    }
}
