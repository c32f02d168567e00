package dorrador.com.driver_order.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the app font, assets/fonts/Roboto-Light.ttf (the font CoreActivity and
 * CoreFragment load). It keeps the text style set in the layout (android:textStyle).
 */
public class CustomizeTextView extends TextView {

    static final String FONT_PATH = "fonts/Roboto-Light.ttf";

    public CustomizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor preview has no app assets to load the font from.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_PATH), getFontStyle());
        }
    }

    /**
     * Style the app font is drawn in; here the one the layout asked for.
     */
    protected int getFontStyle() {
        Typeface current = getTypeface();
        return current != null ? current.getStyle() : Typeface.NORMAL;
    }
}
