package backend;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Locale;

import static backend.DriverBackend.normalizePhone;
import static backend.DriverBackend.object;
import static backend.DriverBackend.reply;

/**
 * The account endpoints of the backend stand-in: session, passwords, profile, wallet, invites,
 * online mode and GPS reports.
 */
final class AccountEndpoints {
    private final DriverBackend b;

    AccountEndpoints(DriverBackend backend) {
        this.b = backend;
    }

    /** Car numbers compare without case, spaces, dots or dashes ("51a 123.45" is "51A12345"). */
    private static String plate(String carNumber) {
        return carNumber == null ? "" : carNumber.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.ROOT);
    }

    /** A new session: 400 for an unknown phone, a wrong password or another car number. */
    JsonObject login(Request r, Driver unused) {
        Driver d = b.driverByPhone(r.text("phone"));
        if (d == null || !d.password.equals(r.text("password")) || r.text("car_number").isEmpty()
                || !plate(d.carNumber).equals(plate(r.text("car_number")))) {
            return reply(400);
        }
        d.token = b.newToken();
        d.deviceToken = r.text("device_token");
        d.online = true;
        b.moveTo(d, r.number("lat"), r.number("lon"));
        return reply(200, "token", d.token, "user_id", d.id, "fullname", d.fullName(), "car_number", d.carNumber,
                "phone", d.phone, "url_avatar", b.avatarUrl(d), "timestamp", b.now(), "balance", d.accountBalance,
                "booking_id", d.current == null ? null : d.current.id);
    }

    JsonObject logout(Request r, Driver d) {
        d.token = null;
        d.online = false;
        return reply(200);
    }

    JsonObject registerPushNotification(Request r, Driver d) {
        if (r.text("device_token").isEmpty()) {
            return reply(400);
        }
        d.deviceToken = r.text("device_token");
        return reply(200);
    }

    /** Sends a reset code by SMS (the host reads it): 2000 without a phone, 20001 for an unknown one. */
    JsonObject forgotPass(Request r, Driver unused) {
        if (r.text("phone").isEmpty()) {
            return reply(2000);
        }
        Driver d = b.driverByPhone(r.text("phone"));
        if (d == null) {
            return reply(20001);
        }
        d.resetCode = b.digits(6);
        return reply(200, "user_id", d.id);
    }

    /** Sets a new password with the reset code, once: 2100 for a missing field, 21001 for a wrong code. */
    JsonObject createPass(Request r, Driver unused) {
        if (r.text("code").isEmpty() || r.text("password").isEmpty() || r.text("user_id").isEmpty()) {
            return reply(2100);
        }
        Driver d = b.drivers.get(r.text("user_id"));
        if (d == null || d.resetCode == null || !d.resetCode.equals(r.text("code"))) {
            return reply(21001);
        }
        d.password = r.text("password");
        d.resetCode = null;
        d.token = null;
        return reply(200);
    }

    /** 19001 for a wrong current password, 400 for an empty new one. */
    JsonObject changePass(Request r, Driver d) {
        if (!d.password.equals(r.text("old_password"))) {
            return reply(19001);
        }
        if (r.text("password").isEmpty()) {
            return reply(400);
        }
        d.password = r.text("password");
        return reply(200);
    }

    JsonObject profile(Request r, Driver d) {
        return reply(200, "phone", d.phone, "first_name", d.firstName, "last_name", d.lastName, "email", d.email,
                "fullname", d.fullName(), "avatar", b.avatarUrl(d));
    }

    /** Sends a phone-change code by SMS to a new phone; 400 when it is missing or another driver's. */
    JsonObject verifyPhone(Request r, Driver d) {
        String phone = normalizePhone(r.text("phone"));
        Driver owner = b.driverByPhone(phone);
        if (phone.isEmpty() || (owner != null && owner != d)) {
            return reply(400);
        }
        d.phoneCodes.put(phone, b.digits(6));
        return reply(200);
    }

    /**
     * Updates the profile. A new phone needs the code verifyPhone sent to it (24001) and must be
     * free (24002); 24003 for a malformed email, 24004 for an image that is not Base64; 400 without
     * a phone.
     */
    JsonObject updateProfile(Request r, Driver d) {
        String phone = normalizePhone(r.text("phone"));
        if (phone.isEmpty()) {
            return reply(400);
        }
        if (!phone.equals(d.phone)) {
            Driver owner = b.driverByPhone(phone);
            if (owner != null && owner != d) {
                return reply(24002);
            }
            String code = d.phoneCodes.get(phone);
            if (code == null || !code.equals(r.text("active_code"))) {
                return reply(24001);
            }
        }
        String email = r.text("email");
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(24003);
        }
        byte[] image = null;
        if (!r.text("profile_image").isEmpty()) {
            try {
                image = Base64.getMimeDecoder().decode(r.text("profile_image"));
            } catch (IllegalArgumentException e) {
                return reply(24004);
            }
            if (image.length == 0) {
                return reply(24004);
            }
        }
        d.phoneCodes.remove(phone);
        d.phone = phone;
        d.email = email;
        d.firstName = r.text("first_name");
        d.lastName = r.text("last_name");
        if (!r.text("password").isEmpty()) {
            d.password = r.text("password");
        }
        if (image != null) {
            d.avatar = image;
        }
        return reply(200, "profile_thumb_url", b.avatarUrl(d));
    }

    JsonObject balanceInfo(Request r, Driver d) {
        return reply(200, "data", object(
                "promotion", object("balance", d.promotionBalance, "free_trips", d.freeTrips),
                "account", object("balance", d.accountBalance)));
    }

    /** 29001 for an unknown code, 29000 for a used one, 400 without a code. */
    JsonObject applyPromotionCode(Request r, Driver d) {
        String code = r.text("code");
        if (code.isEmpty()) {
            return reply(400);
        }
        double[] promo = b.promoCodes.get(code);
        if (promo == null) {
            return reply(29001);
        }
        if (promo[2] != 0) {
            return reply(29000);
        }
        promo[2] = 1;
        d.promotionBalance += promo[0];
        d.freeTrips += (int) promo[1];
        return reply(200, "free_trips", d.freeTrips, "balance", (int) Math.round(d.promotionBalance));
    }

    /**
     * Tops up the account with a card, once, answering the new account balance; 400 for a missing,
     * unknown or used card.
     */
    JsonObject applyCard(Request r, Driver d) {
        long[] card = b.cards.get(r.text("numcard"));
        if (card == null || card[1] != 0) {
            return reply(400);
        }
        card[1] = 1;
        d.accountBalance += card[0];
        return reply(200, "money", Math.round(d.accountBalance));
    }

    /**
     * Moves money from the driver's account to a rider's or another driver's, checked with the
     * driver's password: 32000 type, 32001 phone, 32006 no password, 32007 wrong password,
     * 32004 amount not above 0, 32002 no such account, 32003 oneself, 32005 balance too low.
     */
    JsonObject transferMoney(Request r, Driver d) {
        String type = r.text("type");
        String phone = normalizePhone(r.text("phone"));
        double amount = r.number("takemoney");
        if (!type.equals("rider") && !type.equals("driver")) {
            return reply(32000);
        }
        if (!phone.matches("\\+\\d{9,14}")) {
            return reply(32001);
        }
        if (r.text("password").isEmpty()) {
            return reply(32006);
        }
        if (!d.password.equals(r.text("password"))) {
            return reply(32007);
        }
        if (Double.isNaN(amount) || amount <= 0) {
            return reply(32004);
        }
        Driver toDriver = type.equals("driver") ? b.driverByPhone(phone) : null;
        Rider toRider = type.equals("rider") ? b.riders.get(phone) : null;
        if (toDriver == null && toRider == null) {
            return reply(32002);
        }
        if (toDriver == d) {
            return reply(32003);
        }
        if (amount > d.accountBalance) {
            return reply(32005);
        }
        d.accountBalance -= amount;
        if (toDriver != null) {
            toDriver.accountBalance += amount;
        } else {
            toRider.balance += amount;
        }
        return reply(200);
    }

    JsonObject inviteMessage(Request r, Driver d) {
        String url = b.root() + "invite/" + d.inviteCode;
        return reply(200, "message", "<b>Invite a driver</b><br>Share your code <b>" + d.inviteCode + "</b>. You have invited "
                        + d.invitedPhones.size() + " so far.",
                "url", url, "invite_code", d.inviteCode,
                "share_message", "Drive with us: sign up at " + url + " with my invite code " + d.inviteCode + ".");
    }

    JsonObject sendInvite(Request r, Driver d) {
        String phone = normalizePhone(r.text("phone"));
        if (phone.isEmpty()) {
            return reply(400);
        }
        d.invitedPhones.add(phone);
        return reply(200);
    }

    /**
     * mode 1 online, 0 offline; status is the mode now held. 201 when going offline during a ride,
     * 202 when going online while another driver is online with the same car.
     */
    JsonObject offline(Request r, Driver d) {
        int mode = r.integer("mode", -1);
        if (mode == 1) {
            for (Driver other : b.drivers.values()) {
                if (other != d && other.online && plate(other.carNumber).equals(plate(d.carNumber))) {
                    return reply(202);
                }
            }
        } else if (mode == 0) {
            if (d.current != null) {
                return reply(201);
            }
        } else {
            return reply(400);
        }
        d.online = mode == 1;
        return reply(200, "status", mode);
    }

    /**
     * Records a GPS report (lat, lon, heading) and answers the driver's location stamped with the
     * server's time; without a report, the last location (404 when none is known).
     */
    JsonObject currentGps(Request r, Driver d) {
        double lat = r.number("lat");
        double lon = r.number("lon");
        if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
            d.positions.add(new Driver.Position(lat, lon, r.integer("heading", 0)));
            b.moveTo(d, lat, lon);
        }
        if (d.lastPosition == null) {
            return reply(404);
        }
        return reply(200, "location", object("lat", d.lastPosition[0], "lon", d.lastPosition[1], "timestamp", b.now()));
    }
}
