/*
 * Checks the today panel of the main screen and the list it opens. Three finished rides are added
 * before login, and the panel's trip count, cash total and time total are compared with sums
 * computed from them. A touch on the total row opens today's history list of three trips, and back
 * returns to the main screen.
 */
package dorrador.com.driver_order;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.Locale;

import backend.Ride;
import dorrador.com.driver_order.modules.history_trip_today.HistoryTripTodayActivity;
import dorrador.com.driver_order.modules.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TodayTripsJobTest extends JobTest {
    @Test
    public void panelShowsTodaysTripsAndTapOpensThem() {
        long now = System.currentTimeMillis() / 1000;
        Ride[] rides = {
                host.backend.addFinishedRide(PHONE, 10.7725, 106.6980, 10.7626, 106.6823, "Binh", "0912345678", now - 3),
                host.backend.addFinishedRide(PHONE, 10.7800, 106.7000, 10.7900, 106.7100, "Chi", "0912345679", now - 2),
                host.backend.addFinishedRide(PHONE, 10.7700, 106.6900, 10.7500, 106.6700, "Dung", "0912345670", now - 1)};
        // Each ride's collected cash and duration are rounded before summing. A distance of 5000
        // gives 5000 * 3600 / 25000 = 720 seconds.
        long cash = 0;
        long seconds = 0;
        for (Ride ride : rides) {
            cash += Math.round(ride.getCollected());
            seconds += Math.round(ride.getDistance() * 3600 / 25000);
        }
        login();

        assertEquals("3 trips", text(R.id.txtTotalTrip));
        // Cash is shown after a đ sign with dots between thousands, so 39000 becomes đ39.000. Time
        // is shown in whole minutes, so 720 seconds shows as 12 min.
        assertEquals("đ" + String.format(Locale.US, "%,d", cash).replace(',', '.'), text(R.id.txtCostTotalTrip));
        assertEquals("Total time: " + seconds / 60 + " min", text(R.id.txtDuration));

        // A tap on the panel's total row, as the window hands it on.
        View root = screen().getWindow().getDecorView();
        // The window is laid out at 720 by 1280 so the row has a size and position, which lets the
        // touch aim at its centre.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View panel = screen().findViewById(R.id.layoutTotalToday);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        float x = at[0] + panel.getWidth() / 2f;
        float y = at[1] + panel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();

        assertTrue(screen() instanceof HistoryTripTodayActivity);
        RecyclerView list = screen().findViewById(R.id.layoutHistoryTrip);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // One tap, one screen: back leads to the main screen.
        tap(R.id.btnBack);
        assertTrue(screen() instanceof MainActivity);
    }
}
