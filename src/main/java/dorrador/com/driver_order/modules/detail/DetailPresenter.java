/*
 * Writes trip detail values into TextViews supplied by the caller, turning numbers into text with
 * String.valueOf. Each display method does nothing when its view is null. setListener only stores
 * the listener.
 */
package dorrador.com.driver_order.modules.detail;

import android.widget.TextView;

import dorrador.com.driver_order.modules.base.CorePresenter;

public class DetailPresenter extends CorePresenter {
    private DetailListener listener;

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public void displayCashCollection(TextView txtCashCollection,double value) {
        if (txtCashCollection != null) {
            // String.valueOf uses Java's default double format, with no rounding or units: 12.5
            // shows as "12.5", 3 shows as "3.0", and values of 10,000,000 or more switch to forms
            // like "1.0E7".
            txtCashCollection.setText(String.valueOf(value));
        }
    }

    public void displayOriginAddress(TextView txtOriginAddress,String address) {
        if (txtOriginAddress != null) {
            txtOriginAddress.setText(address);
        }
    }

    public void displayDestinationAddress(TextView txtDestinationAddress,String address) {
        if (txtDestinationAddress != null) {
            txtDestinationAddress.setText(address);
        }
    }

    public void displayDuration(TextView txtDuration,double value) {
        if (txtDuration != null) {
            txtDuration.setText(String.valueOf(value));
        }
    }

    public void displayTotalPayout(TextView txtTotalPayout,double value) {
        if (txtTotalPayout != null) {
            txtTotalPayout.setText(String.valueOf(value));
        }
    }

    public void displayFare(TextView txtFare,double value) {
        if (txtFare != null) {
            txtFare.setText(String.valueOf(value));
        }
    }

    public void displayUberFee(TextView txtUberFee,double value) {
        if (txtUberFee != null) {
            txtUberFee.setText(String.valueOf(value));
        }
    }

    public void displayCostTrip(TextView txtCost,double value) {
        if (txtCost != null) {
            txtCost.setText(String.valueOf(value));
        }
    }

    public void displayDate(TextView txtDate,String value) {
        if (txtDate != null) {
            // value is already a String, so a null value is shown as the text "null" rather than
            // clearing the view.
            txtDate.setText(String.valueOf(value));
        }
    }

    public void displayDistance(TextView txtDistance,double value) {
        if (txtDistance != null) {
            txtDistance.setText(String.valueOf(value));
        }
    }
}
