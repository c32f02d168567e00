/*
 * Bold variant: the base constructor asks getFontStyle for the style, so this override draws the
 * app font bold whatever android:textStyle says.
 */
package dorrador.com.driver_order.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * App-font TextView always drawn in the bold style.
 */
public class CustomizeTextViewBold extends CustomizeTextView {

    public CustomizeTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getFontStyle() {
        return Typeface.BOLD;
    }
}
