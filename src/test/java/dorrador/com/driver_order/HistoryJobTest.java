package dorrador.com.driver_order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

import backend.Ride;
import dorrador.com.driver_order.modules.history_trip.HistoryTripActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HistoryJobTest extends JobTest {
    @Test
    public void historyListsTripsSummaryTotalsAndScrollLoadsNextPage() {
        // Twelve trips, two a day at noon over the last six days: more than the server's page of ten.
        Ride ride = null;
        for (int k = 0; k < 12; k++) {
            long noon = LocalDate.now().minusDays(k / 2 + 1).atTime(12, k).atZone(ZoneId.systemDefault()).toEpochSecond();
            ride = host.backend.addFinishedRide(PHONE, 10.7725, 106.6980, 10.7626, 106.6823, "Binh", "0912345678", noon);
        }
        long dayIncome = 2 * Math.round(ride.getCollected());
        login();
        tap(R.id.lnl_your_trip);

        assertTrue(screen() instanceof HistoryTripActivity);
        RecyclerView trips = screen().findViewById(R.id.layoutHistoryTrip);
        assertEquals(View.VISIBLE, trips.getVisibility());
        assertEquals(10, trips.getAdapter().getItemCount());

        layOut();
        trips.scrollBy(0, 100000);
        host.settle();
        assertEquals(12, trips.getAdapter().getItemCount());

        tap(R.id.layoutSummary);
        RecyclerView summary = screen().findViewById(R.id.layoutSummaryTrip);
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals(View.GONE, trips.getVisibility());
        assertEquals(6, summary.getAdapter().getItemCount());
        layOut();
        View firstDay = summary.getLayoutManager().findViewByPosition(0);
        assertEquals("2", ((TextView) firstDay.findViewById(R.id.tvNumTrip)).getText().toString());
        assertEquals("đ" + String.format(Locale.US, "%,d", dayIncome).replace(',', '.'),
                ((TextView) firstDay.findViewById(R.id.tvTotalIncome)).getText().toString());
    }

    /**
     * The summary list asks for the page after the one the history list asked for; a page that
     * fails to come leaves the rows shown.
     */
    @Test
    public void summaryTabLoadsTheNextPageAndAFailedPageKeepsTheRows() {
        // Forty trips, two a day: four pages of ten, five days a page.
        for (int k = 0; k < 40; k++) {
            long noon = LocalDate.now().minusDays(k / 2 + 1).atTime(12, k).atZone(ZoneId.systemDefault()).toEpochSecond();
            host.backend.addFinishedRide(PHONE, 10.7725, 106.6980, 10.7626, 106.6823, "Binh", "0912345678", noon);
        }
        login();
        tap(R.id.lnl_your_trip);
        RecyclerView trips = screen().findViewById(R.id.layoutHistoryTrip);
        RecyclerView summary = screen().findViewById(R.id.layoutSummaryTrip);
        // Laid out, the history list asks for page 1.
        layOut();
        assertEquals(20, trips.getAdapter().getItemCount());

        // The summary list, whose own count is at page 1 too, gets page 2.
        tap(R.id.layoutSummary);
        layOut();
        assertEquals(15, summary.getAdapter().getItemCount());
        assertEquals(30, trips.getAdapter().getItemCount());

        // The server is gone when the next page is asked for.
        host.backend.stop();
        summary.scrollBy(0, 100000);
        host.settle();
        assertEquals(View.VISIBLE, summary.getVisibility());
        assertEquals(View.GONE, screen().findViewById(R.id.txtNoTrip).getVisibility());
    }

    /** Measures and lays out the screen as a phone's window would. */
    private void layOut() {
        View root = screen().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        host.settle();
    }
}
