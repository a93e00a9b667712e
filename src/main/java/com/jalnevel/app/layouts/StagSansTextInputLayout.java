/*
 * Material TextInputLayout that applies the Book font file from the shared FontCache in every
 * constructor. TextInputLayout.setTypeface styles the layout's hint and label text, not the text
 * typed into the inner field.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

import app.locale.FontCache;

public class StagSansTextInputLayout extends TextInputLayout {
    public StagSansTextInputLayout(Context context) {
        super(context);
        setStagSansFont();
    }

    private void setStagSansFont() {
        // A null from the cache leaves the layout's default typeface.
        Typeface tf =
                FontCache.getInstance().getTypeface("StagSans-Book-Cy-App.ttf");
        if (tf != null) {
            setTypeface(tf);
        }
    }

    public StagSansTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStagSansFont();
    }

    public StagSansTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStagSansFont();
    }
}
