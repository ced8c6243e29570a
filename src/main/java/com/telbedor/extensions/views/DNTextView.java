/*
 * Gives a TextView a font named by the customFont attribute in its XML attributes, applied during
 * construction. The attribute-reading setCustomFont passes the asset path to the public overload,
 * which obtains the Typeface from FontCache so repeated views reuse one loaded instance.
 */
package com.telbedor.extensions.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telbedor.R;

/**
 * Implementation of a TextView for adding custom fonts with DNTextView specific.
 */
public class DNTextView extends TextView {

    /**
     * Code-only construction reads no attributes, so the font stays the default until
     * setCustomFont(Context, String) is called.
     */
    public DNTextView(Context context) {
        super(context);
    }

    public DNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public DNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DNTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCustomFont(context, attrs);
    }

    /**
     * Method used to assign custom font to DNTextView
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // Reads the DNTextView styleable, the same one the button uses, so one customFont
        // attribute works for both views.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.DNTextView);
        String customFont = ta.getString(R.styleable.DNTextView_customFont);
        // With no customFont attribute, nothing is applied and the theme typeface stays.
        if (customFont != null) setCustomFont(ctx, customFont);
        ta.recycle();
    }

    /**
     * Method used to assign custom font to DNTextView
     */
    public boolean setCustomFont(Context ctx, String asset) {
        // The asset path is the cache key, so two views naming the same file share one Typeface.
        setTypeface(FontCache.getTypeface(ctx, asset));
        return true;
    }
}
