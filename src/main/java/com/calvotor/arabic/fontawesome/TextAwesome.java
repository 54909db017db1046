package com.calvotor.arabic.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text, the bar's icons, in the icon font from the assets.
 */
public class TextAwesome extends TextView {

    public TextAwesome(Context context) {
        super(context);
        init();
    }

    public TextAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontFile()));
    }

    /** The icon font in the assets that this view draws with. */
    String fontFile() {
        return "fonts/fontawesome.ttf";
    }
}
