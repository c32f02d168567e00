/*
 * Shows a rating screen for one booking: the order name comes from a Booking passed as JSON in the
 * fragment arguments, and the button hands the chosen star count to the host activity. The
 * presenter only stores the activity as a RatingListener, so every callback here goes straight to
 * the activity. initPresenter must therefore run before the click handler or onActivityCreated
 * uses the presenter.
 */
package dorrador.com.driver_order.modules.rating;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.models.Booking;
import dorrador.com.driver_order.utils.CustomizeTextView;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFragment extends CoreFragment {

    @BindView(R.id.txt_order_name)
    CustomizeTextView txtOrderName;
    @BindView(R.id.numRating)
    MaterialRatingBar numRating;
    @BindView(R.id.btn_rating_customer)
    Button btnRating;

    private RatingPresenter presenter;
    private Booking booking;
    private String comment = "";

    @Override
    protected void initData() throws Exception {
        // Without arguments or without the JSON string, booking stays null and the order name
        // keeps its layout text.
        Bundle args = getArguments();
        if (args != null) {
            String strCustomerInfo = args.getString(BaseConstant.PASS_RATING_CUSTOMER);
            if (strCustomerInfo != null) {
                // Needs the views bound in onCreateView first, since txtOrderName is written right
                // after parsing.
                booking = new Gson().fromJson(strCustomerInfo, Booking.class);
                txtOrderName.setText(booking.getOrderName());
            }
        }
        if (getTypeface() != null) {
            btnRating.setTypeface(getTypeface());
        }

        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Sends the stars showing when the button is pressed; changing them sends
                    // nothing. The float rating is cast to byte, dropping any fraction (3.5
                    // becomes 3). Nothing in this class assigns comment, so it stays empty.
                    presenter.getListener().onRatingCustomerSuccess((byte) numRating.getRating(), comment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Tells the activity the screen has loaded; a missing presenter or listener shows up
            // only as a printed stack trace.
            presenter.getListener().onLoadFragmentSuccess(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initPresenter() throws Exception {
        presenter = new RatingPresenter();
        // Throws ClassCastException unless the host activity implements RatingListener.
        presenter.setListener((RatingListener) getActivity());
    }

    @Override
    protected String getCachedData() throws Exception {
        // Returns null, so this screen offers no cached data.
        return null;
    }

    @Override
    protected void testDefaultValue() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding here fills the three @BindView fields that initData and the click handler read.
        View view = inflater.inflate(R.layout.fragment_rating, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

}
