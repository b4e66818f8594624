/*
 * Button that keeps its own reference to its background drawable and reapplies it whenever its
 * drawable state changes: at alpha 180 while pressed or focused, and at full alpha when it is only
 * enabled. Setting a background through the overridden setters replaces that reference and goes
 * through the same state check. The typeface comes from the application object.
 */
package com.ralteria.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import com.ralteria.R;

/**
 * CustomButton extends button to change the color to indicate pressed state
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
    }

    /**
     * The XML constructors read customFont from the CustomTextView styleable and recycle the
     * TypedArray before calling init.
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Read the custom values from xml
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = styledAttrs.getString(R.styleable.CustomTextView_customFont);
        styledAttrs.recycle();
        init(customFont);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Read the custom values from xml
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = styledAttrs.getString(R.styleable.CustomTextView_customFont);
        styledAttrs.recycle();
        init(customFont);
    }

    private Drawable m_drawable;
    {
        m_drawable = getBackground();
    }


    public void init(String customFont) {
        // A failed cast to MySearchApplication or a missing field is swallowed, and the button
        // then keeps its default typeface.
        try {
            Typeface myTypeface = ((MySearchApplication) getContext().getApplicationContext()).mysearchLight;
            setTypeface(myTypeface);
        } catch (Exception e) {
        }
    }

    public void setBackgroundResource(int resid) {
        // super.setBackgroundResource is not called; the drawable is only shown by
        // drawableStateChanged, so on a disabled button that is neither pressed nor focused it
        // stays hidden until the state changes.
        m_drawable = getResources().getDrawable(resid);

        drawableStateChanged();
    }

    public void setBackgroundColor(int color) {
        m_drawable = new ColorDrawable(color);

        drawableStateChanged();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();
        // Pressed or focused draws the background at alpha 180 of 255, about 70% opaque. The
        // drawable is mutated first, so other views sharing its resource keep their alpha.
        if (StateSet.stateSetMatches(new int[]{android.R.attr.state_pressed}, myDrawableState) || StateSet.stateSetMatches(new int[]{android.R.attr.state_focused}, myDrawableState)) {
            m_drawable.mutate().setAlpha(180);
            setBackgroundDrawable(m_drawable);
        } else if (StateSet.stateSetMatches(new int[]{android.R.attr.state_enabled}, myDrawableState)) {
            m_drawable.mutate().setAlpha(255);
            setBackgroundDrawable(m_drawable);
        }
    }
}
