package dorrador.com.driver_order;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Locale;
import java.util.Map;

/**
 * The steps the ride jobs share: a logged-in driver who drives (gives GPS fixes) and receives a
 * ride offer from the backend by push, from the driver's position to a pickup about 800 m away.
 */
public abstract class RideJobBase extends JobTest {
    protected static final double PICKUP_LAT = 10.7725;
    protected static final double PICKUP_LON = 106.6980;
    protected static final double DROP_LAT = 10.7626;
    protected static final double DROP_LON = 106.6823;
    protected static final String RIDER = "Binh";
    protected static final String RIDER_PHONE = "0912345678";

    /** Money as the screens show it, for example 39.000. */
    protected static String money(double amount) {
        return String.format(Locale.GERMANY, "%,d", Math.round(amount));
    }

    /** Logs in and gives the main screen a fix where the driver is. */
    protected void loginAndLocate() {
        login();
        drive(LAT, LON);
    }

    /** The server offers a ride and FCM hands its push to the app; returns the booking id. */
    protected String offerRide() {
        Map<String, String> push = host.backend.offerRide(PHONE, PICKUP_LAT, PICKUP_LON, DROP_LAT, DROP_LON,
                RIDER, RIDER_PHONE);
        host.push(push);
        return push.get("booking_id");
    }

    /** Offers a ride and accepts it on the offer screen; returns the booking id. */
    protected String acceptRide() {
        String id = offerRide();
        tap(R.id.tap_to_accept);
        host.advance(1500);
        return id;
    }

    /** The car reaches a position a few seconds later (fixes closer in time are dropped). */
    protected void drive(double lat, double lon) {
        host.advance(2600);
        host.giveLocation(lat, lon);
        host.settle();
    }

    /** The fragment the main screen shows in its panel. */
    protected Fragment panel() {
        return ((AppCompatActivity) screen()).getSupportFragmentManager().findFragmentById(R.id.sub_info);
    }

    /** Types into the place search field, waits out its debounce and taps the first place suggested. */
    protected void pickPlace(String search) {
        type(R.id.edFindPlace, search);
        host.advance(1000);
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.rvSuggestPlaces);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).findViewById(R.id.layoutContent).performClick();
        host.settle();
    }
}
