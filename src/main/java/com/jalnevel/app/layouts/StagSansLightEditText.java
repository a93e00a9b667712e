/*
 * EditText that applies the Light font file from the shared FontCache. Every constructor applies
 * it, so code-built and XML-inflated instances look the same.
 */
package com.jalnevel.app.layouts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import app.locale.FontCache;

public class StagSansLightEditText extends EditText {

    public StagSansLightEditText(Context context) {
        super(context);
        setStagSansFont();
    }

    private void setStagSansFont() {
        // A null result from the cache leaves the existing typeface untouched.
        Typeface tf =
                FontCache.getInstance().getTypeface("StagSans-Light-Cy-App.ttf");
        if (tf != null) {
            setTypeface(tf);
        }
    }

    public StagSansLightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStagSansFont();
    }

    public StagSansLightEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStagSansFont();
    }
}
