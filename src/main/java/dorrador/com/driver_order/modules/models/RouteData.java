/*
 * Gson target for one route answer. It pairs numeric distance and duration with ready-made display
 * texts, plus an encoded geometry string, a description and a list of step instructions. It only
 * stores and returns these values and computes nothing.
 */
package dorrador.com.driver_order.modules.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteData {
    /**
     * The numeric distance and duration are kept apart from distanceText and durationText. The
     * numbers suit calculation and the texts suit display, and nothing here keeps the two in step.
     */
    @Expose
    @SerializedName("distance")
    double distanceData;

    @Expose
    @SerializedName("duration")
    double durationData;

    @Expose
    @SerializedName("geometry")
    String geometry;

    @Expose
    @SerializedName("distance_text")
    String distanceText;

    @Expose
    @SerializedName("duration_text")
    String durationText;

    @Expose
    @SerializedName("description")
    String description;


    /**
     * Gson leaves this list null when the JSON has no "instructions" entry, so callers of
     * getInstructionsData should handle null as well as an empty list.
     */
    @Expose
    @SerializedName("instructions")
    List<Direction> instructionsData;

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public double getDistanceData() {
        return distanceData;
    }

    public void setDistanceData(double distanceData) {
        this.distanceData = distanceData;
    }

    public double getDurationData() {
        return durationData;
    }

    public void setDurationData(double durationData) {
        this.durationData = durationData;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Direction> getInstructionsData() {
        return instructionsData;
    }

    public void setInstructionsData(List<Direction> instructionsData) {
        this.instructionsData = instructionsData;
    }


}
