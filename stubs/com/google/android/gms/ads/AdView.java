/*
 * Stand-in for the Google Mobile Ads banner view, which is not rebuilt here: a plain view that
 * the layouts hold; it fetches and draws no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
