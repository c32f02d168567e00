/*
 * Connects PaymentActivity to its layout. The constructor looks up each view by id, assigns it to
 * the matching activity field, and attaches click listeners that call the activity's handler
 * methods. The click handlers are wrapped in DebouncingOnClickListener, which ignores repeat
 * clicks arriving in quick succession. The clicked views are kept in fields so unbind can detach
 * them. unbind must run only once: it nulls the activity's view fields, and a second call throws
 * IllegalStateException.
 */
package dorrador.com.driver_order.modules.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import dorrador.com.driver_order.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private PaymentActivity target;

  /**
   * These are kept only so unbind can remove their listeners; the activity holds no fields for
   * these views.
   */
  private View btnBackView;
  private View headerAddPromotionCodeView;
  private View layoutExpandNapTheView;
  private View layoutExpandChuyenTienView;
  private View tvAddPromotionCodeView;
  private View tvNapTheInputView;
  private View tvChuyenTienInputView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Searches from the window's decor view, so it must run after the layout is set; every lookup
    // is required, and a missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the member in the exception thrown when the id is absent from
    // the layout or its view has the wrong type.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.layoutDriveML, "field 'drawer'", LinearLayout.class);
    target.tvNumberFreeTrip = Utils.findRequiredViewAsType(source, R.id.tv_number_free_trip, "field 'tvNumberFreeTrip'", TextView.class);
    target.tvNumberAmount = Utils.findRequiredViewAsType(source, R.id.tv_number_amount, "field 'tvNumberAmount'", TextView.class);
    target.tvSoDuTKNapthe = Utils.findRequiredViewAsType(source, R.id.tv_nap_the, "field 'tvSoDuTKNapthe'", TextView.class);
    target.edtInputCode = Utils.findRequiredViewAsType(source, R.id.edt_input_code, "field 'edtInputCode'", EditText.class);
    target.edtInputNapthe = Utils.findRequiredViewAsType(source, R.id.edt_input_nap_the_code, "field 'edtInputNapthe'", EditText.class);
    target.edtInputSdtChuyentien = Utils.findRequiredViewAsType(source, R.id.edt_input_sdt_chuyen_tien, "field 'edtInputSdtChuyentien'", EditText.class);
    target.edtInputSoTien = Utils.findRequiredViewAsType(source, R.id.edt_input_so_tien, "field 'edtInputSoTien'", EditText.class);
    target.edtInputMkChuyentien = Utils.findRequiredViewAsType(source, R.id.edt_input_mk_chuyen_tien, "field 'edtInputMkChuyentien'", EditText.class);
    target.expandableAddPromotionCode = Utils.findRequiredViewAsType(source, R.id.expand_add_promotion_code, "field 'expandableAddPromotionCode'", ExpandableRelativeLayout.class);
    target.expandableAddNapthe = Utils.findRequiredViewAsType(source, R.id.expand_add_nap_the, "field 'expandableAddNapthe'", ExpandableRelativeLayout.class);
    target.expandableChuyenTien = Utils.findRequiredViewAsType(source, R.id.expand_chuyen_tien, "field 'expandableChuyenTien'", ExpandableRelativeLayout.class);
    target.cbForCustomer = Utils.findRequiredViewAsType(source, R.id.cb_for_customer, "field 'cbForCustomer'", RadioButton.class);
    target.cbForDriver = Utils.findRequiredViewAsType(source, R.id.cb_for_driver, "field 'cbForDriver'", RadioButton.class);
    target.tvTkChuyenTIen = Utils.findRequiredViewAsType(source, R.id.tvTkChuyenTIen, "field 'tvTkChuyenTIen'", TextView.class);
    // Views that only carry click handlers are looked up without a type check, since only
    // setOnClickListener is needed on them.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClickBack'");
    btnBackView = view;
    // doClick runs the activity's handler. The debounce wrapper collapses a burst of taps, so one
    // quick double tap on the transfer button starts one request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_add_promotion_code, "method 'onExpandAddPromotionCode'");
    headerAddPromotionCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandAddPromotionCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_expand_nap_the, "method 'onExpandNapthe'");
    layoutExpandNapTheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandNapthe();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_expand_chuyen_tien, "method 'onExpandChuyentien'");
    layoutExpandChuyenTienView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandChuyentien();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_promotion_code, "method 'addPromotionCode'");
    tvAddPromotionCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPromotionCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nap_the_input, "method 'addNapthe'");
    tvNapTheInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNapthe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chuyen_tien_input, "method 'onClickChuyentien'");
    tvChuyenTienInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChuyentien();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // The target is read into a local before the field is nulled, so the rest of unbind can still
    // use it while any second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views, so the view tree can be
    // released after unbinding.
    target.drawer = null;
    target.tvNumberFreeTrip = null;
    target.tvNumberAmount = null;
    target.tvSoDuTKNapthe = null;
    target.edtInputCode = null;
    target.edtInputNapthe = null;
    target.edtInputSdtChuyentien = null;
    target.edtInputSoTien = null;
    target.edtInputMkChuyentien = null;
    target.expandableAddPromotionCode = null;
    target.expandableAddNapthe = null;
    target.expandableChuyenTien = null;
    target.cbForCustomer = null;
    target.cbForDriver = null;
    target.tvTkChuyenTIen = null;

    // Listeners are removed before the view references are dropped, because each listener holds
    // the activity as its target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    headerAddPromotionCodeView.setOnClickListener(null);
    headerAddPromotionCodeView = null;
    layoutExpandNapTheView.setOnClickListener(null);
    layoutExpandNapTheView = null;
    layoutExpandChuyenTienView.setOnClickListener(null);
    layoutExpandChuyenTienView = null;
    tvAddPromotionCodeView.setOnClickListener(null);
    tvAddPromotionCodeView = null;
    tvNapTheInputView.setOnClickListener(null);
    tvNapTheInputView = null;
    tvChuyenTienInputView.setOnClickListener(null);
    tvChuyenTienInputView = null;
  }
}
