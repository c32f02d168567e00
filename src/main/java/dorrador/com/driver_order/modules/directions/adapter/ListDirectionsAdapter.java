/*
 * Adapter that turns a list of Direction objects into RecyclerView rows. Each row shows an icon
 * picked from the direction code, the description text and the distance. Rows are inflated once in
 * onCreateViewHolder. Their three views are looked up once in MyViewHolder and filled again in
 * onBindViewHolder every time a row is reused. The click listener is taken from the Context passed
 * to the constructor.
 */
package dorrador.com.driver_order.modules.directions.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.models.Direction;

public class ListDirectionsAdapter extends RecyclerView.Adapter<ListDirectionsAdapter.MyViewHolder> {
    /**
     * The constructor replaces this initial empty list, so the initializer's list is never shown.
     */
    private List<Direction> eventList = new ArrayList<>();
    private final ListEventParkingListener listener;

    public interface ListEventParkingListener {
        void onClickEventItem(Direction event);
    }
    /**
     * The list is stored by reference, so changes the caller makes later show up through
     * getItemCount and onBindViewHolder. The context must implement ListEventParkingListener, or
     * the cast throws ClassCastException.
     */
    public ListDirectionsAdapter(List<Direction> directionList, Context context) {
        eventList = directionList;
        listener = (ListEventParkingListener) context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // đổ dữ liệu vào ô
        final Direction event = eventList.get(position);
        // A null entry skips all binding, so a reused holder keeps whatever icon and texts the
        // previous row left in it.
        if (event != null) {
            // Only codes 0, 1, 2 and 6 set an icon. Any other code clears the image, so a recycled
            // row does not keep its previous icon.
            switch (event.getDirection()) {
                case 0: {
                    holder.img_direction.setBackgroundResource(R.drawable.up);
                    break;
                }
                case 1: {// Turn left.
                    holder.img_direction.setBackgroundResource(R.drawable.icon_turn_left);
                    break;
                }
                case 2: {// Turn right.
                    holder.img_direction.setBackgroundResource(R.drawable.icon_turn_right);
                    break;
                }
                case 6:
                {
                    holder.img_direction.setBackgroundResource(R.drawable.square_left);
                    break;
                }
                default:
                    holder.img_direction.setBackgroundResource(0);
            }

            holder.txt_direction.setText(event.getDescription());
            // The number is shown as its plain string with no unit added.
            holder.txt_distance.setText(String.valueOf(event.getDistance()));

        }
    }


    @Override
    public int getItemCount() {// đếm có bao nhiêu item
        return eventList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_direction, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_distance, txt_direction;
        public ImageView img_direction;

        /**
         * Views are looked up once per holder, so binding never searches the row's view tree
         * again.
         */
        public MyViewHolder(View view) {
            super(view);
            // ánh xạ các item
            txt_distance = (TextView) view.findViewById(R.id.txt_distance);
            txt_direction = (TextView) view.findViewById(R.id.txt_direction);
            img_direction = (ImageView) view.findViewById(R.id.img_direction);
        }
    }
}
