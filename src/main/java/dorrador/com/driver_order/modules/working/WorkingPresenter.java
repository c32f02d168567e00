/*
 * Formats trip data into the working screen's views and relays layout-refresh requests to a
 * WorkingListener. The setters take the target views as arguments and skip quietly when a view is
 * null; for some setters a null activity also causes a skip. Several setters also make the view
 * visible before filling it. displayDirectionMenu fills a navigation header from one Direction
 * step. The refresh methods forward to the listener given through setWorkingListener and do
 * nothing until one is set.
 */
package dorrador.com.driver_order.modules.working;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.base.CorePresenter;
import dorrador.com.driver_order.modules.models.Direction;
import dorrador.com.driver_order.utils.CurrencyFormatUtils;

public class WorkingPresenter extends CorePresenter {
    /**
     * Receives refresh calls; it stays null until setWorkingListener is called, and every refresh
     * method checks for that.
     */
    private WorkingListener workingListener;
    /**
     * Not read anywhere else in this class; callers store and read it through the accessors.
     */
    private int currentState;

    public WorkingPresenter() {
    }

    public WorkingListener getWorkingListener() {
        return workingListener;
    }

    public void setWorkingListener(WorkingListener workingListener) {
        this.workingListener = workingListener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    /**
     * Makes the view visible before setting its text, so a hidden status label appears when it is
     * first filled.
     */
    public void setStatusDriving(TextView txtStatus, String status) throws Exception {
        if (txtStatus != null) {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(status);
        }
    }

    public void setUsername(TextView txtUsername, String username) throws Exception {
        if (txtUsername != null) {
            txtUsername.setVisibility(View.VISIBLE);
            txtUsername.setText(username);
        }
    }

    /**
     * Nothing happens unless both activity and view are non-null. A null or empty address shows
     * the txt_none string instead.
     */
    public void setAddress(TextView txtAddress, String address, Activity activity) throws Exception {
        if ((activity != null) && (txtAddress != null)) {
            if (address != null && !address.isEmpty()) {
                txtAddress.setText(address);
            } else {
                txtAddress.setText(activity.getResources().getString(R.string.txt_none));
            }
        }
    }

    /**
     * A non-null view is made visible and given phone as it is, even when phone is null or empty.
     */
    public void setPhone(Activity activity, TextView txtPhoneUser, String phone) throws Exception {
        if (txtPhoneUser != null) {
            txtPhoneUser.setVisibility(View.VISIBLE);
            txtPhoneUser.setText(phone);
        } else if (activity != null && txtPhoneUser != null) {
            txtPhoneUser.setText(activity.getResources().getString(R.string.txt_none));
        }
    }

    /**
     * distance is divided by 1000 before BaseConstant.df formats it, so 2500 becomes 2.5 and gets
     * a km suffix.
     */
    public void setDistanceInfo(Activity activity, TextView txtDistance, double distance) throws Exception {
        if (txtDistance != null) {
            txtDistance.setVisibility(View.VISIBLE);
            txtDistance.setText(BaseConstant.df.format(distance / 1000) + " km");
        }
    }

    /**
     * Makes no visibility change; CurrencyFormatUtils produces the text without a currency symbol.
     */
    public void setEstimateCost(TextView txtEstimateCost, double estimateCost) {
        if (txtEstimateCost != null) {
            txtEstimateCost.setText(CurrencyFormatUtils.returnShortMoneyNoCurrency(estimateCost));
        }
    }

    /**
     * totalTime is read as seconds and shown in the largest unit it reaches: 90 gives 1.5 minutes
     * and 5400 gives 1.5 hours, each formatted through BaseConstant.df and followed by the
     * localized unit string.
     */
    public void setEstimateTime(Activity activity, TextView txtDuration, double totalTime) throws Exception {
        if ((activity != null) && (txtDuration != null)) {
            txtDuration.setVisibility(View.VISIBLE);
            // The comparisons use >=, so exactly 86400 shows as 1 day and exactly 3600 as 1 hour,
            // not 24 hours or 60 minutes.
            if (totalTime >= 86400) {
                txtDuration.setText(BaseConstant.df.format(totalTime / 86400) + " " + activity.getResources().getString(R.string.str_day));
            } else if (totalTime >= 3600) {
                txtDuration.setText(BaseConstant.df.format(totalTime / 3600) + " " + activity.getResources().getString(R.string.str_hour));
            } else if (totalTime >= 60) {
                txtDuration.setText(BaseConstant.df.format(totalTime / 60) + " " + activity.getResources().getString(R.string.str_minute));
            } else {
                txtDuration.setText(BaseConstant.df.format(totalTime) + " " + activity.getResources().getString(R.string.str_sec));
            }
        }
    }

    /**
     * Fills the navigation header from one Direction step. If the activity or any of the five
     * views is null, it blanks the views it can and returns. If data is null, the views are left
     * as they were.
     */
    public void displayDirectionMenu(Activity activity, ImageView btnBack, ImageView iconDirection, TextView txtDistance,
            TextView txtTitle, ImageView btnMenuRight, Direction data)
            throws Exception {
        if ((activity == null) || (btnBack == null) || (iconDirection == null) || (txtDistance == null)
                || (txtTitle == null) || (btnMenuRight == null)) {
            // Clears whichever of the three header views exist.
            if (iconDirection != null)
                iconDirection.setVisibility(View.INVISIBLE);
            if (txtDistance != null)
                txtDistance.setText("");
            if (txtTitle != null)
                txtTitle.setText("");
            return;
        }
        if (data != null) {
            // Hides the back button while a step is shown; nothing in this method makes it visible
            // again.
            btnBack.setVisibility(View.GONE);
            txtDistance.setVisibility(View.VISIBLE);
            // Pick the turn icon for the direction code of the current step
            switch (data.getDirection()) {
                case 0:
                    iconDirection.setBackground(activity.getResources().getDrawable(R.drawable.up));
                    break;
                case 1:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.icon_turn_right));
                    break;
                case 2:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.icon_turn_right));
                    break;
                case 3:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.square_right));
                    break;
                case 4:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.square_left));
                    break;
                case 5:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.icon_turn_left));
                    break;
                case 6:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.icon_turn_left));
                    break;
                case 7:
                    iconDirection.setBackground(
                            activity.getResources().getDrawable(R.drawable.turn_left_back));
                    break;
            }
            iconDirection.setVisibility(View.VISIBLE);
            // Only distances strictly above 1000 switch to km: 1500 shows as 1.5 km, while exactly
            // 1000 stays in metres.
            txtDistance.setText(data.getDistance() > 1000 ? BaseConstant.df.format(data.getDistance() / 1000) + " km"
                    : BaseConstant.df.format(data.getDistance()) + " m");
            txtTitle.setText(data.getDescription());
        }
    }

    /**
     * Forwards state unchanged; with no listener set, the call does nothing.
     */
    public void refreshLayoutInState(int state) throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutInState(state);
        }
    }

    public void displayLoadingUber(boolean isDisplay) throws Exception {

    }

    /**
     * Each state-specific refresh below follows the same pattern: it calls its matching listener
     * method only when a listener is set.
     */
    public void refreshLayoutPickupState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutPickupState();
        }
    }

    public void refreshLayoutArrivedState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutArrivedState();
        }
    }

    public void refreshLayoutStartTripState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutStartTripState();
        }
    }

    public void refreshLayoutDrivingState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutDrivingState();
        }
    }

    public void refreshLayoutDropOffState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutDropOffState();
        }
    }

    /**
     * The pay-cash refresh is ignored in the same way when no listener is attached.
     */
    public void refreshLayoutPaycashState() throws Exception {
        if (getWorkingListener() != null) {
            getWorkingListener().onRefreshLayoutPaycashState();
        }
    }
}
