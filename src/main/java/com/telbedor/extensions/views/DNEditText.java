package com.telbedor.extensions.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.telbedor.R;

/**
 * Implementation of an additional EditText functionalities with DNTextView
 * specific.
 */
public class DNEditText extends EditText {
    private TextView.OnEditorActionListener onEditorActionListener;

    /**
     * There is no context-only constructor, so this view is always created with an AttributeSet.
     */
    public DNEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public DNEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DNEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setCustomFont(context, attrs);
    }

    /**
     * Method used to assign custom font to DNEditText
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        // Uses the DNTextView styleable, so the font attribute is shared with DNTextView.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.DNTextView);
        // Index 0 is the first attribute of the styleable; the result is null when the attribute
        // is not set.
        String customFont = ta.getString(R.styleable.DNTextView_customFont);
        if (customFont != null) setCustomFont(ctx, customFont);
        // Recycled only after the value is read; ta must not be used afterwards.
        ta.recycle();
    }

    /**
     * Method used to assign custom font to DNEditText
     */
    public boolean setCustomFont(Context ctx, String asset) {
        setTypeface(FontCache.getTypeface(ctx, asset));
        // Always returns true, whether or not the typeface loaded.
        return true;
    }

    /**
     * Method used to add Editor Action listener to EditText
     */
    @Override
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // Keeps its own reference because TextView offers no getter for this listener; the super
        // call still installs it.
        this.onEditorActionListener = listener;
        super.setOnEditorActionListener(listener);
    }

    /**
     * Simple getter method to get the EditorAction listener
     */
    public TextView.OnEditorActionListener getOnEditorActionListener() {
        // Returns the most recently set listener, or null if none was set.
        return onEditorActionListener;
    }
}
