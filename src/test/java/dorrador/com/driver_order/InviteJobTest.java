/*
 * Checks the invite screen opened from the main screen. The driver's backend invite code must show
 * in its field and in the link text. Sending must share a message through a chooser, and tapping
 * the link must open it. Each outgoing intent is read as the newest one the host recorded.
 */
package dorrador.com.driver_order;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import dorrador.com.driver_order.modules.drive_with_ml.DriveWithMLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InviteJobTest extends JobTest {
    @Test
    public void inviteShowsCodeSharesMessageAndOpensLink() {
        login();
        tap(R.id.tv_drive_ml);
        assertTrue(screen() instanceof DriveWithMLActivity);
        String code = driver.getInviteCode();
        assertEquals(code, ((TextView) screen().findViewById(R.id.edtInviteCode)).getText().toString());
        assertTrue(((TextView) screen().findViewById(R.id.linkOpenBrowser)).getText().toString().contains(code));

        tap(R.id.btnSendInvite);
        Intent chooser = host.otherApps.get(host.otherApps.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected link replaces index.php/driver/ in the backend base path with invite/ and
        // the code. The same link must appear in the shared text and as the data of the view
        // intent.
        String link = host.backend.baseUrl().replace("index.php/driver/", "invite/" + code);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(code));

        tap(R.id.linkOpenBrowser);
        Intent view = host.otherApps.get(host.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }
}
