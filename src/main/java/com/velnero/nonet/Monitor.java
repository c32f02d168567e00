package com.velnero.nonet;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

/**
 * Watches the device's network connection. Each time it is lost or back, the Callback hears of
 * it; when it is lost the chosen toast, snackbar or banner is shown, and the snackbar and banner
 * are hidden again when it is back. The connection is read from ConnectivityManager on every
 * connectivity broadcast and, with polling on, at the configured interval as well.
 */
public class Monitor {

    /**
     * Events handed to Callback.onConnectionEvent.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;

    static final String DEFAULT_MESSAGE = "No internet connection";
    static final long DEFAULT_POLL_FREQUENCY = 5000;

    public interface Callback {
        void onConnectionEvent(int event);
    }

    final Context context;
    Configuration configuration = new Configuration(DEFAULT_POLL_FREQUENCY);
    boolean polling;
    Callback callback;
    Toast toast;
    Snackbar snackbar;
    BannerView banner;
    /**
     * Last event reported; null before the first poll, so that one is always reported.
     */
    private Integer lastEvent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver receiver;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
            handler.postDelayed(this, configuration.getPollFrequency());
        }
    };

    Monitor(Context context) {
        this.context = context;
    }

    void start() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                poll();
            }
        };
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        handler.removeCallbacks(pollTask);
        if (polling) {
            handler.post(pollTask);
        } else {
            poll();
        }
    }

    void stop() {
        handler.removeCallbacks(pollTask);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Reads the connection now and reports it if it changed since the last poll.
     */
    void poll() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        int event = info != null && info.isConnected() ? CONNECTED : DISCONNECTED;
        if (lastEvent != null && lastEvent == event) {
            return;
        }
        lastEvent = event;
        if (event == DISCONNECTED) {
            if (toast != null) toast.show();
            if (snackbar != null) snackbar.show();
            if (banner != null) banner.setVisibility(View.VISIBLE);
        } else {
            if (snackbar != null) snackbar.dismiss();
            if (banner != null) banner.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onConnectionEvent(event);
        }
    }

    /**
     * Chooses how the monitor reports; start() begins monitoring.
     */
    public static class Builder {

        final Monitor monitor;

        Builder(Monitor monitor) {
            this.monitor = monitor;
        }

        public Builder configure(Configuration configuration) {
            monitor.configuration = configuration;
            return this;
        }

        /**
         * Also reads the connection at the configured interval, not only on broadcasts.
         */
        public Builder poll() {
            monitor.polling = true;
            return this;
        }

        public Builder toast() {
            return toast(DEFAULT_MESSAGE);
        }

        public Builder toast(String message) {
            return toast(Toast.makeText(monitor.context, message, Toast.LENGTH_LONG));
        }

        public Builder toast(@StringRes int messageRes) {
            return toast(monitor.context.getString(messageRes));
        }

        public Builder toast(Toast toast) {
            monitor.toast = toast;
            return this;
        }

        public Builder snackbar() {
            return snackbar(DEFAULT_MESSAGE);
        }

        public Builder snackbar(String message) {
            return snackbar(Snackbar.make(contentView(), message, Snackbar.LENGTH_INDEFINITE));
        }

        public Builder snackbar(@StringRes int messageRes) {
            return snackbar(monitor.context.getString(messageRes));
        }

        public Builder snackbar(Snackbar snackbar) {
            monitor.snackbar = snackbar;
            return this;
        }

        public Builder banner() {
            return banner(DEFAULT_MESSAGE);
        }

        /**
         * Adds a hidden banner with the message to the top of the activity's content.
         */
        public Builder banner(String message) {
            BannerView banner = new BannerView(monitor.context);
            banner.setText(message);
            banner.setVisibility(View.GONE);
            contentView().addView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            return banner(banner);
        }

        public Builder banner(@StringRes int messageRes) {
            return banner(monitor.context.getString(messageRes));
        }

        /**
         * Uses a banner already placed on the screen.
         */
        public Builder banner(BannerView banner) {
            monitor.banner = banner;
            return this;
        }

        public Builder callback(Callback callback) {
            monitor.callback = callback;
            return this;
        }

        public Monitor start() {
            monitor.start();
            return monitor;
        }

        private ViewGroup contentView() {
            return (ViewGroup) ((Activity) monitor.context).findViewById(android.R.id.content);
        }
    }
}
