package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Geometry and fare rules of the backend stand-in: haversine distance, bearings, Google's encoded
 * polyline, a simple road path between two points with its turn instructions, and the fare rule
 * (base fare plus a price per kilometre, in đồng).
 */
public final class Geo {
    static final double EARTH_RADIUS_M = 6371000.0;
    /** Average city speed used for every duration, in metres per second (25 km/h). */
    static final double SPEED_M_PER_S = 25000.0 / 3600.0;
    static final long BASE_FARE = 10000;
    static final long FARE_PER_KM = 12000;

    private Geo() {
    }

    /** Great-circle distance in metres (haversine formula). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, in degrees 0-360 (0 = north). */
    static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dLon = Math.toRadians(lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Length in metres of a path of {lat, lon} points. */
    public static double length(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            sum += distance(a[0], a[1], b[0], b[1]);
        }
        return sum;
    }

    /** Driving time in whole seconds for a distance in metres. */
    static long duration(double metres) {
        return Math.round(metres / SPEED_M_PER_S);
    }

    /** Fare for a distance in metres: base fare plus the price per km, rounded to 1,000 đ. */
    static long fare(double metres) {
        double raw = BASE_FARE + FARE_PER_KM * metres / 1000.0;
        return Math.round(raw / 1000.0) * 1000;
    }

    /** Google's encoded polyline of {lat, lon} points (precision 1e-5). */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lon = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /**
     * The road path between two points: along the origin's parallel to the destination's
     * meridian, then along that meridian (a straight line when one leg is under a metre).
     */
    static List<double[]> path(double lat1, double lon1, double lat2, double lon2) {
        List<double[]> points = new ArrayList<>();
        points.add(new double[]{lat1, lon1});
        double[] corner = {lat1, lon2};
        if (distance(lat1, lon1, corner[0], corner[1]) >= 1 && distance(corner[0], corner[1], lat2, lon2) >= 1) {
            points.add(corner);
        }
        points.add(new double[]{lat2, lon2});
        return points;
    }

    /** A turn instruction: where it applies, its turn code 0-7, its text and the metres that follow. */
    static final class Step {
        final double lat;
        final double lon;
        final int direction;
        final String description;
        final double distance;

        Step(double lat, double lon, int direction, String description, double distance) {
            this.lat = lat;
            this.lon = lon;
            this.direction = direction;
            this.description = description;
            this.distance = distance;
        }
    }

    private static final String[] COMPASS = {"north", "northeast", "east", "southeast", "south",
            "southwest", "west", "northwest"};
    private static final String[] TURNS = {"Continue straight", "Bear right", "Turn right",
            "Turn sharp right", "Turn sharp left", "Turn left", "Bear left", "Make a U-turn"};

    /**
     * Turn code of a change of heading, clockwise round the dial: 0 straight, 1 slight right,
     * 2 right, 3 sharp right, 4 sharp left, 5 left, 6 slight left, 7 U-turn.
     */
    static int turnCode(double fromBearing, double toBearing) {
        double a = ((toBearing - fromBearing) % 360 + 540) % 360 - 180;
        double abs = Math.abs(a);
        if (abs < 20) {
            return 0;
        }
        if (abs >= 170) {
            return 7;
        }
        if (a > 0) {
            return abs < 60 ? 1 : abs < 120 ? 2 : 3;
        }
        return abs < 60 ? 6 : abs < 120 ? 5 : 4;
    }

    /** Instructions along a path: depart, one per corner, then arrive at the named end. */
    static List<Step> instructions(List<double[]> points, String destinationName) {
        List<Step> steps = new ArrayList<>();
        double previous = -1;
        for (int i = 0; i < points.size() - 1; i++) {
            double[] a = points.get(i);
            double[] b = points.get(i + 1);
            double heading = bearing(a[0], a[1], b[0], b[1]);
            double legLength = distance(a[0], a[1], b[0], b[1]);
            if (i == 0) {
                String compass = COMPASS[(int) Math.round(heading / 45) % 8];
                steps.add(new Step(a[0], a[1], 0, "Head " + compass, legLength));
            } else {
                int code = turnCode(previous, heading);
                steps.add(new Step(a[0], a[1], code, TURNS[code], legLength));
            }
            previous = heading;
        }
        double[] end = points.get(points.size() - 1);
        steps.add(new Step(end[0], end[1], 0, "Arrive at " + destinationName, 0));
        return steps;
    }

    /** Text for a distance in metres, as "850 m" or "2.3 km". */
    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : Math.round(metres / 100) / 10.0 + " km";
    }

    /** Text for a duration in seconds, in whole minutes (at least one). */
    static String durationText(long seconds) {
        return Math.max(1, Math.round(seconds / 60.0)) + " min";
    }

    public static List<double[]> points(double[]... points) {
        return new ArrayList<>(Arrays.asList(points));
    }
}
