package dorrador.com.driver_order.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dorrador.com.driver_order.modules.main.MainActivity;

/**
 * Registered by MainActivity for ACTION_SCREEN_OFF and ACTION_SCREEN_ON. It keeps the trip screen
 * in front: when the screen goes off, MainActivity is brought back to the front, so its window
 * flags show it over the lock screen when the screen comes on. Screen on needs nothing more.
 */
public class BroadcastKeepScreen extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(main);
        }
    }
}
