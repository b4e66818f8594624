package com.ralteria.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralteria.R;

/**
 * Custom Progress bar extends ImageView to show loading icon progress as animation drawable
 */
public class CustomProgressBar extends ImageView {

    public CustomProgressBar(Context context, AttributeSet attr) {
        super(context, attr);
        // R.drawable.loader must be an animation-list. Any other drawable makes the cast below
        // throw ClassCastException.
        setBackgroundResource(R.drawable.loader);
        AnimationDrawable rocketAnimation = (AnimationDrawable) getBackground();
        rocketAnimation.start();
    }
}
