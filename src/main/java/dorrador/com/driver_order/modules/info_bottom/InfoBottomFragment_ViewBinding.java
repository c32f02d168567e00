/*
 * Connects InfoBottomFragment's thirteen annotated view fields and the relocate button's click to
 * views in the fragment's inflated layout, and clears all of them in unbind. Unlike the activity
 * binding, it has only the constructor that takes a source view: the layout passed to
 * ButterKnife.bind in onCreateView. Each findRequired lookup throws if its id is missing from that
 * layout or the view has the wrong type. Renaming a view id or changing a view class in the layout
 * therefore breaks binding as soon as the fragment creates its view.
 */
package dorrador.com.driver_order.modules.info_bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class InfoBottomFragment_ViewBinding implements Unbinder {
  private InfoBottomFragment target;

  /**
   * Holds the relocate button so that unbind can detach its click listener.
   */
  private View view2131689767;

  @UiThread
  public InfoBottomFragment_ViewBinding(final InfoBottomFragment target, View source) {
    this.target = target;

    View view;
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    // layoutContent is declared as a plain View, so this lookup checks only that the view exists,
    // not its type.
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    target.txtCostFirstTrip = Utils.findRequiredViewAsType(source, R.id.txtCostFirstTrip, "field 'txtCostFirstTrip'", CustomizeTextView.class);
    target.txtDateFirstItem = Utils.findRequiredViewAsType(source, R.id.txtDateFirstItem, "field 'txtDateFirstItem'", CustomizeTextView.class);
    // The field name txtCostTotal differs from its view id txtCostTotalTrip; the lookup uses the
    // id.
    target.txtCostTotal = Utils.findRequiredViewAsType(source, R.id.txtCostTotalTrip, "field 'txtCostTotal'", CustomizeTextView.class);
    target.txtTotalTrip = Utils.findRequiredViewAsType(source, R.id.txtTotalTrip, "field 'txtTotalTrip'", CustomizeTextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", CustomizeTextView.class);
    target.txtStatusFirstTrip = Utils.findRequiredViewAsType(source, R.id.txtStatusFirstTrip, "field 'txtStatusFirstTrip'", CustomizeTextView.class);
    target.txtStatusTripCash = Utils.findRequiredViewAsType(source, R.id.txtStatusTripCash, "field 'txtStatusTripCash'", CustomizeTextView.class);
    target.txtNoTrip = Utils.findRequiredViewAsType(source, R.id.txtNoTrip, "field 'txtNoTrip'", RelativeLayout.class);
    target.layoutBotom = Utils.findRequiredViewAsType(source, R.id.layoutBotom, "field 'layoutBotom'", RelativeLayout.class);
    target.layoutHistorySub = Utils.findRequiredViewAsType(source, R.id.layoutHistorySub, "field 'layoutHistorySub'", LinearLayout.class);
    target.layoutTotalToday = Utils.findRequiredViewAsType(source, R.id.layoutTotalToday, "field 'layoutTotalToday'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRelocate, "method 'onRelocateLocation'");
    view2131689767 = view;
    // Clicks are debounced and forwarded to onRelocateLocation, which in turn checks the
    // presenter's listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRelocateLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoBottomFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to its views; any later use of them in
    // the fragment throws NullPointerException.
    target.slidingUpPanelLayout = null;
    target.layoutContent = null;
    target.txtCostFirstTrip = null;
    target.txtDateFirstItem = null;
    target.txtCostTotal = null;
    target.txtTotalTrip = null;
    target.txtDuration = null;
    target.txtStatusFirstTrip = null;
    target.txtStatusTripCash = null;
    target.txtNoTrip = null;
    target.layoutBotom = null;
    target.layoutHistorySub = null;
    target.layoutTotalToday = null;

    // Removes the relocate click listener before dropping the reference to the button.
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
  }
}
