/*
 * Wires WorkingFragment's fields to views found inside a given root view, and routes clicks on
 * seven of those views to the fragment's handler methods. The constructor looks up each id and
 * casts the view to the field's type. For clickable views it also keeps the view in a private
 * field, so that unbind can later detach the listener. unbind is the counterpart of the
 * constructor: it clears every bound field on the fragment and removes each listener, and it may
 * run only once per binding. The fragment's fields must not be private, because this class assigns
 * them directly.
 */
package dorrador.com.driver_order.modules.working;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;

public class WorkingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and uses that null to reject a second call.
   */
  private WorkingFragment target;

  /**
   * The layoutCash view, kept so that unbind can clear its click listener.
   */
  private View view2131689804;

  /**
   * The txt_status_cash view, kept for listener removal in unbind.
   */
  private View view2131689807;

  /**
   * The btn_cancel_trip view, kept for listener removal in unbind.
   */
  private View view2131689809;

  /**
   * The txtDropoffInfoAddress view, kept for listener removal in unbind.
   */
  private View view2131689815;

  /**
   * The txtChangeDropoff view, kept for listener removal in unbind.
   */
  private View view2131689814;

  /**
   * The btn_call view; the fragment has no field for it, so this is the only reference unbind can
   * use to clear its listener.
   */
  private View view2131689802;

  /**
   * The btnRelocate view, kept for listener removal in unbind.
   */
  private View view2131689767;

  /**
   * Runs on the UI thread. Utils throws if a required id is missing from source or if its view is
   * not of the requested class, so the layout and the fragment's field types must match.
   */
  @UiThread
  public WorkingFragment_ViewBinding(final WorkingFragment target, View source) {
    this.target = target;

    // Temporary reused for each view that needs both a field and a click listener.
    View view;
    target.txtPhoneUser = Utils.findRequiredViewAsType(source, R.id.txtPhoneUser, "field 'txtPhoneUser'", CustomizeTextViewRegular.class);
    target.txtUsername = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUsername'", CustomizeTextViewRegular.class);
    target.txtDistanceInfo = Utils.findRequiredViewAsType(source, R.id.txtDistanceInfo, "field 'txtDistanceInfo'", CustomizeTextView.class);
    target.txtEstimateTimeInfo = Utils.findRequiredViewAsType(source, R.id.txtEstimateTimeInfo, "field 'txtEstimateTimeInfo'", CustomizeTextView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.txtStatusDriving = Utils.findRequiredViewAsType(source, R.id.txt_status_driving, "field 'txtStatusDriving'", CustomizeTextView.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layoutContact, "field 'layoutContact'", LinearLayout.class);
    target.layoutTotalToday = Utils.findRequiredViewAsType(source, R.id.layoutTotalToday, "field 'layoutTotalToday'", LinearLayout.class);
    // layoutContent is bound as a plain View with no cast, so any view type in the layout
    // satisfies it.
    target.layoutContent = Utils.findRequiredView(source, R.id.layoutContent, "field 'layoutContent'");
    target.btnWorking = Utils.findRequiredViewAsType(source, R.id.btn_working, "field 'btnWorking'", LinearLayout.class);
    target.layoutStatus = Utils.findRequiredViewAsType(source, R.id.layoutStatus, "field 'layoutStatus'", LinearLayout.class);
    // The description names both the field and the handler, so an error for a missing id reports
    // both.
    view = Utils.findRequiredView(source, R.id.layoutCash, "field 'layoutCash' and method 'onClickLayoutCash'");
    target.layoutCash = Utils.castView(view, R.id.layoutCash, "field 'layoutCash'", RelativeLayout.class);
    view2131689804 = view;
    // The debouncing listener ignores repeat taps in quick succession, so a double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls through the constructor's final target parameter, not the field, so the
        // listener still reaches the fragment after unbind nulls this.target; that is why unbind
        // removes the listeners.
        target.onClickLayoutCash();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_status_cash, "field 'txtStatusCash' and method 'onClickCash'");
    target.txtStatusCash = Utils.castView(view, R.id.txt_status_cash, "field 'txtStatusCash'", CustomizeTextView.class);
    view2131689807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCash();
      }
    });
    target.iconStatusCash = Utils.findRequiredViewAsType(source, R.id.icon_status_cash, "field 'iconStatusCash'", ImageView.class);
    target.txtInfoCash = Utils.findRequiredViewAsType(source, R.id.txt_info_cash, "field 'txtInfoCash'", CustomizeTextView.class);
    target.txtStatusBntWorking = Utils.findRequiredViewAsType(source, R.id.txt_status_btn_working, "field 'txtStatusBntWorking'", CustomizeTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_trip, "field 'btnCancelTrip' and method 'onClickCancelTrip'");
    target.btnCancelTrip = Utils.castView(view, R.id.btn_cancel_trip, "field 'btnCancelTrip'", LinearLayout.class);
    view2131689809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancelTrip();
      }
    });
    target.layoutInfoAfterStartTrip = Utils.findRequiredViewAsType(source, R.id.layoutInfoAfterStartTrip, "field 'layoutInfoAfterStartTrip'", LinearLayout.class);
    target.txtPickupInfoAddress = Utils.findRequiredViewAsType(source, R.id.txtPickupInfoAddress, "field 'txtPickupInfoAddress'", CustomizeTextView.class);
    view = Utils.findRequiredView(source, R.id.txtDropoffInfoAddress, "field 'txtDropoffInfoAddress' and method 'onClickTxtDropoffInfoAddress'");
    target.txtDropoffInfoAddress = Utils.castView(view, R.id.txtDropoffInfoAddress, "field 'txtDropoffInfoAddress'", CustomizeTextView.class);
    view2131689815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTxtDropoffInfoAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtChangeDropoff, "field 'txtChangeDropoff' and method 'onClickChangeDropoff'");
    target.txtChangeDropoff = Utils.castView(view, R.id.txtChangeDropoff, "field 'txtChangeDropoff'", CustomizeTextViewRegular.class);
    view2131689814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeDropoff();
      }
    });
    target.txtEstimateCost = Utils.findRequiredViewAsType(source, R.id.txtEstimateCost, "field 'txtEstimateCost'", CustomizeTextView.class);
    target.layoutBackWorking = Utils.findRequiredViewAsType(source, R.id.layoutBackWorking, "field 'layoutBackWorking'", RelativeLayout.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", CustomizeTextView.class);
    target.txtEstimateTime = Utils.findRequiredViewAsType(source, R.id.txt_estimate_time, "field 'txtEstimateTime'", CustomizeTextView.class);
    target.txtTwoWay = Utils.findRequiredViewAsType(source, R.id.txtTwoWay, "field 'txtTwoWay'", CustomizeTextView.class);
    target.layoutDistance = Utils.findRequiredViewAsType(source, R.id.layoutDistance, "field 'layoutDistance'", LinearLayout.class);
    target.layoutEstimateTime = Utils.findRequiredViewAsType(source, R.id.layoutEstimateTime, "field 'layoutEstimateTime'", LinearLayout.class);
    target.layoutTwoWay = Utils.findRequiredViewAsType(source, R.id.layoutTwoWay, "field 'layoutTwoWay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRelocate, "field 'btnRelocate' and method 'onClickRelocate'");
    target.btnRelocate = Utils.castView(view, R.id.btnRelocate, "field 'btnRelocate'", Button.class);
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRelocate();
      }
    });
    // btn_call is found only to attach onClickCall; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.btn_call, "method 'onClickCall'");
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkingFragment target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as unbound even if a later step throws.
    this.target = null;

    // Every bound field is reset, including the ones whose views are also held in the private
    // fields below.
    target.txtPhoneUser = null;
    target.txtUsername = null;
    target.txtDistanceInfo = null;
    target.txtEstimateTimeInfo = null;
    target.slidingUpPanelLayout = null;
    target.txtStatusDriving = null;
    target.layoutContact = null;
    target.layoutTotalToday = null;
    target.layoutContent = null;
    target.btnWorking = null;
    target.layoutStatus = null;
    target.layoutCash = null;
    target.txtStatusCash = null;
    target.iconStatusCash = null;
    target.txtInfoCash = null;
    target.txtStatusBntWorking = null;
    target.btnCancelTrip = null;
    target.layoutInfoAfterStartTrip = null;
    target.txtPickupInfoAddress = null;
    target.txtDropoffInfoAddress = null;
    target.txtChangeDropoff = null;
    target.txtEstimateCost = null;
    target.layoutBackWorking = null;
    target.txtDistance = null;
    target.txtEstimateTime = null;
    target.txtTwoWay = null;
    target.layoutDistance = null;
    target.layoutEstimateTime = null;
    target.layoutTwoWay = null;
    target.btnRelocate = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reach it.
    view2131689804.setOnClickListener(null);
    view2131689804 = null;
    view2131689807.setOnClickListener(null);
    view2131689807 = null;
    view2131689809.setOnClickListener(null);
    view2131689809 = null;
    view2131689815.setOnClickListener(null);
    view2131689815 = null;
    view2131689814.setOnClickListener(null);
    view2131689814 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
  }
}
