/*
 * Shows the app's snackbar notices and modal dialogs through static methods that each take the
 * calling Activity. Every dialog method builds an AlertDialog with the AppCompat light dialog
 * theme and stores the builder and the created dialog in the two static fields. It then shows the
 * dialog, and only after that resizes the message and buttons, because those views exist only once
 * the dialog is shown. Button clicks go back to the activity through CustomizeDialogListener, so
 * the activity passed in must implement it, and exceptions from those callbacks are logged to
 * Crashlytics instead of being thrown. Text is sized from a dimension resource on tablets and from
 * fixed sp values elsewhere.
 */
package dorrador.com.driver_order.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import de.mateware.snacky.Snacky;

import java.util.List;

import dorrador.com.driver_order.R;
import dorrador.com.driver_order.modules.base.BaseConstant;
import dorrador.com.driver_order.modules.directions.adapter.ListDirectionsAdapter;
import dorrador.com.driver_order.modules.models.Direction;

public class CustomizeDialog {

    /**
     * Builder of the most recent dialog; each dialog method replaces it with a new one.
     */
    private static AlertDialog.Builder builder1;
    /**
     * The dialog most recently created by any method here; a new call overwrites the reference but
     * does not close a dialog already on screen.
     */
    private static AlertDialog alert11;

    /**
     * Display a snackbar notification (error, success or warning) depending on typeMsg
     */
    public static synchronized void displayNotificationDialog(Activity activity, View rootView, String message, final boolean isDisplay, final byte typeMsg) throws Exception {
        // The keyboard is hidden before the switch, so it closes even when typeMsg matches no case
        // and no bar is shown.
        KeyboardUtils.hideKeyboard(activity, rootView);
        // In sp, the unit setTextSize takes; getDimension gives pixels.
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        // On tablets the text size is the _13sdp resource turned into sp (for example 26 px at
        // scaledDensity 2.0 gives 13); on other devices it is a fixed 12 sp.
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        switch (typeMsg) {
            case BaseConstant.SNACKBAR_ERROR:
                // The final setDuration(5000) acts on the bar that error() builds and replaces the
                // earlier -1, so error and success bars stay for 5 seconds.
                Snacky.builder().setActivty(activity).setText(message).setTextSize(tablet ? _13sdp : 12).setDuration(-1).error().setDuration(5000).show();
                break;
            case BaseConstant.SNACKBAR_SUCCESS:
                Snacky.builder().setActivty(activity).setText(message).setTextSize(tablet ? _13sdp : 12).setDuration(-1).success().setDuration(5000).show();
                break;
            case BaseConstant.SNACKBAR_INFO:
                // Here the later setDuration(-1) overrides the 5000 set before it, so the info bar
                // uses Snackbar's short length; its colours come from app resources, not from a
                // preset style.
                Snacky.builder().setActivty(activity).setText(message).setDuration(5000)
                        .setTextSize(tablet ? _13sdp : 12).setDuration(-1)
                        .setBackgroundColor(activity.getResources().getColor(R.color.color_main_button))
                        .setTextColor(activity.getResources().getColor(R.color.white))
                        .build().show();
                break;
        }
    }

    /**
     * Display confirm dialog with OK and cancel buttons
     */
    public static synchronized void displayConfirmOutsideTrip(Activity activity, String message, final byte typeMsg) throws Exception {
        // The theme wrapper gives the platform AlertDialog the AppCompat light dialog look.
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        builder1.setMessage(message);
        // Not cancelable: the back button and outside taps don't close it, so the user must pick
        // OK or Cancel.
        builder1.setCancelable(false);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        // The cast just above throws ClassCastException, before anything is shown, if the activity
        // does not implement CustomizeDialogListener.
        builder1.setPositiveButton(activity.getResources().getString(R.string.txt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Calling onClickOk() method of interface to execute it's own method in corresponding implemented class
                        try {
                            // typeMsg is captured from the call, so one activity can tell which
                            // prompt was confirmed.
                            listener.onClickOk(typeMsg);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        } finally {
                            // In finally so the dialog closes even when the callback throws.
                            dialog.cancel();
                        }
                    }
                });
        builder1.setNegativeButton(activity.getResources().getString(R.string.txt_cancel_dialog),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; no listener method is called, not even
                        // onClickCancel.
                        dialog.cancel();
                    }
                });
        alert11 = builder1.create();
        // Must come before the lookups below: the message view and buttons are created when the
        // dialog is shown, not by create() alone.
        alert11.show();
        //Set padding dynamic
        int _14sdp = (int) activity.getResources().getDimension(R.dimen._14sdp);
        // _14sdp stays in pixels because setPadding takes pixels, while _13sdp is turned into sp
        // because setTextSize takes sp.
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + tablet);
        // android.R.id.message is the platform dialog's message view; it is present here because
        // setMessage was called.
        TextView msgTxt = (TextView) alert11.findViewById(android.R.id.message);
        msgTxt.setTextSize(tablet ? _13sdp : 14);
        msgTxt.setPadding(_14sdp, _14sdp, _14sdp, _14sdp);
        //set point button
        final Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Both buttons get the same size as the message text.
        btnNegative.setTextSize(tablet ? _13sdp : 14);
        final Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(tablet ? _13sdp : 14);
    }


    /**
     * Display dialog normally
     */
    public static synchronized void displayNormalDialog(Activity activity, String message, final byte typeMsg) throws Exception {
        // Same styling as the confirm dialog, but with a single OK button.
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        builder1.setMessage(message);
        // Not cancelable, so the user can close it only through OK, which calls onClickOk first.
        builder1.setCancelable(false);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        builder1.setPositiveButton(activity.getResources().getString(R.string.txt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Exceptions from the callback go to Crashlytics and do not reach the
                            // click handler.
                            listener.onClickOk(typeMsg);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        } finally {
                            dialog.cancel();
                        }
                    }
                });
        alert11 = builder1.create();
        if (alert11!=null) {
            alert11.dismiss();
        }
        alert11.show();
        //Set padding dynamic
        int _14sdp = (int) activity.getResources().getDimension(R.dimen._14sdp);
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + tablet);
        TextView msgTxt = (TextView) alert11.findViewById(android.R.id.message);
        msgTxt.setTextSize(tablet ? _13sdp : 14);
        msgTxt.setPadding(_14sdp, _14sdp, _14sdp, _14sdp);
        //set point button
        final Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        // Only the positive button exists here, so only it is resized.
        btnPositive.setTextSize(tablet ? _13sdp : 14);
    }

    /**
     * Display dialog normally, with a cancel button
     */
    public static synchronized void displayNormalDialogWithCancel(Activity activity, String message, final byte typeMsg) throws Exception {
        // Same as displayNormalDialog plus a Cancel button that closes the dialog without calling
        // the listener.
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        builder1.setMessage(message);
        builder1.setCancelable(false);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        builder1.setPositiveButton(activity.getResources().getString(R.string.txt_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            listener.onClickOk(typeMsg);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        } finally {
                            dialog.cancel();
                        }
                    }
                });
        builder1.setNegativeButton(activity.getResources().getString(R.string.txt_cancel_dialog),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert11 = builder1.create();
        if (alert11!=null) {
            alert11.dismiss();
        }
        alert11.show();
        //Set padding dynamic
        int _14sdp = (int) activity.getResources().getDimension(R.dimen._14sdp);
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + tablet);
        TextView msgTxt = (TextView) alert11.findViewById(android.R.id.message);
        msgTxt.setTextSize(tablet ? _13sdp : 14);
        msgTxt.setPadding(_14sdp, _14sdp, _14sdp, _14sdp);
        //set point button
        final Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextSize(tablet ? _13sdp : 14);
        final Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(tablet ? _13sdp : 14);
    }


    /**
     * Dialog display route of order
     */
    public static void displayDirectionDialog(Activity activity, final List<Direction> listDirection) throws Exception {
        // Shows the Direction items in a scrolling list inside a custom layout; the dialog has no
        // buttons and, being cancelable, is closed with the back button or an outside tap.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setView later places the view inside the dialog.
        View customView = layoutInflater.inflate(R.layout.dialog_direction, null, false);
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        builder1.setCancelable(true);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        //RecyclerView
        RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);
        // LinearLayoutManager lays the rows out vertically by default.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //layout collect cash
        LinearLayout layoutCollectCash = (LinearLayout) customView.findViewById(R.id.layout_collect_cash_top);
        // The collect-cash row of the shared layout is hidden in this dialog.
        layoutCollectCash.setVisibility(View.GONE);
        // Rows come from ListDirectionsAdapter, built over the caller's list.
        ListDirectionsAdapter adapter = new ListDirectionsAdapter(listDirection, activity);
        recyclerView.setAdapter(adapter);
        builder1.setView(customView);
        layoutCollectCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Dialog asking for the phone verification code
     */
    public static void displayVerifyPhone(Activity activity, final byte typeMsg) throws Exception {
        // Builds a code-entry dialog from a custom layout; the code typed into edtCode goes to
        // onVerifyPhone together with the dialog.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.dialog_verify_phone, null, false);
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        // Not cancelable, so only OK with a code, or Cancel, closes it.
        builder1.setCancelable(false);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        //EditText edittext
        EditText edtCode = (EditText) customView.findViewById(R.id.edtCode);
        builder1.setView(customView);
        // Kept in a variable so the same handler can be attached to the OK button again after
        // show().
        final DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // An empty field shows a toast and leaves the dialog open; the text isn't trimmed,
                // so a single space counts as a code.
                if (!edtCode.getText().toString().isEmpty()) {
                    try {
                        listener.onVerifyPhone(edtCode.getText().toString(), dialog);
                        // cancel sits inside the try after the callback, so if onVerifyPhone
                        // throws, the dialog stays open and the error goes to Crashlytics.
                        dialog.cancel();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.txt_missing_code), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // This builder-level handler is replaced on the button itself after show(), further down.
        builder1.setPositiveButton(activity.getResources().getString(R.string.txt_ok), onClickOk);
        builder1.setNegativeButton(activity.getResources().getString(R.string.txt_cancel_dialog), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alert11 = builder1.create();
        alert11.show();
        //Set padding dynamic
        int _14sdp = (int) activity.getResources().getDimension(R.dimen._14sdp);
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + tablet);
        // No message is set here; where the dialog then removes its message view (the pre-5.0
        // layout), the lookup gives null.
        TextView msgTxt = (TextView) alert11.findViewById(android.R.id.message);
        if (msgTxt != null) {
            msgTxt.setTextSize(tablet ? _13sdp : 14);
            msgTxt.setPadding(_14sdp, _14sdp, _14sdp, _14sdp);
        }
        //set point button
        final Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextSize(tablet ? _13sdp : 14);
        final Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(tablet ? _13sdp : 14);
        // Set on the button itself, since the dialog's own handler closes it after any click: an
        // empty code keeps the dialog open for another try.
        final AlertDialog dialog = alert11;
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog captured above and BUTTON_POSITIVE as the id, the same
                // arguments the builder handler would have received.
                onClickOk.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }


    /**
     * Dialog display choose image
     */
    public static synchronized void displayDialogChooseImage(Activity activity, String message, final byte typeMsg) throws Exception {
        // Offers a choice of source: the positive button calls onClickChooseCamera and the
        // negative one calls onClickChooseLibrary; typeMsg is passed to neither.
        builder1 = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog));
        builder1.setMessage(message);
        // Cancelable, so the back button or an outside tap closes it without calling either
        // callback.
        builder1.setCancelable(true);
        //Declaring listener callback interface
        final CustomizeDialogListener listener = (CustomizeDialogListener) activity;
        builder1.setPositiveButton(activity.getResources().getString(R.string.str_camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            listener.onClickChooseCamera();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        } finally {
                            // Closes the dialog after the choice even if the callback throws.
                            dialog.cancel();
                        }
                    }
                });
        builder1.setNegativeButton(activity.getResources().getString(R.string.str_library),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            listener.onClickChooseLibrary();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        } finally {
                            dialog.cancel();
                        }
                    }
                });
        alert11 = builder1.create();
        alert11.show();
        //Set padding dynamic
        int _14sdp = (int) activity.getResources().getDimension(R.dimen._14sdp);
        int _13sdp = (int) (activity.getResources().getDimension(R.dimen._13sdp) / activity.getResources().getDisplayMetrics().scaledDensity);
        boolean tablet = activity.getResources().getBoolean(R.bool.tablet);
        Log.v("TEST", "isTablet: " + tablet);
        TextView msgTxt = (TextView) alert11.findViewById(android.R.id.message);
        msgTxt.setTextSize(tablet ? _13sdp : 14);
        msgTxt.setPadding(_14sdp, _14sdp, _14sdp, _14sdp);
        //set point button
        final Button btnNegative = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextSize(tablet ? _13sdp : 14);
        final Button btnPositive = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(tablet ? _13sdp : 14);
    }


    /**
     * Interface declare method onclick is called in AlertDialog
     */
    public interface CustomizeDialogListener {
        /**
         * Receives the typeMsg that the OK dialog was opened with.
         */
        void onClickOk(final byte typeMsg) throws Exception;

        void onClickCancel(final byte typeMsg) throws Exception;

        /**
         * Gets the entered, non-empty code and the still-open dialog; displayVerifyPhone cancels
         * the dialog only after this returns normally.
         */
        void onVerifyPhone(final String code, DialogInterface dialog) throws Exception;

        void onClickCollectCashFromDirection() throws Exception;

        /**
         * Called with no arguments; in this class only the image chooser calls them.
         */
        void onClickChooseCamera() throws Exception;

        void onClickChooseLibrary() throws Exception;
    }

}
