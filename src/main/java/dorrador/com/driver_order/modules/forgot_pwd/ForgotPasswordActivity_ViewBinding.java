/*
 * Wires ForgotPasswordActivity to its layout for ButterKnife. The constructor finds each view by
 * id under a root view, stores the views in the activity's fields and sends login and cancel taps
 * to the activity's methods; unbind() undoes this, and only once. The two button views are also
 * kept here, so their listeners can still be removed after the activity's fields are nulled.
 */
package dorrador.com.driver_order.modules.forgot_pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;

/**
 * Connects ForgotPasswordActivity's views and click handlers. unbind() clears them again.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    private View viewBtnCancel;
    private View viewBtnLogin;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        // Searching from the window's decor view means the activity's content view must already be
        // set before this binding is made.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, so a layout without btn_login fails here at
        // bind time.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickConfirmForgotPwd'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirmForgotPwd();
            }
        });
        target.edtSdt = Utils.findRequiredViewAsType(source, R.id.edt_sdt, "field 'edtSdt'", EditText.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBack'");
        viewBtnCancel = view;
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
        ForgotPasswordActivity target = this.target;
        // A second unbind() throws; clearing target first marks this binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.edtSdt = null;
        target.layoutContent = null;

        // Listeners are removed through the saved views because the cancel button has no field on
        // the activity.
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
