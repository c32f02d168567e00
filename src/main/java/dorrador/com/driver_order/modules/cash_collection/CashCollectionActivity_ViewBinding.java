/*
 * Connects CashCollectionActivity's view fields and click handlers to the views in its layout. The
 * one-argument constructor binds against the window's decor view. The two-argument constructor
 * looks up each id, stores each view into the activity's field and wires the collection and help
 * buttons to onClickCashCollection and onClickNeedHelp. unbind reverses this: it sets each field
 * to null and detaches both click listeners. The two button views are kept in their own fields so
 * that unbind can reach them.
 */
package dorrador.com.driver_order.modules.cash_collection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class CashCollectionActivity_ViewBinding implements Unbinder {
  private CashCollectionActivity target;

  private View view2131689644;

  private View view2131689626;

  @UiThread
  public CashCollectionActivity_ViewBinding(CashCollectionActivity target) {
    // getDecorView spans the whole window, so the activity's content view must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashCollectionActivity_ViewBinding(final CashCollectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type. The quoted text names the field in that error.
    target.txtTotalCost = Utils.findRequiredViewAsType(source, R.id.txt_total_cost, "field 'txtTotalCost'", CustomizeTextViewRegular.class);
    target.txtTripFare = Utils.findRequiredViewAsType(source, R.id.txt_trip_fare, "field 'txtTripFare'", CustomizeTextView.class);
    target.txtToll = Utils.findRequiredViewAsType(source, R.id.txt_toll, "field 'txtToll'", EditText.class);
    target.txtRiderDiscount = Utils.findRequiredViewAsType(source, R.id.txt_rider_discount, "field 'txtRiderDiscount'", CustomizeTextView.class);
    target.txtCashType = Utils.findRequiredViewAsType(source, R.id.txtTypeCash, "field 'txtCashType'", CustomizeTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", CustomizeTextView.class);
    target.txtPickupAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupAddress, "field 'txtPickupAddress'", CustomizeTextView.class);
    target.txtDropoffAddress = Utils.findRequiredViewAsType(source, R.id.txtDropoffAddress, "field 'txtDropoffAddress'", CustomizeTextView.class);
    target.txtTimeStart = Utils.findRequiredViewAsType(source, R.id.txtTimeStart, "field 'txtTimeStart'", CustomizeTextView.class);
    target.txtTimeEnd = Utils.findRequiredViewAsType(source, R.id.txtTimeEnd, "field 'txtTimeEnd'", CustomizeTextView.class);
    target.txtTitleRiderBalance = Utils.findRequiredViewAsType(source, R.id.txt_title_rider_outstanding_balance, "field 'txtTitleRiderBalance'", CustomizeTextView.class);
    // This button backs both a field and a click method, so it is found once as a plain View, then
    // cast, and its description names both.
    view = Utils.findRequiredView(source, R.id.btn_cash_collection, "field 'btnCashCollection' and method 'onClickCashCollection'");
    target.btnCashCollection = Utils.castView(view, R.id.btn_cash_collection, "field 'btnCashCollection'", Button.class);
    view2131689644 = view;
    // DebouncingOnClickListener drops rapid repeat taps until the main thread runs its reset,
    // which adds to the activity's own isClick guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCashCollection();
      }
    });
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layoutContent, "field 'layoutContent'", RelativeLayout.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", WebView.class);
    // The help button has no field, only a click method, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.btn_need_help, "method 'onClickNeedHelp'");
    view2131689626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNeedHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashCollectionActivity target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalCost = null;
    target.txtTripFare = null;
    target.txtToll = null;
    target.txtRiderDiscount = null;
    target.txtCashType = null;
    target.txtDistance = null;
    target.txtPickupAddress = null;
    target.txtDropoffAddress = null;
    target.txtTimeStart = null;
    target.txtTimeEnd = null;
    target.txtTitleRiderBalance = null;
    target.btnCashCollection = null;
    target.layoutContent = null;
    target.imgMap = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // activity.
    view2131689644.setOnClickListener(null);
    view2131689644 = null;
    view2131689626.setOnClickListener(null);
    view2131689626 = null;
  }
}
