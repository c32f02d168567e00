package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's FragmentActivity, whose library is left out here (its resources clash
 * with support 28). The real play-services-basement asks whether an activity is one of these
 * before it binds a task listener to the activity; the app's activities never are, so the
 * listener is bound through the platform's fragments. Nothing else uses this class.
 */
public class FragmentActivity extends Activity {
}
