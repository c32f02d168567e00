/*
 * Declares the server calls as a Retrofit interface, bound through a Retrofit from
 * ApiClient.getClient whose base URL prefixes each relative path and whose headers go with every
 * request. Each call returns an rx Observable through the RxJava adapter, and responses are parsed
 * by the @Expose-only Gson converter. The @FormUrlEncoded POSTs send their @Field arguments as a
 * form body and the GETs put @Query arguments in the URL; createBooking alone sends a JSON body.
 */
package dorrador.com.driver_order.modules.api;

import dorrador.com.driver_order.modules.base.CoreResponse;
import dorrador.com.driver_order.modules.models.AcceptResponse;
import dorrador.com.driver_order.modules.models.RequestServiceParameter;
import dorrador.com.driver_order.modules.models.api_response.ArrivedResponse;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentGPSResponse;
import dorrador.com.driver_order.modules.models.api_response.CurrentStateResponse;
import dorrador.com.driver_order.modules.models.api_response.DirectionResponse;
import dorrador.com.driver_order.modules.models.api_response.ForgotResponse;
import dorrador.com.driver_order.modules.models.api_response.GetInviteCodeGoWithMLResponse;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.modules.models.api_response.LoginResponse;
import dorrador.com.driver_order.modules.models.api_response.ProfileResponse;
import dorrador.com.driver_order.modules.models.api_response.RequestOrderResponse;
import dorrador.com.driver_order.modules.models.api_response.SendOfflineResponse;
import dorrador.com.driver_order.modules.models.api_response.StartTripResponse;
import dorrador.com.driver_order.modules.models.api_response.UpdateProfileResponse;
import dorrador.com.driver_order.modules.models.api_response.VerifyResponse;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestedPlacesResponse;
import dorrador.com.driver_order.modules.promotion.ApplyCodeResponse;
import dorrador.com.driver_order.modules.promotion.BalanceResponse;
import dorrador.com.driver_order.modules.promotion.PromotionResponse;
import dorrador.com.driver_order.modules.promotion.TransferResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiListener {
    /**
     * The booking id goes as the form field booking_id, as in the other booking calls.
     */
    @FormUrlEncoded
    @POST("acceptOrder")
    Observable<AcceptResponse> acceptOrder(@Field("booking_id") String bookingID);

    @FormUrlEncoded
    @POST("applyPromotionCode")
    Observable<PromotionResponse> applyPromotionCode(@Field("code") String code);

    /**
     * cancelOrder and cancelTrip send the same single booking_id field to different paths.
     */
    @FormUrlEncoded
    @POST("cancelOrder")
    Observable<CoreResponse> cancelOrder(@Field("booking_id") String bookingID);

    @FormUrlEncoded
    @POST("cancelTrip")
    Observable<CoreResponse> cancelTrip(@Field("booking_id") String bookingID);

    /**
     * currentLat and currentLon are sent as lat and lon.
     */
    @FormUrlEncoded
    @POST("catchVisitor")
    Observable<CoreResponse> catchVisitor(@Field("lat") double currentLat, @Field("lon") double currentLon);

    /**
     * The new drop-off point comes first as lat and lon, then the driver's position as current_lat
     * and current_lon.
     */
    @FormUrlEncoded
    @POST("changeDropoff")
    Observable<ChangeDropOffResponse> changeDropoff(@Field("lat") double dropLat, @Field("lon") double dropLon, @Field("current_lat") double currentLat, @Field("current_lon")
            double currentLon, @Field("address") String address, @Field("booking_id") String bookingID);

    /**
     * The new password is the first argument, sent as password, and the old one goes as
     * old_password.
     */
    @FormUrlEncoded
    @POST("changePass")
    Observable<CoreResponse> changePass(@Field("password") String newPass, @Field("old_password") String oldPass);

    /**
     * Posts to transfer_money; takemoney goes in the form as its Java string, so 50000 is sent as
     * 50000.0 and 10000000 as 1.0E7.
     */
    @FormUrlEncoded
    @POST("transfer_money")
    Observable<TransferResponse> chuyentien(@Field("type") String type, @Field("phone") String phone, @Field("takemoney") double takemoney, @Field("password") String password);

    @FormUrlEncoded
    @POST("completeTrip")
    Observable<CoreResponse> completeTrip(@Field("booking_id") String bookingID);

    /**
     * Coordinates go as lat and lon next to the booking id.
     */
    @FormUrlEncoded
    @POST("confirmArrived")
    Observable<ArrivedResponse> confirmArrived(@Field("booking_id") String bookingID, @Field("lat") double lat, @Field("lon") double lon);

    /**
     * toll is sent as a double along with the booking id.
     */
    @FormUrlEncoded
    @POST("confirmCashCollected")
    Observable<CoreResponse> confirmCashCollected(@Field("booking_id") String bookingID, @Field("toll") double toll);

    /**
     * The longitude comes before the latitude in the argument list: currentLon becomes pickup_lon
     * and currentLat pickup_lat.
     */
    @FormUrlEncoded
    @POST("confirmOrder")
    Observable<CoreResponse> confirmOrder(@Field("booking_id") String bookingID, @Field("pickup_lon") double currentLon, @Field("pickup_lat") double currentLat);

    @POST("createBooking")
    Observable<CurrentStateResponse> createBooking(@Body RequestServiceParameter requestServiceParameter);

    /**
     * Sets a new password using a code, for the user_id given.
     */
    @FormUrlEncoded
    @POST("createPass")
    Observable<CoreResponse> createPass(@Field("code") String code, @Field("password") String newPass, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("forgotPass")
    Observable<ForgotResponse> forgotPassword(@Field("phone") String phone);

    @GET("balance_info")
    Observable<BalanceResponse> getBalanceInfo();

    /**
     * Two getCurrentGPS overloads share one path: this one sends no query, the other adds lat, lon
     * and heading.
     */
    @GET("getCurrentGPS")
    Observable<CurrentGPSResponse> getCurrentGPS();

    @GET("getCurrentGPS")
    Observable<CurrentGPSResponse> getCurrentGPS(@Query("lat") double lat, @Query("lon") double lon, @Query("heading") int heading);

    @GET("getCurrentState")
    Observable<CurrentStateResponse> getCurrentState(@Query("booking_id") String id);

    /**
     * Origin and destination go as origin_lat, origin_lon, des_lat and des_lon; get_price is an
     * int sent as given.
     */
    @GET("getDirections")
    Observable<DirectionResponse> getDirections(@Query("origin_lat") double lat1, @Query("origin_lon") double lon1, @Query("des_lat") double lat2, @Query("des_lon") double lon2, @Query("get_price") int getPrice);

    /**
     * getHistoryTrip and getTodayTrip page with page_index and parse into the same
     * HistoryTripResponse.
     */
    @GET("getHistoryTrip")
    Observable<HistoryTripResponse> getHistoryTrip(@Query("page_index") int page);

    @GET("getInviteMessage")
    Observable<GetInviteCodeGoWithMLResponse> getInviteMessage();

    @GET("profile")
    Observable<ProfileResponse> getProfile();

    /**
     * Retrofit leaves null query values out, so a null search string sends no search_string.
     */
    @GET("getSuggestedPlaces")
    Observable<SuggestedPlacesResponse> getSuggestedPlaces(@Query("search_string") String search, @Query("lat") double lat, @Query("lon") double lon);

    @GET("getTodayTrip")
    Observable<HistoryTripResponse> getTodayTrip(@Query("page_index") int page);

    /**
     * Sends credentials, device token and device details as one form; any null value is dropped
     * from the form.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResponse> login(@Field("phone") String phone, @Field("password") String password, @Field("device_token") String firebaseID
            , @Field("device_type") String deviceType, @Field("car_number") String carNumber, @Field("lat") double lat, @Field("lon") double lon
            , @Field("version") String version, @Field("model_device") String modelDevice, @Field("os_version") String osVersion);

    @GET("logout")
    Observable<CoreResponse> logout();

    /**
     * Posts the card number to apply_card.
     */
    @FormUrlEncoded
    @POST("apply_card")
    Observable<ApplyCodeResponse> napthe(@Field("numcard") String numcard);

    /**
     * The star count is an int; a null comment is left out of the form.
     */
    @FormUrlEncoded
    @POST("rating")
    Observable<CoreResponse> rating(@Field("booking_id") String bookingID, @Field("rating") int rateStar, @Field("comment") String comment);

    /**
     * Posts the push token to registerPushNotification together with the device type.
     */
    @FormUrlEncoded
    @POST("registerPushNotification")
    Observable<CoreResponse> refreshTokenFirebase(@Field("device_token") String notificationID, @Field("device_type") String deviceType);

    /**
     * Same lat and lon fields as catchVisitor, on the releaseVisitor path.
     */
    @FormUrlEncoded
    @POST("releaseVisitor")
    Observable<CoreResponse> releaseVisitor(@Field("lat") double currentLat, @Field("lon") double currentLon);

    /**
     * The drop-off point and address go as dropoff_lat, dropoff_lon and dropoff_address.
     */
    @FormUrlEncoded
    @POST("report_twoway")
    Observable<CoreResponse> reportTwoWay(@Field("booking_id") String bookingID, @Field("dropoff_lat") double dropLat, @Field("dropoff_lon") double dropLon, @Field("dropoff_address") String dropAddress);

    /**
     * Field names here are drop_off_lat and drop_off_lon, unlike the dropoff_ names in
     * reportTwoWay.
     */
    @FormUrlEncoded
    @POST("requestCalculateCash")
    Observable<CalculateResponse> requestCalculateCash(@Field("booking_id") String bookingID, @Field("drop_off_lat") double dropLat, @Field("drop_off_lon") double dropLon);

    /**
     * A GET, so booking_id goes in the query string.
     */
    @GET("requestOrder")
    Observable<RequestOrderResponse> requestOrder(@Query("booking_id") String booking);

    @FormUrlEncoded
    @POST("sendInvite")
    Observable<CoreResponse> sendInvite(@Field("phone") String phone);

    /**
     * The mode is posted as an int under the field mode.
     */
    @FormUrlEncoded
    @POST("offline")
    Observable<SendOfflineResponse> sendOfflineMode(@Field("mode") int offlineMode);

    /**
     * Latitude comes before longitude here, unlike confirmOrder.
     */
    @FormUrlEncoded
    @POST("startTrip")
    Observable<StartTripResponse> startTrip(@Field("booking_id") String bookingID, @Field("pickup_lat") double currentLat, @Field("pickup_lon") double currentLon);

    /**
     * Fields are bound by position: firstName is sent as first_name and lastName as last_name.
     * Null arguments are left out, so only non-null fields are sent.
     */
    @FormUrlEncoded
    @POST("updateProfile")
    Observable<UpdateProfileResponse> updateProfile(@Field("active_code") String activateCode, @Field("phone") String phone, @Field("password") String password, @Field("email") String email
            , @Field("first_name") String firstName, @Field("last_name") String lastName, @Field("profile_image") String avatar);

    /**
     * Posts only the phone number.
     */
    @FormUrlEncoded
    @POST("verifyPhone")
    Observable<VerifyResponse> verifyPhone(@Field("phone") String phone);
}
