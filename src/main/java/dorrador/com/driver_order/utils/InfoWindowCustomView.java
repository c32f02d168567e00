/*
 * A LinearLayout that inflates the info-window layout into itself and offers setters for its
 * street, arrival-time text and section visibility. Both constructors call initViews, which fills
 * the annotated fields through ButterKnife before any setter can run.
 */
package dorrador.com.driver_order.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dorrador.com.driver_order.R;

public class InfoWindowCustomView extends LinearLayout {

    @BindView(R.id.lnl_booking_route)
    LinearLayout lnlBookingRoute;
    @BindView(R.id.tv_time_to_come)
    TextView tvTimeToCome;
    @BindView(R.id.tv_street)
    TextView tvStreet;

    @BindView(R.id.lnl_driver_meet_user)
    LinearLayout lnlDriverMeetUser;
    @BindView(R.id.tv_time_to_meet)
    TextView tvTimeToMeetUser;

    public InfoWindowCustomView(Context context) {
        super(context);
        initViews(context);
    }

    public InfoWindowCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context) {
        //Inflate the layout
        View myView = LayoutInflater.from(context).inflate(R.layout.view_infowindow, this);
        // Binding to the inflated view fills the @BindView fields; a view missing from the layout
        // makes the bind throw.
        ButterKnife.bind(this, myView);
    }


    public void setStreetTitle(String streetTitle) {
        // The null check makes the call do nothing while the field is unset.
        if (tvStreet != null) {
            tvStreet.setText(streetTitle);
        }
    }

    public void setTvTimeToCome(String timeToCome) {
        if (tvTimeToCome != null) {
            // Setting the text also makes the view visible, undoing an earlier
            // showViewTimeToCome(false).
            tvTimeToCome.setVisibility(VISIBLE);
            tvTimeToCome.setText(timeToCome);
        }
    }

    public void setNoLayout() {
        // Unlike the two setters above, this method and showViewTimeToCome use the fields without
        // a null check.
        lnlBookingRoute.setVisibility(GONE);
        lnlDriverMeetUser.setVisibility(GONE);
    }

    public void showViewTimeToCome(boolean isShow){
        if (isShow){
            tvTimeToCome.setVisibility(VISIBLE);
        }else{
            tvTimeToCome.setVisibility(GONE);
        }
    }
}
