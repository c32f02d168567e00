/*
 * Shows Summary records as item_summary rows with a start and end date, trip count, distance and
 * income. onCreateViewHolder inflates each row, MyViewHolder caches its five text views, and
 * onBindViewHolder formats the summary at the given position into them. A zero count, distance or
 * income skips formatting and shows a plain zero instead.
 */
package dorrador.com.driver_order.modules.info_bottom.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.models.Summary;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.CustomizeTextView;
import dorrador.com.driver_order.utils.DateTimeUtils;

public class ListSummaryAdapter extends RecyclerView.Adapter<ListSummaryAdapter.MyViewHolder> {

    /**
     * Replaced in the constructor by the caller's list without copying.
     */
    private List<Summary> eventList = new ArrayList<>();
    private int[] arrString = {R.string.txt_estimate_cost, R.string.txt_money_infobottom, R.string.txt_none};
    private final Activity activity;

    public ListSummaryAdapter(List<Summary> summaryList, Activity context) {
        this.eventList = summaryList;
        activity = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Summary event = eventList.get(position);
        if (event != null) {
            // Both times are multiplied by 1000 in long arithmetic and shown as a date only, with
            // no time of day.
            holder.tvStartTime.setText(DateTimeUtils.displayDateFromLongOnly(event.getStartTime() * 1000L));
            holder.tvEndTime.setText(DateTimeUtils.displayDateFromLongOnly(event.getEndTime() * 1000L));

            //display num trip
            if (event.getNumTrip() != 0) {
                // The count is cast to int to drop any fraction, so 7.0 shows as "7".
                holder.tvNumTrip.setText("" + (int)event.getNumTrip());
            }else{
                holder.tvNumTrip.setText("0");
            }

            //display total distance
            if (event.getTotalDistance() != 0) {
                // Divides the distance by 1000, formats it with the shared BaseConstant.df
                // formatter and adds " km". A zero distance shows a bare "0" with no unit.
                holder.tvTotalDistance.setText(BaseConstant.df.format(event.getTotalDistance() / 1000) + " km");
            }else{
                holder.tvTotalDistance.setText("0");
            }
            //display total income
            if (event.getTotalIncome() != 0) {
                holder.tvTotalIncome.setText(CurrencyFormatUtils.returnShortMoney(event.getTotalIncome()));
            }else{
                // A zero income uses this fixed text rather than the short-money formatter.
                holder.tvTotalIncome.setText("0đ");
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
                .inflate(R.layout.item_summary, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomizeTextView tvTotalIncome, tvTotalDistance, tvNumTrip, tvStartTime, tvEndTime;

        public MyViewHolder(View view) {
            super(view);
            tvTotalIncome = view.findViewById(R.id.tvTotalIncome);
            tvTotalDistance = view.findViewById(R.id.tvTotalDistance);
            tvNumTrip = view.findViewById(R.id.tvNumTrip);
            tvStartTime = view.findViewById(R.id.tvStartTime);
            tvEndTime = view.findViewById(R.id.tvEndTime);
        }
    }

}
