/*
 * Connects AcceptFragment to its layout. The constructor looks up the countdown bar and two text
 * views into the fragment's fields and attaches debounced click handlers that call tapToAccept and
 * tapToCancel. unbind reverses this by clearing the fields and handlers, and it may run only once.
 */
package dorrador.com.driver_order.modules.accept;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class AcceptFragment_ViewBinding implements Unbinder {
  private AcceptFragment target;

  /**
   * Kept so unbind can detach the accept button's handler; the next field does the same for
   * cancel.
   */
  private View view2131689747;

  private View view2131689748;

  @UiThread
  public AcceptFragment_ViewBinding(final AcceptFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type.
    target.progressTimerAccept = Utils.findRequiredViewAsType(source, R.id.progress_countdown_accept, "field 'progressTimerAccept'", ProgressBar.class);
    target.timeCount = Utils.findRequiredViewAsType(source, R.id.timeCount, "field 'timeCount'", CustomizeTextView.class);
    target.txtTitlePush = Utils.findRequiredViewAsType(source, R.id.txtTitlePush, "field 'txtTitlePush'", CustomizeTextView.class);
    view = Utils.findRequiredView(source, R.id.tap_to_accept, "method 'tapToAccept'");
    view2131689747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapToAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.tap_to_cancel, "method 'tapToCancel'");
    view2131689748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tapToCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind call hits the check above and throws.
    this.target = null;

    target.progressTimerAccept = null;
    target.timeCount = null;
    target.txtTitlePush = null;

    view2131689747.setOnClickListener(null);
    view2131689747 = null;
    view2131689748.setOnClickListener(null);
    view2131689748 = null;
  }
}
