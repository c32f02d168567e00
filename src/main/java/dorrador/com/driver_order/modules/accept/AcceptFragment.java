/*
 * Shows an incoming booking offer with a countdown and lets the user accept or cancel it.
 * initPresenter creates the presenter, hands it the host activity as listener and plays a
 * notification sound. initData then reads the booking JSON, remaining countdown, waiting time and
 * title text from the arguments and starts the presenter's countdown on the bound views, so it
 * needs the presenter and the ButterKnife views to exist first. Both buttons share one click flag,
 * show loading, detach the listener and cancel the timer. onDestroy stops the presenter's sound.
 */
package dorrador.com.driver_order.modules.accept;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.fcm.MyFirebaseMessagingService;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class AcceptFragment extends CoreFragment {

    /**
     * Null until initPresenter runs; onDestroy and both tap handlers dereference it without a
     * check.
     */
    private AcceptPresenter presenter;
    @BindView(R.id.progress_countdown_accept)
    ProgressBar progressTimerAccept;
    @BindView(R.id.timeCount) CustomizeTextView timeCount;
    @BindView(R.id.txtTitlePush) CustomizeTextView txtTitlePush;

    /**
     * Stays null when the arguments carry no booking JSON, and tapToAccept then passes null on.
     */
    private Booking booking;

    public AcceptFragment() {
        // Required empty public constructor
    }

    public AcceptPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() throws Exception{
        Bundle args = this.getArguments();

        if (args != null){
            String data = args.getString(BaseConstant.PASS_DATA_WORKING);
            // Missing keys give 0 for both timing values.
            long timeCountDownRemain = args.getLong(BaseConstant.PASS_TIME_COUNTDOWN_WORKING,0);
            int waitingTime = args.getInt(BaseConstant.PASS_WAITING_TIME_COUNTDOWN_WORKING,0);
            String newbooking_info = args.getString(BaseConstant.PASS_TITLE_PUSH_NEW_INFO,"");

            if (data != null)
                booking = new Gson().fromJson(data,Booking.class);

            presenter.countDownProgress(getActivity(),progressTimerAccept,timeCountDownRemain,timeCount,waitingTime);

            txtTitlePush.setText(newbooking_info);
        }
    }

    @Override
    protected void initPresenter() throws Exception {
        Log.v("TEST","initPresenter");
        presenter = new AcceptPresenter();
        presenter.setAcceptListener(getActivity());
        presenter.playSoundNotify(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_accept, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stops the messaging service's static player on every resume; the presenter's own sound
        // is stopped in onDestroy.
        MyFirebaseMessagingService.stopMediaPlayer();
    }

    @Override
    public void onDestroy() {
        presenter.stopMediaPlayer();
        super.onDestroy();
    }

    @Override
    protected String getCachedData() throws Exception {
        Bundle args = this.getArguments();

        if (args != null){
            return args.getString(BaseConstant.PASS_DATA_WORKING);
        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void testDefaultValue() {

    }

    @OnClick(R.id.tap_to_accept)
    public void tapToAccept() {
        // The flag is never reset here, so after the first tap on either button later taps do
        // nothing, even if the try block fails.
        if (! isClick()) {
            setClick(true);
            try {
                presenter.displayLoadingUber(true);
                presenter.setOnClickAcceptBooking(booking);
                // Clearing the listener makes tapToCancel's null check fail from then on.
                presenter.setAcceptListener(null);
                presenter.cancelTimer();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.tap_to_cancel)
    public void tapToCancel(View view) {
        if (! isClick()) {
            setClick(true);
            // With no listener the flag is still set, so the screen ignores further taps.
            if (presenter.getAcceptListener() != null)
                try {
                    presenter.displayLoadingUber(true);
                    // Cancelling is reported through the same callback as an expired offer.
                    presenter.getAcceptListener().onExpiredAccept();
                    presenter.setAcceptListener(null);
                    presenter.cancelTimer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
