package com.calvotor.arabic.fontawesome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text, the day and night icons, in the icon font from the assets.
 */
public class TextCustomeAwesome extends TextView {

    public TextCustomeAwesome(Context context) {
        super(context);
        init();
    }

    public TextCustomeAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/customeawesome.ttf"));
    }
}
