/*
 * Binds DriveWithMLActivity's views by id and routes clicks on the link, back and send-invite
 * views to the activity's handler methods. The constructor sets the activity's fields and installs
 * listeners. unbind clears both in reverse and may run only once. The three clickable views are
 * kept in fields so that unbind can remove their listeners.
 */
package dorrador.com.driver_order.modules.drive_with_ml;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class DriveWithMLActivity_ViewBinding implements Unbinder {
    private DriveWithMLActivity target;
    private View linkOpenBrowserView;
    private View btnBackView;
    private View btnSendInviteView;

    @UiThread
    public DriveWithMLActivity_ViewBinding(DriveWithMLActivity target) {
        // The window's decor view is the root that all ids are searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriveWithMLActivity_ViewBinding(final DriveWithMLActivity target, View source) {
        this.target = target;
        // The "Required" lookups throw if the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.layoutDriveML = Utils.findRequiredViewAsType(source, R.id.layoutDriveML, "field 'layoutDriveML'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.linkOpenBrowser, "field 'linkOpenBrowser' and method 'openLinkDriveWithML'");
        target.linkOpenBrowser = Utils.castView(view, R.id.linkOpenBrowser, "field 'linkOpenBrowser'", CustomizeTextViewRegular.class);
        linkOpenBrowserView = view;
        // The debouncing listener keeps quick repeated taps from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openLinkDriveWithML();
            }
        });

        target.edtInviteCode = Utils.findRequiredViewAsType(source, R.id.edtInviteCode, "field 'edtInviteCode'", CustomizeTextViewRegular.class);

        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
        btnBackView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSendInvite, "method 'onSendInvite'");
        btnSendInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendInvite();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DriveWithMLActivity target = this.target;
        // A second call to unbind fails here, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled, so it holds no views after unbinding.
        target.layoutDriveML = null;
        target.linkOpenBrowser = null;
        target.edtInviteCode = null;

        // Removing the listeners drops their references to the activity before the stored views
        // are released.
        linkOpenBrowserView.setOnClickListener(null);
        linkOpenBrowserView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        btnSendInviteView.setOnClickListener(null);
        btnSendInviteView = null;
    }
}
