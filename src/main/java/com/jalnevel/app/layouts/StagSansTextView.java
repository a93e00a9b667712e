/*
 * TextView that applies the Book font file from the shared FontCache. Every constructor applies
 * it, so both code-built and inflated views get it.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.locale.FontCache;

public class StagSansTextView extends TextView {
    public StagSansTextView(Context context) {
        super(context);
        setStagSansFont();
    }

    private void setStagSansFont() {
        // If the cache has no typeface for this name, the default stays.
        Typeface tf =
                FontCache.getInstance().getTypeface("StagSans-Book-Cy-App.ttf");
        if (tf != null) {
            setTypeface(tf);
        }
    }

    public StagSansTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStagSansFont();
    }

    public StagSansTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStagSansFont();
    }
}
