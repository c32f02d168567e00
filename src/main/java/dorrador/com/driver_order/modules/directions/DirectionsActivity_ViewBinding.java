/*
 * Binds two views of the directions screen onto the activity's fields and clears them on unbind.
 * It attaches no click handlers, so unbind has no listeners to remove. Construction must come
 * after the layout is set, because a missing view makes the lookup throw.
 */
package dorrador.com.driver_order.modules.directions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;

/**
 * Connects DirectionsActivity's views. unbind() clears them again.
 */
public class DirectionsActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind() knows which activity to clear; it is null once unbound.
     */
    private DirectionsActivity target;

    @UiThread
    public DirectionsActivity_ViewBinding(DirectionsActivity target) {
        // Looks up all views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DirectionsActivity_ViewBinding(DirectionsActivity target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        // The field is filled from the layoutMenuDirection id. The quoted text only names the
        // field in the error raised when the view is absent.
        target.layoutMenuOther = Utils.findRequiredViewAsType(source, R.id.layoutMenuDirection, "field 'layoutMenuOther'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DirectionsActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.layoutMenuOther = null;
    }
}
