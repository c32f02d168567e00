/*
 * Builds the side drawer panel and forwards its menu-row taps and online/offline switch changes to
 * a CustomizeNavigationListener. It inflates the drawer layout into itself, and ButterKnife then
 * fills the header fields and wires the row click handlers. The hosting screen pushes driver
 * details in through the setters. It calls setUp with its DrawerLayout, which
 * closeNavigationDrawer later needs to shut the panel. setListener has to run before the user can
 * tap a row or turn the switch off, because the handlers call the listener without a null check.
 */
package dorrador.com.driver_order.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import dorrador.com.driver_order.R;

public class CustomNavigationView extends LinearLayout implements View.OnClickListener {

    public ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.lnl_drawer)
    LinearLayout lnlDrawer;
    @BindView(R.id.lnl_header)
    RelativeLayout lnlHeader;
    @BindView(R.id.iv_logo)
    CircleImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tx_taxi_dorrador)
    TextView textDorraDor;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_car_number)
    TextView txtCarNumber;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.labelMode)

    CustomizeTextViewRegular labelMode;
    @BindView(R.id.switchMode)
    Switch switchMode;
    /**
     * One handler is shared by every offline-switch event, so a newer event can cancel an older
     * one that is still pending.
     */
    private WeakHandler handler = new WeakHandler();
    private Activity activity;
    private Context context;
    private Class aClass;
    private DrawerLayout drawerLayout;
    private View mainView;
    private CustomizeNavigationListener listener;

    public CustomizeNavigationListener getListener() {
        return listener;
    }

    public void setListener(CustomizeNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Both constructors do the same setup; this one serves creation from code, the other serves
     * inflation from XML with attributes.
     */
    public CustomNavigationView(Activity context) {
        super(context);
        initView(context);

        // Makes the container itself clickable, so taps that hit no menu row land in the empty
        // onClick instead of reaching views behind the drawer.
        setOnClickListener(this);
    }

    public CustomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        setOnClickListener(this);
    }

    public void setMainView(View view) {
        this.mainView = view;
    }

    /**
     * Null falls back to the str_taxi_dorrador string resource, whereas the phone and car number
     * setters fall back to empty text.
     */
    public void setLeftMenuText(String leftMenuText) {
        if (leftMenuText != null) {
            textDorraDor.setText(leftMenuText);
        } else {
            textDorraDor.setText(getResources().getString(R.string.str_taxi_dorrador));
        }
    }

    public void setPhoneUser(String phone) {
        if (phone != null) {
            txtPhone.setText(phone);
        } else {
            txtPhone.setText("");
        }
    }


    /**
     * setChecked triggers the switch listener set in initView whenever the state changes. Passing
     * false here while the switch is on therefore also notifies the listener after the delay.
     */
    public void setModeUser(boolean isOnline) {
        switchMode.setChecked(isOnline);
    }

    public void setCarNumber(String carNumber) {
        if (carNumber != null) {
            txtCarNumber.setText(carNumber);
        } else {
            txtCarNumber.setText("");
        }
    }

    public void setBalance(double balance) {

        // Shows the label, a space, then the formatted amount; for example, a balance of 1500
        // becomes "<label> đ 1.500".
        tvBalance.setText(getResources().getString(R.string.str_balance) + " " + CurrencyFormatUtils.returnShortMoney2(balance));
    }

    /**
     * The image is scaled to 200 by 200 pixels. A null or empty URL and a failed load both fall
     * back to icon_header_menu, which is set as the background rather than the image.
     */
    public void setAvatar(Context context, String urlImage) {
        if (urlImage != null && !urlImage.isEmpty()) {
            Picasso.with(context)
                    .load(urlImage)
                    .resize(200, 200)
                    .into(ivLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            ivLogo.setBackgroundResource(R.drawable.icon_header_menu);
                        }
                    });
        } else {
            ivLogo.setBackgroundResource(R.drawable.icon_header_menu);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the parent attaches the layout to this view and returns this view.
        // ButterKnife.bind(root) therefore builds CustomNavigationView_ViewBinding against this
        // instance. The bound fields stay null until this runs.
        View root = inflate(context, R.layout.navigation_drawer, this);
        ButterKnife.bind(root);

        // Drawer content takes 80% of the screen width, truncated to int; for example, a 1080 px
        // screen gives 864 px.
        lnlDrawer.getLayoutParams().width = (int) (DeviceManager.getScreenWidth(context) * 0.8f);


        String version = "1.3.3";
        tvVersion.setText(version);

        switchMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Going online only updates the label; no listener call is made on this path.
                if (isChecked) {
                    labelMode.setText(getResources().getString(R.string.main_switch_title_online));
                } else {
                    labelMode.setText(getResources().getString(R.string.main_switch_title_offline));
                    // The listener is only notified when switching offline
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isChecked is false in this branch, so the listener only receives
                            // false from here.
                            listener.onChangeModeUser(isChecked);
                        }
                    }, 200);
                }
            }
        });
    }

    public void setUp(Activity activity, final DrawerLayout drawerLayout) {
        // Must be assigned before createDrawerToggle, which reads this field to build the toggle.
        this.drawerLayout = drawerLayout;
        createDrawerToggle(activity);
        // Registering the toggle as the drawer listener routes slide events to it; the indicator
        // is then hidden before syncState aligns it with the drawer's current state.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.syncState();
    }

    private void createDrawerToggle(Activity activity) {
        // The open and close overrides are empty, which replaces the toggle's own handling of
        // those events. Slide still calls super, so the toggle keeps tracking the drag offset.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }
        };
    }

    public void closeNavigationDrawer() {
        // Waits 100 ms, then closes only if the left drawer is open, so it does nothing before
        // setUp or when the drawer is already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Each row handler is attached by the binding class with a debounced click listener and only
     * forwards to the listener. The logo, phone and car number open settings just as the settings
     * row does.
     */
    @OnClick(R.id.lnl_your_trip)
    void openYourTrip()  {
        listener.onClickHistory();
    }

    @OnClick(R.id.lnl_help)
    void doOpenHelpScreen() {
        listener.onClickHelp();
    }

    @OnClick(R.id.lnl_change_setting)
    void doChangeSettings() {
        listener.onClickSetting();
    }

    @OnClick(R.id.iv_logo)
    void doChangeSettingsFromLogo() {
        listener.onClickSetting();
    }

    @OnClick(R.id.txt_car_number)
    void doChangeSettingsFromUsername() {
        listener.onClickSetting();
    }

    @OnClick(R.id.txt_phone)
    void doChangeSettingsFromPhone() {
        listener.onClickSetting();
    }

    @OnClick(R.id.tv_drive_ml)
    void onDriveWithDorraDor() {
        listener.onClickDorraDor();
    }

    @OnClick(R.id.tv_legal)
    void onOpenLegal() {
        listener.onOpenLegalScreen();
    }

    @OnClick(R.id.lnl_notify)
    void onOpenNotify() {
        listener.onClickNotify();
    }

    @OnClick(R.id.lnl_payment)
    void onOpenJPayment() {
        listener.onClickPayment();
    }

    /**
     * Callbacks for drawer actions and mode changes, implemented by the host and passed in through
     * setListener.
     */
    public interface CustomizeNavigationListener {

        void onClickDorraDor();

        void onClickHelp();

        void onClickHistory();

        void onClickSetting();

        void onClickChangePwd();

        void onClickPayment();

        void onOpenLegalScreen();

        void onClickLogout();

        void onClickNotify();

        void onChangeModeUser(boolean isOnline);
    }
}
