package com.jalnevel.app.layouts;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that draws its text in the given StagSans typeface. If FontCache returned null, the
 * family name is used as a plain TypefaceSpan would.
 */
public class StagSansTypeFaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public StagSansTypeFaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing and measuring apply the same typeface, so the text is measured the way it is
        // drawn.
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (typeface == null) {
            // The parent's family-name handling, used for drawing as well as measuring.
            super.updateMeasureState((TextPaint) paint);
            return;
        }
        paint.setTypeface(typeface);
    }
}
