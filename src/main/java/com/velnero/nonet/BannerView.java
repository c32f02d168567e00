package com.velnero.nonet;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red strip with a white message that a Monitor shows while there is no connection.
 */
public class BannerView extends TextView {

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#D32F2F"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }
}
