/*
 * Runs a single check by reusing Monitor: start() calls poll() once and stop() does nothing.
 * Instances come only from the nested Builder. The Builder wraps a fresh Check and forwards each
 * configure, toast, snackbar, banner and callback option to Monitor.Builder, returning
 * Check.Builder so chains keep this type. Builder.poll() is rejected with an exception, and
 * Builder.start() starts the wrapped monitor and hands it back as a Check.
 */
package com.velnero.nonet;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

/**
 * Simple one-time class to handle check().
 */
public class Check extends Monitor {

    /**
     * Private so that only the nested Builder creates instances.
     */
    private Check(Context context) {
        super(context);
    }

    /**
     * One poll() call is the whole check; this method schedules nothing to repeat.
     */
    @Override
    void start() {
        poll();
    }

    @Override
    void stop() {
        // No-op
    }

    public static class Builder extends Monitor.Builder {

        Builder(Context context) {
            super(new Check(context));
        }

        public Check.Builder configure(Configuration configuration) {
            super.configure(configuration);
            return this;
        }

        /**
         * Always throws, because a one-time check has no continuous polling, so chaining poll()
         * fails as soon as it is called.
         */
        public Check.Builder poll() {
            throw new IllegalStateException("Cannot poll while using NoNet.check()");
        }

        public Check.Builder toast() {
            super.toast();
            return this;
        }

        public Check.Builder toast(String message) {
            super.toast(message);
            return this;
        }

        public Check.Builder toast(@StringRes int messageRes) {
            super.toast(messageRes);
            return this;
        }

        public Check.Builder toast(Toast toast) {
            super.toast(toast);
            return this;
        }

        public Check.Builder snackbar() {
            super.snackbar();
            return this;
        }

        public Check.Builder snackbar(String message) {
            super.snackbar(message);
            return this;
        }

        public Check.Builder snackbar(@StringRes int messageRes) {
            super.snackbar(messageRes);
            return this;
        }

        public Check.Builder snackbar(Snackbar snackbar) {
            super.snackbar(snackbar);
            return this;
        }

        public Check.Builder banner() {
            super.banner();
            return this;
        }

        public Check.Builder banner(String message) {
            super.banner(message);
            return this;
        }

        public Check.Builder banner(@StringRes int messageRes) {
            super.banner(messageRes);
            return this;
        }

        public Check.Builder banner(BannerView banner) {
            super.banner(banner);
            return this;
        }

        public Check.Builder callback(Monitor.Callback callback) {
            super.callback(callback);
            return this;
        }

        /**
         * The cast holds only if monitor is the Check handed to the super constructor in
         * Builder(Context).
         */
        public Check start() {
            monitor.start();
            return (Check) monitor;
        }
    }
}
