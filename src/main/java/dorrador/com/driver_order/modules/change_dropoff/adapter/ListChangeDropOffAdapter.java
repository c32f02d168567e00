/*
 * Shows suggested drop-off places in a RecyclerView, one row per SuggestLocation, and reports a
 * tapped row back to the hosting screen. onCreateViewHolder inflates the row layout, and
 * MyViewHolder looks up its two text views and its clickable container. onBindViewHolder then
 * fills those views from the list entry at the given position and attaches a click handler that
 * passes that entry to the listener. The constructor keeps the list it is given, so the row count
 * reads that list's current size.
 */
package dorrador.com.driver_order.modules.change_dropoff.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.models.api_response.suggested_places.SuggestLocation;
import dorrador.com.driver_order.utils.CustomizeTextView;

public class ListChangeDropOffAdapter extends RecyclerView.Adapter<ListChangeDropOffAdapter.MyViewHolder> {

    private List<SuggestLocation> eventList = new ArrayList<>();
    private IListChangeDropOffAdapterListener listener;

    /**
     * xu ly khi click vao item
     */
    public interface IListChangeDropOffAdapterListener {
        public void onClickItemChangeDropOff(SuggestLocation item);
    }

    /**
     * The activity passed in must implement IListChangeDropOffAdapterListener, otherwise this cast
     * throws ClassCastException when the adapter is built.
     */
    public ListChangeDropOffAdapter(List<SuggestLocation> placeList, Activity listener) {
        this.eventList = placeList;
        this.listener = (IListChangeDropOffAdapterListener) listener;
    }

    /**
     * Gan du lieu tu Data => View
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final SuggestLocation item = eventList.get(position);
        // A null entry still counts as a row but is left unbound, so a recycled holder keeps the
        // text and click handler from the position it showed before.
        if (item != null) {
            holder.txtAddress.setText(item.getAddress());
            holder.txtNameAddress.setText(item.getLocName());
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickItemChangeDropOff(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    /**
     * Giong nhu initView, anh xa view
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggested_places, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * View holder de hien thi
    */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomizeTextView txtNameAddress, txtAddress;
        public LinearLayout layoutContent;

        public MyViewHolder(View view) {
            super(view);
            txtNameAddress = (CustomizeTextView)view.findViewById(R.id.txtNameAddress);
            txtAddress = (CustomizeTextView)view.findViewById(R.id.txtAddress);
            layoutContent = (LinearLayout)view.findViewById(R.id.layoutContent);
        }
    }
}
