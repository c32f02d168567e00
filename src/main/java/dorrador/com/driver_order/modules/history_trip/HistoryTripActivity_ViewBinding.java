/*
 * Connects HistoryTripActivity's view fields and click handlers to the views under a source view,
 * and undoes that in unbind. The constructor looks up each view by id as a required view of the
 * stated type and stores it on the activity. For the two tabs and the back button, it also
 * installs a click listener that calls the matching activity method, and it keeps those three
 * views here so that unbind can detach their listeners. unbind may run only once.
 */
package dorrador.com.driver_order.modules.history_trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class HistoryTripActivity_ViewBinding implements Unbinder {
  private HistoryTripActivity target;

  private View view2131689669;

  private View view2131689671;

  private View view2131689645;

  @UiThread
  public HistoryTripActivity_ViewBinding(HistoryTripActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryTripActivity_ViewBinding(final HistoryTripActivity target, View source) {
    this.target = target;

    View view;
    target.layoutHistoryTrip = Utils.findRequiredViewAsType(source, R.id.layoutHistoryTrip, "field 'layoutHistoryTrip'", RecyclerView.class);
    target.layoutSummaryTrip = Utils.findRequiredViewAsType(source, R.id.layoutSummaryTrip, "field 'layoutSummaryTrip'", RecyclerView.class);
    target.txtNoTrip = Utils.findRequiredViewAsType(source, R.id.txtNoTrip, "field 'txtNoTrip'", CustomizeTextView.class);
    target.txtLayoutHistory = Utils.findRequiredViewAsType(source, R.id.txtLayoutHistory, "field 'txtLayoutHistory'", CustomizeTextViewRegular.class);
    target.txtLayoutSummary = Utils.findRequiredViewAsType(source, R.id.txtLayoutSummary, "field 'txtLayoutSummary'", CustomizeTextViewRegular.class);
    target.layoutContentTrip = Utils.findRequiredViewAsType(source, R.id.layoutContentTrip, "field 'layoutContentTrip'", LinearLayout.class);
    // layoutHistory is both a bound field and a click target, so it is found once as a plain View
    // and then cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.layoutHistory, "field 'layoutHistory' and method 'onClickHistoryTab'");
    target.layoutHistory = Utils.castView(view, R.id.layoutHistory, "field 'layoutHistory'", LinearLayout.class);
    view2131689669 = view;
    // DebouncingOnClickListener passes the click to doClick, which calls the activity's tab
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHistoryTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutSummary, "field 'layoutSummary' and method 'onClickSummaryTab'");
    target.layoutSummary = Utils.castView(view, R.id.layoutSummary, "field 'layoutSummary'", LinearLayout.class);
    view2131689671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSummaryTab();
      }
    });
    // btnBack has no field on the activity; the view is kept here only so its listener can be
    // cleared in unbind.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    view2131689645 = view;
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
    HistoryTripActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.layoutHistoryTrip = null;
    target.layoutSummaryTrip = null;
    target.txtNoTrip = null;
    target.txtLayoutHistory = null;
    target.txtLayoutSummary = null;
    target.layoutContentTrip = null;
    target.layoutHistory = null;
    target.layoutSummary = null;

    // Each stored view loses its click listener so it no longer calls back into the activity.
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
    view2131689671.setOnClickListener(null);
    view2131689671 = null;
    view2131689645.setOnClickListener(null);
    view2131689645 = null;
  }
}
