package dorrador.com.driver_order;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Driver;
import host.AppHost;

/**
 * Runs a job from the start, as the start command does: the app in its host with the backend
 * stand-in, one driver known to the backend, a fix at a street position and an FCM token.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected static final String PHONE = "0901234567";
    protected static final String PASSWORD = "secret";
    protected static final String CAR = "51A-12345";
    protected static final double LAT = 10.7769;
    protected static final double LON = 106.7009;

    protected AppHost host;
    protected Driver driver;

    @Before
    public void startApp() throws Exception {
        host = new AppHost();
        driver = host.backend.addDriver(PHONE, PASSWORD, CAR, "An", "Nguyen", "an@example.com");
        host.start(LAT, LON);
        host.giveToken("fcm-token");
    }

    @After
    public void stopApp() {
        host.stop();
    }

    /** The screen now showing. */
    protected Activity screen() {
        return host.current();
    }

    protected void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    /** Taps a view of the screen now showing and lets the app answer. */
    protected void tap(int id) {
        screen().findViewById(id).performClick();
        host.settle();
    }

    /** The text of the snackbar showing on the screen now showing, or null when none shows. */
    protected String snackbar() {
        TextView text = screen().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Logs the driver in on the login screen; the main screen shows afterwards. */
    protected Activity login() {
        type(R.id.edt_username, PHONE);
        type(R.id.edt_password, PASSWORD);
        type(R.id.edt_car_number, CAR);
        tap(R.id.btn_login);
        host.advance(1000);
        return screen();
    }

    protected String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /** The map of the main screen. */
    protected GoogleMap map() {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen().getFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(
                new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        host.settle();
        return map[0];
    }
}
