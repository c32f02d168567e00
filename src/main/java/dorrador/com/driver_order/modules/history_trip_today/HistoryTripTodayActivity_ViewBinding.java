/*
 * Connects HistoryTripTodayActivity's annotated view fields and its back-button click to views,
 * and undoes both in unbind. The one-argument constructor looks the views up in the window's decor
 * view. Each findRequired lookup throws if its id is missing or the view has the wrong type.
 */
package dorrador.com.driver_order.modules.history_trip_today;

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

public class HistoryTripTodayActivity_ViewBinding implements Unbinder {
  private HistoryTripTodayActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back button.
   */
  private View view2131689645;

  @UiThread
  public HistoryTripTodayActivity_ViewBinding(HistoryTripTodayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryTripTodayActivity_ViewBinding(final HistoryTripTodayActivity target, View source) {
    this.target = target;

    View view;
    target.layoutHistoryTrip = Utils.findRequiredViewAsType(source, R.id.layoutHistoryTrip, "field 'layoutHistoryTrip'", RecyclerView.class);
    target.txtNoTrip = Utils.findRequiredViewAsType(source, R.id.txtNoTrip, "field 'txtNoTrip'", CustomizeTextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    view2131689645 = view;
    // DebouncingOnClickListener drops clicks that follow each other too closely, so a fast double
    // tap calls onClickBack only once.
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
    HistoryTripTodayActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHistoryTrip = null;
    target.txtNoTrip = null;
    target.layoutContent = null;

    view2131689645.setOnClickListener(null);
    view2131689645 = null;
  }
}
