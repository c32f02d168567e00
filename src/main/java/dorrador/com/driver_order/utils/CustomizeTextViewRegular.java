/*
 * Normal variant: the base constructor asks getFontStyle for the style, so this override draws the
 * app font normal even when the layout sets android:textStyle.
 */
package dorrador.com.driver_order.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * App-font TextView always drawn in the normal style.
 */
public class CustomizeTextViewRegular extends CustomizeTextView {

    public CustomizeTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getFontStyle() {
        return Typeface.NORMAL;
    }
}
