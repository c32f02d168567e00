/*
 * Fills SettingActivity's view fields and attaches its click handlers, then undoes both in
 * unbind(). The two-argument constructor looks up every view by id under source. Each lookup is
 * required, so a layout that lacks any id, or holds a view of another type, fails with the quoted
 * description. The five clickable views are also kept in this class so unbind() can detach their
 * listeners after the activity's fields are cleared. Bind after the activity's layout is set, and
 * unbind once.
 */
package dorrador.com.driver_order.modules.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

/**
 * Connects SettingActivity's views and click handlers. unbind() clears them again.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; a null here marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * Kept only for unbind(); back, update, logout and change-password have no field on the
     * activity, so these fields hold their views.
     */
    private View viewIvAvatar;
    private View viewIvBack;
    private View viewTxtUpdate;
    private View viewBtnLogout;
    private View viewBtnChangePassword;

    /**
     * Needs the layout already set on the window, since every lookup below is required.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Looks up all views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a failure says which binding
        // wanted the view.
        view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClickUpdateAvatar'");
        // Checks that the found view is a CircleImageView before storing it in the activity.
        target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
        viewIvAvatar = view;
        // The debouncing listener ignores a second tap that comes before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is ignored; each handler takes no argument.
                target.onClickUpdateAvatar();
            }
        });
        // These views get no listener, so only the activity's fields refer to them.
        target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layoutSetting, "field 'layoutSetting'", LinearLayout.class);
        target.edtFirstname = Utils.findRequiredViewAsType(source, R.id.edt_firstname, "field 'edtFirstname'", EditText.class);
        target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_lastname, "field 'edtLastName'", EditText.class);
        target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        target.txtFullname = Utils.findRequiredViewAsType(source, R.id.txtFullname, "field 'txtFullname'", CustomizeTextViewRegular.class);

        // Only a handler is bound here, so the description names the method alone.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.txtUpdate, "method 'onClickUpdate'");
        viewTxtUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpdate();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onClickLogout'");
        viewBtnLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogout();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnChangePassword, "method 'onClickChangePassword'");
        viewBtnChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind() throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these stops the activity from referring to the views of a torn-down layout.
        target.ivAvatar = null;
        target.layoutSetting = null;
        target.edtFirstname = null;
        target.edtLastName = null;
        target.edtPhone = null;
        target.edtEmail = null;
        target.txtFullname = null;

        // Removing the listeners stops the views from holding a reference to the activity.
        viewIvAvatar.setOnClickListener(null);
        // Each listener is removed before its reference is dropped, since the view is reachable
        // only through this field.
        viewIvAvatar = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTxtUpdate.setOnClickListener(null);
        viewTxtUpdate = null;
        viewBtnLogout.setOnClickListener(null);
        viewBtnLogout = null;
        viewBtnChangePassword.setOnClickListener(null);
        viewBtnChangePassword = null;
    }
}
