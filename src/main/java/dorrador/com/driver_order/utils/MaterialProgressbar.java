package dorrador.com.driver_order.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate progress spinner shown while a route is being loaded.
 */
public class MaterialProgressbar extends ProgressBar {

    public MaterialProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
