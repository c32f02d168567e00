/*
 * Shows the driver's current booking during a trip and steps it through six states: pickup,
 * arrived, start trip, driving, drop off and pay cash. The booking arrives as JSON in the fragment
 * arguments and is parsed with Gson in initData, which always starts it at STATE_PICKUP. The
 * presenter is created in initPresenter with the hosting activity as its WorkingListener, so
 * initPresenter must run before initData, which uses it. Button taps are forwarded to that
 * listener, and each onMoveTo* method sets the state, notifies the listener and asks the presenter
 * to refresh, which lands in the matching onRefreshLayout*State method. A bounce animation,
 * vibration and sound alert the driver to a booking until clearNotifyDriver stops them.
 */
package dorrador.com.driver_order.modules.working;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.main.MainActivity;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.modules.models.api_response.ChangeDropOffResponse;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeDialog;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.CustomizeTextViewRegular;
import dorrador.com.driver_order.utils.MyBounceInterpolator;

/**
 * All views below are bound by ButterKnife in onCreateView and stay null until then, which is why
 * the methods that can run early or late check them for null.
 */
public class WorkingFragment extends CoreFragment{
    @BindView(R.id.layoutEstimateTime)
    LinearLayout layoutEstimateTime;
    @BindView(R.id.layoutDistance)
    LinearLayout layoutDistance;
    @BindView(R.id.btn_cancel_trip)
    LinearLayout btnCancelTrip;
    @BindView(R.id.txtEstimateTimeInfo)
    CustomizeTextView txtEstimateTimeInfo;
    @BindView(R.id.txtDistanceInfo)
    CustomizeTextView txtDistanceInfo;
    @BindView(R.id.txtDropoffInfoAddress)
    CustomizeTextView txtDropoffInfoAddress;
    @BindView(R.id.txt_status_btn_working)
    CustomizeTextView txtStatusBntWorking;

    @BindView(R.id.txtPickupInfoAddress)
    CustomizeTextView txtPickupInfoAddress;

    @BindView(R.id.txtEstimateCost)
    CustomizeTextView txtEstimateCost;

    @BindView(R.id.txt_estimate_time)
    CustomizeTextView txtEstimateTime;

    @BindView(R.id.txt_distance)
    CustomizeTextView txtDistance;

    @BindView(R.id.txt_user_name)
    CustomizeTextViewRegular txtUsername;

    @BindView(R.id.txtTwoWay)
    CustomizeTextView txtTwoWay;

    @BindView(R.id.txt_status_driving)
    CustomizeTextView txtStatusDriving;

    @BindView(R.id.layoutContact)
    LinearLayout layoutContact;

    @BindView(R.id.txtPhoneUser)
    CustomizeTextViewRegular txtPhoneUser;
    @BindView(R.id.layoutContent)
    View layoutContent;

    @BindView(R.id.layoutTwoWay)
    LinearLayout layoutTwoWay;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.layoutTotalToday)
    LinearLayout layoutTotalToday;

    @BindView(R.id.icon_status_cash)
    ImageView iconStatusCash;

    @BindView(R.id.txt_status_cash)
    CustomizeTextView txtStatusCash;

    @BindView(R.id.layoutStatus)
    LinearLayout layoutStatus;

    @BindView(R.id.txt_info_cash)
    CustomizeTextView txtInfoCash;

    @BindView(R.id.layoutCash)
    RelativeLayout layoutCash;

    @BindView(R.id.btn_working)
    LinearLayout btnWorking;
    @BindView(R.id.btnRelocate)
    Button btnRelocate;
    @BindView(R.id.layoutInfoAfterStartTrip)
    LinearLayout layoutInfoAfterStartTrip;

    @BindView(R.id.layoutBackWorking)
    RelativeLayout layoutBackWorking;

    @BindView(R.id.txtChangeDropoff)
    CustomizeTextViewRegular txtChangeDropoff;


    /**
     * One player per notification: playSoundNotify releases the previous one and creates a new
     * one, and clearNotifyDriver only stops it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The booking parsed from the arguments; its state field picks the working button's action,
     * and the update* methods overwrite its fields in place.
     */
    private Booking orderTrip;

    private WorkingPresenter presenter;
    /**
     * Vibrator fetched in playSoundNotify, so it stays null until the first notification; every
     * use checks for null.
     */
    private Vibrator v;
    /**
     * False while a booking notification is running; clearNotifyDriver sets it true, and the
     * animation end listener then stops restarting the bounce.
     */
    private boolean isNotify;
    /**
     * Panel heights in pixels, read in onCreate: the taller one is used in the pickup, arrived and
     * start trip layouts, the shorter one in driving, drop off and pay cash and in
     * displayeSlidingMenu.
     */
    private int heightBeforeStartTrip;
    private int heightAfterStartTrip;
    /**
     * Read from the arguments in initData and handed to the listener in onActivityCreated; it
     * stays 0 when there are no arguments.
     */
    private int apiState;

    // define trip's states
    public static final int STATE_PICKUP        = 0;
    /**
     * Values stored on orderTrip with setState; both onClickButtonWorking and
     * onRefreshLayoutInState switch on them, and anything else falls through to their default
     * branches.
     */
    public static final int STATE_ARRIVED       = 1;
    public static final int STATE_START_TRIP    = 2;
    public static final int STATE_DRIVING       = 3;
    public static final int STATE_DROP_OFF      = 4;
    public static final int STATE_PAY_CASH      = 5;

    public Booking getOrderTrip() {
        return orderTrip;
    }

    public WorkingPresenter getPresenter() {
        return presenter;
    }

    /**
     * The click flag is checked and then set before the listener is told, so a second tap returns
     * early until the flag is cleared. If there is no listener, nothing happens and the flag is
     * not set.
     */
    @OnClick(R.id.btn_cancel_trip)
    public void onClickCancelTrip(){
        // cancel trip by User

        if (isClick()){
            return;
        }

        if(presenter.getWorkingListener() !=null){
            try{
                setClick(true);
                presenter.displayLoadingUber(true);
                // The loading indicator is shown first; an exception thrown by the listener is
                // only printed.
                presenter.getWorkingListener().onCustomerCancelTrip();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * GONE removes the label from the layout rather than just hiding it; the null check lets this
     * run before the views are bound.
     */
    public void displayChangeDropOff(boolean isDisplay){
        if(txtChangeDropoff !=null){
            if(isDisplay){
                txtChangeDropoff.setVisibility(View.VISIBLE);
            }else{
                txtChangeDropoff.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No try/catch here, unlike the other click handlers, so an exception from the listener
     * propagates into the click dispatch.
     */
    @OnClick(R.id.btnRelocate)
    public void onClickRelocate(){
        if(presenter.getWorkingListener()!=null){
            presenter.getWorkingListener().onClickRelocateLocation();
        }
    }

    /**
     * The change-drop-off label and the drop-off address text both lead to the same listener
     * callback.
     */
    @OnClick(R.id.txtChangeDropoff)
    public void onClickChangeDropoff(){
        if(presenter.getWorkingListener()!=null){
            try{
                presenter.getWorkingListener().onClickChangeDropOff();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @OnClick(R.id.txtDropoffInfoAddress)
    public void onClickTxtDropoffInfoAddress(){
        if(presenter.getWorkingListener()!=null){
            try{
                presenter.getWorkingListener().onClickChangeDropOff();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    // initialize passed order trip
    @Override
    protected void initData() throws Exception {


        // Without arguments, orderTrip stays null and apiState stays 0, yet the touch and click
        // listeners below are still attached. getInt also yields 0 when the key is missing.
        Bundle bundle = getArguments();
        String extra = null;
        if (bundle != null) {

            extra = bundle.getString(BaseConstant.PASS_DATA_WORKING);
            apiState = bundle.getInt(BaseConstant.PASS_API_STATE_WORKING);
            if (extra != null) {
                Gson gson = new Gson();
                orderTrip = gson.fromJson(extra, Booking.class);
                // A null booking skips all the initial text setup and the first layout refresh.
                if(orderTrip!=null){
                    // init fragment with passed order trip
                    presenter.setStatusDriving(txtStatusDriving, orderTrip.getStatus());
                    presenter.setUsername(txtUsername, orderTrip.getOrderName());
                    presenter.setAddress(txtPickupInfoAddress, orderTrip.getPickupAddress(), getActivity());
                    presenter.setEstimateCost(txtEstimateCost, orderTrip.getPrice());
                    presenter.setAddress(txtDropoffInfoAddress, orderTrip.getDropoffAddress(), getActivity());
                    // The state is always reset to pickup whatever the booking says, so the layout
                    // starts in the pickup state and the onMoveTo* methods advance it from there.
                    orderTrip.setState(STATE_PICKUP);
                    presenter.refreshLayoutInState(orderTrip.getState());

                }
            }

        }

        // touching the content locks the sliding panel, touching the header unlocks it
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the event unconsumed so the content's children still
                // receive it; the panel only stops reacting to drags.
                slidingUpPanelLayout.setEnabled(false);
                return false;
            }
        });

        // A disabled view does not receive touch listener calls, so the layout methods that
        // disable layoutTotalToday also stop this listener from re-enabling the panel.
        layoutTotalToday.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                slidingUpPanelLayout.setEnabled(true);
                return false;
            }});
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded), so the two views
                // cross-fade: at 0.25 the back layout is at 0.25 alpha and the relocate button at
                // 0.75.
                layoutBackWorking.setAlpha(slideOffset);
                btnRelocate.setAlpha(1.0f -slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // Clears any view animation set on the panel itself.
        slidingUpPanelLayout.setAnimation(null);

        // listener for working button
        btnWorking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same double-tap guard as the cancel button: the flag is set before the action
                // runs. clearNotifyDriver runs only after onClickButtonWorking returns, so if that
                // throws, the notification keeps running.
                if (isClick()){
                    return;
                }

                setClick(true);
                try {
                    onClickButtonWorking();
                    // stop notification
                    clearNotifyDriver();

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // Tells the activity that the fragment is ready, along with the API state from the
            // arguments; any exception, including a missing listener, is printed and ignored.
            presenter.getWorkingListener().onLoadFragmentSuccess(apiState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Showing the panel uses the shorter post-start height and then applies isExpand. Hiding it
     * sets the height to 0 and ignores isExpand.
     */
    public void displayeSlidingMenu(boolean isDisplay, boolean isExpand){
        if(slidingUpPanelLayout !=null){
            if(isDisplay){
                slidingUpPanelLayout.setPanelHeight(heightAfterStartTrip);
                if(isExpand){
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }else{
                    slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }else{
                slidingUpPanelLayout.setPanelHeight(0);
            }
        }

    }

    @Override
    protected void initPresenter() throws Exception {
        presenter = new WorkingPresenter();
        // The cast throws ClassCastException if the activity does not implement WorkingListener;
        // the exception leaves through the declared throws.
        presenter.setWorkingListener((WorkingListener) getActivity());
    }

    // get data from Activity
    @Override
    protected String getCachedData() throws Exception {
        // Returns the raw booking JSON under the same key initData parses, or null when there are
        // no arguments or no such key.
        String extra = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            extra = bundle.getString(BaseConstant.PASS_DATA_WORKING);
        }
        return extra;
    }

    @Override
    protected void testDefaultValue() {

    }

    /**
     * On click cash layout
     */
    @OnClick(R.id.layoutCash)
    public void onClickLayoutCash() {

    }

    /**
     * On click cash button
     */
    @OnClick(R.id.btn_cash)
    public void onClickCash() {

    }

    // stop sound and animation
    public void clearNotifyDriver(){
        // stop notify
        isNotify = true;
        if (v != null){
            v.cancel();
        }
        if(btnWorking !=null){
            btnWorking.clearAnimation();
        }
        try{
            // isPlaying throws IllegalStateException when the player is in an invalid state; that
            // case is caught so stopping the notification never fails here.
            if(mediaPlayer !=null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    // call user event
    @OnClick(R.id.layoutContact)
    public void onClickCall() {
        // The phone number comes from orderTrip, which updatePhoneAfterArrived may have replaced
        // after the booking was parsed.
        if(presenter.getWorkingListener() !=null){
            try{
                if(orderTrip !=null){
                    presenter.getWorkingListener().onCallCustomer(orderTrip.getPhone());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimension returns a float in pixels for the current screen; the cast drops the
        // fraction.
        heightBeforeStartTrip = (int) getResources().getDimension(R.dimen._170sdp);
        heightAfterStartTrip = (int) getResources().getDimension(R.dimen._130sdp);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself. Binding wires
        // both the @BindView fields and the @OnClick handlers.
        View view = inflater.inflate(R.layout.fragment_working, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A null booking makes the button do nothing. The caller has already set the click flag, so
     * any branch that does not hand off to the listener leaves that flag set.
     */
    public void onClickButtonWorking() throws Exception{
        if(orderTrip ==null){
            return;
        }
        // Pickup and any unknown state do nothing, and the button is disabled in the pickup
        // layout anyway.
        switch (orderTrip.getState()){
            // Arrived and start trip keep the button visible and ask the listener to confirm the
            // order or start the trip.
            case STATE_ARRIVED:
                presenter.displayLoadingUber(true);
                btnWorking.setVisibility(View.VISIBLE);
                presenter.getWorkingListener().onClickConfirmOrder();
                break;

            case STATE_START_TRIP:
                presenter.displayLoadingUber(true);
                btnWorking.setVisibility(View.VISIBLE);
                presenter.getWorkingListener().onClickStartTrip();
                break;

            // Driving and drop off both lead to the cash collection callback.
            case STATE_DRIVING: // user outside
            case STATE_DROP_OFF: // driver collect cash
                presenter.displayLoadingUber(true);
                presenter.getWorkingListener().onClickCashCollection();
                break;

            case STATE_PAY_CASH: // complete trip
                // Completion is only requested once the cash is marked as collected; otherwise the
                // tap has no effect. For example, testPaycash(false) followed by a tap sends
                // nothing.
                if(orderTrip.isCollectedCash()){
                    presenter.displayLoadingUber(true);
                    presenter.getWorkingListener().onClickCompleteTrip();
                }
                break;

            default: // pickup

                break;
        }
    }

    private void resetButtonAnimation(){
        btnWorking.clearAnimation();
    }

    // update UI when user have ended a trip
    public void onPayCashTripState() throws Exception{
       // The status row is hidden even when there is no booking. With a booking, collected cash
       // gives a red button, the collected icon and the short price; uncollected cash gives a gray
       // button, the cash icon and the end-of-trip text.
       layoutStatus.setVisibility(View.GONE);
       if(orderTrip !=null){

           // collected cash
           if(orderTrip.isCollectedCash()){
               btnWorking.setBackground(getResources().getDrawable(R.drawable.background_red_shadow_full));
               iconStatusCash.setBackground(getResources().getDrawable(R.drawable.icon_collected_cash));
               txtStatusCash.setText(getResources().getString(R.string.txt_collected_cash));
               // returnShortMoney formats the booking price, and String.valueOf makes sure a
               // String is passed to setText.
               txtInfoCash.setText(String.valueOf(CurrencyFormatUtils.returnShortMoney(orderTrip.getPrice())));
           }else{
               // collect cash click
               btnWorking.setBackground(getResources().getDrawable(R.drawable.background_gray_shadow_bottom));
               iconStatusCash.setBackground(getResources().getDrawable(R.drawable.icon_cash));
               txtStatusCash.setText(getResources().getString(R.string.txt_collect_cash));
               txtInfoCash.setText(getResources().getString(R.string.txt_at_the_end_trip));
           }
           presenter.setUsername(txtUsername, orderTrip.getOrderName());
       }


    }

    // refresh working layout by driver's current state
    public void onRefreshLayoutInState(int state) throws Exception {

        // Every known state first hides the loading indicator and then asks the presenter for that
        // state's layout. An unknown state changes nothing, not even the indicator.
        switch (state){
            case STATE_PICKUP:
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutPickupState();
                break;

            case STATE_ARRIVED:
                // refresh button text
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutArrivedState();
                break;

            case STATE_START_TRIP:
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutStartTripState();
                break;

            case STATE_DRIVING:
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutDrivingState();
                break;

            case STATE_DROP_OFF:
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutDropOffState();
                break;

            case STATE_PAY_CASH:
                presenter.displayLoadingUber(false);
                presenter.refreshLayoutPaycashState();
                break;

            default:
                break;
        }



    }

    /**
     * Expects orderTrip to be set, since its fields are read without a null check. The button is
     * shown but disabled and gray; enableArrivedButton later turns it green and clickable.
     */
    public void onRefreshLayoutPickupState() throws Exception{

        layoutContact.setVisibility(View.VISIBLE);
        btnCancelTrip.setVisibility(View.VISIBLE);
        btnWorking.setVisibility(View.VISIBLE);

        layoutInfoAfterStartTrip.setVisibility(View.GONE);
        // Pre-trip states use the taller panel height.
        slidingUpPanelLayout.setPanelHeight(heightBeforeStartTrip);
        btnWorking.setEnabled(false);
        btnWorking.clearAnimation();

        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_gray_shadow_bottom));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.GONE);




        txtStatusBntWorking.setText(getResources().getString(R.string.txt_confirm_arrived));
        presenter.setUsername(txtUsername, orderTrip.getOrderName());
        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());
        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());

        layoutDistance.setVisibility(View.VISIBLE);
        layoutEstimateTime.setVisibility(View.VISIBLE);

    }

    /**
     * Each value is written to two views, the summary pair and the info pair. If any of the four
     * views is missing, none is updated.
     */
    private void displaySummaryInfoTrip(double distance, double estimateTime) throws Exception{
        if(txtDistance  !=null && txtDistanceInfo !=null && txtEstimateTime !=null && txtEstimateTimeInfo !=null){

            presenter.setDistanceInfo(getActivity(), txtDistance, distance);
            presenter.setDistanceInfo(getActivity(), txtDistanceInfo, distance);
            presenter.setEstimateTime(getActivity(), txtEstimateTime, estimateTime);
            presenter.setEstimateTime(getActivity(), txtEstimateTimeInfo, estimateTime);
        }

    }
    /**
     * Shows the new drop-off values from the response but does not store them on orderTrip, so a
     * later layout refresh shows the booking's own values unless updateNewInfoDriving also ran.
     */
    public void displayInfoNewDropOff(ChangeDropOffResponse item) throws Exception{
        if(txtDropoffInfoAddress !=null && txtDistanceInfo !=null && txtEstimateTimeInfo !=null && txtDistance !=null && txtEstimateTime !=null && txtEstimateCost !=null){
            presenter.setAddress(txtDropoffInfoAddress, item.getNewDropOffAddress(), getActivity());
            displaySummaryInfoTrip(item.getDistance(), item.getEstimateTime());
            presenter.setEstimateCost(txtEstimateCost, item.getPrice());
        }

    }

    /**
     * Stores the new drop-off data on the booking, but only the cost view is redrawn here;
     * address, distance and time appear at the next refresh. Nothing happens when there is no
     * booking.
     */
    public void updateNewInfoDriving(String newDropoffAddress, double newDistance, double newEstimateTime, double newCost){
        if(orderTrip !=null){
            orderTrip.setDropoffAddress(newDropoffAddress);
            orderTrip.setDistance(newDistance);
            orderTrip.setPrice(newCost);
            orderTrip.setEstimateTime(newEstimateTime);
            presenter.setEstimateCost(txtEstimateCost, orderTrip.getPrice());
        }

    }
    /**
     * Later calls to onClickCall and the layout refreshes read this number.
     */
    public void updatePhoneAfterArrived(String phone){
        if(orderTrip !=null){
            orderTrip.setPhone(phone);
        }
    }
    /**
     * Shows live distance and time without storing them on orderTrip, so a later layout refresh
     * goes back to the booking's values.
     */
    public void displayInfoDriving(double distance, double estimateTime) throws Exception{
        if(txtDistanceInfo !=null && txtEstimateTimeInfo !=null && txtDistance !=null && txtEstimateTime !=null){
            displaySummaryInfoTrip(distance, estimateTime);
        }
    }

    /**
     * Only the button's look and clickability change; orderTrip keeps its state, and the button's
     * action still follows that state.
     */
    public void enableArrivedButton(){
        if(btnWorking !=null){
            btnWorking.setEnabled(true);
            btnWorking.setClickable(true);
            btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        }
    }
    // update UI by activity state
    public void onRefreshLayoutArrivedState() throws Exception{

        // Expects orderTrip to be set. The panel and its header are disabled so the panel cannot
        // be dragged before the trip starts; the button is green and enabled with the
        // confirm-arrived label.
        Log.v("TEST", "onRefreshLayoutArrivedState");
        layoutContact.setVisibility(View.VISIBLE);
        btnCancelTrip.setVisibility(View.VISIBLE);
        btnWorking.setVisibility(View.VISIBLE);
        layoutTotalToday.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setPanelHeight(heightBeforeStartTrip);
        layoutInfoAfterStartTrip.setVisibility(View.GONE);
        slidingUpPanelLayout.setEnabled(false);
        layoutTotalToday.setEnabled(false);
        btnWorking.clearAnimation();
        // enable button
        btnWorking.setEnabled(true);
        btnWorking.setClickable(true);
        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.GONE);

        txtStatusBntWorking.setText(getResources().getString(R.string.txt_confirm_arrived));
        presenter.setUsername(txtUsername, orderTrip.getOrderName());
        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());
        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());

        layoutDistance.setVisibility(View.VISIBLE);
        layoutEstimateTime.setVisibility(View.VISIBLE);




    }
    /**
     * Same layout as the arrived state apart from the start trip label; it also expects orderTrip
     * to be set.
     */
    public void  onRefreshLayoutStartTripState() throws Exception{

        Log.v("TEST", "onRefreshLayoutStartTripState");
        layoutContact.setVisibility(View.VISIBLE);
        btnCancelTrip.setVisibility(View.VISIBLE);
        layoutTotalToday.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setPanelHeight(heightBeforeStartTrip);
        btnWorking.setVisibility(View.VISIBLE);
        layoutInfoAfterStartTrip.setVisibility(View.GONE);
        slidingUpPanelLayout.setEnabled(false);
        layoutTotalToday.setEnabled(false);
        btnWorking.setEnabled(true);

        btnWorking.clearAnimation();
        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.GONE);



        txtStatusBntWorking.setText(getResources().getString(R.string.txt_start_trip));
        presenter.setUsername(txtUsername, orderTrip.getOrderName());
        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());
        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());
        layoutDistance.setVisibility(View.VISIBLE);
        layoutEstimateTime.setVisibility(View.VISIBLE);

    }

    /**
     * Once driving, the panel shrinks to the shorter height and can be dragged again. Contact and
     * cancel are hidden, the post-start info is shown, the distance and time rows are hidden and
     * the driving status text is cleared.
     */
    public void onRefreshLayoutDrivingState() throws Exception{

        Log.v("TEST", "onRefreshLayoutDrivingState");
        layoutTotalToday.setVisibility(View.VISIBLE);
        layoutContact.setVisibility(View.GONE);
        slidingUpPanelLayout.setPanelHeight(heightAfterStartTrip);
        btnCancelTrip.setVisibility(View.GONE);
        btnWorking.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setEnabled(true);
        layoutTotalToday.setEnabled(true);
        layoutInfoAfterStartTrip.setVisibility(View.VISIBLE);
        btnWorking.setEnabled(true);

        btnWorking.clearAnimation();
        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.GONE);



        txtStatusBntWorking.setText(getResources().getString(R.string.txt_dropoff_user_outside));
        txtStatusDriving.setText("");
        presenter.setUsername(txtUsername, orderTrip.getOrderName());


        layoutDistance.setVisibility(View.GONE);
        layoutEstimateTime.setVisibility(View.GONE);

        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());
        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());




    }

    /**
     * Same visible layout and label as the driving state; only orderTrip's state, and so the
     * button's action, differs.
     */
    public void onRefreshLayoutDropOffState() throws Exception{
        Log.v("TEST", "onRefreshLayoutDropOffState");
        layoutContact.setVisibility(View.GONE);
        btnCancelTrip.setVisibility(View.GONE);
        layoutTotalToday.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setPanelHeight(heightAfterStartTrip);
        slidingUpPanelLayout.setEnabled(true);
        layoutTotalToday.setEnabled(true);
        btnWorking.setVisibility(View.VISIBLE);
        layoutInfoAfterStartTrip.setVisibility(View.VISIBLE);
        btnWorking.setEnabled(true);
        btnWorking.clearAnimation();
        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.GONE);


        txtStatusBntWorking.setText(getResources().getString(R.string.txt_dropoff_user_outside));
        txtStatusDriving.setText("");
        presenter.setUsername(txtUsername, orderTrip.getOrderName());

        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());
        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());

        layoutDistance.setVisibility(View.GONE);
        layoutEstimateTime.setVisibility(View.GONE);



    }

    /**
     * Like drop off, but the cash layout is shown and the button label asks to complete the trip.
     */
    public void  onRefreshLayoutPaycashState() throws Exception{
        Log.v("TEST", "onRefreshLayoutPaycashState");
        layoutContact.setVisibility(View.GONE);
        btnCancelTrip.setVisibility(View.GONE);
        layoutTotalToday.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setPanelHeight(heightAfterStartTrip);
        btnWorking.setVisibility(View.VISIBLE);
        slidingUpPanelLayout.setEnabled(true);
        layoutTotalToday.setEnabled(true);
        layoutInfoAfterStartTrip.setVisibility(View.VISIBLE);
        btnWorking.setEnabled(true);


        btnWorking.clearAnimation();
        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
        layoutStatus.setVisibility(View.GONE);
        layoutCash.setVisibility(View.VISIBLE);



        txtStatusBntWorking.setText(getResources().getString(R.string.txt_complete_trip));
        presenter.setUsername(txtUsername, orderTrip.getOrderName());
        displaySummaryInfoTrip(orderTrip.getDistance(), orderTrip.getEstimateTime());

        presenter.setPhone(getActivity(), txtPhoneUser, orderTrip.getPhone());


        layoutDistance.setVisibility(View.GONE);
        layoutEstimateTime.setVisibility(View.GONE);
    }

    /**
     * Moves to arrived and refreshes, mirroring the onMoveTo* sequence: set the state, notify the
     * listener, then refresh using the new state.
     */
    public void testConfirmArrived() throws Exception{
        Log.v(BaseConstant.TAG_LOGIC, "testConfirmArrived");
        if(orderTrip !=null){
            // update arrived state
            orderTrip.setState(STATE_ARRIVED);
            // change layout
            presenter.getWorkingListener().onArrivedState();
            // update layout by state
            presenter.refreshLayoutInState(orderTrip.getState());

        }

    }
    public void refreshTwoWayText(){

        if(layoutTwoWay !=null){
            layoutTwoWay.setVisibility(View.VISIBLE);
        }


    }
    /**
     * Moves to driving at once, then moves to drop off when the 5000 ms timer finishes; the 1000
     * ms ticks do nothing.
     */
    private void testDriving() throws Exception{
        if(orderTrip !=null){
            // update driving state
            orderTrip.setState(STATE_DRIVING);

            // change layout
            presenter.getWorkingListener().onDrivingState();
            // update layout by state
            presenter.refreshLayoutInState(orderTrip.getState());

            // test drop off trip as a driving thread;
            CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    try{
                        testDropOff();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }.start();

        }

    }

    /**
     * The same sequence as onMoveToDropOffState, without the dialog.
     */
    public void testDropOff() throws Exception{

        if(orderTrip !=null){
            // update drop off state
            orderTrip.setState(STATE_DROP_OFF);
            // change layout
            presenter.getWorkingListener().onDropOffState();
            // update layout by state
            presenter.refreshLayoutInState(orderTrip.getState());

        }

    }

    // test update layout when driver have came at destination
    public void testPaycash(boolean isCollectedCash) throws Exception{

        // Also sets the collected-cash flag, which onClickButtonWorking and onPayCashTripState
        // read.
        if(orderTrip !=null){
            // update pay cash state
            orderTrip.setState(STATE_PAY_CASH);
            orderTrip.setCollectedCash(isCollectedCash);
            // change layout
            presenter.getWorkingListener().onPayCashTripState();
            // update layout by state
            presenter.refreshLayoutInState(orderTrip.getState());
        }

    }
    // test update layout when button start trip is clicked
    private void testStartTrip() throws Exception{

        // The state change is deferred to the end of the 5000 ms timer. The listener call and the
        // refresh each have their own try, so the refresh still runs if the listener throws.
        if(orderTrip !=null){


            CountDownTimer timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // update start trip state
                    orderTrip.setState(STATE_START_TRIP);
                    // change layout
                    try{
                        presenter.getWorkingListener().onStartTripState();
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // update layout by state
                    try{
                        presenter.refreshLayoutInState(orderTrip.getState());
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }
            }.start();




        }

    }
    // change layout by active state
    public void onMoveToTripState() throws Exception{

        // Unlike the other move methods, there is no null check here, so it requires orderTrip to
        // be set. The state is set before the refresh because the refresh reads it back.
        orderTrip.setState(STATE_START_TRIP);
        presenter.getWorkingListener().onStartTripState();
        // update layout by state
        presenter.refreshLayoutInState(orderTrip.getState());



    }
    public void onMoveToDrivingState() throws Exception{

         // Set the state, notify the listener, then refresh; a null booking skips all three.
         if(orderTrip !=null){
            orderTrip.setState(STATE_DRIVING);
            presenter.getWorkingListener().onDrivingState();
            presenter.refreshLayoutInState(orderTrip.getState());

        }
    }
    public void onMoveToDropOffState() throws Exception{
        // move to drop off state
        if(orderTrip !=null){
            // Same three steps as the driving move, for the drop-off state.
            orderTrip.setState(STATE_DROP_OFF);

            presenter.getWorkingListener().onDropOffState();
            presenter.refreshLayoutInState(orderTrip.getState());

        }
    }
    /**
     * Same transition as onMoveToDropOffState, followed by a dialog with the cancel-before-finish
     * message.
     */
    public void onMoveToDropOffStateCancelTrip() throws Exception{
        // move to drop off state
        if(orderTrip !=null){
            orderTrip.setState(STATE_DROP_OFF);

            presenter.getWorkingListener().onDropOffState();
            presenter.refreshLayoutInState(orderTrip.getState());
            CustomizeDialog.displayNormalDialog(getActivity(),getResources().getString(R.string.txt_cancel_trip_before_finish) , BaseConstant.DIALOG_NORMAL);
        }
    }



    /**
     * Notify driver happened a booking
     */

    public void notifyDriver(MainActivity activity) throws Exception {
        // Nothing happens when the button is not bound. Clearing isNotify keeps the bounce going:
        // the end listener restarts the animation and vibrates for 1000 ms each time, until
        // clearNotifyDriver sets the flag and the next end restores the green background.
        if (btnWorking != null) {
            isNotify = false;

            Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce);

            // Use bounce interpolator with amplitude 0.2 and frequency 20
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20.0);
            myAnim.setInterpolator(interpolator);
            myAnim.setRepeatCount(Animation.INFINITE);

            myAnim.setRepeatMode(Animation.INFINITE);

            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Change background color when animation starts
                    btnWorking.setBackground(getResources().getDrawable(R.drawable.background_red_shadow_full));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Change background color when animation ends
                    if (isNotify) {
                        btnWorking.setBackground(getResources().getDrawable(R.drawable.background_green_shadow_full));
                    } else {
                        btnWorking.startAnimation(myAnim);
                        try {
                            if (v != null) {
                                // notify booking
                                v.vibrate(1000);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Clearing first replaces any bounce left over from an earlier notification before the
            // new one starts.
            btnWorking.clearAnimation();
            btnWorking.startAnimation(myAnim);

            // play notify sound
            playSoundNotify(activity);

        }
    }
    // play notify sound
    private void playSoundNotify(Activity activity) throws Exception {
        // notify
        v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The player of an earlier notification is released before a new one is made.
        if (mediaPlayer != null)
            mediaPlayer.release();
        // A fresh player is made for each notification. The asset is opened through getActivity()
        // rather than the activity argument, so the fragment must be attached.
        mediaPlayer = new MediaPlayer();
        // get notify file in assets/ folder
        AssetFileDescriptor afd = getActivity().getAssets().openFd("notification_sounds.mp3");

        try {
            if (mediaPlayer != null) {
                // The descriptor's offset and length locate the sound inside the app package, so
                // all three must be passed. The descriptor is closed right after, and prepare()
                // blocks until the player is ready to start.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                // play sound notify
                mediaPlayer.start();
            }

        } catch (IOException e) {
            // IO, argument and state failures are only printed, so a failed sound leaves the
            // animation and vibration running.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
