package dorrador.com.driver_order.modules.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.models.api_response.CalculateResponse;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.DateTimeUtils;

/**
 * Trip detail: addresses, date, distance, duration and money of the trip whose fare was last
 * calculated (the cached CalculateResponse). With nothing cached the views stay empty.
 */
public class DetailFragment extends CoreFragment {

    @BindView(R.id.txt_origin_address)
    CustomizeTextView txtOriginAddress;
    @BindView(R.id.txt_destination_address)
    CustomizeTextView txtDestinationAddress;
    @BindView(R.id.txt_date)
    CustomizeTextView txtDate;
    @BindView(R.id.txt_distance)
    CustomizeTextView txtDistance;
    @BindView(R.id.txt_duration)
    CustomizeTextView txtDuration;
    @BindView(R.id.txt_fare)
    CustomizeTextView txtFare;
    @BindView(R.id.txt_cost_trip)
    CustomizeTextView txtCostTrip;

    private DetailPresenter presenter;
    private CalculateResponse trip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initPresenter() throws Exception {
        // The host (MainActivity) does not implement DetailListener, so no listener is set.
        presenter = new DetailPresenter();
    }

    @Override
    protected String getCachedData() throws Exception {
        trip = CalculateResponse.getCalculateResponse(getActivity());
        return null;
    }

    @Override
    protected void initData() throws Exception {
        if (trip == null) {
            return;
        }
        presenter.displayOriginAddress(txtOriginAddress, trip.getPickupAddress());
        presenter.displayDestinationAddress(txtDestinationAddress, trip.getDropoff_address());
        // start_trip and end_trip are epoch seconds; distance is in metres.
        presenter.displayDate(txtDate, DateTimeUtils.displayDateFromLongOnly(trip.getTimeStart() * 1000));
        presenter.displayDistance(txtDistance, trip.getDistance() / 1000);
        presenter.displayDuration(txtDuration, (trip.getTimeEnd() - trip.getTimeStart()) / 60.0);
        presenter.displayFare(txtFare, trip.getTripFare());
        // The same total as the cash collection screen, with the toll at the road fee.
        presenter.displayCostTrip(txtCostTrip,
                trip.getPrice() + trip.getRoadFee() + trip.getTripFare() - trip.getDiscount());
    }

    @Override
    protected void testDefaultValue() {

    }
}
