package com.calvotor.arabic.fontawesome;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A TextAwesome that draws its text, the day and night icons, in its own icon font.
 */
public class TextCustomeAwesome extends TextAwesome {

    public TextCustomeAwesome(Context context) {
        super(context);
    }

    public TextCustomeAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    String fontFile() {
        return "fonts/customeawesome.ttf";
    }
}
