/*
 * Fills DetailFragment's seven text views from a source view, each found by id and cast to
 * CustomizeTextView, and unbind() sets them back to null. No click listeners are attached, so
 * unlike an activity binding there is nothing on the views to detach.
 */
package dorrador.com.driver_order.modules.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class DetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind() can reach the fragment; null after the first unbind().
   */
  private DetailFragment target;

  /**
   * Takes the source view explicitly; DetailFragment's onCreateView calls ButterKnife.bind with
   * the layout it has just inflated.
   */
  @UiThread
  public DetailFragment_ViewBinding(DetailFragment target, View source) {
    this.target = target;

    target.txtOriginAddress = Utils.findRequiredViewAsType(source, R.id.txt_origin_address, "field 'txtOriginAddress'", CustomizeTextView.class);
    target.txtDestinationAddress = Utils.findRequiredViewAsType(source, R.id.txt_destination_address, "field 'txtDestinationAddress'", CustomizeTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", CustomizeTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", CustomizeTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txt_duration, "field 'txtDuration'", CustomizeTextView.class);
    target.txtFare = Utils.findRequiredViewAsType(source, R.id.txt_fare, "field 'txtFare'", CustomizeTextView.class);
    target.txtCostTrip = Utils.findRequiredViewAsType(source, R.id.txt_cost_trip, "field 'txtCostTrip'", CustomizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFragment target = this.target;
    // A repeated unbind() throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, initData would fail on these views, so it must not run after unbind().
    target.txtOriginAddress = null;
    target.txtDestinationAddress = null;
    target.txtDate = null;
    target.txtDistance = null;
    target.txtDuration = null;
    target.txtFare = null;
    target.txtCostTrip = null;
  }
}
