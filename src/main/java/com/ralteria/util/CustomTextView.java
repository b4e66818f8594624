/*
 * Applies the light typeface held by the application object to each instance, whether it is built
 * in code or from XML, so all such views share one Typeface.
 */
package com.ralteria.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralteria.R;

/**
 * CustomTextView draws its text in the application's light typeface.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        // A view built in code has no XML attributes, so init gets null.
        init(null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Read the custom values from xml
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = styledAttrs.getString(R.styleable.CustomTextView_customFont);
        // The TypedArray is recycled as soon as the value is read, because it must not be used
        // after recycling.
        styledAttrs.recycle();
        init(customFont);
    }

    /**
     * Any failure here, such as an application context that is not MySearchApplication, leaves the
     * default typeface in place.
     */
    public void init(String customFont) {
        try {
            setTypeface(((MySearchApplication) getContext().getApplicationContext()).mysearchLight);
        } catch (Exception e) {
        }
    }
}
