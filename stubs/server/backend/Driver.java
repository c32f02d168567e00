package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A driver account of the backend stand-in, as the server keeps it. The host reads it through
 * the getters; the server changes it while it answers requests.
 */
public class Driver {
    final String id;
    String phone;
    String password;
    String carNumber;
    String firstName;
    String lastName;
    String email;
    /** The avatar image as uploaded (PNG bytes), or null. */
    byte[] avatar;
    /** The session token sent back as the auth header, null when logged out. */
    String token;
    String deviceToken;
    double accountBalance;
    double promotionBalance;
    int freeTrips;
    boolean online;
    /** Last position the driver sent in any request, or null. */
    double[] lastPosition;
    final List<Position> positions = new ArrayList<>();
    /** The ride the driver is on (accepted up to its fare), or null. */
    Ride current;
    /** A finished two-way ride whose return leg is not reported yet, or null. */
    Ride twoWayPending;
    /** A street passenger picked up through catchVisitor: {lat, lon, time, positions sent before}, or null. */
    double[] visitor;
    String resetCode;
    /** Phone-change codes sent by verifyPhone, by the new phone. */
    final Map<String, String> phoneCodes = new HashMap<>();
    final String inviteCode;
    final List<String> invitedPhones = new ArrayList<>();

    Driver(String id, String phone, String password, String carNumber, String firstName,
           String lastName, String email, String inviteCode) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        this.carNumber = carNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.inviteCode = inviteCode;
    }

    /** A position received from the driver's GPS reports. */
    public static class Position {
        public final double lat;
        public final double lon;
        public final int heading;

        Position(double lat, double lon, int heading) {
            this.lat = lat;
            this.lon = lon;
            this.heading = heading;
        }
    }

    String fullName() {
        return (firstName + " " + lastName).trim();
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public byte[] getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public double getPromotionBalance() {
        return promotionBalance;
    }

    public int getFreeTrips() {
        return freeTrips;
    }

    public boolean isOnline() {
        return online;
    }

    public List<Position> getPositions() {
        return Collections.unmodifiableList(positions);
    }

    /** The ride in progress, or null. */
    public Ride getCurrentRide() {
        return current;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public List<String> getInvitedPhones() {
        return Collections.unmodifiableList(invitedPhones);
    }
}
