/*
 * A horizontal LinearLayout whose one- and two-argument constructors chain to the three-argument
 * one, which sets only the orientation.
 */
package com.mibevan.dolboming.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NannyStarRateView_ extends LinearLayout {

    public NannyStarRateView_(Context context) {
        this(context, null);
    }

    public NannyStarRateView_(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NannyStarRateView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);

        ImageView starImage = new ImageView(context);

    }

}
