/*
 * Butter Knife view binding for NotifyActivity: a constructor looks up views under a source view,
 * stores the web view in the activity's field and wires the back button to onClickBack. unbind()
 * undoes both. Build it on the UI thread once the layout is set, and call unbind() only once.
 */
package dorrador.com.driver_order.modules.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;

/**
 * Connects NotifyActivity's web view and back button. unbind() clears them again.
 */
public class NotifyActivity_ViewBinding implements Unbinder {
    private NotifyActivity target;

    private View viewBtnBack;

    @UiThread
    public NotifyActivity_ViewBinding(NotifyActivity target) {
        // Searches the whole window, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
        this.target = target;

        View view;
        // Throws if no view has this id or the view is not a WebView; the quoted text names the
        // field in that error.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);

        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
        viewBtnBack = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotifyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
