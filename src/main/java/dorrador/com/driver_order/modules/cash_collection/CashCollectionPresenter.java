/*
 * Formats fare, distance, address, time and payment-type values into the cash collection screen's
 * views. Each display method skips a null view and only sets text or enabled state. Money goes
 * through CurrencyFormatUtils without a currency sign. A missing distance or address falls back to
 * the R.string.txt_none text. The listener is stored for callbacks to the activity, but none of
 * these methods call it.
 */
package dorrador.com.driver_order.modules.cash_collection;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CorePresenter;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;
import dorrador.com.driver_order.utils.DateTimeUtils;

public class CashCollectionPresenter extends CorePresenter {

    private CashCollectionListener listener;
    /**
     * Holds the placeholder string's resource id. setText(int) resolves it to the localized text.
     */
    private int[] strData = {R.string.txt_none};

    public CashCollectionListener getListener() {
        return listener;
    }

    public void setListener(CashCollectionListener listener) {
        this.listener = listener;
    }

    public void displayTotalCost(TextView txtTotalCost, double totalCash) {
        if (txtTotalCost != null) {
            txtTotalCost.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(totalCash));
        }
    }

    public void displayTripFare(TextView txtTripFare, double fare) {
        if (txtTripFare != null) {
            txtTripFare.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(fare));
        }
    }

    public void displayToll(EditText txtToll, double toll) {
        if (txtToll != null) {
            // A toll of exactly 0 leaves the field editable; any other value, e.g. 5, disables it
            // so the server's fee cannot be changed.
            if (toll != 0) {
                txtToll.setEnabled(false);
            } else txtToll.setEnabled(true);
            txtToll.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(toll));
        }
    }

    public void displayRiderDiscount(TextView txtRiderDiscount, double riderDiscount) {
        if (txtRiderDiscount != null) {
            txtRiderDiscount.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(riderDiscount));
        }
    }


    public void displayRiderBalance(TextView txtTitleRiderBalance, double riderBalance) {
        if (txtTitleRiderBalance != null) {
            txtTitleRiderBalance.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(riderBalance));
        }
    }

    public void displayCashType(TextView txtTypeCash, double type, Activity mActivity) {
        if (mActivity != null && txtTypeCash != null) {
            // Only the value 1 selects the cash-only text. Any other value, such as 0 or 2, shows
            // the cash/card text.
            if (type == 1)
                txtTypeCash.setText(mActivity.getResources().getString(R.string.str_cash_only));
            else txtTypeCash.setText(mActivity.getResources().getString(R.string.str_cash_card));
        }
    }

    public void displayDistance(TextView txtDistance, double distance) {
        if (txtDistance != null) {
            //distance is given in meters, shown in km
            if (distance != 0) {
                // For example, 2500 becomes 2500 / 1000 = 2.5, which is formatted by
                // BaseConstant.df and followed by " km". Exactly 0 shows the placeholder instead.
                txtDistance.setText(BaseConstant.df.format(distance / 1000) + " km");
            } else txtDistance.setText(strData[0]);
        }
    }

    public void displayAddress(TextView txtAddress, String address) {
        if (txtAddress != null) {
            if (address != null && !address.isEmpty()) {
                txtAddress.setText(address);
            } else txtAddress.setText(strData[0]);
        }
    }

    public void displayTime(TextView txtTime, long time, Activity mActivity) {
        if (txtTime != null) {
            // The time is given in seconds, and multiplying by 1000 gives milliseconds, e.g.
            // 1500000000 becomes 1500000000000. A time of 0 is still formatted, not replaced by
            // the placeholder.
            txtTime.setText(DateTimeUtils.displayTimeFromLong(time * 1000));
        }
    }
}
