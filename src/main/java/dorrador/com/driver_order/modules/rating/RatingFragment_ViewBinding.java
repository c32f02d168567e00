/*
 * Connects RatingFragment's three view fields to views in its inflated layout and releases them
 * again. The constructor looks each id up and throws if a view is missing or of the wrong type.
 * unbind clears the fields and the target, so a second call throws IllegalStateException.
 */
package dorrador.com.driver_order.modules.rating;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFragment_ViewBinding implements Unbinder {
  private RatingFragment target;

  @UiThread
  public RatingFragment_ViewBinding(RatingFragment target, View source) {
    this.target = target;

    target.txtOrderName = Utils.findRequiredViewAsType(source, R.id.txt_order_name, "field 'txtOrderName'", CustomizeTextView.class);
    target.numRating = Utils.findRequiredViewAsType(source, R.id.numRating, "field 'numRating'", MaterialRatingBar.class);
    target.btnRating = Utils.findRequiredViewAsType(source, R.id.btn_rating_customer, "field 'btnRating'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast instead of nulling the fields twice.
    this.target = null;

    target.txtOrderName = null;
    target.numRating = null;
    target.btnRating = null;
  }
}
