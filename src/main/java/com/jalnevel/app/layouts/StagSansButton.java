/*
 * Button that applies the Book font file from the shared FontCache. Every constructor applies it,
 * so it holds whether the button is built in code or inflated from XML.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import app.locale.FontCache;

public class StagSansButton extends Button {
    public StagSansButton(Context context) {
        super(context);
        setStagSansFont();
    }

    private void setStagSansFont() {
        // When the cache returns null, the platform default typeface is left in place.
        Typeface tf =
                FontCache.getInstance().getTypeface("StagSans-Book-Cy-App.ttf");
        if (tf != null) {
            setTypeface(tf);
        }
    }

    public StagSansButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStagSansFont();
    }

    public StagSansButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStagSansFont();
    }
}
