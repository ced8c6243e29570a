/*
 * Gives a Button an optional font taken from the customFont attribute of the DNTextView styleable
 * in layout XML. Each constructor that gets attributes passes them to the private setCustomFont,
 * which reads the attribute and hands any value to the public overload, which loads the Typeface
 * through FontCache.
 */
package com.telbedor.extensions.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.telbedor.R;

/**
 * Implementation of an additional button functionalities with DNButton specific
 */
public class DNButton extends Button {
    /**
     * Built without attributes, so no custom font is read and the default typeface stays.
     */
    public DNButton(Context context) {
        super(context);
    }

    public DNButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public DNButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DNButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCustomFont(context, attrs);
    }

    /**
     * Method used to assign custom font to DNButton
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.DNTextView);
        String customFont = ta.getString(R.styleable.DNTextView_customFont);
        // getString yields null when the attribute is absent, leaving the inherited typeface as it
        // is.
        if (customFont != null) setCustomFont(ctx, customFont);
        // The TypedArray is recycled only after the value has been copied out as a String.
        ta.recycle();
    }

    /**
     * Method used to assign custom font to DNButton
     */
    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(FontCache.getTypeface(ctx, asset));
        return true;
    }
}
