/*
 * Bottom sliding panel that summarizes today's trips: the first trip's time, status and cost, the
 * trip count, the summed cost and the summed duration. The host activity must implement
 * InfoBottomListener. initPresenter stores the host in the presenter, and the fragment reports
 * relocate clicks and load completion through it. Each response passed to refreshDataHistoryTrip
 * fills the labels and enables or disables the panel and its touch areas. Touch listeners on the
 * content, the total row and the bottom layout turn panel dragging off or on, and lifting a finger
 * on the total row opens HistoryTripTodayActivity.
 */
package dorrador.com.driver_order.modules.info_bottom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.history_trip_today.HistoryTripTodayActivity;
import dorrador.com.driver_order.modules.models.Trip;
import dorrador.com.driver_order.modules.models.api_response.HistoryTripResponse;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.DateTimeUtils;

public class InfoBottomFragment extends CoreFragment {


    @BindView(R.id.txtCostFirstTrip) CustomizeTextView txtCostFirstTrip;
    @BindView(R.id.txtDateFirstItem) CustomizeTextView txtDateFirstItem;
    @BindView(R.id.txtCostTotalTrip) CustomizeTextView txtCostTotal;
    @BindView(R.id.txtTotalTrip) CustomizeTextView txtTotalTrip;
    @BindView(R.id.txtDuration) CustomizeTextView txtDuration;
    @BindView(R.id.txtStatusFirstTrip) CustomizeTextView txtStatusFirstTrip;
    @BindView(R.id.txtStatusTripCash) CustomizeTextView txtStatusTripCash;
    @BindView(R.id.txtNoTrip) RelativeLayout txtNoTrip;
    @BindView(R.id.sliding_layout) SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.layoutBotom) RelativeLayout layoutBotom;
    @BindView(R.id.layoutContent) View layoutContent;
    @BindView(R.id.layoutHistorySub) LinearLayout layoutHistorySub;
    @BindView(R.id.layoutTotalToday) LinearLayout layoutTotalToday;
    /**
     * Trips collected across responses; here it only decides whether an empty response should
     * still leave the panel usable.
     */
    private List<Trip> lstTrip = new ArrayList<>();
    private InfoBottomPresenter presenter;

    @Override
    protected void initPresenter() {
        presenter = new InfoBottomPresenter();
        // The cast requires the hosting activity to implement InfoBottomListener, otherwise it
        // throws ClassCastException.
        presenter.setListener((InfoBottomListener) getActivity());


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.btnRelocate)
    public void onRelocateLocation() {
        // If no listener is set, the click is ignored.
        if(presenter.getListener() != null) {
            presenter.getListener().onClickRelocateLocation();
        }
    }


    @Override
    protected String getCachedData() {
        return null;
    }

    @Override
    protected void initData() {
        // Any touch in the content area disables panel dragging; returning false leaves the event
        // unconsumed, so the views still handle it normally.
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingUpPanelLayout.setEnabled(false);
                return false;
            }
        });

        // Re-enables dragging and opens HistoryTripTodayActivity. onTouch runs for every
        // MotionEvent of a gesture (down, move, up), so the screen opens on the lift only.
        layoutTotalToday.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingUpPanelLayout.setEnabled(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    callStartHistoryToday();
                }
                return false;
            }
        });
        // The bottom layout's top margin depends on the tablet flag: _230sdp on tablets and
        // _276sdp otherwise. getDimension returns pixels as a float, and the int cast truncates
        // them.
        boolean isTablet = getActivity().getResources().getBoolean(R.bool.tablet);
        setMargins(layoutBotom, 0, (int)(isTablet ? getActivity().getResources().getDimension(R.dimen._230sdp) : getActivity().getResources().getDimension(R.dimen._276sdp)), 0, 0);
        initListHistory();
    }

    private void setMargins (View view, int left, int top, int right, int bottom) {
        // Only views whose layout params carry margins are changed; for any other view the call
        // does nothing. requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * Synchronized on the fragment instance, so two threads cannot start the activity at the same
     * moment; each call still opens a new HistoryTripTodayActivity.
     */
    private synchronized void callStartHistoryToday() {
        startActivity(new Intent(getActivity(), HistoryTripTodayActivity.class));
    }


    private void initListHistory() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // Touches on the bottom layout turn dragging back on after a touch on layoutContent turned
        // it off.
        layoutBotom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                slidingUpPanelLayout.setEnabled(true);
                return false;
            }
        });
    }

    /**
     * With refresh set to true, lstTrip is cleared before the new trips are added; with false,
     * they are appended. The labels read only this response: the first trip is its element 0, the
     * count comes from history.getTotal(), and cost and duration sum only this response's trips,
     * not all of lstTrip.
     */
    public void refreshDataHistoryTrip(HistoryTripResponse history, boolean refresh) throws Exception {
        if(history != null && !history.getTrip().isEmpty()) {
            if(refresh)
                lstTrip.clear();
            lstTrip.addAll(history.getTrip());
            try {
                // Multiplying by 1000L keeps the product in long arithmetic so a large date does
                // not overflow int; a formatting error is printed and the old text is kept.
                txtDateFirstItem.setText(DateTimeUtils.displayTimeFromLong(history.getTrip().get(0).getDate() * 1000L));
            }catch (Exception e) {
                e.printStackTrace();
            }
            txtStatusFirstTrip.setText(history.getTrip().get(0).getStatusTrip());
            // A cash value of exactly zero shows txt_none instead of a formatted amount.
            if(history.getTrip().get(0).getDoubleCash() != 0.0) {
                txtCostFirstTrip.setText(CurrencyFormatUtils.returnShortMoney(history.getTrip().get(0).getDoubleCash()));
            }
            else {
                txtCostFirstTrip.setText(getResources().getString(R.string.txt_none));
            }

            // Status codes 10, 13 and 14 label the cost with txt_money_infobottom; every other
            // status uses txt_estimate_cost.
            switch (history.getTrip().get(0).getStatus()) {
                case 10:
                case 13:
                case 14:
                    txtStatusTripCash.setText(getResources().getString(R.string.txt_money_infobottom));
                    break;
                default:
                    txtStatusTripCash.setText(getResources().getString(R.string.txt_estimate_cost));
            }
            txtTotalTrip.setText(history.getTotal() + " " + getResources().getString(R.string.txt_trip));
            txtCostTotal.setText(CurrencyFormatUtils.returnShortMoney(calculateTotalCost(history)));
            // Duration is shown in the largest unit it reaches, treating the sum as seconds, as
            // the thresholds 86400, 3600 and 60 do; integer division drops the remainder. For
            // example, 7300 gives 7300 / 3600 = 2 with the hour label, and 59 stays 59 with the
            // seconds label.
            int totalTime = calculateDuration(history);
            if(totalTime >= 86400) {
                txtDuration.setText(getResources().getString(R.string.txt_total_duration) + " " + BaseConstant.df.format(totalTime / 86400) + " " + getActivity().getResources().getString(R.string.str_day));
            }
            else if (totalTime >= 3600) {
                txtDuration.setText(getResources().getString(R.string.txt_total_duration) + " " + BaseConstant.df.format(totalTime / 3600) + " " + getActivity().getResources().getString(R.string.str_hour));
            }
            else if (totalTime >= 60) {
                txtDuration.setText(getResources().getString(R.string.txt_total_duration) + " " + BaseConstant.df.format(totalTime / 60) + " " + getActivity().getResources().getString(R.string.str_minute));
            }
            else {
                txtDuration.setText(getResources().getString(R.string.txt_total_duration) + " " + BaseConstant.df.format(totalTime) + " " + getActivity().getResources().getString(R.string.str_sec));
            }

            // A response that contains trips enables the panel and all three touch areas.
            txtNoTrip.setVisibility(View.GONE);
            layoutHistorySub.setVisibility(View.VISIBLE);
            slidingUpPanelLayout.setEnabled(true);
            layoutContent.setEnabled(true);
            layoutTotalToday.setEnabled(true);
            layoutBotom.setEnabled(true);

        }
        else {
            // On an empty or null response, if earlier trips remain in lstTrip, the panel stays
            // usable with the previous labels. Otherwise the no-trip view is shown, and dragging
            // and the touch areas are disabled.
            if(!lstTrip.isEmpty()) {
                Log.v("TEST", "refreshDataHistoryTrip 1");
                txtNoTrip.setVisibility(View.GONE);
                layoutHistorySub.setVisibility(View.VISIBLE);
                slidingUpPanelLayout.setEnabled(true);
                layoutContent.setEnabled(true);
                layoutTotalToday.setEnabled(true);
                layoutBotom.setEnabled(true);
            }
            else {
                Log.v("TEST", "refreshDataHistoryTrip 2");
                txtNoTrip.setVisibility(View.VISIBLE);
                layoutHistorySub.setVisibility(View.GONE);
                slidingUpPanelLayout.setEnabled(false);
                layoutContent.setEnabled(false);
                layoutTotalToday.setEnabled(false);
                layoutBotom.setEnabled(false);
            }
        }
    }
    /**
     * Sums getDoubleCash over this response's trips; a null or empty response gives 0.0. For
     * example, trips of 20000.0 and 15000.0 give 35000.0.
     */
    private double calculateTotalCost(HistoryTripResponse history) {
        double cost = 0.0;
        if(history != null && !history.getTrip().isEmpty()) {
            for(int i = 0; i < history.getTrip().size(); i++) {
                cost += history.getTrip().get(i).getDoubleCash();
            }
        }
        return cost;
    }

    /**
     * Adds up the durations of this response's trips as an int; a null or empty response gives 0.
     */
    private int calculateDuration(HistoryTripResponse history) {
        int totalTime = 0;
        if(history != null && !history.getTrip().isEmpty()) {
            for(int i = 0; i < history.getTrip().size(); i++) {
                totalTime += history.getTrip().get(i).getDuration();
            }
        }
        return totalTime;
    }

    @Override
    protected void testDefaultValue() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The @BindView fields stay null until this bind runs, so every method that touches them
        // depends on it.
        View view = inflater.inflate(R.layout.fragment_info_bottom, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Tells the listener the fragment is ready, with state 0. The presenter must already
            // be set by initPresenter; any exception, including a missing presenter or listener,
            // is only printed.
            presenter.getListener().onLoadFragmentSuccess(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
