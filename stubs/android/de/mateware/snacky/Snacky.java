package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Replacement for mateware's Snacky, which no registry here serves: builds a design-library
 * {@link Snackbar} on the activity's content view with the text, text size, duration and colours
 * given.
 */
public class Snacky {
    private static final int ERROR_COLOR = Color.parseColor("#D32F2F");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text = "";
        private float textSize;
        private int duration = Snackbar.LENGTH_SHORT;
        private Integer backgroundColor;
        private Integer textColor;

        private Builder() {
        }

        /** The activity whose content view shows the snackbar. */
        public Builder setActivty(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        /** Text size in scaled pixels; 0 keeps the snackbar's own. */
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** A {@link Snackbar} duration: LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or milliseconds. */
        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        /** White text on red. */
        public Snackbar error() {
            return setBackgroundColor(ERROR_COLOR).setTextColor(Color.WHITE).build();
        }

        /** White text on green. */
        public Snackbar success() {
            return setBackgroundColor(SUCCESS_COLOR).setTextColor(Color.WHITE).build();
        }

        public Snackbar build() {
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            View view = snackbar.getView();
            TextView textView = view.findViewById(android.support.design.R.id.snackbar_text);
            if (backgroundColor != null) {
                view.setBackgroundColor(backgroundColor);
            }
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            if (textSize > 0) {
                textView.setTextSize(textSize);
            }
            return snackbar;
        }
    }
}
