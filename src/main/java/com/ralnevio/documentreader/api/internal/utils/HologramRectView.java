package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralnevio.documentreader.api.results.DocLivenessRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Outlines the areas the core checks for holograms. The rectangles are fractions (0..1) of the
 * view's width and height.
 */
public class HologramRectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DocLivenessRect> rects = new ArrayList<>();

    public HologramRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    /**
     * Copies the entries, so later changes to the caller's list are not drawn until this is called
     * again.
     */
    public void setDocLivenessRects(List<DocLivenessRect> docLivenessRects) {
        rects.clear();
        rects.addAll(docLivenessRects);
        invalidate();
    }

    /**
     * Clears the boxes and redraws the view empty.
     */
    public void stop() {
        rects.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DocLivenessRect rect : rects) {
            // Fractions scale to the current size, so the boxes follow resizes: x 0.25 in a 400 px
            // wide view starts at 100 px.
            float left = rect.x * getWidth();
            float top = rect.y * getHeight();
            canvas.drawRect(left, top, left + rect.width * getWidth(), top + rect.height * getHeight(), paint);
        }
    }
}
