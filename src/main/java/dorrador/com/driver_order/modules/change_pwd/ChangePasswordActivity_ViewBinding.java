/*
 * Fills the activity's button, three text fields and content layout from views found under a
 * source view, and wires two of those views to its confirm and back methods. The binding keeps the
 * activity and both clicked views, so that unbind() can null the fields and detach the listeners.
 * Each lookup is required, so building it before the layout is set fails at once.
 */
package dorrador.com.driver_order.modules.change_pwd;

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
 * Connects ChangePasswordActivity's views and click handlers. unbind() clears them again.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); a null here marks the bindings as
     * cleared.
     */
    private ChangePasswordActivity target;

    /**
     * Kept only so that unbind() can detach this view's click listener.
     */
    private View viewBtnLogin;
    /**
     * menuBack has a click handler but no field on the activity, so this is the only handle on it.
     */
    private View viewMenuBack;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // Looks up all views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the btnLogin field and the confirm handler; the description names
        // both for the error message.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickConfirmChangePassword'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirmChangePassword();
            }
        });
        target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'edtOldPwd'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        target.txtConfirPwd = Utils.findRequiredViewAsType(source, R.id.txt_confirm_pwd, "field 'txtConfirPwd'", EditText.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);

        // Reuses the local view variable; the button above is already kept in viewBtnLogin.
        view = Utils.findRequiredView(source, R.id.menuBack, "method 'onClickBack'");
        viewMenuBack = view;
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
        ChangePasswordActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are touched, so a repeated call stops at the check above.
        this.target = null;

        // After this, code in the activity that reads these fields gets null.
        target.btnLogin = null;
        target.edtOldPwd = null;
        target.edtPassword = null;
        target.txtConfirPwd = null;
        target.layoutContent = null;

        // Removing the listeners stops the views from holding a reference to the activity.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewMenuBack.setOnClickListener(null);
        viewMenuBack = null;
    }
}
