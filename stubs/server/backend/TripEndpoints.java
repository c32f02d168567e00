package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.DriverBackend.object;
import static backend.DriverBackend.reply;

/**
 * The trip endpoints of the backend stand-in: a booking from offer to rating, street-hail and
 * two-way trips, routes, place suggestions and the trip history.
 */
final class TripEndpoints {
    /** The app enables its arrived button within 100 m of the pickup; the server checks the same. */
    private static final double ARRIVAL_RADIUS_M = 100;
    /** A drop-off this close to the booked one keeps the booked address. */
    private static final double DROPOFF_RADIUS_M = 200;
    /** Seconds allowed past an offer's waiting time (the phone's clock and the network lag). */
    private static final int OFFER_GRACE = 5;
    /** Share of each fare the driver owes, taken from promotion then account balance. */
    private static final double COMMISSION = 0.1;
    private static final int PAGE_SIZE = 10;
    private final DriverBackend b;

    TripEndpoints(DriverBackend backend) {
        this.b = backend;
    }

    /** The driver's own booking named by booking_id, or null. */
    private Ride ride(Request r, Driver d) {
        Ride ride = b.rides.get(r.text("booking_id"));
        return ride != null && ride.driver == d ? ride : null;
    }

    boolean isUnderway(Ride ride) {
        return !ride.riderLeft && (ride.step == Ride.Step.ACCEPTED || ride.step == Ride.Step.ARRIVED
                || ride.step == Ride.Step.STARTED);
    }

    void cancel(Ride ride, boolean byRider) {
        ride.step = Ride.Step.CANCELLED;
        ride.cancelledByRider = byRider;
        ride.endedAt = b.now();
        if (ride.driver.current == ride) {
            ride.driver.current = null;
        }
    }

    /** The way driven: start, the GPS positions received since, then the given end. */
    private List<double[]> drivenPath(Ride ride, double[] end) {
        List<double[]> path = Geo.points(new double[]{ride.startLat, ride.startLon});
        for (Driver.Position p : ride.driver.positions.subList(ride.firstPosition, ride.driver.positions.size())) {
            path.add(new double[]{p.lat, p.lon});
        }
        path.add(end);
        return path;
    }

    /**
     * Sets the drop-off (none when it is 0,0 or missing) and the ride's estimates. During the trip,
     * with the driver's position known, the distance is the way driven plus the way left.
     */
    void setDropoff(Ride ride, double lat, double lon, String address, double[] current) {
        boolean known = !Double.isNaN(lat) && !Double.isNaN(lon) && (lat != 0 || lon != 0);
        ride.dropoffLat = known ? lat : 0;
        ride.dropoffLon = known ? lon : 0;
        ride.dropoffAddress = known ? address : "";
        double driven = 0;
        double[] from = {ride.pickupLat, ride.pickupLon};
        if (ride.step == Ride.Step.STARTED && current != null) {
            driven = Geo.length(drivenPath(ride, current));
            from = current;
        }
        double left = known ? Geo.length(Geo.path(from[0], from[1], lat, lon)) : 0;
        ride.estimateDistance = known ? Math.round(driven + left) : 0;
        ride.estimateTime = Geo.duration(left);
        ride.estimatePrice = known ? Geo.fare(driven + left) : 0;
    }

    /** The booking as the app's Booking model reads it. */
    private JsonObject booking(Ride ride) {
        boolean fared = ride.step.compareTo(Ride.Step.FARE_COMPUTED) >= 0 && ride.step != Ride.Step.CANCELLED;
        return object("booking_id", ride.id, "state", ride.stateCode(), "status", ride.statusText(),
                "pickup_lat", ride.pickupLat, "pickup_lon", ride.pickupLon, "pickup_address", ride.pickupAddress,
                "dropoff_lat", ride.dropoffLat, "dropoff_lon", ride.dropoffLon, "dropoff_address", ride.dropoffAddress,
                "note", ride.note, "phone", ride.rider == null ? "" : ride.rider.phone,
                "order_name", ride.rider == null ? "" : ride.rider.name,
                "price", fared ? ride.fare : ride.estimatePrice,
                "distance", fared ? ride.distance : ride.estimateDistance,
                "duration", ride.estimateTime, "estimate_time", ride.estimateTime,
                "rider_rate", ride.rider == null ? 5.0 : ride.rider.rate());
    }

    /** The booking with the trip flags of the app's StateData model. */
    private JsonObject stateData(Ride ride) {
        JsonObject o = booking(ride);
        boolean underwayOrDone = ride.step != Ride.Step.CANCELLED;
        o.addProperty("is_twoway", ride.twoWay);
        o.addProperty("is_trip_started", underwayOrDone && ride.step.compareTo(Ride.Step.STARTED) >= 0);
        o.addProperty("system_timestamp", b.now());
        o.addProperty("is_arrived", underwayOrDone && ride.step.compareTo(Ride.Step.ARRIVED) >= 0);
        o.addProperty("payment_method", ride.paymentMethod);
        o.addProperty("time_start_trip", (int) ride.startedAt);
        o.addProperty("trip_id", ride.id);
        return o;
    }

    JsonObject acceptOrder(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (ride.step != Ride.Step.OFFERED || d.current != null) {
            return reply(400);
        }
        if (b.now() > ride.offeredAt + ride.waitingTime + OFFER_GRACE) {
            cancel(ride, false);
            return reply(400);
        }
        ride.step = Ride.Step.ACCEPTED;
        ride.acceptedAt = b.now();
        d.current = ride;
        return reply(200, "phone", ride.rider.phone, "name", ride.rider.name, "note", ride.note);
    }

    /** The driver declines an offer (or drops it just after accepting). */
    JsonObject cancelOrder(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (ride.step != Ride.Step.OFFERED && ride.step != Ride.Step.ACCEPTED) {
            return reply(400);
        }
        cancel(ride, false);
        return reply(200);
    }

    /** The driver cancels a ride before its fare (the rider did not come, or asked to stop). */
    JsonObject cancelTrip(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (!isUnderway(ride)) {
            return reply(400);
        }
        cancel(ride, false);
        return reply(200);
    }

    JsonObject confirmArrived(Request r, Driver d) {
        return arrive(ride(r, d), d, r.number("lat"), r.number("lon"));
    }

    /** The older form of confirmArrived, with the position as pickup_lat/pickup_lon. */
    JsonObject confirmOrder(Request r, Driver d) {
        return arrive(ride(r, d), d, r.number("pickup_lat"), r.number("pickup_lon"));
    }

    private JsonObject arrive(Ride ride, Driver d, double lat, double lon) {
        if (ride == null) {
            return reply(404);
        }
        if (ride.step != Ride.Step.ACCEPTED || Double.isNaN(lat) || Double.isNaN(lon)) {
            return reply(400);
        }
        b.moveTo(d, lat, lon);
        if (Geo.distance(lat, lon, ride.pickupLat, ride.pickupLon) > ARRIVAL_RADIUS_M) {
            return reply(400);
        }
        ride.step = Ride.Step.ARRIVED;
        ride.arrivedAt = b.now();
        return reply(200, "arrived_phone", ride.rider.phone);
    }

    JsonObject startTrip(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (ride.step != Ride.Step.ARRIVED) {
            return reply(400);
        }
        double lat = r.number("pickup_lat");
        double lon = r.number("pickup_lon");
        boolean known = !Double.isNaN(lat) && !Double.isNaN(lon);
        b.moveTo(d, lat, lon);
        ride.step = Ride.Step.STARTED;
        ride.startedAt = b.now();
        ride.firstPosition = d.positions.size();
        ride.startLat = known ? lat : ride.pickupLat;
        ride.startLon = known ? lon : ride.pickupLon;
        return reply(200, "price", ride.estimatePrice);
    }

    /**
     * The fare of the way driven from the start to the given drop-off point. Asked before the trip
     * has started, the answer is 7000 with a message. Asked again, the same fare is returned.
     */
    JsonObject requestCalculateCash(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (ride.step == Ride.Step.ACCEPTED || ride.step == Ride.Step.ARRIVED) {
            return reply(7000, "message", "The trip has not started yet.");
        }
        if (ride.step == Ride.Step.STARTED) {
            double lat = r.number("drop_off_lat");
            double lon = r.number("drop_off_lon");
            if (Double.isNaN(lat) || Double.isNaN(lon)) {
                return reply(400);
            }
            b.moveTo(d, lat, lon);
            ride.drove(drivenPath(ride, new double[]{lat, lon}));
            ride.endedAt = b.now();
            ride.endLat = lat;
            ride.endLon = lon;
            if (!ride.hasDropoff() || Geo.distance(lat, lon, ride.dropoffLat, ride.dropoffLon) > DROPOFF_RADIUS_M) {
                ride.dropoffAddress = b.addressOf(lat, lon);
            }
            ride.step = Ride.Step.FARE_COMPUTED;
        } else if (ride.step != Ride.Step.FARE_COMPUTED) {
            return reply(400);
        }
        return reply(200, "routing_image_path", "", "distance", ride.distance,
                "pickup_address", ride.pickupAddress, "dropoff_address", ride.dropoffAddress,
                "start_trip", ride.startedAt, "end_trip", ride.endedAt, "road_fee", ride.toll,
                "trip_fare", ride.fare, "discount", 0.0, "price", 0.0, "payment_method", (double) ride.paymentMethod);
    }

    JsonObject confirmCashCollected(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        double toll = r.number("toll");
        if (ride.step != Ride.Step.FARE_COMPUTED || Double.isNaN(toll) || toll < 0) {
            return reply(400);
        }
        ride.toll = toll;
        finish(ride);
        ride.step = Ride.Step.CASH_COLLECTED;
        return reply(200);
    }

    JsonObject completeTrip(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        if (ride.step == Ride.Step.FARE_COMPUTED) {
            finish(ride);
        } else if (ride.step != Ride.Step.CASH_COLLECTED) {
            return reply(400);
        }
        ride.step = Ride.Step.COMPLETED;
        return reply(200);
    }

    /**
     * Ends a ride with its fare paid: frees the driver, takes the commission (or a free trip) and,
     * for a two-way ride, waits for the return leg's report.
     */
    void finish(Ride ride) {
        Driver d = ride.driver;
        ride.collected = ride.fare + ride.toll;
        if (d.current == ride) {
            d.current = null;
        }
        if (d.freeTrips > 0) {
            d.freeTrips--;
        } else {
            double commission = Math.round(ride.fare * COMMISSION);
            double fromPromotion = Math.min(commission, Math.max(0, d.promotionBalance));
            d.promotionBalance -= fromPromotion;
            d.accountBalance -= commission - fromPromotion;
        }
        if (ride.twoWay == 1) {
            d.twoWayPending = ride;
        }
    }

    JsonObject rating(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(404);
        }
        int stars = r.integer("rating", 0);
        if (stars < 1 || stars > 5 || (ride.step != Ride.Step.CASH_COLLECTED && ride.step != Ride.Step.COMPLETED)) {
            return reply(400);
        }
        ride.rating = stars;
        ride.comment = r.text("comment");
        ride.step = Ride.Step.RATED;
        if (ride.rider != null) {
            ride.rider.ratingSum += stars;
            ride.rider.ratingCount++;
        }
        return reply(200);
    }

    /** 23000 for a booking that is not the driver's, 23002 for one not underway. */
    JsonObject changeDropoff(Request r, Driver d) {
        Ride ride = ride(r, d);
        if (ride == null) {
            return reply(23000);
        }
        if (!isUnderway(ride)) {
            return reply(23002);
        }
        double lat = r.number("lat");
        double lon = r.number("lon");
        if (Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0) || r.text("address").isEmpty()) {
            return reply(400);
        }
        b.moveTo(d, r.number("current_lat"), r.number("current_lon"));
        setDropoff(ride, lat, lon, r.text("address"), d.lastPosition);
        return reply(200, "estimate_time", (double) ride.estimateTime, "distance", ride.estimateDistance,
                "price", ride.estimatePrice);
    }

    /**
     * A street-hail trip from the JSON body, started at once at the pick-up. 10000 when the driver
     * is already on a ride; 400 without a pick-up, or for a two-way trip without a drop-off.
     */
    JsonObject createBooking(Request r, Driver d) {
        JsonObject pick = r.json == null || !r.json.has("pick_up") ? null : r.json.getAsJsonObject("pick_up");
        JsonObject drop = r.json == null || !r.json.has("drop_off") ? null : r.json.getAsJsonObject("drop_off");
        double lat = Request.number(pick, "lat");
        double lon = Request.number(pick, "lon");
        double dropLat = Request.number(drop, "lat");
        double dropLon = Request.number(drop, "lon");
        double twoWay = Request.number(r.json, "is_twoway");
        double payment = Request.number(r.json, "payment_method");
        if (Double.isNaN(lat) || Double.isNaN(lon) || (twoWay == 1 && (Double.isNaN(dropLat) || Double.isNaN(dropLon)))) {
            return reply(400);
        }
        if (d.current != null) {
            return reply(10000);
        }
        Ride ride = new Ride(b.newRideId(), d, null);
        ride.pickupLat = lat;
        ride.pickupLon = lon;
        ride.pickupAddress = b.addressOf(lat, lon);
        ride.twoWay = twoWay == 1 ? 1 : 0;
        ride.paymentMethod = Double.isNaN(payment) ? 1 : (int) payment;
        ride.offeredAt = ride.acceptedAt = ride.arrivedAt = ride.startedAt = b.now();
        ride.firstPosition = d.positions.size();
        ride.startLat = lat;
        ride.startLon = lon;
        setDropoff(ride, dropLat, dropLon, Double.isNaN(dropLat) ? "" : b.addressOf(dropLat, dropLon), null);
        ride.step = Ride.Step.STARTED;
        b.rides.put(ride.id, ride);
        b.moveTo(d, lat, lon);
        d.current = ride;
        return reply(200, "state_data", stateData(ride));
    }

    /**
     * The return leg of a finished two-way ride, from that ride's drop-off to the reported one,
     * reported once driven: recorded as a completed trip. 29000 when there is no such two-way ride, 29001 when its return
     * was already reported.
     */
    JsonObject reportTwoWay(Request r, Driver d) {
        Ride first = ride(r, d);
        double lat = r.number("dropoff_lat");
        double lon = r.number("dropoff_lon");
        if (first == null || first.twoWay != 1) {
            return reply(29000);
        }
        if (first.returnReported) {
            return reply(29001);
        }
        if (d.twoWayPending != first) {
            return reply(29000);
        }
        if (Double.isNaN(lat) || Double.isNaN(lon) || r.text("dropoff_address").isEmpty()) {
            return reply(400);
        }
        Ride back = new Ride(b.newRideId(), d, first.rider);
        back.pickupLat = first.endLat;
        back.pickupLon = first.endLon;
        back.pickupAddress = first.dropoffAddress;
        back.startLat = first.endLat;
        back.startLon = first.endLon;
        back.dropoffLat = back.endLat = lat;
        back.dropoffLon = back.endLon = lon;
        back.dropoffAddress = r.text("dropoff_address");
        back.drove(Geo.path(first.endLat, first.endLon, lat, lon));
        back.endedAt = b.now();
        back.offeredAt = back.acceptedAt = back.arrivedAt = back.startedAt
                = Math.max(first.endedAt, back.endedAt - Geo.duration(back.distance));
        b.rides.put(back.id, back);
        first.returnReported = true;
        finish(back);
        back.step = Ride.Step.COMPLETED;
        d.twoWayPending = null;
        return reply(200);
    }

    /** Picks up a passenger on the street without a booking (the app never sends it). */
    JsonObject catchVisitor(Request r, Driver d) {
        double lat = r.number("lat");
        double lon = r.number("lon");
        if (Double.isNaN(lat) || Double.isNaN(lon) || d.current != null || d.visitor != null) {
            return reply(400);
        }
        b.moveTo(d, lat, lon);
        d.visitor = new double[]{lat, lon, b.now(), d.positions.size()};
        return reply(200);
    }

    /** Drops the street passenger off: recorded as a completed trip with its fare. */
    JsonObject releaseVisitor(Request r, Driver d) {
        double lat = r.number("lat");
        double lon = r.number("lon");
        if (Double.isNaN(lat) || Double.isNaN(lon) || d.visitor == null) {
            return reply(400);
        }
        b.moveTo(d, lat, lon);
        Ride ride = new Ride(b.newRideId(), d, null);
        ride.pickupLat = ride.startLat = d.visitor[0];
        ride.pickupLon = ride.startLon = d.visitor[1];
        ride.pickupAddress = b.addressOf(d.visitor[0], d.visitor[1]);
        ride.offeredAt = ride.acceptedAt = ride.arrivedAt = ride.startedAt = (long) d.visitor[2];
        ride.firstPosition = (int) d.visitor[3];
        ride.dropoffLat = ride.endLat = lat;
        ride.dropoffLon = ride.endLon = lon;
        ride.dropoffAddress = b.addressOf(lat, lon);
        ride.drove(drivenPath(ride, new double[]{lat, lon}));
        ride.endedAt = b.now();
        b.rides.put(ride.id, ride);
        finish(ride);
        ride.step = Ride.Step.COMPLETED;
        d.visitor = null;
        return reply(200);
    }

    /**
     * The ride in progress (200 with state_data); else a two-way ride waiting for its return leg
     * (12000 with the return's pickup); else 404, the driver is free.
     */
    JsonObject currentState(Request r, Driver d) {
        if (d.current != null) {
            return reply(200, "state_data", stateData(d.current));
        }
        Ride first = d.twoWayPending;
        if (first != null) {
            return reply(12000, "twoway_pickup_address", first.dropoffAddress, "twoway_pickup_lat", first.endLat,
                    "twoway_pickup_lon", first.endLon, "twoway_trip_id", first.id);
        }
        return reply(404);
    }

    JsonObject requestOrder(Request r, Driver d) {
        Ride ride = ride(r, d);
        return ride == null ? reply(404) : reply(200, "order", booking(ride));
    }

    /** The route between two points; with get_price=1 also the price and distance estimates. */
    JsonObject directions(Request r, Driver d) {
        double lat1 = r.number("origin_lat");
        double lon1 = r.number("origin_lon");
        double lat2 = r.number("des_lat");
        double lon2 = r.number("des_lon");
        if (Double.isNaN(lat1) || Double.isNaN(lon1) || Double.isNaN(lat2) || Double.isNaN(lon2)
                || Geo.distance(lat1, lon1, lat2, lon2) < 1) {
            return reply(400);
        }
        List<double[]> path = Geo.path(lat1, lon1, lat2, lon2);
        double distance = Geo.length(path);
        long duration = Geo.duration(distance);
        String from = b.nameOf(lat1, lon1);
        String to = b.nameOf(lat2, lon2);
        JsonArray instructions = new JsonArray();
        for (Geo.Step s : Geo.instructions(path, to)) {
            instructions.add(object("lat", s.lat, "lon", s.lon, "direction", s.direction,
                    "distance", (double) Math.round(s.distance), "description", s.description));
        }
        JsonArray routes = new JsonArray();
        routes.add(object("distance", (double) Math.round(distance), "duration", (double) duration,
                "geometry", Geo.encode(path), "distance_text", Geo.distanceText(distance),
                "duration_text", Geo.durationText(duration), "description", from + " to " + to,
                "instructions", instructions));
        JsonArray waypoints = new JsonArray();
        waypoints.add(object("name", from));
        waypoints.add(object("name", to));
        JsonObject answer = reply(200, "result", object("routes", routes, "waypoints", waypoints));
        if (r.integer("get_price", 0) == 1) {
            answer.addProperty("estimate_price", (double) Geo.fare(distance));
            answer.addProperty("estimate_distance", (double) Math.round(distance));
        }
        return answer;
    }

    /** Places whose name or address holds every word searched, nearest to lat/lon first (ten at most). */
    JsonObject suggestedPlaces(Request r, Driver d) {
        if (!r.params.containsKey("search_string")) {
            return reply(400);
        }
        final double lat = r.number("lat");
        final double lon = r.number("lon");
        List<Place> found = new ArrayList<>();
        for (Place p : b.places) {
            if (p.matches(r.text("search_string"))) {
                found.add(p);
            }
        }
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            found.sort(Comparator.comparingDouble(p -> Geo.distance(lat, lon, p.lat, p.lon)));
        }
        JsonArray locations = new JsonArray();
        for (Place p : found.subList(0, Math.min(10, found.size()))) {
            locations.add(object("loc_name", p.name, "address", p.address, "lat", p.lat, "lon", p.lon));
        }
        return reply(200, "locations", locations);
    }

    JsonObject historyTrip(Request r, Driver d) {
        return history(r, d, false);
    }

    JsonObject todayTrip(Request r, Driver d) {
        return history(r, d, true);
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static boolean ended(Ride ride) {
        return ride.step == Ride.Step.CASH_COLLECTED || ride.step == Ride.Step.COMPLETED || ride.step == Ride.Step.RATED
                || (ride.step == Ride.Step.CANCELLED && ride.acceptedAt > 0);
    }

    /**
     * The driver's ended trips, newest first, ten a page from page_index 0, with one summary per
     * day on the page that holds the day's newest trip; total counts all the trips listed.
     */
    private JsonObject history(Request r, Driver d, boolean todayOnly) {
        int page = r.integer("page_index", -1);
        if (page < 0) {
            return reply(400);
        }
        List<Ride> trips = new ArrayList<>();
        for (Ride ride : b.rides.values()) {
            if (ride.driver == d && ended(ride) && (!todayOnly || day(ride.endedAt).equals(day(b.now())))) {
                trips.add(ride);
            }
        }
        trips.sort(Comparator.comparingLong((Ride ride) -> ride.endedAt).reversed());
        JsonArray tripList = new JsonArray();
        JsonArray summaries = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(trips.size(), (page + 1) * PAGE_SIZE); i++) {
            Ride ride = trips.get(i);
            tripList.add(object("date", ride.endedAt, "status_trip", ride.statusText(), "cash", ride.collected,
                    "status", ride.stateCode(), "duration", ride.startedAt > 0 ? (int) (ride.endedAt - ride.startedAt) : 0,
                    "pickup_address", ride.pickupAddress, "dropoff_address", ride.dropoffAddress == null ? "" : ride.dropoffAddress,
                    "order_name", ride.rider == null ? "" : ride.rider.name));
            if (i == 0 || !day(trips.get(i - 1).endedAt).equals(day(ride.endedAt))) {
                summaries.add(summary(trips, day(ride.endedAt)));
            }
        }
        return reply(200, "trip", tripList, "summary", summaries, "total", trips.size());
    }

    private JsonObject summary(List<Ride> trips, LocalDate date) {
        int count = 0;
        long start = Long.MAX_VALUE;
        long end = 0;
        double distance = 0;
        double income = 0;
        for (Ride ride : trips) {
            if (day(ride.endedAt).equals(date)) {
                count++;
                start = Math.min(start, ride.startedAt > 0 ? ride.startedAt : ride.endedAt);
                end = Math.max(end, ride.endedAt);
                distance += ride.step == Ride.Step.CANCELLED ? 0 : ride.distance;
                income += ride.collected;
            }
        }
        return object("num_trip", count, "start_time", start, "end_time", end, "total_distance", distance,
                "total_income", income);
    }
}
