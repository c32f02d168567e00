package dorrador.com.driver_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dorrador.com.driver_order.modules.login.LoginActivity;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.setting.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: settings (profile, its update with a checked phone change, avatar, logout). */
public class SettingsJobTest extends JobTest {
    /** The profile loads; name and email are saved; a new phone is saved with the code sent to it. */
    @Test
    public void profileLoadsAndUpdatesWithCheckedPhone() {
        openSettings();
        assertEquals("An", text(R.id.edt_firstname));
        assertEquals("an@example.com", text(R.id.edt_email));
        assertEquals("901234567", text(R.id.edt_phone));
        type(R.id.edt_firstname, "Binh");
        type(R.id.edt_email, "binh@example.com");
        tap(R.id.txtUpdate);
        assertEquals("Binh", driver.getFirstName());
        assertEquals("binh@example.com", driver.getEmail());

        type(R.id.edt_phone, "0907654321");
        tap(R.id.txtUpdate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK without a code keeps the dialog open for it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtCode)).setText(host.backend.lastPhoneCode("0907654321"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("+84907654321", driver.getPhone());
    }

    /** A picture from the gallery, then one from the camera, is compressed and sent as the avatar. */
    @Test
    public void avatarFromGalleryAndCameraIsSent() throws Exception {
        Activity settings = openSettings();
        Uri picked = Uri.parse("content://gallery/images/1");
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(Color.RED)));
        Intent gallery = chooseImage(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        finishBackgroundWork();
        tap(R.id.txtUpdate);
        byte[] fromGallery = driver.getAvatar();
        assertNotNull(fromGallery);

        // The phone has a camera app, and its public Pictures folder lies in its external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent capture = chooseImage(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes its photo where it is asked to.
        try (OutputStream out = settings.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png(Color.BLUE));
        }
        shadowOf(settings).receiveResult(capture, Activity.RESULT_OK, null);
        finishBackgroundWork();
        tap(R.id.txtUpdate);
        assertNotNull(driver.getAvatar());
        assertFalse(Arrays.equals(fromGallery, driver.getAvatar()));
    }

    /** Logout asks first, ends the session on the server, clears the login and opens the login screen. */
    @Test
    public void logoutClearsLoginAndOpensLoginScreen() {
        openSettings();
        tap(R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(screen() instanceof LoginActivity);
        assertFalse(LoginResponse.isLogin(screen()));
        assertNull(driver.getToken());
    }

    private Activity openSettings() {
        login();
        tap(R.id.lnl_change_setting);
        assertTrue(screen() instanceof SettingActivity);
        return screen();
    }

    /** Taps the avatar, picks a source in the dialog and returns the intent sent to the other app. */
    private Intent chooseImage(int button) {
        tap(R.id.ivAvatar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        host.settle();
        return host.otherApps.get(host.otherApps.size() - 1);
    }

    /** Lets the AsyncTasks started so far finish and hand back their results. */
    private void finishBackgroundWork() throws InterruptedException {
        host.settle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        host.settle();
    }

    /** A small picture, as PNG bytes. */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
