package dorrador.com.driver_order.modules.main;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.util.Log;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;
import dorrador.com.driver_order.app.DriverOrderApp;
import dorrador.com.driver_order.modules.accept.AcceptListener;
import dorrador.com.driver_order.modules.api.ApiManager;
import dorrador.com.driver_order.modules.api.CreateBookingApi;
import dorrador.com.driver_order.modules.api.GetBalanceInfoApi;
import dorrador.com.driver_order.modules.api.ReportTwoWayApi;
import dorrador.com.driver_order.modules.api.SendOfflineModeApi;
import dorrador.com.driver_order.modules.api.suggested_places.SuggestedPlaceApi;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomListener;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripListener;
import dorrador.com.driver_order.modules.outside_trip.adapter.ListSuggestedPlacesAdapter;
import dorrador.com.driver_order.modules.rating.RatingListener;
import dorrador.com.driver_order.modules.working.WorkingListener;
import dorrador.com.driver_order.utils.CustomNavigationView;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.MapboxSupport;

/**
 * Screen that receives the results of the many API calls and draws the trip state on the map. The
 * method below handles direction results.
 */
public class MainActivity extends CoreActivity
    implements MainListener, AcceptListener, WorkingListener, CustomizeDialog.CustomizeDialogListener, RatingListener, ListDirectionsAdapter.ListEventParkingListener, InfoBottomListener, ApiManager.IApiAcceptResponse, ApiManager.IRequestOrderResponse, ApiManager.IGetDirectionsResponse, ApiManager.ICancelResponse, ApiManager.IConfirmOrderResponse, ApiManager.IStartTripResponse, ApiManager.IRequestCalculateCashResponse, ApiManager.ICompleteTripResponse, ApiManager.IGetCurrentStateResponse, ApiManager.IRatingResponse, ApiManager.ILogoutResponse, ApiManager.ICancelTripResponse, ApiManager.IGetCurrentGPSResponse, ApiManager.IGetHistoryTripTodayResponse, CustomNavigationView.CustomizeNavigationListener, ApiManager.ICatchVisitorResponse, ApiManager.IReleaseVisitorResponse, FindOutsideTripListener, SuggestedPlaceApi.ISuggestedPlaceApiResponse, ListSuggestedPlacesAdapter.IListSuggestedPlacesListener, CreateBookingApi.ICreateBookingApiResponse, SensorEventListener, GetBalanceInfoApi.IGetBalanceInfoApi, SendOfflineModeApi.ISendOfflineModeApi, OnMapReadyCallback, ReportTwoWayApi.IReportTwoWayApi {

    public static String currentTag;
    /**
     * Static, so these flags are shared by every instance of this activity.
     */
    private static boolean isDrawPathMode = false;
    private static boolean isDrawingPathDirection = false;
    private Booking booking;
    private Location mLocation;
    private DirectionResponse dataLocation;
    private DirectionResponse dataLocationOld;
    private GoogleMap mapView;
    private boolean isAutoZooming;
    private byte numbRetryNetwork;
    /**
     * Passed on as a short, so values above 32767 wrap around.
     */
    private int paddingMap;

    /**
     * Handles a directions result. typeShow picks the drawing mode: -1 is for before arrival is
     * confirmed, and 0 to 6 each draw differently. With a null response only the stored copy is
     * cleared, and the zoom flag and buttons are reset. dataLocation then keeps its previous
     * value.
     */
    @Override
    public void onGetDirectionsSuccess(DirectionResponse responses, int typeShow) throws Exception {
        Log.v("TEST", "onGetDirectionsSuccess 1 :" + typeShow);

        // A successful answer resets the network retry count.
        numbRetryNetwork = 0;
        // Cleared before the null check, so a null response, or a case that does not save, leaves
        // nothing stored.
        DirectionResponse.clearDirectionResponse(this);
        Log.v("TEST", "onGetDirectionsSuccess 2");
        if (responses != null) {
            Log.v("TEST", "onGetDirectionsSuccess 3");
            // Set for any non-null response, even when typeShow matches no case. In that case
            // isDrawingPathDirection is left unchanged.
            isDrawPathMode = true;

            if (typeShow != -1) {
                Log.v("TEST", "onGetDirectionsSuccess 4");
                switch (typeShow) {
                    case 0:
                        Log.v("TEST", "onGetDirectionsSuccess 5");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onDrawDirectionPathAfterConfirmArrived(dataLocation);
                        break;
                    case 1:
                        Log.v("TEST", "onGetDirectionsSuccess 6");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);

                        // Starts empty so the finally block still has a list to draw if decoding
                        // throws, for example when routes is empty and get(0) fails.
                        List<LatLng> latLngList = new ArrayList<>();
                        try {
                            latLngList = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // In finally so the route, the camera and the current-location marker
                            // are still updated after a decode failure.
                            MapboxSupport.onDrawRouteMapbox(mapView, latLngList);
                            // Guards the last instruction point, which is used as the far corner
                            // of the camera bound.
                            if (dataLocation != null
                                    && dataLocation.getResult() != null
                                    && dataLocation.getResult().getRoutes().size() != 0
                                    && dataLocation.getResult().getRoutes().get(0) != null
                                    && dataLocation.getResult().getRoutes().get(0).getInstructionsData() != null
                                    && dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() != 0) {
                                // When getTypeDriverMode() is 1, the bound starts at the stored
                                // pickup point of twoWayDataMode. Otherwise it starts at
                                // mLocation.
                                if (DriverOrderApp.twoWayDataMode.getTypeDriverMode() == 1) {
                                    // The end point is the last instruction entry. With 5 entries,
                                    // index 4 is used.
                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(DriverOrderApp.twoWayDataMode.getPickupLat(), DriverOrderApp.twoWayDataMode.getPickupLon()),
                                            new LatLng(dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLat(), dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLon()), (short) paddingMap);

                                } else {
                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                                            new LatLng(dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLat(), dataLocation.getResult().getRoutes().get(0).getInstructionsData().get(dataLocation.getResult().getRoutes().get(0).getInstructionsData().size() - 1).getLon()), (short) paddingMap);

                                }
                            }
                            onDrawCurrentLocation();
                        }
                        // The price and distance estimate is refreshed only while the tracked tag
                        // is the outside-trip fragment tag.
                        if (currentTag == "tagFindOutsideTripFragment") {
                            CoreFragment f = findCurrentFragmentByTag(currentTag);
                            if (f != null) {
                                ((FindOutsideTripFragment) f).refreshValueEstimate(true, responses.getEstimatePriceTotal(), responses.getDistanceTotal());
                            }
                        }

                        break;
                    case 2:
                        Log.v("TEST", "onGetDirectionsSuccess 7");
                        isDrawingPathDirection = false;
                        // This case draws and saves the response only when a calculate result is
                        // stored. Otherwise dataLocation is not updated, and nothing stays saved
                        // after the clear above.
                        CalculateResponse calculateResponse = CalculateResponse.getCalculateResponse(this);
                        if (calculateResponse != null) {
                            dataLocation = responses;
                            DirectionResponse.saveDirectionResponse(responses, this);
                            List<LatLng> latLngListCalculate = new ArrayList<>();
                            try {
                                latLngListCalculate = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                MapboxSupport.onDrawRouteMapbox(mapView, latLngListCalculate);

                                setCustomInfoWindows(this);
                                // The pickup marker uses false and no duration. The drop-off
                                // marker below uses true and the route duration.
                                MapboxSupport.addMarkerMapbox(mapView, booking.getPickUpLocation(), this, false, booking.getPickupAddress(), 0);
                                double durationData = 0;
                                String destinationAddress = "";
                                if (dataLocation != null
                                        && dataLocation.getResult() != null
                                        && dataLocation.getResult().getRoutes() != null
                                        && !dataLocation.getResult().getRoutes().isEmpty()) {
                                    durationData = dataLocation.getResult().getRoutes().get(0).getDurationData();

                                    // Needs at least two waypoints. With one or none, the fallback
                                    // name stays empty.
                                    if (dataLocation.getResult().getWaypoints() != null && dataLocation.getResult().getWaypoints().size() > 1) {
                                        destinationAddress = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                                    }
                                }
                                String nameDropOff = "";
                                // The stored drop-off address wins. The route's last waypoint name
                                // is used only when that address is null or empty.
                                if (calculateResponse.getDropoff_address() != null && !calculateResponse.getDropoff_address().isEmpty()) {
                                    nameDropOff = calculateResponse.getDropoff_address();
                                } else {
                                    nameDropOff = destinationAddress;
                                }
                                MapboxSupport.addMarkerMapbox(mapView, new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), this, true, nameDropOff, durationData);

                                // Frames the camera from pickup to the last drop-off point in the
                                // calculate result.
                                MapboxSupport.onAnimateCameraBound(mapView, booking.getPickUpLocation(), new LatLng(calculateResponse.getLastLatDropoff(), calculateResponse.getLastLonDropoff()), (short) paddingMap);
                                onDrawCurrentLocation();

                            }
                        }

                        break;
                    case 3:
                        Log.v("TEST", "onGetDirectionsSuccess 8");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        // Saved before the change-drop-off check, so the route is kept even when
                        // nothing is drawn.
                        DirectionResponse.saveDirectionResponse(responses, this);
                        ChangeDropOffResponse changeDropOffResponse = ChangeDropOffResponse.getChangeDropOffResponse(this);
                        if (changeDropOffResponse != null) {

                            // Drawing needs both a stored change-drop-off result and a known
                            // current location.
                            if (mLocation != null) {

                                List<LatLng> latLngListDrop = new ArrayList<>();
                                try {
                                    latLngListDrop = PolyUtil.decode((responses.getResult().getRoutes().get(0)).getGeometry());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    MapboxSupport.onDrawRouteMapbox(mapView, latLngListDrop);

                                    setCustomInfoWindows(this);
                                    // In this case the start marker sits at the current location
                                    // and has an empty title.
                                    MapboxSupport.addMarkerMapbox(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), this, false, "", 0);
                                    double durationData = 0;
                                    String destinationAddress = "";
                                    if (dataLocation != null
                                            && dataLocation.getResult() != null
                                            && dataLocation.getResult().getRoutes() != null
                                            && !dataLocation.getResult().getRoutes().isEmpty()) {
                                        durationData = dataLocation.getResult().getRoutes().get(0).getDurationData();
                                        if (dataLocation.getResult().getWaypoints() != null
                                                && dataLocation.getResult().getWaypoints().size() > 1) {
                                            destinationAddress = dataLocation.getResult().getWaypoints().get(dataLocation.getResult().getWaypoints().size() - 1).getName();
                                        }
                                    }
                                    String nameDropOff = "";
                                    // The new drop-off address wins. The last waypoint name is the
                                    // fallback.
                                    if (changeDropOffResponse.getNewDropOffAddress() != null && !changeDropOffResponse.getNewDropOffAddress().isEmpty()) {
                                        nameDropOff = changeDropOffResponse.getNewDropOffAddress();
                                    } else {
                                        nameDropOff = destinationAddress;
                                    }
                                    MapboxSupport.addMarkerMapbox(mapView, new LatLng(changeDropOffResponse.getNewDropOffLat(), changeDropOffResponse.getNewDropOffLon()), this, true, nameDropOff, durationData);

                                    // Frames the camera from the current location to the new
                                    // drop-off point.
                                    MapboxSupport.onAnimateCameraBound(mapView, new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(changeDropOffResponse.getNewDropOffLat(), changeDropOffResponse.getNewDropOffLon()), (short) paddingMap);
                                    onDrawCurrentLocation();
                                }

                            }

                        }
                        break;
                    case 4:
                        Log.v("TEST", "onGetDirectionsSuccess 11");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onRerouteMapDirectionAfterAccept(dataLocation);

                        break;
                    case 5:
                        Log.v("TEST", "onGetDirectionsSuccess 12");
                        isDrawingPathDirection = false;
                        dataLocation = responses;
                        DirectionResponse.saveDirectionResponse(responses, this);
                        onRerouteDirectionBeforeAccept(dataLocation);
                        break;
                    // Goes into dataLocationOld only. It is not saved, and dataLocation keeps the
                    // current route.
                    case 6:
                        isDrawingPathDirection = false;
                        dataLocationOld = responses;
                        onRerouteMapDirectionAfterAcceptOldPath(responses);
                        break;
                }
            } else {
                // The -1 mode draws the path for before arrival is confirmed.
                Log.v("TEST", "onGetDirectionsSuccess 9");
                isDrawingPathDirection = false;
                dataLocation = responses;
                DirectionResponse.saveDirectionResponse(responses, this);
                onDrawDirectionPathBeforeConfirmArrived(dataLocation);
            }
        }
        // Runs for every response, including null and unmatched typeShow values.
        isAutoZooming = false;
        // Buttons become clickable again whatever branch ran.
        resetClickableButton();
        Log.v("TEST", "onGetDirectionsSuccess 10");
    }

}
