/*
 * Connects CustomNavigationView to its inflated layout by filling the view's package-private
 * fields and attaching click listeners that call the matching handlers. ButterKnife.bind in the
 * view's initView creates this object with the view as both target and source. The constructor
 * looks up each required view by id and casts it to the field's type. Views that carry a click
 * handler are also kept in fields here, so unbind can detach their listeners. unbind clears
 * everything and can succeed only once.
 */
package dorrador.com.driver_order.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import dorrador.com.driver_order.R;

public class CustomNavigationView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private CustomNavigationView target;

    /**
     * Each of these fields holds the view found for one clickable id in the constructor, so unbind
     * can remove that view's click listener.
     */
    private View view2131689860;

    private View view2131689863;

    private View view2131689864;

    private View view2131689865;

    private View view2131689869;

    private View view2131689872;

    private View view2131689875;

    private View view2131689876;

    private View view2131689871;

    private View view2131689867;

    @UiThread
    public CustomNavigationView_ViewBinding(CustomNavigationView target) {
        // Searches the target itself as the view tree, which matches CustomNavigationView because
        // its layout is inflated into itself.
        this(target, target);
    }

    /**
     * Must run on the main thread, as the annotation declares, because it reads views and sets
     * listeners on them.
     */
    @UiThread
    public CustomNavigationView_ViewBinding(final CustomNavigationView target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException carrying the quoted description if the id is missing or the
        // view has the wrong type, so the layout and the field types must stay in step.
        target.lnlDrawer = Utils.findRequiredViewAsType(source, R.id.lnl_drawer, "field 'lnlDrawer'", LinearLayout.class);
        target.lnlHeader = Utils.findRequiredViewAsType(source, R.id.lnl_header, "field 'lnlHeader'", RelativeLayout.class);
        // Views that have both a field and a click method are looked up once, cast into the field,
        // then kept here for unbinding.
        view = Utils.findRequiredView(source, R.id.iv_logo, "field 'ivLogo' and method 'doChangeSettingsFromLogo'");
        target.ivLogo = Utils.castView(view, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
        view2131689860 = view;
        // DebouncingOnClickListener drops clicks on any debounced view until a reset posted to the
        // main thread has run, so a quick double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doChangeSettingsFromLogo();
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.textDorraDor = Utils.findRequiredViewAsType(source, R.id.tx_taxi_dorrador, "field 'textDorraDor'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_phone, "field 'txtPhone' and method 'doChangeSettingsFromPhone'");
        target.txtPhone = Utils.castView(view, R.id.txt_phone, "field 'txtPhone'", TextView.class);
        view2131689863 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doChangeSettingsFromPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_car_number, "field 'txtCarNumber' and method 'doChangeSettingsFromUsername'");
        target.txtCarNumber = Utils.castView(view, R.id.txt_car_number, "field 'txtCarNumber'", TextView.class);
        view2131689864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doChangeSettingsFromUsername();
            }
        });
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        // The view with id labelMode in the layout must be a CustomizeTextViewRegular, or this
        // lookup throws.
        target.labelMode = Utils.findRequiredViewAsType(source, R.id.labelMode, "field 'labelMode'", CustomizeTextViewRegular.class);
        target.switchMode = Utils.findRequiredViewAsType(source, R.id.switchMode, "field 'switchMode'", Switch.class);
        // Rows that only have a click method get no field on the target; only this binding holds
        // the view.
        view = Utils.findRequiredView(source, R.id.lnl_your_trip, "method 'openYourTrip'");
        view2131689865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openYourTrip();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_help, "method 'doOpenHelpScreen'");
        view2131689869 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doOpenHelpScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_change_setting, "method 'doChangeSettings'");
        view2131689872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doChangeSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_drive_ml, "method 'onDriveWithDorraDor'");
        view2131689875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDriveWithDorraDor();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_legal, "method 'onOpenLegal'");
        view2131689876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenLegal();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_notify, "method 'onOpenNotify'");
        view2131689871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenNotify();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_payment, "method 'onOpenJPayment'");
        view2131689867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenJPayment();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomNavigationView target = this.target;
        // Reading and then clearing target first makes a second unbind throw instead of touching
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the target's view fields are null, so its setters must not be called unless a
        // new binding is made.
        target.lnlDrawer = null;
        target.lnlHeader = null;
        target.ivLogo = null;
        target.tvVersion = null;
        target.textDorraDor = null;
        target.txtPhone = null;
        target.txtCarNumber = null;
        target.tvBalance = null;
        target.labelMode = null;
        target.switchMode = null;

        // Removing each listener drops that listener's reference to the target, so these views no
        // longer keep the navigation view reachable.
        view2131689860.setOnClickListener(null);
        view2131689860 = null;
        view2131689863.setOnClickListener(null);
        view2131689863 = null;
        view2131689864.setOnClickListener(null);
        view2131689864 = null;
        view2131689865.setOnClickListener(null);
        view2131689865 = null;
        view2131689869.setOnClickListener(null);
        view2131689869 = null;
        view2131689872.setOnClickListener(null);
        view2131689872 = null;
        view2131689875.setOnClickListener(null);
        view2131689875 = null;
        view2131689876.setOnClickListener(null);
        view2131689876 = null;
        view2131689871.setOnClickListener(null);
        view2131689871 = null;
        view2131689867.setOnClickListener(null);
        view2131689867 = null;
    }
}
