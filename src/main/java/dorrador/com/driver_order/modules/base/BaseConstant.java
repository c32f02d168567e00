/*
 * Holds app-wide constants: a number formatter, page addresses, notification and broadcast names,
 * keys for passing data, server response codes, dialog and snackbar type ids, action ids, a
 * permission request code and log tags. All members are static final, so the class is used only
 * through its fields, for example by static import as in SuggestedPlaceApi.
 */
package dorrador.com.driver_order.modules.base;

import java.text.DecimalFormat;

public class BaseConstant {
    /**
     * Prints at most two fraction digits and drops trailing zeros: 3.14159 formats as "3.14" and
     * 2.0 as "2".
     */
    public static final DecimalFormat df = new DecimalFormat("#.##");
    public static final String urlHelp = "http://taxibooking.example/index.php/index/faq/driver";
    public static final String urlLegal = "http://taxibooking.example/index.php/index/term_conditions";
    public static final String urlNotify = "http://taxibooking.example/index.php/index/notify";
    /**
     * Holds the same value as urlMenuDriveWithML; the two are separate constants, so changing one
     * leaves the other as it is.
     */
    public static final String urlDriveWithML = "http://taxibooking.example/index.php/index/go_with_us";
    public static final String urlMenuDriveWithML = "http://taxibooking.example/index.php/index/go_with_us";
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";
    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    // id to handle the notification in the notification tray
    public static final byte NOTIFICATION_ID = 100;
    /**
     * A byte holds at most 127, so notification ids declared as byte must stay within that range.
     */
    public static final byte NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String SHARED_PREF = "ah_firebase";
    public static final String KEY_CACHED_USERDATA = "KEY_CACHED_USERDATA";
    public static final String PREF_CACHED_USERDATA = "PREF_CACHED_USERDATA";
    public static final String BROADCAST_ACTION = "dorrador.com.driver_order.BROADCAST";
    public static final String EXTENDED_DATA_STATUS =
            "dorrador.com.driver_order.STATUS";
    /**
     * Each key's value repeats its constant name, which keeps the keys distinct as long as the
     * names are.
     */
    public static final String PASS_HISTORY_PHONE_DRIVER = "PASS_HISTORY_PHONE_DRIVER";
    public static final String PASS_FORGOT_USERID = "PASS_FORGOT_USERID";
    public static final String PASS_REG_FCM_ID_LOGIN_ACTIVITY = "PASS_REG_FCM_ID_LOGIN_ACTIVITY";
    public static final String PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY = "PASS_LOGIN_ANOTHER_LOGIN_ACTIVITY";
    public static final String PASS_TITLE_PUSH_NEW_INFO = "PASS_TITLE_PUSH_NEW_INFO";
    public static final String PASS_DATA_WORKING = "PASS_DATA_WORKING";
    public static final String PASS_RATING_CUSTOMER = "PASS_RATING_CUSTOMER";
    public static final String PASS_TIME_COUNTDOWN_WORKING = "PASS_TIME_COUNTDOWN_WORKING";
    public static final String PASS_WAITING_TIME_COUNTDOWN_WORKING = "PASS_WAITING_TIME_COUNTDOWN_WORKING";
    public static final String PASS_API_STATE_WORKING = "PASS_API_STATE_WORKING";
    public static final String PASS_CASH_COLLECTION = "PASS_CASH_COLLECTION";
    public static final String PASS_BOOKING_ID_COLLECTION = "PASS_BOOKING_ID_COLLECTION";
    public static final String PASS_ADDRESS_AFTER_CALCULATE_CASH = "PASS_ADDRESS_AFTER_CALCULATE_CASH";
    public static final String PASS_LOCATION_CHANGE_DROPOFF = "PASS_LOCATION_CHANGE_DROPOFF";
    public static final String PASS_KEY_LOCATION_CHANGE_DROPOFF = "PASS_KEY_LOCATION_CHANGE_DROPOFF";
    public static final String PASS_KEY_BOOKINGID_CHANGE_DROPOFF = "PASS_KEY_BOOKINGID_CHANGE_DROPOFF";
    public static final String PASS_DROPOFF_INFO_AFTER_CHANGE = "PASS_DROPOFF_INFO_AFTER_CHANGE";
    public static final String PASS_LOCATION_OUTSIDE_TRIP = "PASS_LOCATION_OUTSIDE_TRIP";
    public static final String PASS_KEY_LOCATION_LOGIN = "PASS_KEY_LOCATION_LOGIN";
    /**
     * Compared with the code of server responses, as in SuggestedPlaceApi; the type is short, so
     * each code must stay at or below 32767, which 20001 and 21001 do.
     */
    public static final short API_OK = 200;
    public static final short API_DATA_ERROR = 404;
    public static final short API_FAIL = 400;

    public static final short API_DATA_USER_NOT_FOUND = 20001;
    public static final short API_DATA_WRONG_CODE_CREATE_FWD = 21001;
    public static final short API_DATA_MISSING_PARAMETER_CREATE_FWD = 2100;
    public static final short API_DATA_MISSING_PARAMETER_FORGOT_FWD = 2000;
    public static final short API_PREVENT_REQUEST_CALCULAT_SOON = 7000;
    public static final short API_LOGIN_EXPIRED = 403;
    /**
     * The dialog and snackbar ids together take each value from 0 to 12 exactly once, so one
     * switch can tell them apart; a new id outside that range keeps this true.
     */
    public static final byte DIALOG_API = 0;
    public static final byte DIALOG_NORMAL = 1;
    public static final byte DIALOG_CALCULATE_CASH_ERROR = 2;
    /**
     * Passed as the error type to onParseDataError when SuggestedPlaceApi receives a 404 code.
     */
    public static final byte DIALOG_GET_STATE_ERROR = 3;
    public static final byte DIALOG_CONFIRM_OUTSIDE_TRIP = 7;
    public static final byte DIALOG_CONFIRM_LOGOUT = 11;
    public static final byte DIALOG_CONFIRM_CANCEL_TRIP = 12;
    public static final byte DIALOG_RELEASE_OUTSIDE_TRIP = 8;
    public static final byte SNACKBAR_ERROR = 4;
    public static final byte SNACKBAR_SUCCESS = 5;
    public static final byte SNACKBAR_INFO = 6;
    public static final byte DIALOG_VERIFY_CODE = 9;
    public static final byte DIALOG_CHOOSE_IMAGE = 10;
    /**
     * These action ids reuse 0 to 3, which overlap the dialog ids, so they form a separate set and
     * must not be compared with them.
     */
    public static final byte EXECUTE_API_GET_CURRENT_STATE = 0;
    public static final byte EXECUTE_API_ACCEPT_STATE = 1;
    public static final byte EXECUTE_START_OUTSIDE_TRIP_WITHOUT_DESTINATION = 2;
    public static final byte EXECUTE_START_OUTSIDE_TRIP_WITH_DESTINATION = 3;
    public static final int PERMISSION_CALL = 105;
    /**
     * Tag strings for log output, grouped by area.
     */
    public static final String TAG_API = "TAG_API";
    public static final String TAG_DATABASE = "TAG_DATABASE";
    public static final String TAG_LOGIC = "TAG_LOGIC";
}
