/*
 * Draws a TextView's text turned a quarter turn: onMeasure swaps width and height, and onDraw
 * rotates the canvas before the normal text layout paints. Bottom vertical gravity means the text
 * runs bottom to top and is rewritten to top gravity; any other gravity gives top to bottom.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

@SuppressWarnings({"squid:S2160", "WeakerAccess"})
public class VerticalTextView extends AppCompatTextView {
    // True turns the canvas 90 degrees clockwise, false 90 degrees counter-clockwise.
    final boolean topDown;

    public VerticalTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else
            topDown = true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            final TextPaint textPaint = getPaint();
            // Colour and drawable state are set by hand because layout.draw is called directly
            // instead of going through super.onDraw.
            textPaint.setColor(getCurrentTextColor());
            textPaint.drawableState = getDrawableState();

            canvas.save();

            if (topDown) {
                canvas.translate(getWidth(), 0);
                canvas.rotate(90);
            } else {
                canvas.translate(0, getHeight());
                canvas.rotate(-90);
            }

            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result, so text needing 200 by 40
        // reports 40 wide and 200 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

}
