package dorrador.com.driver_order.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.models.api_response.CachedPushNotification;

/**
 * Receives the device token and the data messages of Firebase Cloud Messaging.
 * <p>
 * A new token is stored under "ah_firebase"/"regId" and announced with the local broadcast
 * "registrationComplete". A message is turned into the payload {"data": {...}} that the screens
 * parse (push_code and the other values as sent): it is cached in CachedPushNotification, sent as
 * the local broadcast "pushNotification" with the extra "payload", posted on EventBus as a
 * CachedPushNotification, shown as a notification that opens MainActivity, and announced by the
 * alert sound.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push_notification";
    /**
     * Static, so that the screens can silence the alert through stopMediaPlayer.
     */
    private static MediaPlayer mediaPlayer;

    @Override
    public void onNewToken(String token) {
        getApplicationContext().getSharedPreferences(BaseConstant.SHARED_PREF, Context.MODE_PRIVATE)
                .edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BaseConstant.REGISTRATION_COMPLETE));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().isEmpty()) {
            return;
        }
        String payload;
        try {
            JSONObject json = new JSONObject();
            json.put("data", new JSONObject(remoteMessage.getData()));
            payload = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Cached first, so a screen that is not listening now shows it on its next resume.
        CachedPushNotification.savePushNotificationData(payload, getApplicationContext());

        Intent pushNotification = new Intent(BaseConstant.PUSH_NOTIFICATION);
        pushNotification.putExtra("payload", payload);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        EventBus.getDefault().post(new CachedPushNotification(payload));

        showNotification(payload, remoteMessage.getData().get("newbooking_info"));
        playSoundNotify(this);
    }

    /**
     * Shows the push in the status bar; a touch opens MainActivity with the payload.
     */
    private void showNotification(String payload, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // The alert is played by playSoundNotify, not by the channel.
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("payload", payload);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_header_menu)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(BaseConstant.NOTIFICATION_ID, builder.build());
    }

    /**
     * Plays the booking alert (assets/sound.mp3) once. A missing or unplayable asset leaves the
     * message handled without sound.
     */
    private static synchronized void playSoundNotify(Context context) {
        stopMediaPlayer();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd("sound.mp3");
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            stopMediaPlayer();
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the alert, if one was started.
     */
    public static synchronized void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // A player that never started cannot stop; it is still released below.
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
