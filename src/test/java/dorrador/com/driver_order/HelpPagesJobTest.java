/*
 * Opens the help, notify and legal pages from the main screen and checks that the URL each WebView
 * loads ends in the logged-in driver's token. The back button closes the help and notify screens
 * so the next item can be tapped; the legal screen comes last and stays open.
 */
package dorrador.com.driver_order;

import android.webkit.WebView;

import org.junit.Test;

import dorrador.com.driver_order.modules.help.HelpActivity;
import dorrador.com.driver_order.modules.help.NotifyActivity;
import dorrador.com.driver_order.modules.legal.LegalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpPagesJobTest extends JobTest {
    @Test
    public void helpNotifyAndLegalLoadTheirPagesWithTheToken() {
        login();
        String token = driver.getToken();

        tap(R.id.lnl_help);
        assertTrue(screen() instanceof HelpActivity);
        assertEquals("https://driver-portal.example/index.php/index/faq/driver/" + token, loadedUrl());
        tap(R.id.btnBack);

        tap(R.id.lnl_notify);
        assertTrue(screen() instanceof NotifyActivity);
        assertEquals("https://driver-portal.example/index.php/index/notify/" + token, loadedUrl());
        tap(R.id.btnBack);

        tap(R.id.tv_legal);
        assertTrue(screen() instanceof LegalActivity);
        assertEquals("https://taxi-booking.example/index.php/index/term_conditions/" + token, loadedUrl());
    }

    /**
     * Reads the last URL loaded into the current screen's webview through Robolectric's shadow of
     * it.
     */
    private String loadedUrl() {
        return shadowOf((WebView) screen().findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
