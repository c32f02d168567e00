/*
 * Connects a FindOutsideTripFragment to its inflated layout: it finds each required view by id,
 * casts it to the field's type and stores it on the fragment. It also attaches click listeners
 * that call the fragment's start, clear and back handlers. unbind reverses all of this by nulling
 * the fields and detaching the listeners.
 */
package dorrador.com.driver_order.modules.outside_trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewBold;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class FindOutsideTripFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds null and throws.
   */
  private FindOutsideTripFragment target;

  /**
   * References to the three clickable views are kept only so unbind can remove their listeners.
   */
  private View btnStartOutsideTripView;
  private View btnClearView;
  private View btnBackView;

  @UiThread
  public FindOutsideTripFragment_ViewBinding(final FindOutsideTripFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception raised when the view is absent from
    // the layout or has another type.
    target.rvSuggestPlaces = Utils.findRequiredViewAsType(source, R.id.rvSuggestPlaces, "field 'rvSuggestPlaces'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnStartOutsideTrip, "field 'btnStartOutsideTrip' and method 'onClickStartOutsideTrip'");
    target.btnStartOutsideTrip = Utils.castView(view, R.id.btnStartOutsideTrip, "field 'btnStartOutsideTrip'", RelativeLayout.class);
    btnStartOutsideTripView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartOutsideTrip();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClickClear'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", LinearLayout.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClickBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", LinearLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.edFindPlace = Utils.findRequiredViewAsType(source, R.id.edFindPlace, "field 'edFindPlace'", EditText.class);
    target.layoutSearchAddress = Utils.findRequiredViewAsType(source, R.id.layoutSearchAddress, "field 'layoutSearchAddress'", LinearLayout.class);
    target.txtNoTrip = Utils.findRequiredViewAsType(source, R.id.txtNoTrip, "field 'txtNoTrip'", CustomizeTextView.class);
    target.tvAddressOrigin = Utils.findRequiredViewAsType(source, R.id.tv_addess_origin, "field 'tvAddressOrigin'", CustomizeTextViewRegular.class);
    target.labelButtonStartTrip = Utils.findRequiredViewAsType(source, R.id.labelButtonStartTrip, "field 'labelButtonStartTrip'", CustomizeTextViewBold.class);
    target.checkBoxTwoWay = Utils.findRequiredViewAsType(source, R.id.checkBoxTwoWay, "field 'checkBoxTwoWay'", CheckBox.class);
    target.labelEstimateCost = Utils.findRequiredViewAsType(source, R.id.estimateCost, "field 'labelEstimateCost'", CustomizeTextViewBold.class);
    target.labelEstimateDistance = Utils.findRequiredViewAsType(source, R.id.estimateDistance, "field 'labelEstimateDistance'", CustomizeTextViewBold.class);
    target.layoutCost = Utils.findRequiredViewAsType(source, R.id.layoutCost, "field 'layoutCost'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindOutsideTripFragment target = this.target;
    // Binding is single-use: calling unbind twice raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields releases the layout; after this, any fragment method that
    // touches a view will hit null.
    target.rvSuggestPlaces = null;
    target.btnStartOutsideTrip = null;
    target.loading = null;
    target.btnClear = null;
    target.btnBack = null;
    target.edFindPlace = null;
    target.layoutSearchAddress = null;
    target.txtNoTrip = null;
    target.tvAddressOrigin = null;
    target.labelButtonStartTrip = null;
    target.checkBoxTwoWay = null;
    target.labelEstimateCost = null;
    target.labelEstimateDistance = null;
    target.layoutCost = null;

    // Listeners are detached so the views no longer hold the fragment after unbinding.
    btnStartOutsideTripView.setOnClickListener(null);
    btnStartOutsideTripView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
