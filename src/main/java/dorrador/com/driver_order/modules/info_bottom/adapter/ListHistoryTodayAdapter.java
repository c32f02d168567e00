/*
 * Shows Trip objects as item_history_trip rows, like the history list but with only the time of
 * day in the date view. onCreateViewHolder inflates a row and MyViewHolder caches its text views.
 * onBindViewHolder fills them from the trip at each position, using the txt_none string when cash
 * is zero or a text field is empty. The constructor keeps no context, so the time is formatted
 * without one.
 */
package dorrador.com.driver_order.modules.info_bottom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.models.Trip;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.DateTimeUtils;

public class ListHistoryTodayAdapter extends RecyclerView.Adapter<ListHistoryTodayAdapter.MyViewHolder> {

    /**
     * The constructor replaces this default with the caller's list as given, so the adapter
     * reflects later changes only after a notify call.
     */
    private List<Trip> eventList = new ArrayList<>();
    /**
     * Position 0 is the estimate label, 1 the money label and 2 the fallback for missing values.
     */
    private int[] arrString = {R.string.txt_estimate_cost, R.string.txt_money_infobottom, R.string.txt_none, R.string.txt_vnd};

    public ListHistoryTodayAdapter(List<Trip> tripList, Context activity) {
        this.eventList = tripList;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Trip event = eventList.get(position);
        // Binding skips a null entry, so the recycled row keeps its earlier text.
        if (event != null) {
            //display time
            holder.tvDate.setText(DateTimeUtils.displayTimeFromLong(event.getDate() * 1000L));

            //display status trip
            holder.tvRiderName.setText(event.getStatusTrip());

            //display cash
            if (event.getDoubleCash() != 0) {
                holder.tvCash.setText(CurrencyFormatUtils.returnShortMoney(event.getDoubleCash()));
            } else {
                holder.tvCash.setText(arrString[2]);
            }

            //display address from
            if (!event.getPickupAddress().isEmpty()) {
                holder.tvAddressOrigin.setText(event.getPickupAddress());
            } else {
                holder.tvAddressOrigin.setText(arrString[2]);
            }

            //display address to
            if (!event.getDropoffAddress().isEmpty()) {
                holder.tvAddressDes.setText(event.getDropoffAddress());
            } else {
                holder.tvAddressDes.setText(arrString[2]);
            }

            //display customer name
            if (!event.getOrderName().isEmpty()) {
                holder.tvRiderName.setText(event.getOrderName());
            } else {
                holder.tvRiderName.setText(arrString[2]);
            }

            //display type trip by status
            switch (event.getStatus()) {
                case 10:
                case 13:
                case 14:
                    holder.tvTypeTrip.setText(arrString[1]);
                    break;
                default:
                    holder.tvTypeTrip.setText(arrString[0]);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_history_trip, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Caches the six row views that onBindViewHolder writes to.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomizeTextView tvAddressOrigin, tvAddressDes, tvDate, tvCash, tvRiderName, tvTypeTrip;

        public MyViewHolder(View view) {
            super(view);
            tvAddressOrigin = view.findViewById(R.id.tv_addess_origin);
            tvAddressDes = view.findViewById(R.id.tv_addess_des);
            tvDate = view.findViewById(R.id.tv_date);
            tvCash = view.findViewById(R.id.tv_cash);
            tvRiderName = view.findViewById(R.id.tv_rider_name);
            tvTypeTrip = view.findViewById(R.id.tv_type_trip);

        }
    }

}
