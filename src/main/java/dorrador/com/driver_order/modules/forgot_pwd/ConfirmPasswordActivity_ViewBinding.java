/*
 * Wires the password-reset confirmation screen onto its activity. It finds the code field, the two
 * password fields, the content layout and the login button, and routes taps on the login and
 * cancel buttons to onClickConfirmCreatePwd and onClickBack. The constructor fills the fields and
 * attaches the listeners in one pass. unbind later nulls the five fields and detaches both
 * listeners through the views kept in this object.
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
 * Connects ConfirmPasswordActivity's views and click handlers. unbind() clears them again.
 */
public class ConfirmPasswordActivity_ViewBinding implements Unbinder {
    private ConfirmPasswordActivity target;

    /**
     * btn_cancel has no field on the activity, so this reference is the only way unbind() can
     * reach it to detach its listener. viewBtnLogin is kept the same way.
     */
    private View viewBtnCancel;
    private View viewBtnLogin;

    @UiThread
    public ConfirmPasswordActivity_ViewBinding(ConfirmPasswordActivity target) {
        // Looks up all views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmPasswordActivity_ViewBinding(final ConfirmPasswordActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener. castView then throws if the view at
        // btn_login is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickConfirmCreatePwd'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the captured final parameter, not this.target, so the call does not depend
                // on the field that unbind() nulls. Once unbind() removes the listener, this
                // handler can no longer fire.
                target.onClickConfirmCreatePwd();
            }
        });
        target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        // Bound as an EditText, so the layout's txt_confirm_pwd must be an EditText or the
        // constructor throws.
        target.txtConfirPwd = Utils.findRequiredViewAsType(source, R.id.txt_confirm_pwd, "field 'txtConfirPwd'", EditText.class);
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
        ConfirmPasswordActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind() stops at the check above and does not
        // touch the views again.
        this.target = null;

        target.btnLogin = null;
        target.edtCode = null;
        target.edtPassword = null;
        target.txtConfirPwd = null;
        target.layoutContent = null;

        // Removing the listeners stops the views from holding a reference to the activity.
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
