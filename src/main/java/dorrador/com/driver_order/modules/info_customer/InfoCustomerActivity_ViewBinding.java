/*
 * Butter Knife view binding for InfoCustomerActivity: on the UI thread it finds the RecyclerView
 * under a source view and stores it in the activity's field. The source is the window's decor view
 * by default. unbind() sets that field back to null.
 */
package dorrador.com.driver_order.modules.info_customer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;

/**
 * Connects InfoCustomerActivity's list. unbind() clears it again.
 */
public class InfoCustomerActivity_ViewBinding implements Unbinder {
    private InfoCustomerActivity target;

    @UiThread
    public InfoCustomerActivity_ViewBinding(InfoCustomerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InfoCustomerActivity_ViewBinding(InfoCustomerActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoCustomerActivity target = this.target;
        // A second unbind() fails here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
