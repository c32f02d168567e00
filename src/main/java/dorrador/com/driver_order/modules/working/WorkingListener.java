/*
 * Callback contract for the working screen: user actions such as calling the customer, starting,
 * confirming or completing a trip, and collecting cash, plus one layout refresh per state.
 * WorkingPresenter holds one instance and forwards each refreshLayout call to the matching
 * onRefreshLayout method; it does nothing while no listener is set. Every method except
 * onForceDisplayAllMarkerInfoWindow declares Exception, so callers must handle it.
 */
package dorrador.com.driver_order.modules.working;

import dorrador.com.driver_order.modules.base.CoreListener;

public interface WorkingListener extends CoreListener {
    void onCallCustomer(String phone) throws Exception;

    void onForceDisplayAllMarkerInfoWindow();

    void onClickChangeDropOff() throws Exception;

    void onClickCompleteTrip() throws Exception;

    void onDisplayLoadingUber(boolean isDisplay) throws Exception;

    void onClickStartTrip() throws Exception;

    void onClickConfirmOrder() throws Exception;

    void onClickCashCollection() throws Exception;

    void onClickButtonWorking(int state) throws Exception;

    void onCustomerCancelTrip() throws Exception;

    /**
     * state is the int code that WorkingPresenter.refreshLayoutInState passes through unchanged.
     */
    void onRefreshLayoutInState(int state) throws Exception;

    void onRefreshLayoutPickupState() throws Exception;

    void onRefreshLayoutArrivedState() throws Exception;

    void onRefreshLayoutStartTripState() throws Exception;

    void onRefreshLayoutDrivingState() throws Exception;

    void onRefreshStatusDriving(String status) throws Exception;

    void onRefreshLayoutDropOffState() throws Exception;

    void onRefreshLayoutPaycashState() throws Exception;

    void onCompleteTripState() throws Exception;

    void onStartTripState() throws Exception;

    void onArrivedState() throws Exception;

    void onDrivingState() throws Exception;

    void onDropOffState() throws Exception;

    void onPayCashTripState() throws Exception;

}
