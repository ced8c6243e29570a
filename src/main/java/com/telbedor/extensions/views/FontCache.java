package com.telbedor.extensions.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * This class is used as Cache memory for storing Fonts objects, this help to
 * avoid multiple loading of same fonts internally.
 */
public class FontCache {
    /**
     * Creates a new Hashtable with a default capacity (11) and load factor 0.75
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    /**
     * Storing a Font object into an internal Hashtable,if the font is already loaded
     * it will be created from fontCache Hashtable without invoking constructor again
     */
    public static Typeface getTypeface(Context context, String font) {
        // check font cache for existing copy of the same font
        Typeface tf = fontCache.get(font);
        // Only successful loads are stored, so a failed asset returns null and is retried on every
        // later call.
        if (tf == null) {
            try {
                // create new Font instance for new request
                tf = Typeface.createFromAsset(context.getAssets(), font);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // caching newly created Font objects
            fontCache.put(font, tf);
        }

        // The same Typeface instance is returned for every request with the same asset path.
        return tf;
    }
}
