/*
 * Drives screen changes for the main activity by swapping fragments into container ids it is
 * given. Before each swap it writes the new fragment's tag to MainActivity.currentTag, so the
 * activity can tell which screen is showing. The top-menu refresh methods pass through to a
 * MainListener and do nothing while no listener is set. It also registers and unregisters a local
 * broadcast receiver for two registration result actions, and logs rather than rethrows argument
 * errors from those calls.
 */
package dorrador.com.driver_order.modules.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;

import dorrador.com.driver_order.modules.accept.AcceptFragment;
import dorrador.com.driver_order.modules.base.CoreActivity;
import dorrador.com.driver_order.modules.base.CoreFragment;
import dorrador.com.driver_order.modules.base.CorePresenter;
import dorrador.com.driver_order.modules.detail.DetailFragment;
import dorrador.com.driver_order.modules.info_bottom.InfoBottomFragment;
import dorrador.com.driver_order.modules.outside_trip.FindOutsideTripFragment;
import dorrador.com.driver_order.modules.rating.RatingFragment;
import dorrador.com.driver_order.modules.working.WorkingFragment;

public class MainPresenter extends CorePresenter {
    /**
     * May be null; every refresh method checks for that before calling it.
     */
    private MainListener listener;
    /**
     * Both registerGCM and unregisterGCM do nothing while this is null.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Each tag string is stored in MainActivity.currentTag and also given as the fragment's tag,
     * so the two always carry the same value for a given screen.
     */
    public static final String tagInfoBottomFragment = "tagInfoBottomFragment";
    public static final String tagWorkingFragment = "tagWorkingFragment";
    public static final String tagAcceptFragment = "tagAcceptFragment";
    public static final String tagDetailFragment = "tagDetailFragment";
    public static final String tagRatingFragment = "tagRatingFragment";
    public static final String tagFindOutsideTripFragment = "tagFindOutsideTripFragment";

    /**
     * currentTag is set before the replace, so it already names the detail screen while the
     * transaction is still pending.
     */
    public void callDetailInfo(CoreActivity activity, int screenHome) {
        MainActivity.currentTag = tagDetailFragment;
        DetailFragment detailFragment = new DetailFragment();
        activity.replaceOtherFragment(detailFragment, screenHome, true, tagDetailFragment);
    }

    public MainListener getListener() {
        return listener;
    }

    public void setListener(MainListener listener) {
        this.listener = listener;
    }

    /**
     * Adds rather than replaces and leaves currentTag untouched, unlike the call methods below.
     */
    public void initInfoBottomFragment(CoreActivity activity, int container) {
        CoreFragment newFragmeng = new InfoBottomFragment();
        activity.addNewFragment(newFragmeng, container, tagInfoBottomFragment);
    }

    public void callAcceptFragment(CoreActivity activity, int subInfo, Bundle data) {
        // With null data nothing happens: no fragment is shown and currentTag keeps its previous
        // value.
        if (data != null) {
            MainActivity.currentTag = tagAcceptFragment;
            AcceptFragment acceptFragment = new AcceptFragment();
            acceptFragment.setArguments(data);
            activity.replaceOtherFragment(acceptFragment, subInfo, true, tagAcceptFragment);
        }
    }

    /**
     * LocalBroadcastManager drops every filter this receiver was registered with, so one call
     * undoes both registrations made in registerGCM.
     */
    public void unRegisterGCM(final Activity context) {
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mRegistrationBroadcastReceiver);
            } catch (IllegalArgumentException ilae) {
                Crashlytics.logException(ilae);
            }
        }
    }

    /**
     * The same receiver is registered twice, once for each action, so it is called for either the
     * "RegistrationSuccess" or the "RegistrationError" broadcast.
     */
    public void registerGCM(final Activity context) {
        if (mRegistrationBroadcastReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("RegistrationSuccess"));
                LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("RegistrationError"));
            } catch (IllegalArgumentException ilae) {
                Crashlytics.logException(ilae);
            }
        }
    }

    /**
     * Used to return to the bottom info screen: it replaces the current fragment with a fresh
     * InfoBottomFragment instead of reusing an existing one.
     */
    public void callBackInfoMainFragment(CoreActivity activity, int subInfo) {
        MainActivity.currentTag = tagInfoBottomFragment;
        InfoBottomFragment infoBottomFragment = new InfoBottomFragment();
        activity.replaceOtherFragment(infoBottomFragment, subInfo, true, tagInfoBottomFragment);
    }

    public void callWorkingFragment(CoreActivity activity, int screenHome, Bundle data) {
        MainActivity.currentTag = tagWorkingFragment;
        WorkingFragment workingFragment = new WorkingFragment();
        // The bundle is attached as-is; unlike callAcceptFragment, a null bundle still shows the
        // fragment.
        workingFragment.setArguments(data);
        activity.replaceOtherFragment(workingFragment, screenHome, true, tagWorkingFragment);
    }

    public void callRatingCustomer(CoreActivity activity, int subInfo, Bundle data) {
        MainActivity.currentTag = tagRatingFragment;
        RatingFragment ratingFragment = new RatingFragment();
        ratingFragment.setArguments(data);
        activity.replaceOtherFragment(ratingFragment, subInfo, true, tagRatingFragment);
    }

    /**
     * Each refresh method forwards to the matching listener callback, so callers can refresh the
     * menu without checking for a listener first.
     */
    public void refreshMenuTopMainHome() {
        if (getListener() != null) {
            getListener().displayMenuTopMainHome();
        }
    }

    public void refreshMenuTopWorking() {
        if (getListener() != null) {
            getListener().displayMenuTopWorking();
        }
    }

    public void refreshMenuTopAccept() {
        if (getListener() != null) {
            getListener().displayMenuTopAccept();
        }
    }

    public void refreshMenuTopDetail() {
        if (getListener() != null) {
            getListener().displayMenuTopDetail();
        }
    }

    public void callOutsideFindLocationFragment(CoreActivity activity, int subInfo) {
        MainActivity.currentTag = tagFindOutsideTripFragment;
        FindOutsideTripFragment findOutsideTripFragment = new FindOutsideTripFragment();
        activity.replaceOtherFragment(findOutsideTripFragment, subInfo, true, tagFindOutsideTripFragment);
    }
}
