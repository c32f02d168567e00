/*
 * Wires the login screen onto its activity. Three text inputs, the login button, the
 * forgot-password text and the coordinator layout are found in the view tree and stored on the
 * activity. Taps on the button and on the text go to onClickLogin and onClickForgotPwd. Both
 * clicked views are also kept here, so unbind can detach their listeners after nulling the six
 * activity fields. A missing view, or one of the wrong type, makes the constructor throw, so it
 * must run after the layout is set.
 */
package dorrador.com.driver_order.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

/**
 * Connects LoginActivity's views and click handlers. unbind() clears them again.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View viewTxtForgotPwd;
    private View viewBtnLogin;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Looks up all views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
        target.edtCarNumber = Utils.findRequiredViewAsType(source, R.id.edt_car_number, "field 'edtCarNumber'", EditText.class);
        // Found once as a plain View. That same reference is cast into the field, remembered for
        // unbind() and given the listener.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClickLogin'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the captured final parameter, so the call does not depend on this.target,
                // which unbind() nulls.
                target.onClickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtForgotPwd, "field 'txtForgotPwd' and method 'onClickForgotPwd'");
        // Cast to the app's CustomizeTextView. castView throws if the layout puts another view
        // type at txtForgotPwd.
        target.txtForgotPwd = Utils.castView(view, R.id.txtForgotPwd, "field 'txtForgotPwd'", CustomizeTextView.class);
        viewTxtForgotPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForgotPwd();
            }
        });
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind() fails at the check above instead of
        // clearing the views again.
        this.target = null;

        target.edtUsername = null;
        target.edtPassword = null;
        target.edtCarNumber = null;
        target.btnLogin = null;
        target.txtForgotPwd = null;
        target.coordinatorLayout = null;

        // Removing the listeners stops the views from holding a reference to the activity.
        viewTxtForgotPwd.setOnClickListener(null);
        viewTxtForgotPwd = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
