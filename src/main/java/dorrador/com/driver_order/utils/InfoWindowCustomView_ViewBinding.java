/*
 * Fills the view fields of an InfoWindowCustomView from a source view and clears them again on
 * unbind, as a ButterKnife Unbinder. One instance serves one target, and unbind can run only once.
 */
package dorrador.com.driver_order.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;

public class InfoWindowCustomView_ViewBinding implements Unbinder {
  private InfoWindowCustomView target;

  @UiThread
  public InfoWindowCustomView_ViewBinding(InfoWindowCustomView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public InfoWindowCustomView_ViewBinding(InfoWindowCustomView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.lnlBookingRoute = Utils.findRequiredViewAsType(source, R.id.lnl_booking_route, "field 'lnlBookingRoute'", LinearLayout.class);
    target.tvTimeToCome = Utils.findRequiredViewAsType(source, R.id.tv_time_to_come, "field 'tvTimeToCome'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
    target.lnlDriverMeetUser = Utils.findRequiredViewAsType(source, R.id.lnl_driver_meet_user, "field 'lnlDriverMeetUser'", LinearLayout.class);
    target.tvTimeToMeetUser = Utils.findRequiredViewAsType(source, R.id.tv_time_to_meet, "field 'tvTimeToMeetUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoWindowCustomView target = this.target;
    // A second unbind throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are cleared, the target's null-checked setters do nothing.
    target.lnlBookingRoute = null;
    target.tvTimeToCome = null;
    target.tvStreet = null;
    target.lnlDriverMeetUser = null;
    target.tvTimeToMeetUser = null;
  }
}
