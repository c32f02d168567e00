/*
 * Connects MainActivity's view fields and three click handlers to the views in its layout. The
 * constructor finds each view by id, casts it to the field's type and stores it on the activity.
 * For the back button, the outside-trip button and the left menu icon it also attaches a click
 * listener that calls the matching activity method. unbind() reverses all of this and can run only
 * once per binding, so the activity stops holding its views after teardown.
 */
package dorrador.com.driver_order.modules.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.MaterialProgressbar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a later unbind() uses this to detect that the bindings are already
   * cleared.
   */
  private MainActivity target;

  /**
   * Each view that gets a click listener is kept in its own field, so unbind() can detach that
   * listener even after the activity's own field has been cleared.
   */
  private View viewBtnBack;

  private View viewBtnOutsideTrip;

  private View viewIconMenuLeft;

  /**
   * Binds against the window's decor view, so ids are searched across the whole window. The
   * content view must already be set, or the required lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // field name appears in that error, so a layout that drops one of these ids fails at bind
    // time, not later on use.
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", CustomizeTextView.class);
    target.layoutMenuNotification = Utils.findRequiredViewAsType(source, R.id.layoutMenuNotification, "field 'layoutMenuNotification'", LinearLayout.class);
    target.txtMenuTopNote = Utils.findRequiredViewAsType(source, R.id.txtMenuTopNote, "field 'txtMenuTopNote'", CustomizeTextView.class);
    target.layoutNote = Utils.findRequiredViewAsType(source, R.id.layoutNote, "field 'layoutNote'", LinearLayout.class);
    target.subInfo = Utils.findRequiredViewAsType(source, R.id.sub_info, "field 'subInfo'", FrameLayout.class);
    target.iconOnline = Utils.findRequiredViewAsType(source, R.id.icon_online, "field 'iconOnline'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.layoutMenuDirection = Utils.findRequiredViewAsType(source, R.id.layoutMenuDirection, "field 'layoutMenuDirection'", RelativeLayout.class);
    // The view is first found without a type because it serves two roles: castView checks the type
    // for the btnBack field, while the untyped view receives the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // Debouncing ignores a click that arrives before the previous click's reset has run, so a
    // quick double tap calls onClickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.iconDirections = Utils.findRequiredViewAsType(source, R.id.icon_directions, "field 'iconDirections'", ImageView.class);
    target.txtDistanceDirection = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistanceDirection'", CustomizeTextView.class);
    target.txtOutsideTrip = Utils.findRequiredViewAsType(source, R.id.txtOutsideTrip, "field 'txtOutsideTrip'", CustomizeTextViewRegular.class);
    target.txtTitleMenu = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitleMenu'", TextView.class);
    target.btnMenuRight = Utils.findRequiredViewAsType(source, R.id.btn_menu, "field 'btnMenuRight'", ImageView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_drawer, "field 'navigationView'", CustomNavigationView.class);
    target.rllMainContainer = Utils.findRequiredViewAsType(source, R.id.rll_main_container, "field 'rllMainContainer'", RelativeLayout.class);
    target.imgOutsideTrip = Utils.findRequiredViewAsType(source, R.id.imgOutsideTrip, "field 'imgOutsideTrip'", ImageView.class);
    target.imgDoneOutsideTrip = Utils.findRequiredViewAsType(source, R.id.imgDoneOutsideTrip, "field 'imgDoneOutsideTrip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnOutsideTrip, "field 'btnOutsideTrip' and method 'onClickOutsideTrip'");
    target.btnOutsideTrip = Utils.castView(view, R.id.btnOutsideTrip, "field 'btnOutsideTrip'", RelativeLayout.class);
    viewBtnOutsideTrip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOutsideTrip();
      }
    });
    target.layoutOfflineMode = Utils.findRequiredViewAsType(source, R.id.layoutOfflineMode, "field 'layoutOfflineMode'", RelativeLayout.class);
    target.switchMode = Utils.findRequiredViewAsType(source, R.id.switchMode, "field 'switchMode'", Switch.class);
    target.loadingDirection = Utils.findRequiredViewAsType(source, R.id.loadingDirection, "field 'loadingDirection'", MaterialProgressbar.class);
    target.contentDirection = Utils.findRequiredViewAsType(source, R.id.contentDirection, "field 'contentDirection'", RelativeLayout.class);
    // Only a click handler is wired here; the activity has no field for this view, so unbind()
    // just detaches its listener.
    view = Utils.findRequiredView(source, R.id.icon_menu_left, "method 'onClickMenuLeft'");
    viewIconMenuLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuLeft();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding's reference is cleared before the fields, so unbind() is rejected if it runs
    // again, even after a partial teardown.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even while the activity object is
    // still referenced.
    target.txtNotification = null;
    target.layoutMenuNotification = null;
    target.txtMenuTopNote = null;
    target.layoutNote = null;
    target.subInfo = null;
    target.iconOnline = null;
    target.btnClose = null;
    target.layoutMenuDirection = null;
    target.btnBack = null;
    target.iconDirections = null;
    target.txtDistanceDirection = null;
    target.txtOutsideTrip = null;
    target.txtTitleMenu = null;
    target.btnMenuRight = null;
    target.drawer = null;
    target.navigationView = null;
    target.rllMainContainer = null;
    target.imgOutsideTrip = null;
    target.imgDoneOutsideTrip = null;
    target.btnOutsideTrip = null;
    target.layoutOfflineMode = null;
    target.switchMode = null;
    target.loadingDirection = null;
    target.contentDirection = null;

    // Each anonymous listener holds the activity as target, so detaching it breaks the link from
    // the view back to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnOutsideTrip.setOnClickListener(null);
    viewBtnOutsideTrip = null;
    viewIconMenuLeft.setOnClickListener(null);
    viewIconMenuLeft = null;
  }
}
