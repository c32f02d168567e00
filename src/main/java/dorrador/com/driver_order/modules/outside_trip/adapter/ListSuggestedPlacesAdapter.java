/*
 * Shows suggested places in a RecyclerView list, one row per SuggestLocation from the list the
 * caller passes in. Each row shows the location name and address. A tap on the row hands that
 * location to the hosting Activity through IListSuggestedPlacesListener. The adapter reads the
 * caller's list directly, so its row count and contents follow whatever that list holds when the
 * view asks for them.
 */
package dorrador.com.driver_order.modules.outside_trip.adapter;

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

public class ListSuggestedPlacesAdapter extends RecyclerView.Adapter<ListSuggestedPlacesAdapter.MyViewHolder> {

    private List<SuggestLocation> eventList = new ArrayList<>();
    private IListSuggestedPlacesListener listener;

    /**
     * The list is kept by reference, not copied. The activity must implement
     * IListSuggestedPlacesListener, or the cast throws ClassCastException while the adapter is
     * being built.
     */
    public ListSuggestedPlacesAdapter(List<SuggestLocation> placeList, Activity activity) {
        eventList = placeList;
        listener = (IListSuggestedPlacesListener) activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_suggested_places, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Null entries still count toward getItemCount but are left unbound, so no text or click
        // handler is set for them.
        final SuggestLocation item = eventList.get(position);
        if (item != null) {

            holder.txtAddress.setText(item.getAddress());
            holder.txtNameAddress.setText(item.getLocName());

            // The item is captured on each bind, so a recycled holder gets a new listener that
            // reports the location now at that position.
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickItemCreateBooking(item);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomizeTextView txtNameAddress, txtAddress;
        public LinearLayout layoutContent;

        public MyViewHolder(View view) {
            super(view);
            txtNameAddress = (CustomizeTextView) view.findViewById(R.id.txtNameAddress);
            txtAddress = (CustomizeTextView) view.findViewById(R.id.txtAddress);
            layoutContent = (LinearLayout) view.findViewById(R.id.layoutContent);

        }
    }

    public interface IListSuggestedPlacesListener {
        void onClickItemCreateBooking(SuggestLocation item);
    }

}
