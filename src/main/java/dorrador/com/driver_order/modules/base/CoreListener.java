/*
 * Declares the callbacks shared by API listeners such as SuggestedPlaceApi's: network errors, view
 * refresh after a call, server and parse errors, and token expiry; most may throw, so callers
 * catch around each call.
 */
package dorrador.com.driver_order.modules.base;

public interface CoreListener {
    public void onNetworkSuccess(Object objects) throws Exception;

    public void onNetworkError(String errMessage) throws Exception;

    public void onRefreshStateViewAfterCallApi(Object objects) throws Exception;

    public void onLoadFragmentSuccess(int fragmentNumber) throws Exception;

    public void onDrawRouteMapbox() throws Exception;

    public void onClickRelocateLocation();

    public void onParseDataError(String errMessage, byte errType) throws Exception;

    public void onLoginTokenExpired() throws Exception;

    public void onDataServerError(String errMessage) throws Exception;

    public void onHangOnCrashBug(String errMessage) throws Exception;

    public void onResolveStuckingTrip();
}
